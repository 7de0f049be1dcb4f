/*
 * Declares Room access to stored alert results: a bulk insert that skips conflicting rows and
 * returns row ids, the results linked to one alert through a join on alert_result_assoc, all
 * results, and reading or deleting by a collection of ids.
 */
package app.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.caltavia.net_empregos.data.local.model.JobAlertResult;

import java.util.List;
import java.util.Set;

/**
 * DAO for the job_alert_result table (offers found for alerts); JobAlertResultDaoImpl implements
 * it.
 */
@Dao
public interface JobAlertResultDao {
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    List<Long> insertAll(List<JobAlertResult> jobAlertResults);

    /**
     * A result is found here only through an alert_result_assoc row with this alertId. A result
     * with no such link never appears in this list.
     */
    @Query("SELECT job_alert_result.* FROM job_alert_result INNER JOIN alert_result_assoc ON job_alert_result.id = alert_result_assoc.alertResultId WHERE alert_result_assoc.alertId = :alertId")
    List<JobAlertResult> getByAlertId(String alertId);

    @Query("SELECT * FROM job_alert_result")
    List<JobAlertResult> getAll();

    @Query("SELECT * FROM job_alert_result WHERE id IN (:ids)")
    List<JobAlertResult> getByIds(List<Long> ids);

    @Query("DELETE FROM job_alert_result WHERE id IN (:ids)")
    void deleteByIds(Set<Long> ids);
}
