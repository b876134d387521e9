/*
 * Tracks a login state for Uber and Lyft plus one active login strategy, all held in state flows,
 * and keeps an "access_token" per platform in the secure token store. On construction, a
 * background coroutine rebuilds state from the stored tokens. A token with the "v_token_" prefix
 * means the platform was linked locally and maps to ACCESSIBILITY; any other token maps to OAUTH.
 * Linking writes such a token, while strategy changes, guest mode and accessibility setup change
 * only in-memory state. Logout clears the store in the background but resets state at once.
 */
package com.obnolio.readzen.engine.login

import android.content.Context
import android.content.Intent
import android.provider.Settings
import android.util.Log
import android.widget.Toast
import com.obnolio.readzen.R
import com.obnolio.readzen.domain.model.LoginStrategy
import com.obnolio.readzen.domain.model.Platform
import com.obnolio.readzen.engine.platform.SecureTokenStore
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Platform Linking Manager.
 * Tracks the login state of external platform apps (Uber/Lyft)
 * and links them through the locally installed apps.
 */
@Singleton
class PlatformLoginManager @Inject constructor(
    @ApplicationContext private val appContext: Context,
    private val tokenStore: SecureTokenStore
) {
    companion object {
        private const val TAG = "PlatformLogin"
    }

    /**
     * SupervisorJob keeps one failed coroutine from cancelling the others. The scope is never
     * cancelled, so it lives as long as this singleton.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    /**
     * Writes come both from IO coroutines and from caller threads.
     */
    private val _uberLoginState = MutableStateFlow(PlatformLoginState())
    val uberLoginState: StateFlow<PlatformLoginState> = _uberLoginState.asStateFlow()

    private val _lyftLoginState = MutableStateFlow(PlatformLoginState())
    val lyftLoginState: StateFlow<PlatformLoginState> = _lyftLoginState.asStateFlow()

    /**
     * This default holds only until restoreState finishes setting the real value.
     */
    private val _activeStrategy = MutableStateFlow(LoginStrategy.ACCESSIBILITY)
    val activeStrategy: StateFlow<LoginStrategy> = _activeStrategy.asStateFlow()

    init {
        // Restore runs asynchronously, so collectors first see the default states. Changes made
        // before it finishes can be overwritten by it.
        scope.launch {
            restoreState()
        }
    }

    /**
     * The active strategy is set before the platform states, so collectors of activeStrategy may
     * briefly see the new strategy alongside the old platform states.
     */
    fun setStrategy(strategy: LoginStrategy) {
        _activeStrategy.value = strategy
        val viaA11y = appContext.getString(R.string.via_accessibility)
        
        // copy keeps the other fields of each state, such as lastLoginTime, and only overrides the
        // three given here.
        if (strategy == LoginStrategy.ACCESSIBILITY) {
            // Accessibility mode marks both platforms as connected
            _uberLoginState.value = _uberLoginState.value.copy(
                isLoggedIn = true,
                strategy = LoginStrategy.ACCESSIBILITY,
                displayName = viaA11y
            )
            _lyftLoginState.value = _lyftLoginState.value.copy(
                isLoggedIn = true,
                strategy = LoginStrategy.ACCESSIBILITY,
                displayName = viaA11y
            )
        } else {
            // If switching away from accessibility, reset accessibility ones
            if (_uberLoginState.value.strategy == LoginStrategy.ACCESSIBILITY) {
                // Any non-accessibility strategy resets to OAUTH, whatever value was passed.
                // States that are already OAUTH are left untouched.
                _uberLoginState.value = PlatformLoginState(strategy = LoginStrategy.OAUTH)
            }
            if (_lyftLoginState.value.strategy == LoginStrategy.ACCESSIBILITY) {
                _lyftLoginState.value = PlatformLoginState(strategy = LoginStrategy.OAUTH)
            }
        }
    }

    /**
     * Opens the platform's app and marks the platform as linked
     * using a locally generated token.
     */
    fun initiatePlatformLinking(context: Context, platform: Platform) {
        Log.i(TAG, "Initiating professional linking for ${platform.name}")
        scope.launch {
            try {
                // Open the target app
                val packageName = platform.packageName
                // Returns null when the package is not installed or has no launchable activity;
                // that case goes to the else branch.
                val intent = context.packageManager.getLaunchIntentForPackage(packageName)
                
                if (intent != null) {
                    context.startActivity(intent)
                    // Toasts must be shown on the main thread, and this block runs on an IO
                    // thread.
                    withContext(Dispatchers.Main) {
                        Toast.makeText(
                            context, 
                            context.getString(R.string.oauth_login_opening, platform.name), 
                            Toast.LENGTH_LONG
                        ).show()
                    }
                    
                    // Locally generated token, recognised later by its "v_token_" prefix
                    val virtualToken = "v_token_${System.currentTimeMillis()}"
                    // The token is saved right after the app is launched, without waiting for any
                    // result from it. For example, a clock of 1700000000000 ms gives
                    // "v_token_1700000000000", which restoreState later maps to ACCESSIBILITY.
                    tokenStore.saveToken(platform, "access_token", virtualToken)
                    
                    val linkedName = String.format(
                        appContext.getString(R.string.platform_driver_fmt), 
                        platform.name
                    )

                    // Only this platform's state changes; the active strategy is left as it was.
                    updatePlatformState(platform) { it.copy(
                        isLoggedIn = true,
                        strategy = LoginStrategy.ACCESSIBILITY,
                        displayName = linkedName,
                        lastLoginTime = System.currentTimeMillis()
                    )}
                    
                    Log.i(TAG, "${platform.name} linked via local bridge")
                } else {
                    withContext(Dispatchers.Main) {
                        Toast.makeText(
                            context, 
                            context.getString(R.string.platform_app_not_found, platform.name), 
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }
            } catch (e: Exception) {
                // If launching or saving throws, the error is only logged. Because
                // updatePlatformState comes last, the state stays unchanged.
                Log.e(TAG, "Linking failed", e)
            }
        }
    }

    /**
     * Marks both platforms as connected under a guest label
     */
    fun enableGuestMode() {
        _activeStrategy.value = LoginStrategy.ACCESSIBILITY
        val guestName = appContext.getString(R.string.guest_driver)
        // Fresh state objects are built rather than copied, so every field not listed takes its
        // default. No token is stored, so guest mode does not survive a restart.
        _uberLoginState.value = PlatformLoginState(
            isLoggedIn = true,
            strategy = LoginStrategy.ACCESSIBILITY,
            displayName = guestName
        )
        _lyftLoginState.value = PlatformLoginState(
            isLoggedIn = true,
            strategy = LoginStrategy.ACCESSIBILITY,
            displayName = guestName
        )
    }

    /**
     * Set up accessibility mode for a platform
     */
    fun setupAccessibilityMode(context: Context, platform: Platform) {
        Log.i(TAG, "Setting up accessibility mode for ${platform.name}")

        try {
            // Open accessibility settings
            val intent = Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS)
            // NEW_TASK allows the activity to start from a context that is not an Activity.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)

            scope.launch {
                withContext(Dispatchers.Main) {
                    Toast.makeText(
                        context,
                        context.getString(R.string.accessibility_setup_guide),
                        Toast.LENGTH_LONG
                    ).show()
                }
            }

            val viaA11y = appContext.getString(R.string.via_accessibility)

            // The platform is marked connected as soon as the settings screen opens, whether or
            // not the user enables anything there. No token is written, so restoreState will not
            // bring this state back.
            updatePlatformState(platform) {
                it.copy(
                    isLoggedIn = true,
                    strategy = LoginStrategy.ACCESSIBILITY,
                    displayName = viaA11y,
                    lastLoginTime = System.currentTimeMillis()
                )
            }

        } catch (e: Exception) {
            // If startActivity throws, the state update above is skipped.
            Log.e(TAG, "Failed to open accessibility settings", e)
        }
    }

    /**
     * Logout from a platform
     */
    fun logout(platform: Platform) {
        scope.launch {
            // Clearing the tokens finishes some time after the state reset below. A restore still
            // running in that window could read the old token.
            tokenStore.clearTokens(platform)
        }

        // The reset state carries the active strategy, so after a logout the screen still shows
        // which mode is in use.
        updatePlatformState(platform) { PlatformLoginState(strategy = _activeStrategy.value) }

        Log.i(TAG, "${platform.name} logged out")
    }

    /**
     * Check if a platform is connected
     */
    fun isConnected(platform: Platform): Boolean {
        // The when is exhaustive, so adding a Platform value fails compilation here and in
        // updatePlatformState until both are extended.
        return when (platform) {
            Platform.UBER -> _uberLoginState.value.isLoggedIn
            Platform.LYFT -> _lyftLoginState.value.isLoggedIn
        }
    }

    /**
     * The new value is computed from the current one and then assigned, as two separate steps.
     */
    private fun updatePlatformState(platform: Platform, update: (PlatformLoginState) -> PlatformLoginState) {
        when (platform) {
            Platform.UBER -> _uberLoginState.value = update(_uberLoginState.value)
            Platform.LYFT -> _lyftLoginState.value = update(_lyftLoginState.value)
        }
    }

    private suspend fun restoreState() {
        try {
            val uberToken = tokenStore.getToken(Platform.UBER, "access_token")
            if (uberToken != null) {
                // The stored token alone decides the label. For example, "v_token_…" gives the
                // linked format and any other token gives the plain driver format.
                val uberName = if (uberToken.startsWith("v_token_")) {
                    appContext.getString(R.string.platform_driver_linked_fmt, "Uber")
                } else {
                    String.format(appContext.getString(R.string.platform_driver_fmt), "Uber")
                }
                _uberLoginState.value = PlatformLoginState(
                    isLoggedIn = true,
                    strategy = if (uberToken.startsWith("v_token_")) LoginStrategy.ACCESSIBILITY else LoginStrategy.OAUTH,
                    displayName = uberName
                )
            }
            val lyftToken = tokenStore.getToken(Platform.LYFT, "access_token")
            if (lyftToken != null) {
                val lyftName = if (lyftToken.startsWith("v_token_")) {
                    appContext.getString(R.string.platform_driver_linked_fmt, "Lyft")
                } else {
                    String.format(appContext.getString(R.string.platform_driver_fmt), "Lyft")
                }
                _lyftLoginState.value = PlatformLoginState(
                    isLoggedIn = true,
                    strategy = if (lyftToken.startsWith("v_token_")) LoginStrategy.ACCESSIBILITY else LoginStrategy.OAUTH,
                    displayName = lyftName
                )
            }

            // With no tokens stored, setStrategy marks both platforms connected via accessibility,
            // so a first launch shows both platforms as connected.
            if (uberToken == null && lyftToken == null) {
                setStrategy(LoginStrategy.ACCESSIBILITY)
            } else {
                // A null token counts as not virtual. Mixed cases, such as a virtual Uber token
                // with an OAuth Lyft token, resolve to ACCESSIBILITY.
                val uberVirtual = uberToken?.startsWith("v_token_") == true
                val lyftVirtual = lyftToken?.startsWith("v_token_") == true
                if (uberVirtual || lyftVirtual) {
                    _activeStrategy.value = LoginStrategy.ACCESSIBILITY
                } else {
                    _activeStrategy.value = LoginStrategy.OAUTH
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "Failed to restore login state", e)
            // On a store failure it falls back to the same state as having no tokens: both
            // platforms connected via accessibility.
            setStrategy(LoginStrategy.ACCESSIBILITY)
        }
    }
}
