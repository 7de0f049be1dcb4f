package mapper

import com.caltavia.net_empregos.data.local.model.JobOffer
import com.caltavia.net_empregos.data.model.JobOfferDetail
import com.caltavia.net_empregos_common.model.AnuncioContacts

class JobOfferMapper {
    /**
     * dateAdded is the time of saving in ms, the unit the bookmark purge compares it with.
     */
    fun toEntity(detail: JobOfferDetail): JobOffer = JobOffer(
        detail.title, detail.link, detail.company, detail.location, detail.date, detail.category,
        detail.type, detail.ref, detail.body, System.currentTimeMillis().toString(),
        detail.contactsList.firstOrNull { it.type == AnuncioContacts.TYPE_EMAIL }?.contact,
        detail.companyLogo, detail.searchCompanyUrl, detail.searchLocationUrl, detail.searchCategoryUrl
    )
}
