/*
 * Lets a user create or edit a job alert by picking categories from a list, one zone from a
 * dropdown and a search key, then saves it through the alert repository on a background thread and
 * closes the dialog once the save emits. onCreateView loads the zone lookups and builds the zone
 * adapter, and onViewCreated then restores the selection, either from the alert passed in the
 * arguments or from saved state, so it depends on onCreateView having run. The zone can also be
 * filled from the device location. The auto-location button starts a chain of permission request,
 * location-settings resolution and a delayed settings recheck, and its results arrive through
 * LocationHelper callbacks, ending either in onLocationFound or in an error toast. Location
 * listening and the settings subscription are set up in onResume and torn down in onPause and
 * onStop.
 */
package app.alerta;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.DefaultItemAnimator;

import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.material.snackbar.Snackbar;
import com.caltavia.net_empregos.R;
import com.caltavia.net_empregos.data.model.JobCategory;
import com.caltavia.net_empregos.data.model.JobLocation;
import com.caltavia.net_empregos_common.model.Alerta;
import com.caltavia.net_empregos_common.model.Categoria;
import com.caltavia.net_empregos_common.model.Zona;

import app.alerts.repo.AlertRepository;
import app.databinding.FragmentAlertaEditarDialogBinding;
import app.categories.CategoriesAdapter;
import app.data.JobLookups;
import app.location.LocationHelper;
import app.location.LocationHelperListener;
import app.util.StaticData;
import app.util2.DebugLog;
import app.util2.ListUtils;
import app.util2.ModelJsonParser;
import app.util2.PermissionChecker;
import app.training2.ZonaAdapter;
import helpers.AnalyticsHelper;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Acts as three listeners at once: it registers with the host activity as an
 * AlertaLocationListener in onAttach, handles clicks on the save and auto-location buttons, and
 * receives location results from LocationHelper.
 */
public class AlertaEditarDialogFragment extends DialogFragment implements AlertaLocationListener, View.OnClickListener, LocationHelperListener {

	private static final String TAG = "AlertaEditarDialogFragm";

	/**
	 * Only coarse location is requested, and element 0 is what permissionLauncher launches because
	 * RequestPermission takes a single permission.
	 */
	private static final String[] locationPermissions = new String[]{
			Manifest.permission.ACCESS_COARSE_LOCATION
	};

	private FragmentAlertaEditarDialogBinding binding;

	/**
	 * Registered in a field initializer, so registration happens when the fragment is constructed,
	 * which is before it is created, as the Activity Result API requires.
	 */
	private final ActivityResultLauncher<String> permissionLauncher = registerForActivityResult(
			new ActivityResultContracts.RequestPermission(),
			this::onPermissionResult);

	/**
	 * Set when the rationale path asks for permission through ActivityCompat on the activity. That
	 * result goes to the activity and not to onPermissionResult, so onResume re-checks the grant
	 * itself.
	 */
	protected boolean pendingPermission = false;

	/**
	 * Shows the location-settings resolution from onResolutionRequired and reports back to
	 * onResolutionResult.
	 */
	private final ActivityResultLauncher<IntentSenderRequest> resolutionLauncher = registerForActivityResult(
			new ActivityResultContracts.StartIntentSenderForResult(),
			this::onResolutionResult);


	/**
	 * Holds the settings subscription and the delayed recheck. A disposed CompositeDisposable also
	 * disposes anything added to it later, so recreateDisposables replaces it after onPause has
	 * disposed it.
	 */
	private CompositeDisposable disposables;
	private Alerta alerta;
	/**
	 * Stays null when no alert argument is given, and is passed to saveAlert as the alert id.
	 */
	private String alertaId = null;

	private DismissListener dismissListener;

	private AlertaEditarHost host;
	/**
	 * zonas and zonaNames are used as parallel lists: an index found in zonas is read straight
	 * from zonaNames in onViewCreated and onLocationFound.
	 */
	private ArrayList<Zona> zonas;
	private ArrayList<String> zonaNames;
	private ZonaAdapter zonaAdapter;
	private CategoriesAdapter categoriasAdapter;

