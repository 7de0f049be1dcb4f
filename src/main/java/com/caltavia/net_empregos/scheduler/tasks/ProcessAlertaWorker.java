/*
 * Fetches job ads published since the last run from the remote service, matches them against the
 * user's active alerts, stores the matching ads with their per-alert links, and posts one
 * notification per alert with matches. doWork drives the steps in order: retrieveAlertas, then
 * matchResults, then saveResults, then showNotifications, then saving the run's start time.
 * matchResults fills two instance maps that later steps read. saveResults reads
 * matchedRefsByAlerta and showNotifications reads alertaMatchCounts, and doWork clears both
 * afterwards. Every repository and API call blocks through blockingGet, so the whole run happens
 * synchronously on the worker's thread.
 */
package com.caltavia.net_empregos.scheduler.tasks;

import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;

import androidx.collection.LongSparseArray;
import androidx.core.app.NotificationCompat;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.caltavia.net_empregos.AppCore;
import com.caltavia.net_empregos.MainActivity;
import com.caltavia.net_empregos.R;
import com.caltavia.net_empregos.data.backend.model.Alertas;
import com.caltavia.net_empregos.data.backend.model.AlertasList;
import com.caltavia.net_empregos.data.local.model.JobAlertAssoc;
import com.caltavia.net_empregos_common.model.Alerta;
import com.caltavia.net_empregos_common.model.AlertasResultado;

import app.alerts.repo.AlertRepository;

import remote.RemoteApiClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.util2.DebugLog;
import app.util2.ListUtils;
import app.util2.ModelJsonParser;
import app.util2.NetworkUtil;
import app.util2.PreferencesUtil;

public class ProcessAlertaWorker extends Worker {
    /**
     * Keyed by alert id, holding the references of the ads that alert matched. matchResults fills
     * it and saveResults turns each list into association rows.
     */
    private final LongSparseArray<ArrayList<String>> matchedRefsByAlerta = new LongSparseArray<>();
    /**
     * Keyed by the Alerta object itself, so lookups depend on Alerta's equals and hashCode. It
     * only ever gets entries with a count of one or more.
     */
    private final HashMap<Alerta, Integer> alertaMatchCounts = new HashMap<>();
    /**
     * Taken in milliseconds when the worker object is created. It tags every result's momento and
     * is saved at the end as the point the next run fetches from.
     */
    private final long startTimestamp = System.currentTimeMillis();

    public ProcessAlertaWorker(Context context, WorkerParameters params) {
        super(context, params);
    }

    /**
     * Copies each remote item's ad fields into a new AlertasResultado and returns an empty list
     * when the response has no items. No id is set here; ids come from the database insert in
     * saveResults.
     */
    private ArrayList<AlertasResultado> buildResults(Alertas alertas, long startUpdateTimestamp) {
        ArrayList<AlertasResultado> rssAlertas = new ArrayList<>();
        // The millisecond value is stored as text so that buildAssociations can parse it back with
        // Long.parseLong.
        String timestamp = String.valueOf(startUpdateTimestamp);
        List<AlertasList> alertasLists = alertas.getAlertasList();
        if (ListUtils.isListEmpty(alertasLists)) {
            return rssAlertas;
        }

        AlertasResultado alertaResult;
        for (AlertasList alerta : alertasLists) {
            alertaResult = new AlertasResultado();
            alertaResult.setTitulo(alerta.getAnuncioTitulo());
            alertaResult.setUrl(alerta.getAnuncioUrl());
            alertaResult.setEmpresa(alerta.getAnuncioEmpresa());
            alertaResult.setZona(alerta.getAnuncioZona());
            alertaResult.setData_anuncio(alerta.getAnuncioDataAdicionado());
            alertaResult.setCategoria(alerta.getAnuncioCategoria());
            alertaResult.setReferencia(alerta.getAnuncioRef());
            alertaResult.setDescricao(alerta.getAnuncioDescricao());

            // every result is tagged with the start timestamp
            alertaResult.setMomento(timestamp);

            rssAlertas.add(alertaResult);
        }

        return rssAlertas;
    }

