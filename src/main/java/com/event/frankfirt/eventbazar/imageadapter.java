/*
 * Adapter for rows that show a remote image and, when the matching pdfLinks entry is non-empty, a
 * tappable "View Details" link to that address. imageUrls sets the row count and pdfLinks is read
 * at the same position, so both lists must line up index by index.
 */
package com.event.frankfirt.eventbazar;

import android.app.Activity;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;

public class imageadapter extends BaseAdapter {

    Activity activity;
    ArrayList imageUrls,pdfLinks;
    public imageadapter(Activity activity,ArrayList imageUrls,ArrayList pdfLinks)
    {
        this.activity=activity;
        this.imageUrls=imageUrls;
        this.pdfLinks=pdfLinks;
    }

    @Override
    public int getCount() {
        return imageUrls.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater=activity.getLayoutInflater();
        View row=inflater.inflate(R.layout.activity_imageadapter,null,true);
        ImageView image=(ImageView)row.findViewById(R.id.imageView16);
        TextView pdf=(TextView)row.findViewById(R.id.pdf);

        // An empty string means there is no link, so the link view is set to show nothing.
        if(pdfLinks.get(position).toString().equals(""))
        {
            pdf.setText("");
        }
        else
        {
            // The address is wrapped in an HTML anchor, and LinkMovementMethod makes it tappable.
            // A tap opens the href through the system's link handling.
            pdf.setText(Html.fromHtml("<a href=\""+pdfLinks.get(position).toString()+"\">View Details</a>"));
            pdf.setMovementMethod(LinkMovementMethod.getInstance());

        }

        try
        {
            RequestCreator imageRequest=Picasso.get().load(imageUrls.get(position).toString());
            imageRequest.placeholder(R.drawable.smallbannerbackground22);
            imageRequest.into(image);
        }
        catch (Exception e)
        {
            Toast.makeText(activity, ""+e, Toast.LENGTH_SHORT).show();
        }

        return row;
    }
}
