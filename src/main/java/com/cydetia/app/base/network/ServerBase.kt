/*
 * Reads the property on every call, so setting it takes effect without a restart.
 */
package com.cydetia.app.base.network

import java.net.URI

/**
 * The setting "server.base" (a system property such as http://127.0.0.1:8089): when it is set, a request's
 * scheme, host and port are replaced by it, path and query kept. Unset, URLs stay as written.
 */
object ServerBase {
    @JvmStatic
    fun rewrite(url: String): String {
        val base = System.getProperty("server.base")
        if (base.isNullOrEmpty()) {
            return url
        }
        val uri = URI(url)
        return base.trimEnd('/') + (uri.rawPath ?: "") + (uri.rawQuery?.let { "?$it" } ?: "")
    }
}
