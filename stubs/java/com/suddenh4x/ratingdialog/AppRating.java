// Stand-in for com.suddenh4x.ratingdialog.AppRating of the awesome-app-rating library (not served):
// the builder takes the app's settings, and as there is no review service here it never shows a
// prompt.
package com.suddenh4x.ratingdialog;

import androidx.appcompat.app.AppCompatActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class AppRating {
    private AppRating() {
    }

    public static final class Builder {
        public Builder(AppCompatActivity activity) {
        }

        public Builder setMinimumLaunchTimes(int launchTimes) {
            return this;
        }

        public Builder setMinimumDays(int minimumDays) {
            return this;
        }

        public Builder setMinimumLaunchTimesToShowAgain(int launchTimesToShowAgain) {
            return this;
        }

        public Builder setMinimumDaysToShowAgain(int minimumDaysToShowAgain) {
            return this;
        }

        public Builder useGoogleInAppReview() {
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            return this;
        }

        public Builder setGoogleInAppReviewCompleteListener(Function1<? super Boolean, Unit> googleInAppReviewCompleteListener) {
            return this;
        }

        /** Returns whether a prompt shows: never here. */
        public boolean showIfMeetsConditions() {
            return false;
        }
    }
}
