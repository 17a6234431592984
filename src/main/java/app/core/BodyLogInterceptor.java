/*
 * Passes each request on unchanged, then reads the whole response body into the response source's
 * buffer. It decodes a copy of that buffer with the charset named in the Content-Type header, or
 * UTF-8 when none is declared. Only a clone is read, so the buffered bytes stay in place for
 * whatever reads the body later.
 */
package app.core;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;

public final class BodyLogInterceptor implements Interceptor {
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        ResponseBody responseBody = response.body();
        BufferedSource source = responseBody.source();
        try {
            source.request(Long.MAX_VALUE); // Buffer the entire body.
        } catch (IOException e) {
            e.printStackTrace();
        }
        Buffer buffer = source.buffer();

        Charset UTF8 = Charset.forName("UTF-8");
        MediaType contentType = responseBody.contentType();
        if (contentType != null) {
            UTF8 = contentType.charset(Charset.forName("UTF-8"));
        }
        if (UTF8 != null) {
            // Decodes a copy of the buffered body; the result is not used.
            buffer.clone().readString(UTF8);
        }
        return response;
    }
}
