/*
 * Lets a user browse, add, edit and delete service records on a server through a chain of Volley
 * POST requests, each of which parses a JSON object's "Summary" array. onCreate loads the cities.
 * A city pick loads its areas, an area pick loads the categories, and a category pick loads the
 * services, because each load's success handler installs the selection listener that starts the
 * next one. The services fill parallel lists shown in a horizontal list, and tapping a row copies
 * it into the form, stores its id in selectedServiceId and reveals delete. Submit posts the form
 * with ids looked up by spinner position, that row id, and pictures that onActivityResult turns
 * into Base64 JPEG text.
 */
package com.event.frankfirt.eventbazar;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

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

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Servicentry extends AppCompatActivity {
    /**
     * One queue, made in onCreate, carries every request; Volley delivers responses and errors on
     * the main thread, so the callbacks touch views and fields directly.
     */
    RequestQueue requestQueue;
    LocationManager locationManager;
    /**
     * Holds "latitude,longitude" of the last network fix once onCreate has geocoded it, and stays
     * empty otherwise.
     */
    String currentLocation = "";
    Location lastLocation;
    Button deleteButton;
    /**
     * priceField and quantityField are sent on submit but are never filled from a tapped row,
     * because loadServices reads no price or quantity from the response.
     */
    EditText nameField, addressField, descriptionField, positionField, numberField, offerField, weblinkField, gpsField, priceField, quantityField;
    /**
     * Id of the row last tapped in the service list, sent as "id" by submit and delete; it is
     * empty before any tap and after every successful submit.
     */
    String selectedServiceId = "";
    /**
     * Parallel lists filled by loadServices: index i in each refers to the i-th object of the
     * response, and the horizontal list's positions use the same index. All are replaced by empty
     * lists as soon as loadServices starts, before its response arrives.
     */
    ArrayList pic1List, pic2List, pic3List, pic4List, serviceIds, serviceCityNames, serviceLocationNames, detailDescriptions, addresses, serviceCategoryIds, positions, offers, weblinks, numbers, serviceNames, serviceDescriptions, gpsLocations;
    HorizontalListView serviceList;
    horizontallistadapter serviceAdapter;
    ImageView imageView;
    Button submitButton;
    Bitmap selectedBitmap;
    /**
     * Base64 JPEG text in which each picked picture is followed by a comma, so two pictures give
     * "A,B,". It is sent as pic1 and reset after a successful submit.
     */
    String encodedPictures = "";
    Spinner citySpinner, areaSpinner, categorySpinner;
    /**
     * Ids and names are filled together from one response, so position p of a spinner whose
     * adapter was built from a names list matches the id at p in the ids list filled beside it.
     */
    ArrayList cityNames, cityIds, locationNames, locationIds, categoryIds, categoryNames;
    /**
     * Each loading view is replaced by a new one for every request it covers; submit and delete
     * share actionProgress.
     */
    CatLoadingView cityProgress, locationProgress, categoryProgress, serviceProgress, actionProgress;

    /**
     * Posts the selected city's name and fills the area spinner from location_id and location_name
     * pairs. Its listener makes each area selection call loadCategories, which carries the chain
     * on down to the services.
     */
    public void loadLocations() {
        locationIds = new ArrayList();
        locationNames = new ArrayList();
        // A new loading view is created for each request, and dismiss is called on it on the success
        // path, on a parse failure and on a network error alike.
        locationProgress = new CatLoadingView();
        locationProgress.show(getSupportFragmentManager(), "");
        Request<String> req = new StringRequest(Request.Method.POST, ServiceEndpoints.area, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A response without a "Summary" array, or an element without one of the keys,
                    // throws into the catch below. The spinner then keeps its previous adapter,
                    // while locationIds and locationNames already point to the new, partly filled
                    // lists.
                    JSONArray jsonArray = jsonObject.getJSONArray("Summary");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject child = jsonArray.getJSONObject(i);
                        locationIds.add(child.getString("location_id"));
                        locationNames.add(child.getString("location_name"));
                    }
                    ArrayAdapter areaNameAdapter = new ArrayAdapter(Servicentry.this, R.layout.dspinner, locationNames);
                    areaSpinner.setAdapter(areaNameAdapter);
                    locationProgress.dismiss();
                    // The listener is set after setAdapter, and the spinner's first layout selects
                    // position 0 and reports it here. Filling the areas therefore also loads the
                    // categories for the first area without a tap.
                    areaSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            loadCategories();
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });
                } catch (Exception e) {
                    locationProgress.dismiss();
                    Toast.makeText(Servicentry.this, "" + e, Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                locationProgress.dismiss();
                Toast.makeText(Servicentry.this, "" + error, Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // getSelectedItem returns the name string from locationNames' sibling list
                // cityNames, so the server receives the city's name, not its id; it is read when
                // Volley builds the request body.
                params.put("city", citySpinner.getSelectedItem().toString());
                return params;
            }
        };
        // A 20 second timeout with zero retries, so a slow POST fails once instead of being sent
        // again; every request in this activity uses the same policy.
        req.setRetryPolicy(new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(req);
    }

    /**
     * Fills the category spinner from id and category_name pairs. This request overrides no
     * getParams, so it names no city or area, and the list is the same whatever was picked above.
     */
    public void loadCategories() {
        categoryIds = new ArrayList();
        categoryNames = new ArrayList();
        categoryProgress = new CatLoadingView();
        categoryProgress.show(getSupportFragmentManager(), "");
        Request<String> req = new StringRequest(Request.Method.POST, ServiceEndpoints.category, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArray = jsonObject.getJSONArray("Summary");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject child = jsonArray.getJSONObject(i);
                        categoryIds.add(child.getString("id"));
                        categoryNames.add(child.getString("category_name"));
                    }
                    ArrayAdapter categoryNameAdapter = new ArrayAdapter(Servicentry.this, R.layout.dspinner, categoryNames);
                    categorySpinner.setAdapter(categoryNameAdapter);
                    categoryProgress.dismiss();
                    // As with the areas, the first layout's selection of position 0 calls
                    // loadServices, and every later category pick calls it again.
                    categorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            loadServices();
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });
                } catch (Exception e) {
                    categoryProgress.dismiss();
                    Toast.makeText(Servicentry.this, "" + e, Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                categoryProgress.dismiss();
                Toast.makeText(Servicentry.this, "" + error, Toast.LENGTH_SHORT).show();
            }
        });
        req.setRetryPolicy(new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(req);
    }

    /**
     * Starts the chain. It is called once from onCreate, fills the city spinner from city_id and
     * name pairs, and makes each city selection call loadLocations.
     */
    public void loadCities() {
        cityIds = new ArrayList();
        cityNames = new ArrayList();
        cityProgress = new CatLoadingView();
        cityProgress.show(getSupportFragmentManager(), "");
        Request<String> req = new StringRequest(Request.Method.POST, ServiceEndpoints.city, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArray = jsonObject.getJSONArray("Summary");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject child = jsonArray.getJSONObject(i);
                        cityIds.add(child.getString("city_id"));
                        cityNames.add(child.getString("name"));
                    }
                    ArrayAdapter cityNameAdapter = new ArrayAdapter(Servicentry.this, R.layout.dspinner, cityNames);
                    citySpinner.setAdapter(cityNameAdapter);
                    cityProgress.dismiss();

                    citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            loadLocations();
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });
                } catch (Exception e) {
                    // A parse failure here only dismisses the loading view, and the toast appears
                    // only if that dismiss itself throws. A bad city response therefore leaves the
                    // spinner without an adapter and without a message.
                    try {
                        cityProgress.dismiss();
                    } catch (Exception e2) {
                        cityProgress.dismiss();
                        Toast.makeText(Servicentry.this, "" + e2, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                cityProgress.dismiss();
                Toast.makeText(Servicentry.this, "" + error, Toast.LENGTH_SHORT).show();
            }
        });
        req.setRetryPolicy(new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(req);
    }

    /**
     * Posts the selected city, area and category names and rebuilds the service lists from the
     * response. The horizontal list shows pic1, service_name and description for each row, and its
     * click listener copies a row into the form and switches the screen to edit mode.
     */
    public void loadServices() {
        pic1List = new ArrayList();
        pic2List = new ArrayList();
        pic3List = new ArrayList();
        pic4List = new ArrayList();
        serviceIds = new ArrayList();
        serviceCityNames = new ArrayList();
        serviceLocationNames = new ArrayList();
        detailDescriptions = new ArrayList();
        addresses = new ArrayList();
        serviceCategoryIds = new ArrayList();
        positions = new ArrayList();
        offers = new ArrayList();
        weblinks = new ArrayList();
        numbers = new ArrayList();
        serviceNames = new ArrayList();
        serviceDescriptions = new ArrayList();
        gpsLocations = new ArrayList();
        serviceProgress = new CatLoadingView();
        serviceProgress.show(getSupportFragmentManager(), "");
        Request<String> req = new StringRequest(Request.Method.POST, ServiceEndpoints.servicesForAdmin, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArray = jsonObject.getJSONArray("Summary");
                    // Every key is read with getString, so one object that lacks a key stops the
                    // loop at that key. The lists filled before that key then hold one entry more
                    // than the lists after it.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject child = jsonArray.getJSONObject(i);
                        serviceNames.add(child.getString("service_name"));
                        serviceDescriptions.add(child.getString("description"));
                        pic1List.add(child.getString("pic1"));
                        pic2List.add(child.getString("pic2"));
                        pic3List.add(child.getString("pic3"));
                        pic4List.add(child.getString("pic4"));
                        serviceIds.add(child.getString("id"));
                        serviceCityNames.add(child.getString("name"));
                        serviceLocationNames.add(child.getString("location_name"));
                        // description is stored twice: serviceDescriptions feeds the row caption
                        // and detailDescriptions feeds the form's description field.
                        detailDescriptions.add(child.getString("description"));
                        addresses.add(child.getString("address"));
                        serviceCategoryIds.add(child.getString("category_id"));
                        positions.add(child.getString("position"));
                        offers.add(child.getString("offer"));
                        weblinks.add(child.getString("weblink"));
                        numbers.add(child.getString("number"));
                        gpsLocations.add(child.getString("gps_location"));
                    }
                    serviceProgress.dismiss();
                    // The adapter receives pic1List, serviceNames and serviceDescriptions, so row
                    // p shows entry p of each.
                    serviceAdapter = new horizontallistadapter(Servicentry.this, pic1List, serviceNames, serviceDescriptions);
                    serviceList.setAdapter(serviceAdapter);
                    serviceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // selectedServiceId is cleared first and set again only after the text
                            // fields and two of the spinners have been filled from this row.
                            selectedServiceId = "";
                            nameField.setText(serviceNames.get(position).toString());
                            addressField.setText(addresses.get(position).toString());
                            descriptionField.setText(detailDescriptions.get(position).toString());
                            positionField.setText(positions.get(position).toString());
                            numberField.setText(numbers.get(position).toString());
                            offerField.setText(offers.get(position).toString());
                            weblinkField.setText(weblinks.get(position).toString());
                            // The category is matched by id in categoryIds, but area and city are
                            // matched by name in locationNames and cityNames; indexOf gives -1
                            // when the value is absent from the loaded list. A setSelection that
                            // moves a spinner to a new position reaches that spinner's listener,
                            // which starts the next load in the chain.
                            categorySpinner.setSelection(categoryIds.indexOf(serviceCategoryIds.get(position).toString()));
                            areaSpinner.setSelection(locationNames.indexOf(serviceLocationNames.get(position).toString()));
                            selectedServiceId = serviceIds.get(position).toString();
                            gpsField.setText(gpsLocations.get(position).toString());
                            citySpinner.setSelection(cityNames.indexOf(serviceCityNames.get(position).toString()));
                            try {
                                // Picasso loads the row's first picture URL into the shared
                                // preview and shows the placeholder until it arrives; any
                                // exception thrown while building the request is ignored.
                                RequestCreator picasso = Picasso.get().load(pic1List.get(position).toString());
                                picasso.placeholder(R.drawable.smallbannerbackground22);
                                picasso.into(imageView);
                            } catch (Exception e) {
                            }
                            // Edit mode: the submit button reads "Update" and delete becomes
                            // visible; submit's success handler toggles the text again.
                            submitButton.setText("Update");
                            deleteButton.setVisibility(View.VISIBLE);
                        }
                    });
                } catch (Exception e) {
                    serviceProgress.dismiss();
                    // A parse failure still rebuilds the list from whatever was parsed, so a
                    // response without "Summary" empties the list instead of keeping the previous
                    // rows.
                    serviceAdapter = new horizontallistadapter(Servicentry.this, pic1List, serviceNames, serviceDescriptions);
                    serviceList.setAdapter(serviceAdapter);
                    Toast.makeText(Servicentry.this, "Data Not Found", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                serviceProgress.dismiss();
                Toast.makeText(Servicentry.this, "Server Problem Area", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // All three values are the display names held by the spinners' adapters, read when
                // Volley builds the body.
                params.put("city", citySpinner.getSelectedItem().toString());
                params.put("area", areaSpinner.getSelectedItem().toString());
                params.put("category", categorySpinner.getSelectedItem().toString());
                return params;
            }
        };
        req.setRetryPolicy(new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(req);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                if (requestCode == 1) {
                    // Cleared only for a new pick, so cancelling the picker keeps the pictures
                    // chosen earlier.
                    if (resultCode == Activity.RESULT_OK) {
                        encodedPictures = "";
                        ArrayList mArrayUri = new ArrayList();
                        // getClipData exists from Jelly Bean onwards. Below that level the result
                        // is dropped, and encodedPictures stays empty because it was cleared
                        // above.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            if (data.getClipData() != null) {
                                ClipData mClipData = data.getClipData();
                                Uri uri;
                                // Every returned item is encoded. A file that cannot be opened or
                                // decoded is skipped without a message, so the encoded string can
                                // hold fewer images than were picked.
                                for (int i = 0; i < mClipData.getItemCount(); i++) {
                                    ClipData.Item item = mClipData.getItemAt(i);
                                    uri = item.getUri();
                                    mArrayUri.add(uri);
                                    try {
                                        selectedBitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(uri));
                                        if (selectedBitmap == null) throw new FileNotFoundException("Not a picture: " + uri);
                                        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                                        // Each picture is re-encoded as JPEG at quality 30 of 100,
                                        // whatever its source format, which keeps the posted text
                                        // short; Base64.DEFAULT also inserts line breaks into the
                                        // text.
                                        selectedBitmap.compress(Bitmap.CompressFormat.JPEG, 30, byteArrayOutputStream);
                                        byte[] byteArrayImage = byteArrayOutputStream.toByteArray();
                                        // pictures are sent as comma-separated Base64 JPEGs
                                        encodedPictures += Base64.encodeToString(byteArrayImage, Base64.DEFAULT) + ",";
                                    } catch (FileNotFoundException e) {
                                    }
                                }
                                try {
                                    // The preview shows the first URI, decoded again at full size.
                                    // An empty ClipData makes get(0) throw, and the preview is
                                    // then left unchanged.
                                    selectedBitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream((Uri) mArrayUri.get(0)));
                                    imageView.setImageBitmap(selectedBitmap);
                                } catch (Exception e) {
                                }
                            } else if (data.getData() != null) {
                                // A single pick may come back as the data URI alone, without
                                // ClipData: it is encoded and shown as each ClipData pick is.
                                try {
                                    selectedBitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(data.getData()));
                                    if (selectedBitmap == null) throw new FileNotFoundException("Not a picture: " + data.getData());
                                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                                    selectedBitmap.compress(Bitmap.CompressFormat.JPEG, 30, byteArrayOutputStream);
                                    encodedPictures += Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT) + ",";
                                    imageView.setImageBitmap(selectedBitmap);
                                } catch (FileNotFoundException e) {
                                }
                            }
                        }
                    }
                    break;
                }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_servicentry);
        imageView = (ImageView) findViewById(R.id.imageView5);
        nameField = (EditText) findViewById(R.id.name);
        positionField = (EditText) findViewById(R.id.position);
        numberField = (EditText) findViewById(R.id.number);
        offerField = (EditText) findViewById(R.id.offers);
        weblinkField = (EditText) findViewById(R.id.weblink);
        gpsField = (EditText) findViewById(R.id.gps);
        quantityField = (EditText) findViewById(R.id.qnty);
        priceField = (EditText) findViewById(R.id.price);
        addressField = (EditText) findViewById(R.id.address);
        descriptionField = (EditText) findViewById(R.id.description);
        submitButton = (Button) findViewById(R.id.submit);
        deleteButton = (Button) findViewById(R.id.delete);
        citySpinner = (Spinner) findViewById(R.id.spinner);
        areaSpinner = (Spinner) findViewById(R.id.spinner2);
        categorySpinner = (Spinner) findViewById(R.id.spinner3);
        serviceList = (HorizontalListView) findViewById(R.id.hlistview);
        requestQueue = Volley.newRequestQueue(Servicentry.this);

        loadCities();
        // Tapping the preview opens the picker; its result arrives in onActivityResult with
        // request code 1.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setType("image/*");
                // Multiple selection is requested, and onActivityResult reads the picks from
                // ClipData, or a single pick from the data URI.
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                intent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(Intent.createChooser(intent, "Select Picture"), 1);
            }
        });

        // Delete stays hidden until a service row is tapped, and it is hidden again after a delete
        // succeeds.
        deleteButton.setVisibility(View.GONE);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alert = new AlertDialog.Builder(Servicentry.this);
                alert.setTitle("Are you want to delete");
                // Only Yes sends the request; No just closes the dialog.
                alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        actionProgress = new CatLoadingView();
                        actionProgress.show(getSupportFragmentManager(), "");
                        Request<String> req = new StringRequest(Request.Method.POST, ServiceEndpoints.serviceDelete, new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {

                                // Any response body counts as success: the screen reports the
                                // deletion, hides delete and reloads the services for the current
                                // spinners. The form fields, the button text and selectedServiceId
                                // are left as they were.
                                actionProgress.dismiss();
                                Toast.makeText(Servicentry.this, "Record Deleted", Toast.LENGTH_SHORT).show();
                                deleteButton.setVisibility(View.GONE);
                                loadServices();
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                actionProgress.dismiss();
                                Toast.makeText(Servicentry.this, "Server Problem Category", Toast.LENGTH_SHORT).show();
                            }
                        }) {
                            @Override
                            protected Map<String, String> getParams() {
                                Map<String, String> params = new HashMap<String, String>();
                                // The picked row's id, and the current text of the name field for
                                // a form whose id was cleared by a save.
                                params.put("name", nameField.getText().toString());
                                params.put("id", selectedServiceId);
                                return params;
                            }
                        };
                        req.setRetryPolicy(new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                        requestQueue.add(req);
                    }
                });
                alert.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Canceled.
                    }
                });
                alert.show();
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fields are checked in this order: name, address, description, price, quantity.
                // The first empty one gets a toast and focus, and nothing is sent. The other
                // fields may be empty, and text is compared to "" as typed, so a value of spaces
                // passes.
                if (nameField.getText().toString().equals("")) {
                    Toast.makeText(Servicentry.this, "Please enter name", Toast.LENGTH_SHORT).show();
                    nameField.requestFocus();
                } else if (addressField.getText().toString().equals("")) {
                    Toast.makeText(Servicentry.this, "Please enter address", Toast.LENGTH_SHORT).show();
                    addressField.requestFocus();
                } else if (descriptionField.getText().toString().equals("")) {
                    Toast.makeText(Servicentry.this, "Please enter Description", Toast.LENGTH_SHORT).show();
                    descriptionField.requestFocus();
                } else if (priceField.getText().toString().equals("")) {
                    Toast.makeText(Servicentry.this, "Please enter price", Toast.LENGTH_SHORT).show();
                    priceField.requestFocus();
                } else if (quantityField.getText().toString().equals("")) {
                    Toast.makeText(Servicentry.this, "Please enter Quantity", Toast.LENGTH_SHORT).show();
                    quantityField.requestFocus();
                } else {
                    actionProgress = new CatLoadingView();
                    actionProgress.show(getSupportFragmentManager(), "");
                    Request<String> req = new StringRequest(Request.Method.POST, ServiceEndpoints.servicesEntry, new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                // Any response body is treated as success and reported as "Record
                                // Inserted", whether the row was added or updated.
                                Toast.makeText(Servicentry.this, "Record Inserted", Toast.LENGTH_SHORT).show();
                                // loadServices is queued before the dismiss below and shows its
                                // own loading view.
                                loadServices();
                                actionProgress.dismiss();
                                // Text equal to "submit" in any case becomes "Update", and any
                                // other text becomes "Submit". So after editing a tapped row,
                                // whose button reads "Update", the button returns to "Submit".
                                if (submitButton.getText().toString().equalsIgnoreCase("submit")) {
                                    submitButton.setText("Update");
                                } else {
                                    submitButton.setText("Submit");
                                }
                                // Cleared after every successful send, so a later submit goes out
                                // with an empty id and no pictures until a row or pictures are picked.
                                selectedServiceId = ""; encodedPictures = "";
                            } catch (Exception e) {
                                actionProgress.dismiss();
                                Toast.makeText(Servicentry.this, "" + e, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            actionProgress.dismiss();
                            Toast.makeText(Servicentry.this, "" + error, Toast.LENGTH_SHORT).show();
                        }
                    }) {
                        @Override
                        protected Map<String, String> getParams() {
                            Map<String, String> params = new HashMap<String, String>();
                            params.put("service_name", nameField.getText().toString());
                            // pic1 carries all picked pictures as one string, and it is empty when
                            // nothing has been picked since the last submit.
                            params.put("pic1", encodedPictures);
                            params.put("gps_location", gpsField.getText().toString());
                            // Spinner positions index the id lists: a city at position 2 sends
                            // cityIds.get(2). This match holds only while each spinner's adapter
                            // was built from the names list filled alongside those ids.
                            params.put("city_id", cityIds.get(citySpinner.getSelectedItemPosition()).toString());
                            params.put("location_id", locationIds.get(areaSpinner.getSelectedItemPosition()).toString());
                            params.put("address", addressField.getText().toString());
                            params.put("description", descriptionField.getText().toString());
                            params.put("category_id", categoryIds.get(categorySpinner.getSelectedItemPosition()).toString());
                            params.put("position", positionField.getText().toString());
                            params.put("offer", offerField.getText().toString());
                            params.put("weblink", weblinkField.getText().toString());
                            params.put("number", numberField.getText().toString());
                            params.put("id", selectedServiceId);
                            params.put("price", priceField.getText().toString());
                            params.put("qnty", quantityField.getText().toString());
                            return params;
                        }
                    };
                    req.setRetryPolicy(new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                    requestQueue.add(req);
                }
            }
        });
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Without either location permission onCreate stops here. Every handler above is already
        // in place, so only the GPS prefill is skipped, and no permission is requested.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // Only the network provider's cached fix is used and no updates are requested, so this is
        // null when that provider has none.
        lastLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        if (lastLocation != null) {
            Geocoder geoCoder = new Geocoder(getApplicationContext(), Locale.getDefault());
            // This local list hides the field of the same name for the rest of the block; the
            // field holding the service addresses is untouched.
            List<Address> addresses;
            try {
                // The geocoder result only gates the prefill: when at least one address is found,
                // the field gets the raw coordinates, so latitude 50.1 and longitude 8.6 give
                // "50.1,8.6". A geocoder error leaves the field as it was.
                addresses = geoCoder.getFromLocation(lastLocation.getLatitude(), lastLocation.getLongitude(), 1);
                if (addresses != null && addresses.size() > 0) {
                    currentLocation = lastLocation.getLatitude() + "," + lastLocation.getLongitude();
                    gpsField.setText(currentLocation);
                }
            } catch (Exception e) {

            }
        }
    }
}
