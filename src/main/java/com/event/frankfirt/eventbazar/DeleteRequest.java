package com.event.frankfirt.eventbazar;

import b.a.a.m;
import b.a.a.t.i;

import java.util.HashMap;
import java.util.Map;

class DeleteRequest extends i {
    final DeleteConfirmListener confirm;

    DeleteRequest(DeleteConfirmListener deleteConfirmListener, int i, String serviceEndpoints, m.b_2 deleteSuccessListener, m.a_2 deleteErrorListener) {
        super(i, serviceEndpoints, deleteSuccessListener, deleteErrorListener);
        this.confirm = deleteConfirmListener;
    }

    /**
     * Deletes by area name, not id. The name is read from locationNames when this map is built, so
     * it follows whichever list loadAreas last installed.
     */
    protected Map<String, String> n() {
        Map<String, String> parmas = new HashMap<>();
        parmas.put("name", this.confirm.listener.owner.locationNames.get(this.confirm.position).toString());
        return parmas;
    }
}
