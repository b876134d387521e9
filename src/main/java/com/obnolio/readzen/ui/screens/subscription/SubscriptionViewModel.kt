/*
 * Checks and redeems a subscription through the remote API, records success in the auth manager
 * and exposes the outcome as a read-only state flow. Both calls run in the view model's coroutine
 * scope. Each update builds a new state, so setting one field clears the others. On success, the
 * subscription flag is set before the auth state becomes Authenticated.
 */
package com.obnolio.readzen.ui.screens.subscription

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.obnolio.readzen.data.remote.AuthManager
import com.obnolio.readzen.data.remote.AuthState
import com.obnolio.readzen.data.remote.ReadZenApi
import com.obnolio.readzen.data.remote.RedeemRequest

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class SubscriptionViewModel @Inject constructor(
    private val api: ReadZenApi,
    private val authManager: AuthManager
) : ViewModel() {

    private val _uiState = MutableStateFlow(SubUiState())
    val uiState: StateFlow<SubUiState> = _uiState.asStateFlow()

    /**
     * Leaves the state unchanged when the call fails, the flag is false or missing, or anything is
     * thrown.
     */
    fun checkStatus() {
        viewModelScope.launch {
            try {
                val resp = api.getSubscriptionStatus()
                if (resp.isSuccessful) {
                    if (resp.body()?.has_subscription == true) {
                        authManager.setSubscriptionStatus(true)
                        authManager.setAuthState(AuthState.Authenticated)
                        _uiState.value = SubUiState(isSubscribed = true)
                    }
                }
            } catch (_: Throwable) {}
        }
    }

    fun redeemCode(code: String) {
        if (code.isBlank()) return
        viewModelScope.launch {
            // Replacing the whole state clears any earlier error or message while the request
            // runs.
            _uiState.value = SubUiState(isLoading = true)
            try {
                // The code is trimmed and upper-cased here as well, so " abc " is sent as "ABC".
                val resp = api.redeemCode(RedeemRequest(code.trim().uppercase()))
                if (resp.isSuccessful) {
                    val result = resp.body()
                    if (result?.success == true) {
                        authManager.setSubscriptionStatus(true)
                        authManager.setAuthState(AuthState.Authenticated)
                        _uiState.value = SubUiState(isSubscribed = true, message = "Subscription activated: ${result.plan}")
                    } else {
                        _uiState.value = SubUiState(error = result?.error ?: "Invalid code or server error")
                    }
                } else {
                    // For a non-success HTTP response, the raw error body text is shown.
                    _uiState.value = SubUiState(error = resp.errorBody()?.string() ?: "Invalid code")
                }
            } catch (e: Throwable) {
                _uiState.value = SubUiState(error = e.message ?: "Network error")
            }
        }
    }
}
