/*
 * Handles the Yes button of the city delete dialog by showing a loading view on the owning
 * cityentry activity, building a CityDeleteRequest for the tapped row and queuing it on that
 * activity's request queue. The success and error listeners it creates reach back through this
 * object to dismiss that view.
 */
package com.event.frankfirt.eventbazar;

import android.content.DialogInterface;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.roger.catloadinglibrary.CatLoadingView;

class CityConfirmDeleteListener implements DialogInterface.OnClickListener
{
    /**
     * Route to the cityentry activity, whose names list, savingDialog and requestQueue the delete
     * flow uses.
     */
    final CityItemClickListener itemListener;
    /**
     * Row index from the list tap; CityDeleteRequest reads it when Volley builds the body.
     */
    final int position;

    CityConfirmDeleteListener(CityItemClickListener itemListener,int position)
    {
        this.itemListener = itemListener;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Stored on the activity so the success and error listeners can dismiss it.
        itemListener.cityEntry.savingDialog = new CatLoadingView();
        itemListener.cityEntry.savingDialog.show(itemListener.cityEntry.getSupportFragmentManager(), "");

        Request<String> jsonRequest = new CityDeleteRequest(this, Request.Method.POST, ServiceEndpoints.cityDelete,
                new CityDeleteSuccessListener(this), new CityDeleteErrorListener(this)
        );

        // 20000 ms timeout with zero retries, so a failed delete is reported once.
        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        itemListener.cityEntry.requestQueue.add(jsonRequest);
    }
}
