/*
 * Draws the two extra registration fields, password confirmation and invite code, stacked in a
 * column, each preceded by a 16 dp spacer. Both fields write straight into MutableState objects
 * handed in by the caller, so the caller reads what was typed from those same states. The class
 * holds no state of its own. The FocusManager is used only to drop focus when the user finishes
 * the last field.
 */
package com.obnolio.readzen.ui.screens.auth

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp

internal class AuthScreenFormContent(
    private val confirmPassword: MutableState<String>,
    private val inviteCode: MutableState<String>,
    private val focusManager: FocusManager
) {
    @Composable
    operator fun AnimatedVisibilityScope.invoke() {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // confirmPassword
            Spacer(Modifier.height(16.dp))
            // The typed text is masked by PasswordVisualTransformation, but the state always holds
            // the plain text, so the caller can compare it with the password.
            OutlinedTextField(
                value = confirmPassword.value,
                onValueChange = remember { { value: String -> confirmPassword.value = value } },
                modifier = Modifier.fillMaxWidth(),
                label = { Text("Confirm password") },
                leadingIcon = { Icon(Icons.Default.Lock, contentDescription = null) },
                visualTransformation = PasswordVisualTransformation(),
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Password,
                    imeAction = ImeAction.Next
                ),
                singleLine = true,
                shape = RoundedCornerShape(14.dp)
            )

            // inviteCode
            Spacer(Modifier.height(16.dp))
            // Unlike the confirmation field, this one has no visual transformation or password
            // keyboard type, so the code shows as typed.
            OutlinedTextField(
                value = inviteCode.value,
                onValueChange = remember { { value: String -> inviteCode.value = value } },
                modifier = Modifier.fillMaxWidth(),
                label = { Text("Invite code") },
                leadingIcon = { Icon(Icons.Default.Star, contentDescription = null) },
                keyboardOptions = KeyboardOptions(
                    imeAction = ImeAction.Done
                ),
                keyboardActions = KeyboardActions(onDone = { focusManager.clearFocus() }),
                singleLine = true,
                shape = RoundedCornerShape(14.dp)
            )
        }
    }
}
