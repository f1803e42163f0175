/*
 * Serializable navigation key for the agent chat screen, with an optional targetDeviceId that
 * defaults to null.
 */
package com.belrazo.aionbot

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.Serializable

@Serializable
data class AgentChatDestination(val targetDeviceId: String? = null) : NavKey