    /**
     * Counts how many of zone, categories and keyword the alert sets, giving 0 to 3. isMatch needs
     * at least this many hits. With 0, every ad matches because 0 >= 0.
     */
    private int countParams(Alerta alerta) {
        int paramCount = 0;
        if (!TextUtils.isEmpty(alerta.getZona())) {
            paramCount++;
        }

        if (!TextUtils.isEmpty(alerta.getCategorias())) {
            paramCount++;
        }

        if (!TextUtils.isEmpty(alerta.getChave())) {
            paramCount++;
        }
        return paramCount;
    }

    /**
     * Creates the alertas notification channel on Android API >= 26.
     */
    @TargetApi(Build.VERSION_CODES.O)
    private void createNotificationChannel(Context context) {
        // Notification channels only exist from API 26. The TargetApi annotation does not stop the
        // call on older devices, so this check does.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        // Gets an instance of the NotificationManager service
        NotificationManager mNotifyMgr = getNotificationManager(context);

        // Create the NotificationChannel
        CharSequence name = context.getString(R.string.channel_name);
        String description = context.getString(R.string.channel_description);
        // The id must equal the one given to NotificationCompat.Builder in showAlertaNotification.
        // Creating a channel whose id already exists keeps the user's settings for it, so calling
        // this before every notification is harmless.
        NotificationChannel mChannel = new NotificationChannel("alertas_channel_01",
                name, NotificationManager.IMPORTANCE_HIGH);
        mChannel.setDescription(description);
        mChannel.enableLights(true);
        mChannel.setLightColor(Color.BLUE);
        mChannel.enableVibration(true);
        // Android reads the array as alternating off and on durations in milliseconds, starting
        // with an initial delay.
        mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});

        mNotifyMgr.createNotificationChannel(mChannel);
    }

    /**
     * Links alertaId to each inserted result whose reference the alert matched, using the result's
     * database id and its momento. It needs the rows read back by selectInsertedResults, because
     * only they carry ids. The contains check on the list is linear, so the cost grows with
     * results times references.
     */
    private List<JobAlertAssoc> buildAssociations(List<AlertasResultado> newResults, ArrayList<String> matchedRefs, String alertaId) {
        List<JobAlertAssoc> associations = new ArrayList<>();
        for (AlertasResultado alertasResultado : newResults) {
            String ref = alertasResultado.getReferencia();
            if (matchedRefs.contains(ref)) {
                // intValue keeps only the low 32 bits of the long id.
                int alertResultId = Long.valueOf(alertasResultado.getId()).intValue();
                long timestamp = Long.parseLong(alertasResultado.getMomento());
                // Throws NumberFormatException if the id text is outside int range, ending the
                // worker run.
                int alertId = Integer.parseInt(alertaId);
                associations.add(new JobAlertAssoc(alertId, alertResultId, false, timestamp));
            }
        }
        return associations;
    }

    /**
     * Reads the saved rows back in batches of 990 ids. With 2000 ids, repetition is ceil(2000/990)
     * = 3, giving the ranges [0,990), [990,1980) and [1980,2000). With no ids, the loop never runs
     * and an empty list comes back.
     */
    private List<AlertasResultado> selectInsertedResults(List<Long> alertResultIds) {
        int size = alertResultIds.size();
        int step = 999 - 9; // ids queried per batch

        // Obtain ceiling.
        int repetition = (int) Math.ceil((float) size / step);

        int from = 0;
        int to;

        List<AlertasResultado> newlyBulkInsertedAlertasResultados = new ArrayList<>();
        for (int i = 1; i <= repetition; i++) {
            to = i * step;
            // The last batch is cut at size, so subList never goes past the end of the list.
            if (i == repetition) to = size;
            List<Long> idsList = alertResultIds.subList(from, to);
            List<AlertasResultado> results = AlertRepository.Companion.getInstance()
                    .getAlertResultsByIds(idsList)
                    .blockingGet();
            newlyBulkInsertedAlertasResultados.addAll(results);
            from = to;
        }
        return newlyBulkInsertedAlertasResultados;
    }

    /**
     * The Class-based getSystemService overload exists from API 23. Older devices look the service
     * up by name and cast the result.
     */
    private NotificationManager getNotificationManager(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return context.getSystemService(NotificationManager.class);
        }
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

    }

    /**
     * Returns the last saved run start in seconds as text, defaulting to one week ago. The int
     * product 1000*60*60*24*7 = 604,800,000 fits within int range. A value saved ten days ago is
     * raised to the one-week-ago bound.
     */
    private String getLastUpdateTimestamp() {
        long oneWeekAgo = System.currentTimeMillis() - (1000 * 60 * 60 * 24 * 7);
        long lastUpdateTimestamp = PreferencesUtil.getLongPreference("lastAlertasUpdateTimestamp", oneWeekAgo);
        // The preference is stored in milliseconds, while the remote call takes seconds.
        lastUpdateTimestamp /= 1000;
        if (lastUpdateTimestamp < oneWeekAgo / 1000) {
            // hard cap it to 1 week ago
            return String.valueOf(oneWeekAgo / 1000);
        }
        return String.valueOf(lastUpdateTimestamp);
    }

    /**
     * Inserts the matched ads, reads them back by the returned ids so each row has its id and
     * reference, and then saves association rows alert by alert. The read-back must come after the
     * insert, since the associations need the new ids. An alert none of whose references turn up
     * among the inserted rows is skipped.
     */
    private void saveResults(ArrayList<AlertasResultado> matchedResults, long startUpdateTimestamp) {
        long startTs = System.currentTimeMillis();
        List<Long> insertedAlertResultsIds = AlertRepository.Companion.getInstance()
                .saveAlertResults(matchedResults)
                .blockingGet();
        DebugLog.logInfo("ProcessAlertaWorker", "bulkInsertAlertasResultados() took = [" + (System.currentTimeMillis() - startTs) + "]");

        startTs = System.currentTimeMillis();
        List<AlertasResultado> newlyBulkInsertedAlertasResultados = selectInsertedResults(insertedAlertResultsIds);
        DebugLog.logInfo("ProcessAlertaWorker", "selectNewlyBulkInsertedAlertasResultados() took = [" + (System.currentTimeMillis() - startTs) + "]");

        // LongSparseArray is walked by index, using keyAt to get each alert id.
        int size = matchedRefsByAlerta.size();
        for (int i = 0; i < size; i++) {
            long alertaId = matchedRefsByAlerta.keyAt(i);
            ArrayList<String> matchedRefs = matchedRefsByAlerta.get(alertaId);
            List<JobAlertAssoc> associations = buildAssociations(newlyBulkInsertedAlertasResultados, matchedRefs, String.valueOf(alertaId));
            if (ListUtils.isListEmpty(associations)) continue;

            DebugLog.logError("ProcessAlertaWorker", "Content values size: " + associations.size());

            startTs = System.currentTimeMillis();
            AlertRepository.Companion.getInstance()
                    .saveAlertAssociations(associations)
                    .blockingGet();
            DebugLog.logInfo("ProcessAlertaWorker", "bulkInsertAlertasResultadosCorresp() took = [" + (System.currentTimeMillis() - startTs) + "]");
        }
    }

    /**
     * Checks every active alert against every fetched ad. Each hit records the ad's index, adds
     * the ad's reference to that alert's list, and counts toward that alert's total. Unmatched ads
     * are then removed from the same list, which is returned. An ad that matches several alerts is
     * kept once, but its reference is listed under each of them.
     */
    private ArrayList<AlertasResultado> matchResults(ArrayList<AlertasResultado> rssAlertas, long startUpdateTimestamp) {
        DebugLog.logInfo("ProcessAlertaWorker", "matchResults() called with: rssAlertas = [" + rssAlertas.size() + "], startUpdateTimestamp = [" + startUpdateTimestamp + "]");
        long startTs = System.currentTimeMillis();
        List<Alerta> alertas = AlertRepository.Companion.getInstance()
                .getAlerts(true)
                .blockingGet();
        DebugLog.logInfo("ProcessAlertaWorker", "matchResults() getAlertas took = [" + (System.currentTimeMillis() - startTs) + "]");

        Set<Integer> matches = new HashSet<>();
        for (Alerta alerta : alertas) {
            if(!alerta.isActivo()) continue;

            // A non-numeric id throws here and ends the run before anything is saved.
            long alertaId = Long.parseLong(alerta.getId());
            int paramCount = countParams(alerta);
            DebugLog.logError("ProcessAlertaWorker", "matchResults params count: " + paramCount + " for alerta: " + alerta);
            // The criteria are lowercased once per alert, so isMatch only has to lowercase the
            // ad's fields.
            String alertaCategoria = alerta.categoriaFromJSON().toLowerCase();
            String alertaZona = alerta.zonaFromJSON().toLowerCase();
            String alertaPalavraChave = alerta.getChave().toLowerCase();

            int size = rssAlertas.size();
            int matchCount = 0;
            long matchTs = System.currentTimeMillis();
            for (int i = 0; i < size; i++) {
                AlertasResultado alertaResult = rssAlertas.get(i);
                if (isMatch(alertaResult, paramCount, alertaCategoria, alertaZona, alertaPalavraChave)) {
                    matches.add(i);

                    // Each alert's list is created on its first match and then reused for its
                    // later matches.
                    ArrayList<String> matchedRefs = matchedRefsByAlerta.get(alertaId);
                    if (matchedRefs == null) {
                        matchedRefs = new ArrayList<>();
                    }
                    matchedRefs.add(alertaResult.getReferencia());
                    matchedRefsByAlerta.put(alertaId, matchedRefs);

                    matchCount++;
                }
            }
            DebugLog.logInfo("ProcessAlertaWorker", "matchResults() matchesMap took = [" + (System.currentTimeMillis() - matchTs) + "]");
            // Alerts with no hits get no entry, so showNotifications never sees a zero count from
            // this loop.
            if (matchCount > 0) {
                alertaMatchCounts.put(alerta, matchCount);
            }
        }

        // iterate backwards to remove not matched
        long removeTs = System.currentTimeMillis();
        // Going from the end means each removal only shifts items that have already been checked.
        // Going forward, removing index 1 of 3 items would move the old index 2 down to 1, and
        // that item would then be tested against the wrong index.
        for (int i = rssAlertas.size() - 1; i >= 0; i--) {
            if (!matches.contains(i)) {
                rssAlertas.remove(i);
            }
        }
        DebugLog.logInfo("ProcessAlertaWorker", "matchResults() removeNotMatched took = [" + (System.currentTimeMillis() - removeTs) + "]");
        DebugLog.logInfo("ProcessAlertaWorker", "matchResults() took = [" + (System.currentTimeMillis() - startTs) + "]");
        matches.clear();
        return rssAlertas;
    }

    /**
     * Counts hits on category, zone and keyword, then compares the total with paramCount. The ad's
     * fields are trimmed and lowercased before comparing, except when empty.
     */
    private boolean isMatch(AlertasResultado alertaResult, int paramCount, String alertaCategoria, String alertaZona, String alertaPalavraChave) {
        int matchCount = 0;
        // check category
        String anuncioCategoria = alertaResult.getCategoria();
        if(!TextUtils.isEmpty(anuncioCategoria)) {
            anuncioCategoria = anuncioCategoria.trim().toLowerCase();
        }
        // Category hits when the alerta's category text contains the ad's category, or when the
        // alerta holds the all-categories value. An ad without a category has no category hit.
        if((!TextUtils.isEmpty(anuncioCategoria) && alertaCategoria.contains(anuncioCategoria))
                || alertaCategoria.contains("Todas as Categorias".toLowerCase())) {
            matchCount++;
        }

        String anuncioZona = alertaResult.getZona();
        if(!TextUtils.isEmpty(anuncioZona)) {
            anuncioZona = anuncioZona.trim().toLowerCase();
        }
        // Zone is checked the other way round: the ad's zone must contain the alerta's zone. An
        // alerta without a zone has no zone hit.
        if((anuncioZona != null && !alertaZona.isEmpty() && anuncioZona.contains(alertaZona))
                || alertaZona.contains("Todas as Zonas".toLowerCase())) {
            matchCount++;
        }

        // The keyword check runs only when the alert has a keyword. It hits when either the title
        // or the keyword contains the other: the keyword "java" hits the title "Programador Java",
        // lowercased.
        if(!TextUtils.isEmpty(alertaPalavraChave)) {
            String anuncioTitulo = alertaResult.getTitulo();
            if(!TextUtils.isEmpty(anuncioTitulo)) {
                anuncioTitulo = anuncioTitulo.trim().toLowerCase();
            }
            if ((!TextUtils.isEmpty(alertaPalavraChave)
                    && !TextUtils.isEmpty(anuncioTitulo))
                    && (alertaPalavraChave.contains(anuncioTitulo)
                    || anuncioTitulo.contains(alertaPalavraChave))) {
                matchCount++;
            }
        }
        // Only the number of hits is compared, not which checks produced them. A hit on a check
        // the alert did not set counts just as much as one it did.
        return matchCount >= paramCount;
    }

    /**
     * Asks the remote service for ads since the last saved time and converts them into results
     * tagged with startUpdateTimestamp. Any error from the blocking call is thrown out of this
     * method.
     */
    private ArrayList<AlertasResultado> retrieveAlertas(long startUpdateTimestamp) {
        DebugLog.logInfo("ProcessAlertaWorker", "retrieveAlertas() called with: startUpdateTimestamp = [" + startUpdateTimestamp + "]");
        long startTs = System.currentTimeMillis();
        String lastUpdateTimestamp = getLastUpdateTimestamp();
        Alertas alertasResponse = RemoteApiClient.service.getAlertas(lastUpdateTimestamp).blockingGet();
        ArrayList<AlertasResultado> response = buildResults(alertasResponse, startUpdateTimestamp);
        DebugLog.logInfo("ProcessAlertaWorker", "retrieveAlertas() took = [" + (System.currentTimeMillis() - startTs) + "] size = [" + response.size() + "]");
        return response;
    }

    /**
     * Opens MainActivity with the alert id as an extra. The alert id also serves as the
     * PendingIntent request code and as the notification id. A later run therefore replaces that
     * alert's earlier notification instead of adding another.
     */
    private void showAlertaNotification(int counter, Alerta alerta) {
        Context context = AppCore.getAppContext();

        createNotificationChannel(context);

        Intent resultIntent = new Intent(context, MainActivity.class);
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        int alertaId = Integer.parseInt(alerta.getId());
        resultIntent.putExtra("alertaId", alertaId);

        PendingIntent resultPendingIntent;
        // FLAG_IMMUTABLE exists from API 23, and Android 12 and later require a mutability flag on
        // every PendingIntent.
        int flags = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags = PendingIntent.FLAG_IMMUTABLE;
        }
        // PendingIntent matching ignores extras. A distinct request code per alert keeps each
        // alert's alertaId extra from being served by another alert's existing PendingIntent.
        resultPendingIntent = PendingIntent.getActivity(context, alertaId, resultIntent, flags);

        StringBuilder quickSummaryBuilder = new StringBuilder();
        // The summary reads "zone - categories" and leaves out whichever part the alert does not
        // set.
        if (!ListUtils.isStringEmpty(alerta.getZona())) {
            quickSummaryBuilder.append(ModelJsonParser.getZonaName(alerta.getZona()))
                    .append(" - ");
        }
        if (!ListUtils.isStringEmpty(alerta.getCategorias())) {
            quickSummaryBuilder.append(alerta.getCategoriasDescription());
        }
        String quickSummary = quickSummaryBuilder.toString();
        Resources resources = context.getResources();
        // The counted plural string is used as content info, and the keyword-dependent string
        // becomes the title.
        String contentTitle = resources.getQuantityString(R.plurals.notificacao_novo_alerta_counter, counter, counter);
        String chave = alerta.getChave();

        String contentText;
        if(TextUtils.isEmpty(chave)) {
            contentText = resources.getQuantityString(R.plurals.notificacao_novo_alerta, counter);
        } else {
            contentText = resources.getQuantityString(R.plurals.notificacao_novo_alerta_chave,
                    counter, chave);
        }

        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(context, "alertas_channel_01")
                        .setSmallIcon(R.drawable.ic_launcher)
                        .setContentTitle(contentText)
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(quickSummary))
                        .setContentText(quickSummary)
                        .setContentInfo(contentTitle)
                        .setNumber(counter)
                        .setAutoCancel(true)
                        .setChannelId("alertas_channel_01")
                        .addAction(R.drawable.ic_icon_notification_show_alertas,
                                context.getString(R.string.notificacao_ver_alertas),
                                resultPendingIntent);

        builder.setContentIntent(resultPendingIntent);

        // Get an instance of the NotificationManager service
        NotificationManager notificationManager = getNotificationManager(context);
        // Post to notification bar
        notificationManager.notify(alertaId, builder.build());
    }

    /**
     * The empty-map check only logs. The loop does nothing on an empty map and posts only entries
     * with a positive count.
     */
    private void showNotifications(HashMap<Alerta, Integer> alertaMatchCounts) {
        if (ListUtils.isMapEmpty(alertaMatchCounts)) {
            DebugLog.logInfo("ProcessAlertaWorker", "showNotification() nothing to show");
        }

        for (Map.Entry<Alerta, Integer> entry : alertaMatchCounts.entrySet()) {
            if (entry.getValue() > 0) {
                showAlertaNotification(entry.getValue(), entry.getKey());
            }
        }
    }

    /**
     * Stored in milliseconds; getLastUpdateTimestamp divides it by 1000 when reading it back.
     */
    private void saveLastUpdateTimestamp(long startTimestamp) {
        PreferencesUtil.putLongPreference("lastAlertasUpdateTimestamp", startTimestamp);
    }

    /**
     * Returns failure without a data connection. With no active alerts or no remote results, it
     * returns success without saving the timestamp, so the next run fetches from the same point,
     * bounded at one week. The timestamp is saved only after saving and notifying finish, so an
     * exception thrown earlier leaves it unchanged.
     */
    @Override
    public ListenableWorker.Result doWork() {
        DebugLog.logError("ProcessAlertaWorker", "doWork() called");
        if (!NetworkUtil.isDataConnectionEnabled()) {
            DebugLog.logInfo("ProcessAlertaWorker", "There no network connection, aborting...");
            return Result.failure();
        }

        boolean hasActiveAlertas = AlertRepository.Companion.getInstance().hasActiveAlerts();
        if (!hasActiveAlertas) {
            DebugLog.logInfo("ProcessAlertaWorker", "no active alertas, aborting...");
            return Result.success();
        }

        ArrayList<AlertasResultado> rssAlertas = retrieveAlertas(startTimestamp);
        if (ListUtils.isListEmpty(rssAlertas)) {
            DebugLog.logInfo("ProcessAlertaWorker", "no results from remote, aborting...");
            return Result.success();
        }

        ArrayList<AlertasResultado> matchedResults = matchResults(rssAlertas, startTimestamp);

        final long startTs = System.currentTimeMillis();
        saveResults(matchedResults, startTimestamp);
        // The match list and refs map are cleared once saved, since the instance fields would
        // otherwise keep them for the worker's lifetime.
        matchedResults.clear();
        matchedRefsByAlerta.clear();
        DebugLog.logInfo("ProcessAlertaWorker", "handleDatabaseOperations() took = [" + (System.currentTimeMillis() - startTs) + "]");

        // alertaMatchCounts is only read after saveResults, so notifications come only after the
        // matches have been written to the database.
        if (!ListUtils.isMapEmpty(alertaMatchCounts)) {
            // show notifications
            showNotifications(alertaMatchCounts);
            alertaMatchCounts.clear();
        } else {
            DebugLog.logError("ProcessAlertaWorker", "no matches");
        }

        DebugLog.logInfo("ProcessAlertaWorker", "total work took = [" + (System.currentTimeMillis() - startTimestamp) + "]");

        saveLastUpdateTimestamp(startTimestamp);
        return Result.success();
    }

}
