/*
 * Home screen with four buttons, each starting one section and finishing this activity; the
 * sections start MainActivity again on Up or back. On create it checks connectivity through
 * CommonUtils and, only when there is no network and mobile data could not be enabled, shows a
 * long no-network toast.
 */
package com.welvirix.hp.suwa_hamuwa;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.welvirix.hp.suwa_hamuwa.common.CommonUtils;

/**
 * The home screen: opens the four parts of the app, and checks the network on start.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Each button is bound to its target activity class by the helper below.
        openOnClick(R.id.specialist_button, SpecialistActivity.class);
        openOnClick(R.id.doctor_advice_button, DoctorAdviceActivity.class);
        openOnClick(R.id.blog_button, BlogActivity.class);
        openOnClick(R.id.sexual_health_button, SexualHealthActivity.class);

        // With no network, mobile data is switched on where the device allows it; else the user
        // is told.
        if (!CommonUtils.checkNetwork(this) && !CommonUtils.dataEnabled(this, true)) {
            // Reached only when checkNetwork reports no network and dataEnabled returns false;
            // dataEnabled is never called while a network is present.
            Toast.makeText(this, R.string.no_network, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The class is captured as final so the click listener can start it later.
     */
    private void openOnClick(int buttonId, final Class<?> screen) {
        Button button = findViewById(buttonId);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, screen));
                // The other screens start MainActivity anew on Up and back, so this one closes.
                finish();
            }
        });
    }
}
