/*
 * Finds the user's current position once and turns it into a JobLocation for registered listeners.
 * A caller adds a LocationHelperListener, then calls startLocationUpdates. The location settings
 * are checked first, and on success the fused provider is asked for updates. The first result
 * stops updates and is resolved through up to three lookups on a computation thread, with the
 * outcome delivered on the main thread. Two shared flags track an in-flight request and a settings
 * prompt awaiting the user, checkLocationSettings reports only whether settings are satisfied
 * through settingsStateSubject, and invalidate resets all of this state, including the listener
 * set.
 */
package app.location

import android.annotation.SuppressLint
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.os.Looper
import android.text.TextUtils
import app.geonames.LocationLookup
import app.gis.LocationRepository
import app.util2.DebugLog
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationAvailability
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsStatusCodes
import com.google.android.gms.location.SettingsClient
import com.caltavia.net_empregos.AppCore
import com.caltavia.net_empregos.data.model.JobLocation
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.io.IOException
import java.text.DateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import java.util.regex.Matcher
import java.util.regex.Pattern

/**
 * A singleton, so every caller shares the same flags, clients and listener set.
 */
object LocationHelper {
    /**
     * Created lazily from the application context in checkLocationSettingsImpl and dropped by
     * invalidate, so the next check creates fresh ones.
     */
    @SuppressLint("StaticFieldLeak")
    private var settingsClient: SettingsClient? = null
    @SuppressLint("StaticFieldLeak")
    private var fusedLocationClient: FusedLocationProviderClient? = null

    /**
     * Last fix delivered by locationCallback; it is read only for logging and the lookup chain.
     */
    private var currentLocation: Location? = null
    /**
     * Set by startLocationUpdates on RESOLUTION_REQUIRED, and cleared by checkLocationSettings,
     * invalidate or the public setter.
     */
    private var pendingEnableLocation: Boolean = false
    /**
     * Guards startLocationUpdates against overlapping requests. It is set when a request starts
     * and cleared once listeners hear an outcome, on settings failure, or when availability is
     * lost.
     */
    private var ongoingLocationRequest: Boolean = false
    /**
     * A set, so adding the same listener twice keeps one entry and notifies it once; invalidate
     * empties it.
     */
    private val listeners = mutableSetOf<LocationHelperListener>()
    /**
     * Time of the last fix, formatted in the default locale; it is only logged.
     */
    private var lastUpdateTime: String? = null
    /**
     * Subscription of the latest lookup chain, kept so invalidate can dispose it; each new fix
     * replaces it.
     */
    private var disposable: Disposable? = null

    fun isOngoingLocationRequest(): Boolean {
        DebugLog.logInfo("LocationHelper", "isOngoingLocationRequest() called")
        return ongoingLocationRequest
    }

    fun isPendingEnableLocation(): Boolean {
        DebugLog.logInfo("LocationHelper", "isOngoingLocationRequest() called")
        return pendingEnableLocation
    }

    fun addListener(locationListener: LocationHelperListener) {
        listeners.add(locationListener)
    }

    fun removeListener(locationListener: LocationHelperListener) {
        listeners.remove(locationListener)
    }

    @SuppressLint("MissingPermission")
    fun startLocationUpdates(force: Boolean) {
        DebugLog.logInfo("LocationHelper", "startLocationUpdates() called")
        if (!force && ongoingLocationRequest) {
            DebugLog.logInfo("LocationHelper", "startLocationUpdates() ongoingLocationRequest $ongoingLocationRequest")
            return
        }
        setOngoingLocationRequest(true)
        checkLocationSettingsImpl(object : LocationSettingsListener {
            override fun onResolutionRequired(e: ResolvableApiException) {
                setPendingEnableLocation(true)
                listeners.forEach { it.onResolutionRequired(e, 1) }
            }
            override fun onSettingsOk() {
                DebugLog.logInfo("LocationHelper", "startLocationUpdates settingsOk() called")
                requestLocationUpdates()
            }
            override fun onCanceled() {
                listeners.forEach { it.onError("") }
                invalidate()
            }
            override fun onError(message: String?) {
                listeners.forEach { it.onError(message) }
                invalidate()
            }
        })
    }

