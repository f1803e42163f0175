/*
 * Builds the app's navigation host. It picks the start screen by checking whether an auth token is
 * stored, keeps a back stack of NavKey destinations, and maps each destination to its screen.
 * Screens never change the stack themselves: they get callbacks that push, pop or reset it. One
 * SecurePreferences instance is shared by the screens that receive it.
 */
package com.belrazo.aionbot

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.navigation3.runtime.NavKey
import androidx.navigation3.runtime.entryProvider
import androidx.navigation3.runtime.rememberNavBackStack
import androidx.navigation3.ui.NavDisplay

import com.belrazo.aionbot.data.storage.SecurePreferences
import com.belrazo.aionbot.ui.screens.AgentChatScreen
import com.belrazo.aionbot.ui.screens.AuthScreen
import com.belrazo.aionbot.ui.screens.DeviceDashboardScreen
import com.belrazo.aionbot.ui.screens.PairingScreen

@Composable
fun MainNavigation() {
    val context = LocalContext.current
    // remember keeps this single instance across recompositions, so a new one is not built each
    // time.
    val securePref = remember { SecurePreferences(context) }

    // Only a null check is made here, so any stored token opens the dashboard.
    val initialDestination = if (securePref.getAuthToken() != null) {
        DashboardDestination
    } else {
        AuthDestination
    }

    // The stack survives recomposition, so initialDestination only matters when the stack is first
    // created.
    val backStack = rememberNavBackStack(initialDestination)

    val entryProvider = entryProvider<NavKey> {
        // Clearing before adding leaves the dashboard as the only entry, so pressing back cannot
        // return to login.
        entry<AuthDestination> {
            AuthScreen(
                securePref = securePref,
                onAuthSuccess = {
                    backStack.clear()
                    backStack.add(DashboardDestination)
                }
            )
        }

        // Logout resets the stack the same way, leaving the auth screen as its only entry.
        entry<DashboardDestination> {
            DeviceDashboardScreen(
                securePref = securePref,
                onAddDevice = {
                    backStack.add(PairingDestination)
                },
                onOpenChat = { targetDeviceId ->
                    backStack.add(AgentChatDestination(targetDeviceId))
                },
                onLogout = {
                    backStack.clear()
                    backStack.add(AuthDestination)
                }
            )
        }

        entry<PairingDestination> {
            PairingScreen(
                onPairingSuccess = {
                    // Pop back to dashboard after successful pairing
                    backStack.removeLastOrNull()
                },
                onBack = {
                    backStack.removeLastOrNull()
                }
            )
        }

        // The device id comes from the key that onOpenChat pushed, so each chat entry is tied to
        // one device.
        entry<AgentChatDestination> { destination ->
            AgentChatScreen(
                targetDeviceId = destination.targetDeviceId,
                securePref = securePref,
                onBack = {
                    backStack.removeLastOrNull()
                }
            )
        }
    }

    // System back pops the top entry; removeLastOrNull does nothing on an empty stack instead of
    // throwing.
    NavDisplay(
        backStack = backStack,
        onBack = {
            backStack.removeLastOrNull()
        },
        entryProvider = entryProvider
    )
}
