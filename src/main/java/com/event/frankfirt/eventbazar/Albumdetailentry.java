/*
 * Manages one album's files for an admin, with every server call sent as a form POST through one
 * Volley queue. loadFiles fetches the file list into two index-aligned lists and hands them to the
 * list adapter; a row's delete comes back through onMessage, which posts the id and reloads.
 * Picking files goes through onActivityResult, which Base64-encodes each readable file into
 * encodedFiles and starts uploadFile at index 0. Each upload starts the next one from its success
 * callback, so files go one at a time in pick order.
 */
package com.event.frankfirt.eventbazar;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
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
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Admin screen for one album's files (extras "id" = album id, "filetype" = the album's type):
 * picks files of that type, uploads them one by one, lists them by name and deletes them.
 */
public class Albumdetailentry extends AppCompatActivity implements MessageCallback {
    Button selectButton;
    ListView fileList;
    RequestQueue requestQueue;
    /**
     * Each dialog is created fresh per request and dismissed in both its success and its error
     * listener.
     */
    CatLoadingView loadingDialog,uploadDialog,deleteDialog;
    ArrayList<String> images,imageKeys;
    /**
     * Starts empty and is replaced, not appended to, on every pick; uploadFile reads it by index.
     */
    ArrayList<String> encodedFiles = new ArrayList<>();
    /**
     * albumId is sent with list and upload requests; fileType is sent with uploads and also builds
     * the picker's mime type.
     */
    String albumId,fileType;

    /**
     * Lists the album's files; images holds their URLs and imageKeys their ids, at the same index.
     */
    void loadFiles(){
        // New lists on each load, so a reload after an upload or delete never appends to the rows
        // already shown.
        images = new ArrayList<>();
        imageKeys = new ArrayList<>();
        loadingDialog = new CatLoadingView();
        loadingDialog.show(getSupportFragmentManager(), "");
        StringRequest postRequest = new StringRequest(Request.Method.POST, ServiceEndpoints.selectAlbumDetails, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Dismissed before parsing, so the dialog closes even when the response is bad.
                loadingDialog.dismiss();
                try {
                    // A missing "Summary" array or a row lacking "id" or "image" lands in the
                    // catch and leaves the previous adapter in place.
                    JSONArray jsonArray = new JSONObject(response).getJSONArray("Summary");
                    for(int i=0;i<jsonArray.length();i++){
                        JSONObject getObject = jsonArray.getJSONObject(i);
                        imageKeys.add(getObject.getString("id"));
                        images.add(getObject.getString("image"));
                    }
                    // Set only after every row has parsed; a failure partway through shows nothing
                    // new.
                    fileList.setAdapter(new Adpalbumimagedetails(Albumdetailentry.this, Albumdetailentry.this, images, imageKeys));
                } catch (Exception e) {
                    Toast.makeText(Albumdetailentry.this, "Data Not Found", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingDialog.dismiss();
                Toast.makeText(Albumdetailentry.this, ""+error, Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("id", albumId);
                return map;
            }
        };
        // 20-second timeout and zero retries, so Volley never resends the POST after a timeout;
        // every request here uses the same policy.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(postRequest);
    }

    /**
     * Uploads encodedFiles[index], then the next one; after the last (or a failure) the list
     * reloads.
     */
    void uploadFile(final int index){
        StringRequest postRequest = new StringRequest(Request.Method.POST, ServiceEndpoints.uploadAlbumDetails, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // With three files: success at 0 starts 1, success at 1 starts 2, and at 2 the
                // test 3 < 3 fails, so the dialog closes and the list reloads.
                if(index + 1 < encodedFiles.size()){
                    uploadFile(index + 1);
                }
                else{
                    uploadDialog.dismiss();
                    Toast.makeText(Albumdetailentry.this, "Files Uploaded", Toast.LENGTH_SHORT).show();
                    loadFiles();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed upload ends the chain: later files are not sent, but those already
                // uploaded show after the reload.
                uploadDialog.dismiss();
                Toast.makeText(Albumdetailentry.this, ""+error, Toast.LENGTH_SHORT).show();
                loadFiles();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("id", albumId);
                // Read when Volley builds the body, from the list current at that moment.
                map.put("image", encodedFiles.get(index));
                map.put("filetype", fileType);
                return map;
            }
        };
        postRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(postRequest);
    }

    /**
     * Called by a row's delete with that file's id: removes it, then reloads the list.
     */
    @Override
    public void onMessage(final String key) {
        deleteDialog = new CatLoadingView();
        deleteDialog.show(getSupportFragmentManager(), "");
        StringRequest postRequest = new StringRequest(Request.Method.POST, ServiceEndpoints.deleteAlbumDetails, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                deleteDialog.dismiss();
                Toast.makeText(Albumdetailentry.this, "Record deleted", Toast.LENGTH_SHORT).show();
                loadFiles();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Unlike a success, an error does not reload, so the row stays listed.
                deleteDialog.dismiss();
                Toast.makeText(Albumdetailentry.this, ""+error, Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("id", key);
                return map;
            }
        };
        postRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(postRequest);
    }

    /**
     * The file's bytes as they are, Base64-encoded, so pictures and videos travel alike.
     */
    String encodeFile(Uri uri) throws IOException {
        // Reads the whole file into memory before encoding; Base64 output is about four thirds of
        // the byte count, so a 30 MB video becomes about 40 MB of text in one POST field.
        InputStream inputStream = getContentResolver().openInputStream(uri);
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int read;
        while ((read = inputStream.read(buffer)) != -1) {
            outputStream.write(buffer, 0, read);
        }
        inputStream.close();
        // Base64.DEFAULT wraps the output into lines.
        return Base64.encodeToString(outputStream.toByteArray(), Base64.DEFAULT);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1 is the request code the select button uses; a cancelled pick starts no upload.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
            // Several picks arrive as ClipData, a single one as the data URI. A file that cannot
            // be read is skipped.
            ArrayList<Uri> uris = new ArrayList<>();
            ClipData clipData = data.getClipData();
            if (clipData != null) {
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    uris.add(clipData.getItemAt(i).getUri());
                }
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
            // A new list per pick, so an earlier pick's files are never uploaded again.
            encodedFiles = new ArrayList<>();
            for (Uri uri : uris) {
                try {
                    encodedFiles.add(encodeFile(uri));
                } catch (Exception e) {
                }
            }
            // If nothing could be read, no dialog opens and nothing is sent.
            if (encodedFiles.size() > 0) {
                uploadDialog = new CatLoadingView();
                uploadDialog.show(getSupportFragmentManager(), "");
                uploadFile(0);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_albumdetailentry);
        requestQueue = Volley.newRequestQueue(Albumdetailentry.this);
        albumId = getIntent().getStringExtra("id");
        fileType = getIntent().getStringExtra("filetype");
        selectButton = (Button)findViewById(R.id.btnselect);
        fileList = (ListView)findViewById(R.id.listfiles);
        // The list loads on open, before any pick.
        loadFiles();

        selectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // "image" gives image/*, "video" gives video/*.
                intent.setType(fileType + "/*");
                // Lets the picker return several files, which then arrive as ClipData.
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                intent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(Intent.createChooser(intent, "Select Files"), 1);
            }
        });
    }
}
