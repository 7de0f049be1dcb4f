package app.work;

import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

/**
 * Conditions a unit of work needs before it may run. equals and hashCode cover every field, so two
 * instances with the same settings compare equal.
 */
public final class Constraints {

    /**
     * Built from an untouched Builder: no network needed, every flag false, both delays -1 and an
     * empty trigger set.
     */
    public static final Constraints NONE = new Constraints.Builder().build();

    private boolean requiresCharging;

    private boolean requiresDeviceIdle;

    private NetworkType requiredNetworkType = NetworkType.NOT_REQUIRED;

    private boolean requiresBatteryNotLow;


    private boolean requiresStorageNotLow;

    /**
     * -1 marks a delay as not set. The getters report it that way too.
     */
    private long contentTriggerUpdateDelayMillis = -1;

    private long contentTriggerMaxDelayMillis = -1;

    private ContentUriTriggers contentUriTriggers = new ContentUriTriggers();

    /**
     * Builder for {@link Constraints}.
     */
    public static final class Builder {

        /**
         * These defaults match the field defaults above. Fields the constructor skips on older API
         * levels therefore end up with the same values.
         */
        boolean requiresBatteryNotLow = false;
        boolean requiresCharging = false;
        NetworkType requiredNetworkType = NetworkType.NOT_REQUIRED;
        boolean requiresDeviceIdle = false;
        boolean requiresStorageNotLow = false;
        long contentTriggerUpdateDelayMillis = -1;
        long contentTriggerMaxDelayMillis = -1;
        ContentUriTriggers contentUriTriggers = new ContentUriTriggers();

        /**
         * Specifies the network type required by the constraints.
         *
         * @param networkType The {@link NetworkType} required
         * @return This object for chaining method calls
         */
        public Builder setRequiredNetworkType(NetworkType networkType) {
            requiredNetworkType = networkType;
            return this;
        }

        /**
         * Build the {@link Constraints} object.
         *
         * @return A new {@link Constraints} object
         */
        public Constraints build() {
            return new Constraints(this);
        }
    }

    public Constraints() {
    }

