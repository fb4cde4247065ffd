/*
 * Adapts three index-aligned lists into call-log rows; each row shows the customer name, service
 * name and date stored at the same index.
 */
package com.event.frankfirt.eventbazar;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Call log rows: who called, which service, and when. customerNames sets the count.
 */
public class adpcallinfo extends BaseAdapter {
    Activity activity;
    /**
     * serviceNames and callDates must each be at least as long as customerNames, or drawing a row
     * past their end throws.
     */
    ArrayList customerNames, serviceNames, callDates;

    public adpcallinfo(Activity activity, ArrayList customerNames, ArrayList serviceNames, ArrayList callDates)
    {
        this.activity = activity;
        this.customerNames = customerNames;
        this.serviceNames = serviceNames;
        this.callDates = callDates;
    }

    @Override
    public int getCount() {
        return customerNames.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = activity.getLayoutInflater();
        // A fresh row is inflated for every call, and convertView is ignored.
        View row = inflater.inflate(R.layout.activity_adpcallinfo, null, true);
        TextView name = (TextView) row.findViewById(R.id.name);
        TextView service = (TextView) row.findViewById(R.id.service);
        TextView date = (TextView) row.findViewById(R.id.date);

        // Each element is shown through toString, so any element type works, but a null element
        // throws.
        name.setText(customerNames.get(position).toString());
        service.setText(serviceNames.get(position).toString());
        date.setText(callDates.get(position).toString());

        return row;
    }
}
