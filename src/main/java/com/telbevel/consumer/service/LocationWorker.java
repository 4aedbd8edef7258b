/*
 * Keeps one process-wide cached device position and turns it into geocoded addresses, a state, a
 * city or a country code. The cache is filled by a continuous Fused Location Provider subscription
 * or by one-shot last-known-location reads. Almost all state lives in static fields shared by the
 * lazily built singleton and the static helpers, so getLatitude, getLocation and the geocoding
 * methods read whatever the latest callback or read stored. The singleton must be obtained first,
 * because its constructor sets the context, request and callback the other methods use. destroy
 * clears that state and the singleton reference, so the next getInstanceLocationWorker call
 * rebuilds everything.
 */
package com.telbevel.consumer.service;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.Task;
import com.telbevel.consumer.TelbevelApplication;
import com.telbevel.consumer.helper.CheckConnection;
import com.telbevel.consumer.helper.TelbevelHelper;
import com.telbevel.consumer.observables.DefaultObservable;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * This class provide the current location of user after fetch from fused location provider api
 */
public class LocationWorker {
    /**
     * Both intervals are in milliseconds, as LocationRequest expects, so updates are asked for
     * about once per second.
     */
    public static final long updateInterval = 1000;
    public static final long fastestInterval = 1000;
    private static LocationWorker locationTracker = null;
    private static FusedLocationProviderClient mFusedLocationClient;
    /**
     * Becomes true only when the callback receives its first result, and false again in
     * stopLocationUpdates and destroy. startLocationUpdates returns early while it is true.
     */
    private static volatile Boolean isStartLocationUpdate = false;
    private static LocationCallback locationCallback;
    /**
     * Newest known fix, written by the update callback and by both last-location reads. Every
     * writer sets latitude and longitude with it, but stopLocationUpdates and destroy null only
     * this field and leave the coordinates.
     */
    private static Location location;
    private static double latitude;
    private static double longitude;
    /**
     * Application context set by the constructor. Geocoding and isLocationProviderEnable use it,
     * so they depend on the singleton having been created.
     */
    private static Context context;
    private static LocationRequest mLocationRequest;
    private static Address address;
    /**
     * Country code from the last successful geocode. getCityCallback and UpdateAll overwrite it
     * only on success, and destroy clears it.
     */
    private static String countryCode = null;
    private static Object lockObject = new Object();
    private static Boolean locationAvailable = false;
    private DefaultObservable defaultObservable = new DefaultObservable();
    private CompositeDisposable disposable = new CompositeDisposable();

    /**
     * private constructor
     */
    private LocationWorker() {
        context = TelbevelApplication.getmContext();
        onCreate();
    }

    /**
     * This method return the singleton object of the location tracker
     *
     * @return LocationWorker
     */
    public static synchronized LocationWorker getInstanceLocationWorker() {
        // The method is synchronized, so concurrent first calls still build one instance. After
        // destroy nulls the reference, a fresh instance reruns onCreate with a new client and
        // callback.
        if (locationTracker == null) {
            locationTracker = new LocationWorker();
        }
        return locationTracker;
    }

