/*
 * Holds fixed composable lambdas for a device dashboard: a title header, icons for refresh,
 * sign-out, pairing and unpairing, a pairing button label, and a placeholder shown when no devices
 * exist. Each lambda is stored once as a property of a singleton object, so callers reuse the same
 * instance as slot content instead of building a new one on each recomposition. None takes
 * arguments or reads state. noDevicesCard is a ColumnScope extension, so it can only be called
 * from a Column-scoped slot.
 */
package com.belrazo.aionbot.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AddLink
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Devices
import androidx.compose.material.icons.filled.DevicesOther
import androidx.compose.material.icons.filled.Logout
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

object ComposableSingletonsDeviceDashboardScreen {

    /**
     * Header with PC/desktop icon + title.
     */
    internal val dashboardTitle: @Composable () -> Unit = {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Clip comes before background, so the blue fill takes the 8 dp rounded shape instead
            // of a square.
            Box(
                modifier = Modifier
                    .size(32.dp)
                    .clip(shape = RoundedCornerShape(8.dp))
                    .background(color = Color(color = 0xFF2563EB)),
                contentAlignment = Alignment.Center
            ) {
                // The icon is 18 dp inside a 32 dp centered tile, which leaves (32 - 18) / 2 = 7
                // dp on each side. Its null contentDescription makes screen readers skip it, and
                // the title text beside it is read instead.
                Icon(
                    imageVector = Icons.Default.Devices,
                    contentDescription = null,
                    modifier = Modifier.size(18.dp),
                    tint = Color.White
                )
            }
            Spacer(modifier = Modifier.width(width = 10.dp))
            Column {
                Text(
                    text = "AION Command Center",
                    color = Color.White,
                    fontWeight = FontWeight.Bold,
                    fontSize = 16.sp
                )
                // The subtitle uses a muted slate color and 11 sp, so it reads as secondary to the
                // 16 sp bold title above it.
                Text(
                    text = "Connected Devices",
                    color = Color(color = 0xFF94A3B8),
                    fontSize = 11.sp
                )
            }
        }
    }

    internal val refreshIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.Refresh,
            contentDescription = "Refresh",
            tint = Color.White
        )
    }

    /**
     * The red tint sets sign-out apart from the white refresh icon.
     */
    internal val signOutIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.Logout,
            contentDescription = "Sign Out",
            tint = Color(color = 0xFFF87171)
        )
    }

    /**
     * No tint is given, so the icon takes the content color of the button that hosts it, as
     * pairDesktopLabel's text does.
     */
    internal val pairDesktopIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.AddLink,
            contentDescription = null
        )
    }

    internal val pairDesktopLabel: @Composable () -> Unit = {
        Text("Pair Desktop", fontWeight = FontWeight.SemiBold)
    }

    /**
     * The inner Column fills the width and centers its children, so the message stays centered
     * whatever alignment the outer column uses.
     */
    internal val noDevicesCard: @Composable ColumnScope.() -> Unit = {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(all = 24.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Icon(
                imageVector = Icons.Default.DevicesOther,
                contentDescription = null,
                modifier = Modifier.size(48.dp),
                tint = Color(color = 0xFF64748B)
            )
            Spacer(modifier = Modifier.height(height = 10.dp))
            Text(
                text = "No devices registered yet.",
                color = Color.White,
                fontWeight = FontWeight.Medium
            )
            // This hint quotes the text of pairDesktopLabel, so change both together.
            Text(
                text = "Click 'Pair Desktop' to connect your Windows PC.",
                color = Color(color = 0xFF94A3B8),
                fontSize = 12.sp
            )
        }
    }

    /**
     * At 16 dp this icon is smaller than the 24 dp Material default, which keeps the unpair
     * control compact.
     */
    internal val unpairIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.Close,
            contentDescription = "Unpair",
            modifier = Modifier.size(16.dp),
            tint = Color(color = 0xFF94A3B8)
        )
    }
}
