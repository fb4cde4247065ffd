/*
 * Shows one enquiry by copying the name, number, email, date and message intent extras into five
 * text views. It reads no other source and sends no requests.
 */
package com.event.frankfirt.eventbazar;

import android.os.Bundle;
import android.widget.TextView;

public class Enquirydetailreport extends android.support.v7.app.AppCompatActivity {
    TextView nameText,numberText,emailText,dateText,messageText;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enquirydetailreport);
        nameText=findViewById(R.id.textView25);
        numberText=findViewById(R.id.textView26);
        emailText=findViewById(R.id.textView27);
        dateText=findViewById(R.id.textView28);
        messageText=findViewById(R.id.textView29);
        // A missing extra yields null, which setText shows as empty text.
        nameText.setText(getIntent().getStringExtra("name"));
        numberText.setText(getIntent().getStringExtra("number"));
        emailText.setText(getIntent().getStringExtra("email"));
        dateText.setText(getIntent().getStringExtra("date"));
        messageText.setText(getIntent().getStringExtra("message"));
    }
}
