package com.event.frankfirt.eventbazar;

import android.widget.Toast;

import b.a.a.m;

/**
 * On a successful delete, dismisses the shared action dialog and reloads the area list from the
 * server.
 */
class DeleteSuccessListener implements m.b_2<String> {
    final DeleteConfirmListener confirm;

    DeleteSuccessListener(DeleteConfirmListener confirm) {
        this.confirm = confirm;
    }

    public void a(String response) {
        confirm.listener.owner.actionLoadingDialog.s1();
        Toast.makeText(confirm.listener.owner, "Record Deleted", Toast.LENGTH_SHORT).show();
        confirm.listener.owner.loadAreas();
    }
}
