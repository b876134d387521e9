/*
 * Lists three login approaches, and a value of this type holds exactly one.
 */
package com.obnolio.readzen.domain.model

enum class LoginStrategy {
    OAUTH,
    ACCESSIBILITY,
    MANUAL_SETUP,
}
