/*
 * Fetches new listing results from a remote backend, keeps those that match the active alertas in
 * the local database, stores them with links to each matching alerta, and posts one notification
 * per matched alerta. doWork runs the steps in order: retrieveAlertas, then matchResults, then
 * storeResults, then showNotifications. retrieveAlertas sends the last update time, parses the
 * JSON with Gson and stamps every row with startTime. matchResults fills the shared
 * alertaReferencias and alertasMatched collections and trims the fetched list in place.
 * storeResults reads alertaReferencias back, and doWork clears both collections once it has used
 * them.
 */
package com.caltavia.net_empregos.tasks;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import androidx.core.app.NotificationCompat;

import com.google.gson.Gson;
import com.caltavia.net_empregos.AppCore;
import com.caltavia.net_empregos.MainActivity;
import com.caltavia.net_empregos.R;
import com.caltavia.net_empregos.util.AlertaTextUtils;
import com.caltavia.net_empregos.util.ErrorLogger;
import com.caltavia.net_empregos.util.ListUtils;
import com.caltavia.net_empregos.util.NetworkUtils;
import com.caltavia.net_empregos.util.PreferencesUtils;
import com.caltavia.net_empregos_common.model.Alerta;
import com.caltavia.net_empregos_common.model.AlertasResultado;

import database.DatabaseHelper;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import events.AlertasChangeNotifier;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import remote.AlertaItem;
import remote.AlertasResponse;

import androidx.collection.LongSparseArray;

/**
 * Each instance handles one run. startTime is fixed at construction, so every row fetched in a run
 * carries the same timestamp.
 */
public class ProcessAlertaWorker extends Worker {
    private static final String TAG = "ProcessAlertaWorker";
    /**
     * The same id is used to create the channel and to build every notification, so both places
     * must keep it identical.
     */
    private static final String CHANNEL_ID = "alertas_channel_01";

    /**
     * Filled by matchResults with the referencias each alerta matched, keyed by alerta id.
     * storeResults consumes it, and doWork clears it afterwards.
     */
    private final LongSparseArray<ArrayList<String>> alertaReferencias = new LongSparseArray<>();
    /**
     * Holds how many fetched rows each alerta matched. matchResults only adds alertas with a count
     * above zero.
     */
    private final HashMap<Alerta, Integer> alertasMatched = new HashMap<>();
    private final DatabaseHelper database = new DatabaseHelper();
    /**
     * Serves three purposes: it is the momento stamp on fetched rows, the key for reselecting the
     * inserted rows, and the value saved as lastAlertasUpdateTimestamp.
     */
    private final long startTime = System.currentTimeMillis();

    public ProcessAlertaWorker(
            @NonNull Context context,
            @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    /**
     * Converts the response into rows stamped with startUpdateTimestamp. A response without
     * items gives an empty list.
     */
    private ArrayList<AlertasResultado> toResultados(AlertasResponse alertasDTO, long startUpdateTimestamp) {
        ArrayList<AlertasResultado> list = new ArrayList<>();
        // The stamp is stored as text in momento. storeResults later passes the same startTime to
        // selectNewlyBulkInsertedAlertasResultados.
        String updateTimestamp = String.valueOf(startUpdateTimestamp);
        List<AlertaItem> alertasList = alertasDTO.getResultados();
        if (ListUtils.isEmptyList(alertasList)) {
            return list;
        }
        AlertasResultado alertasResultado;
        for (AlertaItem alertaObj : alertasList) {
            alertasResultado = new AlertasResultado();
            alertasResultado.setTitulo(alertaObj.getTitulo());
            alertasResultado.setUrl(alertaObj.getUrl());
            alertasResultado.setEmpresa(alertaObj.getEmpresa());
            alertasResultado.setZona(alertaObj.getZona());
            alertasResultado.setData_anuncio(alertaObj.getDataAnuncio());
            alertasResultado.setCategoria(alertaObj.getCategoria());
            alertasResultado.setReferencia(alertaObj.getReferencia());
            alertasResultado.setDescricao(alertaObj.getDescricao());
            alertasResultado.setMomento(updateTimestamp);

            list.add(alertasResultado);
        }

        return list;
    }

    /**
     * Counts how many of zona, categorias and chave are non-empty, giving 0 to 3, where null and
     * "" both count as empty. matchesAlerta requires at least that many hits, so an alerta with
     * only zona and chave set needs two hits, and one with none set matches every row.
     */
    private int countFilledParams(Alerta alerta) {
        int paramsCount = 0;

        if (!TextUtils.isEmpty(alerta.getZona())) {
            ++paramsCount;
        }

        if (!TextUtils.isEmpty(alerta.getCategorias())) {
            ++paramsCount;
        }

        if (!TextUtils.isEmpty(alerta.getChave())) {
            ++paramsCount;
        }
        return paramsCount;
    }

    @TargetApi(Build.VERSION_CODES.O)
    private void createNotificationChannel(Context context) {
        // @TargetApi only silences lint, so this runtime check is still what keeps the
        // NotificationChannel calls off older devices.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            // notification channels only exist on API 26+
            return;
        }

        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        CharSequence channelName = context.getString(R.string.channel_name);
        String channelDescription = context.getString(R.string.channel_description);
        int importance = NotificationManager.IMPORTANCE_HIGH;
        NotificationChannel channel = new NotificationChannel(CHANNEL_ID, channelName, importance);
        channel.setDescription(channelDescription);
        channel.enableLights(true);
        channel.setLightColor(Color.BLUE);
        channel.enableVibration(true);
        // Android reads this as alternating off and on durations in milliseconds, beginning with a
        // delay.
        long pattern[] = {100, 200, 300, 400, 500, 400, 300, 200, 400};
        channel.setVibrationPattern(pattern);

        // Add the channel
        notificationManager.createNotificationChannel(channel);
    }

