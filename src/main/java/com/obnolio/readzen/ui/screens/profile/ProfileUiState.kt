/*
 * Loading flag plus the latest success or error text to show.
 */
package com.obnolio.readzen.ui.screens.profile

data class ProfileUiState(
    val isLoading: Boolean = false,
    val success: String? = null,
    val error: String? = null
)
