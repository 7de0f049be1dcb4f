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
import androidx.fragment.app.e_2;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.g_2;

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
import app.categorias.CategoriesAdapter;
import app.data.JobLookups;
import app.location.LocationHelper;
import app.location.LocationHelperListener;
import app.util.StaticData;
import app.util2.DebugLog;
import app.util2.ListUtils;
import app.util2.ModelJsonParser;
import app.util2.PermissionChecker;
import app.zonas.ZonaAdapter;
import helpers.AnalyticsHelper;
import j7.h_2;
import k7.a_2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class AlertaEditarDialogFragment extends e_2 implements AlertaLocationListener, View.OnClickListener, LocationHelperListener {

	private static final String TAG = "AlertaEditarDialogFragm";

	private static final String[] locationPermissions = new String[]{
			Manifest.permission.ACCESS_COARSE_LOCATION
	};

	private FragmentAlertaEditarDialogBinding binding;

	private final androidx.activity.result.c_2<String> permissionLauncher = c2(
			new d.c_2(),
			this::onPermissionResult);

	protected boolean pendingPermission = false;

	private final androidx.activity.result.c_2<androidx.activity.result.e_2> resolutionLauncher = c2(
			new d.e_2(),
			this::onResolutionResult);


	private a_2 disposables;
	private Alerta alerta;
	private String alertaId = null;

	private DismissListener dismissListener;

	private AlertaEditarHost host;
	private ArrayList<Zona> zonas;
	private ArrayList<String> zonaNames;
	private ZonaAdapter zonaAdapter;
	private CategoriesAdapter categoriasAdapter;

	public static AlertaEditarDialogFragment newInstance() {
		return new AlertaEditarDialogFragment();
	}

	public static AlertaEditarDialogFragment newInstance(Alerta alerta) {

		Bundle args = new Bundle();
		args.putParcelable("alerta", alerta);

		AlertaEditarDialogFragment fragment = new AlertaEditarDialogFragment();
		fragment.n2(args);
		return fragment;
	}

	@Override
	public void A1() {
		DebugLog.logInfo(TAG, "onStop() called");
		// Location tracking is invalidated here in addition to the release in s1.
		invalidateLocation();
		super.A1();
	}

	public void restoreCategorias(ArrayList<Categoria> list) {


        // get all job categories
        List<JobCategory> jobCategoryList = StaticData.getInstance().getJobCategories2();
        // selected categories
        List<JobCategory> selectedList = new ArrayList<>();


        // Only categories flagged as selected are matched, by code, against the job category list.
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

        categoriasAdapter.setSelectedCategories(selectedList);
        categoriasAdapter.setCategories(jobCategoryList);

    }


	@Override
	public void B1(View view, @Nullable Bundle savedInstanceState) {
		super.B1(view, savedInstanceState);

		ArrayList<Categoria> categorias;
		// -1 means no zone chosen yet.
		int selectedZonaIndex = -1;

		if (savedInstanceState == null) {

			long wasAt = System.currentTimeMillis();

			if (R() != null) {
				alerta = R().getParcelable("alerta");
				// With no alert argument, alertaId stays null, and saveAlerta passes that on.
				alertaId = alerta != null ? alerta.getId() : alertaId;
			}

			categorias = JobLookups.getCategories();
			// restores the categories for the alert
			if (alerta != null) {
				// The stored alert categories are matched to the lookup list using
				// Categoria.equals.
				ArrayList<Categoria> alertCategorias = ModelJsonParser.parseCategorias(alerta.getCategorias());
				for (Categoria category : categorias) {
					for (Categoria alerCat : alertCategorias) {
						if (category.equals(alerCat)) {
							category.setSelected(true);
						}
					}
				}
				// restores the zona for the alert
				Zona locaisList = ModelJsonParser.parseZona(this.alerta.getZona());

				// zonas and zonaNames are filled in g1, so this loop needs that to have run first.
				// Every zone whose code matches is marked selected, and the index of the last
				// match is kept.
				for (Zona z : zonas) {
					if (z.getCodigoZona().equals(locaisList.getCodigoZona())) {
						z.setSelected(true);
						selectedZonaIndex = zonas.indexOf(z);
					}
				}
				//restores the key from the alert
				String aChave = alerta.getChave();
				// Normalization only runs on a non-empty key, so the field keeps its layout text
				// otherwise.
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
		binding.categories.setItemAnimator(new g_2());
		binding.categories.setLayoutManager(new LinearLayoutManager(T()));
		binding.categories.setAdapter(categoriasAdapter);
		restoreCategorias(categorias);

		// A negative index means no alert or no matching zone, so the first zone is shown. An
		// empty zonaNames list would throw here.
		selectedZonaIndex = selectedZonaIndex < 0 ? 0 : selectedZonaIndex;

		final String zona = zonaNames.get(selectedZonaIndex);
		zonaAdapter.setSelectedPosition(selectedZonaIndex);
		binding.locations.setText(zona, false);

		binding.saveButton.setOnClickListener(this);
		binding.autoLocationButton.setOnClickListener(this);


	}

	@Override
	public void Z0(@NonNull Context context) {
		super.Z0(context);
		if (context instanceof AlertaEditarHost) {
			host = (AlertaEditarHost) context;
		}
		// The attaching context must implement AlertaEditarHost. Otherwise host stays null and
		// this call throws a NullPointerException.
		host.registerListener(this);
	}

	/**
	 * Returns every known category with the chosen ones flagged, for saved state.
	 * collectAlertCategorias returns only the chosen ones, for saving the alert.
	 */
	public ArrayList<Categoria> collectSelectedCategorias() {
		List<JobCategory> jobCategoryList = this.categoriasAdapter.getSelectedCategories();

		ArrayList<Categoria> all = JobLookups.getCategories();

		for(Categoria a : all) {
			for(JobCategory jc : jobCategoryList) {
				if(jc.getCode().equals(a.getCodigoCategoria())) {
					a.setSelected(true);
				}
			}
		}

		return all;

	}

	@Override
	public View g1(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		binding = FragmentAlertaEditarDialogBinding.inflate(inflater, container, false);
		zonas = JobLookups.getZones();
		zonaNames = JobLookups.getZoneNames();
		zonaAdapter = new ZonaAdapter(N(), zonas, zonaNames);
		binding.locations.setAdapter(zonaAdapter);
		binding.locations.setOnItemClickListener((parent, view, position, id) -> onZonaSelected(
				parent, view, position, id));
		return this.binding.rootLayout;
	}

	/**
	 * Returns the index of the first zone with this code. It returns -1 when the list is null or
	 * empty, or when nothing matches.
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
	public void onLocationFailed(String errorMessage) {
		DebugLog.logInfo(TAG, "failed() called with: " +
				"errorMessage = [" + errorMessage + "]");
		showLocationError();
	}

	@Override
	public void j1() {
		if (K2() != null && q0()) {
			K2().setDismissMessage(null);
		}
		super.j1();
	}

	@Override
	public void k1() {
		if (host != null) {
			host.unregisterListener(this);
		}
		super.k1();

	}



	@Override
	public void onResolutionRequired(@NonNull ResolvableApiException rae, int reqId) {
		DebugLog.logInfo(TAG, "startResolutionForResult() called with: " +
				"rae = [" + rae + "], requestId = [" + reqId + "]");
		androidx.activity.result.e_2 request = new androidx.activity.result.e_2.b_2(rae.c()).a();
		resolutionLauncher.a(request);
	}

	@Override
	public void onClick(View v) {
		int vId = v.getId();

		// The save runs asynchronously and the dialog closes without waiting for it. A failure is
		// only logged.
		if (vId == R.id.edit_alert_save) {
			saveAlerta();
			I2();

		}

		// There are three paths. If the permission is held, updates start directly. If a rationale
		// is due, it is explained first. Otherwise the permission is requested.
		if (vId == R.id.edit_alert_get_auto_location) {
			// checks the location permission
			if (new PermissionChecker().hasPermissions(T(), locationPermissions)) {
				LocationHelper.INSTANCE.startLocationUpdates2(false);
			} else if (new PermissionChecker().shouldShowRationale(this, locationPermissions)) {
				showSnackbar(E0(), R.string.permission_rationale_location, android.R.string.ok,
						v1 -> showPermissionRationale(v1));
			} else {
				// Only element 0 is requested here. Permissions added to locationPermissions would
				// be checked but not requested on this path.
				permissionLauncher.a(locationPermissions[0]);
			}
		}

	}

	/**
	 * Save the alert data
	 */
	private void saveAlerta() {
		AnalyticsHelper.getInstance().trackEvent("action", "criarAlerta");

		ArrayList<Categoria> categoriasList = collectAlertCategorias();

		Zona selectedZona = this.zonaAdapter.getSelectedZona();

		// A new alert is always saved as active, while an edited alert keeps its current state.
		boolean activo = alerta == null || alerta.isActivo();
		// The key is trimmed and may be empty.
		final String chave = binding.searchKey.getText().toString().trim();

		AlertRepository.Companion.getInstance().saveAlert(
				categoriasList, selectedZona, alertaId, activo, chave)
				.j(z7.a_2.b())
				.g(i7.b_2.c())
				.h(this::onAlertaSaved, this::onAlertaSaveFailed);
	}

	private void onAlertaSaved(@NonNull Boolean success) {
		Log.d("AlertaEditarDialogFragm", "guardarAlerta() called with: id = [" + alertaId + "] success");
	}

	private void onAlertaSaveFailed(@NonNull Throwable throwable) {
		Log.e("AlertaEditarDialogFragm", "guardarAlerta() called with: id = [" + alertaId + "] failed");
	}

	@Override
	public void onDismiss(@NonNull DialogInterface dialog) {
		super.onDismiss(dialog);
		if (dismissListener != null) {
			dismissListener.onDismiss();
			// The listener is cleared so it fires at most once per registration.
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
		final int index = findZonaIndex(jobLocation.getCode());

		// A location code that is not in the zone list is ignored, and location tracking then
		// stays active.
		if(index >= 0) {
			String zona = zonaNames.get(index);
			zonaAdapter.setSelectedPosition(index);
			binding.locations.setText(zona, false);

			LocationHelper.INSTANCE.invalidate2();
		}
	}
	private void onZonaSelected(AdapterView<?> parent, View view, int position, long id) {
		this.zonaAdapter.setSelectedPosition(position);
		final String itemName = this.zonaAdapter.getSelectedZona().getZona();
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
	public void s1() {
		DebugLog.logInfo(TAG, "onPause() called");
		releaseLocation();
		super.s1();
	}

	/**
	 * This undoes subscribeLocation: it drops the helper listener and the settings subscription.
	 */
	private void releaseLocation() {
		LocationHelper.INSTANCE.removeListener(this);
		if (disposables != null) disposables.d();
	}

	@Override
	public void x1() {
		super.x1();

		// full width, height wrapping the content
		Dialog dialog = K2();
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		params.width = ViewGroup.LayoutParams.MATCH_PARENT;
		params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		dialog.getWindow().setAttributes(params);

		subscribeLocation();

		// The request made from the rationale snackbar uses locationPermissions directly rather
		// than permissionLauncher, so its outcome is checked here on resume instead of in
		// onPermissionResult.
		if (pendingPermission) {
			DebugLog.logInfo(TAG, "onResume() called");
			pendingPermission = false;
			if (new PermissionChecker().hasPermissions(T(), locationPermissions)) {
				DebugLog.logInfo(TAG, "onResume() pendingAllowPermission permission granted");
				LocationHelper.INSTANCE.startLocationUpdates2(true);
			} else {
				DebugLog.logInfo(TAG, "onResume() pendingAllowPermission permission not granted");
				invalidateLocation();
				showLocationError();
			}
		}

	}

	@Override
	public void y1(Bundle outState) {
		super.y1(outState);
		// saves the categorias and zona
		outState.putParcelableArrayList("categoriasList", collectSelectedCategorias());
		outState.putInt("selectedZonaPosition", zonaAdapter.getSelectedPosition());
	}

	private void subscribeLocation() {
		// releaseLocation disposes the previous container, so a fresh one is needed on every
		// resume.
		recreateDisposables();
		LocationHelper.INSTANCE.addListener(this);
		k7.c_2 d = LocationHelper.INSTANCE.getLocationSettingsSubject().n(
				this::onLocationEnabled,
				AlertaEditarDialogFragment::onLocationEnableFailed
		);
		disposables.a(d);
	}

	public void setDismissListener(DismissListener dismissListener) {
		this.dismissListener = dismissListener;
	}

	// -------------------
	// Utility method
	// -------------------


	public ArrayList<Categoria> collectAlertCategorias() {

		// Returns only the selected categories, ordered as the adapter returns them. A code that
		// appears twice in the lookup list is added twice.
		ArrayList<Categoria> cats = new ArrayList<>();
		List<JobCategory> selectedCats = this.categoriasAdapter.getSelectedCategories();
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
		invalidateLocation();
		final String errorMessage = p0().getString(R.string.impossivel_obter_localizacao);
		Toast.makeText(T(), errorMessage, Toast.LENGTH_SHORT).show();
	}

	// ---------------------
	// Location provider
	// ---------------------


	private void recreateDisposables() {
		// recreate compositeDisposable if disposed
		if (disposables == null || disposables.g()) {
			DebugLog.logInfo(TAG, "recreateCompositeDisposableIfDisposed() recreated!!");
			disposables = new a_2();
		}
	}

	private static void onLocationEnableFailed(Throwable throwable) {
		DebugLog.logErrorThrowable(TAG, "getPublishSubjectLocationEnabled failed", throwable);
	}


	private void onPermissionResult(Boolean isGranted) {
		if (isGranted) {
			DebugLog.logInfo(TAG, "ActivityResultLauncher() permission granted");
			LocationHelper.INSTANCE.startLocationUpdates2(true);
		} else {
			DebugLog.logInfo(TAG, "ActivityResultLauncher() permission not granted");
			invalidateLocation();
			showLocationError();
		}
	}


	/**
	 * The tick value is ignored. Settings are rechecked only if the helper still has an enable
	 * request pending.
	 */
	private static void checkLocation(Long aLong) {
		DebugLog.logInfo(TAG, "ActivityResultLauncher() called check location");
		if (LocationHelper.INSTANCE.isPendingEnableLocation()) {
			LocationHelper.INSTANCE.checkLocationSettings2();
		}
	}

	private void onLocationEnabled(Boolean isEnabled) {
		if (isEnabled) {
			DebugLog.logInfo(TAG, "getPublishSubjectLocationEnabled location enabled");
			LocationHelper.INSTANCE.startLocationUpdates2(true);
		} else {
			DebugLog.logInfo(TAG, "getPublishSubjectLocationEnabled location not enabled");
			invalidateLocation();
			showLocationError();
		}
	}



	private void onResolutionResult(androidx.activity.result.a_2 result0) {
		if (result0.b() == Activity.RESULT_OK) {
			// disposables may already have been disposed by releaseLocation, so it is rebuilt
			// before the delayed check is added to it.
			recreateDisposables();
			DebugLog.logInfo(TAG, "ActivityResultLauncher() called with: " +
					"compositeDisposable disposed = [" + disposables.g() + "]");
			// checks the location settings again after a short delay
			disposables.a(h_2.r(2L, TimeUnit.SECONDS)
					.i(i7.b_2.c())
					.m(AlertaEditarDialogFragment::checkLocation));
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
		pendingPermission = true;
		androidx.core.app.b_2.r(N(), locationPermissions, 100);
	}

	/**
	 * Shows a {@link com.google.android.material.snackbar.Snackbar} using {@code text}.
	 *
	 * @param text The Snackbar text.
	 */
	protected void showSnackbar(final View view,
								final int text, final int actionString, View.OnClickListener listener) {
		Snackbar.h0(view, x0(text), 0)
				.j0(x0(actionString), listener)
				.p(new Snackbar.b_2() {

					@Override
					public void a(Snackbar transientBottomBar, int event) {
						super.a(transientBottomBar, event);

						// dismissed by timeout or by another snackbar
						if (event == 2 ||
								event == 4) {
							DebugLog.logInfo(TAG, "snackbar onDismissed() called with" + event);
							// Clearing the flag means the resume check is skipped when the
							// snackbar closes without its action being used.
							pendingPermission = false;
						}
					}
				})
				.U();
	}

	/**
	 * Invalidate location
	 */
	private void invalidateLocation() {
		LocationHelper.INSTANCE.invalidate2();
	}

	/**
	 * Listener notified when the dialog is dismissed
	 */
	public interface DismissListener {

		void onDismiss();
	}


}
