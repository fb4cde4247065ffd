/*
 * Adapts two parallel lists, area names and picture URLs, to list rows. Each row shows the name as
 * text and loads the picture with Picasso, with a placeholder until it arrives.
 */
package com.event.frankfirt.eventbazar;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;

public class areaadapter extends BaseAdapter {
    ArrayList names;
    ArrayList pictures;
    Activity activity;

    public areaadapter(Activity activity, ArrayList names, ArrayList pics) {
        this.activity = activity;
        this.names = names;
        this.pictures = pics;
    }

    /**
     * Row count follows names. A shorter pictures list only leaves rows without an image, since
     * that lookup sits inside the try below.
     */
    public int getCount() {
        return names.size();
    }

    public Object getItem(int i) {
        return null;
    }

    public long getItemId(int i) {
        return i;
    }

    public View getView(final int position, View view, ViewGroup parent) {


        LayoutInflater inflater = activity.getLayoutInflater();
        View rowView = inflater.inflate(R.layout.activity_areaadapter, null, true);
        ImageView imageView = (ImageView) rowView.findViewById(R.id.imageView4);
        TextView txtTitle5 = (TextView) rowView.findViewById(R.id.textView18);


        // Any failure building the image request, such as a bad index, null entry or bad URL, is
        // swallowed, so the row still gets its name.
        try {

            RequestCreator requestCreator = Picasso.get().load(pictures.get(position).toString());
            requestCreator.placeholder(R.drawable.smallbannerbackground22);
            requestCreator.into(imageView);
        } catch (Exception e) {
        }

        txtTitle5.setText(names.get(position).toString());
        return rowView;

    }
}
