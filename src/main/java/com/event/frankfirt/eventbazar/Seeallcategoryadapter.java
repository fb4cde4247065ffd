/*
 * Builds one row per name for a list or grid, pairing the name at each position with the icon
 * resource at the same index.
 */
package com.event.frankfirt.eventbazar;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Category rows: an icon and a name. names sets the count; a row past the end of icons shows no
 * icon.
 */
public class Seeallcategoryadapter extends BaseAdapter {
    Activity activity;
    ArrayList names;
    /**
     * Drawable resource ids indexed by position; the array may be shorter than names.
     */
    Integer[] icons;

    public Seeallcategoryadapter(Activity activity, ArrayList names, Integer[] icons) {
        this.activity = activity;
        this.names = names;
        this.icons = icons;
    }

    @Override
    public int getCount() {
        return names.size();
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
        // A new row is inflated on every call, and convertView is never reused. With a null
        // parent, the layout params of the xml root are not applied.
        View row = inflater.inflate(R.layout.activity_seeallcategoryadapter, null, true);
        ImageView icon = (ImageView) row.findViewById(R.id.img);
        TextView name = (TextView) row.findViewById(R.id.name);

        // The bound check stops a short icons array from throwing. For example, with 5 names and 3
        // icons, rows 3 and 4 keep whatever image the layout sets.
        if (position < icons.length) {
            icon.setImageResource(icons[position]);
        }
        name.setText(names.get(position).toString());
        return row;
    }
}
