/*
 * Tests the auto-location buttons of the job search form and the alert dialog end to end in
 * Robolectric. Setup switches on the network provider in the shadow LocationManager, and
 * setLocation writes that provider's last known location, which each lookup reads.
 * LocationHelper.INSTANCE is invalidated before every test and in every locate call. Two tests
 * replace Geocoder with AnyGeocoder, whose static address list decides the first lookup step. This
 * lets them check the step order and the failure message when no step names a zone. Each test
 * grants or denies the permission through the shadow application.
 */
package app.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.caltavia.net_empregos.MainActivity;
import com.caltavia.net_empregos.R;
import com.caltavia.net_empregos.data.model.JobLocation;
import com.google.android.gms.common.api.ResolvableApiException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import app.alerta.AlertaEditarDialogFragment;
import testsupport.AppHost;
import testsupport.Ui;

/**
 * The "auto location" button of job search and of the alert dialog: permission, one location from
 * the platform (the fused client's stand-in reads LocationManager), then the Geocoder, the
 * place-name service and the postcode service (the stand-in server) until one names a zone.
 */
@RunWith(RobolectricTestRunner.class)
public class AutoLocationTest {
    /**
     * Set in setup: its shadow controls permissions, and its LocationManager holds the location
     * the lookups read.
     */
    private Application app;

    @Before
    public void startHost() {
        AppHost.start();
        // LocationHelper.INSTANCE is shared across tests in the process, so it is invalidated
        // before each one.
        LocationHelper.INSTANCE.invalidate();
        app = RuntimeEnvironment.getApplication();
        LocationManager locationManager = app.getSystemService(LocationManager.class);
        // Location and the network provider are switched on; setLocation writes to this same
        // provider.
        shadowOf(locationManager).setLocationEnabled(true);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
    }

    @Test
    public void jobSearchFillsTheZoneFromTheLocation() {
        // Permission is granted before the click, so this test skips the permission path that the
        // rationale test covers.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        setLocation(41.1579, -8.6291); // Porto, named by the place-name service
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Ui.idle();

        activity.findViewById(R.id.job_search_get_auto_location).performClick();

        TextView zone = activity.findViewById(R.id.job_search_locations);
        // The zone field fills asynchronously, so the test waits for its text.
        Ui.waitUntil("the zone Porto", () -> zone.getText().toString().equals("Porto"));
    }

    @Test
    public void alertDialogFillsTheZoneFromTheLocationOnEveryTap() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        setLocation(41.5454, -8.4265); // Braga
        // openAlertDialog builds its own MainActivity and returns the dialog's root view.
        View dialog = openAlertDialog();

        dialog.findViewById(R.id.edit_alert_get_auto_location).performClick();

        TextView zone = dialog.findViewById(R.id.edit_alert_locations);
        Ui.waitUntil("the zone Braga", () -> zone.getText().toString().equals("Braga"));

