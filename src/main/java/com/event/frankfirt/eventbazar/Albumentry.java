/*
 * Lets an admin create albums and manage their own list of them. onCreate reads the phone number
 * saved under "login" and loads the albums stored for it; loadAlbums fills five index-aligned
 * lists from the response and gives them to the list adapter in "admin" mode. A cover picked in
 * onActivityResult is decoded and kept as Base64 PNG in encodedImage, which createAlbum sends with
 * the form. A successful create resets the form and reloads, and a row's delete arrives through
 * onValue, which posts the id and reloads.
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
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Admin album manager: creates an album (name, code, file type, optional cover picture) under the
 * admin's phone number and lists that number's albums, each with delete and upload.
 */
public class Albumentry extends AppCompatActivity implements ValueCallback {
    EditText nameInput,codeInput;
    Spinner typeSpinner;
    ImageView coverImage;
    Button createButton;
    ListView albumList;
    RequestQueue requestQueue;
    CatLoadingView loadingDialog,insertDialog,deleteDialog;
    /**
     * Index-aligned: position i in each list is the same album, in response order.
     */
    ArrayList<String> albumNames,albumCodes,albumIds,albumTypes,albumImages;
    /**
     * Empty until a cover is picked and again after each successful create, so an album made
     * without picking sends "" as its image.
     */
    String encodedImage="";
    /**
     * Empty when no phone number was saved at login, in which case the requests carry an empty
     * "number".
     */
    String phoneNumber;

