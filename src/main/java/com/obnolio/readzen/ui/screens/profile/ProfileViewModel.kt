/*
 * Backs the profile screen by exposing the stored email and display name from AuthManager,
 * changing the password through ReadZenApi, and logging out. changePassword checks its input
 * locally first and calls the server only when every check passes. A call sets uiState to loading
 * and then replaces that with a success or error message. Messages stay in uiState until
 * clearMessages, clearState or the next attempt overwrites them.
 */
package com.obnolio.readzen.ui.screens.profile

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.obnolio.readzen.data.remote.AuthManager
import com.obnolio.readzen.data.remote.ChangePasswordRequest
import com.obnolio.readzen.data.remote.ReadZenApi
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class ProfileViewModel @Inject constructor(
    private val authManager: AuthManager,
    private val api: ReadZenApi
) : ViewModel() {

    /**
     * Read from AuthManager on every access rather than cached. Empty string when nothing is
     * stored.
     */
    val email: String get() = authManager.email ?: ""
    val displayName: String get() = authManager.displayName ?: ""

    private val _uiState = MutableStateFlow(ProfileUiState())
    val uiState: StateFlow<ProfileUiState> = _uiState.asStateFlow()

    private val gson = Gson()

    /**
     * Checks stop at the first failure. For example, a blank new password reports "All fields are
     * required" even if the confirmation also differs. Validation failures leave isLoading
     * unchanged.
     */
    fun changePassword(currentPassword: String, newPassword: String, confirmPassword: String) {
        if (currentPassword.isBlank() || newPassword.isBlank()) {
            _uiState.value = _uiState.value.copy(success = null, error = "All fields are required")
            return
        }
        if (newPassword != confirmPassword) {
            _uiState.value = _uiState.value.copy(success = null, error = "Passwords do not match")
            return
        }
        // Counts UTF-16 chars, so "abc12" (5) is rejected and "abc123" passes.
        if (newPassword.length < 6) {
            _uiState.value = _uiState.value.copy(success = null, error = "New password must be at least 6 characters")
            return
        }

        viewModelScope.launch {
            // Both messages are cleared so that a stale result from an earlier attempt is not
            // shown beside the spinner.
            _uiState.value = _uiState.value.copy(isLoading = true, error = null, success = null)
            try {
                val response = api.changePassword(ChangePasswordRequest(currentPassword, newPassword))
                if (response.isSuccessful) {
                    _uiState.value = _uiState.value.copy(isLoading = false, success = "Password changed successfully")
                } else {
                    // A null error body becomes "Failed". A body like {"error":"Wrong password"}
                    // yields "Wrong password", while a non-JSON body is shown as is.
                    val errBody = response.errorBody()?.string() ?: "Failed"
                    // Prefer the server's "error" field, fall back to the raw body
                    val msg = try { gson.fromJson(errBody, JsonObject::class.java)?.get("error")?.asString ?: errBody } catch (_: Exception) { errBody }
                    _uiState.value = _uiState.value.copy(isLoading = false, error = msg)
                }
            } catch (e: Exception) {
                Log.e("ProfileVM", "changePassword error", e)
                _uiState.value = _uiState.value.copy(isLoading = false, error = e.message ?: "Network error")
            }
        }
    }

    fun logout() {
        authManager.logout()
    }

    fun clearMessages() {
        _uiState.value = _uiState.value.copy(success = null, error = null)
    }

    /**
     * Identical to clearMessages. isLoading is kept in both.
     */
    fun clearState() {
        _uiState.value = _uiState.value.copy(success = null, error = null)
    }
}
