/*
 * Handles a failed delete: closes the loading dialog opened by DeleteConfirmListener and shows an
 * error toast, leaving the area list as it was.
 */
package com.event.frankfirt.eventbazar;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class DeleteErrorListener implements Response.ErrorListener {
    final DeleteConfirmListener confirm;

    DeleteErrorListener(DeleteConfirmListener confirm) {
        this.confirm = confirm;
    }

    public void onErrorResponse(VolleyError error) {
        confirm.listener.owner.actionLoadingDialog.dismiss();
        Toast.makeText(confirm.listener.owner, "Server Problem Category", Toast.LENGTH_SHORT).show();
    }
}
