/*
 * List adapter that shows an album's images by file name, each with a delete control that reports
 * the image's key to a MessageCallback. images and imageKeys are parallel lists, so imageKeys must
 * be at least as long as images.
 */
package com.event.frankfirt.eventbazar;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class Adpalbumimagedetails extends BaseAdapter {
    Activity activity;
    ArrayList images,imageKeys;
    MessageCallback deleteListener;
    public Adpalbumimagedetails(Activity activity,MessageCallback deleteListener, ArrayList images,ArrayList imageKeys) {
        this.activity=activity;
        this.images=images;
        this.deleteListener=deleteListener;
        this.imageKeys=imageKeys;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call; convertView is not reused.
        View view=activity.getLayoutInflater().inflate(R.layout.activity_adpalbumimagedetails,null,true);
        TextView txtname=(TextView)view.findViewById(R.id.img);
        TextView txtdelete=(TextView)view.findViewById(R.id.imgdelete);
        String paths=images.get(position).toString();
        // Keeps the text after the last slash, so ".../album/a.jpg" shows "a.jpg". A path with no
        // slash gives lastIndexOf -1, so the whole string is shown.
        txtname.setText(paths.substring(paths.lastIndexOf("/")+1));
        txtdelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteListener.onMessage(imageKeys.get(position).toString());
            }
        });

        return view;
    }
}
