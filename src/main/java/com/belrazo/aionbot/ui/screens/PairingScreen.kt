/*
 * Pairing form for a desktop: the user types the code the PC shows, and pairDevice sends it,
 * returning through onPairingSuccess on a 2xx reply or showing the server's reason in red.
 * TitleRow is the back-arrow header that the chat screen also uses.
 */
package com.belrazo.aionbot.ui.screens

import androidx.compose.foundation.layout.*
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.*
import androidx.compose.runtime.*
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.belrazo.aionbot.data.model.PairDeviceRequest
import com.belrazo.aionbot.data.network.ApiClient
import kotlinx.coroutines.launch

@Composable
fun PairingScreen(onPairingSuccess: () -> Unit, onBack: () -> Unit) {
    val pairingCode = remember { mutableStateOf("") }
    val errorMessage = remember { mutableStateOf<String?>(null) }
    val scope = rememberCoroutineScope()

    Column(Modifier.systemBarsPadding().padding(16.dp)) {
        TitleRow("Pair Desktop", onBack)
        Text("Enter the code that your Windows PC shows.", color = Color(0xFF94A3B8))
        OutlinedTextField(pairingCode.value, { pairingCode.value = it }, label = { Text("Pairing code") })
        errorMessage.value?.let { Text(it, color = Color(0xFFF87171)) }
        Button(onClick = { scope.launch { pairDevice(pairingCode, errorMessage, onPairingSuccess) } }) { Text("Pair") }
    }
}

@Composable
internal fun TitleRow(title: String, onBack: () -> Unit) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back") }
        Text(title)
    }
}

internal suspend fun pairDevice(pairingCode: MutableState<String>, errorMessage: MutableState<String?>, onPairingSuccess: () -> Unit) {
    // A blank code sends no request.
    if (pairingCode.value.isBlank()) {
        errorMessage.value = "Enter the pairing code."
        return
    }
    try {
        // The code is trimmed, so " 42 " goes out as {"pairing_code":"42"}.
        val res = ApiClient.apiService.pairDevice(PairDeviceRequest(pairingCode.value.trim()))
        // The returned device is not read; success is judged by the status alone.
        if (!res.isSuccessful) error(ApiClient.errorDetail(res))
        onPairingSuccess()
    } catch (e: Exception) {
        // A 404 with {"detail":"Unknown code"} shows "Pairing failed: Unknown code"; the message
        // is not cleared on a later success.
        errorMessage.value = "Pairing failed: ${e.message}"
    }
}
