package com.obnolio.readzen.engine.login

import com.obnolio.readzen.domain.model.LoginStrategy

/**
 * The default state is logged out under ACCESSIBILITY with no login time.
 */
data class PlatformLoginState(
    val isLoggedIn: Boolean = false,
    val strategy: LoginStrategy = LoginStrategy.ACCESSIBILITY,
    val displayName: String = "",
    val lastLoginTime: Long = 0
)
