/*
 * Passes the engine's running state and a toggle to the navigation UI by delegating to
 * CoreEngineManager, and exposes PermissionManager publicly.
 */
package com.obnolio.readzen.ui.navigation

import androidx.lifecycle.ViewModel
import com.obnolio.readzen.engine.CoreEngineManager
import com.obnolio.readzen.engine.permissions.PermissionManager
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.StateFlow

/**
 * 내비게이션에서 엔진 상태와 컨트롤을 관리하는 ViewModel.
 */
@HiltViewModel
class MainNavViewModel @Inject constructor(
    private val engineManager: CoreEngineManager,
    val permissionManager: PermissionManager,
) : ViewModel() {

    /**
     * This is the manager's own StateFlow reference, so collectors see its updates directly.
     */
    val isEngineRunning: StateFlow<Boolean> = engineManager.isEngineRunning

    fun toggleEngine() {
        // Whether this starts or stops the engine depends on the manager.
        engineManager.toggle()
    }
}
