/*
 * Assembles the HTTP stack used to reach the backend. Each request passes through an interceptor
 * that attaches the current bearer token and a default JSON content type, then goes through OkHttp
 * with 30-second timeouts. Retrofit and Gson turn ReadZenApi calls into those requests.
 */
package com.obnolio.readzen.di

import com.google.gson.Gson
import com.obnolio.readzen.BuildConfig
import com.obnolio.readzen.data.remote.AuthManager
import com.obnolio.readzen.data.remote.ReadZenApi

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

import java.util.concurrent.TimeUnit

import javax.inject.Singleton

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

@Module
@InstallIn(SingletonComponent::class)
object NetworkModule {

    /**
     * The token is read inside the lambda on every request, so a login or logout takes effect on
     * the next call without rebuilding the client.
     */
    @Provides
    @Singleton
    fun provideAuthInterceptor(authManager: AuthManager): Interceptor {
        return Interceptor { chain ->
            val original: Request = chain.request()
            val token = authManager.token
            // A null or blank token sends the request with no Authorization header at all.
            val hasToken = !token.isNullOrBlank()
            val requestBuilder = original.newBuilder()

            if (hasToken) {
                // header() replaces any Authorization value the caller had already set.
                requestBuilder.header("Authorization", "Bearer $token")
            }
            // A Content-Type the caller set explicitly is left alone; JSON is added only when none
            // is present.
            if (original.header("Content-Type") == null) {
                requestBuilder.header("Content-Type", "application/json")
            }

            chain.proceed(requestBuilder.build())
        }
    }

    @Provides
    @Singleton
    fun provideOkHttpClient(authInterceptor: Interceptor): OkHttpClient {
        val builder = OkHttpClient.Builder()
            .addInterceptor(authInterceptor)
            .connectTimeout(timeout = 30, TimeUnit.SECONDS)
            .readTimeout(timeout = 30, TimeUnit.SECONDS)
            .writeTimeout(timeout = 30, TimeUnit.SECONDS)

        // Application interceptors run in the order they are added, so the logger sees the headers
        // the auth interceptor has already added.
        if (BuildConfig.DEBUG) {
            val logging = HttpLoggingInterceptor().apply {
                level = HttpLoggingInterceptor.Level.BODY
                // Keep the bearer token out of the debug log
                redactHeader("Authorization")
            }
            builder.addInterceptor(interceptor = logging)
        }

        return builder.build()
    }

    @Provides
    @Singleton
    fun provideRetrofit(okHttpClient: OkHttpClient, gson: Gson): Retrofit {
        // Retrofit rejects a base URL that does not end in a slash.
        return Retrofit.Builder()
            .baseUrl(BuildConfig.BASE_URL)
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()
    }

    @Provides
    @Singleton
    fun provideReadZenApi(retrofit: Retrofit): ReadZenApi {
        return retrofit.create(ReadZenApi::class.java)
    }
}
