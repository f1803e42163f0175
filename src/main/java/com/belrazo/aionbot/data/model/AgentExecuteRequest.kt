/*
 * Request body carrying a prompt plus optional device and session ids; SerializedName fixes the
 * snake_case JSON keys.
 */
package com.belrazo.aionbot.data.model

import com.google.gson.annotations.SerializedName

data class AgentExecuteRequest(
    @SerializedName("prompt")
    val prompt: String,
    
    @SerializedName("target_device_id")
    val targetDeviceId: String? = null,
    
    @SerializedName("session_id")
    val sessionId: String? = null
)
