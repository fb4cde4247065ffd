/*
 * POST request that deletes one area, identified by its name.
 */
package com.event.frankfirt.eventbazar;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

class DeleteRequest extends StringRequest {
    final DeleteConfirmListener confirm;

    DeleteRequest(DeleteConfirmListener deleteConfirmListener, int method, String url, Response.Listener deleteSuccessListener, Response.ErrorListener deleteErrorListener) {
        super(method, url, deleteSuccessListener, deleteErrorListener);
        this.confirm = deleteConfirmListener;
    }

    /**
     * Volley calls this when it builds the body, so the name is read from the owner's
     * locationNames at send time, at the position the user tapped.
     */
    protected Map<String, String> getParams() {
        Map<String, String> parmas = new HashMap<>();
        parmas.put("name", this.confirm.listener.owner.locationNames.get(this.confirm.position).toString());
        return parmas;
    }
}
