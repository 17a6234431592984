package app.media.ui;

import com.drasavik.videosaver.freedownloaderapp.models.Token;
import com.drasavik.videosaver.freedownloaderapp.models.cat_api;

import app.core.ApiService;

import w.c0;

public class TokenCallback implements w.f<Token> {
    public final VideoListFragment fragment;
    public final boolean appendData;

    public TokenCallback(VideoListFragment fragment, boolean appendData) {
        this.fragment = fragment;
        this.appendData = appendData;
    }

    public void b(w.d<Token> call, c0<Token> response) {
        if (response.a.e == 200) {
            Token token = response.b;
            String APIKEY_BEARER = "Bearer " + token.getToken();

            w.d0.b builder = new w.d0.b();
            builder.b("http://203.0.113.10:1133/");
            builder.a(w.i0.a.a.c());
            w.d0 retrofit = builder.d();

            w.d<cat_api> cat_call = retrofit.a(ApiService.class).getCatApi();

            cat_call.a0(new CatCallback(this, APIKEY_BEARER));
        }
    }

    public void a(w.d<Token> call, Throwable t) {
    }
}
