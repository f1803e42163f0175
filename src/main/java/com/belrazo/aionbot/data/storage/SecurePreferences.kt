/*
 * Stores the sign-in token in app-private SharedPreferences; ApiClient reads it on each request,
 * sign-in saves it and sign-out removes it.
 */
package com.belrazo.aionbot.data.storage

import android.content.Context

private const val KEY_AUTH_TOKEN = "auth_token"

class SecurePreferences(context: Context) {
    private val prefs = context.getSharedPreferences("aion_secure_prefs", Context.MODE_PRIVATE)

    fun getAuthToken(): String? = prefs.getString(KEY_AUTH_TOKEN, null)

    fun saveAuthToken(token: String) = prefs.edit().putString(KEY_AUTH_TOKEN, token).apply()

    fun clearAuthToken() = prefs.edit().remove(KEY_AUTH_TOKEN).apply()
}
