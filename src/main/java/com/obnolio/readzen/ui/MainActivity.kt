/*
 * The single activity. It starts the check of the saved sign-in state, then hosts the Compose
 * navigation graph inside the app theme. The theme is taken live from UserPreferencesManager, so
 * choosing a new theme recomposes the whole tree. AuthManager and PermissionManager are handed to
 * the nav host, and their state decides which screens it shows.
 */
package com.obnolio.readzen.ui

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.lifecycle.lifecycleScope
import com.obnolio.readzen.data.remote.AuthManager
import com.obnolio.readzen.engine.permissions.PermissionManager
import com.obnolio.readzen.engine.preferences.UserPreferencesManager
import com.obnolio.readzen.ui.navigation.ReadZenNavHost
import com.obnolio.readzen.ui.theme.ReadZenTheme
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch

@AndroidEntryPoint(ComponentActivity::class)
class MainActivity : Hilt_MainActivity() {

    /**
     * Hilt sets these lateinit fields before the body of onCreate runs. Reading one before
     * injection throws UninitializedPropertyAccessException.
     */
    @Inject lateinit var authManager: AuthManager
    @Inject lateinit var permissionManager: PermissionManager
    @Inject lateinit var userPreferencesManager: UserPreferencesManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The check runs in lifecycleScope, so it is cancelled if the activity is destroyed before
        // the check ends. setContent below does not wait for it.
        lifecycleScope.launch { authManager.checkInitialState() }
        setContent {
            // collectAsState starts from the flow's current value, so the first frame already uses
            // the saved theme rather than a default one.
            val themeMode by userPreferencesManager.themeMode.collectAsState()
            ReadZenTheme(themeMode) {
                ReadZenNavHost(authManager, permissionManager)
            }
        }
    }
}
