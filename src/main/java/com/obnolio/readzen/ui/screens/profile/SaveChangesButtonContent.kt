/*
 * Draws the save button's label: a small white spinner while uiState reports loading, otherwise
 * the white save-changes text. It is declared on RowScope, so it can be called only inside a
 * Row-scoped content lambda such as a Button's. Reading uiState.value here makes this content
 * recompose whenever the loading state changes.
 */
package com.obnolio.readzen.ui.screens.profile

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.obnolio.readzen.R

@Composable
internal fun RowScope.SaveChangesButtonContent(uiState: State<ProfileUiState>) {
    if (uiState.value.isLoading) {
        CircularProgressIndicator(
            modifier = Modifier.size(18.dp),
            color = Color.White,
            strokeWidth = 2.dp,
        )
    } else {
        Text(stringResource(R.string.save_changes), color = Color.White, fontWeight = FontWeight.SemiBold)
    }
}
