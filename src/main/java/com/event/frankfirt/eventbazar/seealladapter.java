/*
 * Binds a numbered list of entries from parallel lists and lets each row place a phone call.
 * getView fills the name, description and rating text, loads the image with Picasso, and attaches
 * a call listener. That listener dials the first number in the row's comma-separated list once
 * CALL_PHONE is granted. getCount follows names, so the other lists must be at least that long.
 */
package com.event.frankfirt.eventbazar;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class seealladapter extends BaseAdapter {
    Activity activity;
    ArrayList names, descriptions, imageUrls, ratings, phoneNumbers;

    public seealladapter(Activity activity, ArrayList names, ArrayList descriptions, ArrayList imageUrls, ArrayList ratings, ArrayList phoneNumbers) {
        this.activity = activity;
        this.names = names;
        this.descriptions = descriptions;
        this.imageUrls = imageUrls;
        this.ratings = ratings;
        this.phoneNumbers = phoneNumbers;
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
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Inflates a new row on every call; convertView is not reused.
        convertView = activity.getLayoutInflater().inflate(R.layout.activity_seealladapter, null, true);
        ImageView imageView = convertView.findViewById(R.id.imageView10);
        TextView name = convertView.findViewById(R.id.textView32);
        TextView description = convertView.findViewById(R.id.textView33);
        TextView rating = convertView.findViewById(R.id.star);
        TextView call = convertView.findViewById(R.id.call);
        // position + 1 is added as numbers before string concatenation, so position 0 reads "1. "
        // followed by the name.
        name.setText(position + 1 + ". " + names.get(position).toString());
        description.setText(descriptions.get(position).toString());
        rating.setText(ratings.get(position).toString());
        call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the first number is dialled; for example, "111,222" calls 111.
                String[] numbers = phoneNumbers.get(position).toString().split(",");
                Intent intent = new Intent(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:" + numbers[0]));

                // Without the permission, this requests it with code 10 and returns; this listener
                // does not place the call after the grant, so the user must tap again.
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CALL_PHONE}, 10);
                    return;
                } else {
                    try {
                        activity.startActivity(intent);
                    } catch (ActivityNotFoundException ex) {
                        Toast.makeText(activity, "yourActivity is not founded", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        try {
            // Picasso shows the placeholder while loading; any exception thrown while starting the
            // load is ignored, so the row is still returned.
            Picasso.get().load(imageUrls.get(position).toString()).placeholder(R.drawable.bannerbackground).into(imageView);
        } catch (Exception e) {
        }
        return convertView;
    }

}
