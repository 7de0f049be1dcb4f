package app.work;

import android.os.Build;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.ListenableWorker;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import model.WorkSpec;

/**
 * A unit of work, made of an id, a {@link WorkSpec} and tags.
 */
public abstract class WorkRequest {

    /**
     * Id, spec and tags are fixed at construction and have no setters.
     */
    private @NonNull UUID id;
    private @NonNull WorkSpec workSpec;
    private @NonNull
    Set<String> tags;

    /**
     * Builder for {@link WorkRequest}s.
     *
     * @param <B> The type argument should be the builder itself
     * @param <W> The type of the {@code WorkRequest} object we want to build
     */
    public abstract static class Builder<B extends Builder<?, ?>, W extends WorkRequest> {

        boolean backoffCriteriaSet = false;

        UUID id;
        WorkSpec workSpec;
        Set<String> tags;
        Class<? extends ListenableWorker> workerClass;

        /**
         * Each builder starts with a random id and a spec keyed by that id and the worker class
         * name.
         */
        Builder(@NonNull Class<? extends ListenableWorker> workerClass) {
            tags = new HashSet<>();
            id = UUID.randomUUID();
            this.workerClass = workerClass;
            workSpec = new WorkSpec(id.toString(), workerClass.getName());
            // Every request is tagged with the worker's fully qualified class name. A tag cancel
            // with that name reaches all requests for that worker.
            addTag(workerClass.getName());
        }

        /**
         * Adds a tag for this {@link WorkRequest}.
         *
         * @return The current {@link Builder}
         */
        public final @NonNull B addTag(@NonNull String tag) {
            // Tags are a set, so adding the same tag twice has no effect.
            tags.add(tag);
            return self();
        }

        /**
         * Sets the input {@link Data} for this {@link WorkRequest}.
         *
         * @param inputData Input {@link Data} in the form of key/value pairs
         * @return The current {@link Builder}
         */
        public final @NonNull
        B setInputData(@NonNull Data inputData) {
            workSpec.input = inputData;
            return self();
        }

        /**
         * Sets the {@link Constraints} for this {@link WorkRequest}.
         *
         * @param constraints The {@link Constraints} to use for this {@link WorkRequest}
         * @return The current {@link Builder}
         */
        public final @NonNull
        B setConstraints(@NonNull Constraints constraints) {
            workSpec.constraints = constraints;
            return self();
        }

        /**
         * Sets a delay before this {@link WorkRequest} should start running.
         *
         * @param duration The length of the delay
         * @param timeUnit The units of time for {@code duration}
         * @return The current {@link Builder}
         * @throws IllegalArgumentException if the delay would overflow the current time
         */
        public B setInitialDelay(long duration, @NonNull TimeUnit timeUnit) {
            // TimeUnit.toMillis saturates at Long.MAX_VALUE instead of wrapping, so a huge
            // duration reaches the check below.
            workSpec.initialDelay = timeUnit.toMillis(duration);
            // Rejects a delay unless adding it to the current time stays below Long.MAX_VALUE.
            if ((Long.MAX_VALUE - System.currentTimeMillis()) <= workSpec.initialDelay) {
                throw new IllegalArgumentException(
                        "The given initial delay is too large and will cause an overflow!");
            }
            return self();
        }

        /**
         * Builds a {@link WorkRequest} based on this {@link Builder}.
         *
         * @return The constructed {@link WorkRequest}
         * @throws IllegalArgumentException if expedited work has a delay or constraints other
         *                                  than network and storage ones
         */
        @SuppressWarnings("unchecked")
        public final @NonNull W build() {
            // The request is built from the current id and spec first. The checks below then apply
            // to that spec.
            W returnValue = buildInternal();

            Constraints constraints = workSpec.constraints;
            int sdkInt = Build.VERSION.SDK_INT;
            // Triggers count only from API 24 and charging only from API 23, the same levels at
            // which Constraints keeps them. Network and storage constraints never count here.
            boolean hasOtherConstraints = (sdkInt >= Build.VERSION_CODES.N && constraints.hasContentUriTriggers())
                    || constraints.isDeviceIdle()
                    || constraints.isBatteryNotLow()
                    || (sdkInt >= Build.VERSION_CODES.M && constraints.isCharging());
            if (workSpec.expedited) {
                if (hasOtherConstraints) {
                    throw new IllegalArgumentException(
                            "Expedited jobs only support network and storage constraints");
                }
                // Any positive delay is rejected. A zero delay is allowed.
                if (workSpec.initialDelay > 0L) {
                    throw new IllegalArgumentException("Expedited jobs cannot be delayed");
                }
            }

            // Create a new id and WorkSpec to use going forward.
            id = UUID.randomUUID();
            // The built request keeps the old spec object. Later setter calls on this builder act
            // on the new copy, and a second build gets a new id.
            workSpec = new WorkSpec(workSpec);
            workSpec.id = id.toString();

            return returnValue;
        }

        /**
         * Returns this builder typed as B so chained calls keep the subclass type.
         */
        abstract @NonNull
        B self();

        abstract @NonNull
        W buildInternal();
    }

    /**
     * @return The id of this work request as a {@link String}
     */
    public @NonNull String getStringId() {
        return id.toString();
    }

    /**
     * @return The tags for this WorkRequest.
     */
    public @NonNull
    Set<String> getTags() {
        // Returns the stored set itself.
        return tags;
    }

    /**
     * @return the work spec of this work request.
     */
    public @NonNull
    WorkSpec getWorkSpec() {
        return workSpec;
    }

    protected WorkRequest(@NonNull UUID id,
                          @NonNull WorkSpec workSpec,
                          @NonNull Set<String> tags) {
        this.id = id;
        this.workSpec = workSpec;
        this.tags = tags;
    }
}
