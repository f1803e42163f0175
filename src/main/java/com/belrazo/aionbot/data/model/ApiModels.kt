/*
 * Gson request and response bodies for the server's JSON API; @SerializedName maps snake_case JSON
 * keys to camelCase properties.
 */
package com.belrazo.aionbot.data.model

import com.google.gson.annotations.SerializedName

data class DeviceDto(
    val id: String,
    val name: String,

    @SerializedName("device_type")
    val deviceType: String
)

data class LoginRequest(val email: String, val password: String)

data class LoginResponse(@SerializedName("access_token") val accessToken: String?)

data class PairDeviceRequest(@SerializedName("pairing_code") val pairingCode: String)

/**
 * The chat screen shows Approve and Reject for a reply whose requiresApproval is true, and sends
 * its commandId back with the user's choice.
 */
data class AgentExecuteResponse(
    @SerializedName("session_id") val sessionId: String?,
    val response: String?,
    @SerializedName("requires_approval") val requiresApproval: Boolean,
    @SerializedName("command_id") val commandId: String?,
    @SerializedName("screenshot_url") val screenshotUrl: String?
)

data class CommandDispatchResponse(val status: String?)
