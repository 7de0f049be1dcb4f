package testsupport;

import android.content.Context;

import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.preference.PreferenceManager;
import androidx.startup.AppInitializer;

import androidx.startup.InitializationProvider;

import androidx.work.impl.WorkManagerImpl;

import com.caltavia.net_empregos.data.local.NeDatabase;
import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import app.alerts.repo.AlertRepository;
import app.jobdetail.JobDetailDataManager;
import app.login.LoginStateStore;

import standin.StandInServer;

/**
 * What the host does before a test drives the app: the stand-in server, started once for the whole
 * run (the app's clients keep the base URL they first read), the app's settings pointed at it, and
 * the manifest's providers (startup, Picasso). Robolectric gives each test a new application and files, so the
 * app's process-wide singletons built on the previous test's files are dropped first.
 */
public final class AppHost {
    private static StandInServer server;

    private AppHost() {
    }

    public static synchronized StandInServer server() {
        if (server == null) server = StandInServer.start(0);
        return server;
    }

    /**
     * Points every base URL setting of the app at the stand-in server, and runs the manifest's
     * providers, which Robolectric does not run by itself (startup attaches the process lifecycle).
     */
    public static StandInServer start() {
        clearStatic(NeDatabase.class, "INSTANCE");
        clearStatic(AlertRepository.class, "INSTANCE");
        // This test's AppCore scheduled its work on the previous test's WorkManager: that work is
        // dropped, and WorkManager starts anew on this application when first asked for.
        if (WorkManagerImpl.getInstance() != null) await(WorkManagerImpl.getInstance().cancelAllWork().getResult());
        clearStatic(WorkManagerImpl.class, "sDelegatedInstance");
        clearStatic(WorkManagerImpl.class, "sDefaultInstance");
        clearStatic(LoginStateStore.class, "instance");
        clearStatic(LocalBroadcastManager.class, "mInstance");
        clearStatic(AppInitializer.class, "sInstance");
        letGoOfEarlierActivities();
        evictDetailCache();
        Robolectric.setupContentProvider(InitializationProvider.class, "com.caltavia.net_empregos.androidx-startup");
        Robolectric.setupContentProvider(PicassoProvider.class, "com.caltavia.net_empregos.com.squareup.picasso");
        String base = server().baseUrl();
        Context context = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("prefSiteUrl", base.substring(0, base.length() - 1))
                .putString("prefBackendUrl", base + "nea_backend/")
                .putString("prefGeonamesUrl", base)
                .putString("prefGisUrl", base + "GIS/")
                .commit();
        return server;
    }

    private static void await(java.util.concurrent.Future<?> future) {
        try {
            future.get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static void clearStatic(Class<?> type, String name) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static void evictDetailCache() {
        try {
            Field cache = JobDetailDataManager.class.getDeclaredField("detailCache");
            cache.setAccessible(true);
            ((android.util.LruCache<?, ?>) cache.get(JobDetailDataManager.INSTANCE)).evictAll();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The process lifecycle is one object for the whole run, and the activities of earlier tests
     * still count as started there: they are let go (the process goes to the background), so the
     * startup provider attaches it to this test's application alone.
     */
    private static void letGoOfEarlierActivities() {
        Object owner = ProcessLifecycleOwner.get();
        try {
            for (String counter : new String[] {"startedCounter", "resumedCounter"}) {
                Field field = owner.getClass().getDeclaredField(counter);
                field.setAccessible(true);
                field.setInt(owner, 0);
            }
            owner.getClass().getMethod("dispatchPauseIfNeeded$lifecycle_process_release").invoke(owner);
            owner.getClass().getMethod("dispatchStopIfNeeded$lifecycle_process_release").invoke(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
