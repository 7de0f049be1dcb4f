package app.training2

import android.content.Context
import com.caltavia.net_empregos_common.model.Zona
import ui.LabeledSpinnerAdapter

/**
 * Zone dropdown of the job search, the alert dialog and the training search: zonas and their
 * names at the same positions.
 */
class ZonaAdapter(context: Context?, zonas: List<Zona>, zonaNames: List<String>) :
    LabeledSpinnerAdapter<Zona>(context, zonas, zonaNames)