    /**
     * This method is used to setup the location provider and all the parameter for location callback
     */
    protected void onCreate() {
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(updateInterval);
        mLocationRequest.setFastestInterval(fastestInterval);
        // Balanced power accuracy lets the provider prefer Wi-Fi and cell positioning over GPS.
        // The request is kept in a static field so getLocationRequest can hand it out.
        mLocationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(context);
        locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult result) {
                super.onLocationResult(result);
                if (result == null) {
                    return;
                }

                // The started flag is set here, on the first delivered result, not when the
                // request is made. A second start call before any fix arrives therefore still
                // reaches the provider.
                isStartLocationUpdate = true;
                locationAvailable = true;

                // A result can batch several fixes, listed oldest to newest, so after the loop the
                // shared fields hold the newest one.
                for (Location location : result.getLocations()) {
                    LocationWorker.location = location;
                    latitude = location.getLatitude();
                    longitude = location.getLongitude();
                }
            }
        };
    }

    /**
     * This method starts requesting location updates from the location provider, unless the location
     * permission is missing or the updates are already running.
     */
    public void startLocationUpdates() {
        FragmentActivity activity = TelbevelApplication.getCurrentFragmentActivity();
        // The early return happens only on API 23+ with an activity in front and both fine and
        // coarse permission denied. With no current activity, the check is skipped and the request
        // is made.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && activity != null &&
                activity.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED &&
                activity.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {
            // location permission not granted
            return;
        }

        if (isStartLocationUpdate) {
            return;
        }
        if (mFusedLocationClient == null) {
            return;
        }
        // A null Looper makes the client deliver callbacks on the calling thread's looper, so this
        // must be called from a thread that has one, such as the main thread.
        mFusedLocationClient
                .requestLocationUpdates(mLocationRequest,
                        locationCallback,
                        null);
    }

    /**
     * This method is use to fetch the last available location
     *
     * @return
     */
    public static Location getLastLocation() {
        FragmentActivity activity = TelbevelApplication.getCurrentFragmentActivity();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && activity != null &&
                activity.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED &&
                activity.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {
            // location permission not granted
            return location;
        }
        // getResult throws if the task failed. The empty catch absorbs that and returns the cache
        // unchanged.
        try {
            if (mFusedLocationClient == null) {
                return location;
            }
           // The Task is returned at once and is not waited on. Its result is used only if it has
           // already completed by this check; otherwise the previously cached location is
           // returned.
           Task<Location> task = mFusedLocationClient.getLastLocation();
            if (task.isComplete() && task.getResult() != null){
                location = task.getResult();
                latitude = location.getLatitude();
                longitude = location.getLongitude();
            }
        } catch (Exception e) {
        }
        return location;
    }

    /**
     * We are fetching last location on different thread and update our location object with the latest location provider
     * values on other thread.
     */
    public void asyncUpdateLocation() {
        // The work is subscribed on the computation scheduler, so the permission check and
        // listener registration run off the caller's thread. The subscription is kept in
        // disposable so destroy can clear it.
        disposable.add(defaultObservable.getDefaultObservable(new Object()).subscribeOn(Schedulers.computation()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object finalPojo) throws Exception {
                FragmentActivity activity = TelbevelApplication.getCurrentFragmentActivity();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && activity != null &&
                        activity.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                                != PackageManager.PERMISSION_GRANTED &&
                        activity.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                                != PackageManager.PERMISSION_GRANTED) {
                    // location permission not granted

                    return;
                }
                try {
                    if (mFusedLocationClient == null) {

                        return;
                    }
                    // Unlike getLastLocation, this waits through a completion listener, so the
                    // cache updates whenever the result arrives. A failed task or a null result,
                    // which happens when no fix is known, leaves the cache as it was.
                    mFusedLocationClient.getLastLocation().addOnCompleteListener(task -> {
                        if (task != null && task.isSuccessful() && task.getResult() != null) {
                            location = task.getResult();
                            latitude = location.getLatitude();
                            longitude = location.getLongitude();
                        }
                    });

                } catch (Exception e) {
                }

            }
        }));
    }

    /**
     * This method fetches the current country code using the geocoder api and passes it to the consumer
     */
    public void getCityCallback(final androidx.core.util.Consumer consumer) {
        // There is no observeOn, so the consumer is called on whatever thread the observable emits
        // on, not on the caller's thread.
        disposable.add(defaultObservable.getDefaultObservable(new Object()).subscribeOn(Schedulers.computation()).subscribe(finalPojo -> {
            try {
                List<Address> addresses = getGeoCoderAddress();
                if (addresses != null && addresses.size() > 0) {
                    countryCode = addresses.get(0).getCountryCode();
                }
            } catch (Exception e) {
            }
            // countryCode is static and overwritten only on success. A failed or empty lookup
            // therefore still passes the previously cached code, and the consumer is skipped only
            // when no code was ever found.
            if (countryCode != null) {
                consumer.accept(countryCode);
            }
        }));
    }

    /**
     * Stop updating the location changes
     */
    public void stopLocationUpdates() {
        if (locationCallback != null) {
            mFusedLocationClient.removeLocationUpdates(locationCallback);
        }
        isStartLocationUpdate = false;
        // Clearing location stops the geocoding methods, which check it, while latitude and
        // longitude keep their last values.
        location = null;
    }

    /**
     * Releases the location client and clears the singleton and its stored values
     */
    public void destroy() {
        if (mFusedLocationClient != null) {
            // flushLocations pushes any batched fixes to the callback before the callback is
            // removed.
            mFusedLocationClient.flushLocations();
            if (locationCallback != null) {
                mFusedLocationClient.removeLocationUpdates(locationCallback);
            }
        }
        mFusedLocationClient = null;
        location = null;
        locationCallback = null;
        mLocationRequest = null;
        isStartLocationUpdate = false;
        // Nulling the singleton makes the next getInstanceLocationWorker build a new instance. The
        // static latitude, longitude and context are left as they are.
        locationTracker = null;
        countryCode = null;
        // clear disposes this instance's pending subscriptions from asyncUpdateLocation and
        // getCityCallback.
        disposable.clear();
        System.gc();
    }

    /**
     * Returns the last stored location
     *
     * @return
     */
    public static Location getLocation() {
        return location;
    }

    /**
     * This method is used to fetch the latitude
     *
     * @return
     */
    public static double getLatitude() {
        return latitude;
    }

    public static double getLongitude() {
        return longitude;
    }

    /**
     * This method return the Location Request object
     *
     * @return
     */
    public static LocationRequest getLocationRequest() {
        return mLocationRequest;
    }

    /**
     * This method will return the stored country code.
     *
     * @return
     */
    public static String getCountryCode() {
        return countryCode;
    }

    /**
     * Use geo coder to get the address from latitude and longitude
     *
     * @return
     */
    public static List<Address> getGeoCoderAddress() {
        List<Address> addresses = null;
        // The lookup is gated on the cached location but reads the latitude and longitude fields.
        // Up to five results are asked for, and a network or I/O failure leaves the result null.
        if (location != null) {
            Geocoder geocoder = new Geocoder(context, Locale.getDefault());
            try {
                addresses = geocoder.getFromLocation(latitude, longitude, 5);
            } catch (Exception e) {
            }
        }
        return addresses;
    }

    /**
     * Return the optimized address based on the distance nearest from latitude and longitude
     *
     * @return
     */
    public Address getOptimizedAddress() {
        List<Address> addresses;
        Address add = null;
        try {
            addresses = getGeoCoderAddress();
            if (addresses != null && addresses.size() > 0) {
                // A TreeMap keyed by distance keeps its keys ascending, so firstEntry is the
                // address nearest the cached point. For distances 120.0, 45.5 and 300.0 it returns
                // the 45.5 entry. Two addresses at exactly the same distance collapse into the one
                // put last.
                Map<Double, Address> optimizedAddresses = new TreeMap<>();
                for (Address address : addresses) {
                    double distance = TelbevelHelper.doubleDistanceBetweenToCoordinates(latitude, longitude, address.getLatitude(),
                            address.getLongitude());
                    optimizedAddresses.put(distance, address);
                }
                Map.Entry<Double, Address> entry = ((TreeMap<Double, Address>) optimizedAddresses).firstEntry();
                return entry.getValue();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return add;
    }


    /**
     * Use geo coder to get address and return
     *
     * @return
     */
    public Address getAddress() {
        List<Address> addresses;
        try {
            addresses = getGeoCoderAddress();
            if (addresses != null && addresses.size() > 0) {
                return addresses.get(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Fetch the location provider
     *
     * @return
     */
    public static Boolean isLocationProviderEnable() {
        // Returns true when either the GPS or the network provider is on; only both being off
        // gives false.
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gps_enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network_enabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        if (!gps_enabled && !network_enabled) {
            return false;
        }
        return true;
    }

    /**
     * Use geo coder to get address and return State
     *
     * @return
     */
    public static String getState() {

        try {
            // Geocoding runs only when CheckConnection reports a connection. The state is the
            // admin area of the first result.
            if (CheckConnection.isConnected()) {

                List<Address> addresses = getGeoCoderAddress();
                if (addresses != null && addresses.size() > 0) {

                    return addresses.get(0).getAdminArea();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Use geo coder to get address to return CityName
     *
     * @return
     */
    public String getCityName() {
        // The city is the locality of the first geocoded result; without a connection, or on any
        // failure, the method returns null.
        if (CheckConnection.isConnected()) {
            try {
                List<Address> addresses = getGeoCoderAddress();
                if (addresses != null && addresses.size() > 0) {
                    return addresses.get(0).getLocality();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }


    /**
     * Thread that refreshes the static countryCode from the first geocoded address when connected.
     * It must be launched with start() to run off the caller's thread, and it relies on the
     * context set by the singleton.
     */
    public static class UpdateAll extends Thread {
        @Override
        public void run() {
            if (CheckConnection.isConnected()) {
                try {
                    List<Address> addresses = getGeoCoderAddress();
                    if (addresses != null && addresses.size() > 0) {
                        countryCode = addresses.get(0).getCountryCode();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
