/*
 * Application subclass that, on process start, stores itself in a static instance, creates the
 * SecurePreferences holder and registers two notification channels. Both lateinit properties can
 * be read only after onCreate has run; reading either earlier throws
 * UninitializedPropertyAccessException.
 */
package com.belrazo.aionbot

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import com.belrazo.aionbot.data.storage.SecurePreferences

class AionApplication : Application() {

    /**
     * The setter is private, so only onCreate assigns it.
     */
    lateinit var securePreferences: SecurePreferences
        private set

    override fun onCreate() {
        super.onCreate()
        instance = this
        
        // Initialize secure storage
        securePreferences = SecurePreferences(this)
        
        // Register notification channels
        createNotificationChannels()
    }

    /**
     * Registering a channel whose ID already exists does not create a duplicate, so running this
     * on every start is harmless.
     */
    private fun createNotificationChannels() {
        // Regular updates about task progression channel
        val tasksChannel = NotificationChannel(
            CHANNEL_TASKS,
            "AION Task Updates",
            NotificationManager.IMPORTANCE_LOW
        ).apply {
            description = "Real-time updates for running AI agent workflows"
        }

        // Channel for action approval requests
        val confirmationsChannel = NotificationChannel(
            CHANNEL_CONFIRMATIONS,
            "AION Security Approvals",
            NotificationManager.IMPORTANCE_HIGH
        ).apply {
            description = "Critical action approval requests requiring user confirmation"
            enableVibration(true)
        }

        // getSystemService may return null, so the safe calls skip registration instead of
        // crashing.
        val manager = getSystemService(NotificationManager::class.java)
        manager?.createNotificationChannel(tasksChannel)
        manager?.createNotificationChannel(confirmationsChannel)
    }

    companion object {
        lateinit var instance: AionApplication
            private set

        /**
         * Notifications must be posted with these IDs to use the channels created above.
         */
        const val CHANNEL_TASKS = "aion_tasks_channel"
        const val CHANNEL_CONFIRMATIONS = "aion_confirmations_channel"
    }
}
