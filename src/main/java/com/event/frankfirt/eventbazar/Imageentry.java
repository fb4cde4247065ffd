/*
 * Runs a screen for adding and removing images per category. onCreate starts loadCategories, which
 * fills the spinner. The spinner's selection callback calls loadImages, which fills the grid for
 * the selected category. Tapping the preview opens the gallery, and onActivityResult turns the
 * picked picture into a Base64 PNG in encodedImage for insertImage. Tapping a grid cell shows that
 * image and stores its id in selectedImageId for deleteImage. Insert and delete both call
 * loadImages when they succeed. Every request that reads the spinner position indexes categoryIds,
 * so the categories must have loaded first.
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

public class Imageentry extends AppCompatActivity {

    Spinner categorySpinner;
    GridView gridView;
    ImageView imageView;
    CatLoadingView loadingDialog,insertDialog,deleteDialog;
    RequestQueue requestQueue;
    /**
     * categoryIds and categoryNames are filled in the same loop, so a spinner position indexes
     * both. imageIds and imageUrls share grid positions in the same way. pdfList gets one empty
     * string per image so that it has the same length as imageUrls in the adapter.
     */
    ArrayList categoryIds,categoryNames,imageIds,imageUrls,pdfList;

    Bitmap selectedBitmap;

    /**
     * Holds the Base64 PNG of the last picture that decoded; it stays empty until a pick succeeds
     * and is cleared again after a successful insert.
     */
    String encodedImage="";
    /**
     * Set when a grid cell is tapped and sent as "id" by deleteImage; insertImage clears it when
     * it succeeds.
     */
    String selectedImageId = "";
    Button insertButton,deleteButton;

    /**
     * Each call replaces all three lists, so the grid never keeps rows from an earlier category.
     * The category id is read from the spinner when the request body is built, which needs
     * categoryIds from a successful loadCategories.
     */
    public void loadImages()
    {


        imageUrls = new ArrayList();
        imageIds = new ArrayList();
        pdfList = new ArrayList();
        loadingDialog= new CatLoadingView();
        loadingDialog.show(getSupportFragmentManager(),"");
        StringRequest stringRequest=new StringRequest(Request.Method.POST, ServiceEndpoints.eventbazaarImage, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    // Expects an object whose "Summary" array holds items with "image_url" and
                    // "id". A bad body or a missing key goes to the catch, shows "Data not found"
                    // and leaves the old adapter on the grid.
                    JSONArray jsonArray = new JSONObject(response).getJSONArray("Summary");

                    for (int i=0;i<jsonArray.length();i++)
                    {
                          JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                          imageUrls.add(jsonObject1.getString("image_url"));
                          imageIds.add(jsonObject1.getString("id"));
                          pdfList.add("");

                    }
                    // Binds the three parallel lists to the grid in one step, so cell i shows
                    // imageUrls[i] and the click handler can look up imageIds[i].
                    gridView.setAdapter(new imageadapter(Imageentry.this,imageUrls,pdfList));

                    loadingDialog.dismiss();
                }
                catch (Exception f)
                {
                    loadingDialog.dismiss();
                    Toast.makeText(Imageentry.this,"Data not found",Toast.LENGTH_SHORT).show();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingDialog.dismiss();
                Toast.makeText(Imageentry.this,""+error,Toast.LENGTH_SHORT).show();
            }
        })
        {
            @Override
            protected Map<String, String> getParams() {

                Map<String,String> map = new HashMap<>();
                // Looks up the id at the spinner's current position; for example, position 2 sends
                // the third id returned by loadCategories.
                map.put("cat",categoryIds.get(categorySpinner.getSelectedItemPosition()).toString());


                return map;
            }
        };
        // 20000 ms timeout with 0 retries, so each POST is sent once and gives up after 20 s
        // instead of being resent.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    /**
     * Sends selectedImageId as "id" exactly as it stands, so it is empty if no cell has been
     * tapped since the last insert. The response body is not read: any successful reply is treated
     * as a deletion.
     */
    public void deleteImage()
    {
        deleteDialog= new CatLoadingView();
        deleteDialog.show(getSupportFragmentManager(),"");
        StringRequest stringRequest=new StringRequest(Request.Method.POST, ServiceEndpoints.eventbazaarImageDelete, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {

                    Toast.makeText(Imageentry.this,"Record deleted",Toast.LENGTH_SHORT).show();
                    // loadImages opens its own dialog in loadingDialog, so it does not affect
                    // deleteDialog, which is closed on the next line.
                    loadImages();
                    deleteDialog.dismiss();

                }
                catch (Exception f)
                {
                    deleteDialog.dismiss();
                    Toast.makeText(Imageentry.this,""+f,Toast.LENGTH_SHORT).show();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                deleteDialog.dismiss();
                Toast.makeText(Imageentry.this,""+error,Toast.LENGTH_SHORT).show();
            }
        })
        {
            @Override
            protected Map<String, String> getParams() {

                Map<String,String> map = new HashMap<>();
                map.put("id",selectedImageId);


                return map;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    /**
     * Posts encodedImage as "pic" together with the category at the spinner's position. Like
     * deleteImage, it treats any successful reply as an insert and reloads the grid.
     */
    public void insertImage()
    {

        insertDialog= new CatLoadingView();
        insertDialog.show(getSupportFragmentManager(),"");
        StringRequest stringRequest=new StringRequest(Request.Method.POST, ServiceEndpoints.eventbazaarImageEntry, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {

                    Toast.makeText(Imageentry.this,"Record Inserted",Toast.LENGTH_SHORT).show();
                    loadImages();
                    insertDialog.dismiss();
                    // Both values are cleared after success. A later insert sends an empty "pic"
                    // unless a new picture is picked, even though the preview still shows the old
                    // one.
                    encodedImage="";
                    selectedImageId="";

                }
                catch (Exception f)
                {
                    insertDialog.dismiss();
                    Toast.makeText(Imageentry.this,""+f,Toast.LENGTH_SHORT).show();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                insertDialog.dismiss();
                Toast.makeText(Imageentry.this,""+error,Toast.LENGTH_SHORT).show();
            }
        })
        {
            @Override
            protected Map<String, String> getParams() {

                Map<String,String> map = new HashMap<>();
                map.put("pic",encodedImage);
                map.put("cat",categoryIds.get(categorySpinner.getSelectedItemPosition()).toString());


                return map;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    /**
     * Replaces both category lists, binds the names to the spinner, and then attaches the
     * selection listener. The spinner's first selection, position 0, calls loadImages, and that is
     * how the grid is first filled. An empty "Summary" leaves the spinner with nothing selected
     * and the grid empty.
     */
    public void loadCategories()
    {
        categoryIds = new ArrayList();
        categoryNames = new ArrayList();
        loadingDialog= new CatLoadingView();
        loadingDialog.show(getSupportFragmentManager(),"");
        StringRequest stringRequest=new StringRequest(Request.Method.POST, ServiceEndpoints.category, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    // Reads the same "Summary" wrapper as the image list. Each item must have both
                    // "id" and "category_name", or the whole list goes to the catch.
                    JSONArray jsonArray = new JSONObject(response).getJSONArray("Summary");

                    for (int i=0;i<jsonArray.length();i++)
                    {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        categoryIds.add(jsonObject1.getString("id"));
                        categoryNames.add(jsonObject1.getString("category_name"));


                    }
                    loadingDialog.dismiss();

                    categorySpinner.setAdapter(new ArrayAdapter(Imageentry.this,android.R.layout.simple_list_item_1,categoryNames));
                    categorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            loadImages();
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });
                }
                catch (Exception f)
                {
                    loadingDialog.dismiss();
                    Toast.makeText(Imageentry.this,"Data not found",Toast.LENGTH_SHORT).show();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingDialog.dismiss();
                Toast.makeText(Imageentry.this,""+error,Toast.LENGTH_SHORT).show();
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
        // Only request code 0, which the preview's picker uses, is handled, and only when the
        // result carries data.
        if (reqCode == 0)
            if (data != null) {
                try
                {
                    Uri selectedImage = data.getData();
                    InputStream inputStream = getContentResolver().openInputStream(selectedImage);
                    selectedBitmap = BitmapFactory.decodeStream(inputStream);
                    // decodeStream returns null for content that is not an image. Throwing here
                    // sends that case to the same toast as a missing file, and encodedImage keeps
                    // its previous value.
                    if (selectedBitmap == null) throw new FileNotFoundException("Not a picture: " + selectedImage);
                    imageView.setImageBitmap(selectedBitmap);

                    // the picked image is uploaded as a Base64-encoded PNG
                    ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                    // PNG is lossless, so the quality argument of 100 is ignored. The bytes are
                    // then Base64-encoded so they can travel as a form parameter.
                    selectedBitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                    byte[] data1 = outputStream.toByteArray();
                    encodedImage = Base64.encodeToString(data1, Base64.DEFAULT);

                }
                catch (FileNotFoundException e)
                {
                    e.printStackTrace();
                    Toast.makeText(Imageentry.this, "Something went wrong", Toast.LENGTH_LONG).show();
                }

            }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imageentry);
        // One queue serves all four requests this screen makes.
        requestQueue = Volley.newRequestQueue(Imageentry.this);
        imageView = findViewById(R.id.imageView8);
        insertButton = findViewById(R.id.button7);
        deleteButton = findViewById(R.id.button8);
        gridView = findViewById(R.id.grid);
        categorySpinner = findViewById(R.id.spinner7);
        // Only categories are requested here; images follow when the spinner reports its first
        // selection.
        loadCategories();

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent ipicimg = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // Request code 0 is the value onActivityResult checks for.
                startActivityForResult(ipicimg,0);
            }
        });

        insertButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                     insertImage();
            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                try {
                    // Shows the tapped image in the preview through Picasso. This does not change
                    // encodedImage, so an insert after tapping a cell still uploads the last
                    // picked picture.
                    RequestCreator creator = Picasso.get().load(imageUrls.get(i).toString());
                    creator.placeholder(R.drawable.smallbannerbackground22);//placeholder image until download
                    creator.into(imageView);//where it should be placed in your view
                    // Index i matches imageIds because loadImages fills it in the same loop as
                    // imageUrls.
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
                // Deletes whatever id was stored by the most recent grid tap.
                deleteImage();
            }
        });


    }
}
