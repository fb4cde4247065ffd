/*
 * Shows one listed service's details from intent extras, then fills in its gallery, offer banners,
 * price and reviews from form-encoded POST requests on one shared Volley queue. onCreate reads the
 * extras, starts the gallery request, wires every click handler, then starts the price and reviews
 * requests. The gallery's success callback calls loadOffers, so offers load only after the picture
 * response parses. Each request shows its own loading dialog and dismisses it on success, on a
 * parse failure or on a network error. Fields carry the parsed lists, the views and the banner
 * slide timer, which callbacks and onDestroy share.
 */
package com.event.frankfirt.eventbazar;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewAnimator;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import com.devsmart.android.ui.HorizontalListView;
import com.roger.catloadinglibrary.CatLoadingView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class ServiceDetail extends AppCompatActivity {

    /**
     * Opened in onCreate from the "login" preferences; only its "username" value is read, and it
     * is sent with the call-info request.
     */
    SharedPreferences loginPrefs;
    /**
     * loadCallInfo and loadReviews both assign contactLoader, so their callbacks dismiss whichever
     * dialog was created last.
     */
    CatLoadingView contactLoader, offersLoader;
    TextView titleText, addressText, descText, ratingText, offerText, priceText, quantityText;
    TextView callText, messageText, webText, phoneText1, phoneText2, phoneText3, locationText,bookmarkButton,shareButton;
    ImageView thumbView1, thumbView2, thumbView3, thumbView4, adView1, adView2, adView3, adView4, adView5;
    /**
     * serviceId is set from the "id" extra in onCreate before any request is queued. The other
     * values come from extras later in onCreate, and gps is replaced by the "gps" extra there.
     */
    String serviceId, serviceName, serviceAddress, serviceDesc, rating,gps="";
    /**
     * Both arrays come from splitting comma-separated extras. A String split always yields at
     * least one element, so index 0 exists, even if it is empty.
     */
    String phoneNumbers[], bannerPics[];
    CatLoadingView picsLoader, priceLoader;
    RecyclerView reviewList;
    RequestQueue requestQueue;
    /**
     * Filled by loadPics with ten URLs per response row in pic1..pic10 order. The same list backs
     * the gallery adapter and goes to the full-image screen.
     */
    ArrayList picUrls;
    HorizontalListView picList;
    /**
     * Each list gets one entry per offer row. Only index 0 of each list is shown.
     */
    ArrayList offer1Urls, offer2Urls, offer3Urls, offer4Urls, offer5Urls;
    ImageButton enquiryButton;
    Button callButton, feedbackButton;
    BookmarkDatabaseHelper bookmarkHelper;
    SQLiteDatabase database;
    Cursor cursor;
    ViewAnimator adAnimator;
    /**
     * The timer runs its task on its own thread. handler is created inside a Volley callback,
     * which runs on the main thread, so slideRunnable is posted back to the main thread where the
     * ViewAnimator may be changed.
     */
    Timer slideTimer;
    Handler handler;
    long slideDelay, slideInterval;
    Runnable slideRunnable;
    /**
     * Filled by loadReviews as parallel lists: the same index in each list describes one review.
     */
    ArrayList reviewerNames, ratings, reviewDates, reviewStatuses, reviewPics, messages;

    /**
     * Fetches the offer banner URLs for serviceId, loads the first row's five images, links four
     * banners to the "weblink" extra and starts the slideshow timer. Called only from the gallery
     * success callback.
     */
    public void loadOffers() {
        offersLoader = new CatLoadingView();
        offersLoader.show(getSupportFragmentManager(), "");
        // New lists on each call, so a repeat call does not append to earlier results.
        offer1Urls = new ArrayList();
        offer2Urls = new ArrayList();
        offer3Urls = new ArrayList();
        offer4Urls = new ArrayList();
        offer5Urls = new ArrayList();

        Request<String> stringRequest = new StringRequest(Request.Method.POST, ServiceEndpoints.advertismentSelect,
                                new Response.Listener<String>() {
                                    @Override
                                    public void onResponse(String response) {
                                        try {
                                            JSONObject jsonObject = new JSONObject(response);
                                            // A response without a "Summary" array throws here,
                                            // and the outer catch dismisses the dialog and skips
                                            // the banners and the timer.
                                            JSONArray jsonArray = jsonObject.getJSONArray("Summary");

                                            // Each row adds exactly one URL to each of the five
                                            // lists, so the lists always have equal length.
                                            for (int i = 0; i < jsonArray.length(); i++) {
                                                JSONObject c = jsonArray.getJSONObject(i);
                                                offer1Urls.add(c.getString("offer1"));
                                                offer2Urls.add(c.getString("offer2"));
                                                offer3Urls.add(c.getString("offer3"));
                                                offer4Urls.add(c.getString("offer4"));
                                                offer5Urls.add(c.getString("offer5"));
                                            }

                                            // The dialog is dismissed before the images load.
                                            // Picasso fetches them in the background and shows the
                                            // adholder drawable until each one arrives.
                                            offersLoader.dismiss();
                                            // Each banner sits in its own try, so an empty list
                                            // (get(0) throws) or a load that throws affects only
                                            // that banner while the others still load.
                                            try {
                                                RequestCreator requestCreator = Picasso.get().load(offer1Urls.get(0).toString());
                                                requestCreator.placeholder(R.drawable.adholder);
                                                requestCreator.into(adView1);
                                            } catch (Exception x) {
                                            }
                                            try {
                                                RequestCreator requestCreator = Picasso.get().load(offer2Urls.get(0).toString());
                                                requestCreator.placeholder(R.drawable.adholder);
                                                requestCreator.into(adView2);
                                            } catch (Exception x) {
                                            }
                                            try {
                                                RequestCreator requestCreator = Picasso.get().load(offer3Urls.get(0).toString());
                                                requestCreator.placeholder(R.drawable.adholder);
                                                requestCreator.into(adView3);
                                            } catch (Exception x) {
                                            }
                                            try {
                                                RequestCreator requestCreator = Picasso.get().load(offer4Urls.get(0).toString());
                                                requestCreator.placeholder(R.drawable.adholder);
                                                requestCreator.into(adView4);
                                            } catch (Exception x) {
                                            }
                                            try {
                                                RequestCreator requestCreator = Picasso.get().load(offer5Urls.get(0).toString());
                                                requestCreator.placeholder(R.drawable.adholder);
                                                requestCreator.into(adView5);
                                            } catch (Exception x) {
                                            }
                                            // The "weblink" extra is read when the banner is
                                            // clicked and opened with ACTION_VIEW, so any
                                            // installed handler, such as a browser, can show it.
                                            adView1.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getIntent().getStringExtra("weblink")));
                                                    startActivity(browserIntent);
                                                }
                                            });
                                            adView2.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getIntent().getStringExtra("weblink")));
                                                    startActivity(browserIntent);
                                                }
                                            });
                                            adView3.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getIntent().getStringExtra("weblink")));
                                                    startActivity(browserIntent);
                                                }
                                            });
                                            adView4.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getIntent().getStringExtra("weblink")));
                                                    startActivity(browserIntent);
                                                }
                                            });

                                            // rotate the ad banners periodically
                                            slideDelay = 4000;
                                            // With a 4000 ms delay and a 10000 ms interval, the
                                            // first showNext happens about 4 s after the response,
                                            // then about every 10 s (14 s, 24 s, and so on).
                                            // Timer.schedule uses fixed delay, so a late run
                                            // pushes the later ones back.
                                            slideInterval = 10000;
                                            handler = new Handler();
                                            // showNext moves the animator to its next child and
                                            // wraps from the last child to the first, so the
                                            // banners cycle without end.
                                            slideRunnable = new Runnable() {
                                                public void run() {
                                                    adAnimator.showNext();
                                                }
                                            };
                                            // The field keeps this Timer so onDestroy can cancel
                                            // it. Without that, the timer thread would keep
                                            // posting to a destroyed screen.
                                            slideTimer = new Timer();
                                            slideTimer.schedule(new TimerTask() {
                                                @Override
                                                public void run() {
                                                    // The TimerTask runs on the timer thread. It only
                                                    // posts slideRunnable, so the view change itself
                                                    // happens on the main thread.
                                                    handler.post(slideRunnable);
                                                }
                                            }, slideDelay,slideInterval);
                                        } catch (Exception x) {
                                            // Any JSON problem, such as a missing key in a row,
                                            // ends here quietly with no toast, and the banners
                                            // keep their layout images.
                                            offersLoader.dismiss();
                                        }
                                    }
                                },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // A network failure or an HTTP error status arrives here instead
                                // of in onResponse.
                                offersLoader.dismiss();
                                Toast.makeText(ServiceDetail.this, "Server Problem", Toast.LENGTH_SHORT).show();

                                }
                        }) {
            // Volley calls getParams when it builds the body, so it reads serviceId at send time.
            // The offer endpoint expects the key "id".
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("id", serviceId);
                return params;
            }
        };
        // 20000 ms timeout and 0 retries: a slow request fails once after about 20 s and is not
        // sent again.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    /**
     * Reports a call to the server with the service name and the stored username, then dials the
     * first phone number on any successful reply. The reply body is not read.
     */
    public void loadCallInfo() {
        contactLoader = new CatLoadingView();
        contactLoader.show(getSupportFragmentManager(), "");

        Request<String> stringRequest = new StringRequest(Request.Method.POST, ServiceEndpoints.callInfoEntry,
                                new Response.Listener<String>() {
                                    @Override
                                    public void onResponse(String response) {
                                        try {
                                            // The dialog is dismissed before the permission check,
                                            // because both the early return and the dial leave
                                            // this screen waiting on the user.
                                            contactLoader.dismiss();
                                            Intent intent = new Intent(Intent.ACTION_CALL);
                                            // Only the first number is dialled here. For "A,B" the
                                            // call goes to A.
                                            intent.setData(Uri.parse("tel:" + phoneNumbers[0]));

                                            // ACTION_CALL dials without confirmation and needs the
                                            // CALL_PHONE runtime permission, so it is checked
                                            // before startActivity.
                                            int permissionCheck = ContextCompat.checkSelfPermission(ServiceDetail.this, Manifest.permission.CALL_PHONE);

                                            // Without the permission, the system dialog is
                                            // requested with code 10 and nothing is dialled on
                                            // this press. A later press dials once the user grants
                                            // it.
                                            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {

                                                ActivityCompat.requestPermissions(ServiceDetail.this, new String[]{Manifest.permission.CALL_PHONE}, 10);
                                                return;
                                            }
                                            try {
                                                startActivity(intent);
                                            } catch (ActivityNotFoundException activityException) {
                                                Toast.makeText(getApplicationContext(), "yourActivity is not founded", Toast.LENGTH_SHORT).show();
                                            }
                                        } catch (Exception x) {
                                            // Any other exception in the success path dismisses
                                            // the dialog and shows the same toast text that the
                                            // reviews request uses.
                                            contactLoader.dismiss();
                                            Toast.makeText(ServiceDetail.this, "No review yet", Toast.LENGTH_SHORT).show();

                                        }
                                    }
                                },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                contactLoader.dismiss();
                                Toast.makeText(ServiceDetail.this, "Server Problem callinfo", Toast.LENGTH_SHORT).show();

                                }
                        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("servicename", serviceName);
                // If no username is stored under "username", an empty string is sent.
                params.put("username", loginPrefs.getString("username", ""));
                return params;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    /**
     * Fetches every review for serviceId and binds the six parallel lists to reviewList through
     * AdpReviewrecyler, using a vertical LinearLayoutManager.
     */
    void loadReviews() {
        contactLoader = new CatLoadingView();
        contactLoader.show(getSupportFragmentManager(), "");
        // New lists on each call keep earlier results from being appended to.
        ratings = new ArrayList();
        messages = new ArrayList();
        reviewPics = new ArrayList();
        reviewerNames = new ArrayList();
        reviewDates = new ArrayList();
        reviewStatuses = new ArrayList();


        Request<String> stringRequest = new StringRequest(Request.Method.POST, ServiceEndpoints.feedbackSelect,
                                new Response.Listener<String>() {
                                    @Override
                                    public void onResponse(String response) {
                                        try {

                                            JSONObject jsonObject = new JSONObject(response);
                                            JSONArray jsonArray = jsonObject.getJSONArray("Summary");

                                            // Every row adds one value to each of the six lists,
                                            // keeping them aligned by index. If one key is missing
                                            // from row i, that row throws partway, leaving the
                                            // lists uneven, and the catch below runs.
                                            for (int i = 0; i < jsonArray.length(); i++) {
                                                JSONObject c = jsonArray.getJSONObject(i);
                                                ratings.add(c.getString("feedback_rating"));
                                                messages.add(c.getString("feedback_message"));
                                                reviewPics.add(c.getString("reviewpic"));
                                                reviewerNames.add(c.getString("name"));
                                                reviewDates.add(c.getString("entrydate"));
                                                reviewStatuses.add(c.getString("status"));
                                            }
                                            contactLoader.dismiss();
                                            // The layout manager and adapter are set only after
                                            // all rows parse, so the list stays empty when parsing
                                            // fails.
                                            reviewList.setLayoutManager(new LinearLayoutManager(ServiceDetail.this, LinearLayoutManager.VERTICAL, false));
                                            reviewList.setAdapter(new AdpReviewrecyler(ServiceDetail.this, messages,
                                                    ratings, reviewPics, reviewerNames, reviewDates, reviewStatuses));
                                        } catch (Exception x) {
                                            // A reply with no "Summary" array, or with a bad row,
                                            // is reported as "No review yet".
                                            contactLoader.dismiss();
                                            Toast.makeText(ServiceDetail.this, "No review yet", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                contactLoader.dismiss();
                                Toast.makeText(ServiceDetail.this, "Server Problem EnquiryReport", Toast.LENGTH_SHORT).show();

                            }
                        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // The review and price endpoints take "serviceid", while the picture and offer
                // endpoints take "id".
                params.put("serviceid", serviceId);

                return params;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    /**
     * Builds the screen from intent extras. The extras "pic1", "number" and "weblink" must be
     * present: they are split or compared without null checks.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fullscreen flag is set before setContentView, so the layout is laid out without the
        // status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_service_detail);
        // One queue serves all four request types, and each one is added to it with add.
        requestQueue = Volley.newRequestQueue(ServiceDetail.this);

        titleText = (TextView) findViewById(R.id.textView2);
        loginPrefs = getSharedPreferences("login", MODE_PRIVATE);
        reviewList = (RecyclerView) findViewById(R.id.list);
        addressText = (TextView) findViewById(R.id.textView3);
        descText = (TextView) findViewById(R.id.textView4);
        ratingText = (TextView) findViewById(R.id.textView5);
        offerText = (TextView) findViewById(R.id.offers);
        locationText = (TextView) findViewById(R.id.location);
        priceText = (TextView) findViewById(R.id.txtprice);
        quantityText = (TextView) findViewById(R.id.txtqnty);
        callText = (TextView) findViewById(R.id.txtcall);
        messageText = (TextView) findViewById(R.id.txtmessage);
        webText = (TextView) findViewById(R.id.web);
        phoneText1 = (TextView) findViewById(R.id.number);
        phoneText2 = (TextView) findViewById(R.id.number2);
        phoneText3 = (TextView) findViewById(R.id.number3);
        // All three number views start hidden. Below, each is shown only if the split number array
        // has an entry at its index.
        phoneText1.setVisibility(View.GONE);
        phoneText2.setVisibility(View.GONE);
        phoneText3.setVisibility(View.GONE);
        // picList is looked up before loadPics because the gallery callback sets its adapter.
        // Volley callbacks run on the main thread after onCreate returns, so the views assigned
        // below are also ready by then.
        picList = (HorizontalListView) findViewById(R.id.hlistview);
        // The pictures' request reads serviceId when Volley sends it, which can be before the
        // extras below are read, so serviceId is set first.
        serviceId = getIntent().getStringExtra("id");
        loadPics();
        bookmarkButton = (TextView) findViewById(R.id.bookmark);
        shareButton=findViewById(R.id.share);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shared text combines the "name" and "address" extras with serviceId. It is
                // read at click time from the extras, not from the fields.
                String message="";
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Event Bazaar");
                message="Find "+getIntent().getStringExtra("name")+", "+getIntent().getStringExtra("address")+" on " +
                        "Event Bazaar. Please Checkout our details here http://listings.example/app?support="+serviceId;
                shareIntent.putExtra(Intent.EXTRA_TEXT,message);

                // resolveActivity returns null when no app accepts ACTION_SEND with text/plain.
                // The toast covers that case, so startActivity is never called without a receiver.
                if (shareIntent.resolveActivity(getPackageManager()) != null) {
                    startActivity(Intent.createChooser(shareIntent, "Share Using"));
                } else {
                    Toast.makeText(ServiceDetail.this,
                            "No apps found on your phone for using this function.",
                            Toast.LENGTH_SHORT).show();
                }
            }
        });

        enquiryButton = (ImageButton) findViewById(R.id.button);
        callButton = (Button) findViewById(R.id.button2);
        feedbackButton = (Button) findViewById(R.id.button3);
        thumbView1 = (ImageView) findViewById(R.id.b1);
        thumbView2 = (ImageView) findViewById(R.id.b2);
        thumbView3 = (ImageView) findViewById(R.id.b3);
        thumbView4 = (ImageView) findViewById(R.id.b4);
        adView1 = (ImageView) findViewById(R.id.b5);
        adView1 = (ImageView) findViewById(R.id.ad1);
        adView2 = (ImageView) findViewById(R.id.ad2);
        adView3 = (ImageView) findViewById(R.id.ad3);
        adView4 = (ImageView) findViewById(R.id.ad4);
        adView5 = (ImageView) findViewById(R.id.ad5);
        ViewAnimator vanim = (ViewAnimator) findViewById(R.id.vanim);
        adAnimator=(ViewAnimator)findViewById(R.id.vanim2);


        // "pic1" holds comma-separated image URLs. The thumbnails use the first four, and
        // bookmarking keeps up to four.
        bannerPics = getIntent().getStringExtra("pic1").split(",");
        serviceName = getIntent().getStringExtra("name");
        // serviceId is read again from the same "id" extra, so it keeps the value the picture
        // request already uses.
        serviceId = getIntent().getStringExtra("id");
        serviceAddress = getIntent().getStringExtra("address");
        serviceDesc = getIntent().getStringExtra("desc");
        rating = getIntent().getStringExtra("rating");
        gps = getIntent().getStringExtra("gps");

        // gps is read when the view is tapped, so the value from the extra is used even though it
        // is assigned in this method.
        locationText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The gps text goes straight into a google.navigation query, and setPackage limits
                // the intent to the Google Maps app.
                Uri gmmIntentUri = Uri.parse("google.navigation:q="+gps);
                Intent mapIntent = new Intent(Intent.ACTION_VIEW,gmmIntentUri);
                mapIntent.setPackage("com.google.android.apps.maps");
                startActivity(mapIntent);
            }
        });

        titleText.setText(serviceName);
        addressText.setText(serviceAddress);
        descText.setText(serviceDesc);
        // Concatenating with "" converts rating to text. A null rating shows as the word "null".
        ratingText.setText("" + rating);
        // Tapping the rating opens the Reviews screen for this service under the key "serviceid".
        ratingText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent reviewIntent = new Intent(ServiceDetail.this, Reviews.class);
                reviewIntent.putExtra("serviceid", serviceId);
                startActivity(reviewIntent);
            }
        });

        offerText.setText(getIntent().getStringExtra("offer"));

        // An empty "weblink" hides webText. Otherwise the text becomes an HTML anchor labelled
        // with the service name plus " Videos", and LinkMovementMethod makes that anchor respond
        // to taps.
        if (!getIntent().getStringExtra("weblink").equals("")) {
            webText.setText(Html.fromHtml("<a href=\"" + getIntent().getStringExtra("weblink") + "\">" + serviceName + " Videos</a>"));
            webText.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            webText.setVisibility(View.GONE);
        }
        // For a "number" extra of "A,B", the array has two entries: phoneText1 and phoneText2
        // show, and index 2 throws ArrayIndexOutOfBoundsException, which is caught, so phoneText3
        // stays hidden.
        phoneNumbers = getIntent().getStringExtra("number").split(",");
        try {
            phoneText1.setText(phoneNumbers[0]);
            phoneText1.setVisibility(View.VISIBLE);

        } catch (Exception exe) {
        }
        // Dials phoneNumbers[0] directly, without the call-info request that callButton sends. The
        // permission handling matches loadCallInfo's, and a hidden view takes no taps.
        phoneText1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:" + phoneNumbers[0]));

                int permissionCheck = ContextCompat.checkSelfPermission(ServiceDetail.this, Manifest.permission.CALL_PHONE);

                if (permissionCheck != PackageManager.PERMISSION_GRANTED) {

                    ActivityCompat.requestPermissions(ServiceDetail.this, new String[]{Manifest.permission.CALL_PHONE}, 10);
                    return;
                }
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException activityException) {
                    Toast.makeText(getApplicationContext(), "yourActivity is not founded", Toast.LENGTH_SHORT).show();

                }
            }
        });
        // Shown only when the number extra holds at least two comma-separated entries.
        try {
            phoneText2.setText(phoneNumbers[1]);
            phoneText2.setVisibility(View.VISIBLE);

        } catch (Exception exe) {
        }
        // Dials the second number with the same permission check and request code 10.
        phoneText2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:" + phoneNumbers[1]));

                int permissionCheck = ContextCompat.checkSelfPermission(ServiceDetail.this, Manifest.permission.CALL_PHONE);

                if (permissionCheck != PackageManager.PERMISSION_GRANTED) {

                    ActivityCompat.requestPermissions(ServiceDetail.this, new String[]{Manifest.permission.CALL_PHONE}, 10);
                    return;
                }
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException activityException) {
                    Toast.makeText(getApplicationContext(), "yourActivity is not founded", Toast.LENGTH_SHORT).show();

                }
            }
        });
        // Shown only when the number extra holds at least three entries.
        try {
            phoneText3.setText(phoneNumbers[2]);
            phoneText3.setVisibility(View.VISIBLE);

        } catch (Exception exe) {
        }
        // Dials the third number the same way as the other two.
        phoneText3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:" + phoneNumbers[2]));

                int permissionCheck = ContextCompat.checkSelfPermission(ServiceDetail.this, Manifest.permission.CALL_PHONE);

                if (permissionCheck != PackageManager.PERMISSION_GRANTED) {

                    ActivityCompat.requestPermissions(ServiceDetail.this, new String[]{Manifest.permission.CALL_PHONE}, 10);
                    return;
                }
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException activityException) {
                    Toast.makeText(getApplicationContext(), "yourActivity is not founded", Toast.LENGTH_SHORT).show();

                }
            }
        });

        // Each tap opens the bookmark database, scans every stored id for serviceId, and inserts a
        // bookmark only if no id matches, so repeated taps store at most one row per service id.
        bookmarkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bookmarkHelper=new BookmarkDatabaseHelper(ServiceDetail.this);
                database=bookmarkHelper.getReadableDatabase();
                // look for this service among the stored bookmarks
                boolean flag = false;
                // All ids are fetched and compared in Java rather than filtered in SQL, so the
                // loop visits every stored bookmark.
                cursor = database.rawQuery("SELECT id FROM bookmark", null);
                if(cursor.moveToFirst()){
                    do {
                        // flag becomes true on any match and stays true, even if more rows follow.
                        if(cursor.getString(0).equals(serviceId)){
                            flag=true;
                        }
                    }while (cursor.moveToNext());
                }
                String text = "";
                if(flag){
                    text="Allready Bookmarked";
                }else {
                    // Up to four banner URLs are joined back with commas.
                    bookmarkHelper.insertBookmark(serviceId, serviceName,
                            TextUtils.join(",", Arrays.asList(bannerPics).subList(0, Math.min(4, bannerPics.length))),serviceAddress,
                            serviceDesc,rating,getIntent().getStringExtra("offer"), getIntent().getStringExtra("weblink"),
                            getIntent().getStringExtra("number"));
                    // For six banner URLs, the bookmark keeps the first four. For two, it keeps
                    // both, because Math.min caps the subList end at the array length.
                    text = "This page is bookmarked";
                }
                // The same toast reports either outcome, so the user sees a message on every tap.
                Toast.makeText(ServiceDetail.this, text, Toast.LENGTH_SHORT).show();
                    }
        });


        // Each thumbnail has its own try. An index past the end of bannerPics throws before
        // Picasso is called, so that thumbnail keeps what the layout gave it, and later thumbnails
        // are still attempted.
        try {
            RequestCreator requestCreator = Picasso.get().load(bannerPics[0]);
            requestCreator.placeholder(R.drawable.smallbannerbackground22);
            requestCreator.into(thumbView1);
        } catch (Exception x) {
        }
        try {
            RequestCreator requestCreator = Picasso.get().load(bannerPics[1]);
            requestCreator.placeholder(R.drawable.smallbannerbackground22);
            requestCreator.into(thumbView2);
        } catch (Exception x) {
        }
        try {
            RequestCreator requestCreator = Picasso.get().load(bannerPics[2]);
            requestCreator.placeholder(R.drawable.smallbannerbackground22);
            requestCreator.into(thumbView3);
        } catch (Exception x) {
        }
        try {
            RequestCreator requestCreator = Picasso.get().load(bannerPics[3]);
            requestCreator.placeholder(R.drawable.smallbannerbackground22);
            requestCreator.into(thumbView4);
        } catch (Exception x) {
        }

        // Opens EnquiryForm with the service id and name. messageText below starts the same screen
        // with the same extras.
        enquiryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent enquiryIntent = new Intent(ServiceDetail.this, EnquiryForm.class);
                enquiryIntent.putExtra("id", serviceId);
                enquiryIntent.putExtra("servicename", serviceName);
                startActivity(enquiryIntent);
            }
        });
        // The questions an admin saved for this service, answered as an enquiry.
        findViewById(R.id.questions).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent questionIntent = new Intent(ServiceDetail.this, QuestionEnquiry.class);
                questionIntent.putExtra("id", serviceId);
                startActivity(questionIntent);
            }
        });
        // A second entry point to the same enquiry form as enquiryButton.
        messageText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent enquiryIntent = new Intent(ServiceDetail.this, EnquiryForm.class);
                enquiryIntent.putExtra("id", serviceId);
                enquiryIntent.putExtra("servicename", serviceName);
                startActivity(enquiryIntent);
            }
        });
        // callButton and callText both go through loadCallInfo, so the server hears of the call
        // before dialling.
        callButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadCallInfo();
            }
        });
        callText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadCallInfo();
            }
        });
        // Opens the feedback screen keyed by "id". This differs from the Reviews screen, which
        // gets "serviceid".
        feedbackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent reviewIntent = new Intent(ServiceDetail.this, feedback.class);
                reviewIntent.putExtra("id", serviceId);
                startActivity(reviewIntent);
            }
        });

        // Price and reviews are queued after the pictures request. Volley can run them at the same
        // time, so their responses and dialogs may finish in any order.
        loadPrice();
        loadReviews();


    }
    /**
     * Fetches the gallery image URLs for serviceId, fills picList, makes each item open SpecficImg
     * at its position, then starts loadOffers.
     */
    public void loadPics() {
        picsLoader = new CatLoadingView();
        picsLoader.show(getSupportFragmentManager(), "");
        // A new list on each call, so gallery positions always match this response.
        picUrls = new ArrayList();

        Request<String> stringRequest = new StringRequest(Request.Method.POST, ServiceEndpoints.servicesImage,
                                new Response.Listener<String>() {
                                    @Override
                                    public void onResponse(String response) {
                                        try {
                                            JSONObject jsonObject = new JSONObject(response);
                                            JSONArray jsonArray = jsonObject.getJSONArray("Summary");

                                            // Each row adds ten URLs, so with two rows the list
                                            // holds 20 entries and the second row's pic1 sits at
                                            // index 10. An empty slot still takes a position.
                                            for (int i = 0; i < jsonArray.length(); i++) {

                                                JSONObject c = jsonArray.getJSONObject(i);
                                                picUrls.add(c.getString("pic1"));
                                                picUrls.add(c.getString("pic2"));
                                                picUrls.add(c.getString("pic3"));
                                                picUrls.add(c.getString("pic4"));
                                                picUrls.add(c.getString("pic5"));
                                                picUrls.add(c.getString("pic6"));
                                                picUrls.add(c.getString("pic7"));
                                                picUrls.add(c.getString("pic8"));
                                                picUrls.add(c.getString("pic9"));
                                                picUrls.add(c.getString("pic10"));
                                            }
                                            // The dialog is dismissed before the adapter is set. A
                                            // parse failure before this point skips both the
                                            // gallery and the offers request.
                                            picsLoader.dismiss();
                                            picList.setAdapter(new horizontalimageview2(ServiceDetail.this, picUrls));
                                            picList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                                @Override
                                                public void onItemClick(AdapterView<?> parent, View view,
                                                                        int position, long id) {
                                                    Intent intent = new Intent(ServiceDetail.this, SpecficImg.class);
                                                    // The whole URL list goes with the tapped position,
                                                    // so the full-image screen can page through every
                                                    // picture.
                                                    intent.putCharSequenceArrayListExtra("img", picUrls);
                                                    // The position travels as a String extra under "no",
                                                    // not as an int.
                                                    intent.putExtra("no", "" + position);
                                                    startActivity(intent);
                                                }
                                            });
                                            // Offers are requested only after the gallery parses,
                                            // so a gallery failure means no banners and no slide
                                            // timer.
                                            loadOffers();
                                        } catch (Exception x) {
                                            picsLoader.dismiss();
                                        }
                                    }
                                },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // On a network error, offers are not requested either, because
                                // loadOffers runs only from the success path.
                                picsLoader.dismiss();
                                Toast.makeText(ServiceDetail.this, "Server Problem City", Toast.LENGTH_SHORT).show();

                                }
                        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("id", serviceId);
                return params;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }
    /**
     * Fetches the price and quantity for serviceId and shows only the first row of the reply.
     */
    public void loadPrice() {
        priceLoader = new CatLoadingView();
        priceLoader.show(getSupportFragmentManager(), "");

        Request<String> stringRequest = new StringRequest(Request.Method.POST, ServiceEndpoints.servicesPrice,
                                new Response.Listener<String>() {
                                    @Override
                                    public void onResponse(String response) {
                                        try {
                                            JSONObject jsonObject = new JSONObject(response);
                                            JSONArray jsonArray = jsonObject.getJSONArray("Summary");
                                            // For price "500" and quantity "plate", the views read
                                            // "₹500" and "/plate". An empty "Summary" array makes
                                            // getJSONObject(0) throw, so both views keep their
                                            // layout text.
                                            priceText.setText("₹" + jsonArray.getJSONObject(0).getString("price"));
                                            quantityText.setText("/" + jsonArray.getJSONObject(0).getString("quantity"));
                                            // Dismissed only after both views are set. A JSON
                                            // error reaches the catch, which dismisses it instead.
                                            priceLoader.dismiss();
                                        } catch (Exception x) {
                                            priceLoader.dismiss();
                                        }
                                    }
                                },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                priceLoader.dismiss();
                                Toast.makeText(ServiceDetail.this, "Server Problem Price", Toast.LENGTH_SHORT).show();

                                }
                        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // Uses the "serviceid" key, the same key as the reviews request.
                params.put("serviceid", serviceId);
                return params;
            }
        };
        // Same single 20 s attempt as the other requests.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    // The offer slides stop with the screen.
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // slideTimer stays null when the offers response never parsed, because the timer is
        // created only in that success path.
        if (slideTimer != null) {
            slideTimer.cancel();
        }
    }
}
