/*
 * Manages areas per city. onCreate sets up the queue and views and calls loadCities, which fills
 * cityIds, cityNames and the spinner. Each city selection calls loadAreas, which posts the
 * selected city name and shows the returned areas through areaadapter. A picked photo becomes
 * Base64 text in encodedPic, and the create button posts the typed name, that text and the
 * selected city's id, then reloads. Row taps go to AreaDeleteListener, whose chain uses this
 * activity's queue, actionLoadingDialog and locationNames and calls loadAreas after a delete.
 */
package com.event.frankfirt.eventbazar;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.roger.catloadinglibrary.CatLoadingView;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class areaentry extends AppCompatActivity {
    /**
     * Replaces both city lists with new empty ones and fetches the cities. The spinner receives
     * its adapter and selection listener only after a successful parse.
     */
    public void loadCities()
    {
        cityIds  = new ArrayList();
        cityNames  = new ArrayList();

        cityLoadingDialog = new CatLoadingView();
        cityLoadingDialog.show(getSupportFragmentManager(), "");

        // No getParams override, so this POST sends no form parameters.
        Request<String> stringRequest = new StringRequest(Request.Method.POST, ServiceEndpoints.city, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try{


                    JSONObject jsnobject = new JSONObject(response);
                    JSONArray jsonArray = jsnobject.getJSONArray("Summary");
                    // city_id and name are appended together, so cityIds position i is the id of
                    // spinner item i, which the create request relies on.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        cityIds.add(jsonObject.getString("city_id"));
                        cityNames.add(jsonObject.getString("name"));

                    }

                    cityLoadingDialog.dismiss();
                    citySpinner.setAdapter(new ArrayAdapter(
                            areaentry.this,
                            android.R.layout.simple_list_item_1,
                            cityNames
                    ));

                    // Each selection reloads the areas; loadAreas reads the selected city from the
                    // spinner itself rather than from these arguments.
                    citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                            loadAreas();
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {

                        }
                    });

                }
                catch (Exception e)
                {
                    // On malformed JSON or a missing key the dialog is closed and the spinner gets
                    // no new adapter or listener.
                    try{
                        cityLoadingDialog.dismiss();

                    }
                    catch (Exception ex){

                        cityLoadingDialog.dismiss();
                        Toast.makeText(areaentry.this,""+ex,Toast.LENGTH_SHORT).show();

                    }

                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                cityLoadingDialog.dismiss();
                Toast.makeText(areaentry.this,"Server Problem EnquiryReport",Toast.LENGTH_SHORT).show();


            }
        });
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }


    /**
     * Parallel lists: index i of locationNames, locationIds and locationPics describes the area in
     * list row i, and DeleteRequest reads locationNames by that row position.
     */
    ArrayList locationNames;
    ArrayList locationIds;
    ArrayList locationPics;
    ArrayList cityIds;
    ArrayList cityNames;
    /**
     * Called on each city selection, after an insert and after a delete. It swaps in new empty
     * area lists, then refills them from the response.
     */
    public void loadAreas() {

        locationNames  = new ArrayList();
        locationIds = new ArrayList();
        locationPics = new ArrayList();

        areaLoadingDialog = new CatLoadingView();
        areaLoadingDialog.show(getSupportFragmentManager(), "");

        Request<String> stringRequest = new StringRequest(Request.Method.POST, ServiceEndpoints. area, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try{


                    JSONObject jsnobject = new JSONObject(response);
                    JSONArray jsonArray = jsnobject.getJSONArray("Summary");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        locationIds.add(jsonObject.getString("location_id"));
                        locationNames.add(jsonObject.getString("location_name"));
                        locationPics.add(jsonObject.getString("pic"));
                    }

                    areaLoadingDialog.dismiss();
                    // A new adapter is built each time instead of notifying the old one, because
                    // the lists themselves were replaced above.
                    listView.setAdapter(new areaadapter(areaentry.this,locationNames,locationPics));
                }
                catch (Exception e)
                {
                    // Malformed JSON or a missing key closes the dialog, and the list view keeps
                    // whichever adapter it had.
                    areaLoadingDialog.dismiss();
                    Toast.makeText(areaentry.this,"Data Not Found",Toast.LENGTH_SHORT).show();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                areaLoadingDialog.dismiss();
                Toast.makeText(areaentry.this,"Server Problem Area",Toast.LENGTH_SHORT).show();


            }
        })
        {
            @Override
            protected Map<String, String> getParams() {
                // Sends the selected city's display name, not its id, read from the spinner when
                // Volley builds the body.
                Map<String, String> parmas = new HashMap<String, String>();
                parmas.put("city", citySpinner.getSelectedItem().toString());
                return parmas;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    EditText nameInput;
    Button createButton;
    ListView listView;

    /**
     * Handles the gallery pick started with request code 0. The image is decoded, shown, and
     * stored as Base64 PNG text in encodedPic, which the create request sends as pic.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null data intent is ignored, keeping any earlier picture and encodedPic.
        if (requestCode == 0 && data != null) {
            try {
                Uri selectedImage = data.getData();
                selectedBitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(selectedImage));
                // decodeStream returns null for content that is not an image. Throwing
                // FileNotFoundException routes that case to the same toast as an unreadable file.
                if (selectedBitmap == null) throw new FileNotFoundException("Not a picture: " + selectedImage);
                pictureView.setImageBitmap(selectedBitmap);
                ByteArrayOutputStream byteArrayOutputStream =
                        new ByteArrayOutputStream();
                // PNG ignores the quality value 100. Base64 then turns every 3 bytes into 4
                // characters, so a 30,000-byte PNG becomes 40,000 characters plus the line breaks
                // Base64.DEFAULT inserts.
                selectedBitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
                byte[] byteArray = byteArrayOutputStream.toByteArray();
                encodedPic = Base64.encodeToString(byteArray, Base64.DEFAULT);

            } catch (FileNotFoundException e) {
                e.printStackTrace();
                Toast.makeText(this, "Something went wrong", Toast.LENGTH_LONG).show();

            }
        }
    }

    Bitmap selectedBitmap;
    ImageView pictureView;
    Spinner citySpinner;
    /**
     * Starts empty, so an area created without picking a photo sends an empty pic value.
     */
    String encodedPic="";

    RequestQueue requestQueue;
    CatLoadingView areaLoadingDialog;
    CatLoadingView cityLoadingDialog;
    /**
     * actionLoadingDialog is shared by the create button and the delete chain, which each assign
     * and dismiss it.
     */
    CatLoadingView actionLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_areaentry);

        // Must exist before loadCities below, which queues its request on it.
        requestQueue = Volley.newRequestQueue(areaentry.this);
        nameInput = (EditText) findViewById(R.id.editText);
        createButton = (Button) findViewById(R.id.create);
        listView = (ListView) findViewById(R.id.list);
        pictureView = (ImageView) findViewById(R.id.imageView3);
        pictureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent photoPickerIntent = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(photoPickerIntent, 0);
            }
        });
        citySpinner = (Spinner) findViewById(R.id.spinner4);

        // Runs after citySpinner is assigned, because the city response sets the spinner's
        // adapter.
        loadCities();

        createButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only an exactly empty name is rejected; a name made of spaces is sent.
                if( nameInput.getText().toString().equals("")){
                    Toast.makeText(areaentry.this,"Please enter Area Name",Toast.LENGTH_SHORT).show();

                }
                else {
                    actionLoadingDialog = new CatLoadingView();
                    actionLoadingDialog.show(getSupportFragmentManager(), "");

                    Request<String> stringRequest = new StringRequest(Request.Method.POST, ServiceEndpoints. areaEntry, new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try{
                                Toast.makeText(areaentry.this,"Record Inserted",Toast.LENGTH_SHORT).show();
                                // Fetches the list for the currently selected city again so the
                                // new area can appear; loadAreas opens its own dialog.
                                loadAreas();
                                actionLoadingDialog.dismiss();
                            }
                            catch (Exception e)
                            {
                                actionLoadingDialog.dismiss();
                                Toast.makeText(areaentry.this,""+e,Toast.LENGTH_SHORT).show();
                            }

                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            actionLoadingDialog.dismiss();
                            Toast.makeText(areaentry.this,""+ error,Toast.LENGTH_SHORT).show();


                        }
                    })
                    {
                        @Override
                        protected Map<String, String> getParams() {
                            // Built when Volley sends the request, so name, picture and city are
                            // read at that moment. The city id is the cityIds entry at the
                            // spinner's position.
                            Map<String, String> parmas = new HashMap<String, String>();
                            parmas.put("location_name", nameInput.getText().toString());
                            parmas.put("pic", encodedPic);
                            parmas.put("city_id", cityIds.get(citySpinner.getSelectedItemPosition()).toString());
                            return parmas;
                        }
                    };
                    stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                    requestQueue.add(stringRequest);
                }

            }
        });

        // The listener keeps this activity as owner and reaches its queue, actionLoadingDialog and
        // locationNames through it.
        listView.setOnItemClickListener(new AreaDeleteListener(this));
    }

}
