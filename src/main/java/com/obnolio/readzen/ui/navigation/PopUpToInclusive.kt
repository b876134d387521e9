/*
 * Marks a popUpTo as inclusive, so the target destination is removed too.
 */
package com.obnolio.readzen.ui.navigation

import androidx.navigation.PopUpToBuilder

internal object PopUpToInclusive : (PopUpToBuilder) -> Unit {
    override fun invoke(builder: PopUpToBuilder) {
        builder.inclusive = true
    }
}
