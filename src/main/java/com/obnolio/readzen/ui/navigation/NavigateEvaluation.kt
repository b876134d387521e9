/*
 * Callback object that, when invoked, pushes the evaluation route onto the given controller's back
 * stack.
 */
package com.obnolio.readzen.ui.navigation

import androidx.navigation.NavHostController

internal class NavigateEvaluation(
    private val navController: NavHostController
) : () -> Unit {
    override fun invoke() {
        navController.navigate(Screen.Evaluation.route)
    }
}
