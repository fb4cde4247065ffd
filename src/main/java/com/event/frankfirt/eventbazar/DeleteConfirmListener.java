package com.event.frankfirt.eventbazar;

import android.content.DialogInterface;

/**
 * Runs on "Yes". Carries the clicked row position through to DeleteRequest, which turns it into a
 * name.
 */
class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final AreaDeleteListener listener;
    final int position;

    DeleteConfirmListener(AreaDeleteListener areaDeleteListener, int i) {
        this.listener = areaDeleteListener;
        this.position = i;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        // Replaces the owner's shared action dialog, which the success and error listeners later
        // dismiss.
        this.listener.owner.actionLoadingDialog = new com.roger.catloadinglibrary.a_2();
        this.listener.owner.actionLoadingDialog.y1(this.listener.owner.p(), "");
        DeleteRequest stringRequest = new DeleteRequest(this, 1, ServiceEndpoints.areaDelete, new DeleteSuccessListener(this), new DeleteErrorListener(this));
        stringRequest.F(new b.a.a.d_2(20000, 0, 1.0f));
        this.listener.owner.requestQueue.a(stringRequest);
    }
}