	public static AlertaEditarDialogFragment newInstance() {
		return new AlertaEditarDialogFragment();
	}

	/**
	 * The alert travels under the "alerta" key, which onViewCreated reads back on every view
	 * creation.
	 */
	public static AlertaEditarDialogFragment newInstance(Alerta alerta) {

		Bundle args = new Bundle();
		args.putParcelable("alerta", alerta);

		AlertaEditarDialogFragment fragment = new AlertaEditarDialogFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onStop() {
		DebugLog.logInfo(TAG, "onStop() called");
		// Location tracking is invalidated here in addition to the release in onPause.
		invalidateLocation();
		super.onStop();
	}

	/**
	 * Maps each selected Categoria to the JobCategory from StaticData with the same code, and
	 * ignores unselected entries. For example, codes A (selected) and B (not selected) give
	 * selectedList = [JobCategory A]. A code that matches several JobCategory entries adds each of
	 * them. Call it only after categoriasAdapter exists.
	 */
	public void restoreCategorias(ArrayList<Categoria> list) {


        // get all job categories
        List<JobCategory> jobCategoryList = StaticData.getInstance().getJobCategories();
        // selected categories
        List<JobCategory> selectedList = new ArrayList<>();


        for (Categoria categoria : list) {
            if(categoria.isSelected()) {
                // finds the selected category
                for(JobCategory jc : jobCategoryList) {
                    if(jc.getCode().equals(categoria.getCodigoCategoria())) {
                        selectedList.add(jc);
                    }
                }
            }
        }

        // The selected items are set before the full list.
        categoriasAdapter.setSelectedItems(selectedList);
        categoriasAdapter.setAllItems(jobCategoryList);

    }


	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		ArrayList<Categoria> categorias;
		// -1 means no zone was matched. It is clamped to 0 below, so the first zone is shown in
		// that case.
		int selectedZonaIndex = -1;

		// Read on every creation, so an alert edited across a recreation is still updated.
		if (getArguments() != null) {
			alerta = getArguments().getParcelable("alerta");
			// If the parcel holds no alert, any earlier alertaId is kept.
			alertaId = alerta != null ? alerta.getId() : alertaId;
		}

		if (savedInstanceState == null) {

			long wasAt = System.currentTimeMillis();

			// A fresh lookup list, so selection flags set below mark only these objects.
			categorias = JobLookups.getCategories();
			// restores the categories for the alert
			if (alerta != null) {
				// Each lookup category is compared with every parsed alert category using equals,
				// and every match is marked selected.
				ArrayList<Categoria> alertCategorias = ModelJsonParser.parseCategorias(alerta.getCategorias());
				for (Categoria category : categorias) {
					for (Categoria alerCat : alertCategorias) {
						if (category.equals(alerCat)) {
							category.setSelected(true);
						}
					}
				}
				// restores the zona for the alert
				Zona alertZona = ModelJsonParser.parseZona(this.alerta.getZona());

				// zonas and zonaNames are filled in onCreateView, so this loop needs that to have run first.
				// Every zone whose code matches is marked selected, and the index of the last
				// match is kept.
				for (Zona z : zonas) {
					if (z.getCodigoZona().equals(alertZona.getCodigoZona())) {
						z.setSelected(true);
						selectedZonaIndex = zonas.indexOf(z);
					}
				}
				//restores the key from the alert
				String aChave = alerta.getChave();
				// Only a non-empty key is normalized and shown, so the field otherwise keeps its
				// layout default.
				if(!ListUtils.isNullOrEmpty(aChave)) {
					aChave = ListUtils.normalize(aChave);
					binding.searchKey.setText(aChave);
				}
				DebugLog.logInfo(TAG, "onViewCreated() took = [" +
						(System.currentTimeMillis() - wasAt) + "]");

			}
		} else {
			// get saved categorias and zona index
			selectedZonaIndex = savedInstanceState.getInt("selectedZonaPosition");
			categorias = savedInstanceState.getParcelableArrayList("categoriasList");
		}

		categoriasAdapter = new CategoriesAdapter();
		binding.categories.setItemAnimator(new DefaultItemAnimator());
		binding.categories.setLayoutManager(new LinearLayoutManager(getContext()));
		binding.categories.setAdapter(categoriasAdapter);
		// Depends on the adapter created just above.
		restoreCategorias(categorias);

		// Example: a new alert with no match leaves -1, which becomes 0, so zonaNames.get(0) is
		// shown and selected.
		selectedZonaIndex = selectedZonaIndex < 0 ? 0 : selectedZonaIndex;

		final String zona = zonaNames.get(selectedZonaIndex);
		zonaAdapter.setSelectedPosition(selectedZonaIndex);
		// The false argument asks the view not to filter while the text is set.
		binding.locations.setText(zona, false);

		binding.saveButton.setOnClickListener(this);
		binding.autoLocationButton.setOnClickListener(this);


	}

