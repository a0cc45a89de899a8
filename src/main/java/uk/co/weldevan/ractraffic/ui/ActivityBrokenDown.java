/*
 * Shows a breakdown help screen with a map centred on the user, the stored membership number if
 * there is one, and two buttons that each offer to dial a fixed number after a confirmation
 * dialog. init finds or adds the map fragment, and the map itself arrives later through
 * getMapAsync. A Google API client built in onResume requests fused location updates once
 * connected. The last known location or the first fix moves the camera, and the first fix also
 * disconnects the client. onPause also disconnects, and the next onResume reconnects.
 */
package uk.co.weldevan.ractraffic.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import racTravel.app.R;

import uk.co.weldevan.ractraffic.common.Constants;
import uk.co.weldevan.ractraffic.utils.DialogUtils;
import uk.co.weldevan.ractraffic.utils.PreferencesHelper;

/**
 * Display dialog page to user and allow them to select one of 2 numbers to call.
 */
@EActivity(R.layout.activity_broken_down)
public class ActivityBrokenDown extends ActivityBase implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationListener {

    static final String TAG = ActivityBrokenDown.class.getSimpleName();

    @ViewById(R.id.activity_broken_down_membership_number)
    protected TextView mMembershipNumberView;

    @ViewById(R.id.activity_broken_down_membership_number_container)
    protected View mMembershipNumberContainerView;

    /**
     * Shared by all instances. It asks for an update every 5000 ms at high accuracy and accepts
     * them as often as every 16 ms.
     */
    private static final LocationRequest REQUEST = LocationRequest.create()
            .setInterval(5000)
            .setFastestInterval(16)
            .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

    private GoogleApiClient mLocationClient;
    private LocationManager mLocationManager;

    private SupportMapFragment mMapFragment;
    private UiSettings mUiSettings;
    /**
     * Stays null until onMapReady delivers a map. Camera moves before then end in the catch inside
     * animateToLatLng.
     */
    private GoogleMap mMap = null;

    @AfterViews
    void init() {
        // Looking the fragment up by tag first means a fragment restored after recreation is
        // reused, so a second one is not added to the holder.
        mMapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentByTag(Constants.MAP_FRAGMENT_TAG);
        if (mMapFragment == null) {
            mMapFragment = SupportMapFragment.newInstance();
            getSupportFragmentManager().beginTransaction().add(
                    R.id.activity_broken_down_map_holder, mMapFragment, Constants.MAP_FRAGMENT_TAG).commit();
        }

        setupMapIfNeeded();
        setupMembershipNumber();
        mLocationManager = (LocationManager) getSystemService(LOCATION_SERVICE);

        // Only the GPS provider is checked. init carries on whether or not the dialog is shown.
        if (!mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            DialogUtils.showGpsDisabledDialog(this, R.string.dialog_gps_disabled_message);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        setupMapIfNeeded();
        setupLocationClientIfNeeded();
        // connect runs on every resume because onPause and onLocationChanged both disconnect.
        // setupLocationClientIfNeeded makes sure the client exists first.
        mLocationClient.connect();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mLocationClient != null) {
            mLocationClient.disconnect();
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Log.d(TAG, "Connection failed to GCore");
    }

    @Override
    public void onConnected(Bundle bundle) {
        Log.d(TAG, "Connected to GCore");

        LocationServices.FusedLocationApi.requestLocationUpdates(mLocationClient, REQUEST, this);

        // With a last known location the camera goes there at zoom 14. Otherwise it goes to a
        // fixed fallback position at the wider zoom 5.
        if (mLocationClient != null && mLocationClient.isConnected()
                && LocationServices.FusedLocationApi.getLastLocation(mLocationClient) != null) {

            Location l = LocationServices.FusedLocationApi.getLastLocation(mLocationClient);

            LatLng latLng = new LatLng(l.getLatitude(), l.getLongitude());
            animateToLatLng(latLng);
        } else {
            LatLng latLng = new LatLng(53.1142, -2.0);
            animateToLatLng(latLng, 5);
        }

    }

    public void onDisconnected() {
        Log.d(TAG, "Disconnected from GCore");
    }

    @Override
    public void onLocationChanged(Location location) {
        Log.d(TAG, "onLocationChanged(): " + location);

        // Disconnecting after the first fix stops further updates, so the camera moves once per
        // connection rather than following the user.
        if (mLocationClient != null) {
            mLocationClient.disconnect();
        }

        animateToLatLng(new LatLng(location.getLatitude(), location.getLongitude()));
    }

    @Click({R.id.activity_broken_down_call_uk_button, R.id.activity_broken_down_call_europe_button})
    protected void onCallButtonClicked(View v) {

        // The default only matters for an id outside the switch. The switch picks between the two
        // buttons named in the Click annotation.
        String numberToCall = "01632 960000";

        switch (v.getId()) {
            case R.id.activity_broken_down_call_uk_button:
                numberToCall = "01632 960000";
                break;
            case R.id.activity_broken_down_call_europe_button:
                numberToCall = "00 33 100 000000";
                break;
        }

        // Copied into a final local so the anonymous listener can capture it.
        final String number = numberToCall;

        DialogUtils.showCallNumberDialog(this, numberToCall, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface di, int button) {
                // ACTION_CALL places the call as soon as the dialog button is pressed, rather than
                // opening the dialer.
                startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number)));
            }
        });

    }

    private void setupMapIfNeeded() {
        if (mMap == null) {
            // mMap stays null until this callback runs, so each resume before then asks again.
            // setupMap applies the UI settings once a map arrives.
            mMapFragment.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap googleMap) {

                    mMap = googleMap;

                    if (mMap != null) {
                        setupMap();
                    }
                }
            });
        }
    }

    private void setupLocationClientIfNeeded() {
        if (mLocationClient == null) {
            mLocationClient = new GoogleApiClient.Builder(this)
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .build();
        }
    }

    private void setupMap() {
        if (mMap != null) {
            // The my-location layer is shown but its button is hidden, so the camera is recentred
            // only from the location callbacks.
            mMap.setMyLocationEnabled(true);

            mUiSettings = mMap.getUiSettings();
            mUiSettings.setCompassEnabled(true);
            mUiSettings.setMyLocationButtonEnabled(false);
            mUiSettings.setAllGesturesEnabled(true);
            mUiSettings.setZoomControlsEnabled(false);
        }
    }

    private void animateToLatLng(LatLng latLng) {
        // Zoom 14 is the closer default used for real locations, compared with the fallback's zoom
        // 5.
        animateToLatLng(latLng, 14);
    }

    private void animateToLatLng(LatLng latLng, float zoom) {
        try {
            CameraPosition cp = new CameraPosition.Builder()
                    .target(latLng)
                    .zoom(zoom)
                    .build();

            CameraUpdate cu = CameraUpdateFactory.newCameraPosition(cp);

            mMap.animateCamera(cu);

        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }

    private void setupMembershipNumber() {
        String membershipNumber = PreferencesHelper.getMembershipNumber(this);
        // A missing or empty number hides the whole container rather than showing an empty label.
        if (TextUtils.isEmpty(membershipNumber)) {
            mMembershipNumberContainerView.setVisibility(View.GONE);
        } else {
            mMembershipNumberContainerView.setVisibility(View.VISIBLE);

            // Only the label is wrapped in bold coloured HTML; the membership number follows it as
            // plain text.
            mMembershipNumberView.setText(Html.fromHtml("<font color='#f95108'><b>" + getString(R.string.your_membership_number) + "</b></font> "
                    + membershipNumber));
        }
    }

    @Override
    public void onConnectionSuspended(int i) {
    }

}
