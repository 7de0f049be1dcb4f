/*
 * Declares Room access to saved alerts: reading all of them or only those with a given active
 * flag, an insert that replaces a conflicting row, an update by primary key, a delete by id, and a
 * direct change of the active flag.
 */
package app.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.caltavia.net_empregos.data.local.model.JobAlert;

import java.util.List;

/**
 * DAO for the job_alert table (saved alerts); JobAlertDaoImpl implements it.
 */
@Dao
public interface JobAlertDao {
    @Query("SELECT * FROM job_alert")
    List<JobAlert> getAll();

    @Query("SELECT * FROM job_alert WHERE active = :active")
    List<JobAlert> getByActive(boolean active);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(JobAlert jobAlert);

    @Update
    void update(JobAlert jobAlert);

    @Query("DELETE FROM job_alert WHERE id = :id")
    void deleteById(int id);

    /**
     * Takes both the id and the flag as strings; JobAlertDaoImpl binds them as text.
     */
    @Query("UPDATE job_alert SET active = :active WHERE id = :id")
    void setActive(String id, String active);
}
