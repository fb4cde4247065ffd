/*
 * Turns a tap on a category row into a Yes/No dialog; only Yes goes on, handing the tapped
 * position to a CategoryConfirmDeleteListener, which sends the delete request.
 */
package com.event.frankfirt.eventbazar;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;

class CategoryItemClickListener implements AdapterView.OnItemClickListener
{
    final categoryentry categoryEntry;

    CategoryItemClickListener(categoryentry categoryEntry)
    {
        this.categoryEntry = categoryEntry;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

        AlertDialog.Builder alert = new AlertDialog.Builder(categoryEntry);
        alert.setTitle("Are you want to delete");

        alert.setPositiveButton("Yes", new CategoryConfirmDeleteListener(this,position));

        // No has an empty handler, so choosing it just closes the dialog.
        alert.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        });

        alert.show();
    }
}
