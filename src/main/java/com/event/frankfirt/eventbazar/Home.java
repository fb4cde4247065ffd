/*
 * Shows the home layout and does nothing else: no state, no requests.
 */
package com.event.frankfirt.eventbazar;

import android.os.Bundle;

public class Home extends android.support.v7.app.AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
    }
}