    // Charging needs API 23+, content URI triggers and their delays need API 24+
    Constraints(@NonNull Builder builder) {
        requiresBatteryNotLow = builder.requiresBatteryNotLow;
        // Below API 23 the charging requirement is always dropped, whatever the builder holds.
        requiresCharging = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && builder.requiresCharging;
        requiredNetworkType = builder.requiredNetworkType;
        requiresDeviceIdle = builder.requiresDeviceIdle;
        requiresStorageNotLow = builder.requiresStorageNotLow;
        // Below API 24 the triggers stay empty and both delays stay -1.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The builder's trigger object itself is stored, not a new one.
            contentUriTriggers = builder.contentUriTriggers;
            contentTriggerUpdateDelayMillis = builder.contentTriggerUpdateDelayMillis;
            contentTriggerMaxDelayMillis = builder.contentTriggerMaxDelayMillis;
        }
    }

    // Copies everything except the content trigger delays
    public Constraints(@NonNull  Constraints other) {
        requiresBatteryNotLow = other.requiresBatteryNotLow;
        requiresCharging = other.requiresCharging;
        requiredNetworkType = other.requiredNetworkType;
        requiresDeviceIdle = other.requiresDeviceIdle;
        requiresStorageNotLow = other.requiresStorageNotLow;
        // The trigger object is shared with the source. The two delays keep -1 here, so equals
        // will report a mismatch when the source had delays set.
        contentUriTriggers = other.contentUriTriggers;
    }

    /**
     * @return The content URI triggers.
     */
    @RequiresApi(24)
    @NonNull
    public ContentUriTriggers getContentUriTriggers() {
        return contentUriTriggers;
    }

    /**
     * @return The required network type.
     * @see Builder#setRequiredNetworkType(NetworkType)
     */
    @NonNull
    public NetworkType getRequiredNetworkType() {
        return requiredNetworkType;
    }

    /**
     * @return The update delay for content URI triggers, -1 if not set.
     */
    @RequiresApi(24)
    public long getContentTriggerUpdateDelayMillis() {
        return contentTriggerUpdateDelayMillis;
    }

    /**
     * @return The maximum delay for content URI triggers, -1 if not set.
     */
    @RequiresApi(24)
    public long getContentTriggerMaxDelayMillis() {
        return contentTriggerMaxDelayMillis;
    }

    /**
     * @return Whether the device has to be idle.
     */
    public boolean isDeviceIdle() {
        return requiresDeviceIdle;
    }

    /**
     * @return Whether the battery must not be low.
     */
    public boolean isBatteryNotLow() {
        return requiresBatteryNotLow;
    }

    /**
     * @return Whether the device has to be charging.
     */
    public boolean isCharging() {
        return requiresCharging;
    }

    /**
     * @return Whether the storage must not be low.
     */
    public boolean isStorageNotLow() {
        return requiresStorageNotLow;
    }

    /**
     * Sets the {@link ContentUriTriggers} for these constraints.
     *
     * @see ContentUriTriggers
     */
    @RequiresApi(24)
    public void setContentUriTriggers(@Nullable ContentUriTriggers contentUriTriggers) {
        this.contentUriTriggers = contentUriTriggers;
    }

    /**
     * Accepts any NetworkType. The default is NOT_REQUIRED.
     */
    public void setRequiredNetworkType(@NonNull NetworkType requiredNetworkType) {
        this.requiredNetworkType = requiredNetworkType;
    }

    /**
     * @param requiresDeviceIdle Whether the device has to be idle.
     */
    public void setDeviceIdle(boolean requiresDeviceIdle) {
        this.requiresDeviceIdle = requiresDeviceIdle;
    }

    /**
     * @param requiresBatteryNotLow Whether the battery must not be low.
     */
    public void setBatteryNotLow(boolean requiresBatteryNotLow) {
        this.requiresBatteryNotLow = requiresBatteryNotLow;
    }

    /**
     * @param requiresCharging Whether the device has to be charging.
     */
    public void setCharging(boolean requiresCharging) {
        this.requiresCharging = requiresCharging;
    }

    /**
     * @param requiresStorageNotLow Whether the storage must not be low.
     */
    public void setStorageNotLow(boolean requiresStorageNotLow) {
        this.requiresStorageNotLow = requiresStorageNotLow;
    }

    public void setContentTriggerUpdateDelayMillis(long contentTriggerUpdateDelayMillis) {
        this.contentTriggerUpdateDelayMillis = contentTriggerUpdateDelayMillis;
    }

    /**
     * @param contentTriggerMaxDelayMillis The maximum delay for content URI triggers.
     */
    @RequiresApi(24)
    public void setContentTriggerMaxDelayMillis(long contentTriggerMaxDelayMillis) {
        this.contentTriggerMaxDelayMillis = contentTriggerMaxDelayMillis;
    }

    /**
     * False for an empty trigger set. True once at least one trigger is present.
     */
    public boolean hasContentUriTriggers() {
        return contentUriTriggers.size() > 0;
    }

    /**
     * Compares all eight fields, including both delays. A copy made by the copy constructor can
     * therefore differ from its source.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Constraints that = (Constraints) o;

        if (requiresBatteryNotLow != that.requiresBatteryNotLow) return false;
        if (requiresCharging != that.requiresCharging) return false;
        if (requiresDeviceIdle != that.requiresDeviceIdle) return false;
        if (requiresStorageNotLow != that.requiresStorageNotLow) return false;
        if (contentTriggerUpdateDelayMillis != that.contentTriggerUpdateDelayMillis) return false;
        if (contentTriggerMaxDelayMillis != that.contentTriggerMaxDelayMillis) return false;
        // Enum values are compared by identity.
        if (requiredNetworkType != that.requiredNetworkType) return false;
        return contentUriTriggers.equals(that.contentUriTriggers);
    }

    @Override
    public int hashCode() {
        // Mixes exactly the fields equals compares, so equal objects always hash alike.
        int result = requiredNetworkType.hashCode();
        result = 31 * result + (requiresBatteryNotLow ? 1 : 0);
        result = 31 * result + (requiresCharging ? 1 : 0);
        result = 31 * result + (requiresDeviceIdle ? 1 : 0);
        result = 31 * result + (requiresStorageNotLow ? 1 : 0);
        // A long is folded to an int by XORing its high and low halves. For -1 that is
        // 0xFFFFFFFF00000000, which casts to 0.
        result = 31 * result + (int) (contentTriggerUpdateDelayMillis ^
                (contentTriggerUpdateDelayMillis >>> 32));
        result = 31 * result + (int) (contentTriggerMaxDelayMillis ^
                (contentTriggerMaxDelayMillis >>> 32));
        result = 31 * result + (contentUriTriggers.hashCode());
        return result;
    }
}