	@Override
	public void onAttach(@NonNull Context context) {
		super.onAttach(context);
		// host is assigned only when the context implements AlertaEditarHost.
		if (context instanceof AlertaEditarHost) {
			host = (AlertaEditarHost) context;
		}
		host.registerListener(this);
	}

	/**
	 * Returns the whole lookup list, with the selected flag set on the entries whose code matches
	 * an adapter selection. For example, if all = [A, B, C] and A is selected, it returns [A*, B,
	 * C]. This full list is what onSaveInstanceState stores for restoreCategorias.
	 */
	public ArrayList<Categoria> collectSelectedCategorias() {
		List<JobCategory> jobCategoryList = this.categoriasAdapter.getSelectedItems();

		ArrayList<Categoria> all = JobLookups.getCategories();

		for(Categoria categoria : all) {
			for(JobCategory jc : jobCategoryList) {
				if(jc.getCode().equals(categoria.getCodigoCategoria())) {
					categoria.setSelected(true);
				}
			}
		}

		return all;

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		binding = FragmentAlertaEditarDialogBinding.inflate(inflater, container, false);
		zonas = JobLookups.getZones();
		zonaNames = JobLookups.getZoneNames();
		zonaAdapter = new ZonaAdapter(getActivity(), zonas, zonaNames);
		binding.locations.setAdapter(zonaAdapter);
		binding.locations.setOnItemClickListener((parent, view, position, id) -> onZonaSelected(
				parent, view, position, id));
		return this.binding.rootLayout;
	}

	/**
	 * Returns the index of the first zone whose code equals code, or -1 when there is no match or
	 * zonas is null or empty.
	 */
	public int findZonaIndex(String code) {
		int index = -1;
		if(zonas != null && !zonas.isEmpty()) {
			for (Zona zona : zonas) {
				if (zona.getCodigoZona().equals(code)) {
					index = zonas.indexOf(zona);
					break;
				}
			}
		}
		return index;
	}

	@Override
	public void onError(String errorMessage) {
		DebugLog.logInfo(TAG, "failed() called with: " +
				"errorMessage = [" + errorMessage + "]");
		showLocationError();
	}

	@Override
	public void onDestroyView() {
		// For a retained instance, clearing the dismiss message stops destruction of the view from
		// dismissing the dialog.
		if (getDialog() != null && getRetainInstance()) {
			getDialog().setDismissMessage(null);
		}
		super.onDestroyView();
	}

	@Override
	public void onDetach() {
		if (host != null) {
			host.unregisterListener(this);
		}
		super.onDetach();

	}



	@Override
	public void onResolutionRequired(@NonNull ResolvableApiException rae, int reqId) {
		DebugLog.logInfo(TAG, "startResolutionForResult() called with: " +
				"rae = [" + rae + "], requestId = [" + reqId + "]");
		// Wraps the resolution PendingIntent so the settings dialog can run through
		// resolutionLauncher.
		IntentSenderRequest request = new IntentSenderRequest.Builder(rae.getResolution()).build();
		resolutionLauncher.launch(request);
	}

