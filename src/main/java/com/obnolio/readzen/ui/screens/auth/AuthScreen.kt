/*
 * One form for both signing in and registering. The email and password fields always show; the
 * confirm and invite fields appear only in register mode. Submitting hands the field holders to
 * AuthScreenSubmitAction together with the view model. The screen then follows uiState: it turns
 * off the button while a request runs, shows the error text when there is one, and calls onSuccess
 * once the success flag turns true.
 */
package com.obnolio.readzen.ui.screens.auth

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Email
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.obnolio.readzen.ui.theme.EnergyOrange

/**
 * Login / register screen. Register mode adds the confirm and invite fields; onSuccess runs once
 * the view model reports success (navigation itself follows the auth state).
 */
@Composable
fun AuthScreen(viewModel: AuthViewModel = hiltViewModel(), onSuccess: () -> Unit) {
    // uiState is kept as a State rather than a delegate, so every read below goes through .value
    // and recomposes when the flow emits.
    val uiState = viewModel.uiState.collectAsState()
    val context = LocalContext.current
    val focusManager = LocalFocusManager.current
    // These use remember, not rememberSaveable, so the mode and typed text are lost when the
    // activity is recreated, for example on rotation.
    val isLogin = remember { mutableStateOf(true) }
    val email = remember { mutableStateOf("") }
    val password = remember { mutableStateOf("") }
    val confirmPassword = remember { mutableStateOf("") }
    val inviteCode = remember { mutableStateOf("") }

    // Keyed on the success flag, the effect reruns each time the flag changes, and it calls
    // onSuccess only on a change to true. If the screen enters composition with the flag already
    // true, it fires at once.
    LaunchedEffect(uiState.value.isSuccess) {
        if (uiState.value.isSuccess) onSuccess()
    }

    Column(
        modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(24.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text("ReadZen", style = MaterialTheme.typography.headlineLarge, color = EnergyOrange)
        Spacer(Modifier.height(24.dp))
        OutlinedTextField(
            value = email.value,
            onValueChange = { email.value = it },
            modifier = Modifier.fillMaxWidth(),
            label = { Text("Email") },
            leadingIcon = { Icon(Icons.Default.Email, contentDescription = null) },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email),
            singleLine = true,
            shape = RoundedCornerShape(14.dp),
        )
        Spacer(Modifier.height(16.dp))
        OutlinedTextField(
            value = password.value,
            onValueChange = { password.value = it },
            modifier = Modifier.fillMaxWidth(),
            label = { Text("Password") },
            leadingIcon = { Icon(Icons.Default.Lock, contentDescription = null) },
            visualTransformation = PasswordVisualTransformation(),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
            singleLine = true,
            shape = RoundedCornerShape(14.dp),
        )
        // The confirm and invite fields stay composed only in register mode. The values in their
        // holders remain when the user switches back to login.
        AnimatedVisibility(visible = !isLogin.value) {
            with(AuthScreenFormContent(confirmPassword, inviteCode, focusManager)) { invoke() }
        }
        Spacer(Modifier.height(24.dp))
        AnimatedVisibility(visible = uiState.value.error != null) {
            // The error block is shown only while uiState has a non-null error. It is given the
            // whole State, so it reads the current message itself.
            with(AuthScreenErrorText(uiState)) { invoke() }
        }
        // A new submit action is built on each click from the State holders, not their values,
        // together with the mode flag, so one action covers both login and register.
        Button(
            onClick = {
                AuthScreenSubmitAction(viewModel, context, isLogin, email, password, confirmPassword, inviteCode)()
            },
            modifier = Modifier.fillMaxWidth().height(52.dp),
            enabled = !uiState.value.isLoading,
            shape = RoundedCornerShape(14.dp),
            colors = ButtonDefaults.buttonColors(containerColor = EnergyOrange),
        ) {
            // While a request is running, the button is disabled and shows a small spinner in
            // place of its label, which blocks a double submit.
            if (uiState.value.isLoading) {
                CircularProgressIndicator(modifier = Modifier.size(18.dp), color = Color.White, strokeWidth = 2.dp)
            } else {
                Text(if (isLogin.value) "Login" else "Register", color = Color.White)
            }
        }
        // Switching modes also clears any error, so a message from a login attempt does not carry
        // over into the register form.
        TextButton(onClick = {
            isLogin.value = !isLogin.value
            viewModel.clearError()
        }) {
            Text(if (isLogin.value) "Create an account" else "I already have an account")
        }
    }
}
