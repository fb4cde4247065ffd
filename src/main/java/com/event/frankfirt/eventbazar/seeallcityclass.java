/*
 * Shows the city names passed in by the caller. On a tap, it filters MainActivity's static service
 * lists down to the services whose city string contains the tapped name. The matches are copied
 * into sixteen index-aligned lists, one per field, and sent to Seeall as CharSequence list extras
 * under fixed keys, with a header naming the city.
 */
package com.event.frankfirt.eventbazar;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Lists the cities passed as the "id" and "name" extras. Tapping one opens Seeall with the loaded
 * services of that city, matched as MainFragment's city strip matches them.
 * The "id" extra (the city ids) is not needed: services are matched by city name.
 */
public class seeallcityclass extends AppCompatActivity {
    ListView listView;
    TextView title;
    /**
     * Positions in this list match the list view's positions, so the tap handler reads the tapped
     * city by position.
     */
    ArrayList cityNames;
    /**
     * Rebuilt on every tap and kept index-aligned: entry k of each list describes the same
     * service.
     */
    public ArrayList ids, services, pic1Urls, pic2Urls, pic3Urls, pic4Urls, cities, locations, descriptions, addresses, ratings, categoryIds, offers, weblinks, phoneNumbers, gpsCoordinates;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flag is set before setContentView so the first layout pass is already fullscreen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_seeallcityclass);
        listView = findViewById(R.id.list);
        title = findViewById(R.id.textView2);
        title.setText("List of City's ");
        cityNames = getIntent().getCharSequenceArrayListExtra("name");
        ArrayAdapter aa = new ArrayAdapter(this, android.R.layout.simple_list_item_1, cityNames);
        listView.setAdapter(aa);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // New lists on every tap, so a second city's results never include the first
                // city's.
                ids = new ArrayList();
                services = new ArrayList();
                pic1Urls = new ArrayList();
                pic2Urls = new ArrayList();
                pic3Urls = new ArrayList();
                pic4Urls = new ArrayList();
                cities = new ArrayList();
                locations = new ArrayList();
                descriptions = new ArrayList();
                addresses = new ArrayList();
                ratings = new ArrayList();
                categoryIds = new ArrayList();
                offers = new ArrayList();
                weblinks = new ArrayList();
                phoneNumbers = new ArrayList();
                gpsCoordinates = new ArrayList();

                // The loop runs to serviceIds' size and reads the same index from each of the
                // other MainActivity lists, so each of those lists must be at least that long and
                // already loaded.
                for (int i = 0; i < MainActivity.serviceIds.size(); i++) {
                    // serviceProviderNames holds each service's city, as in MainFragment's city strip.
                    if (MainActivity.serviceProviderNames.get(i).toString().toLowerCase().contains(cityNames.get(position).toString().toLowerCase())) {
                        ids.add(MainActivity.serviceIds.get(i).toString());
                        services.add(MainActivity.serviceNames.get(i).toString());
                        pic1Urls.add(MainActivity.pics1.get(i).toString());
                        pic2Urls.add(MainActivity.pics2.get(i).toString());
                        pic3Urls.add(MainActivity.pics3.get(i).toString());
                        pic4Urls.add(MainActivity.pics4.get(i).toString());
                        cities.add(MainActivity.serviceProviderNames.get(i).toString());
                        locations.add(MainActivity.locationNames.get(i).toString());
                        descriptions.add(MainActivity.descriptions.get(i).toString());
                        addresses.add(MainActivity.addresses.get(i).toString());
                        ratings.add(MainActivity.ratings.get(i).toString());
                        categoryIds.add(MainActivity.categoryIds.get(i).toString());
                        offers.add(MainActivity.offers.get(i).toString());
                        weblinks.add(MainActivity.weblinks.get(i).toString());
                        phoneNumbers.add(MainActivity.phoneNumbers.get(i).toString());
                        gpsCoordinates.add(MainActivity.gpsLocations.get(i).toString());
                    }
                }
                // Every list is sent even when no service matched; in that case Seeall receives
                // empty lists.
                Intent intent = new Intent(seeallcityclass.this, Seeall.class);
                // Every element added above is a String, which makes it a valid CharSequence for
                // these extras.
                intent.putCharSequenceArrayListExtra("id", ids);
                intent.putCharSequenceArrayListExtra("service", services);
                intent.putCharSequenceArrayListExtra("pic1", pic1Urls);
                intent.putCharSequenceArrayListExtra("pic2", pic2Urls);
                intent.putCharSequenceArrayListExtra("pic3", pic3Urls);
                intent.putCharSequenceArrayListExtra("pic4", pic4Urls);
                intent.putCharSequenceArrayListExtra("city", cities);
                intent.putCharSequenceArrayListExtra("location", locations);
                intent.putCharSequenceArrayListExtra("desc", descriptions);
                intent.putCharSequenceArrayListExtra("address", addresses);
                intent.putCharSequenceArrayListExtra("rating", ratings);
                intent.putCharSequenceArrayListExtra("category_id", categoryIds);
                intent.putCharSequenceArrayListExtra("offer", offers);
                intent.putCharSequenceArrayListExtra("weblink", weblinks);
                intent.putCharSequenceArrayListExtra("number", phoneNumbers);
                intent.putCharSequenceArrayListExtra("gps", gpsCoordinates);
                intent.putExtra("header", "List Of Services in " + cityNames.get(position).toString());
                startActivity(intent);
            }
        });

    }
}
