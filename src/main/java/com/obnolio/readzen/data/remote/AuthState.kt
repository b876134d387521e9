package com.obnolio.readzen.data.remote

/** Sealed class representing the authentication flow state */
sealed class AuthState {
    /** Initial state check in progress */
    data object Loading : AuthState()
    /** Logged in, subscription active */
    data object Authenticated : AuthState()
    /** Logged in but no subscription */
    data class NeedsSubscription(val pricing: PricingInfo) : AuthState()
    /** Not logged in at all */
    data object NotLoggedIn : AuthState()
}
