package com.event.frankfirt.eventbazar;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import b.a.a.k;
import b.a.a.l;
import b.a.a.m;
import b.a.a.r;
import b.a.a.t.i;
import b.a.a.t.j;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Looks up albums by a code the user types and lists the matches.
 */
public class Album extends AppCompatActivity implements ValueCallback {
    EditText albumCodeInput;
    Button validateButton;
    ListView albumList;
    l requestQueue;
    com.roger.catloadinglibrary.a_2 loadingDialog;
    ArrayList<String> albumNames,albumCodes,albumIds,albumTypes,albumImages;
    /**
     * albumCode is final because the request's parameter method reads it after this method has
     * returned.
     */
    void loadAlbums(final String albumCode){
        // Parallel lists rebuilt for every search, with one entry per Summary row at the same
        // index in each list.
        albumIds = new ArrayList<>();
        albumNames = new ArrayList<>();
        albumCodes = new ArrayList<>();
        albumTypes = new ArrayList<>();
        albumImages = new ArrayList<>();
        loadingDialog = new com.roger.catloadinglibrary.a_2();
        loadingDialog.y1(p(), "");
        k<String> postRequest = new i(1, ServiceEndpoints.selectAlbum, new m.b_2<String>() {
            @Override
            public void a(String response) {
                // s1 runs before parsing, so it is reached whether or not the parse succeeds.
                loadingDialog.s1();
                try {
                    JSONObject object = new JSONObject(response);
                    JSONArray jsonArray = object.getJSONArray("Summary");
                    for(int i=0;i<jsonArray.length();i++){
                        JSONObject getObject = jsonArray.getJSONObject(i);
                        albumIds.add(getObject.getString("id"));
                        albumNames.add(getObject.getString("albumname"));
                        albumCodes.add(getObject.getString("code"));
                        albumTypes.add(getObject.getString("type"));
                        albumImages.add(getObject.getString("image"));



                    }
                    albumList.setAdapter(new Adpalbumlist(Album.this, Album.this,albumImages,albumNames,albumCodes,albumIds,"user",albumTypes));


                } catch (Exception e) {
                    // On a parse failure the list view keeps its previous adapter.
                    Toast.makeText(Album.this, "Data Not Found"+e, Toast.LENGTH_SHORT).show();
                }


            }
        }, new m.a_2() {
            @Override
            public void a(r error) {
                loadingDialog.s1();
                Toast.makeText(Album.this, "Server Problem Area", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> n() {
                Map<String, String> api = new HashMap<>();
                api.put("code", albumCode);
                return api;
            }
        };
        postRequest.F(new b.a.a.d_2(20000, 0,
                1.0f));
        requestQueue.a(postRequest);
    }
    @Override
    public void onValue(String postId) {

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestQueue = j.a(Album.this);
        setContentView(R.layout.activity_album);
        albumCodeInput = (EditText)findViewById(R.id.edtcode);
        validateButton = (Button)findViewById(R.id.btnvalidate);
        albumList = (ListView)findViewById(R.id.listalbum);
        validateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an exact empty string is rejected. Whitespace-only input is sent as
                // entered.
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
