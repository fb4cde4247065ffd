/*
 * List adapter that turns two parallel lists into rows, each with a heading and a body text.
 */
package com.event.frankfirt.eventbazar;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class feedbackreportadapter extends BaseAdapter {

    Activity activity;
    ArrayList headers,bodies;

   public feedbackreportadapter(Activity activity,ArrayList headers,ArrayList bodies)
   {
       this.activity=activity;
       this.headers=headers;
       this.bodies=bodies;
   }

    @Override
    public int getCount() {
        // Only headers sets the row count, so bodies must be at least as long or getView throws
        // IndexOutOfBoundsException.
        return headers.size();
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
        // Inflates a fresh row on every call and ignores convertView. Because the parent is null,
        // the layout's root layout parameters are not applied.
        View row=inflater.inflate(R.layout.activity_feedbackreportadapter,null,true);
        TextView head=(TextView)row.findViewById(R.id.textView30);
        TextView body=(TextView)row.findViewById(R.id.textView31);

        head.setText(headers.get(position).toString());
        body.setText(bodies.get(position).toString());

        return row;
    }
}