    /**
     * Builds one link row for each inserted result whose referencia is in this alerta's list. For
     * example, rows with referencias A, B and C and a list of [B, C] give two rows. When nothing
     * matches it returns an empty array, which storeResults skips.
     */
    private ContentValues[] buildMatchValues(ArrayList<AlertasResultado> alertasResultados, ArrayList<String> referencias, String matchId) {
        ArrayList<ContentValues> list = new ArrayList<>();
        for (AlertasResultado alertasResultado : alertasResultados) {
            if (referencias.contains(alertasResultado.getReferencia())) {
                list.add(toContentValues(matchId, alertasResultado));
            }
        }
        return list.toArray(new ContentValues[0]);
    }

    /**
     * Returns the stored time in seconds, clamped so the window never reaches back more than one
     * week. A value stored ten days ago gives now minus seven days, and with no stored value the
     * default is that same week bound.
     */
    private String getLastUpdateTimestamp() {
        long now = System.currentTimeMillis();
        // look back at most one week
        long startTimestamp = now - 604800000L;
        long lastTimestamp = PreferencesUtils.getLong("lastAlertasUpdateTimestamp", startTimestamp);
        // The preference holds milliseconds from saveLastUpdateTimestamp, and integer division
        // truncates it to whole seconds.
        lastTimestamp = lastTimestamp / 1000;
        return lastTimestamp < startTimestamp / 1000 ? String.valueOf(startTimestamp / 1000) : String.valueOf(lastTimestamp);
    }

    /**
     * Must run after matchResults has filled alertaReferencias and before doWork clears it. The
     * matched rows are inserted first, then read back, because toResultados sets no id and the
     * link rows need the database ids.
     */
    private void storeResults(ArrayList<AlertasResultado> matchedResultados, long updateTimestamp) {
        long start = System.currentTimeMillis();
        database.bulkInsertAlertasResultados(matchedResultados);
        ErrorLogger.debug(TAG, "bulkInsertAlertasResultados() took = [" + (System.currentTimeMillis() - start) + "]");

        start = System.currentTimeMillis();
        // Rows are reselected by this run's timestamp, so the returned objects carry the ids that
        // toContentValues reads.
        ArrayList<AlertasResultado> insertedAlertasResultado = database.selectNewlyBulkInsertedAlertasResultados(updateTimestamp);
        ErrorLogger.debug(TAG, "selectNewlyBulkInsertedAlertasResultados() took = [" + (System.currentTimeMillis() - start) + "]");

        ArrayList<String> referencias;
        ContentValues[] contentValues;

        int size = alertaReferencias.size();
        for (int i = 0; i < size; ++i) {
            // The key is kept as text for the alerta_id column and parsed back to a long for the
            // lookup, matching the alertaId used in matchResults.
            String key = String.valueOf(alertaReferencias.keyAt(i));
            referencias = alertaReferencias.get(Long.valueOf(key));
            contentValues = buildMatchValues(insertedAlertasResultado, referencias, key);
            if (ListUtils.isEmptyArray(contentValues)) {
                continue;
            }
            ErrorLogger.info(TAG, "Content values size: " + contentValues.length);
            start = System.currentTimeMillis();
            database.bulkInsertAlertasResultadosCorresp(contentValues);
            ErrorLogger.debug(TAG, "bulkInsertAlertasResultadosCorresp() took = [" + (System.currentTimeMillis() - start) + "]");
        }
    }

