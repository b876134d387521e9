/*
 * Shows the current auth error from the shared UI state as small, centred red text with bottom
 * padding; when there is no error it renders an empty string instead.
 */
package com.obnolio.readzen.ui.screens.auth

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.obnolio.readzen.ui.theme.EnergyRed

internal class AuthScreenErrorText(
    private val uiState: State<AuthUiState>
) {
    @Composable
    operator fun AnimatedVisibilityScope.invoke() {
            // Reading uiState.value here makes the text recompose whenever the error changes, and
            // the AnimatedVisibilityScope receiver means it can only be invoked from
            // animated-visibility content.
            Text(
                text = uiState.value.error ?: "",
                color = EnergyRed,
                style = MaterialTheme.typography.bodySmall,
                textAlign = TextAlign.Center,
                modifier = Modifier.fillMaxWidth().padding(bottom = 12.dp)
            )

    }
}
