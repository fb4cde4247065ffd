/*
 * Reads assets/about.txt as HTML and shows it in the terms TextView.
 */
package com.event.frankfirt.eventbazar;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class aboutus extends android.support.v7.app.AppCompatActivity {

    TextView infoText;


    /**
     * Returns the file's lines joined together, or null if opening, reading or closing fails.
     */
    private String loadAboutText() {

        StringBuffer buf = new StringBuffer();
        BufferedReader in = null;

        try {
            in = new BufferedReader(new InputStreamReader(getAssets().open("about.txt")));


            String str;
            // readLine strips line terminators and the lines are appended with no separator, so
            // "a\nb" becomes "ab". Any layout must therefore come from HTML tags in the file.
            while ((str = in.readLine()) != null) {
                buf.append(str);

            }

            return buf.toString();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    // A return inside finally replaces the value already returned from the try
                    // block, so a failed close yields null even after a good read.
                    return null;
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aboutus);

        infoText= findViewById(R.id.tvTerms);
        String html = loadAboutText();

        infoText.setText(Html.fromHtml(html));

    }
}