    /**
     * For each active alerta, tests every fetched row. A hit adds the row index to matches,
     * appends its referencia under the alerta id in alertaReferencias, and counts toward
     * alertasMatched. For example, with five rows, alerta 1 hitting rows 0 and 3 and alerta 2
     * hitting row 3, matches is {0, 3}. The list shrinks to those two rows, and the counts are 2
     * and 1. The same list instance is returned.
     */
    private ArrayList<AlertasResultado> matchResults(ArrayList<AlertasResultado> rssAlertas, long startUpdateTimestamp) {
        ErrorLogger.debug(TAG, "matchResults() called with: rssAlertas = [" + rssAlertas.size() + "], startUpdateTimestamp = [" + startUpdateTimestamp + "]");
        Set<Integer> matches = new HashSet<>();
        long start = System.currentTimeMillis();
        long matchResultsStart = start;
        ArrayList<Alerta> alertas = database.getAlertas(false);
        ErrorLogger.debug(TAG, "matchResults() getAlertas took = [" + (System.currentTimeMillis() - start) + "]");
        int matchesCount, paramsCount, alertasResultadosCount;
        AlertasResultado alertasResultado;
        String alertaCategoria, alertaZona, searchTerms;
        ArrayList<String> referencias;
        for (Alerta alerta : alertas) {
            // if alerta is not active we don't care
            if (!alerta.isActivo()) {
                continue;
            }
            // The id is parsed as a long here but as an int in showAlertNotification, so the key
            // in alertaReferencias and the notification id come from the same text.
            long alertaId = Long.parseLong(alerta.getId());
            matchesCount = 0;
            paramsCount = countFilledParams(alerta);
            ErrorLogger.info(TAG, "matchResults params count: " + paramsCount + " for alerta: " + alerta.toString());
            // The alerta side is lowercased once per alerta, and matchesAlerta lowercases the
            // result side, which makes every comparison case-insensitive.
            alertaCategoria = alerta.categoriaFromJSON().toLowerCase();
            alertaZona = alerta.zonaFromJSON().toLowerCase();
            searchTerms = alerta.getChave().toLowerCase();

            alertasResultadosCount = rssAlertas.size();
            start = System.currentTimeMillis();
            for (int i = 0; i < alertasResultadosCount; ++i) {
                alertasResultado = rssAlertas.get(i);
                if (matchesAlerta(alertasResultado, paramsCount, alertaCategoria, alertaZona, searchTerms)) {
                    // prepare the result for be marked as "matched"
                    matches.add(i);
                    // increment the matches count
                    matchesCount += 1;
                    // add to the alertasResults a reference to the given alerta result
                    referencias = alertaReferencias.get(alertaId);
                    // Only the first hit creates a list. The put below stores it, and later hits
                    // append to that same instance.
                    if (referencias == null) {
                        referencias = new ArrayList<>();
                    }
                    referencias.add(alertasResultado.getReferencia());
                    alertaReferencias.put(alertaId, referencias);
                }
            }
            ErrorLogger.debug(TAG, "matchResults() matchesMap took = [" + (System.currentTimeMillis() - start) + "]");
            // where there matches?
            if (matchesCount > 0) {
                // add them to the list with all matched alertas
                alertasMatched.put(alerta, matchesCount);
            }
        }

        // we got all matches
        // remove all not matched
        // start at the bottom of the list
        // if an [i]tem is not in the matches set, remove it from alertas results
        start = System.currentTimeMillis();
        // Removing by index from the end keeps the lower indexes recorded in matches pointing at
        // the same rows.
        for (int i = rssAlertas.size() - 1; i >= 0; --i) {
            if (!matches.contains(i)) {
                rssAlertas.remove(i);
            }
        }
        ErrorLogger.debug(TAG, "matchResults() removeNotMatched took = [" + (System.currentTimeMillis() - start) + "]");

        ErrorLogger.debug(TAG, "matchResults() took = [" + (System.currentTimeMillis() - matchResultsStart) + "]");
        matches.clear();
        return rssAlertas;
    }

