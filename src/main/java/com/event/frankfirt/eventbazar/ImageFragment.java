/*
 * Builds a full-page view with one zoomable image, whose URL is read from the fragment's arguments
 * under "key" and loaded asynchronously by Picasso.
 */
package com.event.frankfirt.eventbazar;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public class ImageFragment extends Fragment  {
    ZoomableImageView imageView;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.activity_fragment, container, false);
        imageView=(ZoomableImageView)view.findViewById(R.id.img);
        try
        {
           // The arguments must be set before the view is created; if they are absent or building
           // the request throws, the catch leaves the view with no image.
           RequestCreator imageRequest=Picasso.get().load(getArguments().getString("key"));
            imageRequest.placeholder(R.drawable.bannerbackground);
            imageRequest.into(imageView);
        }
        catch (Exception s)
        {

        }
        return view;
    }
}
