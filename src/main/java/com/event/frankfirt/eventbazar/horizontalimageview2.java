/*
 * Adapter that shows one remote image per row, using the string form of each element of imageUrls
 * as the URL. Picasso loads each image asynchronously and shows a placeholder until the download
 * finishes.
 */
package com.event.frankfirt.eventbazar;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;

public class horizontalimageview2 extends BaseAdapter {

    Activity activity;
    ArrayList imageUrls;
   public horizontalimageview2(Activity activity, ArrayList imageUrls)
   {
       this.activity=activity;
       this.imageUrls=imageUrls;
   }
    @Override
    public int getCount() {
        return imageUrls.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself as the item, not the URL.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater =activity.getLayoutInflater();
        View row =inflater.inflate(R.layout.activity_horizontalimageview2,null,true);
        ImageView imageView=(ImageView)row.findViewById(R.id.img);

        // Logs every URL as its row is bound, so the address each row requested appears in the log
        // under a fixed tag.
        Log.d("uuuuuu",imageUrls.get(position).toString());
        try
        {
            RequestCreator imageRequest=Picasso.get().load(imageUrls.get(position).toString());
            imageRequest.placeholder(R.drawable.smallbannerbackground22);
            imageRequest.into(imageView);
        }
        catch (Exception s)
        {
            Log.d("uuuuuu","ok"+s.getMessage());
            Toast.makeText(activity, ""+s, Toast.LENGTH_SHORT).show();
        }

        return row;
    }
}
