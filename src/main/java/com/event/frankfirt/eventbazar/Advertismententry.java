/*
 * Lets a user choose a city and then a service, and edit up to five offer images that a server
 * stores for that service. onCreate binds the views and fetches the cities. Choosing a real city
 * runs loadServices, and choosing a service runs loadOffers, which shows the first stored image of
 * each slot. Tapping a slot opens the gallery, and onActivityResult turns the picked picture into
 * Base64 JPEG text that saveOffers later posts. Every request goes through one Volley queue with a
 * 20-second timeout and no retry, and each reads the service id from serviceIds at the service
 * spinner's position.
 */
package com.event.frankfirt.eventbazar;

import android.app.AlertDialog;
import android.content.DialogInterface;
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
import com.roger.catloadinglibrary.CatLoadingView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Advertismententry extends AppCompatActivity {
    /**
     * citySpinner starts with a "Select City" row. The rows of serviceSpinner line up index for
     * index with serviceIds and serviceNames.
     */
    Spinner citySpinner,serviceSpinner;
    Button submitButton,deleteButton;
    /**
     * Created once in onCreate and shared by every request this activity sends.
     */
    RequestQueue requestQueue;
    /**
     * Parallel lists: index 0 holds the "Select City" and "0" pair, and each city in the response
     * adds one entry to both lists at the same index.
     */
    ArrayList cityNames,cityIds;
    CatLoadingView cityLoadingDialog;
    /**
     * Parallel lists that loadServices rebuilds for each chosen city. Position i of serviceSpinner
     * maps to serviceIds.get(i), the id that loadOffers, saveOffers and the delete action send.
     * They stay null until loadServices first runs, so a service list must have arrived before any
     * of those requests is built.
     */
    ArrayList serviceIds,serviceNames;
    /**
     * Shared by loadServices and the delete confirmation, each of which assigns a new dialog
     * before showing it.
     */
    CatLoadingView serviceLoadingDialog;
    /**
     * The five slots. A tap on one starts a gallery pick with request code 1 to 5, and loadOffers
     * fills them from the server.
     */
    ImageView offer1ImageView,offer2ImageView,offer3ImageView,offer4ImageView,offer5ImageView;
    /**
     * The last picture decoded in any slot, overwritten by each successful pick.
     */
    Bitmap selectedBitmap;
    /**
     * Base64 JPEG text for each offer slot, set in onActivityResult. loadOffers empties every slot
     * for the service shown; a slot left "" keeps the server's stored image.
     */
    String offer1Image,offer2Image,offer3Image,offer4Image,offer5Image;

    /**
     * One list per slot, rebuilt on each loadOffers call. Entry i comes from row i of the
     * response, but only entry 0 is ever displayed.
     */
    ArrayList offer1Urls,offer2Urls,offer3Urls,offer4Urls,offer5Urls;
    /**
     * Shared by loadOffers and saveOffers, with a new dialog made for each call.
     */
    CatLoadingView offerLoadingDialog;

    /**
     * Fetches the stored offers of the selected service and shows them. It runs on each service
     * selection and again after a delete succeeds.
     */
    public void loadOffers(){
        // Pictures picked for the service shown before are not saved under this one.
        offer1Image = offer2Image = offer3Image = offer4Image = offer5Image = "";
        offerLoadingDialog = new CatLoadingView();
        offerLoadingDialog.show(getSupportFragmentManager(), "");
        // Fresh lists keep rows from an earlier service from reaching get(0) below.
        offer1Urls = new ArrayList();
        offer2Urls = new ArrayList();
        offer3Urls = new ArrayList();
        offer4Urls = new ArrayList();
        offer5Urls = new ArrayList();
        Request<String> postRequest = new StringRequest(Request.Method.POST, ServiceEndpoints.advertismentSelect, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // Text that is not JSON, a missing Summary key, or a row without one of offer1
                    // to offer5 lands in the catch. That catch returns before any view is touched,
                    // so the images of the previous service stay on screen.
                    JSONObject object = new JSONObject(response);
                    JSONArray jsonArray = object.getJSONArray("Summary");
                    for(int i=0;i<jsonArray.length();i++){
                        JSONObject getObject = jsonArray.getJSONObject(i);
                        offer1Urls.add(getObject.getString("offer1"));
                        offer2Urls.add(getObject.getString("offer2"));
                        offer3Urls.add(getObject.getString("offer3"));
                        offer4Urls.add(getObject.getString("offer4"));
                        offer5Urls.add(getObject.getString("offer5"));
                    }
                    offerLoadingDialog.dismiss();

                } catch (Exception e) {
                    offerLoadingDialog.dismiss();
                    Toast.makeText(Advertismententry.this, "Data Not Found", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Each slot loads inside its own try, so a failure in one slot leaves the other
                // four untouched. An empty Summary array makes every get(0) throw, and each view
                // shows the placeholder.
                try {
                    // Only row 0 is used. With rows whose offer1 values are "u1" and "u2", the
                    // view loads "u1" and "u2" is never shown. An empty URL string makes Picasso's
                    // load throw, so that slot shows the placeholder instead.
                    RequestCreator picasso = Picasso.get()
                            .load(offer1Urls.get(0).toString());
                    // The placeholder shows while Picasso fetches the image.
                    picasso.placeholder(R.drawable.smallbannerbackground22);
                    picasso.into(offer1ImageView);
                }catch (Exception e){
                    offer1ImageView.setImageResource(R.drawable.smallbannerbackground22);
                }
                try {
                    RequestCreator picasso = Picasso.get()
                            .load(offer2Urls.get(0).toString());
                    picasso.placeholder(R.drawable.smallbannerbackground22);
                    picasso.into(offer2ImageView);
                }catch (Exception e){
                    offer2ImageView.setImageResource(R.drawable.smallbannerbackground22);
                }
                try {
                    RequestCreator picasso = Picasso.get()
                            .load(offer3Urls.get(0).toString());
                    picasso.placeholder(R.drawable.smallbannerbackground22);
                    picasso.into(offer3ImageView);
                }catch (Exception e){
                    offer3ImageView.setImageResource(R.drawable.smallbannerbackground22);
                }
                try {
                    RequestCreator picasso = Picasso.get()
                            .load(offer4Urls.get(0).toString());
                    picasso.placeholder(R.drawable.smallbannerbackground22);
                    picasso.into(offer4ImageView);
                }catch (Exception e){
                    offer4ImageView.setImageResource(R.drawable.smallbannerbackground22);
                }
                try {
                    RequestCreator picasso = Picasso.get()
                            .load(offer5Urls.get(0).toString());
                    picasso.placeholder(R.drawable.smallbannerbackground22);
                    picasso.into(offer5ImageView);
                }catch (Exception e){
                    offer5ImageView.setImageResource(R.drawable.smallbannerbackground22);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error or timeout the views keep whatever they showed before.
                offerLoadingDialog.dismiss();
                Toast.makeText(Advertismententry.this, "Server Problem", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> api = new HashMap<>();
                // Volley calls getParams when it builds the request body, so the spinner position
                // is read then, not at the moment loadOffers was called.
                api.put("id", serviceIds.get(serviceSpinner.getSelectedItemPosition()).toString());

                return api;
            }
        };
        // Timeout of 20000 ms with 0 retries: a server that has not answered after 20 seconds
        // gives "Server Problem" at once, and the backoff multiplier never comes into play.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(postRequest);
    }
    /**
     * Posts the selected service id and all five slot strings to advertismentEntry. The response
     * body is never read, so any successful HTTP reply shows "Inserted". Only a Volley error shows
     * "Server Problem".
     */
    public void saveOffers(){
        offerLoadingDialog = new CatLoadingView();
        offerLoadingDialog.show(getSupportFragmentManager(), "");
        Request<String> postRequest = new StringRequest(Request.Method.POST, ServiceEndpoints.advertismentEntry, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    offerLoadingDialog.dismiss();

                    Toast.makeText(Advertismententry.this, "Inserted", Toast.LENGTH_SHORT).show();

                } catch (Exception e) {
                    offerLoadingDialog.dismiss();
                    Toast.makeText(Advertismententry.this, "Data Not Found", Toast.LENGTH_SHORT).show();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                offerLoadingDialog.dismiss();
                Toast.makeText(Advertismententry.this, "Server Problem", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> api = new HashMap<>();
                // The same id that loadOffers used, provided the spinner has not moved since.
                api.put("serviceid", serviceIds.get(serviceSpinner.getSelectedItemPosition()).toString());
                // A slot not picked since the service was shown is sent as "".
                api.put("offer1", offer1Image);
                api.put("offer2", offer2Image);
                api.put("offer3", offer3Image);
                api.put("offer4", offer4Image);
                api.put("offer5", offer5Image);


                return api;
            }
        };
        postRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(postRequest);
    }

    /**
     * Runs when a real city is picked. It replaces the service lists, posts the chosen city, fills
     * serviceSpinner from the reply and attaches the listener that drives loadOffers.
     */
    public void loadServices(){
        serviceLoadingDialog = new CatLoadingView();
        serviceLoadingDialog.show(getSupportFragmentManager(), "");
        // New lists are made before the request goes out, so a position read in the meantime finds
        // an empty list, not the previous city's ids.
        serviceIds = new ArrayList();
        serviceNames = new ArrayList();
        Request<String> postRequest = new StringRequest(Request.Method.POST, ServiceEndpoints.services, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    // A response that fails to parse leaves serviceSpinner with its old adapter,
                    // while serviceIds and serviceNames now hold only the rows added before the
                    // failure.
                    JSONArray jsonArray = object.getJSONArray("Summary");
                    for(int i=0;i<jsonArray.length();i++){
                        JSONObject getObject = jsonArray.getJSONObject(i);
                        serviceNames.add(getObject.getString("service_name"));
                        serviceIds.add(getObject.getString("id"));
                    }
                    serviceLoadingDialog.dismiss();
                    // Setting a non-empty adapter selects position 0 when the spinner is laid out.
                    // That fires onItemSelected, so the first service's offers load without a tap.
                    ArrayAdapter arrayAdapter = new ArrayAdapter(Advertismententry.this,R.layout.dspinner,serviceNames);
                    serviceSpinner.setAdapter(arrayAdapter);
                    serviceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            // Every selection runs loadOffers, and loadOffers clears any pictures
                            // picked but not yet saved.
                            loadOffers();
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });

                } catch (Exception e) {
                    serviceLoadingDialog.dismiss();
                    Toast.makeText(Advertismententry.this, "Data Not Found", Toast.LENGTH_SHORT).show();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                serviceLoadingDialog.dismiss();
                Toast.makeText(Advertismententry.this, "Server Problem", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> api = new HashMap<>();
                // Sends the text of the selected row, which is the city name, not the matching
                // entry in cityIds. Choosing row 2 sends cityNames.get(2).
                api.put("city", citySpinner.getSelectedItem().toString());
                return api;
            }
        };
        postRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(postRequest);
    }

    // Request codes 1 to 5 belong to the five offer images.
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked. A cancelled pick normally comes back with a null Intent, and
        // the data check below then leaves the slot as it was.
        super.onActivityResult(requestCode, resultCode, data);
        switch(requestCode) {
            case 1:
                try {
                    if(data!=null) {
                        final Uri imageUri = data.getData();
                        // openInputStream throws FileNotFoundException when the Uri cannot be
                        // opened, and the catch below turns that into a toast.
                        final InputStream imageStream = getContentResolver().openInputStream(imageUri);
                        selectedBitmap = BitmapFactory.decodeStream(imageStream);
                        // decodeStream returns null for content it cannot decode. Throwing here
                        // sends that case into the same catch, so the view and offer1Image keep
                        // their earlier values.
                        if (selectedBitmap == null) throw new FileNotFoundException("Not a picture: " + imageUri);
                        offer1ImageView.setImageBitmap(selectedBitmap);
                        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                        // JPEG quality 40 on the 0 to 100 scale. Base64 then adds a third to the
                        // size: 30,000 JPEG bytes become 40,000 characters, and DEFAULT also
                        // inserts a line break every 76 characters.
                        selectedBitmap.compress(Bitmap.CompressFormat.JPEG, 40, byteArrayOutputStream);
                        byte[] b = byteArrayOutputStream.toByteArray();
                        String encodedImage = Base64.encodeToString(b, Base64.DEFAULT);
                        // saveOffers sends this text until the next loadOffers empties the slot.
                        offer1Image = encodedImage;
                    }

                }
                catch(FileNotFoundException e) {
                    e.printStackTrace();
                    Toast.makeText(this,"Something went wrong",Toast.LENGTH_LONG).show();
                }
                break;
            // Same steps as case 1, for offer2ImageView and offer2Image.
            case 2:
                try {
                    if(data!=null) {
                        final Uri imageUri = data.getData();
                        final InputStream imageStream = getContentResolver().openInputStream(imageUri);
                        selectedBitmap = BitmapFactory.decodeStream(imageStream);
                        // An undecodable pick leaves slot 2 unchanged, as in case 1.
                        if (selectedBitmap == null) throw new FileNotFoundException("Not a picture: " + imageUri);
                        offer2ImageView.setImageBitmap(selectedBitmap);
                        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                        selectedBitmap.compress(Bitmap.CompressFormat.JPEG, 40, byteArrayOutputStream);
                        byte[] b = byteArrayOutputStream.toByteArray();
                        String encodedImage = Base64.encodeToString(b, Base64.DEFAULT);
                        offer2Image = encodedImage;
                    }

                }
                catch(FileNotFoundException e) {
                    e.printStackTrace();
                    Toast.makeText(this,"Something went wrong",Toast.LENGTH_LONG).show();
                }
                break;
            // Same steps as case 1, for slot 3.
            case 3:
                try {
                    if(data!=null) {
                        final Uri imageUri = data.getData();
                        final InputStream imageStream = getContentResolver().openInputStream(imageUri);
                        selectedBitmap = BitmapFactory.decodeStream(imageStream);
                        if (selectedBitmap == null) throw new FileNotFoundException("Not a picture: " + imageUri);
                        offer3ImageView.setImageBitmap(selectedBitmap);
                        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                        selectedBitmap.compress(Bitmap.CompressFormat.JPEG, 40, byteArrayOutputStream);
                        byte[] b = byteArrayOutputStream.toByteArray();
                        String encodedImage = Base64.encodeToString(b, Base64.DEFAULT);
                        offer3Image = encodedImage;
                    }

                }
                catch(FileNotFoundException e) {
                    e.printStackTrace();
                    Toast.makeText(this,"Something went wrong",Toast.LENGTH_LONG).show();
                }
                break;
            // Same steps as case 1, for slot 4.
            case 4:
                try {
                    if(data!=null) {
                        final Uri imageUri = data.getData();
                        final InputStream imageStream = getContentResolver().openInputStream(imageUri);
                        selectedBitmap = BitmapFactory.decodeStream(imageStream);
                        if (selectedBitmap == null) throw new FileNotFoundException("Not a picture: " + imageUri);
                        offer4ImageView.setImageBitmap(selectedBitmap);
                        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                        selectedBitmap.compress(Bitmap.CompressFormat.JPEG, 40, byteArrayOutputStream);
                        byte[] b = byteArrayOutputStream.toByteArray();
                        String encodedImage = Base64.encodeToString(b, Base64.DEFAULT);
                        offer4Image = encodedImage;
                    }

                }
                catch(FileNotFoundException e) {
                    e.printStackTrace();
                    Toast.makeText(this,"Something went wrong",Toast.LENGTH_LONG).show();
                }
                break;
            // Same steps as case 1, for slot 5.
            case 5:
                try {
                    if(data!=null) {
                        final Uri imageUri = data.getData();
                        final InputStream imageStream = getContentResolver().openInputStream(imageUri);
                        selectedBitmap = BitmapFactory.decodeStream(imageStream);
                        if (selectedBitmap == null) throw new FileNotFoundException("Not a picture: " + imageUri);
                        offer5ImageView.setImageBitmap(selectedBitmap);
                        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                        selectedBitmap.compress(Bitmap.CompressFormat.JPEG, 40, byteArrayOutputStream);
                        byte[] b = byteArrayOutputStream.toByteArray();
                        String encodedImage = Base64.encodeToString(b, Base64.DEFAULT);
                        // Only slot 5's text changes, and the other four slots keep theirs.
                        offer5Image = encodedImage;
                    }

                }
                catch(FileNotFoundException e) {
                    e.printStackTrace();
                    Toast.makeText(this,"Something went wrong",Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, or they return null.
        setContentView(R.layout.activity_advertismententry);

        // The queue has to exist before the city request at the end of onCreate and before any
        // later click sends a request.
        requestQueue = Volley.newRequestQueue(this);
        submitButton = (Button)findViewById(R.id.button5);
        deleteButton=(Button)findViewById(R.id.button6);
        offer1ImageView = (ImageView)findViewById(R.id.imageView11);
        // Asks for confirmation, then posts the selected service id to advertismentDelete. On
        // success it reloads the offers so the slots show what the server now holds.
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(Advertismententry.this);
                builder.setTitle("Are you want to delete");
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener()
                { public void onClick(DialogInterface dialog, int which) {
                    // Reuses the serviceLoadingDialog field and replaces the dialog it held.
                    serviceLoadingDialog = new CatLoadingView();
                    serviceLoadingDialog.show(getSupportFragmentManager(), "");
                    Request<String> postRequest = new StringRequest(Request.Method.POST, ServiceEndpoints.advertismentDelete, new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            serviceLoadingDialog.dismiss();

                            Toast.makeText(Advertismententry.this, "Record Deleted", Toast.LENGTH_SHORT).show();
                            // Reloading also empties the five slot strings, so a later submit
                            // sends "" for slots not picked again.
                            loadOffers();
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            serviceLoadingDialog.dismiss();
                            Toast.makeText(Advertismententry.this, "Server Problem Category", Toast.LENGTH_SHORT).show();
                        }
                    }) {
                        @Override
                        protected Map<String, String> getParams() {
                            Map<String, String> api = new HashMap<>();

                            // Read when the request is built, from the service list that
                            // loadServices filled.
                            api.put("id", serviceIds.get(serviceSpinner.getSelectedItemPosition()).toString());

                            return api;
                        }
                    };
                    postRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 0,
                            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                    requestQueue.add(postRequest);
                }
                }); builder.setNegativeButton("No", new DialogInterface.OnClickListener()
                { public void onClick(DialogInterface dialog, int which) {
                } });
                builder.show();
            }
        });
        offer2ImageView = (ImageView)findViewById(R.id.imageView12);
        offer3ImageView = (ImageView)findViewById(R.id.imageView13);
        offer4ImageView = (ImageView)findViewById(R.id.imageView14);
        offer5ImageView = (ImageView)findViewById(R.id.imageView15);
        // Sends whatever slots were picked since the last loadOffers, together with "" for the
        // rest.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                saveOffers();

            }
        });
        offer1ImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // Request code 1 ties the result to offer1ImageView and offer1Image in
                // onActivityResult.
                startActivityForResult(intent, 1);
            }
        });

        offer2ImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // Code 2 selects slot 2 in onActivityResult.
                startActivityForResult(intent, 2);
            }
        });
        offer3ImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, 3);
            }
        });
        offer4ImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, 4);
            }
        });
        offer5ImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // Code 5 selects slot 5 in onActivityResult.
                startActivityForResult(intent, 5);
            }
        });
        citySpinner = (Spinner)findViewById(R.id.spinner5);
        serviceSpinner = (Spinner)findViewById(R.id.spinner6);
        cityLoadingDialog = new CatLoadingView();
        cityLoadingDialog.show(getSupportFragmentManager(), "");
        cityIds = new ArrayList();
        cityNames = new ArrayList();
        // The placeholder row at index 0 keeps the spinner on "Select City" until the user
        // chooses, and its listener skips position 0.
        cityIds.add("0");
        cityNames.add("Select City");
        // Sent once per onCreate with no parameters. Services and offers only load after this
        // reply arrives and a city is chosen.
        Request<String> postRequest  = new StringRequest(Request.Method.POST, ServiceEndpoints.city, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    JSONArray jsonArray = object.getJSONArray("Summary");
                    // Each row adds its city_id and name at the same index, shifted by one because
                    // of the placeholder.
                    for(int i=0;i<jsonArray.length();i++){
                        JSONObject getObject = jsonArray.getJSONObject(i);
                        cityIds.add(getObject.getString("city_id"));
                        cityNames.add(getObject.getString("name"));
                    }
                    cityLoadingDialog.dismiss();
                    // Setting the adapter selects position 0, the placeholder, so no services load
                    // until the user chooses a city.
                    ArrayAdapter arrayAdapter = new ArrayAdapter(Advertismententry.this, android.R.layout.simple_list_item_1,cityNames);
                    citySpinner.setAdapter(arrayAdapter);
                    citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            // With cities X and Y at positions 1 and 2, either one calls
                            // loadServices. Going back to position 0 does nothing and keeps the
                            // current service list.
                            if(position!=0){
                                loadServices();
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });

                } catch (Exception e) {
                    cityLoadingDialog.dismiss();
                    // The exception text is added to the message.
                    Toast.makeText(Advertismententry.this, "Data Not Found"+e, Toast.LENGTH_SHORT).show();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                cityLoadingDialog.dismiss();
                Toast.makeText(Advertismententry.this, "Server Problem", Toast.LENGTH_SHORT).show();
            }
        });

        // Same 20-second timeout with no retry as the other requests.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(postRequest);
    }
}