    @SuppressLint("MissingPermission")
    fun checkLocationSettings() {
        DebugLog.logInfo("LocationHelper", "checkLocationSettings() called")
        checkLocationSettingsImpl(object : LocationSettingsListener {
            override fun onResolutionRequired(e: ResolvableApiException) {
                pendingEnableLocation = false
                settingsStateSubject.onNext(false)
                setOngoingLocationRequest(false)
            }
            override fun onSettingsOk() {
                pendingEnableLocation = false
                settingsStateSubject.onNext(true)
            }
            override fun onCanceled() {
                pendingEnableLocation = false
                settingsStateSubject.onNext(false)
                setOngoingLocationRequest(false)
            }
            override fun onError(message: String?) {
                pendingEnableLocation = false
                settingsStateSubject.onNext(false)
                setOngoingLocationRequest(false)
            }
        })
    }

    @SuppressLint("MissingPermission")
    private fun requestLocationUpdates() {
        DebugLog.logInfo("LocationHelper", "requestLocationUpdates() called")
        val looper = Looper.myLooper()!!
        fusedLocationClient?.requestLocationUpdates(locationRequest, locationCallback, looper)
    }

    /**
     * Unregisters locationCallback and does nothing when the client is null, so it must run before
     * invalidate nulls the client.
     */
    private fun stopLocationUpdates() {
        fusedLocationClient?.removeLocationUpdates(locationCallback)?.addOnCompleteListener { task ->
            DebugLog.logInfo("LocationHelper", "stopLocationUpdates onComplete() called with: task = [$task]")
        }
    }

    private fun setOngoingLocationRequest(ongoingLocationRequest: Boolean) {
        DebugLog.logInfo("LocationHelper", "setOngoingLocationRequest() called with: ongoingLocationRequest = [$ongoingLocationRequest]")
        this.ongoingLocationRequest = ongoingLocationRequest
    }

    fun setPendingEnableLocation(pendingEnableLocation: Boolean) {
        DebugLog.logInfo("LocationHelper", "setPendingEnableLocation() called with: pendingEnableLocation = [$pendingEnableLocation]")
        this.pendingEnableLocation = pendingEnableLocation
    }

    /**
     * Shares one settings check between both public entry points. The failure listener maps the
     * status code: RESOLUTION_REQUIRED hands the exception on as resolvable, while
     * SETTINGS_CHANGE_UNAVAILABLE and any other code become onError, the latter with the code in
     * the message.
     */
    private fun checkLocationSettingsImpl(listener: LocationSettingsListener) {
        DebugLog.logInfo("LocationHelper", "checkLocationSettingsImpl() called with: listener = [$listener]")
        val context = AppCore.getAppContext()
        settingsClient = settingsClient ?: LocationServices.getSettingsClient(context)
        fusedLocationClient = fusedLocationClient ?: LocationServices.getFusedLocationProviderClient(context)
        settingsClient?.checkLocationSettings(locationSettingsRequest)
                ?.addOnSuccessListener {
                    DebugLog.logInfo("LocationHelper", "startLocationUpdates checkLocationSettings onSuccess() called with: locationSettingsResponse = [$it]")
                    listener.onSettingsOk()
                }
                ?.addOnFailureListener {
                    DebugLog.logErrorThrowable("LocationHelper", "startLocationUpdates checkLocationSettings OnFailure() ", it)
                    when ((it as ApiException).statusCode) {
                        LocationSettingsStatusCodes.RESOLUTION_REQUIRED -> {
                            DebugLog.logVerbose("LocationHelper", "Location settings are not satisfied. " +
                                    "Attempting to upgrade location settings ")
                            listener.onResolutionRequired(it as ResolvableApiException)
                        }
                        LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE -> {
                            listener.onError("Location settings are inadequate, and cannot be fixed here. " +
                                    "Fix in Settings.")
                        }
                        else -> {
                            listener.onError("Location settings are inadequate due to to [${it.statusCode}]")
                        }
                    }
                }
                ?.addOnCanceledListener {
                    DebugLog.logInfo("LocationHelper", "startLocationUpdates checkLocationSettings onCanceled() called ")
                    listener.onCanceled()
                }
    }

