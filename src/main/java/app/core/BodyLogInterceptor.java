package app.core;

import java.io.IOException;
import java.nio.charset.Charset;

import u.a0;
import u.c0;
import u.l0;
import u.m0;

/**
 * Reads the whole body into a buffer and returns the response object as received.
 */
public final class BodyLogInterceptor implements a0 {
    @Override
    public l0 a(a0.a chain) {
        l0 response = chain.a(chain.g());
        m0 responseBody = response.h;
        v.h source = responseBody.i();
        try {
            source.q0(Long.MAX_VALUE); // Buffer the entire body.
        } catch (IOException e) {
            // A buffering failure is only printed, and the response is still returned.
            e.printStackTrace();
        }
        v.e buffer = source.q();

        Charset UTF8 = Charset.forName("UTF-8");
        c0 contentType = responseBody.g();
        // Without a content type, the default UTF-8 is kept.
        if (contentType != null) {
            UTF8 = contentType.a(Charset.forName("UTF-8"));
        }
        if (UTF8 != null) {
            // Decodes a copy of the buffered body; the result is not used.
            buffer.clone().f0(UTF8);
        }
        return response;
    }
}
