/*
 * Reads the path segments of the link this activity was opened with and chooses a target screen.
 * onCreate stores the segments and the route flags in fields, and openTarget reads them to build
 * either a job detail intent or a job list search. Links whose path matches no route, and launches
 * with no link, go to MainActivity with a toast. Every route calls finish, so this activity never
 * stays on the back stack.
 */
package com.caltavia.net_empregos;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.Toast;

import com.caltavia.net_empregos.entities.Search;
import com.caltavia.net_empregos.ui.job.detail.JobDetailActivity;
import com.caltavia.net_empregos.ui.job.list.AnuncioListActivity;

import java.util.List;

import app.base.BaseActivity;
import app.util2.DebugLog;
import app.util2.ListUtils;
import helpers.AnalyticsHelper;

/**
 * Entry point for opened links: routes the link either to a job detail screen
 * or to a job list filtered by the link's path, and falls back to the main screen otherwise.
 **/
public class UrlHandlerActivity extends BaseActivity {
    // region Variables ------------------------------------------------------------------------
    private boolean jobIdFlag;
    private boolean companyFlag;
    /**
     * True when the path has exactly one segment; that segment then becomes a free-browse search
     * key.
     */
    private boolean singleSegment;
    private String firstSegment;
    /**
     * Null when singleSegment is true; otherwise the second path segment, used for the title.
     */
    private String secondSegment;
    private String uriString;

    // endregion -------------------------------------------------------------------------------

    // region Super Class --------------------------------------------------------------------------
    @Override
    public void onActionReceived(String tag, Intent intent) {
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AnalyticsHelper.getInstance().trackScreen("UrlHandlerActivity");

        // A launch with no data URI cannot be routed, so it goes straight to the main screen.
        if (getIntent().getData() == null) {
            redirectToMain();
            return;
        }

        try {
            Uri uri = getIntent().getData();
            if (uri != null) {
                uriString = String.valueOf(uri);
                List<String> segmenetList = uri.getPathSegments();

                // With no path segments there is nothing to route, for example a link that is just
                // the host.
                if (ListUtils.isNullOrEmpty(segmenetList)) {
                    redirectToMain();
                    return;
                }

                singleSegment = (segmenetList.size() == 1);
                firstSegment = segmenetList.get(0);
                secondSegment = singleSegment ? null : segmenetList.get(1);

                // Company and job-id routes both need a second segment, which supplies the title.
                if (segmenetList.size() > 1 && !TextUtils.isEmpty(firstSegment)) {
                    if ("emprego-empresa".equals(firstSegment))
                        companyFlag = true;

                    else if (firstSegment.length() == 7) {
                        // a 7-digit numeric first segment identifies a single job
                        try {
                            // Only whether the parse throws matters. For the path
                            // /1234567/some-job, "1234567" parses, so jobIdFlag is set; a 7-letter
                            // word throws and leaves it false.
                            Integer.parseInt(firstSegment);
                            jobIdFlag = true;
                        } catch (Exception e) {
                            DebugLog.logDebugException(e);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // A failure here leaves any flags already set, and the check below still chooses a
            // route from them.
            DebugLog.logDebugException(e);
        }

        // Two or more segments that match neither the company prefix nor a job id fall through to
        // the main screen.
        if (jobIdFlag || companyFlag || singleSegment)
            openTarget();
        else
            redirectToMain();

    }
    // endregion -------------------------------------------------------------------------------


    // region App functions  --------------------------------------------------------------------------
    private void openTarget() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        if (jobIdFlag) {
            String title = cleanText(secondSegment);
            String ref = ListUtils.getRefFromUrl(uriString);
            // The flags start a new task that holds only the detail screen, so Back does not
            // return here.
            startActivity(JobDetailActivity.Companion.createIntentWithFlags(
                    UrlHandlerActivity.this, title, uriString, ref, true
                    , Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        } else {
            // For the path /emprego-empresa/some-name, the title is "some name", the search key is
            // "emprego-empresa/some-name", and the mode is DO_BROWSER_EMPRESA.
            String title = singleSegment ? cleanText(firstSegment) : cleanText(secondSegment);
            String entity = singleSegment ?
                    firstSegment
                    : firstSegment + "/" + secondSegment;
            startNextActivity(AnuncioListActivity.newIntent(this, new Search.Builder(
                    singleSegment ? Search.SearchMode.DO_BROWSER_LIVRE : Search.SearchMode.DO_BROWSER_EMPRESA)
                    .chavePesquisa(entity)
                    .titulo(title)
                    .build()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }

        // Finishing after the target starts removes this routing screen from the history.
        finish();
    }

    private String cleanText(String text) {
        // Null and empty input are returned unchanged, because trimming would fail on null.
        if (TextUtils.isEmpty(text))
            return text;
        return text.replace("-", " ").trim();
    }

    private void redirectToMain() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        // The toast tells the user the link could not be routed, and it is shown after the main
        // screen is requested.
        Toast.makeText(UrlHandlerActivity.this,
                getResources().getString(R.string.url_handler_no_valid_url),
                Toast.LENGTH_LONG).show();
        finish();
    }

    // endregion -------------------------------------------------------------------------------
}
