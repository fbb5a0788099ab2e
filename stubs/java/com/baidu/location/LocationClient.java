// Stand-in for the Baidu location SDK's client: hands on to Android's LocationManager (last known
// fix) and Geocoder (its first address line), then tells the listeners on the main thread.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Context context;
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();

    public LocationClient(Context context) {
        Context app = context.getApplicationContext();
        this.context = app != null ? app : context;
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    /**
     * start looks only at Android's last known fix, GPS first and then network, and answers each
     * registered listener once on the main thread, while the Baidu client starts its own location
     * service and delivers new fixes to its listeners.
     */
    public void start() {
        int type = BDLocation.TypeNone;
        Location location = lastKnown(LocationManager.GPS_PROVIDER);
        if (location != null) {
            type = BDLocation.TypeGpsLocation;
        } else {
            location = lastKnown(LocationManager.NETWORK_PROVIDER);
            if (location != null) {
                type = BDLocation.TypeNetWorkLocation;
            }
        }
        String describe = null;
        if (location != null && option.needLocationDescribe) {
            describe = describe(location);
        }
        final BDLocation result = new BDLocation(type, describe);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
                    listener.onReceiveLocation(result);
                }
            }
        });
    }

    private Location lastKnown(String provider) {
        try {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            return manager == null ? null : manager.getLastKnownLocation(provider);
        } catch (SecurityException | IllegalArgumentException e) {
            return null;
        }
    }

    private String describe(Location location) {
        try {
            List<Address> addresses = new Geocoder(context)
                    .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses == null || addresses.isEmpty()) {
                return null;
            }
            return addresses.get(0).getAddressLine(0);
        } catch (IOException | IllegalArgumentException e) {
            return null;
        }
    }
}
