/*
 * Launcher screen: its button asks a gallery app for an image with ACTION_PICK, and
 * onActivityResult decodes the returned content Uri into a Bitmap. On success the bitmap is stored
 * in Global as both original and bitErase, and ActivityEdit is started. A cancelled pick or
 * another request code leaves Global untouched, and so does a stream that fails to open or decode.
 */
package com.norvefen.bgchanger129;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;

import java.io.InputStream;

/** The launcher: picks the user's photo from the gallery and hands it to ActivityEdit. */
public class ActivityMain extends AppCompatActivity {
    /**
     * Request code that ties the gallery result back to the pick made by btnpick.
     */
    private static final int PICK_PHOTO = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.btnpick).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent i = new Intent(Intent.ACTION_PICK);
                i.setType("image/*");
                startActivityForResult(i, PICK_PHOTO);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK_PHOTO || resultCode != RESULT_OK) {
            return;
        }
        try {
            InputStream input = getContentResolver().openInputStream(data.getData());
            Bitmap photo = BitmapFactory.decodeStream(input);
            input.close();
            if (photo != null) {
                Global.original = photo;
                // Both fields now point to the same Bitmap object; no copy is made here.
                Global.bitErase = photo;
                startActivity(new Intent(this, ActivityEdit.class));
            }
        } catch (Exception e) {
            // A failure opening, decoding or closing the stream is only logged, and the user stays
            // on this screen.
            Log.e("Error", "Unable to read the picked photo", e);
        }
    }
}
