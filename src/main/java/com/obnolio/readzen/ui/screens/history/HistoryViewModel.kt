/*
 * Gives the history screen one page of orders at a time, chosen by a page index that the two
 * paging methods move, and statistics built from the full order list. The statistics ignore
 * paging, so they cover every order whichever page is shown.
 */
package com.obnolio.readzen.ui.screens.history

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.obnolio.readzen.data.local.dao.OrderDao
import com.obnolio.readzen.data.local.entity.OrderEntity
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

@HiltViewModel
class HistoryViewModel @Inject constructor(
    private val orderDao: OrderDao
) : ViewModel() {

    // Pagination state
    private val _pageSize = 20
    /**
     * Zero-based page index; page 2 reads 20 rows starting at offset 40.
     */
    private val _currentPage = MutableStateFlow(0)

    /**
     * flatMapLatest drops the previous page's query as soon as the index changes.
     */
    val allOrders: StateFlow<List<OrderEntity>> = _currentPage
        .flatMapLatest { page -> orderDao.getPagedOrders(_pageSize, page * _pageSize) }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    val stats: StateFlow<HistoryStats> = orderDao.getAllOrders()
        .map { orders ->
            val totalEarnings = orders.sumOf { it.fare }
            val totalMiles = orders.sumOf { it.distanceMiles }
            // Totals count every order, but the averages below use only ACCEPTED orders, and fall
            // back to 0.0 when there are none.
            val accepted = orders.filter { it.status == "ACCEPTED" }
            
            HistoryStats(
                totalEarnings = totalEarnings,
                totalTrips = orders.size,
                acceptedCount = accepted.size,
                totalMiles = totalMiles,
                averageDph = if (accepted.isNotEmpty()) accepted.map { it.dollarPerHour }.average() else 0.0,
                averageDpm = if (accepted.isNotEmpty()) accepted.map { it.dollarPerMile }.average() else 0.0,
                platformBreakdown = orders.groupBy { it.platform }.mapValues { (_, pOrders) ->
                    val pEarnings = pOrders.sumOf { it.fare }
                    // Unlike averageDpm, this divides the platform's total earnings by its total
                    // miles across all its orders, and gives 0.0 when miles are zero.
                    val pMiles = pOrders.sumOf { it.distanceMiles }
                    PlatformStats(
                        earnings = pEarnings,
                        trips = pOrders.size,
                        accepted = pOrders.count { it.status == "ACCEPTED" },
                        miles = pMiles,
                        avgDpm = if (pMiles > 0) pEarnings / pMiles else 0.0
                    )
                }
            )
        }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), HistoryStats())

    fun loadNextPage() {
        _currentPage.value += 1
    }

    fun loadPreviousPage() {
        // Stops at page zero so the offset never goes negative.
        if (_currentPage.value > 0) {
            _currentPage.value -= 1
        }
    }
}
