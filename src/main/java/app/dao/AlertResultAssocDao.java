/*
 * Room DAO for the links between alerts and their results. An insert replaces a conflicting row.
 * The two age queries cast the stored timestamp to an integer before comparing it with the
 * argument, so they select the same rows: one reads them, the other deletes them.
 */
package app.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.caltavia.net_empregos.data.local.model.JobAlertAssoc;

import java.util.List;

/**
 * DAO for alert_result_assoc, the links between an alert and its results.
 */
@Dao
public interface AlertResultAssocDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(Iterable<JobAlertAssoc> alertResultAssocs);

    @Query("SELECT * FROM alert_result_assoc  WHERE CAST(timestamp AS INTEGER) < :timestamp")
    List<JobAlertAssoc> getOlderThan(long timestamp);

    @Query("DELETE FROM alert_result_assoc  WHERE CAST(timestamp AS INTEGER) < :timestamp")
    void deleteOlderThan(long timestamp);
}
