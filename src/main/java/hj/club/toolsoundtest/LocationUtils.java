/*
 * Static wrapper around a single location client. init creates the client with location
 * descriptions enabled and registers one shared listener. start stores the caller's Result and
 * starts the client. Each received location passes its description string to the stored Result.
 * init must run before start, because without a client start only stores the callback. clear
 * unregisters the listener but does not stop the client.
 */
package hj.club.toolsoundtest;

import android.content.Context;
import android.util.Log;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public class LocationUtils {

    public static LocationClient mLocationClient;

    /**
     * A single slot: each call to start replaces the previous callback.
     */
    public static Result mListener;

    public static void init(Context context) {
        mLocationClient = new LocationClient(context);
        LocationClientOption option = new LocationClientOption();
        option.setIsNeedLocationDescribe(true);
        mLocationClient.setLocOption(option);
        mLocationClient.registerLocationListener(bdAbstractLocationListener);

    }

    public static void clear() {
        if (mLocationClient != null) {
            mLocationClient.unRegisterLocationListener(bdAbstractLocationListener);
        }
    }


    public static void start(Result result) {
        mListener = result;
        if (mLocationClient != null) {
            mLocationClient.start();
        }
    }

    static BDAbstractLocationListener bdAbstractLocationListener = new BDAbstractLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            int errorCode = bdLocation.getLocType();
            String locationStr = bdLocation.getLocationDescribe();
            Log.e("111111", "locType=" + errorCode);
            Log.e("111111", "locationStr=" + locationStr);
            // The callback is not cleared after delivery, so later locations reach the same
            // Result.
            if (mListener != null) {
                mListener.onFinish(locationStr);
            }
        }
    };

    public interface Result {
        void onFinish(String place);
    }
}
