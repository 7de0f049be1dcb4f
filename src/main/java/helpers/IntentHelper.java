/*
 * Builds an intent that opens a link in another app. buildViewIntent first makes a plain
 * ACTION_VIEW intent. When the platform would resolve that intent to its resolver because several
 * apps can handle the link, it is replaced with a chooser that lists every handler except this
 * app's own package, sorted by app label ignoring case.
 */
package helpers;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Parcelable;

import com.caltavia.net_empregos.AppCore;
import com.caltavia.net_empregos.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IntentHelper {
    // region Public Methods
    public static Intent buildViewIntent(String link) {
        Uri uri = Uri.parse(link);
        Context context = AppCore.getAppContext();

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // NEW_TASK lets the intent be started from the application context as well as from an
        // activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(uri);

        final PackageManager pm = context.getPackageManager();
        // MATCH_DEFAULT_ONLY limits results to activities that accept the default category, which
        // implicit starts require.
        final ResolveInfo    ri = pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);

        // Several apps can handle the link: build a chooser that leaves out this app
        if (ri != null && ri.activityInfo.name.endsWith("ResolverActivity")) {

            List<ResolveInfo> list;
            List<Intent>      targetedIntents = new ArrayList<>();

            list = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            if (list.isEmpty()) {
                return intent;
            }

            // Sort by Application Name
            Collections.sort(list, (ResolveInfo o1, ResolveInfo o2) ->
                    pm.getApplicationLabel(o1.activityInfo.applicationInfo).toString().compareToIgnoreCase(pm.getApplicationLabel(o2.activityInfo.applicationInfo).toString()));

            for (ResolveInfo r : list) {
                String packageName = r.activityInfo.packageName;

                if (!packageName.equals(context.getPackageName())) {
                    Intent targetedIntent = new Intent(intent.getAction())
                            .setData(uri)
                            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            .setPackage(packageName);

                    targetedIntents.add(targetedIntent);
                }
            }

            // Only this app handles the link: the plain intent is returned.
            if (targetedIntents.isEmpty()) {
                return intent;
            }

            // The last targeted intent becomes the chooser's main target and the rest go in
            // EXTRA_INITIAL_INTENTS. For example, with handlers A, B and C in sorted order, C is
            // the main target and A and B are the initial intents.
            intent = targetedIntents.remove(targetedIntents.size() - 1);
            intent = Intent.createChooser(intent, context.getString(R.string.chooser_generic));
            intent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedIntents.toArray(new Parcelable[0]));
        }

        return intent;
    }
    //endregion
}
