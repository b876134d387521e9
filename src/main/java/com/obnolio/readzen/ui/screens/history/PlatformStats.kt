/*
 * One platform's earnings, trips, accepted count, miles and earnings-per-mile rate.
 */
package com.obnolio.readzen.ui.screens.history

data class PlatformStats(val earnings: Double, val trips: Int, val accepted: Int, val miles: Double, val avgDpm: Double)
