// Stand-in for Chuck's ChuckInterceptor (debug HTTP inspector): passes every request on unchanged.
package com.readystatesoftware.chuck;

import android.content.Context;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class ChuckInterceptor implements Interceptor {
    public ChuckInterceptor(Context context) {
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // Records nothing, unlike Chuck, which keeps each call for its inspector.
        return chain.proceed(chain.request());
    }
}
