/*
 * Looks up albums by a code the user types and lists them. The validate button refuses an empty
 * field and otherwise calls loadAlbums, which posts the code to selectAlbum. loadAlbums reads each
 * row of the Summary array into five parallel lists at the same index and hands them to an
 * Adpalbumlist adapter on albumList. If the response fails to parse, a toast shows and the list
 * keeps its previous adapter.
 */
package com.event.frankfirt.eventbazar;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Album extends AppCompatActivity implements ValueCallback {
    EditText albumCodeInput;
    Button validateButton;
    ListView albumList;
    RequestQueue requestQueue;
    CatLoadingView loadingDialog;
    /**
     * Parallel lists: index i of each holds a field of row i. Every loadAlbums call replaces all
     * five with new lists.
     */
    ArrayList<String> albumNames,albumCodes,albumIds,albumTypes,albumImages;
    /**
     * albumCode is final because getParams reads it later, when Volley builds the request body.
     */
    void loadAlbums(final String albumCode){
        albumIds = new ArrayList<>();
        albumNames = new ArrayList<>();
        albumCodes = new ArrayList<>();
        albumTypes = new ArrayList<>();
        albumImages = new ArrayList<>();
        loadingDialog = new CatLoadingView();
        loadingDialog.show(getSupportFragmentManager(), "");
        Request<String> postRequest = new StringRequest(Request.Method.POST, ServiceEndpoints.selectAlbum, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // dismiss runs before parsing, so it is reached whether or not the parse succeeds.
                loadingDialog.dismiss();
                try {
                    JSONObject object = new JSONObject(response);
                    JSONArray jsonArray = object.getJSONArray("Summary");
                    // A row missing any of the five keys throws, so no adapter is set for that
                    // response.
                    for(int i=0;i<jsonArray.length();i++){
                        JSONObject getObject = jsonArray.getJSONObject(i);
                        albumIds.add(getObject.getString("id"));
                        albumNames.add(getObject.getString("albumname"));
                        albumCodes.add(getObject.getString("code"));
                        albumTypes.add(getObject.getString("type"));
                        albumImages.add(getObject.getString("image"));



                    }
                    // The activity is passed as both the first and the second argument, along with
                    // the fixed string "user". An empty Summary still sets an adapter, over empty
                    // lists, which clears what was shown.
                    albumList.setAdapter(new Adpalbumlist(Album.this, Album.this,albumImages,albumNames,albumCodes,albumIds,"user",albumTypes));


                } catch (Exception e) {
                    Toast.makeText(Album.this, "Data Not Found"+e, Toast.LENGTH_SHORT).show();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingDialog.dismiss();
                // The list keeps its previous contents on a network error or timeout.
                Toast.makeText(Album.this, "Server Problem Area", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> api = new HashMap<>();
                api.put("code", albumCode);
                return api;
            }
        };
        // Timeout of 20000 ms with 0 retries, so a slow server gives the error toast after 20
        // seconds.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(postRequest);
    }
    @Override
    public void onValue(String albumId) {

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestQueue = Volley.newRequestQueue(Album.this);
        setContentView(R.layout.activity_album);
        albumCodeInput = (EditText)findViewById(R.id.edtcode);
        validateButton = (Button)findViewById(R.id.btnvalidate);
        albumList = (ListView)findViewById(R.id.listalbum);
        validateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an exactly empty field is refused. A code made only of spaces, such as "
                // ", is sent unchanged.
                if(albumCodeInput.getText().toString().equals("")){
                    albumCodeInput.setError("Please enter album code");
                    albumCodeInput.requestFocus();
                }
                else{
                    loadAlbums(albumCodeInput.getText().toString());
                }
            }
        });
    }
}
