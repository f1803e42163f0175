/*
 * Serializable navigation key for the execution monitor screen, with a required commandId string.
 */
package com.belrazo.aionbot

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.Serializable

@Serializable
data class ExecutionMonitorDestination(val commandId: String) : NavKey
