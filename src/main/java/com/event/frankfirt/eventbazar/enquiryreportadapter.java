/*
 * Shows one row per entry of texts, tinting the row background light grey when the matching
 * statuses entry equals active, ignoring case, and white otherwise. texts and statuses are read at
 * the same index, so statuses needs at least as many entries as texts.
 */
package com.event.frankfirt.eventbazar;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class enquiryreportadapter extends BaseAdapter {
    ArrayList texts,statuses;
    Activity activity;
    public enquiryreportadapter(Activity activity,ArrayList texts,ArrayList statuses)
    {
        this.activity=activity;
        this.texts=texts;
        this.statuses=statuses;
    }
    @Override
    public int getCount() {
        return texts.size();
    }

    @Override
    public Object getItem(int i) {
        // No item object is exposed; getItemId returns the position itself.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A new row view is inflated on every call; the recycled view argument is not used.
        View v=activity.getLayoutInflater().inflate(R.layout.activity_enquiryreportadapter,null,true);
        TextView textView=(TextView)v.findViewById(R.id.textView19);
        LinearLayout linearLayout=(LinearLayout)v.findViewById(R.id.ll);
        // For example status "Active" gives #f2f2f1, while "inactive" or an empty status gives
        // #ffffff.
        linearLayout.setBackgroundColor(Color.parseColor(statuses.get(i).toString().equalsIgnoreCase("active")?"#f2f2f1":"#ffffff"));
        textView.setText(texts.get(i).toString());
        return v;
    }
}
