/*
 * Registers Koin singletons for the app's networking stack: a Retrofit instance built on an
 * OkHttpClient that carries four interceptors, each found by its type qualifier. Building Retrofit
 * resolves the OkHttpClient, which in turn resolves the builders and interceptors.
 */
package com.cydetia.app.base.di

import com.blankj.utilcode.util.Utils
import com.cydetia.app.base.NullOnEmptyConverterFactory
import com.cydetia.app.base.network.ServerBase
import com.cydetia.app.base.network.interceptor.AddCommonParamsInterceptor
import com.cydetia.app.base.network.interceptor.AuthenticationInterceptor
import com.readystatesoftware.chuck.ChuckInterceptor
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import org.koin.core.qualifier.TypeQualifier
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Passed through ServerBase.rewrite before Retrofit uses it.
 */
const val BASE_URL: String = "https://www.app.example/"

/**
 * Used for both the connect and read timeouts.
 */
const val TIME_OUT_SECONDS: Long = 10

val httpClientModule = module {
    single { Retrofit.Builder() }

    single { OkHttpClient.Builder() }

    single {
        get<Retrofit.Builder>().apply {
            baseUrl(ServerBase.rewrite(BASE_URL))
            client(get<OkHttpClient>())
            // Retrofit asks converter factories in the order they are added, so this one sees each
            // response before Gson does.
            addConverterFactory(NullOnEmptyConverterFactory()) // 此处拓展 支持返回null的情况(如204等)
            addConverterFactory(GsonConverterFactory.create())
        }.build()
    }

    /******************************* Interceptor *******************************/

    single(TypeQualifier(AuthenticationInterceptor::class)) { AuthenticationInterceptor() }
    single(TypeQualifier(AddCommonParamsInterceptor::class)) { AddCommonParamsInterceptor() }
    single(TypeQualifier(HttpLoggingInterceptor::class)) {
        // With level NONE this interceptor stays in the chain but logs nothing.
        HttpLoggingInterceptor().apply { level = HttpLoggingInterceptor.Level.NONE }
    }
    single(TypeQualifier(ChuckInterceptor::class)) { ChuckInterceptor(Utils.getApp()) }

    single {
        get<OkHttpClient.Builder>().apply {
            connectTimeout(TIME_OUT_SECONDS, TimeUnit.SECONDS)
            readTimeout(TIME_OUT_SECONDS, TimeUnit.SECONDS)

            // OkHttp runs interceptors in the order they are added, so authentication and common
            // params are applied before logging and Chuck see the request.
            addInterceptor(get<Interceptor>(TypeQualifier(AuthenticationInterceptor::class)))
            addInterceptor(get<Interceptor>(TypeQualifier(AddCommonParamsInterceptor::class)))

            addInterceptor(get<Interceptor>(TypeQualifier(HttpLoggingInterceptor::class)))
            addInterceptor(get<Interceptor>(TypeQualifier(ChuckInterceptor::class)))
        }.build()
    }

}
