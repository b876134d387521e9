/*
 * Declares the app's HTTP endpoints for Retrofit as suspend functions, grouped by auth,
 * subscription, config, realtime polling, orders, analytics, payment and user settings. Every
 * method returns a Retrofit Response wrapper, so a non-2xx status comes back as a Response the
 * caller must check with isSuccessful and errorBody; it is not thrown as an HttpException, though
 * network failures still throw. Each path starts with a slash, so Retrofit resolves it against the
 * host root and drops any path segments in the base URL.
 */
package com.obnolio.readzen.data.remote

import com.obnolio.readzen.domain.model.rules.RawOrderData
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query

interface ReadZenApi {

    // ── Auth ──
    @GET("/api/v1/auth/challenge")
    suspend fun getChallenge(): Response<ChallengeResponse>

    /**
     * Register, login and change-password return the raw ResponseBody, so callers parse the JSON
     * themselves, and that body stream can be read only once.
     */
    @POST("/api/v1/auth/register")
    suspend fun register(@Body body: RegisterRequest): Response<ResponseBody>

    @POST("/api/v1/auth/login")
    suspend fun login(@Body body: LoginRequest): Response<ResponseBody>

    @GET("/api/v1/auth/profile")
    suspend fun getProfile(): Response<ProfileResponse>

    @POST("/api/v1/auth/refresh")
    suspend fun refreshToken(): Response<RefreshResponse>

    @POST("/api/v1/auth/change-password")
    suspend fun changePassword(@Body body: ChangePasswordRequest): Response<ResponseBody>

    // ── Subscription ──
    @GET("/api/v1/subscription/status")
    suspend fun getSubscriptionStatus(): Response<SubscriptionStatusResponse>

    @POST("/api/v1/subscription/redeem")
    suspend fun redeemCode(@Body body: RedeemRequest): Response<RedeemResponse>

    @GET("/api/v1/subscription/pricing")
    suspend fun getPricing(): Response<PricingInfo>

    // ── Config ──
    @GET("/api/v1/config/public")
    suspend fun getPublicConfig(): Response<PublicConfigResponse>

    @GET("/api/v1/payment/methods")
    suspend fun getPaymentMethods(): Response<PaymentMethodsResponse>

    // ── Realtime Notifications (轮询) ──
    @GET("/api/v1/realtime/poll")
    suspend fun pollRealtime(): Response<RealtimeResponse>

    // ── Orders ──
    @POST("/api/v1/orders/sync")
    suspend fun syncOrders(@Body body: OrderSyncRequest): Response<OrderSyncResponse>

    /**
     * A caller that omits limit sends limit=20 as a query parameter, and the reply is a bare JSON
     * array decoded into RawOrderData items.
     */
    @GET("/api/v1/orders/recent")
    suspend fun getRecentOrders(@Query("limit") limit: Int = 20): Response<List<RawOrderData>>

    // ── Analytics ──
    @POST("/api/v1/evaluate/order")
    suspend fun evaluateOrder(@Body body: EvaluateRequest): Response<EvaluationResponse>

    @GET("/api/v1/analytics/earnings")
    suspend fun getEarnings(): Response<EarningsResponse>

    // ── Payment ──
    @POST("/api/v1/payment/google/verify")
    suspend fun verifyGooglePurchase(@Body body: GoogleVerifyRequest): Response<PaymentResultResponse>

    /**
     * Takes the same RedeemRequest as redeemCode but decodes the reply as a PaymentResultResponse
     * instead of a RedeemResponse.
     */
    @POST("/api/v1/payment/redeem-code")
    suspend fun redeemPaymentCode(@Body body: RedeemRequest): Response<PaymentResultResponse>

    // ── User Settings ──
    @GET("/api/v1/settings/user")
    suspend fun getUserSettings(): Response<UserSettingsResponse>

    @PUT("/api/v1/settings/user")
    suspend fun updateUserSettings(@Body body: UpdateSettingsRequest): Response<UserSettingsResponse>
}
