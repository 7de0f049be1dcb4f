package app.version;

import kotlin.KotlinVersion;

public final class VersionInfo {

    // Returns null when the class is missing at runtime.
    public static String getKotlinVersion(){
        try {
            // Only the linkage error is caught; any other failure propagates to the caller.
            return KotlinVersion.CURRENT.toString();
        }
        catch (NoClassDefFoundError e){
           return null;
        }
    }
}
