/*
 * Four job offer states: not active, active, and two error kinds.
 */
package com.caltavia.net_empregos.data.model

enum class JobOfferState {
    NOT_ACTIVE, GENERIC_ERROR, PARSING_ERROR, ACTIVE
}
