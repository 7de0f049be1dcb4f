/*
 * Declares Room access to the search history: an insert that replaces a conflicting row, a lookup
 * by key, location and categories, a timestamp update by id, deleting by id, all rows, or rows
 * older than a time, and reading all rows.
 */
package app.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.caltavia.net_empregos.data.local.model.JobSearchHistory;

import java.util.List;

/**
 * DAO for the job_search_history table (recent searches).
 */
@Dao
public interface JobSearchHistoryDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(JobSearchHistory jobSearchHistory);

    @Query("DELETE FROM job_search_history WHERE id = :id")
    void deleteById(int id);

    @Query("DELETE FROM job_search_history")
    void deleteAll();

    @Query("DELETE FROM job_search_history  WHERE CAST(timestamp AS INTEGER) < :timestamp")
    void deleteOlderThan(long timestamp);

    /**
     * Arguments bind to parameters by name, not by position: the second argument is the location
     * and the third is the categories, even though the SQL lists them in the other order.
     */
    @Query("SELECT * FROM job_search_history WHERE searchKey = :key AND categories = :cat AND location = :location")
    List<JobSearchHistory> findBySearchKey(String key, String location, String cat);

    /**
     * The timestamp is passed as a string; deleteOlderThan casts the column to an integer when
     * comparing.
     */
    @Query("UPDATE job_search_history SET timestamp = :timestamp WHERE id = :id ")
    void updateTimestamp(int id, String timestamp);

    @Query("SELECT * FROM job_search_history")
    List<JobSearchHistory> getAll();
}
