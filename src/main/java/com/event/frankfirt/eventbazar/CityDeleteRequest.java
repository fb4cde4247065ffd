/*
 * Volley string request that posts the name of the city picked for deletion, looking it up through
 * the confirm listener's position only when Volley asks for the body parameters.
 */
package com.event.frankfirt.eventbazar;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

class CityDeleteRequest extends StringRequest
{
    final CityConfirmDeleteListener confirmListener;

    CityDeleteRequest(CityConfirmDeleteListener confirmListener, int method, String url, Response.Listener listener,Response.ErrorListener  errorListener)
    {
        super(method, url, listener, errorListener);
        this.confirmListener = confirmListener;
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<String, String>();
        // names holds the strings added by loadCities, so position 0 sends the first loaded name.
        params.put("name", confirmListener.itemListener.cityEntry.names.get(confirmListener.position).toString());


        return params;
    }
}
