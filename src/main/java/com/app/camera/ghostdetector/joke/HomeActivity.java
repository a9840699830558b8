/*
 * Shows the start screen, where each of two buttons starts its own activity (camera or offerwall)
 * on top of this one.
 */
package com.app.camera.ghostdetector.joke;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public class HomeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first; otherwise the findViewById calls below return null and
        // attaching listeners throws.
        setContentView(R.layout.activity_home);

        findViewById(R.id.btn_scan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // HomeActivity.this supplies the Context, since plain this here is the anonymous
                // listener.
                startActivity(new Intent(HomeActivity.this, CameraActivity.class));
            }
        });
        findViewById(R.id.btn_offerwall).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HomeActivity.this, OfferwallActivity.class));
            }
        });
    }
}
