/*
 * Pager adapter that makes one ImageFragment per string in keys, passing that string as the
 * fragment argument "key"; the page count is the size of keys.
 */
package com.event.frankfirt.eventbazar;

import android.os.Bundle;

import java.util.ArrayList;

class StringPagerAdapter extends android.support.v4.app.FragmentStatePagerAdapter {
    ArrayList<String> keys;

    public StringPagerAdapter(android.support.v4.app.FragmentManager supportFragmentManager, ArrayList<String> keys) {
        super(supportFragmentManager);
        this.keys = keys;
    }

    @Override
    public int getCount() {

        return keys.size();
    }

    @Override
    public android.support.v4.app.Fragment getItem(int position) {
        // A new fragment is built on every call; FragmentStatePagerAdapter decides when to call it
        // and saves state for pages it drops.
        android.support.v4.app.Fragment f=new ImageFragment();
        Bundle b=new Bundle();
        b.putString("key", keys.get(position));
        f.setArguments(b);
        return  f;
    }
}
