/*
 * Maps a Zona to a JobLocation through StaticData, and falls back to the default location when the
 * zona or its name is missing.
 */
package app.mapper

import android.text.TextUtils
import com.caltavia.net_empregos.data.model.JobLocation
import com.caltavia.net_empregos_common.model.Zona
import app.util.StaticData

class JobLocationMapper {
    fun toJobLocation(zona: Zona?): JobLocation {
        if (zona == null) {
            return StaticData.getInstance().getDefaultLocation()
        }

        val zonaStr = zona.zona
        // TextUtils.isEmpty counts both null and a zero-length string as empty, so both cases get
        // the default.
        if (TextUtils.isEmpty(zonaStr)) {
            return StaticData.getInstance().getDefaultLocation()
        }

        return StaticData.getInstance().findJobLocation(zonaStr)
    }
}
