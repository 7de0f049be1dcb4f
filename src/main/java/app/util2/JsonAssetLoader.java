/*
 * Loads bundled JSON assets into typed lists. openAssetReader() opens a named asset through the
 * application context and returns null when it cannot. Each loader wraps that reader in
 * try-with-resources and lets Gson build an ArrayList of the model type, printing any IOException
 * and returning null.
 */
package app.util2;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.caltavia.net_empregos.AppCore;
import com.caltavia.net_empregos.data.location.model.MunicipalityJobLocation;
import com.caltavia.net_empregos.data.model.JobCategory;
import com.caltavia.net_empregos.data.model.JobLocation;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;

public class JsonAssetLoader {

    /**
     * Decodes with the platform default charset; the caller owns the returned reader and must
     * close it.
     */
    public static BufferedReader openAssetReader(String filename) {

        InputStream is;
        try {
            is = AppCore.getAppContext().getAssets().open(filename);
            return new BufferedReader(new InputStreamReader(is));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static ArrayList<JobCategory> loadJobCategories() {

        // The reader is closed once read; a failure to close it is printed, like a failure to open.
        try (BufferedReader reader = JsonAssetLoader.openAssetReader("job_categories.json")) {
            // The anonymous TypeToken subclass keeps the element type, so Gson creates JobCategory
            // objects rather than generic maps.
            Type listType = new TypeToken<ArrayList<JobCategory>>(){}.getType();

            Gson gson = new Gson();
            // Malformed JSON surfaces as Gson's unchecked exception, which the IOException handler
            // does not catch, so it reaches the caller.
            return gson.fromJson(reader, listType);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static ArrayList<JobLocation> loadJobLocations() {

        try (BufferedReader reader = JsonAssetLoader.openAssetReader("job_locations.json")) {
            Type listType = new TypeToken<ArrayList<JobLocation>>(){}.getType();

            Gson gson = new Gson();
            return gson.fromJson(reader, listType);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static ArrayList<MunicipalityJobLocation> loadMunicipalityJobLocations() {

        try (BufferedReader reader = JsonAssetLoader.openAssetReader("municipality_job_locations.json")) {
            Type listType = new TypeToken<ArrayList<MunicipalityJobLocation>>(){}.getType();

            Gson gson = new Gson();
            return gson.fromJson(reader, listType);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
