/*
 * Shows the general settings screen loaded from R.xml.pref_general and keeps each bound
 * preference's summary in step with its value, with special formatting for the limit, sync and
 * password keys. bindPreference attaches one shared change listener and writes the first summary
 * from SharedPreferences, and onPreferenceChanged redraws it as the user edits. Clicking either
 * delete key opens a yes/no dialog whose yes button starts a repository deletion on the IO
 * scheduler. The Disposable for that deletion is kept in subscriptions, which onPause disposes and
 * onResume replaces. The host found in onAttach receives the toolbar title.
 */
package app.settings;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;

import app.alerts.repo.AlertRepository;
import app.util2.DebugLog;
import app.util2.ListUtils;

import com.caltavia.net_empregos.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class SettingsFragment extends PreferenceFragmentCompat {

    /**
     * Set only when the attaching context implements SettingsHost; onViewCreated calls it without
     * a null check, so the context is expected to implement it.
     */
    private SettingsHost host;

    /**
     * One listener instance serves every bound preference; the preference passed in tells
     * onPreferenceChanged which key changed.
     */
    private final Preference.OnPreferenceChangeListener preferenceChangeListener = (pref, newValue) -> onPreferenceChanged(pref, newValue);

    /**
     * Not final because onResume swaps in a new instance: a disposed CompositeDisposable disposes
     * anything added to it at once, so deletions started after a pause would otherwise be
     * cancelled immediately.
     */
    private CompositeDisposable subscriptions = new CompositeDisposable();


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof SettingsHost) {
            host = (SettingsHost) context;
        }
    }

    @Override
    public void onDetach() {
        // Cleared so the fragment keeps no reference to a detached context.
        this.host = null;
        super.onDetach();
    }

    @Override
    public void onPause() {
        // eliminar as subscrições
        subscriptions.dispose();
        // dispose() runs on the container before super, so deletions added through add() are handled
        // while the fragment still exists.
        super.onPause();
    }


    @Override
    public void onResume() {
        // On the first resume the container is not yet disposed, so the one created with the
        // fragment is kept.
        super.onResume();

        // A fresh CompositeDisposable replaces the old one only when isDisposed() returns true.
        // Deletions started afterwards add to the new instance.
        if( subscriptions != null && subscriptions.isDisposed() ) {
            subscriptions = new CompositeDisposable();
        }
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // The keys used in onViewCreated and onPreferenceTreeClick come from this XML; a key
        // missing there makes findPreference return null.
        addPreferencesFromResource(R.xml.pref_general);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        host.setToolbarTitle(getResources().getString(R.string.nav_group_definicoes));

        // preferências com campos editáveis
        bindPreference(findPreference("prefUsername"));
        // All these keys share the one change listener; prefEliminaRecentes and
        // prefEliminaFavoritos are not bound here because they act on click in
        // onPreferenceTreeClick.
        bindPreference(findPreference("prefPassword"));
        bindPreference(findPreference("prefNumRecentes"));
        bindPreference(findPreference("prefEliminaRecentesLimit"));
        bindPreference(findPreference("prefEliminaFavoritosLimit"));
        bindPreference(findPreference("prefEliminaAlertasLimit"));
        bindPreference(findPreference("prefAlertasSync"));
    }

    /**
     * Registers the change listener on the pref and shows its stored value as summary
     *
     * @param preference the preference
     */
    private void bindPreference(Preference preference) {

        if (preference == null) {
            return;
        }

        preference.setOnPreferenceChangeListener(preferenceChangeListener);

        // Show the preference's current stored value as summary.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(preference.getContext());

        // getString throws ClassCastException if the key holds a non-string value, so each bound
        // preference must store strings; an absent key yields "", which for prefAlertasSync shows
        // the hours text with an empty number.
        String currentValue = prefs.getString(preference.getKey(), "");

        // updateState is false since this shows what is already stored.
        updatePreferenceSummary(preference, currentValue, false);
    }

    /**
     * @param preference  the Preference object
     * @param value       the new value
     * @param updateState true if the new value differs from the stored one
     */
    private void updatePreferenceSummary(Preference preference, Object value, boolean updateState) {

        // Trimmed before the key switch, so a stored " 7 " still matches the "7" cases in the
        // formatters.
        String displayValue = value.toString().trim();

        // Keys with no case here, such as prefUsername, show the trimmed raw value.
        switch (preference.getKey()) {
            case "prefNumRecentes":
                displayValue = getString(R.string.setting_ultimas_pesquisas, displayValue);
                break;
            case "prefAlertasSync":
                displayValue = formatSyncSummary(displayValue);
                break;
            case "prefEliminaRecentesLimit":
            case "prefEliminaFavoritosLimit":
                displayValue = formatHistoryLimit(displayValue);
                break;
            case "prefEliminaAlertasLimit":
                displayValue = formatAlertsLimit(displayValue);
                break;
            case "prefPassword":
                // The text is passed through ListUtils.maskPassword rather than being shown as
                // typed.
                displayValue = ListUtils.maskPassword(displayValue);
                break;
        }

        // definir o resumo (summary)
        preference.setSummary(displayValue);
    }

    /**
     * Maps the stored code to a label, reading it as days: "7" gives one week, "15" two weeks,
     * "30" one month; an unlisted code such as "10" is shown unchanged.
     */
    private String formatAlertsLimit(String value) {
        switch (value) {
            case "0":
                return getString(R.string.setting_nunca);
            case "1":
                return getString(R.string.setting_time_limit_daily);
            case "2":
                // The quantity picks the plural form and the same number fills the placeholder,
                // e.g. 2 gives the plural form for two days.
                return getResources().getQuantityString(R.plurals.setting_time_limit_days, 2, 2);
            case "3":
                return getResources().getQuantityString(R.plurals.setting_time_limit_days, 3, 3);
            case "5":
                return getResources().getQuantityString(R.plurals.setting_time_limit_days, 5,5);
            case "7":
                return getResources().getQuantityString(R.plurals.setting_time_limit_weeks, 1,1);
            case "15":
                return getResources().getQuantityString(R.plurals.setting_time_limit_weeks, 2,2);
            case "30":
                return getResources().getQuantityString(R.plurals.setting_time_limit_months, 1,1);
        }

        // returns unmapped value
        return value;
    }

    /**
     * Used for both the recents and favorites limits; its codes differ from formatAlertsLimit, so
     * "1" or "5" fall through as raw text while "60" and "90" map to two and three months.
     */
    private String formatHistoryLimit(String value) {
        switch (value) {
            case "0":
                return getString(R.string.setting_nunca);
            case "3":
                return getResources().getQuantityString(R.plurals.setting_time_limit_days, 3,3);
            case "7":
                return getResources().getQuantityString(R.plurals.setting_time_limit_weeks, 1,1);
            case "15":
                return getResources().getQuantityString(R.plurals.setting_time_limit_weeks, 2,2);
            case "30":
                return getResources().getQuantityString(R.plurals.setting_time_limit_months, 1,1);
            case "60":
                return getResources().getQuantityString(R.plurals.setting_time_limit_months, 2,2);
            case "90":
                return getResources().getQuantityString(R.plurals.setting_time_limit_months, 3,3);
        }

        return value;
    }


    private String formatSyncSummary(String value) {
        // Only "0" means never; any other value, including "", is inserted into the setting_horas
        // string, e.g. "6" fills it with 6.
        return "0".equals(value) ? getString(R.string.setting_nunca) :
                getString(R.string.setting_horas, value.toString());
    }

    private void deleteAllBookmarks() {
        // The work runs on the IO scheduler and both callbacks come back on the main thread; the
        // emitted Boolean arrives as rowsDeleted, not as a row count.
        Disposable subscription = AlertRepository.Companion.getInstance().deleteAllBookmarks()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(rowsDeleted -> onBookmarksDeleted(rowsDeleted), err -> onBookmarksDeleteFailed(err));
        // Adding it to subscriptions lets onPause act on a deletion still running when the fragment
        // goes away.
        subscriptions.add(subscription);
    }

    private void onBookmarksDeleted(final Boolean rowsDeleted) {
        DebugLog.logDebugMessage("deleteAllBookmarks rows deleted!");
    }

    private void onBookmarksDeleteFailed(final Throwable err) {
        DebugLog.logErrorThrowable("SettingsFragment", "deleteAllBookmarks failed!", err);
    }

    /**
     * Mirrors deleteAllBookmarks for recent job searches, with the same schedulers and the same
     * tracking in subscriptions.
     */
    private void deleteAllRecentJobSearches() {
        Disposable subscription = AlertRepository.Companion.getInstance().deleteAllRecentJobSearches()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(rowsDeleted -> onRecentSearchesDeleted(rowsDeleted), err -> onRecentSearchesDeleteFailed(err));
        subscriptions.add(subscription);
    }

    private void onRecentSearchesDeleted(final Boolean rowsDeleted) {
        DebugLog.logDebugMessage("deleteAllRecentJobSearches rows deleted!");
    }

    private void onRecentSearchesDeleteFailed(final Throwable err) {
        DebugLog.logErrorThrowable("SettingsFragment", "deleteAllRecentJobSearches failed!", err);
    }

    /**
     * Compares the stored string with String.valueOf(newValue) to get updateState, then redraws
     * the summary; returning true lets the framework save the value, so the summary changes before
     * the save.
     */
    private boolean onPreferenceChanged(Preference preference, Object newValue) {
        // check se é igual à valor
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(preference.getContext());
        String currentValue = String.valueOf(prefs.getString(preference.getKey(), ""));

        updatePreferenceSummary(preference, newValue, !currentValue.equals(String.valueOf(newValue)));
        // true if input is valid, false if invalid
        return true;
    }

    @Override
    public boolean onPreferenceTreeClick(Preference preference) {

        // Only the two delete keys open a dialog; every key, handled or not, then goes to super,
        // whose result is returned.
        switch (preference.getKey()) {
            case "prefEliminaRecentes":
                // AlertDialog buttons dismiss the dialog on click, so the yes handler needs no
                // dismiss call of its own.
                AlertDialog.Builder alertRecentsBuilder = new AlertDialog.Builder(preference.getContext());
                alertRecentsBuilder
                        .setMessage(R.string.settings_confirma_delete_recentes)
                        .setPositiveButton(R.string.sim, (DialogInterface dialog, int i) -> {
                            onConfirmDeleteRecents(dialog, i);
                        })
                        .setNegativeButton(R.string.nao, (DialogInterface dialog, int i) -> {
                            dismissRecentsDialog(dialog, i);
                        });
                alertRecentsBuilder.create();
                alertRecentsBuilder.show();
                break;

            case "prefEliminaFavoritos":
                AlertDialog.Builder alertFavoritosBuilder = new AlertDialog.Builder(preference.getContext());
                alertFavoritosBuilder
                        .setMessage(R.string.settings_confirma_delete_favoritos)
                        .setPositiveButton(R.string.sim, (DialogInterface dialog, int i) -> {
                            onConfirmDeleteFavorites(dialog, i);
                        })
                        .setNegativeButton(R.string.nao, (DialogInterface dialog, int i) -> {
                            dismissFavoritesDialog(dialog, i);
                        });

                alertFavoritosBuilder.create();
                alertFavoritosBuilder.show();
                break;
        }
        return super.onPreferenceTreeClick(preference);
    }

    // confirmou que serão eliminadas as pesquisas recentes
    private void onConfirmDeleteRecents(DialogInterface dialog, int which) {
        // The deletion outlives the dialog; its Disposable goes into subscriptions, so a pause
        // before it finishes disposes it.
        deleteAllRecentJobSearches();
    }

    // rejeitou eliminar as pesquisas recentes - merely dismiss the dialog
    private static void dismissRecentsDialog(DialogInterface dialog, int which) {
        // Static because it touches no fragment state.
        dialog.dismiss();
    }

    // confirmou que serão eliminados os favoritos
    private void onConfirmDeleteFavorites(DialogInterface dialog, int which) {
        // Same flow as onConfirmDeleteRecents, for bookmarks.
        deleteAllBookmarks();
    }

    // rejeitou que sejam eliminados os favoritos - merely dismiss the dialog
    private static void dismissFavoritesDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
