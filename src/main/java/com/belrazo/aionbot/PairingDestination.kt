/*
 * Navigation key for the pairing screen, pushed from the dashboard.
 */
package com.belrazo.aionbot

import androidx.navigation3.runtime.NavKey

import kotlinx.serialization.Serializable

/**
 * Serializable lets the back stack save and restore this key.
 */
@Serializable
data object PairingDestination : NavKey
