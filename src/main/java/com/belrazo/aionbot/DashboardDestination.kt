/*
 * Serializable navigation key for the dashboard screen; it carries no arguments.
 */
package com.belrazo.aionbot

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.Serializable

@Serializable
data object DashboardDestination : NavKey
