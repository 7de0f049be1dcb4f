package mapper

import app.util2.ModelJsonParser
import com.caltavia.net_empregos.data.local.model.JobAlert
import com.caltavia.net_empregos_common.model.Alerta

class AlertMapper {
    /**
     * With withAll the list starts with the "all alerts" row (id "-1") that the alert results
     * spinner shows at position 0; that row is inactive, so the alert worker skips it.
     */
    fun toAlertas(list: List<JobAlert>, withAll: Boolean): List<Alerta> {
        val alertas = ArrayList<Alerta>()
        if (withAll) {
            alertas.add(Alerta("-1", "", "", "").apply { zonaDescription = "Todos os Alertas" })
        }
        for (jobAlert in list) {
            val categorias = ModelJsonParser.parseCategorias(jobAlert.categories)
            // No category ticked (stored as "[]") is no category criterion for the alert worker.
            val alerta = Alerta(jobAlert.id.toString(), jobAlert.searchKey, if (categorias.isEmpty()) "" else jobAlert.categories, jobAlert.location)
            alerta.isActivo = jobAlert.active
            alerta.zonaDescription = ModelJsonParser.getZonaName(jobAlert.location)
            alerta.categoriasDescription = categorias.joinToString(", ") { it.categoria }
            alertas.add(alerta)
        }
        return alertas
    }
}
