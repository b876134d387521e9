/*
 * Wraps the view model's toggleEngine in a callback with no parameters for UI events.
 */
package com.obnolio.readzen.ui.navigation

fun ToggleEngine(viewModel: MainNavViewModel): () -> Unit = {
    viewModel.toggleEngine()
}
