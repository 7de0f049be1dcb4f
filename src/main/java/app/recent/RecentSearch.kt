/*
 * Carries one recent search's parsed categories, optional zone and search key.
 */
package app.recent

import com.caltavia.net_empregos_common.model.Categoria
import com.caltavia.net_empregos_common.model.Zona

class RecentSearch(val categories: ArrayList<Categoria>, val zona: Zona?, val searchKey: String)
