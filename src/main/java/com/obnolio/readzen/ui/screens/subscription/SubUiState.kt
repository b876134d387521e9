/*
 * Holds one screen snapshot, and its defaults describe an idle, unsubscribed screen with no text.
 */
package com.obnolio.readzen.ui.screens.subscription

data class SubUiState(
    val isLoading: Boolean = false,
    val error: String? = null,
    val message: String? = null,
    val isSubscribed: Boolean = false
)
