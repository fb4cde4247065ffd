package com.event.frankfirt.eventbazar;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Entry screen after Splash. A stored login goes straight on to MainActivity; otherwise the user
 * types a name and a phone number to be verified by otpverification, opens Signup, or goes on as a guest.
 */
public class Login extends AppCompatActivity {
    EditText nameEdit, phoneEdit;
    Button loginButton;
    TextView signupLink, guestLink;
    SharedPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences = getSharedPreferences("login", MODE_PRIVATE);
        // An empty or absent "username" counts as logged out, as in MainActivity. MainActivity
        // itself sends an admin on to AdminDashboard.
        if (!preferences.getString("username", "").equals("")) {
            startActivity(new Intent(Login.this, MainActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_login);
        nameEdit = (EditText) findViewById(R.id.edtname);
        phoneEdit = (EditText) findViewById(R.id.edtphone);
        loginButton = (Button) findViewById(R.id.btnlogin);
        signupLink = (TextView) findViewById(R.id.txtsignup);
        guestLink = (TextView) findViewById(R.id.txtguest);

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = nameEdit.getText().toString().trim();
                String number = phoneEdit.getText().toString().trim();
                if (name.equals("")) {
                    nameEdit.setError("Please type your name");
                    return;
                }
                if (number.equals("")) {
                    phoneEdit.setError("Invalid phone number.");
                    return;
                }
                // The 10-digit number; otpverification adds "+91" and checks its shape.
                Intent intent = new Intent(Login.this, otpverification.class);
                intent.putExtra("number", number);
                // registration stores a new number under this name; a known number keeps its own.
                intent.putExtra("name", name);
                startActivity(intent);
            }
        });

        signupLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Login.this, Signup.class));
                finish();
            }
        });

        guestLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty "id" is what EnquiryForm and QuestionEnquiry treat as a guest.
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("id", "");
                editor.commit();
                startActivity(new Intent(Login.this, MainActivity.class));
                finish();
            }
        });
    }
}
