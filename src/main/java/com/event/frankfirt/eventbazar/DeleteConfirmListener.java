/*
 * Starts an area deletion once the user confirms. It shows a loading dialog on the owning activity
 * and queues a POST to the area-delete endpoint; the request and its result listeners reach the
 * activity back through this object.
 */
package com.event.frankfirt.eventbazar;

import android.content.DialogInterface;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.roger.catloadinglibrary.CatLoadingView;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final AreaDeleteListener listener;
    final int position;

    DeleteConfirmListener(AreaDeleteListener areaDeleteListener, int i) {
        this.listener = areaDeleteListener;
        this.position = i;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        // Kept in the activity's actionLoadingDialog field so the success and error listeners can
        // dismiss it.
        this.listener.owner.actionLoadingDialog = new CatLoadingView();
        this.listener.owner.actionLoadingDialog.show(this.listener.owner.getSupportFragmentManager(), "");
        DeleteRequest stringRequest = new DeleteRequest(this, Request.Method.POST, ServiceEndpoints.areaDelete, new DeleteSuccessListener(this), new DeleteErrorListener(this));
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        this.listener.owner.requestQueue.add(stringRequest);
    }
}
