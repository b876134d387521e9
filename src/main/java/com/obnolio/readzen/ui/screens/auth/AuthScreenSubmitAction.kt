/*
 * Runs one submit of the auth form. In login mode it sends the email and password to the view
 * model. In register mode it first checks that both password entries match and sets an error
 * instead of registering when they differ.
 */
package com.obnolio.readzen.ui.screens.auth

import android.content.Context
import androidx.compose.runtime.MutableState
import com.obnolio.readzen.R

internal class AuthScreenSubmitAction(
    private val viewModel: AuthViewModel,
    private val context: Context,
    private val isLogin: MutableState<Boolean>,
    private val email: MutableState<String>,
    private val password: MutableState<String>,
    private val confirmPassword: MutableState<String>,
    private val inviteCode: MutableState<String>
) {
    operator fun invoke() {
        if (isLogin.value) {
            viewModel.login(email.value, password.value)
        } else if (password.value != confirmPassword.value) {
            viewModel.setError(context.getString(R.string.auth_password_mismatch))
        } else {
            // An invite code of blank text, such as "  ", is passed as null rather than as a
            // string.
            viewModel.register(email.value, password.value, inviteCode.value.ifBlank { null })
        }
    }
}
