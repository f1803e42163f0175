package com.belrazo.aionbot

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.belrazo.aionbot.ui.theme.AIONBotTheme

/** Composable content lambdas for [MainActivity]. */
object ComposableSingletonsMainActivity {
    /**
     * Held in vals so every composition reuses the same lambda instances.
     */
    private val lambda1877731893: @Composable (() -> Unit) = @Composable {
        MainNavigation()
    }

    private val lambda2023312: @Composable (() -> Unit) = @Composable {
        Surface(
            modifier = Modifier.fillMaxSize(),
            color = MaterialTheme.colorScheme.background
        ) {
            lambda1877731893.invoke()
        }
    }

    /**
     * Entry content: the theme wraps a full-size background Surface hosting MainNavigation.
     */
    val lambda1409541144: @Composable (() -> Unit) = @Composable {
        AIONBotTheme {
            lambda2023312.invoke()
        }
    }
}
