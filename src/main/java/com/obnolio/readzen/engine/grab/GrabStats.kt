/*
 * Immutable counters and an average response time, all zero by default.
 */
package com.obnolio.readzen.engine.grab

data class GrabStats(
    val totalGrabbed: Int = 0,
    val totalFiltered: Int = 0,
    val totalErrors: Int = 0,
    val avgResponseTimeMs: Long = 0
)
