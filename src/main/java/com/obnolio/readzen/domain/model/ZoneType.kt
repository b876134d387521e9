/*
 * Tells apart zones drawn as a circle from zones outlined as a polygon.
 */
package com.obnolio.readzen.domain.model

enum class ZoneType { CIRCLE, POLYGON }
