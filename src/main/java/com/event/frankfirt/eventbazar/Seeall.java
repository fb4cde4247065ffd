/*
 * Shows a searchable list of services that the calling screen hands in as fifteen parallel
 * CharSequence lists in the intent. onCreate reads each list twice: once into the all* fields,
 * which nothing here changes afterwards, and once into the working fields. The working lists are
 * shown through seealladapter. Each change of the search text rebuilds the working lists from the
 * all* lists by a case-insensitive match on the service name, then replaces the adapter. A row tap
 * reads the working lists at the tapped index and opens ServiceDetail. The floating button opens
 * EnquiryForm.
 */
package com.event.frankfirt.eventbazar;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class Seeall extends android.support.v7.app.AppCompatActivity {
ListView serviceList;
TextView headerText;
    // Unfiltered lists from the intent
    public ArrayList allIds,allServices,allPic1,allPic2,allPic3,allPic4,allCities,allLocations,allGps,allDescs,allAddresses,allRatings,allOffers,allWeblinks,allNumbers;
    // Lists matching the current search text
    public ArrayList ids,services,pic1,pic2,pic3,pic4,cities,locations,gps,descs,addresses,ratings, extras,offers,weblinks, numbers;
    EditText searchEdit;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_seeall);
        serviceList = (ListView) findViewById(R.id.list);
        headerText=(TextView)findViewById(R.id.textView2);
        searchEdit=(EditText)findViewById(R.id.edtname);
        headerText.setText(getIntent().getStringExtra("header"));

        // These empty lists are replaced a few lines below by the intent's lists; those later
        // assignments are what the fields end up holding.
        allIds = new ArrayList();
        allServices = new ArrayList();
        allPic1 = new ArrayList();
        allPic2 = new ArrayList();
        allPic3 = new ArrayList();
        allPic4 = new ArrayList();
        allCities = new ArrayList();
        allLocations = new ArrayList();

        allDescs = new ArrayList();
        allAddresses = new ArrayList();
        allRatings = new ArrayList();
        allWeblinks = new ArrayList();
        allOffers = new ArrayList();
        allNumbers = new ArrayList();
        allGps = new ArrayList();

        ids = new ArrayList();
        services = new ArrayList();
        pic1 = new ArrayList();
        pic2 = new ArrayList();
        pic3 = new ArrayList();
        pic4 = new ArrayList();
        cities = new ArrayList();
        locations = new ArrayList();
        descs = new ArrayList();
        addresses = new ArrayList();
        ratings = new ArrayList();
        weblinks = new ArrayList();
        offers = new ArrayList();
        numbers = new ArrayList();
        gps = new ArrayList();
        // The filter loop indexes every all* list by a position taken from allServices. So each of
        // these extras must be at least as long as the "service" list, or the loop throws.
        allIds=getIntent().getCharSequenceArrayListExtra("id");
        allServices=getIntent().getCharSequenceArrayListExtra("service");
        allPic1 = getIntent().getCharSequenceArrayListExtra("pic1");
        allPic2 = getIntent().getCharSequenceArrayListExtra("pic2");
        allPic3=getIntent().getCharSequenceArrayListExtra("pic3");
        allPic4=getIntent().getCharSequenceArrayListExtra("pic4");
        allCities=getIntent().getCharSequenceArrayListExtra("city");
        allLocations=getIntent().getCharSequenceArrayListExtra("location");
        allDescs=getIntent().getCharSequenceArrayListExtra("desc");
        allAddresses=getIntent().getCharSequenceArrayListExtra("address");
        allRatings=getIntent().getCharSequenceArrayListExtra("rating");
        allWeblinks=getIntent().getCharSequenceArrayListExtra("weblink");
        allOffers=getIntent().getCharSequenceArrayListExtra("offer");
        allNumbers=getIntent().getCharSequenceArrayListExtra("number");
        allGps=getIntent().getCharSequenceArrayListExtra("gps");
        // The working lists start as a second read of the same extras, so before any typing the
        // screen shows every service.
        ids=getIntent().getCharSequenceArrayListExtra("id");
        services=getIntent().getCharSequenceArrayListExtra("service");
        pic1 = getIntent().getCharSequenceArrayListExtra("pic1");
        pic2 = getIntent().getCharSequenceArrayListExtra("pic2");
        pic3=getIntent().getCharSequenceArrayListExtra("pic3");
        pic4=getIntent().getCharSequenceArrayListExtra("pic4");
        cities=getIntent().getCharSequenceArrayListExtra("city");
        locations=getIntent().getCharSequenceArrayListExtra("location");
        descs=getIntent().getCharSequenceArrayListExtra("desc");
        addresses=getIntent().getCharSequenceArrayListExtra("address");
        ratings=getIntent().getCharSequenceArrayListExtra("rating");
        weblinks=getIntent().getCharSequenceArrayListExtra("weblink");
        offers=getIntent().getCharSequenceArrayListExtra("offer");
        numbers=getIntent().getCharSequenceArrayListExtra("number");
        gps=getIntent().getCharSequenceArrayListExtra("gps");
        // Only five of the lists feed the rows; ids, descs, offers, weblinks, gps and the other
        // pictures are kept for the detail screen.
        serviceList.setAdapter(new seealladapter(Seeall.this,services,addresses,pic1,ratings,numbers));
        serviceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // i is a position in the working lists, which match what the current adapter
                // shows. After a search, a tap therefore still opens the filtered service it
                // landed on.
                Intent intent = new Intent(Seeall.this, ServiceDetail.class);
                // The four picture fields go to ServiceDetail as one comma-joined string under
                // "pic1", e.g. "a.jpg,b.jpg,c.jpg,d.jpg".
                intent.putExtra("pic1", pic1.get(i).toString() + "," + pic2.get(i).toString()+","+ pic3.get(i).toString()+"," + pic4.get(i).toString());

                intent.putExtra("name", services.get(i).toString());
                intent.putExtra("id", ids.get(i).toString());
                intent.putExtra("address", addresses.get(i).toString());
                intent.putExtra("desc", descs.get(i).toString());
                intent.putExtra("rating", ratings.get(i).toString());
                intent.putExtra("offer", offers.get(i).toString());
                intent.putExtra("weblink", weblinks.get(i).toString());
                intent.putExtra("number", numbers.get(i).toString());
                intent.putExtra("gps", gps.get(i).toString());
                startActivity(intent);
            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

               // Fresh lists on every keystroke, so nothing from the previous search text
               // survives. The old adapter keeps the old lists until it is replaced below.
               ids=new ArrayList();
                services=new ArrayList();
                pic1 = new ArrayList();
                pic2 = new ArrayList();
                pic3=new ArrayList();
                pic4=new ArrayList();
                cities=new ArrayList();
                locations=new ArrayList();
                descs=new ArrayList();
                addresses=new ArrayList();
                ratings=new ArrayList();
                extras=new ArrayList();
                weblinks=new ArrayList();
                offers=new ArrayList();
                numbers=new ArrayList();
                gps=new ArrayList();

                // Scans every service in its original order, so the matches keep the caller's
                // ordering.
                for (int j =0;j<allServices.size();j++)
                {

                    // Both sides are lowercased before the substring test, so typing "dj" matches
                    // a service named "Party DJ Nights". An empty search text matches every name,
                    // which restores the full list after the box is cleared.
                    if (allServices.get(j).toString().toLowerCase().contains(charSequence.toString().toLowerCase())) {
                        // Each match copies the same position j from all the lists, so the working
                        // lists stay aligned index by index.
                        ids.add(allIds.get(j).toString());
                        services.add(allServices.get(j).toString());
                        pic1.add(allPic1.get(j).toString());
                        pic2.add(allPic2.get(j).toString());
                        pic3.add(allPic3.get(j).toString());
                        pic4.add(allPic4.get(j).toString());
                        cities.add(allCities.get(j).toString());
                        locations.add(allLocations.get(j).toString());

                        descs.add(allDescs.get(j).toString());
                        addresses.add(allAddresses.get(j).toString());
                        ratings.add(allRatings.get(j).toString());
                        weblinks.add(allWeblinks.get(j).toString());
                        offers.add(allOffers.get(j).toString());
                        numbers.add(allNumbers.get(j).toString());
                        gps.add(allGps.get(j).toString());

                    }
                }
                // Set after the loop, so the list shows the search's result, empty included.
                serviceList.setAdapter(new seealladapter(Seeall.this,services,addresses,pic1,ratings,numbers));

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        (( FloatingActionButton )findViewById( R.id.fab )).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    // Sends a fixed id and service name, whatever service is listed or searched.
                    Intent intent = new Intent(Seeall.this, EnquiryForm.class);
                    intent.putExtra("id","237");
                    intent.putExtra("servicename", "Gala Hub");
                    startActivity(intent);

                }

        });
    }
    }
