/*
 * Adapter that lists enquiries one per row, showing a row number, the enquiry date and the service
 * name from two parallel lists.
 */
package com.event.frankfirt.eventbazar;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class muprofileadapter extends BaseAdapter {
    Activity activity;
    ArrayList enquiryDates,serviceNames;

    public muprofileadapter(Activity activity,ArrayList enquiryDates,ArrayList serviceNames)
    {

        this.activity=activity;
        this.enquiryDates=enquiryDates;
        this.serviceNames=serviceNames;
    }


    @Override
    public int getCount() {
        // Only enquiryDates decides the count, so serviceNames must be at least as long.
        return enquiryDates.size();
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

        LayoutInflater inflater=activity.getLayoutInflater();
        // Inflates a new row for every call, without reusing convertView.
        View row=inflater.inflate(R.layout.activity_muprofileadapter,null,true);
        TextView number=(TextView)row.findViewById(R.id.textView34);
        TextView date=(TextView)row.findViewById(R.id.textView35);
        TextView service=(TextView)row.findViewById(R.id.textView36);

        // The number shown is the zero-based position, so the first row shows 0 and the third
        // shows 2.
        number.setText(""+position);
        date.setText(enquiryDates.get(position).toString());
        service.setText(serviceNames.get(position).toString());

        return row;
    }
}
