/*
 * Declares Room access to saved offers: an insert with Room's default abort-on-conflict handling,
 * reading all offers or those with a given ref, deleting by ref or all rows, and deleting offers
 * whose dateAdded is older than a given time.
 */
package app.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.caltavia.net_empregos.data.local.model.JobOffer;

import java.util.List;

/**
 * DAO for the job_offer table (saved offers); JobOfferDaoImpl implements it.
 */
@Dao
public interface JobOfferDao {
    @Query("DELETE FROM job_offer WHERE ref = :ref")
    void deleteByRef(String ref);

    @Insert
    void insert(JobOffer jobOffer);

    @Query("SELECT * FROM job_offer")
    List<JobOffer> getAll();

    @Query("SELECT * FROM job_offer WHERE ref = :ref")
    List<JobOffer> getByRef(String ref);

    @Query("DELETE FROM job_offer")
    void deleteAll();

    /**
     * The CAST lets dateAdded, however it is stored, be compared with the numeric argument as an
     * integer.
     */
    @Query("DELETE FROM job_offer  WHERE CAST(dateAdded AS INTEGER) < :timestamp")
    void deleteOlderThan(long timestamp);
}
