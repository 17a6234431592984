package com.drasavik.videosaver.freedownloaderapp.models;

import androidx.annotation.Keep;

/**
 * Body of the catalogue's "token" call: the value sent as "Bearer " + token.
 */
@Keep
public class Token {

    public String token;

    public String getToken() {
        return this.token;
    }
}
