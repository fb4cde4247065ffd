/*
 * Backs a horizontal strip with one row per entry of names, shown as its toString text. getView
 * inflates a fresh row on each call and fills its name view; item and id are both the position, so
 * callers map a tap back to names by index.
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
 * One name per item, for the category and city strips of MainFragment. Taps are handled by the
 * caller by position.
 */
public class AdphorizontalAdp extends BaseAdapter {
    Activity activity;
    ArrayList names;

    public AdphorizontalAdp(Activity activity, ArrayList names) {
        this.activity = activity;
        this.names = names;
    }

    @Override
    public int getCount() {
        return names.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the name; callers take the value from their own list.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = activity.getLayoutInflater();
        View row = inflater.inflate(R.layout.activity_adphorizontal_adp, null, true);
        TextView name = (TextView) row.findViewById(R.id.name);
        name.setText(names.get(position).toString());
        return row;
    }
}
