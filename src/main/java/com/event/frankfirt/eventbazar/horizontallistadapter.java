/*
 * Adapter for rows that combine a remote image with a name and a description, all read from three
 * parallel lists by row position. The text is set at once, while Picasso fills the image later and
 * shows a placeholder until then.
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

public class horizontallistadapter extends BaseAdapter {

    Activity activity;
    ArrayList imageUrls,names,descriptions;

    public horizontallistadapter(Activity activity,ArrayList imageUrls,ArrayList names,ArrayList descriptions)
    {
        this.activity=activity;
        this.imageUrls=imageUrls;
        this.names=names;
        this.descriptions=descriptions;

    }
    @Override
    public int getCount() {
        // Only names sets the row count, so imageUrls and descriptions must hold at least as many
        // entries; a shorter list throws IndexOutOfBoundsException in getView.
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

        LayoutInflater inflater=activity.getLayoutInflater();
        // Inflates a new row on each call instead of reusing convertView.
        View row=inflater.inflate(R.layout.activity_horizontallistadapter,null,true);
        ImageView image=(ImageView)row.findViewById(R.id.image);
        TextView name=(TextView)row.findViewById(R.id.name);
        TextView desc=(TextView)row.findViewById(R.id.desc);

        name.setText(names.get(position).toString());
        desc.setText(descriptions.get(position).toString());
        // If building the image request throws, the exception is dropped and the row keeps its
        // text with no image loaded.
        try
        {
            RequestCreator imageRequest=Picasso.get().load(imageUrls.get(position).toString());
            imageRequest.placeholder(R.drawable.smallbannerbackground22);
            imageRequest.into(image);
        }
        catch (Exception e)
        {

        }

        return row;
    }
}
