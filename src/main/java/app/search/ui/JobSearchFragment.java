/*
 * Drives a job-search form with a zone dropdown, a category picker, a keyword field, a search
 * button and a button that fills the zone from the device location. A search saves the keyword,
 * categories and zone as JSON to the search history on the IO scheduler and passes them to the
 * host context, which must implement JobSearchHost. The location button works through the shared
 * LocationHelper, asking for permission or for location settings to be enabled, and
 * onLocationFound maps the returned zone code onto the dropdown. Rx subscriptions live in one
 * CompositeDisposable that onResume rebuilds and onPause disposes.
 */
package app.search.ui;

import static app.util2.DebugLog.logDebugMessage;
import static app.util2.DebugLog.logErrorThrowable;
import static app.util2.DebugLog.logInfo;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;
import androidx.annotation.NonNull;

import app.alerts.repo.AlertRepository;
import app.base.BaseFragment;
import app.contract.RequestPermission;
import app.contract.StartIntentSenderForResult;
import app.data.JobLookups;
import app.databinding.MainJobSearchBinding;
import app.location.LocationHelper;
import app.location.LocationHelperListener;
import app.training2.ZonaAdapter;
import app.util2.ListUtils;
import app.util2.NetworkUtil;
import app.util2.PermissionChecker;
import helpers.AnalyticsHelper;

import com.google.android.gms.common.api.ResolvableApiException;
import com.google.gson.Gson;
import com.caltavia.net_empregos.R;
import com.caltavia.net_empregos.data.model.JobLocation;
import com.caltavia.net_empregos_common.model.Categoria;
import com.caltavia.net_empregos_common.model.Zona;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import schedulers.SchedulerProvider;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;


public class JobSearchFragment extends BaseFragment implements JobSearchListener, LocationHelperListener {

    // Required permission
    private static final String[] LOCATION_PERMISSIONS = {Manifest.permission.ACCESS_COARSE_LOCATION};

    /**
     * View binding for the form; set in onCreateView and read by the search, zone, location and
     * save-state handlers.
     */
    private MainJobSearchBinding binding;
    /**
     * Host context cast in onAttach; it receives searches and the toolbar title, and this fragment
     * registers with it until onDetach.
     */
    private JobSearchHost listener;
    /**
     * Holds the dropdown's selected position, which search, onSaveInstanceState and
     * onLocationFound read or set.
     */
    private ZonaAdapter zonaAdapter;
    /**
     * Categories restored from saved state, replaced by the lookup list when nothing was restored
     * or the list is empty.
     */
    private ArrayList<Categoria> selectedCategories;

    /**
     * Zones and their display names from JobLookups; the code treats them as parallel, so an index
     * found in zonas is used directly on zonaNames.
     */
    private ArrayList<Zona> zonas;
    private ArrayList<String> zonaNames;

    /**
     * Owns the Rx subscriptions. A disposed CompositeDisposable disposes anything added later, so
     * recreateDisposablesIfNeeded must run before new work is added.
     */
    private CompositeDisposable disposables;

    /**
     * Launchers are registered as field initialisers, so registration happens during construction,
     * before the fragment is created, as the Activity Result API requires.
     */
    private final ActivityResultLauncher<String> locationPermissionLauncher =
            registerForActivityResult(new RequestPermission(), this::onLocationPermissionResult);

    private final View.OnClickListener locationButtonListener = this::onLocationButtonClick;

    private final ActivityResultLauncher<IntentSenderRequest> resolutionLauncher =
            registerForActivityResult(new StartIntentSenderForResult(), this::onResolutionResult);

    private final View.OnClickListener searchButtonListener = this::onSearchClick;

