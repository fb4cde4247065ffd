/*
 * Ends a successful category delete by dismissing the loading view, showing a confirmation toast
 * and calling loadCategories to fetch the list again.
 */
package com.event.frankfirt.eventbazar;

import android.widget.Toast;

import com.android.volley.Response;

class CategoryDeleteSuccessListener implements Response.Listener<String>
{
    final CategoryConfirmDeleteListener confirmListener;

    CategoryDeleteSuccessListener(CategoryConfirmDeleteListener confirmListener)
    {
        this.confirmListener = confirmListener;
    }

    @Override
    public void onResponse(String s) {
        confirmListener.itemListener.categoryEntry.savingDialog.dismiss();
        Toast.makeText(confirmListener.itemListener.categoryEntry, "Record Deleted", Toast.LENGTH_SHORT).show();
        // Reloading rebuilds names and ids, so later row positions line up with the server's
        // current list.
        confirmListener.itemListener.categoryEntry.loadCategories();
    }
}
