/*
 * Request body for dispatching a typed command with a free-form payload map, an optional source
 * device and an approval flag, using snake_case JSON keys.
 */
package com.belrazo.aionbot.data.model

import com.google.gson.annotations.SerializedName

data class CommandDispatchRequest(
    @SerializedName("command_type")
    val commandType: String,
    
    @SerializedName("payload")
    val payload: Map<String, Any> = emptyMap(),
    
    @SerializedName("source_device_id")
    val sourceDeviceId: String? = null,
    
    @SerializedName("requires_approval")
    val requiresApproval: Boolean = false
)