    /**
     * One-shot: the first result stops further updates and starts the lookup chain. lastUpdateTime
     * is logged before it is updated, so the log shows the previous fix time.
     */
    private val locationCallback = object : LocationCallback() {
        override fun onLocationResult(locationResult: LocationResult) {
            super.onLocationResult(locationResult)
            currentLocation = locationResult.lastLocation
            DebugLog.logInfo("LocationHelper", "onLocationResult() " +
                    "currentLocation = [$currentLocation] lastUpdateTime = [$lastUpdateTime]")
            lastUpdateTime = DateFormat.getTimeInstance().format(Date())
            stopLocationUpdates()
            handleLocation(currentLocation)
        }

        // When the provider reports no location, updates stop, the subject emits false and the
        // ongoing flag clears. Listeners are not called, so they learn of this only through
        // settingsStateSubject.
        override fun onLocationAvailability(locationAvailability: LocationAvailability) {
            super.onLocationAvailability(locationAvailability)
            DebugLog.logInfo("LocationHelper", "onLocationAvailability() called " +
                    "with: p0 = [$locationAvailability]")
            if (!locationAvailability.isLocationAvailable) {
                stopLocationUpdates()
                settingsStateSubject.onNext(false)
                setOngoingLocationRequest(false)
            }
        }
    }

