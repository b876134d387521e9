/*
 * Session counters of ride offers seen, accepted and declined, kept as overall totals and
 * separately for Uber and Lyft.
 */
package com.obnolio.readzen.domain.model

data class SessionStats(
    val totalOffered: Int = 0,
    val totalAccepted: Int = 0,
    val totalDeclined: Int = 0,
    val uberOffered: Int = 0,
    val uberAccepted: Int = 0,
    val uberDeclined: Int = 0,
    val lyftOffered: Int = 0,
    val lyftAccepted: Int = 0,
    val lyftDeclined: Int = 0
)
