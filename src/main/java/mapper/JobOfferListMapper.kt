/*
 * Converts saved JobOffer rows into ResultadosProcura objects for the bookmark list, one per row
 * in the same order, copying each field across into a new ArrayList.
 */
package mapper

import com.caltavia.net_empregos.data.local.model.JobOffer
import com.caltavia.net_empregos_common.model.ResultadosProcura

class JobOfferListMapper {
    /**
     * Setting data also fills dia and mes for the bookmark cards.
     */
    fun toResultadosProcura(list: List<JobOffer>): List<ResultadosProcura> = list.mapTo(ArrayList()) {
        ResultadosProcura().apply {
            id = it.id
            titulo = it.title
            link = it.url
            empresa = it.company
            zona = it.location
            data = it.date
            categoria = it.category
            tipo = it.type
            ref = it.ref
            textoAnuncio = it.body
            dataAdicionado = it.dateAdded
            urlLogoEmpresa = it.companyLogoUrl
            searchEmpresa = it.searchCompanyUrl
            searchZona = it.searchLocationUrl
            searchCategoria = it.searchCategoryUrl
            // A stored e-mail becomes a contact on the result; a null emailContact adds no
            // contact.
            it.emailContact?.let { contact -> addEmailContact(contact) }
        }
    }
}
