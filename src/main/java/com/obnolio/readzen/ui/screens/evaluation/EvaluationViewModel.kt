/*
 * Keeps a newest-first list of recent order evaluations that the engine's lastEvaluation flow
 * emits, and publishes averages of dollar-per-hour and dollar-per-mile over that list. Collection
 * starts in init inside viewModelScope. Each non-null evaluation is prepended, the list is
 * trimmed, and then both averages are recomputed from the trimmed list.
 */
package com.obnolio.readzen.ui.screens.evaluation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.obnolio.readzen.domain.model.OrderEvaluation
import com.obnolio.readzen.engine.CoreEngineManager
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class EvaluationViewModel @Inject constructor(
    private val coreEngine: CoreEngineManager
) : ViewModel() {

    private val _recentEvaluations = MutableStateFlow<List<OrderEvaluation>>(emptyList())
    val recentEvaluations: StateFlow<List<OrderEvaluation>> = _recentEvaluations.asStateFlow()

    private val _averageDph = MutableStateFlow(0.0)
    val averageDph: StateFlow<Double> = _averageDph.asStateFlow()

    private val _averageDpm = MutableStateFlow(0.0)
    val averageDpm: StateFlow<Double> = _averageDpm.asStateFlow()

    companion object {
        // Caps the list. When a 51st evaluation arrives, the oldest one is dropped.
        private const val MAX_RECENT_EVALUATIONS = 50
    }

    init {
        observeEvaluations()
    }

    /**
     * Observe evaluations from CoreEngineManager and maintain the recent list
     */
    private fun observeEvaluations() {
        viewModelScope.launch {
            // Null emissions are skipped, so the list and the averages keep their last values.
            coreEngine.lastEvaluation.collect { evaluation ->
                if (evaluation != null) {
                    val currentList = _recentEvaluations.value.toMutableList()
                    currentList.add(0, evaluation)
                    
                    // Keep only recent evaluations
                    if (currentList.size > MAX_RECENT_EVALUATIONS) {
                        // Only one item is added per emission, so the list can go over the cap by
                        // at most one. Removing one entry is enough.
                        currentList.removeAt(currentList.lastIndex)
                    }
                    
                    _recentEvaluations.value = currentList
                    recalculateAverages(currentList)
                }
            }
        }
    }

    /**
     * Recalculate average DPH and DPM based on recent evaluations
     */
    private fun recalculateAverages(evaluations: List<OrderEvaluation>) {
        // Returns 0.0 instead of dividing by zero when there are no evaluations.
        if (evaluations.isEmpty()) {
            _averageDph.value = 0.0
            _averageDpm.value = 0.0
            return
        }

        val totalDph = evaluations.sumOf { it.dollarPerHour }
        val totalDpm = evaluations.sumOf { it.dollarPerMile }

        // Plain mean over the list. For example, DPH values of 20 and 30 give 25.
        _averageDph.value = totalDph / evaluations.size
        _averageDpm.value = totalDpm / evaluations.size
    }
}
