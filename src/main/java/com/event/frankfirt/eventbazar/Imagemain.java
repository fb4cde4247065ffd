/*
 * Shows a grid of images for one category, in one of two modes picked by the intent's "type"
 * extra. "images" loads from eventbazaarImage through loadImages; any other value loads package
 * images and their "pdf" fields through loadPackages. The category labels reload the grid in place
 * with a fixed key and title. A cell tap opens SpecficImg with the whole URL list and the tapped
 * position. Both loaders cancel requests tagged with this activity and close the previous dialog
 * before they start, and onDestroy cancels the same tag.
 */
package com.event.frankfirt.eventbazar;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Spinner;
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
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Imagemain extends AppCompatActivity {

    GridView gridView;
    /**
     * Both lists are replaced on every load and are parallel by index. The click handlers read
     * imageUrls when a cell is tapped, so they always pass the list from the latest load.
     */
    ArrayList imageUrls,pdfList;
    CatLoadingView loadingDialog;
    RequestQueue requestQueue;
    TextView titleText;
    TextView homeMenu,imageMenu,videoMenu,packageMenu;
    TextView tentLabel,floristLabel,hotelLabel,caterersLabel,photographerLabel,videographerLabel,banquetLabel,weddingBandLabel;
    ImageView arrowImage;

    /**
     * Starts as "23", the key that the fallbacks pair with "Photographers", and is replaced in
     * onCreate by the intent's "id" extra.
     */
    String categoryId="23";

    /**
     * Starts a POST for one category key and puts categoryName in the title before the reply
     * arrives, so the title changes even if the load fails. On success the grid is rebuilt with
     * one empty pdf entry per image.
     */
    public void loadImages(final String categoryKey, String categoryName)
    {

        imageUrls = new ArrayList();
        pdfList = new ArrayList();
        // A load still in flight is dropped with its dialog, so its answer cannot mix into this one.
        requestQueue.cancelAll(Imagemain.this);
        // dismissAllowingStateLoss closes the dialog even after the activity's state has been
        // saved; a plain dismiss would throw in that case.
        if (loadingDialog != null) loadingDialog.dismissAllowingStateLoss();
        loadingDialog= new CatLoadingView();
        titleText.setText(categoryName);
        loadingDialog.show(getSupportFragmentManager(),"");
        StringRequest stringRequest=new StringRequest(Request.Method.POST, ServiceEndpoints.eventbazaarImage, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    // Expects a "Summary" array of items with "image_url". Any parse or key error
                    // goes to the catch, which shows "Data not found" and leaves the previous
                    // adapter in place.
                    JSONArray jsonArray = new JSONObject(response).getJSONArray("Summary");

                    for (int i=0;i<jsonArray.length();i++)
                    {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        imageUrls.add(jsonObject1.getString("image_url"));
                        // Image mode has no pdf field, so an empty string keeps pdfList the same
                        // length as imageUrls.
                        pdfList.add("");
                    }
                    gridView.setAdapter(new imageadapter(Imagemain.this,imageUrls,pdfList));

                    loadingDialog.dismissAllowingStateLoss();
                }
                catch (Exception f)
                {
                    loadingDialog.dismissAllowingStateLoss();
                    Toast.makeText(Imagemain.this,"Data not found",Toast.LENGTH_SHORT).show();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingDialog.dismissAllowingStateLoss();
                Toast.makeText(Imagemain.this,""+error,Toast.LENGTH_SHORT).show();
            }
        })
        {
            @Override
            protected Map<String, String> getParams() {

                Map<String,String> map = new HashMap<>();
                // Concatenating with "" turns a null key into the text "null" rather than throwing
                // when the body is built.
                map.put("cat",""+categoryKey);


                return map;
            }
        };
        // 20000 ms timeout with no retries, so each load is sent once.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The activity is the tag, so cancelAll(this) in the loaders and in onDestroy matches only
        // this screen's requests.
        stringRequest.setTag(Imagemain.this);
        requestQueue.add(stringRequest);
    }

    /**
     * Matches loadImages apart from the endpoint and the "pdf" value read for each item. An item
     * without "pdf" throws, and then no partial list is bound.
     */
    public void loadPackages(final String categoryKey, String categoryName)
    {
        titleText.setText(categoryName);
        imageUrls = new ArrayList();
        pdfList = new ArrayList();
        requestQueue.cancelAll(Imagemain.this);
        if (loadingDialog != null) loadingDialog.dismissAllowingStateLoss();
        loadingDialog= new CatLoadingView();
        loadingDialog.show(getSupportFragmentManager(),"");
        StringRequest stringRequest=new StringRequest(Request.Method.POST, ServiceEndpoints.eventbazaarPackageImage, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    JSONArray jsonArray = new JSONObject(response).getJSONArray("Summary");

                    for (int i=0;i<jsonArray.length();i++)
                    {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        imageUrls.add(jsonObject1.getString("image_url"));
                        // Stores the item's "pdf" string at the same index as its image URL so the
                        // adapter can pair them.
                        pdfList.add(jsonObject1.getString("pdf"));
                    }
                    gridView.setAdapter(new imageadapter(Imagemain.this,imageUrls,pdfList));

                    loadingDialog.dismissAllowingStateLoss();
                }
                catch (Exception f)
                {
                    loadingDialog.dismissAllowingStateLoss();
                    Toast.makeText(Imagemain.this,"Data not found",Toast.LENGTH_SHORT).show();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingDialog.dismissAllowingStateLoss();
                Toast.makeText(Imagemain.this,""+error,Toast.LENGTH_SHORT).show();
            }
        })
        {
            @Override
            protected Map<String, String> getParams() {

                Map<String,String> map = new HashMap<>();
                // The category key is the only parameter, built the same way as in loadImages.
                map.put("cat",""+categoryKey);


                return map;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        stringRequest.setTag(Imagemain.this);
        requestQueue.add(stringRequest);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imagemain);
        requestQueue = Volley.newRequestQueue(this);
        gridView = findViewById(R.id.grid);
        titleText = findViewById(R.id.clickname);
        // Placeholder title; the load started below replaces it with the category name.
        titleText.setText("Photographers");

        Spinner spinner = findViewById(R.id.spinner8);

        // Any "type" other than "images" selects package mode, and the rest of onCreate is
        // duplicated for each branch.
        if (getIntent().getStringExtra("type").equals("images")) {

            homeMenu = findViewById(R.id.homemenu);
            imageMenu = findViewById(R.id.imagemenu);
            videoMenu = findViewById(R.id.videomenu);
            packageMenu = findViewById(R.id.packagemenu);

            // The active tab gets the highlight colors and the other three get the neutral ones.
            imageMenu.setBackgroundColor(Color.parseColor("#740514"));
            imageMenu.setTextColor(Color.WHITE);

            homeMenu.setBackgroundColor(Color.parseColor("#dadada"));
            homeMenu.setTextColor(Color.BLACK);

            packageMenu.setBackgroundColor(Color.parseColor("#dadada"));
            packageMenu.setTextColor(Color.BLACK);

            videoMenu.setBackgroundColor(Color.parseColor("#dadada"));
            videoMenu.setTextColor(Color.BLACK);

            try {
                // If reading the extras or starting the load throws, the key "23" with the name
                // "Photographers" is loaded instead.
                categoryId = getIntent().getStringExtra("id");
                loadImages(getIntent().getStringExtra("id"), getIntent().getStringExtra("name"));
            } catch (Exception f) {
                loadImages("23", "Photographers");
            }

            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    Intent intent = new Intent(Imagemain.this, SpecficImg.class);

                    // Passes every URL currently in the grid plus the tapped position as a string;
                    // for example, tapping the third cell sends "no" = "2".
                    intent.putCharSequenceArrayListExtra("img", imageUrls);
                    intent.putExtra("no", i + "");
                    startActivity(intent);
                }
            });

            homeMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Closes this screen and returns to the activity below it.
                    finish();
                }
            });

            videoMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    startActivity(new Intent(Imagemain.this, youtubevideo.class));
                    // The video screen is started and this one finished, so it does not stay on
                    // the back stack.
                    finish();

                }
            });

            packageMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Restarts this activity in package mode with key "23" and finishes the
                    // current one, so switching tabs does not stack copies.
                    Intent intent = new Intent(Imagemain.this, Imagemain.class);
                    intent.putExtra("type", "package");
                    intent.putExtra("id", "23");
                    intent.putExtra("name", "Photographers");
                    startActivity(intent);
                    finish();
                }
            });

            imageMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Even in image mode, tapping the image tab restarts the activity at
                    // "23"/"Photographers" and drops the category currently shown.
                    Intent intent = new Intent(Imagemain.this, Imagemain.class);
                    intent.putExtra("type", "images");
                    intent.putExtra("id", "23");
                    intent.putExtra("name", "Photographers");
                    startActivity(intent);
                    finish();
                }
            });

            tentLabel = findViewById(R.id.tent);
            arrowImage = findViewById(R.id.arrow);
            floristLabel = findViewById(R.id.florist);
            hotelLabel = findViewById(R.id.hotel);
            caterersLabel = findViewById(R.id.caterers);
            photographerLabel = findViewById(R.id.photographer);
            videographerLabel = findViewById(R.id.videographer);
            banquetLabel = findViewById(R.id.banquet);
            weddingBandLabel = findViewById(R.id.weddigband);

            // Each label reloads the grid in place with its own fixed key and title; no new
            // activity is started.
            tentLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    loadImages("25", "Tent");
                }
            });

            floristLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    loadImages("27", "Florist");
                }
            });

            hotelLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    loadImages("21", "Hotel");
                }
            });

            caterersLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    loadImages("22", "Caterers");
                }
            });

            photographerLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    loadImages("23", "Photographers");
                }
            });

            videographerLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    loadImages("24", "Videographers");
                }
            });

            banquetLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    loadImages("20", "Banquet Hall");
                }
            });

            weddingBandLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    loadImages("28", "Wedding Band");
                }
            });

            // Opens the full category list using the static lists held by MainActivity and passes
            // the current mode as "type", then finishes this screen.
            arrowImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(Imagemain.this, Seeallcategoryforimages.class);
                    intent.putCharSequenceArrayListExtra("id", MainActivity.categoryIdList);
                    intent.putCharSequenceArrayListExtra("name", MainActivity.categoryNameList);
                    intent.putExtra("type", "images");
                    startActivity(intent);
                    finish();
                }
            });
        }
        else
        {
            homeMenu = findViewById(R.id.homemenu);
            imageMenu = findViewById(R.id.imagemenu);
            videoMenu = findViewById(R.id.videomenu);
            packageMenu = findViewById(R.id.packagemenu);

            // Package mode highlights the package tab instead of the image tab.
            packageMenu.setBackgroundColor(Color.parseColor("#740514"));
            packageMenu.setTextColor(Color.WHITE);

            homeMenu.setBackgroundColor(Color.parseColor("#dadada"));
            homeMenu.setTextColor(Color.BLACK);

            imageMenu.setBackgroundColor(Color.parseColor("#dadada"));
            imageMenu.setTextColor(Color.BLACK);

            videoMenu.setBackgroundColor(Color.parseColor("#dadada"));
            videoMenu.setTextColor(Color.BLACK);

            try {
                categoryId = getIntent().getStringExtra("id");
                // Same fallback as image mode, but it calls loadPackages.
                loadPackages(getIntent().getStringExtra("id"), getIntent().getStringExtra("name"));
            } catch (Exception f) {
                loadPackages("23", "Photographers");
            }

            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    Intent intent = new Intent(Imagemain.this, SpecficImg.class);

                    // Package cells open SpecficImg with the image URLs and position only; pdfList
                    // is not passed.
                    intent.putCharSequenceArrayListExtra("img", imageUrls);
                    intent.putExtra("no", i + "");
                    startActivity(intent);
                }
            });

            homeMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });

            videoMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    startActivity(new Intent(Imagemain.this, youtubevideo.class));
                    finish();

                }
            });

            // The tab handlers match image mode, so both tabs restart this activity with
            // "23"/"Photographers" whichever mode is active.
            packageMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(Imagemain.this, Imagemain.class);
                    intent.putExtra("type", "package");
                    intent.putExtra("id", "23");
                    intent.putExtra("name", "Photographers");
                    startActivity(intent);
                    finish();
                }
            });

            imageMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(Imagemain.this, Imagemain.class);
                    intent.putExtra("type", "images");
                    intent.putExtra("id", "23");
                    intent.putExtra("name", "Photographers");
                    startActivity(intent);
                    finish();
                }
            });

            tentLabel = findViewById(R.id.tent);
            arrowImage = findViewById(R.id.arrow);
            floristLabel = findViewById(R.id.florist);
            hotelLabel = findViewById(R.id.hotel);
            caterersLabel = findViewById(R.id.caterers);
            photographerLabel = findViewById(R.id.photographer);
            videographerLabel = findViewById(R.id.videographer);
            banquetLabel = findViewById(R.id.banquet);
            weddingBandLabel = findViewById(R.id.weddigband);

            // In package mode the same labels and keys call loadPackages, so the grid stays in
            // package mode.
            tentLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    loadPackages("25", "Tent");
                }
            });

            floristLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    loadPackages("27", "Florist");
                }
            });

            hotelLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    loadPackages("21", "Hotel");
                }
            });

            caterersLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    loadPackages("22", "Caterers");
                }
            });

            photographerLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    loadPackages("23", "Photographers");
                }
            });

            videographerLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    loadPackages("24", "Videographers");
                }
            });

            banquetLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    loadPackages("20", "Banquet Hall");
                }
            });

            weddingBandLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    loadPackages("28", "Wedding Band");
                }
            });

            arrowImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(Imagemain.this, Seeallcategoryforimages.class);
                    intent.putCharSequenceArrayListExtra("id", MainActivity.categoryIdList);
                    intent.putCharSequenceArrayListExtra("name", MainActivity.categoryNameList);
                    // Passes "package" so the category list knows which mode it was opened from.
                    intent.putExtra("type", "package");
                    startActivity(intent);
                    finish();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Volley does not deliver responses for cancelled requests, so no pending load can update
        // views after this activity is destroyed.
        requestQueue.cancelAll(this);
    }
}
