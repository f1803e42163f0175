/*
 * Applies a Material 3 dark color scheme with fixed primary, background and surface colors; all
 * other scheme colors keep the darkColorScheme defaults.
 */
package com.belrazo.aionbot.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

@Composable
fun AIONBotTheme(content: @Composable () -> Unit) {
    MaterialTheme(darkColorScheme(primary = Color(0xFF2563EB), background = Color(0xFF0F172A), surface = Color(0xFF1E293B)), content = content)
}
