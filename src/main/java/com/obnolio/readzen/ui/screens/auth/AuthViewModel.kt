/*
 * Runs login and registration for the auth screens. Each action validates its input, then launches
 * a coroutine that calls the remote API, reads the raw response text, and publishes one
 * AuthUiState through a StateFlow. Good responses are decoded into AuthResponse by a shared Gson
 * instance and passed to AuthManager. Failures are reduced to a single message by parseError.
 * Every state change except clearError replaces the whole state, so flags from an earlier attempt
 * never carry over.
 */
package com.obnolio.readzen.ui.screens.auth

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.obnolio.readzen.BuildConfig
import com.obnolio.readzen.data.remote.AuthManager
import com.obnolio.readzen.data.remote.AuthResponse
import com.obnolio.readzen.data.remote.AuthState
import com.obnolio.readzen.data.remote.LoginRequest
import com.obnolio.readzen.data.remote.ReadZenApi
import com.obnolio.readzen.data.remote.RegisterRequest
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class AuthViewModel @Inject constructor(
    private val api: ReadZenApi,
    private val authManager: AuthManager
) : ViewModel() {

    /**
     * Written only inside this class; screens observe the read-only view below.
     */
    private val _uiState = MutableStateFlow(AuthUiState())
    val uiState: StateFlow<AuthUiState> = _uiState.asStateFlow()

    private val gson = Gson()
    /**
     * Handles exceptions that escape the try blocks by installing a fresh state that holds only
     * the error, which also turns isLoading off.
     */
    private val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
        Log.e("AuthViewModel", "Unhandled exception", throwable)
        _uiState.value = AuthUiState(error = throwable.message ?: "Unexpected error")
    }

    fun login(email: String, password: String) {
        // DEBUG-ONLY: Local auth bypass for UI testing only.
        if (BuildConfig.DEBUG && email == "test@app.example" && password == "password123") {
            authManager.saveLoginResult(
                AuthResponse(
                    access_token = "debug_token",
                    user_id = "debug_user",
                    email = "test@app.example",
                    is_approved = true
                )
            )
            authManager.setAuthState(AuthState.Authenticated)
            _uiState.value = AuthUiState(isSuccess = true)
            return
        }

        // Blank fields set the error synchronously, and no coroutine or request is started.
        if (email.isBlank() || password.isBlank()) {
            _uiState.value = AuthUiState(error = "Email and password required")
            return
        }
        viewModelScope.launch(exceptionHandler) {
            // Replacing the state here clears any earlier error or success flag while the request
            // is pending.
            _uiState.value = AuthUiState(isLoading = true)
            try {
                // The email is trimmed before sending, but the password is sent exactly as typed.
                val response = api.login(LoginRequest(email = email.trim(), passphrase = password))
                if (response.isSuccessful) {
                    // The body is read as raw text rather than a typed model, so malformed or
                    // error-shaped JSON can still be handled by parseAuthResponse.
                    val rawJson = response.body()?.string()
                    if (rawJson.isNullOrEmpty()) {
                        _uiState.value = AuthUiState(error = "Server returned empty response")
                        return@launch
                    }
                    val body = parseAuthResponse(rawJson)
                    // A 2xx response can still carry an error, including the one parseAuthResponse
                    // fills in when decoding fails.
                    if (body.error != null) {
                        _uiState.value = AuthUiState(error = body.error)
                        return@launch
                    }
                    // Login success needs both a non-empty token and a non-empty user id, while
                    // register below checks only the token.
                    if (!body.access_token.isNullOrEmpty() && !body.user_id.isNullOrEmpty()) {
                        authManager.saveLoginResult(body)
                        authManager.checkInitialState()
                        _uiState.value = AuthUiState(isSuccess = true)
                    } else {
                        _uiState.value = AuthUiState(error = "Invalid server response — missing token")
                    }
                } else {
                    // When there is no error body, the fixed fallback text passes through
                    // parseError unchanged.
                    val errorBody = response.errorBody()?.string() ?: "Login failed"
                    _uiState.value = AuthUiState(error = parseError(errorBody))
                }
            } catch (e: Throwable) {
                Log.e("AuthViewModel", "Login error", e)
                _uiState.value = AuthUiState(error = e.message ?: "Network error")
            }
        }
    }

    fun register(email: String, password: String, inviteCode: String?) {
        if (email.isBlank() || password.isBlank()) {
            _uiState.value = AuthUiState(error = "Email and password required")
            return
        }
        // This length rule applies only to registration, so a five-character password such as
        // abcde is rejected before any request.
        if (password.length < 6) {
            _uiState.value = AuthUiState(error = "Password must be at least 6 characters")
            return
        }
        viewModelScope.launch(exceptionHandler) {
            _uiState.value = AuthUiState(isLoading = true)
            try {
                val response = api.register(RegisterRequest(
                    email = email.trim(),
                    passphrase = password,
                    inviteCode = inviteCode
                ))
                if (response.isSuccessful) {
                    val rawJson = response.body()?.string()
                    if (rawJson.isNullOrEmpty()) {
                        _uiState.value = AuthUiState(error = "Server returned empty response")
                        return@launch
                    }
                    val body = parseAuthResponse(rawJson)
                    if (body.error != null) {
                        _uiState.value = AuthUiState(error = body.error)
                        return@launch
                    }
                    if (!body.access_token.isNullOrEmpty()) {
                        authManager.saveLoginResult(body)
                        authManager.checkInitialState()
                        _uiState.value = AuthUiState(isSuccess = true)
                    } else {
                        _uiState.value = AuthUiState(error = "Registration failed — invalid response")
                    }
                } else {
                    val errorBody = response.errorBody()?.string() ?: "Registration failed"
                    _uiState.value = AuthUiState(error = parseError(errorBody))
                }
            } catch (e: Throwable) {
                Log.e("AuthViewModel", "Register error", e)
                _uiState.value = AuthUiState(error = e.message ?: "Network error")
            }
        }
    }

    fun setError(msg: String) {
        // Replaces the whole state, so any loading or success flag is reset while the message is
        // set.
        _uiState.value = AuthUiState(error = msg)
    }

    fun clearError() {
        // Uses copy, so only the error is cleared and isLoading and isSuccess keep their values.
        _uiState.value = _uiState.value.copy(error = null)
    }

    /**
     * DEFENSIVE PARSER: Parses the body as a flat AuthResponse.
     * Falls back to an AuthResponse carrying the extracted error message when parsing fails.
     */
    private fun parseAuthResponse(json: String): AuthResponse {
        // A null result from Gson becomes an error response. If decoding throws, the raw text goes
        // through parseError and comes back as the error field, which the callers display.
        return try {
            // Direct parse as AuthResponse
            gson.fromJson(json, AuthResponse::class.java)
                ?: AuthResponse(error = "Empty response")
        } catch (e: Throwable) {
            Log.e("AuthViewModel", "JSON parse error", e)
            AuthResponse(error = parseError(json))
        }
    }

    /** Attempts to extract 'message' or 'error' from JSON error body, falls back to raw string */
    private fun parseError(body: String): String {
        return try {
            // The return inside let exits parseError at once, so message wins over error:
            // {"message":"Locked","error":"403"} yields Locked.
            gson.fromJson(body, ApiErrorResponse::class.java)?.message?.let { return it }
            // Reached only when message is absent, and the body is decoded again to read error.
            gson.fromJson(body, ApiErrorResponse::class.java)?.error?.let { return it }
            // Valid JSON that has neither field falls back to the raw body text.
            body
        } catch (e: Exception) {
            // If decoding throws, for example on text that is not a JSON object, the raw body
            // itself becomes the message.
            body
        }
    }
}
