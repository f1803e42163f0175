/*
 * Retrofit endpoints as suspend calls that return the raw Response, so each caller checks
 * isSuccessful itself and reads errors through ApiClient.errorDetail; paths resolve against
 * ApiClient's base URL.
 */
package com.belrazo.aionbot.data.network

import com.belrazo.aionbot.data.model.*
import retrofit2.Response
import retrofit2.http.*

interface ApiService {
    @POST("auth/login")
    suspend fun login(@Body request: LoginRequest): Response<LoginResponse>

    @GET("devices")
    suspend fun listDevices(): Response<List<DeviceDto>>

    @POST("devices/pair")
    suspend fun pairDevice(@Body request: PairDeviceRequest): Response<DeviceDto>

    // The Unit body means success is judged from the status code alone.
    @DELETE("devices/{id}")
    suspend fun unpairDevice(@Path("id") id: String): Response<Unit>

    @POST("agent/execute")
    suspend fun executeAgent(@Body request: AgentExecuteRequest): Response<AgentExecuteResponse>

    @POST("commands/dispatch")
    suspend fun dispatchCommand(@Body request: CommandDispatchRequest): Response<CommandDispatchResponse>
}
