/*
 * An OkHttp interceptor that rebuilds each request's URL with version and platform parameters
 * before passing it on.
 */
package com.cydetia.app.base.network.interceptor

import com.cydetia.app.BuildConfig
import okhttp3.Interceptor
import okhttp3.Response

/** Adds the app version and platform to every request's query. */
class AddCommonParamsInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // addQueryParameter appends, so a URL that already has a version parameter gets a second
        // one.
        val url = request.url().newBuilder()
            .addQueryParameter("version", BuildConfig.VERSION_NAME)
            .addQueryParameter("platform", "android")
            .build()
        return chain.proceed(request.newBuilder().url(url).build())
    }
}
