/*
 * Home screen of paired devices: it loads them on entry and on Refresh, and lets the user select a
 * row, unpair any device, start desktop pairing, open chat for the selection or sign out. The
 * loading flag, list, selection and status text are remembered state that loadDevices fills
 * through the shared reload lambda.
 */
package com.belrazo.aionbot.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.*
import androidx.compose.material3.*
import androidx.compose.runtime.*
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.belrazo.aionbot.data.model.DeviceDto
import com.belrazo.aionbot.data.network.ApiClient
import com.belrazo.aionbot.data.storage.SecurePreferences
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DeviceDashboardScreen(securePref: SecurePreferences, onAddDevice: () -> Unit, onOpenChat: (String?) -> Unit, onLogout: () -> Unit) {
    val isLoading = remember { mutableStateOf(false) }
    val devices = remember { mutableStateOf<List<DeviceDto>>(emptyList()) }
    val selectedDevice = remember { mutableStateOf<DeviceDto?>(null) }
    val actionMessage = remember { mutableStateOf<String?>(null) }
    val scope = rememberCoroutineScope()
    // Holds the fixed title, icons, labels and empty-list card used below.
    val parts = ComposableSingletonsDeviceDashboardScreen

    // The first load, Refresh and the reload after an unpair all run this one lambda over the same
    // state.
    val reload = suspend { loadDevices(isLoading, devices, selectedDevice, actionMessage) }

    // Keyed on Unit, so it runs once when the screen enters composition, not on each
    // recomposition.
    LaunchedEffect(Unit) { reload() }

    Scaffold(
        topBar = {
            TopAppBar(title = parts.dashboardTitle, actions = {
                IconButton(onClick = { scope.launch { reload() } }, content = parts.refreshIcon)
                IconButton(onClick = { securePref.clearAuthToken(); onLogout() }, content = parts.signOutIcon)
            })
        },
        floatingActionButton = {
            ExtendedFloatingActionButton(text = parts.pairDesktopLabel, icon = parts.pairDesktopIcon, onClick = onAddDevice)
        }
    ) { padding ->
        Column(Modifier.padding(padding).padding(16.dp)) {
            if (isLoading.value) LinearProgressIndicator(Modifier.fillMaxWidth())
            actionMessage.value?.let { Text(it, color = Color(0xFF94A3B8)) }
            // Shown whenever the list is empty, including during the first load.
            if (devices.value.isEmpty()) Card(content = parts.noDevicesCard)
            devices.value.forEach { device ->
                val selected = device.id == selectedDevice.value?.id
                // Selection is compared by id rather than by object.
                Row(Modifier.fillMaxWidth().background(if (selected) Color(0xFF1E3A8A) else Color(0xFF1E293B)).clickable { selectedDevice.value = device }) {
                    Text("${device.name} (${device.deviceType})", Modifier.weight(1f).padding(12.dp))
                    // The result text is stored first, and the list is reloaded whether or not the
                    // unpair worked.
                    IconButton(onClick = { scope.launch { actionMessage.value = unpairDevice(device); reload() } }, content = parts.unpairIcon)
                }
            }
            // Disabled until a row is selected; only the device id is passed on.
            Button(onClick = { onOpenChat(selectedDevice.value?.id) }, enabled = selectedDevice.value != null) {
                Text("Agent Chat " + selectedDevice.value?.name.orEmpty())
            }
        }
    }
}

/**
 * Never throws: returns e.g. "Unpaired Phone." on success or "Unpair failed: HTTP 500" on failure.
 */
internal suspend fun unpairDevice(device: DeviceDto) = try {
    val res = ApiClient.apiService.unpairDevice(device.id)
    if (!res.isSuccessful) error(ApiClient.errorDetail(res))
    "Unpaired ${device.name}."
} catch (e: Exception) {
    "Unpair failed: ${e.message}"
}
