/*
 * Reads the token from EEUIConfig on each request, so a login affects the next request without
 * rebuilding the client.
 */
package com.cydetia.app.base.network.interceptor

import com.cydetia.app.base.config.EEUIConfig
import okhttp3.Interceptor
import okhttp3.Response

/** Sends the logged-in user's token in the "token" header. */
class AuthenticationInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val token = EEUIConfig.INSTANCE.token()
        if (token.isEmpty()) {
            return chain.proceed(chain.request())
        }
        // header replaces any token header the request already has.
        return chain.proceed(chain.request().newBuilder().header("token", token).build())
    }
}
