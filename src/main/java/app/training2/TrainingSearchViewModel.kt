/*
 * Holds the zones and months that the training search form uses, so they outlive the fragment's
 * view. Zones and their names are built once in init, and zonaNames stays index-aligned with
 * zonas. The fragment may replace the months after restoring saved state.
 */
package app.training2

import androidx.lifecycle.ViewModel
import app.util2.SetupUtils.setupMeses
import app.util2.SetupUtils.setupZonasFormacao
import com.caltavia.net_empregos.entities.training.Month
import com.caltavia.net_empregos_common.model.Zona

class TrainingSearchViewModel : ViewModel() {
    private val zonas: List<Zona>
    private val zonaNames: List<String>
    private var meses: ArrayList<Month>

    fun getZonaNames(): List<String> {
        return zonaNames
    }

    fun getZonas(): List<Zona> {
        return zonas
    }

    fun getMeses(): ArrayList<Month> {
        return meses
    }

    fun setMeses(meses: ArrayList<Month>) {
        this.meses = meses
    }

    init {
        zonas = setupZonasFormacao()
        val zonaNames: MutableList<String> = ArrayList(zonas.size)
        for (z in zonas) {
            zonaNames.add(z.zona)
        }
        this.zonaNames = zonaNames
        meses = setupMeses()
    }
}
