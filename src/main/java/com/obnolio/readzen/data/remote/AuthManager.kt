/*
 * Keeps the signed-in user's session in private shared preferences and publishes auth,
 * per-platform login and login-strategy state as StateFlows. Stored flags are read fresh from
 * preferences on each access, and checkInitialState combines them with pricing fetched from the
 * API into the published AuthState. saveLoginResult only writes preferences and leaves authState
 * untouched, so a caller that saves a login must then publish the new state through setAuthState
 * or checkInitialState.
 */
package com.obnolio.readzen.data.remote

import android.content.Context
import android.content.SharedPreferences

import com.obnolio.readzen.domain.model.LoginStrategy
import com.obnolio.readzen.domain.model.Platform

import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject
import javax.inject.Provider
import javax.inject.Singleton

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

@Singleton
class AuthManager @Inject constructor(
    @ApplicationContext private val context: Context,
    private val readZenApiProvider: Provider<ReadZenApi>
) {

    /**
     * The API is taken from the provider on every access rather than being injected at
     * construction.
     */
    private val readZenApi: ReadZenApi get() = readZenApiProvider.get()

    /**
     * Stays Loading until checkInitialState or setAuthState replaces it.
     */
    private val _authState = MutableStateFlow<AuthState>(AuthState.Loading)
    val authState: StateFlow<AuthState> = _authState.asStateFlow()

    private val _uberLoginState = MutableStateFlow(PlatformLoginState())
    val uberLoginState: StateFlow<PlatformLoginState> = _uberLoginState.asStateFlow()

    private val _lyftLoginState = MutableStateFlow(PlatformLoginState())
    val lyftLoginState: StateFlow<PlatformLoginState> = _lyftLoginState.asStateFlow()

    private val _activeStrategy = MutableStateFlow(LoginStrategy.OAUTH)
    val activeStrategy: StateFlow<LoginStrategy> = _activeStrategy.asStateFlow()

    private val prefs: SharedPreferences by lazy {
        context.getSharedPreferences("auth_prefs", Context.MODE_PRIVATE)
    }

    /**
     * Each stored property reads preferences directly and writes with apply, so later reads in
     * this process see the new value at once.
     */
    var token: String?
        get() = prefs.getString("access_token", null)
        set(value) = prefs.edit().putString("access_token", value).apply()

    var email: String?
        get() = prefs.getString("user_email", null)
        set(value) = prefs.edit().putString("user_email", value).apply()

    var displayName: String?
        get() = prefs.getString("display_name", null)
        set(value) = prefs.edit().putString("display_name", value).apply()

    var isLoggedIn: Boolean
        get() = prefs.getBoolean("is_logged_in", false)
        set(value) = prefs.edit().putBoolean("is_logged_in", value).apply()

    var hasSubscription: Boolean
        get() = prefs.getBoolean("has_subscription", false)
        set(value) = prefs.edit().putBoolean("has_subscription", value).apply()

    /** Determines the initial auth state from stored flags and fetched pricing */
    suspend fun checkInitialState() {
        _authState.value = AuthState.Loading

        // Pricing is fetched whatever the login flags say. A failed response, an empty body or a
        // thrown exception all fall back to the same fixed prices.
        val pricing = try {
            val resp = readZenApi.getPricing()
            if (resp.isSuccessful) {
                resp.body() ?: PricingInfo(9.99, 79.99, 199.99)
            } else {
                PricingInfo(9.99, 79.99, 199.99) // Fallback prices
            }
        } catch (_: Exception) {
            PricingInfo(9.99, 79.99, 199.99) // Offline fallback
        }

        // Login is checked before subscription. For example, isLoggedIn true with hasSubscription
        // false yields NeedsSubscription carrying the pricing above.
        _authState.value = when {
            !isLoggedIn -> AuthState.NotLoggedIn
            !hasSubscription -> AuthState.NeedsSubscription(pricing)
            else -> AuthState.Authenticated
        }
    }

    /** Stores the login result: token, email, display name and subscription flag */
    fun saveLoginResult(response: AuthResponse) {
        token = response.access_token
        email = response.email
        displayName = response.display_name
        isLoggedIn = true
        // A missing has_subscription is stored as false.
        hasSubscription = response.has_subscription ?: false
    }

    fun setAuthState(state: AuthState) {
        _authState.value = state
    }

    fun setSubscriptionStatus(subscribed: Boolean) {
        hasSubscription = subscribed
    }

    /**
     * Logs out the current user, clears all local auth state and storage.
     */
    fun logout() {
        isLoggedIn = false
        hasSubscription = false
        token = null
        _authState.value = AuthState.NotLoggedIn
        // Clearing removes every key, including email and display name, which the lines above do
        // not reset.
        prefs.edit().clear().apply()
    }

    /**
     * Asks the server to change the password; a refusal fails with the server's message.
     */
    suspend fun changePassword(oldPass: String, newPass: String): Result<Unit> = runCatching {
        val response = readZenApi.changePassword(ChangePasswordRequest(oldPass, newPass))
        // A non-2xx response throws with the error body text, or "Failed" if there is none, and
        // runCatching returns that as a failed Result.
        if (!response.isSuccessful) error(response.errorBody()?.string() ?: "Failed")
    }

    fun setPlatformLogin(platform: Platform, loggedIn: Boolean, userName: String = "") {
        // Only UBER and LYFT have tracked state, and any other platform is ignored.
        when (platform) {
            Platform.UBER -> _uberLoginState.value = PlatformLoginState(loggedIn, userName)
            Platform.LYFT -> _lyftLoginState.value = PlatformLoginState(loggedIn, userName)
            else -> {}
        }
    }

    fun setStrategy(strategy: LoginStrategy) {
        _activeStrategy.value = strategy
    }
}
