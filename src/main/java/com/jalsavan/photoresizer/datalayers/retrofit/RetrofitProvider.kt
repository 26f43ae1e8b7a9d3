package com.jalsavan.photoresizer.datalayers.retrofit

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Builds the ad-server client. The server address is a setting: the system property
 * "adServer.baseUrl", by default a server on this machine.
 */
object RetrofitProvider {
    const val BASE_URL_PROPERTY = "adServer.baseUrl"
    private const val DEFAULT_BASE_URL = "http://127.0.0.1:8080/"

    /**
     * The property is read and a new client built on every call, so a changed setting applies to
     * later calls.
     */
    fun <T> createAdService(service: Class<T>): T {
        val retrofit = Retrofit.Builder()
            .baseUrl(System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL)!!)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
        return retrofit.create(service)
    }
}
