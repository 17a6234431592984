package com.drasavik.videosaver.freedownloaderapp;

import android.os.Bundle;

import n.b.k.k;

/**
 * Screen that only inflates activity_main; it adds no views or listeners.
 */
public class MainAc_tivity extends k {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

    }
}
