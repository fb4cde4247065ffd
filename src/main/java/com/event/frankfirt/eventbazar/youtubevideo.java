/*
 * Builds a label list and a link list in step from MainActivity's static service names and
 * weblinks, skipping empty links, and opens the tapped row's link with an ACTION_VIEW intent. The
 * tab bar marks the videos tab as active. The home tab closes this screen, and the images and
 * packages tabs replace it with Imagemain for a fixed category.
 */
package com.event.frankfirt.eventbazar;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The videos tab. No endpoint serves videos, so it lists the video links of the loaded services:
 * every service with a non-empty weblink, labelled "<name> Videos" as ServiceDetail labels it.
 * Tapping a row opens the link.
 */
public class youtubevideo extends AppCompatActivity {

    ListView videoList;
    /**
     * Both lists are appended together, so position i in the list view is index i in links.
     */
    ArrayList labels, links;
    TextView homeMenu, imageMenu, videoMenu, packageMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youtubevideo);
        videoList = findViewById(R.id.list);

        homeMenu = findViewById(R.id.homemenu);
        imageMenu = findViewById(R.id.imagemenu);
        videoMenu = findViewById(R.id.videomenu);
        packageMenu = findViewById(R.id.packagemenu);

        // Same tab colours as Imagemain, with the videos tab active.
        videoMenu.setBackgroundColor(Color.parseColor("#740514"));
        videoMenu.setTextColor(Color.WHITE);

        homeMenu.setBackgroundColor(Color.parseColor("#dadada"));
        homeMenu.setTextColor(Color.BLACK);

        imageMenu.setBackgroundColor(Color.parseColor("#dadada"));
        imageMenu.setTextColor(Color.BLACK);

        packageMenu.setBackgroundColor(Color.parseColor("#dadada"));
        packageMenu.setTextColor(Color.BLACK);

        homeMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // finish returns to whichever screen started this one.
                finish();
            }
        });

        imageMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(youtubevideo.this, Imagemain.class);
                intent.putExtra("type", "images");
                // The id and name are the same for the images and packages tabs; only the "type"
                // extra differs.
                intent.putExtra("id", "23");
                intent.putExtra("name", "Photographers");
                startActivity(intent);
                // Finishing here keeps the tab screens from stacking on the back stack.
                finish();
            }
        });

        packageMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(youtubevideo.this, Imagemain.class);
                intent.putExtra("type", "package");
                intent.putExtra("id", "23");
                intent.putExtra("name", "Photographers");
                startActivity(intent);
                finish();
            }
        });

        labels = new ArrayList();
        links = new ArrayList();
        // The service lists are null until MainActivity has loaded them once.
        if (MainActivity.serviceNames != null) {
            // The loop runs to serviceNames' size and reads weblinks at the same index, so
            // weblinks must be at least that long.
            for (int i = 0; i < MainActivity.serviceNames.size(); i++) {
                // Only non-empty links are listed. For example, with three services whose links
                // are "a", "" and "b", the list shows two rows, and tapping row 1 opens "b".
                if (!MainActivity.weblinks.get(i).toString().equals("")) {
                    labels.add(MainActivity.serviceNames.get(i).toString() + " Videos");
                    links.add(MainActivity.weblinks.get(i).toString());
                }
            }
        }
        // When no services have been loaded, the list is empty.
        videoList.setAdapter(new ArrayAdapter(this, android.R.layout.simple_list_item_1, labels));
        videoList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Uri.parse accepts any string. If no installed app can handle the link,
                // startActivity throws ActivityNotFoundException.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(links.get(i).toString())));
            }
        });
    }
}
