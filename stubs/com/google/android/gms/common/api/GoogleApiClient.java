/*
 * Stand-in for Google Play services' GoogleApiClient (stubs/): connect() always succeeds,
 * reporting onConnected(null) in a post to the main looper as the real client is asynchronous.
 * It also keeps the location listeners the location stand-in registers for it, so disconnect()
 * removes them from Android's LocationManager.
 */
package com.google.android.gms.common.api;

import android.content.Context;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient {

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static class Builder {
        private final Context mContext;
        private final List<ConnectionCallbacks> mCallbacks = new ArrayList<>();

        public Builder(Context context) {
            mContext = context;
        }

        public Builder addApi(Api api) {
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            mCallbacks.add(callbacks);
            return this;
        }

        /** A connection never fails here, so the listener is not kept. */
        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(this);
        }
    }

    private final Context mContext;
    private final List<ConnectionCallbacks> mCallbacks;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<LocationListener> mLocationListeners = new ArrayList<>();
    private boolean mConnected = false;
    private Runnable mPendingConnect = null;

    private GoogleApiClient(Builder builder) {
        mContext = builder.mContext;
        mCallbacks = new ArrayList<>(builder.mCallbacks);
    }

    /** Does nothing when already connected or connecting. */
    public void connect() {
        if (mConnected || mPendingConnect != null) {
            return;
        }
        mPendingConnect = new Runnable() {
            @Override
            public void run() {
                mPendingConnect = null;
                mConnected = true;
                for (ConnectionCallbacks callbacks : new ArrayList<>(mCallbacks)) {
                    callbacks.onConnected(null);
                }
            }
        };
        mHandler.post(mPendingConnect);
    }

    /** Drops a connect still waiting to report, and removes every location listener kept. */
    public void disconnect() {
        if (mPendingConnect != null) {
            mHandler.removeCallbacks(mPendingConnect);
            mPendingConnect = null;
        }
        mConnected = false;
        LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        for (LocationListener listener : mLocationListeners) {
            locationManager.removeUpdates(listener);
        }
        mLocationListeners.clear();
    }

    public boolean isConnected() {
        return mConnected;
    }

    /** For the location stand-in: the context given to the Builder. */
    public Context getContext() {
        return mContext;
    }

    /** For the location stand-in: a listener it registered, removed again by disconnect(). */
    public void keepLocationListener(LocationListener listener) {
        mLocationListeners.add(listener);
    }
}
