/*
 * Inflates the activity_mmin layout when the activity is created and keeps no state and no
 * listeners of its own.
 */
package com.drasavik.videosaver.freedownloaderapp;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class Act_mmain extends AppCompatActivity {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mmin);

    }
}
