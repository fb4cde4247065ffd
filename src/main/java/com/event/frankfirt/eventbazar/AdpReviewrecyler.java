/*
 * RecyclerView adapter that renders customer reviews. Each row shows the message, the rating, the
 * customer name, the date, a horizontal strip of images, and a background that marks whether the
 * review is approved. onBindViewHolder takes the values at one position from the parallel lists
 * and passes them as strings to the holder's populate method, which does all the view lookups and
 * binding.
 */
package com.event.frankfirt.eventbazar;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.devsmart.android.ui.HorizontalListView;

import java.util.ArrayList;

/**
 * Binds six parallel lists. The item count comes from messages, so every other list must be at
 * least that long or binding throws IndexOutOfBoundsException.
 */
public class AdpReviewrecyler extends RecyclerView.Adapter<AdpReviewrecyler.ReviewViewHolder> {
Activity activity;
    ArrayList messages,ratings,imageCodes,customerNames,dates,statuses;
    public class ReviewViewHolder extends RecyclerView.ViewHolder {
        public ReviewViewHolder(View itemView) {

            super(itemView);


        }
         /**
          * Parameters in order: message, rating, comma-separated image codes, customer name, date,
          * status. The second one, named desc, receives the rating and is shown in txt2.
          */
         public void populate(String txt,String desc,String codes,String name,String date,String status){
             ArrayList imgsrc=new ArrayList();
             LinearLayout ll=(LinearLayout)itemView.findViewById(R.id.ll);
        // Any status other than exactly "approved" (case-sensitive) greys the row background; a
        // recycled row bound to an approved review is cleared again.
        if(!status.equals("approved")){
            ll.setBackgroundColor(Color.parseColor("#E6E5E5"));

        } else {
            ll.setBackgroundColor(Color.TRANSPARENT);
        }
             String imgcode=codes.toString();
             // Each comma-separated code becomes one image URL, so codes "12,15" yields two URLs
             // ending in 12.jpg and 15.jpg, shown in that order.
             String array[]=imgcode.split(",");
             for(int i=0;i<array.length;i++){

                 imgsrc.add("http://media.example/images/" + array[i] + ".jpg");
             }
             HorizontalListView hlv=(HorizontalListView)itemView.findViewById(R.id.hlistview);

             // A new image adapter is built on every bind, so a recycled row never keeps the strip
             // of the review it showed before.
             horizontalimageview2 hadp2=new horizontalimageview2(activity,imgsrc);
             hlv.setAdapter(hadp2);



            TextView txt1=(TextView)itemView.findViewById(R.id.txt1);
             TextView txt2=(TextView)itemView.findViewById(R.id.txt2);
             TextView c_name=(TextView)itemView.findViewById(R.id.name);
             TextView calldate=(TextView)itemView.findViewById(R.id.date);
             c_name.setText(name);
             calldate.setText(date);
             txt1.setText(txt);
             txt2.setText(desc);

         }
    }
    public AdpReviewrecyler(Activity activity, ArrayList messages, ArrayList ratings,ArrayList imageCodes,ArrayList customerNames,ArrayList dates,ArrayList statuses) {
        this.activity=activity;
        this.messages = messages;
        this.ratings=ratings;
        this.imageCodes=imageCodes;
        this.customerNames=customerNames;
        this.dates=dates;
        this.statuses=statuses;

    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public void onBindViewHolder(AdpReviewrecyler.ReviewViewHolder holder, int position) {
        // Every value is converted with toString, so a null entry at this position throws
        // NullPointerException.
        holder.populate(messages.get(position).toString(),ratings.get(position).toString(),imageCodes.get(position).toString(),customerNames.get(position).toString(),dates.get(position).toString(),statuses.get(position).toString());
    }

    @Override
    public AdpReviewrecyler.ReviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View listItem= activity.getLayoutInflater().inflate(R.layout.activity_adp_reviewrecyler,parent,false);
        ReviewViewHolder viewHolder= new ReviewViewHolder(listItem);
        return viewHolder;

    }
}