	@Override
	public void onClick(View v) {
		int vId = v.getId();

		// The save runs asynchronously and the dialog closes once it is done, so the list read on
		// dismiss holds it. A failure keeps the dialog open and says so.
		if (vId == R.id.edit_alert_save) {
			saveAlerta();

		}

		// The listener is added before the permission check, so results from any of the three
		// paths below reach this fragment.
		if (vId == R.id.edit_alert_get_auto_location) {
			LocationHelper.INSTANCE.addListener(this);
			// checks the location permission
			if (new PermissionChecker().hasPermissions(getContext(), locationPermissions)) {
				LocationHelper.INSTANCE.startLocationUpdates(false);
			} else if (new PermissionChecker().shouldShowRationale(this, locationPermissions)) {
				showSnackbar(getView(), R.string.permission_rationale_location, android.R.string.ok,
						actionView -> showPermissionRationale(actionView));
			} else {
				permissionLauncher.launch(locationPermissions[0]);
			}
		}

	}

	/**
	 * Save the alert data
	 */
	private void saveAlerta() {
		AnalyticsHelper.getInstance().trackEvent("action", "criarAlerta");

		ArrayList<Categoria> categoriasList = collectAlertCategorias();

		Zona selectedZona = this.zonaAdapter.getSelectedItem();

		// A new alert is saved as active, while an edited alert keeps its current flag.
		boolean activo = alerta == null || alerta.isActivo();
		// Surrounding whitespace is trimmed, so a key of spaces only is sent as an empty string.
		final String chave = binding.searchKey.getText().toString().trim();

		// The work runs on the io scheduler, and both callbacks come back on the main thread,
		// where dismiss and Toast need to run.
		AlertRepository.Companion.getInstance().saveAlert(
				categoriasList, selectedZona, alertaId, activo, chave)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(this::onAlertaSaved, this::onAlertaSaveFailed);
	}

	private void onAlertaSaved(@NonNull Boolean success) {
		Log.d("AlertaEditarDialogFragm", "guardarAlerta() called with: id = [" + alertaId + "] success");
		// Dismissing runs onDismiss, which notifies the dismiss listener.
		dismiss();
	}

