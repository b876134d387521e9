/*
 * Grades a rate into three levels, ordered SAFE to DANGER by ordinal.
 */
package com.obnolio.readzen.domain.model

enum class RateStatus { SAFE, WARNING, DANGER }
