/*
 * Ends a failed category delete by dismissing the loading view opened in
 * CategoryConfirmDeleteListener and showing a short error toast; unlike the success path, the list
 * is not reloaded.
 */
package com.event.frankfirt.eventbazar;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class CategoryDeleteErrorListener implements Response.ErrorListener
{
    final CategoryConfirmDeleteListener confirmListener;

    CategoryDeleteErrorListener(CategoryConfirmDeleteListener confirmListener)
    {
        this.confirmListener = confirmListener;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        confirmListener.itemListener.categoryEntry.savingDialog.dismiss();
        Toast.makeText(confirmListener.itemListener.categoryEntry, "Server Problem Category", Toast.LENGTH_SHORT).show();
    }
}
