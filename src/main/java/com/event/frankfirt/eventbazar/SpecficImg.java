/*
 * Shows a swipeable, zoomable full-screen gallery of image URLs. The starting activity passes the
 * list under "img" and the index to open first, as a string, under "no". ImagePagerAdapter makes
 * one ImageFragment per position and gives it only the URL at that index. The fragment loads that
 * URL with Picasso over a placeholder and attaches PhotoView for pinch zoom.
 */
package com.event.frankfirt.eventbazar;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;

public class SpecficImg extends android.support.v7.app.AppCompatActivity  {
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

       // The index arrives as a string extra. A missing or non-numeric value makes
       // Integer.parseInt throw NumberFormatException, and onCreate stops here.
       startPosition = Integer.parseInt(i.getStringExtra("no"));


        ViewPager pager = (ViewPager) findViewById(R.id.vp);
        ImagePagerAdapter adapter = new ImagePagerAdapter(getSupportFragmentManager(), imageUrls);
        pager.setAdapter(adapter);

       // This must come after setAdapter, because the pager has no pages to move to before an
       // adapter is set.
       pager.setCurrentItem(startPosition);
    }

    public static class ImageFragment  extends android.support.v4.app.Fragment {

        /**
         * Only the URL at index page is put into the arguments, so page must be below
         * imgPaths.size(). Otherwise get throws IndexOutOfBoundsException.
         */
        static ImageFragment newInstance(int page, int backgroundColor, ArrayList imgPaths) {
            ImageFragment frag = new ImageFragment();
            Bundle args = new Bundle();
            args.putInt("num", page);
            args.putInt("color", backgroundColor);
            args.putString("url", imgPaths.get(page).toString());
            frag.setArguments(args);
            return frag;
        }

        private int backgroundColor;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
           // Black is used only when a fragment has no arguments. Fragments built through
           // newInstance always receive the adapter's white.
           backgroundColor = getArguments() != null ? getArguments().getInt("color") : Color.BLACK;

        }

        @Override
        public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.fragment_one, container, false);
            rootView.setBackgroundColor(backgroundColor);
             ImageView img = (ImageView) rootView.findViewById(R.id.imageView19);
             // The arguments are read without a null check, which relies on the fragment having
             // been created through newInstance.
             RequestCreator creator = Picasso.get().load(getArguments().getString("url"));

            creator.placeholder(R.drawable.bannerbackground);

            creator.into(img);

            // Picasso loads asynchronously, so the attacher starts on the placeholder. update()
            // then resets its zoom state to the drawable currently in the view.
            uk.co.senab.photoview.PhotoViewAttacher attacher = new uk.co.senab.photoview.PhotoViewAttacher(img);
            attacher.update();

            return rootView;
        }

    }


    /**
     * FragmentPagerAdapter keeps created fragments in the FragmentManager, so getItem is called
     * only for a position that has no fragment yet.
     */
    public class ImagePagerAdapter extends FragmentPagerAdapter {
        ArrayList images;
        public ImagePagerAdapter(FragmentManager fm , ArrayList images) {
            super(fm);
            this.images = images;
        }

        @Override
        public int getCount() {
            // The page count comes straight from the list, so a null "img" extra makes this throw.
            return images.size();
        }

        @Override
        public android.support.v4.app.Fragment getItem(int position) {

            return ImageFragment.newInstance(position, Color.WHITE , images);
        }
    }
}