    /**
     * Scores up to three hits and compares only the count against paramsCount, not which checks
     * hit. For example, with paramsCount 2, alerta zona "lisboa" and chave "java", a row with zona
     * "Lisboa Centro" and title "Java Developer" hits on zona and on title, so it matches.
     */
    private boolean matchesAlerta(AlertasResultado alertasResultado, int paramsCount, String alertaCategoria, String alertaZona, String searchTerms) {
        boolean match = false;
        int matchesCount = 0;

        String categoria = alertasResultado.getCategoria().trim().toLowerCase();
        // The alerta's categoria text must contain the row's categoria, so an alerta listing
        // several categorias accepts any one of them. The zona check below runs the other way
        // round.
        if ((!categoria.isEmpty() && alertaCategoria.contains(categoria)) || alertaCategoria.contains("Todas as Categorias".toLowerCase())) {
            matchesCount += 1;
        }

        String zona = alertasResultado.getZona().trim().toLowerCase();
        // An empty alertaZona has no zona hit, and neither has an empty result categoria on the
        // categoria check.
        if ((!alertaZona.isEmpty() && zona.contains(alertaZona)) || alertaZona.contains("Todas as Zonas".toLowerCase())) {
            matchesCount += 1;
        }

        String title = alertasResultado.getTitulo().trim().toLowerCase();
        // Containment is tested both ways, so the search "developer" hits the title "java
        // developer", and the search "senior java developer" hits the title "java developer".
        if (!TextUtils.isEmpty(searchTerms) && !TextUtils.isEmpty(title) &&
                (searchTerms.contains(title) || title.contains(searchTerms))) {
            matchesCount += 1;
        }

        if (matchesCount >= paramsCount) {
            match = true;
        }

        return match;
    }

    /**
     * Builds a link row with the alerta id as text, the database id of the result, an unseen flag
     * of 0 and the result's momento as timestamp.
     */
    private ContentValues toContentValues(String fkAlertaId, AlertasResultado alertasResultado) {
        ContentValues values = new ContentValues();
        values.put("alerta_id", fkAlertaId);
        values.put("alerta_resultado_id", Long.valueOf(alertasResultado.getId()));
        values.put("alertaResultadoVisto", 0);
        values.put("timestamp", alertasResultado.getMomento());
        return values;
    }

    /**
     * On an IOException the error is logged and an empty list is returned. The timestamp is not
     * saved in that case, so the next run asks again from the older point.
     */
    private ArrayList<AlertasResultado> retrieveAlertas(long startUpdateTimestamp) {
        ErrorLogger.debug(TAG, "retrieveAlertas() called with: startUpdateTimestamp = [" + startUpdateTimestamp + "]");
        long start = System.currentTimeMillis();
        ArrayList<AlertasResultado> alertasResultados = new ArrayList<>();
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
        OkHttpClient client = builder
                .d(15L, TimeUnit.SECONDS)
                .e(30L, TimeUnit.SECONDS)
                .build();

        // The query value comes from getLastUpdateTimestamp, which is whole seconds clamped to the
        // last week.
        HttpUrl requestUrl = HttpUrl.r("https://alerts-backend.example/nea_backend/get_alertas.php").newBuilder()
                .b("last_request_time", getLastUpdateTimestamp())
                .build();
        Request request = new Request.Builder()
                .url(requestUrl)
                .build();

        Gson gson = new Gson();
        try {
            Response response = client.newCall(request).execute();
            // Only a successful response is parsed, and the timestamp is saved once its body has
            // been read.
            if (response.D()) {
                AlertasResponse alertasResultadosDTO = gson.fromJson(response.body().string(), AlertasResponse.class);
                alertasResultados = toResultados(alertasResultadosDTO, startUpdateTimestamp);
                // startTime is saved rather than the time the fetch ended, so the next run's
                // window opens where this run began.
                saveLastUpdateTimestamp(startUpdateTimestamp);
            }
        } catch (IOException e) {
            ErrorLogger.error(e);
        }
        ErrorLogger.debug(TAG, "retrieveAlertas() took = [" + (System.currentTimeMillis() - start) + "]" + " size = [" + alertasResultados.size() + "]");
        return alertasResultados;
    }

    /**
     * The alerta id serves as both the PendingIntent request code and the notification id. Each
     * alerta therefore gets its own PendingIntent and its own notification, and a later run
     * replaces that alerta's earlier notification.
     */
    private void showAlertNotification(int matchesCount, Alerta alerta) {
        Context context = AppCore.getAppContext();
        createNotificationChannel(context);

        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // An id outside int range throws NumberFormatException here, although matchResults
        // accepted it as a long.
        int id = Integer.parseInt(alerta.getId());
        intent.putExtra("alertaId", id);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent, 0);

