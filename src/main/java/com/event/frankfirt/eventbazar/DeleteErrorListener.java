package com.event.frankfirt.eventbazar;

import android.widget.Toast;

import b.a.a.m;
import b.a.a.r;

/**
 * On failure, only dismisses the shared action dialog and shows a toast. The list is not reloaded.
 */
class DeleteErrorListener implements m.a_2 {
    final DeleteConfirmListener confirm;

    DeleteErrorListener(DeleteConfirmListener confirm) {
        this.confirm = confirm;
    }

    public void a(r error) {
        confirm.listener.owner.actionLoadingDialog.s1();
        Toast.makeText(confirm.listener.owner, "Server Problem Category", Toast.LENGTH_SHORT).show();
    }
}
