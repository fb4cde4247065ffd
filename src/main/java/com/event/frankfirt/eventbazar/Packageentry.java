/*
 * Manages the package pictures of each category through Volley POST requests to ServiceEndpoints.
 * onCreate creates the queue and calls loadCategories. Its response fills the spinner and sets a
 * selection listener, and each selection runs loadPackages, which fills three index-aligned lists
 * and the grid. A grid tap previews a package and stores its id in selectedImageId, which
 * deletePackage sends. onActivityResult turns a gallery pick into encodedImage, which
 * insertPackage posts with the category and pdf text. Both insert and delete reload the grid when
 * their request succeeds.
 */
package com.event.frankfirt.eventbazar;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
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

/**
 * Imageentry's twin for packages: choose a category, view its package images with their pdf links,
 * upload a picked picture with a pdf link, or delete the package last tapped in the grid.
 */
public class Packageentry extends AppCompatActivity {

    /**
     * The selected position is used as an index into categoryIds, so categoryIds must stay in the
     * same order as the spinner's items.
     */
    Spinner categorySpinner;
    GridView gridView;
    ImageView imageView;
    EditText pdfInput;
    /**
     * Each method creates a new view before showing it, and its callbacks dismiss whichever view
     * the field holds at that moment; loadCategories and loadPackages share loadingDialog.
     */
    CatLoadingView loadingDialog,insertDialog,deleteDialog;
    RequestQueue requestQueue;
    /**
     * Raw lists filled from the JSON "Summary" arrays. categoryIds and categoryNames share indexes
     * with the spinner positions; imageIds, imageUrls and pdfList share indexes with the grid
     * positions.
     */
    ArrayList categoryIds,categoryNames,imageIds,imageUrls,pdfList;

    Bitmap selectedBitmap;

    /**
     * Holds the Base64 text of the last picked picture. It is empty until a pick succeeds and is
     * cleared after a successful insert; when empty, "pic" is sent as an empty string.
     */
    String encodedImage="";
    /**
     * Is empty until the first grid tap and again after an insert, so a delete at those times
     * posts an empty id.
     */
    String selectedImageId = "";
    Button insertButton,deleteButton;

