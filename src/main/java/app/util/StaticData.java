/*
 * Keeps job categories, job locations, municipality locations and a fixed list of country codes in
 * one instance for the whole process. The first getInstance call creates the instance, and its
 * constructor submits loadData to TaskExecutor. Every lookup except getMunicipalityJobLocations
 * blocks on that Future before reading the fields. Matches are case-insensitive, and a miss falls
 * back to the first entry of the list. Municipality locations are loaded separately, on the
 * calling thread at first request.
 */
package app.util;

import app.executor.TaskExecutor;

import com.caltavia.net_empregos.data.location.model.MunicipalityJobLocation;
import com.caltavia.net_empregos.data.model.JobCategory;
import com.caltavia.net_empregos.data.model.JobLocation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import app.util2.DebugLog;
import app.util2.JsonAssetLoader;

/**
 * Process-wide holder for job categories, locations and country codes. Loading starts on a
 * background thread when the instance is created; the lookups wait for it to finish.
 */
public class StaticData {
    private List<JobCategory> jobCategories;
    private List<MunicipalityJobLocation> municipalityJobLocations;
    private List<JobLocation> jobLocations;
    private List<String> countryCodes;
    /**
     * Set once in the constructor, so awaitLoad always has a Future to wait on.
     */
    private Future<?> loading;

    private static List<String> defaultCountryCodes() {
        // Arrays.asList gives a fixed-size list, which cannot be added to or removed from.
        return Arrays.asList("PT", "AO", "BR", "CV", "GW", "MZ", "ST", "TL");
    }

    public static StaticData getInstance() {
        return StaticData.InstanceHolder.INSTANCE;
    }

    /**
     * The JVM initializes INSTANCE on first access to this holder, which is the first getInstance
     * call; class initialization is thread-safe, so only one instance is built.
     */
    private static class InstanceHolder {
        private static final StaticData INSTANCE = new StaticData();
    }

    private void loadAsync() {

        DebugLog.logInfo("StaticData", "init() called");

        // Executando em um background thread
        loading = TaskExecutor.getInstance().submit(() -> {
            loadData();
        });
    }

    private void loadData() {
        // If a loader throws, the fields after it stay null and get() reports an
        // ExecutionException.
        jobCategories = JsonAssetLoader.loadJobCategories();
        jobLocations = JsonAssetLoader.loadJobLocations();
        countryCodes = defaultCountryCodes();
    }

    private void awaitLoad() {
        try {
            // This blocks the caller until loading ends. Failures are logged and swallowed, so
            // callers go on with whatever fields were set.
            loading.get();
        } catch (InterruptedException | ExecutionException e) {
            DebugLog.logException("StaticData", e);
        }
    }

    public JobCategory findJobCategory(String category) {
        awaitLoad();
        for (JobCategory jobCategory : jobCategories) {
            // equalsIgnoreCase returns false for a null argument, so a null category falls through
            // to the default.
            if (jobCategory.getCategory().equalsIgnoreCase(category)) {
                return jobCategory;
            }
        }
        return getDefaultCategory();
    }

    public JobLocation findJobLocation(String location) {
        awaitLoad();
        for (JobLocation jobLocation : jobLocations) {
            if (jobLocation.getLocation().equalsIgnoreCase(location)) {
                return jobLocation;
            }
        }
        return getDefaultLocation();
    }

    /**
     * This waits for the load like the lookups; the first entry is the default, or null when
     * locations failed to load.
     */
    public JobLocation getDefaultLocation() {
        awaitLoad();
        // Of the lookups, only this one checks for a failed load.
        if (jobLocations == null) return null;
        return jobLocations.get(0);
    }

    public List<JobCategory> getJobCategories() {
        awaitLoad();
        DebugLog.logInfo("StaticData", "getJobCategories() called");
        // A copy, so callers cannot change the stored list.
        return new ArrayList<>(jobCategories);
    }

    public JobCategory getDefaultCategory() {
        awaitLoad();
        DebugLog.logInfo("StaticData", "getJobCategories() called");
        return jobCategories.get(0);
    }

    public List<JobLocation> getJobLocations() {
        awaitLoad();
        DebugLog.logInfo("StaticData", "getJobLocations() called");
        return new ArrayList<>(jobLocations);
    }

    public List<MunicipalityJobLocation> getMunicipalityJobLocations() {
        // Loaded synchronously on the caller's thread at first call and cached; it does not wait
        // for the background load.
        if (municipalityJobLocations == null) municipalityJobLocations = JsonAssetLoader.loadMunicipalityJobLocations();
        return municipalityJobLocations;
    }

    /**
     * Private, so only InstanceHolder creates the instance.
     */
    private StaticData(){
        DebugLog.logInfo("StaticData", "StaticData() called");
        loadAsync();
    }
}
