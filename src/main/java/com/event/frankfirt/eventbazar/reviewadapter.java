/*
 * Binds review rows from parallel lists indexed by position. Each row shows the name, date, id and
 * description, greys out any review whose status isn't "approved", and feeds a horizontal image
 * strip built from that review's comma-separated image names. getCount follows ids, so every other
 * list must hold at least as many entries.
 */
package com.event.frankfirt.eventbazar;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.devsmart.android.ui.HorizontalListView;

import java.util.ArrayList;

public class reviewadapter extends BaseAdapter {
    Activity activity;
    ArrayList ids, descriptions, imageNames, names, dates, statuses;

    public reviewadapter(Activity activity, ArrayList ids, ArrayList descriptions, ArrayList imageNames, ArrayList names, ArrayList dates, ArrayList statuses) {
        this.activity = activity;
        this.ids = ids;
        this.descriptions = descriptions;
        this.imageNames = imageNames;
        this.names = names;
        this.dates = dates;
        this.statuses = statuses;
    }

    @Override
    public int getCount() {
        return ids.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ArrayList<String> imageUrl = new ArrayList<>();
        // Inflates a new row on every call instead of reusing convertView, so no state carries
        // over between rows.
        convertView = activity.getLayoutInflater().inflate(R.layout.activity_reviewadapter, null, true);
        LinearLayout ll = convertView.findViewById(R.id.ll);
        // Only the exact string "approved" keeps the default background; for example, "pending"
        // gets the grey one.
        if (!statuses.get(position).toString().equals("approved")) {
            ll.setBackgroundColor(Color.parseColor("#E6E5E5"));
        }
        // Each name becomes a URL under the images path with ".jpg" appended, so "a,b" yields two
        // URLs ending in a.jpg and b.jpg.
        String[] images = imageNames.get(position).toString().split(",");

        for (int j = 0; j < images.length; j++) {
            imageUrl.add("http://app.example/images/" + images[j] + ".jpg");
        }
        HorizontalListView horizontalListView = (HorizontalListView) convertView.findViewById(R.id.hlistview);
        horizontalimageview2 horizontal_imageview = new horizontalimageview2(activity, imageUrl);
        horizontalListView.setAdapter(horizontal_imageview);
        TextView id = convertView.findViewById(R.id.txt1);
        TextView description = convertView.findViewById(R.id.txt2);
        TextView name = convertView.findViewById(R.id.name);
        TextView date = convertView.findViewById(R.id.date);
        name.setText(names.get(position).toString());
        date.setText(dates.get(position).toString());
        id.setText(ids.get(position).toString());
        description.setText(descriptions.get(position).toString());
        return convertView;
    }
}