    /**
     * Replaces the grid with the packages of the selected category. imageUrls, imageIds and pdfList
     * share indexes.
     */
    public void loadPackages()
    {
        // New lists on every call, so a reload after an insert or delete does not append to the
        // old rows. The grid keeps its previous adapter, built on the old lists, until the new
        // adapter is set.
        imageUrls = new ArrayList();
        imageIds = new ArrayList();
        pdfList = new ArrayList();
        loadingDialog= new CatLoadingView();
        loadingDialog.show(getSupportFragmentManager(),"");
        StringRequest stringRequest=new StringRequest(Request.Method.POST, ServiceEndpoints.eventbazaarPackageImage, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    // The body must be a JSON object with a "Summary" array. A missing key or a
                    // non-JSON body lands in the catch with "Data not found", and the grid's
                    // adapter is not replaced.
                    JSONArray jsonArray = new JSONObject(response).getJSONArray("Summary");

                    for (int i=0;i<jsonArray.length();i++)
                    {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        // getString throws if any of the three keys is missing, which aborts the
                        // whole load at that element.
                        imageUrls.add(jsonObject1.getString("image_url"));
                        imageIds.add(jsonObject1.getString("id"));
                        pdfList.add(jsonObject1.getString("pdf"));
                    }
                    // The adapter receives only the urls and pdf links; the ids stay in this
                    // activity for the grid tap handler.
                    gridView.setAdapter(new imageadapter(Packageentry.this,imageUrls,pdfList));

                    loadingDialog.dismiss();
                }
                catch (Exception f)
                {
                    loadingDialog.dismiss();
                    Toast.makeText(Packageentry.this,"Data not found",Toast.LENGTH_SHORT).show();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingDialog.dismiss();
                Toast.makeText(Packageentry.this,""+error,Toast.LENGTH_SHORT).show();
            }
        })
        {
            @Override
            protected Map<String, String> getParams() {

                Map<String,String> map = new HashMap<>();
                // Volley reads the category id here when it builds the request body, using the
                // spinner position at that time rather than at the time loadPackages was called.
                map.put("cat",categoryIds.get(categorySpinner.getSelectedItemPosition()).toString());
                return map;
            }
        };
        // A 20 000 ms timeout with 0 retries means a slow POST is never sent a second time. All
        // four requests in this class set the same policy.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    /**
     * Deletes the package whose id was stored by the last grid tap, then reloads the grid.
     */
    public void deletePackage()
    {
        deleteDialog= new CatLoadingView();
        deleteDialog.show(getSupportFragmentManager(),"");
        StringRequest stringRequest=new StringRequest(Request.Method.POST, ServiceEndpoints.eventbazaarPackageImageDelete, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {

                    // The reply body is not read. Any successful HTTP response is reported as a
                    // deletion and triggers a reload.
                    Toast.makeText(Packageentry.this,"Record deleted",Toast.LENGTH_SHORT).show();
                    // loadPackages shows its own view through loadingDialog, so the delete view
                    // can be dismissed right after the call.
                    loadPackages();
                    deleteDialog.dismiss();

                }
                catch (Exception f)
                {
                    deleteDialog.dismiss();
                    Toast.makeText(Packageentry.this,""+f,Toast.LENGTH_SHORT).show();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                deleteDialog.dismiss();
                Toast.makeText(Packageentry.this,""+error,Toast.LENGTH_SHORT).show();
            }
        })
        {
            @Override
            protected Map<String, String> getParams() {

                Map<String,String> map = new HashMap<>();
                // The value is read when the request body is built.
                map.put("id",selectedImageId);
                return map;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    /**
     * Uploads encodedImage (Base64 PNG) and the typed pdf link under the selected category.
     */
    public void insertPackage()
    {
        insertDialog= new CatLoadingView();
        insertDialog.show(getSupportFragmentManager(),"");
        StringRequest stringRequest=new StringRequest(Request.Method.POST, ServiceEndpoints.eventbazaarPackageImageEntry, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {

                    // As in deletePackage, the body is not read. Any successful HTTP response
                    // counts as an insert and triggers a reload.
                    Toast.makeText(Packageentry.this,"Record Inserted",Toast.LENGTH_SHORT).show();
                    loadPackages();
                    insertDialog.dismiss();
                    // After this reset, a second tap on insert sends an empty "pic", and a delete
                    // needs a fresh grid tap. imageView keeps showing the last picture.
                    encodedImage="";
                    selectedImageId="";
                    pdfInput.setText("");

                }
                catch (Exception f)
                {
                    insertDialog.dismiss();
                    Toast.makeText(Packageentry.this,""+f,Toast.LENGTH_SHORT).show();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                insertDialog.dismiss();
                Toast.makeText(Packageentry.this,""+error,Toast.LENGTH_SHORT).show();
            }
        })
        {
            @Override
            protected Map<String, String> getParams() {

                Map<String,String> map = new HashMap<>();
                // Is sent as it is, even when no picture has been picked.
                map.put("pic",encodedImage);
                map.put("cat",categoryIds.get(categorySpinner.getSelectedItemPosition()).toString());
                // The pdf text is sent untrimmed.
                map.put("pdf",pdfInput.getText().toString());
                return map;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    /**
     * Fills the category spinner; its first selection loads that category's packages.
     */
    public void loadCategories()
    {
        // loadCategories is called once, from onCreate.
        categoryIds = new ArrayList();
        categoryNames = new ArrayList();
        loadingDialog= new CatLoadingView();
        loadingDialog.show(getSupportFragmentManager(),"");
        StringRequest stringRequest=new StringRequest(Request.Method.POST, ServiceEndpoints.category, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    // If parsing fails, the catch runs before the spinner gets an adapter or a
                    // listener. The spinner then stays empty, and no packages load.
                    JSONArray jsonArray = new JSONObject(response).getJSONArray("Summary");

                    for (int i=0;i<jsonArray.length();i++)
                    {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        categoryIds.add(jsonObject1.getString("id"));
                        categoryNames.add(jsonObject1.getString("category_name"));
                    }
                    loadingDialog.dismiss();

                    // The spinner shows the names; loadPackages and insertPackage read the id at
                    // the same position.
                    categorySpinner.setAdapter(new ArrayAdapter(Packageentry.this,android.R.layout.simple_list_item_1,categoryNames));
                    // The spinner reports its initial selection through this listener, so the
                    // first category's packages load without a tap. Each later change of category
                    // reloads the grid.
                    categorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            loadPackages();
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });
                }
                catch (Exception f)
                {
                    loadingDialog.dismiss();
                    Toast.makeText(Packageentry.this,"Data not found",Toast.LENGTH_SHORT).show();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The toast shows the VolleyError's toString.
                loadingDialog.dismiss();
                Toast.makeText(Packageentry.this,""+error,Toast.LENGTH_SHORT).show();
            }
        });
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data)
    {
        super.onActivityResult(reqCode, resultCode, data);
        // 0 is the gallery pick's request code; with no data the previous picture stays.
        if (reqCode == 0)
            if (data != null) {
                try
                {
                    Uri selectedImage = data.getData();
                    // openInputStream throws FileNotFoundException when the uri cannot be opened.
                    // decodeStream returns null for content that is not an image, and the next
                    // line turns that into the same exception, so both cases share one toast.
                    InputStream inputStream = getContentResolver().openInputStream(selectedImage);
                    selectedBitmap = BitmapFactory.decodeStream(inputStream);
                    if (selectedBitmap == null) throw new FileNotFoundException("Not a picture: " + selectedImage);
                    imageView.setImageBitmap(selectedBitmap);

                    // the picked image is uploaded as a Base64-encoded PNG
                    ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                    // PNG is lossless, so the quality value 100 has no effect. Base64 turns every
                    // 3 bytes into 4 characters, and DEFAULT also adds line breaks. For example, a
                    // 300 000-byte PNG becomes about 400 000 characters.
                    selectedBitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                    encodedImage = Base64.encodeToString(outputStream.toByteArray(), Base64.DEFAULT);

                }
                catch (FileNotFoundException e)
                {
                    // encodedImage keeps its previous value here, so an insert would still send
                    // the earlier picture.
                    e.printStackTrace();
                    Toast.makeText(Packageentry.this, "Something went wrong", Toast.LENGTH_LONG).show();
                }

            }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_packageentry);
        // All four requests in this activity go through this one queue.
        requestQueue = Volley.newRequestQueue(Packageentry.this);
        imageView = findViewById(R.id.imageView8);
        pdfInput = findViewById(R.id.edtpdf);
        insertButton = findViewById(R.id.button7);
        deleteButton = findViewById(R.id.button8);
        gridView = findViewById(R.id.grid);
        categorySpinner = findViewById(R.id.spinner7);
        // This runs first because packages, inserts and deletes all read categoryIds by spinner
        // position, and the list has no items until this response arrives.
        loadCategories();

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request code 0 is the code onActivityResult checks for.
                Intent ipicimg = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(ipicimg,0);
            }
        });

        insertButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing checks that a picture or a category has been chosen; insertPackage posts
                // whatever the fields hold.
                insertPackage();
            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The tapped package is previewed and becomes the one the delete button removes.
                try {
                    // i indexes the lists from the latest loadPackages. An out-of-range index or
                    // an unusable url is swallowed by the empty catch, and the stored id is left
                    // unchanged.
                    RequestCreator creator = Picasso.get().load(imageUrls.get(i).toString());
                    creator.placeholder(R.drawable.smallbannerbackground22);
                    creator.into(imageView);
                    // This is the only line that sets the id deletePackage sends.
                    selectedImageId = imageIds.get(i).toString();
                }
                catch (Exception f)
                {

                }
            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Deletes whatever selectedImageId holds, with no confirmation step.
                deletePackage();
            }
        });
    }
}
