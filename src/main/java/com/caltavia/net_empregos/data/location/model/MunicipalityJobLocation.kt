/*
 * Holds a code with its location and municipality names, and all three are required.
 */
package com.caltavia.net_empregos.data.location.model

data class MunicipalityJobLocation(
  val code: String,
  val location: String,
  val municipality: String
)
