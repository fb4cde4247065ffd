/*
 * Binds the index-aligned lists into user rows. Text fields come from the element at the row's
 * position, and Picasso loads the picture into the row's image view, showing a placeholder until
 * it arrives.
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

import java.util.ArrayList;

/**
 * User rows for UserReport: picture, name, phone, email, address, role and location. The
 * passwords list is taken with the others but never shown. names sets the count.
 */
public class userreportadapter extends BaseAdapter {
    Activity activity;
    /**
     * Each list read in getView must be at least as long as names, or drawing its missing rows
     * throws.
     */
    ArrayList pictures, names, phoneNumbers, addresses, passwords, emails, roles, locations;

    public userreportadapter(Activity activity, ArrayList pictures, ArrayList names, ArrayList phoneNumbers, ArrayList addresses, ArrayList passwords, ArrayList emails, ArrayList roles, ArrayList locations) {
        this.activity = activity;
        this.pictures = pictures;
        this.names = names;
        this.phoneNumbers = phoneNumbers;
        this.addresses = addresses;
        this.passwords = passwords;
        this.emails = emails;
        this.roles = roles;
        this.locations = locations;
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
        // A fresh row is inflated for every call, so each Picasso load targets a new ImageView.
        View row = inflater.inflate(R.layout.activity_userreportadapter, null, true);
        ImageView imageView = (ImageView) row.findViewById(R.id.img);
        TextView name = (TextView) row.findViewById(R.id.name);
        TextView number = (TextView) row.findViewById(R.id.number);
        TextView email = (TextView) row.findViewById(R.id.email);
        TextView address = (TextView) row.findViewById(R.id.address);
        TextView role = (TextView) row.findViewById(R.id.role);
        TextView location = (TextView) row.findViewById(R.id.location);

        // These calls sit outside the try, so a null element in any of these lists throws.
        name.setText(names.get(position).toString());
        number.setText(phoneNumbers.get(position).toString());
        email.setText(emails.get(position).toString());
        address.setText(addresses.get(position).toString());
        role.setText(roles.get(position).toString());
        location.setText(locations.get(position).toString());
        // An empty or bad picture URL throws here; the row is still shown with the placeholder.
        try {
            Picasso.get().load(pictures.get(position).toString()).placeholder(R.drawable.smallbannerbackground22).into(imageView);
        } catch (Exception e) {
            // Uses the same drawable as the placeholder, so a failed picture looks the same as a
            // pending one.
            imageView.setImageResource(R.drawable.smallbannerbackground22);
        }
        return row;
    }
}
