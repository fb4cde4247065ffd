/*
 * Shows a list of category names received from the launching intent, with a fixed icon array, and
 * opens Imagemain for the tapped row. The row's id and name are passed on with the incoming
 * "type", and this screen then closes.
 */
package com.event.frankfirt.eventbazar;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;

public class Seeallcategoryforimages extends AppCompatActivity {

    ListView listView;
    /**
     * Parallel lists filled from the "id" and "name" extras; the entry at index i of each belongs
     * to the same row.
     */
    ArrayList ids,names;

    /**
     * Twenty-two icons, handed to the adapter in this order.
     */
    Integer[] icons = {R.drawable.photographer, R.drawable.videographer, R.drawable.tent, R.drawable.florists, R.drawable.weddingband,
            R.drawable.maleanchor, R.drawable.femaleanchor, R.drawable.soundsystem, R.drawable.baloon, R.drawable.makeup, R.drawable.dance,
            R.drawable.weddinginvitation, R.drawable.mehandiicon,R.drawable.weddingplannericon,R.drawable.pagriicon,R.drawable.boutiqueicon

            ,R.drawable.banquethall,R.drawable.hotel,R.drawable.caterers,R.drawable.light,R.drawable.singerfemale,R.drawable.singermale};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seeallcategoryforimages);

        ids = new ArrayList();
        names =  new ArrayList();

        // These replace the empty lists created above; either becomes null if its extra was not
        // supplied.
        ids=getIntent().getCharSequenceArrayListExtra("id");
        names=getIntent().getCharSequenceArrayListExtra("name");



        listView = findViewById(R.id.list);
        Seeallcategoryadapter adapter = new Seeallcategoryadapter(this, names, icons);
        // binds adapter to listview
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

                Intent intent = new Intent(Seeallcategoryforimages.this,Imagemain.class);
                // The tapped position indexes both lists, so ids must be at least as long as
                // names.
                intent.putExtra("id", ids.get(position).toString());
                intent.putExtra("type",getIntent().getStringExtra("type"));
                intent.putExtra("name", names.get(position).toString());
                startActivity(intent);
                // Closing here means Back from Imagemain skips this list.
                finish();

            }
        });
    }
}
