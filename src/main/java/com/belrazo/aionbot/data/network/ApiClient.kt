/*
 * Builds the Retrofit service once, on first use, with an interceptor that reads the stored token
 * on each request and sends it as a Bearer header, leaving the header out when no token is saved.
 * errorDetail turns a failed response into the short text the screens show.
 */
package com.belrazo.aionbot.data.network

import com.belrazo.aionbot.AionApplication
import com.google.gson.JsonParser
import okhttp3.OkHttpClient
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object ApiClient {
    /** The server at the `aion.api.url` setting, called with the stored token. */
    val apiService: ApiService by lazy {
        val client = OkHttpClient.Builder().addInterceptor { chain ->
            val request = chain.request().newBuilder()
            AionApplication.instance.securePreferences.getAuthToken()?.let { request.header("Authorization", "Bearer $it") }
            chain.proceed(request.build())
        }.build()
        Retrofit.Builder()
            .baseUrl(System.getProperty("aion.api.url", "http://localhost:8000/"))
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(ApiService::class.java)
    }

    fun errorDetail(response: Response<*>): String = try {
        // A body such as {"detail":"Wrong password"} gives Wrong password; any failure to read a
        // string detail falls back to the status, e.g. HTTP 401.
        JsonParser.parseString(response.errorBody()?.string()).asJsonObject["detail"].asString
    } catch (e: Exception) {
        "HTTP ${response.code()}"
    }
}