	private void onAlertaSaveFailed(@NonNull Throwable throwable) {
		Log.e("AlertaEditarDialogFragm", "guardarAlerta() called with: id = [" + alertaId + "] failed");
		// The dialog is left open, so the user can try saving again.
		Toast.makeText(getContext(), R.string.generic_action_error, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onDismiss(@NonNull DialogInterface dialog) {
		super.onDismiss(dialog);
		if (dismissListener != null) {
			dismissListener.onDismiss();
			// Cleared after the call, so a listener set once is notified at most once.
			dismissListener = null;
		}
	}

	/**
	 * Callback when a location has been found
	 *
	 * @param jobLocation the found JobLocation
	 */
	@Override
	public void onLocationFound(JobLocation jobLocation) {
		DebugLog.logInfo(TAG, "locationFounded() called with: " +
				"jobLocation = [" + jobLocation + "]");
		// The zone is matched by code. An unmatched code leaves both the selection and location
		// tracking unchanged.
		final int index = findZonaIndex(jobLocation.getCode());

		if(index >= 0) {
			String zona = zonaNames.get(index);
			zonaAdapter.setSelectedPosition(index);
			binding.locations.setText(zona, false);

			// Tracking stops once a zone has been applied.
			LocationHelper.INSTANCE.invalidate();
		}
	}
	/**
	 * position is an index in the dropdown adapter built from zonas and zonaNames.
	 */
	private void onZonaSelected(AdapterView<?> parent, View view, int position, long id) {
		this.zonaAdapter.setSelectedPosition(position);
		final String itemName = this.zonaAdapter.getSelectedItem().getZona();
		binding.locations.setText(itemName, false);
	}


	/**
	 * Callback when a location has not been found
	 */
	@Override
	public void onLocationUnavailable() {
		DebugLog.logInfo(TAG, "locationNotFound() called");
		showLocationError();
	}



	@Override
	public void onPause() {
		DebugLog.logInfo(TAG, "onPause() called");
		releaseLocation();
		super.onPause();
	}

	/**
	 * Undoes what subscribeLocation sets up. onResume calls that again, so the pair stays balanced
	 * across pause and resume.
	 */
	private void releaseLocation() {
		LocationHelper.INSTANCE.removeListener(this);
		if (disposables != null) disposables.dispose();
	}

	@Override
	public void onResume() {
		super.onResume();

		// full width, height wrapping the content
		Dialog dialog = getDialog();
		// Makes the dialog window full width and wraps its height around the content.
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		params.width = ViewGroup.LayoutParams.MATCH_PARENT;
		params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		dialog.getWindow().setAttributes(params);

		// Subscribes again on every resume because onPause disposed the previous subscription.
		subscribeLocation();

		// Handles the rationale path from showPermissionRationale. The flag is cleared first, so
		// the check runs once per request.
		if (pendingPermission) {
			DebugLog.logInfo(TAG, "onResume() called");
			pendingPermission = false;
			if (new PermissionChecker().hasPermissions(getContext(), locationPermissions)) {
				DebugLog.logInfo(TAG, "onResume() pendingAllowPermission permission granted");
				LocationHelper.INSTANCE.startLocationUpdates(true);
			} else {
				DebugLog.logInfo(TAG, "onResume() pendingAllowPermission permission not granted");
				invalidateLocation();
				showLocationError();
			}
		}

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// saves the categorias and zona
		outState.putParcelableArrayList("categoriasList", collectSelectedCategorias());
		// The zone is saved as an adapter position, which onViewCreated uses both as an index and
		// for setSelectedPosition.
		outState.putInt("selectedZonaPosition", zonaAdapter.getSelectedPosition());
	}

	private void subscribeLocation() {
		recreateDisposables();
		LocationHelper.INSTANCE.addListener(this);
		// Each emitted settings state goes to onLocationEnabled, and errors are only logged.
		Disposable d = LocationHelper.INSTANCE.getSettingsStateSubject().subscribe(
				this::onLocationEnabled,
				AlertaEditarDialogFragment::onLocationEnableFailed
		);
		disposables.add(d);
	}

	public void setDismissListener(DismissListener dismissListener) {
		this.dismissListener = dismissListener;
	}

	// -------------------
	// Utility method
	// -------------------


	public ArrayList<Categoria> collectAlertCategorias() {

		// Unlike collectSelectedCategorias, this returns only the matched categories, in the order
		// of the adapter's selections. For example, with selections [C, A] over all = [A, B, C],
		// it returns [C, A]. This is the list that gets saved.
		ArrayList<Categoria> cats = new ArrayList<>();
		List<JobCategory> selectedCats = this.categoriasAdapter.getSelectedItems();
		ArrayList<Categoria> all = JobLookups.getCategories();

		for (JobCategory category : selectedCats) {
			for(Categoria categoria : all) {
				if (category.getCode().equals(categoria.getCodigoCategoria())) {
					categoria.setSelected(true);
					cats.add(categoria);
				}
			}

		}
		return cats;
	}

	private void showLocationError() {
		// Any location error also stops tracking before the toast is shown.
		invalidateLocation();
		final String errorMessage = getResources().getString(R.string.impossivel_obter_localizacao);
		Toast.makeText(getContext(), errorMessage, Toast.LENGTH_SHORT).show();
	}

	// ---------------------
	// Location provider
	// ---------------------


	private void recreateDisposables() {
		// recreate compositeDisposable if disposed
		if (disposables == null || disposables.isDisposed()) {
			DebugLog.logInfo(TAG, "recreateCompositeDisposableIfDisposed() recreated!!");
			disposables = new CompositeDisposable();
		}
	}

	private static void onLocationEnableFailed(Throwable throwable) {
		DebugLog.logErrorThrowable(TAG, "getPublishSubjectLocationEnabled failed", throwable);
	}


	private void onPermissionResult(Boolean isGranted) {
		if (isGranted) {
			DebugLog.logInfo(TAG, "ActivityResultLauncher() permission granted");
			LocationHelper.INSTANCE.startLocationUpdates(true);
		} else {
			DebugLog.logInfo(TAG, "ActivityResultLauncher() permission not granted");
			invalidateLocation();
			showLocationError();
		}
	}


	/**
	 * Static, and the timer tick is ignored. The settings are checked again only if LocationHelper
	 * still has an enable request pending.
	 */
	private static void checkLocation(Long tick) {
		DebugLog.logInfo(TAG, "ActivityResultLauncher() called check location");
		if (LocationHelper.INSTANCE.isPendingEnableLocation()) {
			LocationHelper.INSTANCE.checkLocationSettings();
		}
	}

	private void onLocationEnabled(Boolean isEnabled) {
		if (isEnabled) {
			DebugLog.logInfo(TAG, "getPublishSubjectLocationEnabled location enabled");
			LocationHelper.INSTANCE.startLocationUpdates(true);
		} else {
			DebugLog.logInfo(TAG, "getPublishSubjectLocationEnabled location not enabled");
			invalidateLocation();
			showLocationError();
		}
	}



	private void onResolutionResult(ActivityResult result) {
		// onPause disposed the set while the settings screen was in front, so it is recreated
		// before the timer is added. Otherwise the timer would be disposed as soon as it was
		// added.
		if (result.getResultCode() == Activity.RESULT_OK) {
			recreateDisposables();
			DebugLog.logInfo(TAG, "ActivityResultLauncher() called with: " +
					"compositeDisposable disposed = [" + disposables.isDisposed() + "]");
			// checks the location settings again after a short delay
			disposables.add(Observable.timer(2L, TimeUnit.SECONDS)
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(AlertaEditarDialogFragment::checkLocation));
		} else {
			DebugLog.logInfo(TAG, "ActivityResultLauncher() called with: " +
					" cancelled!!!");
			invalidateLocation();
			showLocationError();
		}
	}


	/**
	 * Display the permission rationale
	 *
	 * @param v the clicked view
	 */
	private void showPermissionRationale(View v) {
		DebugLog.logVerbose(TAG, "Displaying permission rationale to provide additional context");
		// Lets onResume act on the grant, because the result of this request goes to the activity.
		pendingPermission = true;
		ActivityCompat.requestPermissions(getActivity(), locationPermissions, 100);
	}

	/**
	 * Shows a {@link com.google.android.material.snackbar.Snackbar} using {@code text}.
	 *
	 * @param text The Snackbar text.
	 */
	protected void showSnackbar(final View view,
								final int text, final int actionString, View.OnClickListener listener) {
		Snackbar.make(view, getString(text), Snackbar.LENGTH_LONG)
				.setAction(getString(actionString), listener)
				.addCallback(new Snackbar.Callback() {

					@Override
					public void onDismissed(Snackbar transientBottomBar, int event) {
						super.onDismissed(transientBottomBar, event);

						// dismissed by timeout or by another snackbar
						if (event == DISMISS_EVENT_TIMEOUT ||
								event == DISMISS_EVENT_CONSECUTIVE) {
							DebugLog.logInfo(TAG, "snackbar onDismissed() called with" + event);
							pendingPermission = false;
						}
					}
				})
				.show();
	}

	/**
	 * Invalidate location
	 */
	private void invalidateLocation() {
		// Used by every failure path and by onStop to end location tracking.
		LocationHelper.INSTANCE.invalidate();
	}

	/**
	 * Listener notified when the dialog is dismissed
	 */
	public interface DismissListener {

		/**
		 * Called from onDismiss, and only while a listener is set.
		 */
		void onDismiss();
	}


}
