/*
 * Turns a list of Categoria items into JobCategory values by looking up each category name in the
 * shared StaticData instance, keeping the input order.
 */
package app.mapper

import com.caltavia.net_empregos.data.model.JobCategory
import com.caltavia.net_empregos_common.model.Categoria
import app.util.StaticData

class JobCategoryMapper {
    fun toJobCategories(list: ArrayList<Categoria>?): List<JobCategory> {
        if (list == null || list.isEmpty()) {
            return listOf<JobCategory>()
        }

        val jobCategories = mutableListOf<JobCategory>()
        for (categoria in list) {
            // There is one lookup per input item, so a category that appears twice in the input
            // also appears twice in the result.
            val jobCategory = StaticData.getInstance().findJobCategory(categoria.categoria)
            jobCategories.add(jobCategory)
        }

        return jobCategories
    }
}
