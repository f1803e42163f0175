/*
 * Chat with the agent about one target device: the message list, draft prompt and session id are
 * remembered state that the screen passes to sendPrompt and dispatchDecision, which call the
 * server and rewrite the list. A prompt appears at once as SENDING, then becomes SENT or FAILED
 * and is followed by the agent's reply or an error line. A reply that needs approval carries
 * Approve and Reject buttons that dispatch the choice with its command id.
 */
package com.belrazo.aionbot.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.*
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.*
import androidx.compose.runtime.*
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.unit.dp
import com.belrazo.aionbot.data.model.*
import com.belrazo.aionbot.data.network.ApiClient
import com.belrazo.aionbot.data.storage.SecurePreferences
import kotlinx.coroutines.launch

@Composable
fun AgentChatScreen(targetDeviceId: String?, securePref: SecurePreferences, onBack: () -> Unit) {
    val messages = remember { mutableStateOf<List<ChatMessage>>(emptyList()) }
    val prompt = remember { mutableStateOf("") }
    // Null until a reply carries a session id; each later prompt sends back the last id the server
    // gave, and a reply without one keeps the current id.
    val sessionId = remember { mutableStateOf<String?>(null) }
    val scope = rememberCoroutineScope()
    val uriHandler = LocalUriHandler.current

    Column(Modifier.systemBarsPadding().padding(16.dp)) {
        // With no target the title is just "AION Agent " with nothing after it.
        TitleRow("AION Agent " + targetDeviceId.orEmpty(), onBack)
        Column(Modifier.weight(1f).verticalScroll(rememberScrollState())) {
            messages.value.forEach { message ->
                val bubble = if (message.sender == MessageSender.USER) Color(0xFF2563EB) else Color(0xFF1E293B)
                Column(Modifier.padding(vertical = 4.dp).fillMaxWidth().background(bubble).padding(8.dp)) {
                    Text(message.text)
                    if (message.status == MessageStatus.FAILED) Text("Failed", color = Color(0xFFF87171))
                    message.screenshotUrl?.let { url ->
                        Text("View screenshot", Modifier.clickable { uriHandler.openUri(url) }, Color(0xFF93C5FD))
                    }
                    // Each message that still needs approval keeps its own buttons, so an older
                    // reply stays decidable while newer ones arrive.
                    if (message.requiresApproval) Row {
                        Button(onClick = { scope.launch { dispatchDecision(message, "approve", messages) } }) { Text("Approve") }
                        OutlinedButton(onClick = { scope.launch { dispatchDecision(message, "reject", messages) } }) { Text("Reject") }
                    }
                }
            }
        }
        Row {
            OutlinedTextField(prompt.value, { prompt.value = it }, Modifier.weight(1f), placeholder = { Text("Prompt") })
            Button(onClick = { scope.launch { sendPrompt(prompt, targetDeviceId, sessionId, messages) } }) { Text("Send") }
        }
    }
}

internal suspend fun sendPrompt(prompt: MutableState<String>, targetDeviceId: String?, sessionId: MutableState<String?>, messages: MutableState<List<ChatMessage>>) {
    val text = prompt.value.trim()
    if (text.isEmpty()) return
    val sent = ChatMessage(sender = MessageSender.USER, text = text, status = MessageStatus.SENDING)
    // Added before the call so the prompt shows while the server works; the input field is cleared
    // at the same moment.
    messages.value += sent
    prompt.value = ""
    var status = MessageStatus.SENT
    val reply = try {
        val res = ApiClient.apiService.executeAgent(AgentExecuteRequest(text, targetDeviceId, sessionId.value))
        val body = res.body()
        // error throws with the server's detail, so a 404 with {"detail":"Desktop not paired"}
        // becomes the reply "Not sent: Desktop not paired" and the prompt is marked FAILED.
        if (!res.isSuccessful || body == null) error(ApiClient.errorDetail(res))
        sessionId.value = body.sessionId ?: sessionId.value
        ChatMessage(sender = MessageSender.AGENT, text = body.response.orEmpty(), screenshotUrl = body.screenshotUrl, requiresApproval = body.requiresApproval, commandId = body.commandId)
    } catch (e: Exception) {
        status = MessageStatus.FAILED
        ChatMessage(sender = MessageSender.AGENT, text = "Not sent: ${e.message}")
    }
    // One assignment updates the prompt by id and appends the reply, e.g. [wipe SENDING] becomes
    // [wipe SENT, Sure?].
    messages.value = messages.value.map { if (it.id == sent.id) it.copy(status = status) else it } + reply
}

internal suspend fun dispatchDecision(message: ChatMessage, commandType: String, messages: MutableState<List<ChatMessage>>) {
    val outcome = try {
        // A null command id is sent as an empty string.
        val res = ApiClient.apiService.dispatchCommand(CommandDispatchRequest(commandType, mapOf("command_id" to message.commandId.orEmpty())))
        if (!res.isSuccessful) error(ApiClient.errorDetail(res))
        // Only a successful dispatch hides the buttons; after a failure they stay so the user can
        // try again.
        messages.value = messages.value.map { if (it.id == message.id) it.copy(requiresApproval = false) else it }
        "Command ${message.commandId}: ${res.body()?.status}"
    } catch (e: Exception) {
        "Could not $commandType: ${e.message}"
    }
    // Appended in both cases, e.g. "Command c1: approved" or "Could not reject: HTTP 500".
    messages.value += ChatMessage(sender = MessageSender.AGENT, text = outcome)
}
