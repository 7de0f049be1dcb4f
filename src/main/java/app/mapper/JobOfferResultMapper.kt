/*
 * Builds a ResultadosProcuraWithInfo from a JobOfferResultWrapper. The no-results flag and the
 * paging fields are copied directly, and each job offer is converted with JobOfferMapper in the
 * wrapper's order.
 */
package app.mapper

import com.caltavia.net_empregos.data.model.JobOfferResultWrapper
import com.caltavia.net_empregos_common.model.ResultadosProcura
import com.caltavia.net_empregos_common.model.ResultadosProcuraWithInfo

class JobOfferResultMapper {
    fun toResultadosProcuraWithInfo(jobOfferResultWrapper: JobOfferResultWrapper): ResultadosProcuraWithInfo {
        val resultadosProcuraWithInfo = ResultadosProcuraWithInfo()

        resultadosProcuraWithInfo.semResultados = jobOfferResultWrapper.noResults
        resultadosProcuraWithInfo.paginaActual = jobOfferResultWrapper.currentPage
        resultadosProcuraWithInfo.totalPaginas = jobOfferResultWrapper.totalPages

        val resultadosProcuraList = arrayListOf<ResultadosProcura>()
        // When jobOffers is empty, the result still gets an empty list, not an unset one.
        for (jobOffer in jobOfferResultWrapper.jobOffers) {
            // A new mapper is made for each offer; JobOfferMapper has no fields, so this gives the
            // same output as reusing one.
            val jobOfferMapper = JobOfferMapper()
            resultadosProcuraList.add(jobOfferMapper.toResultadosProcura(jobOffer))
        }
        resultadosProcuraWithInfo.resultadosProcuraList = resultadosProcuraList

        return resultadosProcuraWithInfo
    }
}