    /**
     * Builds the query from the form. No selected categories falls back to the default category,
     * and no adapter selection falls back to the default zone. The keyword is trimmed, and
     * categories and zone are serialised to JSON for the history record. The save runs on the IO
     * scheduler with results on the main thread, while the host's onSearch is called straight away
     * without waiting for it.
     */
    private void search() {
        ArrayList<Categoria> listCategorias = binding.categoriesView.getSelectedCategories();
        // The list returned by the view is mutated here, so an empty selection becomes a one-item
        // list holding the default category.
        if (listCategorias.isEmpty()) { // default category
            listCategorias.add(Categoria.defaultCategoria());
        }

        Zona zona;
        if (zonaAdapter.getSelectedItem() != null) {
            zona = zonaAdapter.getSelectedItem();
        } else { // default location
            zona = Zona.defaultZona();
        }

        String chavePesquisa = binding.searchKeyInput.getText().toString().trim();

        String listCategoriasAsJsonString = new Gson().toJson(listCategorias);
        String zonaAsJsonString = new Gson().toJson(zona);

        // Save the search to the recent searches
        Disposable disposableBackupRecentes = AlertRepository.Companion.getInstance()
                .saveSearchHistory(chavePesquisa, listCategoriasAsJsonString, zonaAsJsonString)
                .subscribeOn(SchedulerProvider.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(JobSearchFragment::onSaveSearchHistorySuccess,
                           JobSearchFragment::onSaveSearchHistoryError);

        // Kept in the container so onPause can cancel a save still in progress.
        disposables.add(disposableBackupRecentes);

        // Track and search in main fragment
        AnalyticsHelper.getInstance().trackEvent("action", "Procurar");

        if (listener != null) {
            listener.onSearch(listCategorias, zona, chavePesquisa);
        }
    }


    /**
     * Removes this fragment as a LocationHelper listener so no location callbacks reach it while
     * paused, then disposes the subscriptions.
     */
    private void disposeResources() {
        logInfo("ProcuraEmpregoFragment", "dispose() called");

        LocationHelper.INSTANCE.removeListener(this);

        if (disposables != null) {
            disposables.dispose();
        }

    }


    /**
     * Shared end of the permission, settings and location failure paths: resets LocationHelper,
     * then shows a short toast with the localised message.
     */
    private void showLocationError() {
        LocationHelper.INSTANCE.invalidate();

        String message = requireContext()
                .getString(R.string.impossivel_obter_localizacao);
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }


    /**
     * The boolean from the history save is ignored; success is only logged.
     */
    private static void onSaveSearchHistorySuccess(Boolean aBoolean) {

        logDebugMessage("CleanOlderRecentes rows deleted!");
    }


    private static void onSaveSearchHistoryError(Throwable throwable) {
        logErrorThrowable("ProcuraEmpregoFragment", "CleanOlderRecentes failed!", throwable);
    }


    /**
     * Callback of the permission launcher passed to requestPermissionWithRationale; a grant starts
     * updates with true, while a denial ends in the error toast.
     */
    private void onLocationPermissionResult(Boolean allowed) {
        logInfo("ProcuraEmpregoFragment", "ActivityResultLauncher() called" + allowed);
        if (allowed) {
            // Permission granted start location update without displaying again the rationale
            LocationHelper.INSTANCE.startLocationUpdates(true);
        } else {
            logInfo("ProcuraEmpregoFragment", "null() called");
            LocationHelper.INSTANCE.invalidate();

            showLocationError();
        }
    }


    /**
     * Registers as a LocationHelper listener first, so results of either a running or a new
     * request reach onLocationFound. A running request is left alone. Otherwise updates start at
     * once with false if coarse location is already held, or permission is requested with a
     * rationale and the answer goes to onLocationPermissionResult.
     */
    private void onLocationButtonClick(View v) {
        LocationHelper.INSTANCE.addListener(this);

        if (LocationHelper.INSTANCE.isOngoingLocationRequest()) {
            logInfo("ProcuraEmpregoFragment", "OnClickListener() isOngoingLocationRequest");
        } else { // startLocationUpdates is called after permission check is granted

            PermissionChecker permissionChecker = new PermissionChecker();
            if (permissionChecker.hasPermissions(getContext(), LOCATION_PERMISSIONS) ) {
                LocationHelper.INSTANCE.startLocationUpdates(false);
            } else {
                logInfo("ProcuraEmpregoFragment", "OnClickListener() asking permissions...");

                requestPermissionWithRationale(LOCATION_PERMISSIONS, R.string.permission_rationale_location,
                        100, rootView, this.locationPermissionLauncher);
            }
        }
    }


    /**
     * Runs when the two-second timer fires; it rechecks location settings only if LocationHelper
     * still reports a pending enable.
     */
    private static void onLocationCheckResult(Long aLong) {
        logInfo("ProcuraEmpregoFragment", "ActivityResultLauncher() called check location");

        if (LocationHelper.INSTANCE.isPendingEnableLocation()) {
            LocationHelper.INSTANCE.checkLocationSettings();
        }
    }

    /**
     * Result of the settings dialog launched in onResolutionRequired. On OK, settings are
     * rechecked after two seconds rather than starting updates directly. The container is
     * recreated first because this callback can arrive before onResume, while the container
     * onPause disposed is still unusable.
     */
    private void onResolutionResult(ActivityResult result) {

        if (result.getResultCode() == Activity.RESULT_OK) {

                recreateDisposablesIfNeeded();

                logInfo("ProcuraEmpregoFragment", "ActivityResultLauncher() called with: compositeDisposable disposed = ["
                        + disposables.isDisposed() + "]");

                // Check the location settings again after a short delay
                disposables.add(Observable.timer(2L, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(JobSearchFragment::onLocationCheckResult));

        } else { // cancelled
            logInfo("ProcuraEmpregoFragment", "ActivityResultLauncher() called with:  cancelled!!!");
            LocationHelper.INSTANCE.invalidate();

            showLocationError();
        }
    }

    /**
     * Searches only with a data connection; otherwise the no-connection toast is shown and nothing
     * is saved or sent to the host.
     */
    private void onSearchClick(View v) {
        if (NetworkUtil.isDataConnectionEnabled()) {
            search();
        } else { // No network
            NetworkUtil.showNoDataConnectionToast(activity);
        }
    }

    /**
     * Stores the clicked position in the adapter, then writes that zone's name back with filtering
     * off (false), so the new text does not refilter the dropdown.
     */
    private void onZonaSelected(AdapterView<?> parent, View view, int position, long id) {
        zonaAdapter.setSelectedPosition(position);

        binding.locationsInput.setText(zonaAdapter.getSelectedItem().getZona(),false);
    }


    /**
     * Receives values from LocationHelper's settings-state subject subscribed in
     * subscribeToLocation: true starts updates, false resets and shows the error.
     */
    private void onLocationEnabledResult(Boolean locationEnabled) {

        if (locationEnabled) {
            logInfo("ProcuraEmpregoFragment", "getPublishSubjectLocationEnabled location enabled");
            LocationHelper.INSTANCE.startLocationUpdates(true);
        } else {
            logInfo("ProcuraEmpregoFragment", "getPublishSubjectLocationEnabled location not enabled");

            LocationHelper.INSTANCE.invalidate();

            showLocationError();
        }
    }


    private static void onSubscribeError(Throwable throwable) {
        logErrorThrowable("ProcuraEmpregoFragment", "subscribe: failed", throwable);
    }

    public JobSearchFragment() { }

    public static JobSearchFragment newInstance() {
        return new JobSearchFragment();
    }


    /**
     * Creates a new container when the field is null or disposed; used by subscribeToLocation and
     * onResolutionResult.
     */
    private void recreateDisposablesIfNeeded() {
        if (disposables == null || disposables.isDisposed()) {
            logInfo("ProcuraEmpregoFragment", "recreateCompositeDisposableIfDisposed() recreated!!");
            disposables = new CompositeDisposable();
        }
    }


    /**
     * Called from onResume. It adds this fragment back as a listener, undoing the removal in
     * onPause, and subscribes to the settings-state subject. No scheduler is given, so callbacks
     * run on the emitting thread.
     */
    private void subscribeToLocation() {
        logInfo("ProcuraEmpregoFragment", "subscribe() called");

        recreateDisposablesIfNeeded();

        LocationHelper.INSTANCE.addListener(this);

        Disposable disposable = LocationHelper.INSTANCE.getSettingsStateSubject()
                .subscribe(JobSearchFragment.this::onLocationEnabledResult,
                        JobSearchFragment::onSubscribeError);
        disposables.add(disposable);
    }


    @Override
    public void onStop() {
        logInfo("ProcuraEmpregoFragment", "onStop() called");

        // Ends any location request once the screen is no longer visible.
        LocationHelper.INSTANCE.invalidate();

        super.onStop();
    }


    // Index of the zone with the given code, -1 if not found
    public int indexOfZona(final String codigoZona) {
         if (zonas != null && !zonas.isEmpty()) {
            for (Zona z : zonas) {
                // Codes are compared with equals, so a null codigoZona never matches and yields
                // -1.
                if (z.getCodigoZona().equals(codigoZona)) {
                    return zonas.indexOf(z);
                }
            }
        }

        return -1;
    }


    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        // The context is expected to implement JobSearchHost; this fragment registers itself with
        // it and onDetach unregisters it.
        if (context instanceof JobSearchHost) {
            listener = (JobSearchHost) context;
        }

        listener.registerListener(this);
    }


    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {

        binding = MainJobSearchBinding.inflate(inflater, container, false);
        // rootView, declared outside this class, is set to the divider view; it is returned as the
        // fragment's view and used as the anchor for the permission rationale.
        rootView = binding.dividerView;

        zonas = JobLookups.getZones();
        zonaNames = JobLookups.getZoneNames();
        zonaAdapter = new ZonaAdapter(activity, zonas, zonaNames);
        binding.locationsInput.setAdapter(zonaAdapter);


        binding.locationsInput.setOnItemClickListener((parent, view, position, id) ->
                onZonaSelected(parent, view, position, id));

        // Saved state holds the dropdown position under selectedZona, and a negative or missing
        // value is skipped. It also holds the categories with their selection flags under
        // categoriasList. A fresh start selects position 0 instead.
        if (savedInstanceState != null) {
            // Restore previous spinner selected item
            int positionSelected = savedInstanceState.getInt("selectedZona", /*default*/-1);
            if (positionSelected >= 0) {
                String nomeZona = zonaNames.get(positionSelected);
                zonaAdapter.setSelectedPosition(positionSelected);
                binding.locationsInput.setText(nomeZona, false);
            }

            // Restore previous categorias selected at the same position
            selectedCategories = savedInstanceState.getParcelableArrayList("categoriasList");
        } else {
            // Show first zoneName for non previous spinner selected
            String nomeZona = zonaNames.get(0);
            zonaAdapter.setSelectedPosition(0);

            binding.locationsInput.setText(nomeZona,false);
        }

        // When restore gave null or an empty list, for example on a first launch, the lookup
        // categories are shown instead.
        selectedCategories = ListUtils.isEmpty(selectedCategories)
                ? JobLookups.getCategories() : selectedCategories;

        binding.categoriesView.setSelectedCategories(selectedCategories);

        binding.actionButton.setOnClickListener(this.searchButtonListener);
        binding.autoLocationButton.setOnClickListener(this.locationButtonListener);

        AnalyticsHelper.getInstance().trackScreen("ProcuraEmpregoFragment");

        return rootView;
    }


    @Override
    public void onError(String errorMessage) {
        logInfo("ProcuraEmpregoFragment", "failed() called with: errorMessage = [" + errorMessage + "]");

        showLocationError();
    }


    @Override
    public void onDetach() {
        if (listener != null) {
            listener.unregisterListener(this);
        }
        super.onDetach();
    }


    /**
     * The location settings can be fixed through a system dialog. Its PendingIntent is wrapped in
     * an IntentSenderRequest and launched, and the answer goes to onResolutionResult; requestId is
     * only logged.
     */
    @Override
    public void onResolutionRequired(ResolvableApiException rae, int requestId) {
        logInfo("ProcuraEmpregoFragment", "startResolutionForResult() called with: rae = [" + rae + "], requestId = [" + requestId + "]");

        IntentSenderRequest request = new IntentSenderRequest.Builder(rae.getResolution()).build();
        resolutionLauncher.launch(request);
    }


    /**
     * Matches by zone code, not name. For example, a code found at index 3 selects position 3 and
     * shows zonaNames at 3. invalidate runs only on a match, so an unknown code changes neither
     * the dropdown nor LocationHelper.
     */
    @Override
    public void onLocationFound(JobLocation jobLocation) {
        logInfo("ProcuraEmpregoFragment", "locationFounded() called with: jobLocation = [" + jobLocation + "]");

        // Search index of zoneCode (vs zoneName)
        int index = indexOfZona(jobLocation.getCode());
        if (index >= 0) {
            String zoneName = zonaNames.get(index);

            zonaAdapter.setSelectedPosition(index);
            binding.locationsInput.setText(zoneName, false);

            LocationHelper.INSTANCE.invalidate();
        }
    }


    @Override
    public void onLocationUnavailable() {
        logInfo("ProcuraEmpregoFragment", "locationNotFound() called");

        showLocationError();
    }


    @Override
    public void onPause() {
        // disposeResources already disposes the container, so the call below has no further
        // effect; onResume builds a fresh container through subscribeToLocation.
        disposeResources();

        disposables.dispose();

        super.onPause();
    }


    /**
     * Sets the toolbar title and resubscribes. It then handles a permission request left pending
     * by the inherited awaitingPermission flag, checking the grant directly and clearing the flag
     * so this runs once.
     */
    @Override
    public void onResume() {
        logInfo("ProcuraEmpregoFragment", "onResume() called");
        super.onResume();

        listener.setToolbarTitle(requireContext().getString(R.string.app_name)); // toolbar

        subscribeToLocation();

        if (awaitingPermission) {
            logInfo("ProcuraEmpregoFragment", "onResume() called pendingAllowPermission");

            awaitingPermission = false; // reset

            // Check for location permission
            PermissionChecker permissionChecker = new PermissionChecker();
            if (permissionChecker.hasPermissions(getContext(), LOCATION_PERMISSIONS) ) {
                logInfo("ProcuraEmpregoFragment", "onResume() called pendingAllowPermission granted");

                LocationHelper.INSTANCE.startLocationUpdates(true);
            } else {
                logInfo("ProcuraEmpregoFragment", "onResume() called pendingAllowPermission NOT granted");

                LocationHelper.INSTANCE.invalidate();
                showLocationError();
            }
        }
    }


    /**
     * Skipped when zonaAdapter is null, before onCreateView has run. Stores the categories with
     * their selection state, the zone position and the keyword text.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState)  {

        super.onSaveInstanceState(outState);

        if (zonaAdapter != null) {
            ArrayList<Categoria> categorias = binding.categoriesView.getAllCategoriesWithSelectState();
            outState.putParcelableArrayList("categoriasList", categorias);

            int positionSpinnerZoneSelected = zonaAdapter.getSelectedPosition();
            outState.putInt("selectedZona", positionSpinnerZoneSelected);

            String etChavePesquisa = String.valueOf(binding.searchKeyInput.getText());
            outState.putString("etChavePesquisa", etChavePesquisa);
        }
    }
}
