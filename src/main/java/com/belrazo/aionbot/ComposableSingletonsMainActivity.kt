/*
 * Stores the activity's Compose content as lambdas. appContent applies the app theme around a
 * full-screen surface painted in the theme's background color, and that surface hosts
 * MainNavigation. The surface sits inside the theme, so MaterialTheme.colorScheme returns the
 * app's colors rather than the defaults.
 */
package com.belrazo.aionbot

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.belrazo.aionbot.ui.theme.AIONBotTheme

/** Composable content lambdas for [MainActivity]. */
object ComposableSingletonsMainActivity {
    private val mainNavigation: @Composable (() -> Unit) = @Composable {
        MainNavigation()
    }

    private val backgroundSurface: @Composable (() -> Unit) = @Composable {
        Surface(
            modifier = Modifier.fillMaxSize(),
            color = MaterialTheme.colorScheme.background
        ) {
            mainNavigation()
        }
    }

    val appContent: @Composable (() -> Unit) = @Composable {
        AIONBotTheme {
            backgroundSurface()
        }
    }
}
