/*
 * Six modes a job search can run in: regular, context or deep link.
 */
package com.caltavia.net_empregos.data.model

enum class SearchMode {
    REGULAR,
    CONTEXT_COMPANY,
    CONTEXT_CATEGORY,
    CONTEXT_LOCATION,
    DEEP_LINK_JOB,
    DEEP_LINK_COMPANY
}
