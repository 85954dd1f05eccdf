/*
 * Crop screen: decodes the file named by the "image-path" extra and cuts the largest centred
 * rectangle of the requested aspect from it. The aspect defaults to 1:1 when the extras are
 * absent. The crop is shown, and the button overwrites that same file with it as JPEG at quality
 * 90, then returns RESULT_OK carrying the path. If the write fails, the error is logged and the
 * activity still finishes with no result set.
 */
package com.norvefen.bgchanger129;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import java.io.FileOutputStream;

/**
 * Crops the picture at the extra "image-path" to the largest centred area of the aspect
 * "aspectX":"aspectY" and, on its button, writes the crop back to that path and returns RESULT_OK
 * with "image-path". The back key leaves RESULT_CANCELED.
 */
public class CropImage extends AppCompatActivity {
    private String path;
    private Bitmap crop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_image);
        path = getIntent().getStringExtra("image-path");
        int aspectX = getIntent().getIntExtra("aspectX", 1);
        int aspectY = getIntent().getIntExtra("aspectY", 1);
        Bitmap source = BitmapFactory.decodeFile(path);
        int width = source.getWidth();
        int height = source.getHeight();
        // The aspects are compared by cross-multiplying to avoid fractions. For a 60x30 picture at
        // 1:1, 60*1 > 30*1, so the width shrinks to 30*1/1 = 30 while the height stays 30.
        if (width * aspectY > height * aspectX) {
            width = height * aspectX / aspectY;
        } else {
            height = width * aspectY / aspectX;
        }
        // Halving the leftover margins centres the crop: in the 60x30 example x starts at
        // (60-30)/2 = 15 and y at 0.
        crop = Bitmap.createBitmap(source, (source.getWidth() - width) / 2,
                (source.getHeight() - height) / 2, width, height);
        ((ImageView) findViewById(R.id.iv_crop)).setImageBitmap(crop);
        findViewById(R.id.btncrop).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    // Writes over the source file itself, so the caller reads the crop back from
                    // the very path it passed in.
                    FileOutputStream output = new FileOutputStream(path);
                    crop.compress(Bitmap.CompressFormat.JPEG, 90, output);
                    output.close();
                    setResult(RESULT_OK, new Intent().putExtra("image-path", path));
                } catch (Exception e) {
                    Log.e("Error", "Unable to write the crop", e);
                }
                // Runs after both success and failure, so the button always closes the screen.
                finish();
            }
        });
    }
}
