/*
 * Ends a failed city delete by dismissing the loading view opened in CityConfirmDeleteListener and
 * showing a short error toast, without reloading the list.
 */
package com.event.frankfirt.eventbazar;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class CityDeleteErrorListener implements Response.ErrorListener
{
    final CityConfirmDeleteListener confirmListener;

    CityDeleteErrorListener(CityConfirmDeleteListener confirmListener)
    {
        this.confirmListener = confirmListener;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        confirmListener.itemListener.cityEntry.savingDialog.dismiss();
        Toast.makeText(confirmListener.itemListener.cityEntry, "Server Problem Category", Toast.LENGTH_SHORT).show();
    }
}
