/*
 * Pairs one set of job search parameters with a page number.
 */
package com.caltavia.net_empregos.data.model

class JobSearchParamsKey(val jobSearchParams: JobSearchParams, val page: Int)
