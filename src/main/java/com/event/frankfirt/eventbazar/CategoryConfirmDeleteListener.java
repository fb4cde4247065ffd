/*
 * Handles the Yes button of the category delete dialog by showing a loading view on the owning
 * categoryentry activity, building a CategoryDeleteRequest for the tapped row and queuing it on
 * that activity's request queue. The success and error listeners it creates reach back through
 * this object to the same activity to dismiss that view.
 */
package com.event.frankfirt.eventbazar;

import android.content.DialogInterface;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.roger.catloadinglibrary.CatLoadingView;

class CategoryConfirmDeleteListener implements DialogInterface.OnClickListener
{
    /**
     * Route to the categoryentry activity, whose names list, savingDialog and requestQueue the
     * whole delete flow reads and writes.
     */
    final CategoryItemClickListener itemListener;
    /**
     * Row index from the list tap; CategoryDeleteRequest reads it only when Volley asks for the
     * body.
     */
    final int position;

    CategoryConfirmDeleteListener(CategoryItemClickListener itemListener,int position)
    {
        this.itemListener = itemListener;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Kept on the activity instead of in a local so the success and error listeners can
        // dismiss it.
        itemListener.categoryEntry.savingDialog = new CatLoadingView();
        itemListener.categoryEntry.savingDialog.show(itemListener.categoryEntry.getSupportFragmentManager(), "");

        Request<String> jsonRequest = new CategoryDeleteRequest(this, Request.Method.POST, ServiceEndpoints.categoryDelete,
                new CategoryDeleteSuccessListener(this), new CategoryDeleteErrorListener(this)
                );

        // 20000 ms timeout with zero retries, so a failed delete is reported once and not resent.
        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        itemListener.categoryEntry.requestQueue.add(jsonRequest);
    }
}
