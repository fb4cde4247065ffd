/*
 * After a successful delete, closes the loading dialog, shows a confirmation toast and calls
 * loadAreas so the list is fetched again for the selected city.
 */
package com.event.frankfirt.eventbazar;

import android.widget.Toast;

import com.android.volley.Response;

class DeleteSuccessListener implements Response.Listener<String> {
    final DeleteConfirmListener confirm;

    DeleteSuccessListener(DeleteConfirmListener confirm) {
        this.confirm = confirm;
    }

    public void onResponse(String response) {
        confirm.listener.owner.actionLoadingDialog.dismiss();
        Toast.makeText(confirm.listener.owner, "Record Deleted", Toast.LENGTH_SHORT).show();
        confirm.listener.owner.loadAreas();
    }
}
