/*
 * Opens a Yes/No confirmation when an area row is tapped; Yes hands the tapped position to
 * DeleteConfirmListener, and No only closes the dialog.
 */
package com.event.frankfirt.eventbazar;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;

class AreaDeleteListener implements AdapterView.OnItemClickListener {
    final areaentry owner;

    AreaDeleteListener(areaentry owner) {
        this.owner = owner;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        AlertDialog.Builder builder = new AlertDialog.Builder(owner);
        builder.setTitle("Are you want to delete");
        // The position is kept so DeleteRequest can later look up the area name in the owner's
        // locationNames.
        builder.setPositiveButton("Yes", new DeleteConfirmListener(this, i));
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });
        builder.show();
    }
}
