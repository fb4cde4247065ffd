/*
 * Volley string request that posts the name of the category picked for deletion, looking it up
 * through the confirm listener's position only when Volley asks for the body parameters.
 */
package com.event.frankfirt.eventbazar;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

class CategoryDeleteRequest extends StringRequest
{
    final CategoryConfirmDeleteListener confirmListener;

    CategoryDeleteRequest(CategoryConfirmDeleteListener confirmListener, int method, String url, Response.Listener listener,Response.ErrorListener  errorListener)
    {
        super(method, url, listener, errorListener);
        this.confirmListener = confirmListener;
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<String, String>();
        // names holds the strings added by loadCategories, so toString gives the name itself;
        // position 2 sends the third loaded category_name.
        params.put("name", confirmListener.itemListener.categoryEntry.names.get(confirmListener.position).toString());


        return params;
    }
}
