/*
 * Lists service categories and, on a tap, gathers that category's services and opens Seeall with
 * them. The category names come from the intent's "name" extra and are shown beside the fixed icon
 * array through Seeallcategoryadapter. A tap scans the static parallel lists held in MainActivity
 * and copies every field of each service whose category id equals the tapped row's id. The sixteen
 * resulting lists go into the intent under the keys Seeall reads. Because MainActivity's lists are
 * read at tap time, empty lists there yield an empty Seeall screen.
 */
package com.event.frankfirt.eventbazar;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;

public class Seeallcategory extends android.support.v7.app.AppCompatActivity {
ListView categoryList;
    public ArrayList ids,services,pic1,pic2,pic3,pic4,cities,locations,descs,addresses, ratings,categoryIds,offers,weblinks, numbers,gps;
    ArrayList categoryNames;
    /**
     * Twenty-two drawables handed to the adapter together with the names; their order here is the
     * order in which the adapter receives them.
     */
    Integer[] categoryIcons =

            {

                    R.drawable.photographer,
                    R.drawable.videographer,
                    R.drawable.tent,
                    R.drawable.florists,
                    R.drawable.weddingband,
                    R.drawable.maleanchor,
                    R.drawable.femaleanchor,
                    R.drawable.soundsystem,
                    R.drawable.baloon,
                    R.drawable.makeup,
                    R.drawable.dance,

                    R.drawable.weddinginvitation,
                    R.drawable.mehandiicon,
                    R.drawable.weddingplannericon,
                    R.drawable.pagriicon,
                    R.drawable.boutiqueicon,
                    R.drawable.banquethall,
                    R.drawable.hotel,
                    R.drawable.caterers,
                    R.drawable.light,R.drawable.singerfemale,R.drawable.singermale
            };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_seeallcategory);
        categoryNames=new ArrayList();
        categoryNames=new ArrayList();
        // Overwrites the two empty lists just made, so the displayed names come only from this
        // extra.
        categoryNames=getIntent().getCharSequenceArrayListExtra("name");
        categoryList=(ListView)findViewById(R.id.list);
        categoryList.setAdapter(new Seeallcategoryadapter(Seeallcategory.this,categoryNames,categoryIcons) );
        categoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // New lists on every tap, so a second tap does not append to the first category's
                // services.
                ids=new ArrayList();
                services = new ArrayList();
                pic1 = new ArrayList();
                pic2 = new ArrayList();
                pic3 = new ArrayList();
                pic4 = new ArrayList();
                cities = new ArrayList();
                locations = new ArrayList();
                descs = new ArrayList();

                ratings = new ArrayList();
                categoryIds = new ArrayList();
                offers = new ArrayList();
                numbers = new ArrayList();
                weblinks = new ArrayList();
                gps = new ArrayList();
                addresses = new ArrayList();

                // Collect the services whose category matches the tapped category
                for (int j=0;j<MainActivity.serviceIds.size();j++)
                {

                    // A service's category field is one id, compared whole. The tapped row i must
                    // match the same position in MainActivity.categoryIdList.
                    if (MainActivity.categoryIds.get(j).toString().toLowerCase().equals(MainActivity.categoryIdList.get(i).toString().toLowerCase())) {

                        ids.add(MainActivity.serviceIds.get(j).toString());
                        services.add(MainActivity.serviceNames.get(j).toString());
                        pic1.add(MainActivity.pics1.get(j).toString());
                        pic2.add(MainActivity.pics2.get(j).toString());
                        pic3.add(MainActivity.pics3.get(j).toString());
                        pic4.add(MainActivity.pics4.get(j).toString());
                        // The "city" list is filled from the provider names.
                        cities.add(MainActivity.serviceProviderNames.get(j).toString());
                        locations.add(MainActivity.locationNames.get(j).toString());
                        descs.add(MainActivity.descriptions.get(j).toString());
                        addresses.add(MainActivity.addresses.get(j).toString());
                        ratings.add(MainActivity.ratings.get(j).toString());
                        // Every id copied here equals the tapped category's id, ignoring case.
                        categoryIds.add(MainActivity.categoryIds.get(j).toString());
                        offers.add(MainActivity.offers.get(j).toString());
                        weblinks.add(MainActivity.weblinks.get(j).toString());
                        numbers.add(MainActivity.phoneNumbers.get(j).toString());
                        gps.add(MainActivity.gpsLocations.get(j).toString());
                    }

                }
                // The keys below are the ones Seeall reads. Renaming one on either side leaves
                // Seeall with a null list for it.
                Intent intent = new Intent(Seeallcategory.this, Seeall.class);
                intent.putCharSequenceArrayListExtra("id",ids);
                intent.putCharSequenceArrayListExtra("service",services);
                intent.putCharSequenceArrayListExtra("pic1",pic1);
                intent.putCharSequenceArrayListExtra("pic2",pic2);
                intent.putCharSequenceArrayListExtra("pic3",pic3);
                intent.putCharSequenceArrayListExtra("pic4",pic4);
                intent.putCharSequenceArrayListExtra("city",cities);
                intent.putCharSequenceArrayListExtra("location",locations);
                intent.putCharSequenceArrayListExtra("desc",descs);
                intent.putCharSequenceArrayListExtra("address",addresses);
                intent.putCharSequenceArrayListExtra("rating",ratings);
                intent.putCharSequenceArrayListExtra("category_id",categoryIds);
                intent.putCharSequenceArrayListExtra("offer",offers);
                intent.putCharSequenceArrayListExtra("weblink",weblinks);
                intent.putCharSequenceArrayListExtra("number",numbers);
                intent.putCharSequenceArrayListExtra("gps",gps);
                // The header is built from the tapped category name, read from
                // MainActivity.categoryNameList at the same row index.
                intent.putExtra("header","Gala Hub "+MainActivity.categoryNameList.get(i).toString()+" Services");
                // If no service matched, every list is empty and Seeall opens with nothing to
                // show.
                startActivity(intent);

            }
        });
    }
}
