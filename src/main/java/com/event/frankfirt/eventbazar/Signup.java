/*
 * Collects sign-up details and an optional profile picture, then hands everything to the OTP
 * screen. Tapping the round image opens the gallery picker. The picked image is decoded, resized
 * to 350×350, shown in the view, and stored in encodedPicture as Base64 PNG text. Pressing sign up
 * checks the name and password, then sends all fields and that picture text as extras to
 * otpverification. The sign-in link closes this screen and opens Login.
 */
package com.event.frankfirt.eventbazar;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.TextInputEditText;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;


import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

public class Signup extends AppCompatActivity {
    Button signupButton;
    TextView signinLink;

    CircleImageView profileImage;
    TextInputEditText nameInput, passwordInput, emailInput, addressInput;
    TextInputEditText mobileInput;
    Bitmap selectedBitmap;
    /**
     * Stays an empty string until a picture is decoded, so the "pic" extra is sent as empty when
     * no image was chosen.
     */
    String encodedPicture ="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);
       // init views
        nameInput = findViewById(R.id.uname);
        mobileInput = findViewById(R.id.uphno);
        passwordInput = findViewById(R.id.upwd);
        emailInput = findViewById(R.id.uemail);
        addressInput = findViewById(R.id.uaddress);

        profileImage = findViewById(R.id.manimage);

        signinLink = findViewById(R.id.signin);

        signinLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                startActivity(new Intent(Signup.this ,Login.class));
            }
        });


        // on click profile img view
        profileImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // Request code 0 is the value that onActivityResult switches on to recognise this
                // pick.
                startActivityForResult(photoPickerIntent, 0);

            }
        });
        signupButton = findViewById(R.id.signup);
        signupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validateAndProceed();
            }
        });

    }
    /**
     * Checks run in order and only the first failure shows a toast. Mobile, email and address are
     * forwarded exactly as typed, without checks.
     */
    private void validateAndProceed() {

        if (nameInput.getText().toString().equals("")) {
            Toast.makeText(this, "Please type your name", Toast.LENGTH_SHORT).show();
        } else if (passwordInput.getText().toString().equals("")||passwordInput.getText().toString().length()<4) {
            Toast.makeText(this, "Please Enter Minimum 4 Digit Password", Toast.LENGTH_SHORT).show();

        } else  {

            Intent intent = new Intent(Signup.this ,otpverification.class);
            intent.putExtra("name" , nameInput.getText().toString());
            intent.putExtra("number" , mobileInput.getText().toString());
            intent.putExtra("email" , emailInput.getText().toString());
            intent.putExtra("address" , addressInput.getText().toString());
            intent.putExtra("password" , passwordInput.getText().toString());
            intent.putExtra("pic" , encodedPicture);
            startActivity(intent);
            // Finishing after the start removes the form from the back stack, so pressing back on
            // the OTP screen does not return here.
            finish();

        }

    }

    /**
     * The x and y factors are computed separately, so the result is always exactly
     * maxWidth×maxHeight. For example, 700×1400 gives factors 0.5 and 0.25, and both lead to
     * 350×350. The source is recycled only when createBitmap returned a different object, because
     * an unchanged scale can hand back the same instance. Callers must not use bm afterwards.
     */
    public Bitmap scaleBitmap(Bitmap bm, int maxWidth, int maxHeight) {
        int width = bm.getWidth();
        int height = bm.getHeight();

        Matrix m = new Matrix();
        m.postScale((float) maxWidth / width, (float) maxHeight / height);

        Bitmap newBitmap = Bitmap.createBitmap(bm, 0, 0, width, height, m, false);
        if (newBitmap != bm) {
            bm.recycle();
        }

        return newBitmap;
    }

    // now do something when user pick an image
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {


        super.onActivityResult(requestCode, resultCode, data);
        switch(requestCode) {
            case 0:
                // Without a result intent there is no URI, so the picture and the encoded text
                // keep their previous values.
                if(data != null) {
                    try {
                        final Uri imageUri = data.getData();
                        final InputStream imageStream = Signup.this.getContentResolver().openInputStream(imageUri);
                        selectedBitmap = BitmapFactory.decodeStream(imageStream);
                        // decodeStream returns null for content that is not an image. Throwing
                        // here sends that case to the same catch and toast as a missing file.
                        if (selectedBitmap == null) throw new FileNotFoundException("Not a picture: " + imageUri);
                        selectedBitmap = scaleBitmap(selectedBitmap,350,350);

                        profileImage.setImageBitmap(selectedBitmap);

                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        // PNG is lossless, so Android ignores the quality value of 100 for this
                        // format.
                        selectedBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                        byte[] byteArrayImage = baos.toByteArray();

                         // Base64.DEFAULT breaks the output into lines of 76 characters, so the
                         // stored text contains newline characters.
                         encodedPicture  = Base64.encodeToString(byteArrayImage, Base64.DEFAULT);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        Toast.makeText(Signup.this, "Something went wrong", Toast.LENGTH_LONG).show();
                    }
                }

        }
    }

}
