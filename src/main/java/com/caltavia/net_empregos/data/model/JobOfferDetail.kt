/*
 * Collects a job offer's full details, most of them nullable vars that start as null, plus the
 * state of its primary contact and a mutable list of contacts. Contacts are appended with
 * addToContacts, and updatePrimaryEmail rewrites the contact value of the email-typed entries.
 */
package com.caltavia.net_empregos.data.model

import com.caltavia.net_empregos_common.model.AnuncioContacts

data class JobOfferDetail(
    val jobOfferState: JobOfferState = JobOfferState.ACTIVE,
    var ref: String? = null,
    var title: String? = null,
    var company: String? = null,
    var date: String? = null,
    var location: String? = null,
    var jobLocation: JobLocation? = null,
    var category: String? = null,
    var jobCategory: JobCategory? = null,
    var link: String? = null,
    var companyLogo: String? = null,
    var searchCompanyUrl: String? = null,
    var searchCategoryUrl: String? = null,
    var searchLocationUrl: String? = null,
    var body: String? = null,
    var type: String? = null,
    var hasPrimaryEmail: Boolean = false,
    var primaryContactState: JobOfferPrimaryContactState = JobOfferPrimaryContactState.INITIAL_STATE,
    var contactsList: MutableList<AnuncioContacts> = mutableListOf<AnuncioContacts>()
) {

    fun addToContacts(contact: AnuncioContacts) {
        this.contactsList.add(contact)
    }

    /**
     * Every contact of TYPE_EMAIL is overwritten, not just the first. With no email contact in the
     * list, nothing changes.
     */
    fun updatePrimaryEmail(newValue: String) {
        for (contact in contactsList) {
            if (contact.type == AnuncioContacts.TYPE_EMAIL) contact.contact = newValue
        }
    }
}
