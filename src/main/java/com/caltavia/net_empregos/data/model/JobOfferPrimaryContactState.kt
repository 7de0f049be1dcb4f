/*
 * Enumerates the states of a job offer detail's primaryContactState, which starts at
 * INITIAL_STATE.
 */
package com.caltavia.net_empregos.data.model

enum class JobOfferPrimaryContactState {
    INITIAL_STATE,
    NO_PRIMARY_CONTACT,
    NOT_AVAILABLE_ON_API,
    LOGIN_REQUIRED,
    RETRIEVING,
    AVAILABLE,
    GENERIC_ERROR
}
