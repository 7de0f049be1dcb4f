package testsupport;

import android.content.Context;

import androidx.preference.PreferenceManager;

import androidx.startup.InitializationProvider;

import androidx.work.impl.WorkManagerImpl;

import com.caltavia.net_empregos.data.local.NeDatabase;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import app.alerts.repo.AlertRepository;

import standin.StandInServer;

/**
 * What the host does before a test drives the app: the stand-in server, started once for the whole
 * run (the app's clients keep the base URL they first read), the app's settings pointed at it, and
 * the manifest's startup provider. Robolectric gives each test a new application and files, so the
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
     * startup provider, which Robolectric does not run by itself (it attaches the process lifecycle).
     */
    public static StandInServer start() {
        clearStatic(NeDatabase.class, "INSTANCE");
        clearStatic(AlertRepository.class, "INSTANCE");
        WorkManagerImpl.setDelegate(null);
        Robolectric.setupContentProvider(InitializationProvider.class, "com.caltavia.net_empregos.androidx-startup");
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

    private static void clearStatic(Class<?> type, String name) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