        StringBuilder builder = new StringBuilder();
        // if zona is set, append it
        if (!ListUtils.isEmptyText(alerta.getZona())) {
            builder.append(AlertaTextUtils.zonaToText(alerta.getZona()));
            builder.append(" - ");
        }
        // if categorias are set, append them
        if (!ListUtils.isEmptyText(alerta.getCategorias())) {
            builder.append(AlertaTextUtils.categoriasToText(alerta.getCategorias()));
        }

        String contentText = builder.toString();
        Resources res = context.getResources();
        // The plural form is chosen by matchesCount, which is also passed as the format argument,
        // so 1 and 3 select different forms.
        String summary = res.getQuantityString(R.plurals.notificacao_novo_alerta_counter, matchesCount, matchesCount);
        String chave = alerta.getChave();
        String text;
        if (TextUtils.isEmpty(chave)) {
            text = res.getQuantityString(R.plurals.notificacao_novo_alerta, matchesCount);
        } else {
            // The chave is the only format argument for the keyed variant, while the quantity
            // still comes from matchesCount.
            text = res.getQuantityString(R.plurals.notificacao_novo_alerta_chave, matchesCount, chave);
        }

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.util_ic_notification)
                .setContentTitle(text)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(contentText))
                .setContentText(contentText)
                .setContentInfo(summary)
                .setNumber(matchesCount)
                .setAutoCancel(true)
                .setChannelId(CHANNEL_ID)
                .addAction(R.drawable.ic_eye_24px, context.getString(R.string.notificacao_ver_alertas), pendingIntent);
        // Set the intent that will fire when the user taps the notification
        notificationBuilder.setContentIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = notificationBuilder.build();
        notificationManager.notify(id, notification);
    }

    /**
     * Posts one notification per alerta with a positive count. matchResults only stores positive
     * counts, so every entry qualifies.
     */
    private void showNotifications(HashMap<Alerta, Integer> alertasMatched) {
        if (ListUtils.isEmptyMap(alertasMatched)) {
            ErrorLogger.debug(TAG, "showNotification() nothing to show");
        }
        Map.Entry<Alerta, Integer> entry;
        for (Iterator<Map.Entry<Alerta, Integer>> iter = alertasMatched.entrySet().iterator(); iter.hasNext(); ) {
            entry = iter.next();
            if (entry.getValue() > 0) {
                showAlertNotification(entry.getValue(), entry.getKey());
            }
        }
    }

    /**
     * Stores milliseconds, and getLastUpdateTimestamp converts them to seconds when reading.
     */
    private void saveLastUpdateTimestamp(long startUpdateTimestamp) {
        PreferencesUtils.putLong("lastAlertasUpdateTimestamp", startUpdateTimestamp);
    }

    /**
     * Returns failure only when there is no network. No active alertas or an empty fetch end the
     * run with success before any matching or storing.
     */
    @NonNull
    @Override
    public Result doWork() {
        ErrorLogger.info(TAG, "doWork() called");
        // check for network
        if (!NetworkUtils.isConnected()) {
            ErrorLogger.debug(TAG, "There no network connection, aborting...");
            return Result.failure();
        }

        // check for active alertas
        if (!database.hasActiveAlertas()) {
            ErrorLogger.debug(TAG, "no active alertas, aborting...");
            return Result.success();
        }

        // first retrieve new alertas from the webserver
        ArrayList<AlertasResultado> result = retrieveAlertas(startTime);
        if (ListUtils.isEmptyList(result)) {
            ErrorLogger.debug(TAG, "no results from remote, aborting...");
            return Result.success();
        }

        // matchResults filters result in place and returns the same list.
        ArrayList<AlertasResultado> matchesResult = matchResults(result, startTime);
        long start = System.currentTimeMillis();
        storeResults(matchesResult, startTime);
        // matchesResult is the same list as result, so this empties the fetched rows too.
        matchesResult.clear();
        // release the collected referencias
        alertaReferencias.clear();
        ErrorLogger.debug(TAG, "handleDatabaseOperations() took = [" + (System.currentTimeMillis() - start) + "]");

        if (!ListUtils.isEmptyMap(alertasMatched)) {
            showNotifications(alertasMatched);
            alertasMatched.clear();
            // Listeners are told only when at least one alerta matched in this run.
            AlertasChangeNotifier.getInstance().notifyNewMatches();
        } else {
            ErrorLogger.info(TAG, "no matches");
        }

        ErrorLogger.debug(TAG, "total work took = [" + (System.currentTimeMillis() - startTime) + "]");
        return Result.success();
    }
}
