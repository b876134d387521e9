/*
 * Immutable snapshot of auth screen progress: loading flag, error text, and success flag.
 */
package com.obnolio.readzen.ui.screens.auth

data class AuthUiState(
    val isLoading: Boolean = false,
    val error: String? = null,
    val isSuccess: Boolean = false
)
