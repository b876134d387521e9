/*
 * Unannotated state holder; its defaults mean logged out, with an empty user name.
 */
package com.obnolio.readzen.data.remote

data class PlatformLoginState(
    val isLoggedIn: Boolean = false,
    val userName: String = ""
)
