/*
 * Sign-in form whose email, password and error text are remembered state passed to signIn. signIn
 * validates the fields, logs in, saves the returned token and only then calls onAuthSuccess, so
 * requests made after the switch already carry the token. Any failure stays on this screen as a
 * red message.
 */
package com.belrazo.aionbot.ui.screens

import androidx.compose.foundation.layout.*
import androidx.compose.material3.*
import androidx.compose.runtime.*
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import com.belrazo.aionbot.data.model.LoginRequest
import com.belrazo.aionbot.data.network.ApiClient
import com.belrazo.aionbot.data.storage.SecurePreferences
import kotlinx.coroutines.launch

@Composable
fun AuthScreen(securePref: SecurePreferences, onAuthSuccess: () -> Unit) {
    val email = remember { mutableStateOf("") }
    val password = remember { mutableStateOf("") }
    val errorMessage = remember { mutableStateOf<String?>(null) }
    val scope = rememberCoroutineScope()

    Column(Modifier.systemBarsPadding().padding(24.dp)) {
        Text("AION Bot")
        OutlinedTextField(email.value, { email.value = it }, label = { Text("Email") })
        OutlinedTextField(password.value, { password.value = it }, label = { Text("Password") }, visualTransformation = PasswordVisualTransformation())
        errorMessage.value?.let { Text(it, color = Color(0xFFF87171)) }
        Button(onClick = { scope.launch { signIn(securePref, email, password, errorMessage, onAuthSuccess) } }) { Text("Sign In") }
    }
}

internal suspend fun signIn(securePref: SecurePreferences, email: MutableState<String>, password: MutableState<String>, errorMessage: MutableState<String?>, onAuthSuccess: () -> Unit) {
    // Blank fields stop here, and no request is sent.
    if (email.value.isBlank() || password.value.isBlank()) {
        errorMessage.value = "Enter your email and password."
        return
    }
    try {
        // The email is trimmed; the password is sent exactly as typed.
        val res = ApiClient.apiService.login(LoginRequest(email.value.trim(), password.value))
        // A failed status or a body without access_token gives null, so error throws with the
        // server's detail; e.g. 401 {"detail":"Wrong password"} shows "Sign-in failed: Wrong
        // password" and saves nothing.
        securePref.saveAuthToken(res.body()?.accessToken ?: error(ApiClient.errorDetail(res)))
        onAuthSuccess()
    } catch (e: Exception) {
        errorMessage.value = "Sign-in failed: ${e.message}"
    }
}
