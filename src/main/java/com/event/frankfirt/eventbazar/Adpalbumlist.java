/*
 * List adapter for albums: each row shows a cover image, name and code, and offers share, delete,
 * upload and open actions. Rows read position-aligned values from parallel lists whose count comes
 * from the names list. Delete is handed back to the owning screen through a ValueCallback with the
 * album id, while open, upload and share start activities directly. The userType string given to
 * the constructor decides whether the admin-only controls appear.
 */
package com.event.frankfirt.eventbazar;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;


import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;

public class Adpalbumlist extends BaseAdapter {
    Activity activity;
    ArrayList shareNames,fileTypes,codes,imageUrls;
    ArrayList ids;
    ValueCallback deleteHandler;
    String userType;
    /**
     * Leaves every field null; only the other constructor sets up the lists that getCount and
     * getView read.
     */
    public Adpalbumlist() {
    }
    public Adpalbumlist(Activity activity,ValueCallback deleteHandler, ArrayList imageUrls, ArrayList names, ArrayList codes,ArrayList ids,String userType,ArrayList fileTypes) {
        this.activity=activity;
        this.shareNames=names;
        this.codes=codes;
        this.ids=ids;
        this.deleteHandler=deleteHandler;
        this.userType=userType;
        this.fileTypes=fileTypes;
        this.imageUrls=imageUrls;

    }

    @Override
    public int getCount() {
        return shareNames.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view=activity.getLayoutInflater().inflate(R.layout.activity_adpalbumlist,null,true);
        TextView txtname=(TextView)view.findViewById(R.id.txtname);
        TextView txtcode=(TextView)view.findViewById(R.id.txtcode);
        TextView txtdelete=(TextView)view.findViewById(R.id.txtdelete);
        TextView btnShare=(TextView)view.findViewById(R.id.btnshare);
        TextView uploadOnline=(TextView)view.findViewById(R.id.btnupload);
        LinearLayout ll=(LinearLayout)view.findViewById(R.id.llop);
        ImageView imgSrc=(ImageView)view.findViewById(R.id.imgsrc);
        // Any exception while starting the image load is swallowed, so the row still shows its
        // name and code without a cover. Picasso shows the placeholder while the image is loading.
        try {
            RequestCreator imageRequest = Picasso.get().load(imageUrls.get(position).toString());
            imageRequest.placeholder(R.drawable.smallbannerbackground22);
            imageRequest.into(imgSrc);
        }catch (Exception error){}
        txtname.setText(shareNames.get(position).toString());
        txtcode.setText(codes.get(position).toString());

        txtdelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                deleteHandler.onValue(ids.get(position).toString());

            }
        });
        // Only the exact string "admin" shows delete, code, upload and the llop container. Any
        // other value, including a different case, hides them with GONE so they take no space.
        if(userType.equals("admin")) {

            txtdelete.setVisibility(View.VISIBLE);
            txtcode.setVisibility(View.VISIBLE);
            uploadOnline.setVisibility(View.VISIBLE);
            ll.setVisibility(View.VISIBLE);

        }
        else{
            txtdelete.setVisibility(View.GONE);
            txtcode.setVisibility(View.GONE);
            uploadOnline.setVisibility(View.GONE);
            ll.setVisibility(View.GONE);
        }
        imgSrc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both the open and upload actions identify the album by the id at this position;
                // upload also passes the file type from the same index.
                Intent i=new Intent(activity, Albumdetails.class);
                i.putExtra("id", ids.get(position).toString());
                activity.startActivity(i);
            }
        });
        uploadOnline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(activity, Albumdetailentry.class);
                i.putExtra("id", ids.get(position).toString());
                i.putExtra("filetype",fileTypes.get(position).toString());
                activity.startActivity(i);
            }
        });
        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Fiesta Market");
                shareIntent.putExtra(Intent.EXTRA_TEXT, "Check "+shareNames.get(position).toString()+"\nhttp://app.example/album. Fiesta Market provide best event related services on lowest price. ");
                // resolveActivity checks for an app that can take plain-text sends before the
                // chooser is shown. If there is none, a toast is shown instead of starting an
                // intent that nothing can handle.
                if (shareIntent.resolveActivity(activity.getPackageManager()) != null) {
                    activity.startActivity(Intent.createChooser(shareIntent,"Share Using"));
                } else {
                    Toast.makeText(activity,
                            "No apps found on your phone for using this function.",
                            Toast.LENGTH_SHORT).show();
                }
            }
        });

        return view;
    }
}
