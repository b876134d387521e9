/*
 * Renders the change-password form: three masked text fields bound to caller-owned mutable states,
 * status messages taken from the view model's UI state, and a submit button. Typing writes
 * straight into the passed states, so the text is kept by the caller across recompositions and the
 * button reads it to decide whether it is enabled. Submitting hands the three strings to
 * viewModel.changePassword and then empties every field. The loading, error and success values in
 * uiState drive what the form and the button show.
 */
package com.obnolio.readzen.ui.screens.profile

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import com.obnolio.readzen.R
import com.obnolio.readzen.ui.theme.EnergyOrange
import com.obnolio.readzen.ui.theme.EnergyRedLight

@Composable
internal fun ProfileFormColumnContent(
    currentPwd: MutableState<String>,
    viewModel: ProfileViewModel,
    newPwd: MutableState<String>,
    confirmPwd: MutableState<String>,
    uiState: State<ProfileUiState>
) {
    // Children are spaced 12dp apart by the arrangement, so a missing error or success Text leaves
    // no empty gap in the column.
    Column(
        modifier            = Modifier.padding(20.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // Each field shows its state's value and onValueChange writes back into that state, so the
        // typed text lives with the caller rather than inside the field.
        // PasswordVisualTransformation only masks what is drawn; the state still holds the plain
        // text.
        OutlinedTextField(
            value                = currentPwd.value,
            onValueChange        = { currentPwd.value = it },
            label                = { Text(stringResource(R.string.label_current_password)) },
            leadingIcon          = {
                Icon(
                    Icons.Default.Lock,
                    null,
                    tint = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.5f),
                    modifier = Modifier.size(18.dp),
                )
            },
            visualTransformation = PasswordVisualTransformation(),
            modifier             = Modifier.fillMaxWidth(),
            shape                = RoundedCornerShape(14.dp),
        )
        OutlinedTextField(
            value                = newPwd.value,
            onValueChange        = { newPwd.value = it },
            label                = { Text(stringResource(R.string.label_new_password)) },
            leadingIcon          = {
                Icon(
                    Icons.Default.Lock,
                    null,
                    tint = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.5f),
                    modifier = Modifier.size(18.dp),
                )
            },
            visualTransformation = PasswordVisualTransformation(),
            modifier             = Modifier.fillMaxWidth(),
            shape                = RoundedCornerShape(14.dp),
        )
        OutlinedTextField(
            value                = confirmPwd.value,
            onValueChange        = { confirmPwd.value = it },
            label                = { Text(stringResource(R.string.label_confirm_password)) },
            leadingIcon          = {
                Icon(
                    Icons.Default.Lock,
                    null,
                    tint = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.5f),
                    modifier = Modifier.size(18.dp),
                )
            },
            visualTransformation = PasswordVisualTransformation(),
            modifier             = Modifier.fillMaxWidth(),
            shape                = RoundedCornerShape(14.dp),
        )

        // Error and success are checked independently, so if the state carries both, both lines
        // appear with the error first; a null value renders nothing.
        uiState.value.error?.let {
            Text(it, color = EnergyRedLight, style = MaterialTheme.typography.bodySmall)
        }
        uiState.value.success?.let {
            Text(it, color = Color(0xFF4CAF50), style = MaterialTheme.typography.bodySmall)
        }

        // The three values are read as call arguments before the fields are cleared, so the view
        // model receives what was typed. Clearing happens at once, before any result arrives, so
        // after a failure the user must type everything again. For example, new "abc" with confirm
        // "abd" keeps the button disabled, while matching "abc" values with isLoading false enable
        // it.
        Button(
            onClick  = {
                viewModel.changePassword(currentPwd.value, newPwd.value, confirmPwd.value)
                currentPwd.value = ""; newPwd.value = ""; confirmPwd.value = ""
            },
            modifier = Modifier.fillMaxWidth(),
            // Only enabled when idle and both new-password fields are filled and match
            enabled  = !uiState.value.isLoading &&
                    newPwd.value.isNotBlank() &&
                    confirmPwd.value.isNotBlank() &&
                    newPwd.value == confirmPwd.value,
            shape    = RoundedCornerShape(14.dp),
            colors   = ButtonDefaults.buttonColors(
                containerColor = EnergyOrange,
            ),
        ) {
            // The content switches on the same isLoading flag that disables the button, so a
            // spinner replaces the label while the request runs.
            SaveChangesButtonContent(uiState)
        }
    }
}
