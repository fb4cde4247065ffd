/*
 * Turns a tap on a city row into a Yes/No dialog; only Yes goes on, handing the tapped position to
 * a CityConfirmDeleteListener, which sends the delete request.
 */
package com.event.frankfirt.eventbazar;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;

class CityItemClickListener implements AdapterView.OnItemClickListener
{
    final cityentry cityEntry;

    CityItemClickListener(cityentry cityEntry)
    {
        this.cityEntry = cityEntry;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

        AlertDialog.Builder alert = new AlertDialog.Builder(cityEntry);
        alert.setTitle("Are you want to delete");

        alert.setPositiveButton("Yes", new CityConfirmDeleteListener(this,position));

        // No has an empty handler, so choosing it only closes the dialog.
        alert.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        });

        alert.show();
    }
}
