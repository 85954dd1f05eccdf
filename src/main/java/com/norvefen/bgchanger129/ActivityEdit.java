/*
 * Second screen: shows Global.bitErase in iv_edit, and its next button starts ActivityFinal
 * without finishing this screen, so back returns here.
 */
package com.norvefen.bgchanger129;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

/** Shows the user's photo and goes on to ActivityFinal. */
public class ActivityEdit extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit);
        ((ImageView) findViewById(R.id.iv_edit)).setImageBitmap(Global.bitErase);
        findViewById(R.id.btnnext).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(ActivityEdit.this, ActivityFinal.class));
            }
        });
    }
}
