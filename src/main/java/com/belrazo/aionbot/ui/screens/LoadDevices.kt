/*
 * Fetches the device list from the API into Compose state holders a screen reads, choosing a
 * default device, with isLoading raised for the duration of the request.
 */
package com.belrazo.aionbot.ui.screens

import androidx.compose.runtime.MutableState
import com.belrazo.aionbot.data.model.DeviceDto
import com.belrazo.aionbot.data.network.ApiClient

internal suspend fun loadDevices(isLoading: MutableState<Boolean>, devices: MutableState<List<DeviceDto>>, selectedDevice: MutableState<DeviceDto?>, actionMessage: MutableState<String?>) {
    isLoading.value = true
    try {
        val res = ApiClient.apiService.listDevices()
        // A failed response or null body leaves devices, selection and actionMessage unchanged;
        // only a thrown exception reports an error.
        if (res.isSuccessful && res.body() != null) {
            devices.value = res.body()!!
            // Keep the current selection if it is still listed; otherwise prefer a desktop device, then the first one.
            if (selectedDevice.value == null || devices.value.none { it.id == selectedDevice.value?.id }) {
                selectedDevice.value = devices.value.find { it.deviceType == "desktop" } ?: devices.value.firstOrNull()
            }
        }
    } catch (e: Exception) {
        actionMessage.value = "Error loading devices: ${e.message}"
    } finally {
        // Clears the loading flag even when the request throws.
        isLoading.value = false
    }
}
