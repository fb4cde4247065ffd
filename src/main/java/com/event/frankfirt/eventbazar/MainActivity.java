/*
 * Builds the main screen: a navigation drawer of shortcut buttons, a city search box, and a chain
 * of POST requests that fill public static lists other classes can read. Once coarse location is
 * granted, setupViews binds the views, geocodes the last network location and starts the chain
 * loadCities, loadCategories, loadServices, loadLocations. Each step starts from the previous
 * one's response handler, and the last step places a MainFragment in the frame. Picking a city in
 * the search box, or clearing it, sets selectedCity and reruns the chain from loadServices. All
 * requests go through one Volley queue created in setupViews, so that queue must exist before any
 * load method runs.
 */
package com.event.frankfirt.eventbazar;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.roger.catloadinglibrary.CatLoadingView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implementing the listener lets the NavigationView report menu taps to onNavigationItemSelected,
 * which setupViews registers.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    Location lastLocation;
    /**
     * Filled by loadServices with one entry per service in the response's Summary array. This list
     * and the other service lists down to phoneNumbers are parallel: each parsed element adds
     * exactly one value to every one of them, so the same index in each refers to the same
     * service. Being public static, they are reachable without a reference to this activity, and
     * each loadServices call replaces them with new lists.
     */
    static public ArrayList serviceIds;
    static public ArrayList serviceNames;
    static public ArrayList pics1;
    static public ArrayList pics2;
    static public ArrayList pics3;
    static public ArrayList pics4;
    static public ArrayList serviceProviderNames;
    static public ArrayList gpsLocations;
    static public ArrayList categoryNames;
    static public ArrayList locationNames;
    static public ArrayList descriptions;
    static public ArrayList addresses;
    static public ArrayList ratings;
    static public ArrayList categoryIds;
    static public ArrayList offers;
    static public ArrayList weblinks;
    static public ArrayList phoneNumbers;
    LocationManager locationManager;
    /**
     * Set from the geocoded locality, or to lower-case "patna" when none is found. Within this
     * class it feeds only the location label and the saved address; the requests send selectedCity
     * instead.
     */
    static public String city = "patna";
    /**
     * Set from the geocoder's sub-admin area; not assigned when geocoding does not produce an
     * address.
     */
    static public String district;
    ImageView clearButton;
    TextView homeButton;
    TextView dashboardButton;
    TextView callButton;
    TextView inviteButton;
    TextView feedbackButton;
    TextView aboutButton;
    TextView loginButton;
    TextView locationText;
    TextView bookmarkButton;
    TextView albumButton;
    DrawerLayout drawerLayout;
    /**
     * Set from the geocoder's admin area; not assigned when geocoding does not produce an address.
     */
    static public String state;
    AutoCompleteTextView searchField;
    SharedPreferences preferences;
    /**
     * catLoadingView belongs to loadCategories and serviceLoadingView to loadServices.
     * catLoadingView1 is shared by loadCities and loadLocations, which works because loadCities
     * dismisses its dialog before the chain reaches loadLocations and reassigns the field.
     */
    CatLoadingView catLoadingView;
    CatLoadingView catLoadingView1;
    CatLoadingView serviceLoadingView;
    /**
     * Parallel lists filled by loadCategories: index i in both describes the same category.
     */
    static public ArrayList categoryIdList;
    static public ArrayList categoryNameList;
    /**
     * Parallel lists filled by loadLocations: index i in each of the three describes the same
     * location.
     */
    static public ArrayList locationIds;
    static public ArrayList locationNameList;
    static public ArrayList locationPics;
    /**
     * Parallel lists filled by loadCities; cityNames also backs the search field's suggestions.
     */
    static public ArrayList cityIds;
    static public ArrayList cityNames;

    /**
     * Created in setupViews. Every load method adds its request here, so calling one before
     * setupViews has run would fail on a null queue.
     */
    RequestQueue mRequestQueue;

    /**
     * Sent as the "city" POST parameter by loadServices and loadLocations. It starts as "Patna",
     * is set when a search suggestion is picked and is reset by the clear button. Geocoding never
     * changes it.
     */
    String selectedCity = "Patna";


    /**
     * Checks only the coarse location permission, which is also the one requestLocationPermission
     * asks for.
     */
    private boolean hasLocationPermission() {

        int result = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
        if (result == PackageManager.PERMISSION_GRANTED) {

            return true;

        } else {

            return false;
        }
    }

    /**
     * The request code 1 used here must match case 1 in onRequestPermissionsResult. When a
     * rationale is due, a toast is shown before the request.
     */
    private void requestLocationPermission() {
        // Request location permission if not granted already
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_COARSE_LOCATION)) {

            // shouldShowRequestPermissionRationale is true only after an earlier denial where the
            // user did not choose to stop being asked, so the toast appears only on a repeated
            // request.
            Toast.makeText(this, "Write External Storage permission allows us to fetch images. Please allow this permission in App Settings.", Toast.LENGTH_LONG).show();
        }

        // After this point you wait for callback in
        // onRequestPermissionsResult(int, String[], int[]) overridden method
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                1);
    }


    /**
     * Last link of the chain. It POSTs selectedCity to the area endpoint and fills the three
     * location lists from Summary. A parsed response and an unparsable one both end with a new
     * MainFragment in the frame. A network error or timeout only dismisses the dialog and shows a
     * toast, leaving the frame as it was.
     */
    public void loadLocations() {
        // New lists are assigned before the request is sent, so readers see empty lists until the
        // response arrives instead of entries from an earlier city.
        locationIds = new ArrayList();
        locationNameList = new ArrayList();
        locationPics = new ArrayList();

        catLoadingView1 = new CatLoadingView();
        catLoadingView1.show(getSupportFragmentManager(), "");

        // Volley delivers responses on the main thread, so these handlers can touch views and the
        // fragment manager directly.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, ServiceEndpoints.area, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    JSONObject resp = new JSONObject(s);
                    // The response must be an object holding a "Summary" array. A missing key, or
                    // a missing field in an element, throws a JSONException that the catch below
                    // handles.
                    JSONArray serviceArray = resp.getJSONArray("Summary");
                    for (int i = 0; i < serviceArray.length(); i++) {

                        JSONObject service = serviceArray.getJSONObject(i);

                        locationIds.add(service.getString("location_id"));
                        locationNameList.add(service.getString("location_name"));
                        locationPics.add(service.getString("pic"));

                    }
                    catLoadingView1.dismiss();
                    // Replacing the content of R.id.fl swaps in a fresh MainFragment on each rerun
                    // of the chain instead of stacking fragments. No back-stack entry is added, so
                    // Back does not return to the previous one.
                    fragmentManager = getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.replace(R.id.fl, new MainFragment());
                    fragmentTransaction.commit();


                } catch (Exception e) {
                    // A parse failure still puts a MainFragment in the frame, after a toast, so
                    // the screen is filled whether or not the location data parsed.
                    catLoadingView1.dismiss();
                    Toast.makeText(MainActivity.this, "Data Not Found", Toast.LENGTH_SHORT).show();
                    fragmentManager = getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.replace(R.id.fl, new MainFragment());
                    fragmentTransaction.commit();

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Unlike a parse failure, a network error or timeout does not place MainFragment.
                catLoadingView1.dismiss();
                Toast.makeText(MainActivity.this, "Server Problem EnquiryReport", Toast.LENGTH_SHORT).show();
            }
        }) {
            // Volley calls getParams when it builds the form-encoded POST body, so selectedCity is
            // read when the request is sent, not when it is created.
            @Override
            protected Map<String, String> getParams() {
                // params to the user api
                Map params = new HashMap();
                params.put("city", selectedCity);

                return params;
            }


        };

        // Sets a 20000 ms (20 s) timeout with zero retries, so a failed or timed-out request goes
        // straight to the error listener. With no retries, the backoff multiplier has no effect.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        mRequestQueue.add(stringRequest);


    }

    /**
     * Second link of the chain. It POSTs to the category endpoint, fills the two category lists
     * and, on success, continues with loadServices. On a parse failure the dialog is dismissed
     * without a toast and the chain stops, so services and locations are not loaded and no
     * MainFragment is placed by this run.
     */
    public void loadCategories() {
        categoryIdList = new ArrayList();
        categoryNameList = new ArrayList();

        catLoadingView = new CatLoadingView();
        catLoadingView.show(getSupportFragmentManager(), "");

        // There is no getParams override here, so the POST body carries no city and the categories
        // do not depend on selectedCity.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, ServiceEndpoints.category, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    JSONObject resp = new JSONObject(s);
                    JSONArray serviceArray = resp.getJSONArray("Summary");
                    for (int i = 0; i < serviceArray.length(); i++) {

                        JSONObject service = serviceArray.getJSONObject(i);

                        categoryIdList.add(service.getString("id"));
                        categoryNameList.add(service.getString("category_name"));

                    }
                    catLoadingView.dismiss();
                    // Continues the chain only after the category lists are complete.
                    loadServices();


                } catch (Exception e) {
                    catLoadingView.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                catLoadingView.dismiss();
                Toast.makeText(MainActivity.this, "Server Problem EnquiryReport", Toast.LENGTH_SHORT).show();
            }
        });

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        mRequestQueue.add(stringRequest);


    }


    /**
     * First link of the chain, started from setupViews. It POSTs to the city endpoint, fills
     * cityIds and cityNames, attaches the names to the search field as suggestions, and then
     * starts loadCategories.
     */
    public void loadCities()
    {
        cityIds = new ArrayList();
        cityNames = new ArrayList();

        catLoadingView1 = new CatLoadingView();
        catLoadingView1.show(getSupportFragmentManager(), "");

        StringRequest stringRequest = new StringRequest(Request.Method.POST, ServiceEndpoints.city, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {


                try {
                    JSONObject resp = new JSONObject(s);
                    JSONArray serviceArray = resp.getJSONArray("Summary");
                    for(int i=0;i<serviceArray.length();i++)
                    {

                        JSONObject service = serviceArray.getJSONObject(i);

                        cityIds.add(service.getString("city_id"));
                        cityNames.add(service.getString("name"));


                    }
                    catLoadingView1.dismiss();
                    // The adapter wraps the cityNames list assigned in this call; a later
                    // loadCities call assigns a new list, which needs a new adapter to be seen.
                    ArrayAdapter searchadapter = new ArrayAdapter(MainActivity.this,android.R.layout.simple_list_item_1,cityNames);
                    searchField.setAdapter(searchadapter);
                    // A threshold of 1 starts filtering suggestions after a single typed
                    // character.
                    searchField.setThreshold(1);
                    // Touching the field opens the full suggestion list at once. Returning false
                    // passes the touch on to the field's own handling, so it still takes focus and
                    // places the cursor.
                    searchField.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {

                            searchField.showDropDown();
                            return false;
                        }
                    });
                    searchField.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                            // When a suggestion is picked, AutoCompleteTextView has already
                            // replaced the field's text with that item's string, so this reads the
                            // chosen city name: picking "Patna" sets selectedCity to "Patna". The
                            // rerun starts at loadServices because cities and categories do not
                            // depend on the choice, and it ends by showing a new MainFragment.
                            selectedCity = searchField.getText().toString();
                            loadServices();

                        }

                    });
                    // The listeners are attached before the chain continues, so the field works as
                    // soon as the city lists are in place.
                    loadCategories();

                }
                catch (Exception e)
                {
                    // On a parse failure the dialog is only dismissed; categories, services and
                    // locations are not requested. If dismissing throws, the nested catch retries
                    // the dismiss and shows the exception text.
                    try {
                        catLoadingView1.dismiss();
                    }
                    catch (Exception o)
                    {
                        catLoadingView1.dismiss();
                        Toast.makeText(MainActivity.this, ""+o, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                catLoadingView1.dismiss();
                // The Volley error's text is appended to the toast message.
                Toast.makeText(MainActivity.this, "Server Problem EnquiryReport"+error, Toast.LENGTH_SHORT).show();
            }
        });

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        mRequestQueue.add(stringRequest);


    }


    /**
     * Third link of the chain, also rerun on its own after a city pick or a clear. It POSTs
     * selectedCity to the services endpoint, rebuilds all seventeen parallel service lists, and
     * then calls loadLocations.
     */
    public void loadServices() {
        serviceIds = new ArrayList();
        serviceNames = new ArrayList();
        pics1 = new ArrayList();
        pics2 = new ArrayList();
        pics3 = new ArrayList();
        pics4 = new ArrayList();
        serviceProviderNames = new ArrayList();
        gpsLocations = new ArrayList();
        categoryNames = new ArrayList();
        locationNames = new ArrayList();
        descriptions = new ArrayList();
        addresses = new ArrayList();
        ratings = new ArrayList();
        categoryIds = new ArrayList();
        offers = new ArrayList();
        weblinks = new ArrayList();
        phoneNumbers = new ArrayList();

        serviceLoadingView = new CatLoadingView();
        serviceLoadingView.show(getSupportFragmentManager(), "");

        StringRequest stringRequest = new StringRequest(Request.Method.POST, ServiceEndpoints.services, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    JSONObject resp = new JSONObject(s);
                    JSONArray serviceArray = resp.getJSONArray("Summary");
                    for (int i = 0; i < serviceArray.length(); i++) {

                        JSONObject service = serviceArray.getJSONObject(i);

                        // Each element must carry all seventeen keys, because getString throws on
                        // any missing one and jumps to the catch. Every value is stored as a
                        // String, including rating and gps_location.
                        serviceIds.add(service.getString("id"));
                        serviceNames.add(service.getString("service_name"));
                        pics1.add(service.getString("pic1"));
                        pics2.add(service.getString("pic2"));
                        pics3.add(service.getString("pic3"));
                        pics4.add(service.getString("pic4"));
                        serviceProviderNames.add(service.getString("name"));
                        locationNames.add(service.getString("location_name"));
                        categoryNames.add(service.getString("category_name"));
                        descriptions.add(service.getString("description"));
                        addresses.add(service.getString("address"));
                        ratings.add(service.getString("rating"));
                        categoryIds.add(service.getString("category_id"));
                        offers.add(service.getString("offer"));
                        weblinks.add(service.getString("weblink"));
                        phoneNumbers.add(service.getString("number"));
                        gpsLocations.add(service.getString("gps_location"));

                    }

                    serviceLoadingView.dismiss();

                    // Both a parsed response and a parse failure go on to loadLocations, so the
                    // frame still receives a MainFragment after a bad services response.
                    loadLocations();


                } catch (Exception e) {
                    serviceLoadingView.dismiss();
                    Toast.makeText(MainActivity.this, "Data Not Found"+e.getMessage(), Toast.LENGTH_SHORT).show();
                    loadLocations();

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error or timeout stops the chain here: loadLocations is not called and
                // no MainFragment is placed.
                serviceLoadingView.dismiss();
                Toast.makeText(MainActivity.this, "Server Problem EnquiryReport", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // params to the user api
                Map params = new HashMap();
                params.put("city",selectedCity);

                return params;
            }


        };

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        mRequestQueue.add(stringRequest);

    }


    /**
     * Whatever menu item is tapped, this only closes the drawer; returning true marks the item as
     * selected. The drawer's own buttons have their click listeners set in setupViews.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer; only when the drawer is already closed does the
        // default Back behaviour run.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }
    /**
     * Assigned in loadLocations immediately before each use.
     */
    FragmentManager fragmentManager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);


        // View setup and data loading wait until the permission is held. Otherwise
        // onRequestPermissionsResult takes over: it calls setupViews on a grant and finishes the
        // activity on a denial. The content view is set first so the layout exists in either case.
        if (hasLocationPermission())
        {
            setupViews();
        }
        else
        {
            requestLocationPermission();
        }



    }

    /**
     * Must run after setContentView, because it binds views from activity_main. Order inside
     * matters: the request queue is created before the location block that starts loadCities, and
     * a logged-in admin is redirected before any loading begins.
     */
    public void setupViews()
    {
        // In the "login" preferences, an empty or missing username means logged out. This class
        // also reads role and writes phonenumber, id and address there.
        preferences = getSharedPreferences("login",MODE_PRIVATE);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Fixed "id" and "servicename" extras are passed to EnquiryForm.
                Intent intent = new Intent(MainActivity.this, EnquiryForm.class);
                intent.putExtra("id", "237");
                intent.putExtra("servicename", "Event Bazaar");
                startActivity(intent);
            }
        });

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawerLayout, toolbar, R.string.navigation_drawer_open,
                R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        // syncState matches the toolbar's drawer icon to the drawer's current open or closed
        // state.
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        searchField = (AutoCompleteTextView) findViewById(R.id.search);


        homeButton = (TextView) findViewById(R.id.home);
        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.closeDrawer(GravityCompat.START);
            }
        });
        dashboardButton = (TextView) findViewById(R.id.dashboard);
        dashboardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A logged-out user is sent to Login and this activity finishes. A logged-in user
                // gets the profile screen opened on top, with this activity kept.
                if (preferences.getString("username","").equals("")) {
                    startActivity(new Intent(MainActivity.this, Login.class));
                    finish();
                }
                else
                {
                    startActivity(new Intent(MainActivity.this, myprofile.class));
                }

            }
        });
        callButton = (TextView) findViewById(R.id.call);
        callButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // ACTION_DIAL opens the dialer with the number filled in but does not place the
                // call, so no call permission is needed.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", "+910000000000", null));
                startActivity(intent);
            }
        });
        albumButton = (TextView) findViewById(R.id.album);
        albumButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(new Intent(MainActivity.this,Album.class));

            }
        });
        feedbackButton = (TextView) findViewById(R.id.feedback);
        feedbackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, feedback.class);
                // Passes an "id" extra of "0" to the feedback screen.
                intent.putExtra("id", "0");
                startActivity(intent);
            }
        });
        inviteButton = (TextView) findViewById(R.id.invite);
        inviteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Event Bazaar");
                shareIntent.putExtra(Intent.EXTRA_TEXT, "Event Bazaar provide best event related services on lowest price. Get This app from Google play store https://play.google.com/store/apps/details?id=com.event.frankfirt.eventbazar");
                // resolveActivity returns null when no installed app handles plain-text
                // ACTION_SEND; in that case the chooser is skipped and a toast is shown.
                if (shareIntent.resolveActivity(getPackageManager()) != null) {
                    startActivity(Intent.createChooser(shareIntent, "Share Using"));
                } else {
                    Toast.makeText(MainActivity.this, "No apps found on your phone for using this function.", Toast.LENGTH_SHORT).show();
                }

            }
        });
        aboutButton = (TextView) findViewById(R.id.about);
        aboutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(new Intent(MainActivity.this, aboutus.class));
            }
        });
        loginButton = (TextView) findViewById(R.id.login);
        locationText = (TextView) findViewById(R.id.location);

        bookmarkButton = (TextView) findViewById(R.id.bookmark);
        bookmarkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, Bookmark.class));

            }
        });
        clearButton = (ImageView) findViewById(R.id.cross);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing resets selectedCity to the default "Patna" and reloads from
                // loadServices, then reopens the dropdown so any city can be picked again.
                searchField.setText("");

                selectedCity = "Patna";

                loadServices();
                searchField.showDropDown();
            }
        });
        // The queue must exist before the location block below starts loadCities.
        mRequestQueue = Volley.newRequestQueue(this);
        if (preferences.getString("username","").equals("")) {
            loginButton.setText("Login");
        }
        else {
            loginButton.setText("Logout");
            // A logged-in admin is sent to AdminDashboard and this activity finishes. The return
            // skips the login button listener, the location lookup and all loading.
            if (preferences.getString("role","").equals("admin")) {
                startActivity(new Intent(MainActivity.this, AdminDashboard.class));
                finish();
                return;
            }
        }
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
                drawer.closeDrawer(GravityCompat.START);

                // The branch follows the stored username at click time, not the button's label.
                // When logged out, it opens Login. When logged in, it clears username, phonenumber
                // and id, and commit writes them synchronously so Login sees the cleared values
                // before it starts; then it opens Login and finishes this activity.
                if (preferences.getString("username", "").equals("")) {
                    loginButton.setText("Login");
                    startActivity(new Intent(MainActivity.this, Login.class));
                    finish();
                } else {
                    loginButton.setText("Logout");
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("username", "");
                    editor.putString("phonenumber", "");
                    editor.putString("id","");
                    editor.commit();
                    startActivity(new Intent(MainActivity.this, Login.class));
                    finish();
                }
            }
        });
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // getLastKnownLocation needs fine or coarse location. When neither is held, this returns
        // before any data is loaded.
        if (ContextCompat.checkSelfPermission(MainActivity.this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(MainActivity.this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // This reads the network provider's cached fix and asks for no new one, so it is null when
        // nothing is cached and the default city is used.
        if((lastLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER))!=null) {


            Geocoder gcd = new Geocoder(getApplicationContext(), Locale.getDefault());
            try {
                List<Address> addresses = null;
                // Asks for at most one address. getFromLocation can throw, for example an
                // IOException when the geocoding service is unreachable, which the catch below
                // handles.
                addresses = gcd.getFromLocation(lastLocation.getLatitude(), lastLocation.getLongitude(), 1);
                if (addresses != null && addresses.size() > 0) {
                    city = addresses.get(0).getLocality();
                    if (city.equals("")) {
                        city = "patna";
                    }
                    district = addresses.get(0).getSubAdminArea();
                    state = addresses.get(0).getAdminArea();
                    // Both the label and the saved "address" value join the three parts with
                    // commas: city "A", district "B" and state "C" give "A,B,C".
                    locationText.setText(city + "," + district + "," + state);
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("address", city + "," + district + "," + state);
                    editor.commit();
                    // Every branch of the location block ends in loadCities, so list loading
                    // starts whether or not geocoding produced an address.
                    loadCities();
                }
                else
                {
                    city = "patna";
                    loadCities();
                }
            } catch (Exception e) {
                // Any exception in the geocoding block falls back to the default city and still
                // starts the loading chain.
                city = "patna";
                loadCities();


            }
        }
        else
        {
            city = "patna";
            loadCities();
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, final String[] permissions, int[] grantResults) {
        // NOTE: Inside this callback we validate Permission request results
        // irrespective to number of permissions requested in this case it is single
        switch (requestCode) {
            // Validate requestPermission result by request Code
            case 1:

                // Validate if result is not empty and Granted as expected or not
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Request code 1 comes from requestLocationPermission; other codes are
                    // ignored. An empty grantResults, which happens when the request is
                    // interrupted, counts as a denial and finishes the activity. On a grant,
                    // setupViews runs here because onCreate skipped it.
                    Log.e("value", "Permission Granted, Now you can use local drive .");
                    // Setup App Views
                    setupViews();
                } else {
                    // Finish Current Activity
                    finish();
                }
        }

    }

}
