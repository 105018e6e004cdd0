package com.ui.activity;

import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.digitalvideobusinesscardmaker.R;

/**
 * The launcher: the home screen of the app.
 */
public class NEWBusinessCardMainActivity extends AppCompatActivity {
    public static final String TAG = "NEWBusinessCardMainActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_business_card_main);
    }

    public void onNotificationPermissionGranted() {
        Log.i(TAG, "Notification permission granted");
    }
}