    /**
     * Runs the blocking lookups off the main thread and delivers the result on it. A success with
     * an invalid JobLocation becomes onLocationUnavailable, and an error, including one thrown
     * inside findJobLocation, becomes onError with its message.
     */
    private fun handleLocation(location: Location?) {
        DebugLog.logInfo("LocationHelper", "handleNewLocation() called with: location = [$location]")
        disposable = findJobLocation(location)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {
                            DebugLog.logInfo("LocationHelper", "handleNewLocation success: $it")
                            // Every outcome, a failure too, clears the in-flight flag before
                            // listeners hear of it.
                            if (it.isInvalid) {
                                notifyLocationUnavailable()
                            } else {
                                notifyLocationFound(it)
                            }
                        },
                        {
                            DebugLog.logErrorThrowable("LocationHelper", "handleNewLocation failed: ", it)
                            setOngoingLocationRequest(false)
                            listeners.forEach { locationListener ->
                                locationListener.onError(it.message)
                            }
                        }
                )
    }

    // Tries reverse geocoding first, then GeoNames, then the postal code lookup
    private fun findJobLocation(location: Location?): Single<JobLocation> {
        DebugLog.logInfo("LocationHelper", "handleNewLocationImpl() called with: location = [$location]")
        // Blocking calls are acceptable here because handleLocation subscribes on the computation
        // scheduler; anything thrown inside this block becomes the Single's error.
        return Single.create<JobLocation> {
            // An empty Maybe (null location, no result or a geocoder failure) makes blockingGet
            // return null, and that null address is also passed to the postal code lookup below.
            val address = fromGoogleReverseGeocode(location).blockingGet()
            val geocodedLocation = JobLocationBuilder().buildJobLocation(address)
            when {
                geocodedLocation.isValid -> {
                    it.onSuccess(geocodedLocation)
                    return@create
                }
            }

            // blockingFirst waits for the first item and throws if the Observable ends empty or
            // fails, which ends the Single with an error instead of trying the postal code lookup.
            val geoNamesLocation = fromGeoNames(location).blockingFirst()

            when {
                geoNamesLocation.isValid -> {
                    it.onSuccess(geoNamesLocation)
                    return@create
                }
            }

            val postcodeLocation = fromSapoGis(address).blockingFirst()

            // Emitted valid or not, so an invalid one still reaches the listeners as unavailable.
            it.onSuccess(postcodeLocation)
        }
    }

    /**
     * Clears the flag before notifying, so a listener that calls startLocationUpdates from its
     * callback is not turned away by the non-forced check.
     */
    private fun notifyLocationFound(jobLocation: JobLocation) {
        setOngoingLocationRequest(false)
        listeners.forEach { locationListener ->
            locationListener.onLocationFound(jobLocation)
        }
    }

    /**
     * Same ordering as notifyLocationFound: the flag clears first, so a listener can start a new
     * request at once.
     */
    private fun notifyLocationUnavailable() {
        setOngoingLocationRequest(false)
        listeners.forEach { locationListener ->
            locationListener.onLocationUnavailable()
        }
    }

    /**
     * Maps each item of the subdivision lookup to a JobLocation; whether and what it emits is up
     * to LocationLookup.
     */
    private fun fromGeoNames(location: Location?): Observable<JobLocation> {
        DebugLog.logInfo("LocationHelper", "fromGeoNames() called with: location = [$location]")
        return LocationLookup.findCountrySubdivision(location)
                .map {
                    return@map JobLocationBuilder().buildJobLocation(it)
                }
    }

    /**
     * Asks the platform Geocoder for at most one address. A null location, an IOException (such as
     * no network) or an IllegalArgumentException (out-of-range coordinates) all complete empty
     * instead of failing.
     */
    private fun fromGoogleReverseGeocode(location: Location?): Maybe<Address> {
        DebugLog.logInfo("LocationHelper", "fromGoogleReverseGeocode() called with: location = [$location]")
        return Maybe.create<Address> {
            val geocoder = Geocoder(AppCore.getAppContext(), Locale.getDefault())
            var addresses: List<Address>? = null

            try {
                addresses = location?.let { knownLocation ->
                    geocoder.getFromLocation(
                            knownLocation.latitude,
                            knownLocation.longitude, 1
                    )
                }
            } catch (ioException: IOException) {
                DebugLog.logErrorThrowable("LocationHelper", "fromGoogleReverseGeocode: failed", ioException)
            } catch (illegalArgumentException: IllegalArgumentException) {
                DebugLog.logErrorThrowable("LocationHelper", "fromGoogleReverseGeocode: failed", illegalArgumentException)
            }
            // Only a non-empty list supplies an address; it.onComplete() is reached in every case.
            if (addresses?.isNotEmpty() == true) {
                it.onSuccess(addresses.first())
            }
            // After onSuccess the Maybe has already finished, so this call has no effect in that
            // case.
            it.onComplete()
        }
    }

    /**
     * Uses the address's own postal code and falls back to scanning its lines when that is null or
     * empty. With no address, the repository receives null.
     */
    private fun fromSapoGis(address: Address?) =
            address.run {
                DebugLog.logInfo("LocationHelper", "fromSapoGis() called with: address = [$address]")
                val postalCode = address?.postalCode
                val zipCode = if (TextUtils.isEmpty(postalCode)) extractPostalCode(address) else postalCode

                LocationRepository.getLocationByZipCode(zipCode)
                        .map { response ->
                            return@map JobLocationBuilder().buildJobLocation(response)
                        }
            }

    // Looks for a postal code in the form 1234-567 in the address lines
    private fun extractPostalCode(address: Address?): String? {
        // getMaxAddressLineIndex is -1 when the address has no lines, so the loop below then runs
        // zero times.
        val maxLineIndex = address?.maxAddressLineIndex
        val pattern = Pattern.compile("(\\d{4})-(\\d{3})")
        var matcher: Matcher
        var index: Int

        // No address gives no postal code.
        maxLineIndex?.also {
            index = 0
            // Scans lines 0 through maxAddressLineIndex; the first match wins.
            while(index <= it) {
                // The !! cannot fail, since maxLineIndex is non-null only when address is.
                matcher = pattern.matcher(address!!.getAddressLine(index))
                if (matcher.find()) {
                    return matcher.group()
                }
                index++
            }
        }
        return null
    }

    /**
     * Returns everything to its initial state and detaches all listeners, so callers must add them
     * again before the next request. Updates are stopped before the clients are nulled, because
     * stopLocationUpdates goes through fusedLocationClient.
     */
    fun invalidate() {
        DebugLog.logInfo("LocationHelper", "invalidate() called")
        ongoingLocationRequest = false
        pendingEnableLocation = false
        stopLocationUpdates()
        disposable?.dispose()
        listeners.clear()
        fusedLocationClient = null
        settingsClient = null
    }

    /**
     * Receives true or false from checkLocationSettings and false when availability is lost. As a
     * PublishSubject it reaches only current subscribers and replays nothing.
     */
    val settingsStateSubject: PublishSubject<Boolean> = PublishSubject.create()

    /**
     * Object properties initialize in textual order, so this must stay above
     * locationSettingsRequest, which reads it. It asks for balanced-power fixes every 10 s (10000
     * ms), no faster than every 1 s, with delivery batched for up to 30 s.
     */
    private val locationRequest: LocationRequest = LocationRequest.create().apply {
        setInterval(TimeUnit.SECONDS.toMillis(10))
        setFastestInterval(TimeUnit.SECONDS.toMillis(1))
        setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY)
        setMaxWaitTime(TimeUnit.SECONDS.toMillis(30))
    }

    /**
     * Built once from locationRequest, so the settings check tests the same requirements the later
     * update request uses.
     */
    private val locationSettingsRequest: LocationSettingsRequest =
            LocationSettingsRequest.Builder().apply {
                addLocationRequest(locationRequest)
            }
            .build()
}
