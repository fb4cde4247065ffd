/*
 * Admin home screen: it binds each menu text view in the layout to a click handler that opens a
 * separate management or report activity, and it handles logout. All handlers are set once in
 * onCreate. When a menu screen opens, the dashboard stays on the back stack, so Back returns here.
 * Logout is the one path that changes state: it blanks the stored login values in the "login"
 * preferences and replaces this screen with the login screen.
 */
package com.event.frankfirt.eventbazar;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public class AdminDashboard extends android.support.v7.app.AppCompatActivity {
    /**
     * Menu links, each found by id in onCreate. Layout ids such as textView8 are generic, so the
     * pairing of field to id in onCreate is what decides which on-screen item opens which screen.
     */
    TextView categoryLink,serviceLink,areaLink,cityLink,userReportLink,enquiryLink,feedbackLink,callInfoLink,logoutLink,questionLink,packageLink;
    TextView advertisementLink,imageLink,albumLink;
    SharedPreferences loginPrefs;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_dashboard);
        categoryLink=(TextView)findViewById(R.id.textView8);
        serviceLink=(TextView)findViewById(R.id.textView9);
        areaLink =(TextView)findViewById(R.id.textView10);
cityLink=(TextView)findViewById(R.id.textView11);
        userReportLink=(TextView)findViewById(R.id.textView12);
        enquiryLink=(TextView)findViewById(R.id.textView13);
        feedbackLink=(TextView)findViewById(R.id.textView14);
        callInfoLink=(TextView)findViewById(R.id.textView15);
        questionLink=(TextView)findViewById(R.id.textView16);
        advertisementLink=(TextView)findViewById(R.id.adv);
        imageLink=(TextView)findViewById(R.id.txtimg);
        packageLink=(TextView)findViewById(R.id.txtpackage);
        TextView videoLink=(TextView)findViewById(R.id.txtvideo);
        albumLink=(TextView)findViewById(R.id.album);
        logoutLink=(TextView)findViewById(R.id.adminlogout);
        // Opened privately before the logout listener is attached, so the field is set by the time
        // any click can reach the handler that edits it.
        loginPrefs=getSharedPreferences("login",MODE_PRIVATE);
        // Logout writes empty strings over username and phonenumber rather than removing the keys,
        // so code reading them sees an empty value instead of a missing one. commit() writes
        // synchronously before Login starts, so the new screen reads the cleared values; finish()
        // then drops the dashboard so Back cannot return to it.
        logoutLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor loginPrefsEditor=loginPrefs.edit();
                loginPrefsEditor.putString("username", "");
                loginPrefsEditor.putString("phonenumber", "");
                loginPrefsEditor.commit();
                startActivity(new Intent(AdminDashboard.this, Login.class));
                finish();
            }
        });
        // Each handler from here on only launches its target activity, with no extras and without
        // finishing, so the target screens receive no context from this dashboard.
        categoryLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AdminDashboard.this, categoryentry.class));

            }
        });
        serviceLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AdminDashboard.this, Servicentry.class));
            }
        });
        areaLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AdminDashboard.this, areaentry.class));
            }
        });
      cityLink.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              startActivity(new Intent(AdminDashboard.this, cityentry.class));
          }
      });
       userReportLink.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               startActivity(new Intent(AdminDashboard.this, UserReport.class));
           }
       });
        questionLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AdminDashboard.this, QuestionEntry.class));
            }
        });
        enquiryLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AdminDashboard.this, EnquiryReport.class));
            }
        });
        feedbackLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AdminDashboard.this,Feedbackreport.class));
            }
        });
        callInfoLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AdminDashboard.this, Admincallinfoselect.class));

            }
        });
        advertisementLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AdminDashboard.this, Advertismententry.class));

            }
        });
        imageLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AdminDashboard.this, Imageentry.class));

            }
        });
        packageLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AdminDashboard.this, Packageentry.class));

            }
        });
        albumLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AdminDashboard.this, Albumentry.class));

            }
        });
    }
}
