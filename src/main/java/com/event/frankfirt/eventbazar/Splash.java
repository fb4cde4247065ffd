/*
 * Shows the splash layout, then at once opens Login and finishes itself so back skips it; any
 * exception from starting is silently swallowed.
 */
package com.event.frankfirt.eventbazar;

import android.content.Intent;
import android.os.Bundle;

public class Splash extends android.support.v7.app.AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        try
        {
            Intent i = new Intent(Splash.this, Login.class);
            startActivity(i);
            finish();
        }
        catch (Exception e) {}

    }
}
