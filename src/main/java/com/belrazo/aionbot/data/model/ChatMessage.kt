/*
 * Models one chat entry from either the user or the agent, with delivery status and optional
 * screenshot and approval details.
 */
package com.belrazo.aionbot.data.model

import java.util.UUID

/**
 * Defaults are evaluated per instance, so every new message gets a fresh random id and the current
 * time, while copy() keeps both.
 */
data class ChatMessage(
    val id: String = UUID.randomUUID().toString(),
    val sender: MessageSender,
    val text: String,
    val timestamp: Long = System.currentTimeMillis(),
    val status: MessageStatus = MessageStatus.SENT,
    val screenshotUrl: String? = null,  // Screenshot URL if available
    val requiresApproval: Boolean = false,  // True if user approval needed
    val commandId: String? = null
)

enum class MessageSender { USER, AGENT }

enum class MessageStatus { SENDING, SENT, FAILED }
