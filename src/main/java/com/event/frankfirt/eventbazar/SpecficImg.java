package com.event.frankfirt.eventbazar;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.l;
import android.support.v4.app.p;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.t;
import com.squareup.picasso.x;

import java.util.ArrayList;

public class SpecficImg extends android.support.v7.app.e_2  {
    int startPosition = 0;
    ArrayList imageUrls;

    @SuppressLint("WrongViewCast")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_specfic_img);
        imageUrls = new ArrayList();

        Intent i = getIntent();

        imageUrls = i.getCharSequenceArrayListExtra("img");

       startPosition = Integer.parseInt(i.getStringExtra("no"));


        ViewPager pager = (ViewPager) findViewById(R.id.vp);
        ImagePagerAdapter adapter = new ImagePagerAdapter(p(), imageUrls);
        pager.setAdapter(adapter);

       pager.setCurrentItem(startPosition);
    }

    public static class ImageFragment  extends android.support.v4.app.g {

     private static ArrayList imageUrls;
        static ImageFragment newInstance(int page, int backgroundColor, ArrayList imgPaths) {
            ImageFragment frag = new ImageFragment();
            Bundle args = new Bundle();
            args.putInt("num", page);
            args.putInt("color", backgroundColor);
            imageUrls = imgPaths;
            frag.d1(args);
            return frag;
        }

        private int position;
        private int backgroundColor;

        @Override
        public void c0(Bundle savedInstanceState) {
            super.c0(savedInstanceState);
            position = o() != null ? o().getInt("num") : 0;
           backgroundColor = o() != null ? o().getInt("color") : Color.BLACK;

        }

        @Override
        public View g0( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.fragment_one, container, false);
            rootView.setBackgroundColor(backgroundColor);
             ImageView img = (ImageView) rootView.findViewById(R.id.imageView19);
             x creator = t.g().j(imageUrls.get(position).toString());

            creator.h(R.drawable.bannerbackground);

            creator.d(img);

            e.a.a.a.d_2 attacher = new e.a.a.a.d_2(img);
            attacher.F();

            return rootView;
        }

    }


    public class ImagePagerAdapter extends p {
        ArrayList images;
        public ImagePagerAdapter(l fm , ArrayList images) {
            super(fm);
            this.images = images;
        }

        @Override
        public int c() {
            return images.size();
        }

        @Override
        public android.support.v4.app.g m(int position) {

            return ImageFragment.newInstance(position, -1 , images);
        }
    }
}
