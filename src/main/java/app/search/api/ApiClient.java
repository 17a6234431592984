package app.search.api;

import u.e0;

import w.d0;

public class ApiClient {

    public static d0 client;
    public static e0.a httpClientBuilder = new e0.a();

    public static d0 getClient(String url) {
        // rebuild the client when the base url changes
        if (client == null || !client.c_3.k().toString().equals(url)) {
            d0.b builder = new d0.b();
            builder.f(new e0(httpClientBuilder));
            builder.b(url);
            builder.a(w.i0.a.a.c());
            client = builder.d();
        }
        return client;
    }

}
