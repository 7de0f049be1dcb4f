/*
 * Copies a JobOffer field by field into a new ResultadosProcura, the search-result form used
 * elsewhere.
 */
package app.mapper

import com.caltavia.net_empregos.data.model.JobOffer
import com.caltavia.net_empregos_common.model.ResultadosProcura

class JobOfferMapper {
    fun toResultadosProcura(jobOffer: JobOffer): ResultadosProcura {
        val resultadoProcura = ResultadosProcura()

        resultadoProcura.titulo = jobOffer.title
        resultadoProcura.link = jobOffer.url
        resultadoProcura.data = jobOffer.date
        resultadoProcura.zona = jobOffer.location
        // Only the category value of the JobCategory is copied, not the JobCategory object itself.
        resultadoProcura.categoria = jobOffer.jobCategory.category
        resultadoProcura.empresa = jobOffer.company
        resultadoProcura.ref = jobOffer.ref

        return resultadoProcura
    }
}
