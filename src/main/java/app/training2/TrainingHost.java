package app.training2;

import android.content.Intent;

/**
 * Implemented by the host activity of the training search: it shows the title in its toolbar and
 * starts the results screen.
 */
public interface TrainingHost {
    void setToolbarTitle(String title);

    void startNextActivity(Intent nextIntent);
}
