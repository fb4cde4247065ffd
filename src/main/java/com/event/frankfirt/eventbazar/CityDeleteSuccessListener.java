/*
 * Ends a successful city delete by dismissing the loading view, showing a confirmation toast and
 * calling loadCities to fetch the list again.
 */
package com.event.frankfirt.eventbazar;

import android.widget.Toast;

import com.android.volley.Response;

class CityDeleteSuccessListener implements Response.Listener<String>
{
    final CityConfirmDeleteListener confirmListener;

    CityDeleteSuccessListener(CityConfirmDeleteListener confirmListener)
    {
        this.confirmListener = confirmListener;
    }

    @Override
    public void onResponse(String s) {
        confirmListener.itemListener.cityEntry.savingDialog.dismiss();
        Toast.makeText(confirmListener.itemListener.cityEntry, "Record Deleted", Toast.LENGTH_SHORT).show();
        // Reloading rebuilds names and ids so later row positions match the server's list.
        confirmListener.itemListener.cityEntry.loadCities();
    }
}