        // A second tap in the same open dialog looks up again.
        setLocation(41.1579, -8.6291); // Porto
        // Porto replacing Braga shows the newly set last known location was read, not the previous
        // result kept.
        dialog.findViewById(R.id.edit_alert_get_auto_location).performClick();
        Ui.waitUntil("the zone Porto", () -> zone.getText().toString().equals("Porto"));
    }

    @Test
    public void withoutPermissionBothFormsExplainWhyTheyAsk() {
        // Permission denied with shouldShowRequestPermissionRationale returning true; both forms
        // must then show the rationale string.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_COARSE_LOCATION, true);
        String rationale = app.getString(R.string.permission_rationale_location);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Ui.idle();
        activity.findViewById(R.id.job_search_get_auto_location).performClick();
        Ui.idle();
        // The rationale may appear outside the form, so every shown text under the decor view is
        // collected.
        assertTrue(shownTexts(activity.getWindow().getDecorView()).contains(rationale));

        View dialog = openAlertDialog();
        dialog.findViewById(R.id.edit_alert_get_auto_location).performClick();
        Ui.idle();
        // dialog.getRootView() reaches the top of the dialog's own view hierarchy, where the
        // rationale must appear.
        assertTrue(shownTexts(dialog.getRootView()).contains(rationale));
    }

    @Test
    @Config(shadows = AnyGeocoder.class)
    public void whenEveryLookupFailsItSaysSoAndASecondTryWorks() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Ui.idle();
        TextView zone = activity.findViewById(R.id.job_search_locations);
        // The field's text before any lookup; each failed lookup must leave it unchanged.
        String before = zone.getText().toString();
        String failed = app.getString(R.string.impossivel_obter_localizacao);

        // No address and no place name here; then an address of no zone, with a postcode the
        // postcode service does not know.
        Address unknown = new Address(Locale.getDefault());
        unknown.setLocality("Nenhures");
        unknown.setPostalCode("7777-123");
        // Each round sets the Geocoder's answer and coordinates 0,0, and clears toasts, so the
        // failure toast checked comes from this round's click.
        for (List<Address> addresses : List.of(Collections.<Address>emptyList(), List.of(unknown))) {
            AnyGeocoder.addresses = addresses;
            setLocation(0, 0);
            ShadowToast.reset();
            activity.findViewById(R.id.job_search_get_auto_location).performClick();
            Ui.waitUntil("the failure message", () -> failed.equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(before, zone.getText().toString());
        }

        // With no Geocoder address the place-name service answers; success after two failures
        // shows a failure does not block later taps.
        AnyGeocoder.addresses = Collections.emptyList();
        setLocation(38.7223, -9.1393); // Lisboa
        activity.findViewById(R.id.job_search_get_auto_location).performClick();
        Ui.waitUntil("the zone Lisboa", () -> zone.getText().toString().equals("Lisboa"));
    }

    @Test
    @Config(shadows = AnyGeocoder.class)
    public void lookupOrderIsGeocoderThenPlaceNameThenPostcode() {
        // The Geocoder's address wins over the place-name service (these coordinates are Porto's).
        Address sintra = new Address(Locale.getDefault());
        sintra.setSubAdminArea("Sintra");
        AnyGeocoder.addresses = Collections.singletonList(sintra);
        // This code must differ from the one the place-name service gives for the same coordinates
        // below, which shows the Geocoder's address was used.
        assertEquals("1", locate(41.1579, -8.6291));

        // No address: the place-name service.
        AnyGeocoder.addresses = Collections.emptyList();
        // Same coordinates without an address: a different code shows the next step answered.
        assertEquals("2", locate(41.1579, -8.6291));

        // An address naming no zone, away from every place name: the postcode service, with the
        // postcode read from the address lines (here the last one).
        Address unnamed = new Address(Locale.getDefault());
        unnamed.setLocality("Nenhures");
        unnamed.setAddressLine(0, "Rua do Souto, 10");
        unnamed.setAddressLine(1, "4700-320 Nenhures");
        AnyGeocoder.addresses = Collections.singletonList(unnamed);
        // Coordinates 0,0 match no place name, so only the postcode read from the address lines
        // can give a zone.
        assertEquals("3", locate(0, 0));
    }

    /** The Geocoder of every instance answers with the same addresses (the app makes a new one per lookup). */
    @Implements(Geocoder.class)
    public static class AnyGeocoder {
        /**
         * Static, so every shadow instance shares it; a test sets it before the lookup it should
         * answer, and it keeps that value for later lookups in the same test.
         */
        static List<Address> addresses = Collections.emptyList();

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // Coordinates and maxResults are ignored; the same list is returned for any location.
            return addresses;
        }
    }

    /** One lookup through the helper, as the forms start it; the code of the zone it finds. */
    private String locate(double latitude, double longitude) {
        // Collects every callback in arrival order; only the first is checked.
        List<Object> heard = new ArrayList<>();
        // Invalidated before a listener is added, as in setup, so this lookup starts from a reset
        // helper.
        LocationHelper.INSTANCE.invalidate();
        LocationHelper.INSTANCE.addListener(new LocationHelperListener() {
            @Override
            public void onResolutionRequired(ResolvableApiException e, int requestCode) {
                heard.add(e);
            }

            @Override
            public void onLocationFound(JobLocation it) {
                heard.add(it);
            }

            @Override
            public void onLocationUnavailable() {
                heard.add("unavailable");
            }

            @Override
            public void onError(String message) {
                heard.add("error " + message);
            }
        });
        setLocation(latitude, longitude);
        // Started only after setLocation, so the lookup reads these coordinates.
        LocationHelper.INSTANCE.startLocationUpdates(false);
        Ui.waitUntil("a lookup result", () -> !heard.isEmpty());
        // Any other first callback (resolution, unavailable or error) fails, and the message lists
        // everything heard.
        assertTrue(String.valueOf(heard), heard.get(0) instanceof JobLocation);
        return ((JobLocation) heard.get(0)).getCode();
    }

    private void setLocation(double latitude, double longitude) {
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        // setLastKnownLocation replaces the provider's previous location, so each call moves the
        // device.
        shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, location);
    }

    /** Manage alerts, then its add button. */
    private static View openAlertDialog() {
        // Builds a fresh activity on each call, so the dialog does not depend on any activity the
        // test built earlier.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Ui.idle();
        Ui.openDrawerItem(activity, R.id.nav_emprego_gerir_alertas);
        activity.findViewById(R.id.gerir_alertas_add).performClick();
        Ui.idle();
        Fragment manage = activity.getSupportFragmentManager().findFragmentById(R.id.container);
        // The dialog is looked up by tag in the child manager of the container's fragment; it is
        // absent if the add click did not show it.
        AlertaEditarDialogFragment dialog = (AlertaEditarDialogFragment)
                manage.getChildFragmentManager().findFragmentByTag("AlertaEditarDialogFragment");
        return dialog.requireView();
    }

    private static List<String> shownTexts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    /**
     * Walks the tree depth first, so texts come out in view order. Only shown TextViews are added,
     * but every ViewGroup is descended whether it is shown or not.
     */
    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView && view.isShown()) texts.add(String.valueOf(((TextView) view).getText()));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
