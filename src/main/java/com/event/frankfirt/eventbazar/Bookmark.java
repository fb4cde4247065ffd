/*
 * Reads every row of the local bookmark table into ten index-aligned lists, shows five of them
 * through the same row adapter as the see-all list, and on a tap opens ServiceDetail with that
 * row's fields as extras. The cursor is read to the end and closed before the adapter is set, so
 * the screen does not hold it open afterwards.
 */
package com.event.frankfirt.eventbazar;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Lists the services stored by ServiceDetail's bookmark button. Tapping a row opens its details.
 */
public class Bookmark extends AppCompatActivity {
    ListView bookmarkList;
    TextView headerText;
    BookmarkDatabaseHelper bookmarkHelper;
    /**
     * Index-aligned: entry i of each list comes from cursor row i.
     */
    public ArrayList ids, names, pics, firstPics, addresses, descs, ratings, offers, weblinks, numbers;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bookmark);
        bookmarkList = (ListView) findViewById(R.id.list);
        headerText = (TextView) findViewById(R.id.textView2);
        headerText.setText("Bookmarks");

        // The lists start empty, so an empty table gives an empty list.
        ids = new ArrayList();
        names = new ArrayList();
        pics = new ArrayList();
        firstPics = new ArrayList();
        addresses = new ArrayList();
        descs = new ArrayList();
        ratings = new ArrayList();
        offers = new ArrayList();
        weblinks = new ArrayList();
        numbers = new ArrayList();

        // Opening the helper's database creates the table on first use.
        bookmarkHelper = new BookmarkDatabaseHelper(this);
        // Rows come in insertion order; a service bookmarked twice appears twice, since the table
        // has no key and inserts do not check.
        Cursor cursor = bookmarkHelper.getAllBookmarks();
        while (cursor.moveToNext()) {
            // getColumnIndex looks each column up by the names used in the helper's CREATE TABLE.
            ids.add(cursor.getString(cursor.getColumnIndex("id")));
            names.add(cursor.getString(cursor.getColumnIndex("name")));
            pics.add(cursor.getString(cursor.getColumnIndex("pics")));
            // "pics" holds four comma-joined URLs; the row shows the first.
            firstPics.add(cursor.getString(cursor.getColumnIndex("pics")).split(",")[0]);
            addresses.add(cursor.getString(cursor.getColumnIndex("address")));
            descs.add(cursor.getString(cursor.getColumnIndex("desc")));
            ratings.add(cursor.getString(cursor.getColumnIndex("rating")));
            offers.add(cursor.getString(cursor.getColumnIndex("offer")));
            weblinks.add(cursor.getString(cursor.getColumnIndex("weblink")));
            numbers.add(cursor.getString(cursor.getColumnIndex("number")));
        }
        // Closed once all lists are filled; the lists keep their own strings.
        cursor.close();

        // Same row as Seeall: name, address, first picture, rating and numbers.
        bookmarkList.setAdapter(new seealladapter(Bookmark.this, names, addresses, firstPics, ratings, numbers));
        bookmarkList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // i is the tapped row and also the index into every list.
                Intent intent = new Intent(Bookmark.this, ServiceDetail.class);
                // The extras Seeall sends, except "gps", which the table does not store.
                intent.putExtra("pic1", pics.get(i).toString());
                intent.putExtra("name", names.get(i).toString());
                intent.putExtra("id", ids.get(i).toString());
                intent.putExtra("address", addresses.get(i).toString());
                intent.putExtra("desc", descs.get(i).toString());
                intent.putExtra("rating", ratings.get(i).toString());
                intent.putExtra("offer", offers.get(i).toString());
                intent.putExtra("weblink", weblinks.get(i).toString());
                intent.putExtra("number", numbers.get(i).toString());
                startActivity(intent);
            }
        });
    }
}