    /**
     * Lists the albums stored under the admin's phone number, in admin mode.
     */
    void loadAlbums(){
        // New lists per load, so a reload never appends to the rows already shown.
        albumIds = new ArrayList<>();
        albumNames = new ArrayList<>();
        albumCodes = new ArrayList<>();
        albumTypes = new ArrayList<>();
        albumImages = new ArrayList<>();
        loadingDialog = new CatLoadingView();
        loadingDialog.show(getSupportFragmentManager(), "");
        StringRequest postRequest = new StringRequest(Request.Method.POST, ServiceEndpoints.selectAlbumWithNumber, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Dismissed before parsing, so the dialog closes even on bad data.
                loadingDialog.dismiss();
                try {
                    // A missing array or any row lacking one of the five keys ends in the catch,
                    // and the old list stays.
                    JSONArray jsonArray = new JSONObject(response).getJSONArray("Summary");
                    for(int i=0;i<jsonArray.length();i++){
                        JSONObject getObject = jsonArray.getJSONObject(i);
                        albumIds.add(getObject.getString("id"));
                        albumNames.add(getObject.getString("albumname"));
                        albumCodes.add(getObject.getString("code"));
                        albumTypes.add(getObject.getString("type"));
                        albumImages.add(getObject.getString("image"));
                    }
                    // Set only after all rows have parsed.
                    albumList.setAdapter(new Adpalbumlist(Albumentry.this, Albumentry.this,albumImages,albumNames,albumCodes,albumIds,"admin",albumTypes));
                } catch (Exception e) {
                    Toast.makeText(Albumentry.this, "Data Not Found", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingDialog.dismiss();
                Toast.makeText(Albumentry.this, ""+error, Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("number", phoneNumber);
                return map;
            }
        };
        // 20-second timeout and zero retries, so Volley never posts a slow create twice; every
        // request here uses this policy.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(postRequest);
    }

    /**
     * Creates the album from the form; the cover is the picked picture as Base64 PNG, or "".
     */
    void createAlbum(){
        // A new dialog per create, dismissed in both listeners.
        insertDialog = new CatLoadingView();
        insertDialog.show(getSupportFragmentManager(), "");
        StringRequest postRequest = new StringRequest(Request.Method.POST, ServiceEndpoints.albumEntry, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                insertDialog.dismiss();
                Toast.makeText(Albumentry.this, "Album Created", Toast.LENGTH_SHORT).show();
                // The form is cleared only on success, so after an error the admin can resubmit it
                // unchanged.
                nameInput.setText("");
                codeInput.setText("");
                encodedImage = "";
                // Puts the placeholder back to match the now empty encodedImage.
                coverImage.setImageResource(R.drawable.smallbannerbackground22);
                loadAlbums();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                insertDialog.dismiss();
                Toast.makeText(Albumentry.this, ""+error, Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Read when Volley builds the body, from the form as it is then; the spinner's
                // selection gives "image" or "video".
                Map<String, String> map = new HashMap<>();
                map.put("albumname", nameInput.getText().toString());
                map.put("code", codeInput.getText().toString());
                map.put("type", typeSpinner.getSelectedItem().toString());
                map.put("image", encodedImage);
                map.put("number", phoneNumber);
                return map;
            }
        };
        postRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(postRequest);
    }

    /**
     * Called by a row's delete: removes the album, then reloads the list.
     */
    @Override
    public void onValue(final String albumId) {
        // Same shape as the delete in Albumdetailentry: a dialog, a POST of one id, and a reload
        // on success only.
        deleteDialog = new CatLoadingView();
        deleteDialog.show(getSupportFragmentManager(), "");
        StringRequest postRequest = new StringRequest(Request.Method.POST, ServiceEndpoints.deleteAlbum, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                deleteDialog.dismiss();
                Toast.makeText(Albumentry.this, "Record deleted", Toast.LENGTH_SHORT).show();
                loadAlbums();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On error the list is not reloaded.
                deleteDialog.dismiss();
                Toast.makeText(Albumentry.this, ""+error, Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("id", albumId);
                return map;
            }
        };
        postRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(postRequest);
    }

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data)
    {
        super.onActivityResult(reqCode, resultCode, data);
        // 0 is the cover pick's request code; with no data the previous cover stays.
        if (reqCode == 0 && data != null) {
            try
            {
                // ACTION_PICK returns the single chosen picture as the data URI.
                Uri selectedImage = data.getData();
                InputStream inputStream = getContentResolver().openInputStream(selectedImage);
                // Decoding into a bitmap means the picture is re-encoded below, unlike
                // Albumdetailentry, which sends the file's own bytes.
                Bitmap selectedBitmap = BitmapFactory.decodeStream(inputStream);
                // A stream that is not an image decodes to null; throwing here sends it to the
                // same toast as a URI that cannot be opened, and leaves the old cover and
                // encodedImage.
                if (selectedBitmap == null) throw new FileNotFoundException("Not a picture: " + selectedImage);
                coverImage.setImageBitmap(selectedBitmap);
                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                // PNG is lossless, so the quality of 100 has no effect; a JPEG photo can come out
                // larger than the file picked.
                selectedBitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                encodedImage = Base64.encodeToString(outputStream.toByteArray(), Base64.DEFAULT);
            }
            catch (FileNotFoundException e)
            {
                // Reached for a URI that openInputStream cannot open or for a non-picture; other
                // exceptions are not caught here.
                Toast.makeText(Albumentry.this, "Something went wrong", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_albumentry);
        requestQueue = Volley.newRequestQueue(Albumentry.this);
        // The number written at login; it decides which albums are listed and is sent with each
        // new one.
        phoneNumber = getSharedPreferences("login", MODE_PRIVATE).getString("phonenumber", "");
        nameInput = (EditText)findViewById(R.id.edtname);
        codeInput = (EditText)findViewById(R.id.edtcode);
        typeSpinner = (Spinner)findViewById(R.id.spinnertype);
        coverImage = (ImageView)findViewById(R.id.imgcover);
        createButton = (Button)findViewById(R.id.btncreate);
        albumList = (ListView)findViewById(R.id.listalbum);
        // The type becomes the row's "filetype" extra, from which Albumdetailentry builds the
        // picker's mime type (type + "/*").
        typeSpinner.setAdapter(new ArrayAdapter<>(Albumentry.this, android.R.layout.simple_list_item_1, Arrays.asList("image", "video")));
        // The list loads on open, before any album is created.
        loadAlbums();

        coverImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 0 is what onActivityResult checks for.
                Intent ipicimg = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(ipicimg, 0);
            }
        });
        createButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Name is checked before code, so only the first empty field gets the error; the
                // cover is optional.
                if(nameInput.getText().toString().equals("")){
                    nameInput.setError("Please enter album name");
                    nameInput.requestFocus();
                }
                else if(codeInput.getText().toString().equals("")){
                    codeInput.setError("Please enter album code");
                    codeInput.requestFocus();
                }
                else{
                    createAlbum();
                }
            }
        });
    }
}
