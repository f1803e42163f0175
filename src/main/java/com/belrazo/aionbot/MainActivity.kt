/*
 * Single activity that turns on edge-to-edge drawing and shows the app's Compose content.
 */
package com.belrazo.aionbot

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called before setContent, so content draws behind the system bars from the first frame.
        enableEdgeToEdge()
        setContent(content = ComposableSingletonsMainActivity.appContent)
    }
}
