/*
 * Shows traffic incidents, or the incidents along a planned route, on a Google map that can be
 * swapped for a list of the same entries. After the views are injected, init checks Play Services,
 * attaches the map fragment and requests the feed over HTTP with Ion. The response is parsed into
 * the ActiveAndroid store on a background thread, read back into entry lists, turned into marker
 * options off the main thread and then added to the map on the UI thread. The fused location
 * client is connected in onResume and disconnected in onPause, and its fixes are only stored for
 * the list fragment. Flags such as mShowingMap, mIsAnimating and mIncidentPanelShown are shared by
 * the click handlers, the panel animations and the background load, so they decide which view and
 * panel come back after each switch.
 */
package uk.co.weldevan.ractraffic.ui;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.activeandroid.ActiveAndroid;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.apache.http.Header;

import racTravel.app.R;

import uk.co.weldevan.ractraffic.common.Constants;
import uk.co.weldevan.ractraffic.models.EntryModel;
import uk.co.weldevan.ractraffic.utils.AAUtils;
import uk.co.weldevan.ractraffic.utils.DialogUtils;
import uk.co.weldevan.ractraffic.utils.HeaderHelper;
import uk.co.weldevan.ractraffic.utils.IncidentListener;
import uk.co.weldevan.ractraffic.utils.ParseFeedHelper;
import uk.co.weldevan.ractraffic.utils.PolylineHelper;
import uk.co.weldevan.ractraffic.utils.PreferencesHelper;
import uk.co.weldevan.ractraffic.utils.ResourceHelper;

@EActivity(R.layout.activity_traffic_news)
public class ActivityTrafficNews extends ActivityBase implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationListener, IncidentListener{
    static final String TAG = ActivityTrafficNews.class.getSimpleName();

    /**
     * Read only in route mode, where it is compared with ROUTE_TYPE_QUICKEST to build the route
     * request headers.
     */
    @Extra("RouteType")
    protected Integer mRouteType;

    /**
     * These four coordinates choose the mode. Route mode needs all four to be non-null, and if any
     * one is missing the plain traffic feed is loaded instead.
     */
    @Extra("StartLat")
    protected Double mStartLat = null;
    @Extra("StartLon")
    protected Double mStartLon = null;
    @Extra("EndLat")
    protected Double mEndLat = null;
    @Extra("EndLon")
    protected Double mEndLon = null;

    /**
     * When false, init hides the call button and the map button never shows it again.
     */
    @Extra("ShowCallButton")
    protected boolean mShowCallButton = true;

    /**
     * Replaced as a whole after each parse, never changed in place, and read by
     * prepareOverlayItemsForMap to build the incident markers.
     */
    private List<EntryModel> mEntries;
    /**
     * Filled only in route mode. The route buttons and updateSelectedRouteItem index it with
     * mCurrentRouteItem.
     */
    private List<EntryModel> mRouteEntries;
    private GoogleMap mMap = null;
    private GoogleApiClient mLocationClient;
    private LocationManager mLocationManager;
    /**
     * Set only by onLocationChanged and null until the first fix. They are passed as they stand,
     * possibly null, to each new incidents list.
     */
    private Double mCurrentLat = null, mCurrentLon = null;
    /**
     * mIsAnimating is true while the panel fades in or slides out, and both showIncidentPanel and
     * hideIncidentPanel refuse to start a new animation while it is set.
     */
    private boolean mIsRoute = false, mIsAnimating = false;
    /**
     * Position in mRouteEntries. It is reset to 0 when route markers are rebuilt and kept in
     * 0..size-1 by the previous and next buttons.
     */
    private int mCurrentRouteItem = 0;
    /**
     * The list button sets this to true and the map button sets it to false. After a reload,
     * addOverlayItemsToMap zooms to the selected route item only when it is true. Its initial true
     * makes the first route load show item 0.
     */
    private boolean mNeedToShowRoutePoint = true;
    /**
     * Holds only the line of the last tapped marker, so a map click can remove it. Route lines are
     * not kept here and disappear only with mMap.clear().
     */
    private Polyline mCurrentDrawPolyline = null;
    /**
     * True while the map fragment fills the holder and false while the incidents list replaces it.
     * flipFragments uses it to skip switching to the view that is already shown.
     */
    private boolean mShowingMap = true;
    private SupportMapFragment mMapFragment;
    private UiSettings mUiSettings;
    /**
     * Built on a background thread by prepareOverlayItemsForMap and read on the UI thread by
     * addOverlayItemsToMap.
     */
    private List<MarkerOptions> mTempIncidentOverlayItems, mTempRouteOverlayItems;
    private ProgressDialog mProgDialog;
    private boolean mIncidentPanelShown;

    /**
     * Request code handed to the Play Services error dialog shown by init.
     */
    private static final int CONNECTION_FAILURE_RESOLUTION_REQUEST = 9000;
    private static final LocationRequest REQUEST = LocationRequest.create()
            .setInterval(5000)         // 5 seconds
            .setFastestInterval(16)    // 16ms = 60fps
            .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

    @ViewById(android.R.id.list)
    protected ListView mListView;

    @ViewById(R.id.activity_traffic_news_traffic_type)
    protected TextView mTrafficTypeView;

    @ViewById(R.id.activity_traffic_news_incident_info_panel)
    protected View mIncidentInfoPanelView;

    @ViewById(R.id.activity_traffic_news_incident_info_panel_title)
    protected TextView mIncidentInfoPanelTitleView;

    @ViewById(R.id.activity_traffic_news_incident_info_panel_message)
    protected TextView mIncidentInfoPanelMessageView;

    @ViewById(R.id.activity_traffic_news_incident_info_panel_route_container)
    protected View mIncidentInfoPanelRouteContainerView;

    @ViewById(R.id.activity_traffic_news_call_traffic_news)
    protected Button mCallTrafficNewsButton;

    @ViewById(R.id.activity_traffic_news_map_container)
    protected View mMapContainerView;

    /**
     * The map fragment is looked up by tag first, so a fragment that is restored after a
     * configuration change is reused instead of adding a second map to the holder.
     */
    @AfterViews
    void init() {
        // Obtain a SupportMapFragment and get notified when the map is ready to be used.
        mMapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentByTag(Constants.MAP_FRAGMENT_TAG);
        if(mMapFragment == null) {
            mMapFragment = SupportMapFragment.newInstance();
            // The new fragment is kept in mMapFragment so setupMapIfNeeded can call getMapAsync on
            // it straight away, without looking it up by tag again.
            getSupportFragmentManager().beginTransaction().add(R.id.activity_traffic_news_map_holder, mMapFragment, Constants.MAP_FRAGMENT_TAG).commit();
        }

        // Get status of Google Play Services
        int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);

        // The mode choice, the GPS check and the first feed load happen only when Play Services
        // are available. Otherwise only the error dialog is offered and mEntries stays null.
        if (status == ConnectionResult.SUCCESS) {
            setupMapIfNeeded();
            mEntries = new ArrayList<>();

            // Update title
            updateTrafficTypeView(PreferencesHelper.getTrafficType(this));

            if (mStartLat == null || mStartLon == null || mEndLat == null || mEndLon == null) {
                mIsRoute = false;
            }
            else {
                // Route mode relabels the list button as directions and retitles the action bar.
                // The feed URL and headers change in getTrafficFeed.
                mIsRoute = true;
                ((Button) findViewById(R.id.split_ab_traffic_news_incident_list_button)).setText(R.string.directions);
                getSupportActionBar().setTitle(R.string.pt_route_planner);
            }

            mLocationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
            // The disabled-GPS dialog is advisory only, and the feed is still requested
            // afterwards.
            if (!mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER))
                DialogUtils.showGpsDisabledDialog(this, R.string.dialog_gps_disabled_traffic_news_message);

            if (!mShowCallButton) {
                mCallTrafficNewsButton.setVisibility(View.GONE);
            }

            // True so that, when no route is shown, the camera moves to the device location after
            // the load or after a failed request.
            getTrafficFeed(true);
        } else {
            // getErrorDialog may return null, and then nothing at all is shown.
            Dialog errDialog = GooglePlayServicesUtil.getErrorDialog(status, this,
                    CONNECTION_FAILURE_RESOLUTION_REQUEST);

            // If Google Play services can provide an error dialog
            if (errDialog != null) {
                // Create a new DialogFragment for the error dialog
                ActivityHadAnAccident.ErrorDialogFragment errFragment = new ActivityHadAnAccident.ErrorDialogFragment();
                // Set the dialog in the DialogFragment
                errFragment.setDialog(errDialog);
                // Show the error dialog in the DialogFragment
                errFragment.show(getSupportFragmentManager(), "Traffic News");
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the activity. The map and client setup are guarded by null
        // checks, so only connect is repeated, and its outcome arrives in onConnected or
        // onConnectionFailed.
        setupMapIfNeeded();
        setupLocationClientIfNeeded();
        mLocationClient.connect();
    }

    @Override
    protected void onPause() {
        // Pairs with connect in onResume, so location updates stop while the activity is in the
        // background.
        super.onPause();
        if (mLocationClient != null) {
            mLocationClient.disconnect();
        }
    }

    @Override
    public void onBackPressed() {
        // Calls finish instead of the default handler, so Back leaves the activity even while the
        // incidents list sits on the fragment back stack.
        finish();
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        Log.d(TAG, "Connection failed to GCore");
    }

    @Override
    public void onConnected(Bundle bundle) {
        Log.d(TAG, "Connected to GCore");

        // Without fine-location permission, neither updates are requested nor the camera moved.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // Request location updates using static settings
            LocationServices.FusedLocationApi.requestLocationUpdates(mLocationClient, REQUEST, this);
            Location lastLocation = LocationServices.FusedLocationApi.getLastLocation(mLocationClient);
            // With a last known fix the camera centres on it at street-level zoom 14.
            if (mLocationClient != null && mLocationClient.isConnected() && lastLocation != null) {
                animateToLatLng(new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude()), 14F);
            } else {
                // Fallback when no last fix exists: a fixed point at the much wider zoom level 5.
                animateToLatLng(new LatLng(53.1142d, -2.d), 5F);
            }
        }
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    public void onDisconnected() {
        Log.d(TAG, "Disconnected from GCore");
    }

    @Override
    public void onLocationChanged(Location location) {
        // The fix is only stored and the camera does not follow it. The values reach the incidents
        // list the next time flipFragments creates one.
        mCurrentLat = location.getLatitude();
        mCurrentLon = location.getLongitude();
    }

    @Click({R.id.split_ab_traffic_news_options_button, R.id.split_ab_traffic_news_refresh_button,
            R.id.split_ab_traffic_news_incident_list_button, R.id.split_ab_traffic_news_map_button,
            R.id.activity_traffic_news_incident_info_panel_route_next_button,
            R.id.activity_traffic_news_incident_info_panel_route_previous_button,
            R.id.activity_traffic_news_call_traffic_news})
    protected void onClick(View v) {
        // Seven view ids are bound by @Click and dispatched here.
        switch (v.getId()) {
            case R.id.split_ab_traffic_news_options_button:
                // Show Options Dialog
                DialogUtils.showTrafficTypeDialog(this, new DialogInterface.OnClickListener() {

                    // The chosen index is saved and displayed as the traffic type itself, so the
                    // dialog's item order must match the TRAFFIC_TYPE constants tested in
                    // updateTrafficTypeView.
                    public void onClick(DialogInterface dialog, int pTrafficType) {
                        dialog.dismiss();
                        // Save Traffic type for use later
                        PreferencesHelper.setTrafficType(ActivityTrafficNews.this, pTrafficType);
                        // Update view title
                        updateTrafficTypeView(pTrafficType);
                        // Get Traffic Data
                        getTrafficFeed(false);
                    }
                });
            break;
            case R.id.split_ab_traffic_news_refresh_button:
                getTrafficFeed(true);
            break;
            case R.id.split_ab_traffic_news_incident_list_button:
                // Set before leaving the map, so the next reload in route mode selects and zooms
                // to a route item again.
                mNeedToShowRoutePoint = true;
                flipFragments(false);
                // The call button and info panel are hidden while the list is shown. The map
                // button restores them only if mShowCallButton or mIncidentPanelShown allows it.
                mCallTrafficNewsButton.setVisibility(View.GONE);
                mIncidentInfoPanelView.setVisibility(View.GONE);
            break;
            case R.id.split_ab_traffic_news_map_button:
                // Cleared so that a reload while the map is shown keeps the user's camera instead
                // of jumping to the route item.
                mNeedToShowRoutePoint = false;
                flipFragments(true);
                if(mShowCallButton) {
                    mCallTrafficNewsButton.setVisibility(View.VISIBLE);
                }
                if(mIncidentPanelShown) {
                    mIncidentInfoPanelView.setVisibility(View.VISIBLE);
                }
            break;
            case R.id.activity_traffic_news_incident_info_panel_route_previous_button:
                if(!mIsRoute) return;
                // Stops at the first item. Pressing previous there shows and zooms to item 0
                // again.
                if(mCurrentRouteItem > 0) mCurrentRouteItem--;
                updateSelectedRouteItem();
            break;
            case R.id.activity_traffic_news_incident_info_panel_route_next_button:
                if(!mIsRoute) return;
                // Stops at the last item. With 3 route entries, pressing next at index 2 leaves it
                // at 2 and re-shows that entry.
                if(mCurrentRouteItem  < mRouteEntries.size() - 1) mCurrentRouteItem++;
                updateSelectedRouteItem();
            break;
            case R.id.activity_traffic_news_call_traffic_news:
                // Show standard Call dialog
                DialogUtils.showCallNumberDialog(this, "55555", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Create Intent and Call
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse("tel:55555"));
                        startActivity(intent);
                    }
                });
            break;
            default:
            break;
        }
    }

    /**
     * Called from init and from every onResume. The map arrives asynchronously, and until
     * onMapReady stores it mMap is null: marker preparation and drawing skip their work, and
     * animateToLatLng's catch absorbs the failed camera call.
     */
    private void setupMapIfNeeded() {
        // Initialize the Maps SDK
        try {
            // A failure here is only logged, and getMapAsync is still attempted.
            MapsInitializer.initialize(this);
        }
        catch(Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }

        // Check if we already have a Map
        if(mMap == null) {
            // Get Map From SupportMapFragment
            mMapFragment.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap pMap) {
                    mMap = pMap;
                    if(mMap != null) {
                        setupMap();
                    }
                }
            });
        }
    }

    /**
     * Built once and reused across pause and resume. This activity receives its connection
     * callbacks and location updates.
     */
    private void setupLocationClientIfNeeded() {
        if(mLocationClient == null) {
            // Create a new Google Client for Location/Activity Requests
            mLocationClient = new GoogleApiClient.Builder(this)
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .build();
        }
    }

    /**
     * The my-location layer is enabled only with fine-location permission, and
     * animateToCurrentLocation depends on it through getMyLocation.
     */
    private void setupMap() {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            mMap.setMyLocationEnabled(true);
        }

        mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker pMarker) {
                // Centres on the marker but keeps the user's current zoom.
                animateToLatLng(pMarker.getPosition(), mMap.getCameraPosition().zoom);
                EntryModel selectedEntry = AAUtils.getEntryModel(pMarker.getSnippet());
                if(selectedEntry != null) {
                    // Draw line on map
                    drawPolylineOnMap(selectedEntry, false);
                    // Update incident info panel
                    showIncidentPanel(selectedEntry);
                }

                // Returning true consumes the tap, so the map's default marker behaviour does not
                // also run, and the camera move above is the only one.
                return true;
            }
        });

        mMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng pLatLng) {
                // Hide Incident info panel
                hideIncidentPanel();
                // Clear last selected polyline
                if (mCurrentDrawPolyline != null) {
                    // The field is cleared as well, so a second map click does not try to remove
                    // the same line again.
                    mCurrentDrawPolyline.remove();
                    mCurrentDrawPolyline = null;
                }
            }
        });

        mUiSettings = mMap.getUiSettings();
        mUiSettings.setCompassEnabled(true);
        // The built-in my-location button is turned off, so the camera reaches the device position
        // only through this class's own calls.
        mUiSettings.setMyLocationButtonEnabled(false);
        mUiSettings.setAllGesturesEnabled(true);
        mUiSettings.setZoomControlsEnabled(false);
    }

    /**
     * Failures, including a call made while mMap is still null, are logged rather than thrown, so
     * callers need no map check.
     */
    private void animateToLatLng(LatLng pLatLng, float pZoom) {
        try {
            CameraUpdate update = CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder()
                    .target(pLatLng).zoom(pZoom).build());
            mMap.animateCamera(update);
        }
        catch(Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * Uses the map's my-location layer, not mCurrentLat and mCurrentLon. It does nothing without
     * permission or before the layer has a fix, and otherwise zooms to 14, as onConnected does.
     */
    private void animateToCurrentLocation() {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            try {
                // Go to the last known location
                if (mMap != null && mMap.getMyLocation() != null) {
                    CameraUpdate update = CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder()
                            .target(new LatLng(mMap.getMyLocation().getLatitude(),
                                    mMap.getMyLocation().getLongitude())).zoom(14F).build());
                    mMap.animateCamera(update);
                }
            } catch (Exception e) {
                Log.e(TAG, e.getMessage(), e);
            }
        }
    }

    private void drawPolylineOnMap(EntryModel pSelectedEntry, boolean pIsRoutePolyline) {
        // Route lines are added without keeping a reference and stay until mMap.clear(). An
        // incident line is stored so that a map click can remove it.
        if(pIsRoutePolyline) {
            mMap.addPolyline(PolylineHelper.createPolylineOptions(pSelectedEntry));
        }
        else {
            mCurrentDrawPolyline = mMap.addPolyline(PolylineHelper.createPolylineOptions(pSelectedEntry));
        }
    }

    /**
     * Only the incidents and roadworks types add a label. Any other value shows the formatter text
     * alone.
     */
    private void updateTrafficTypeView(int pTrafficType) {
        String txt = getString(R.string.showing_formatter);
        switch (pTrafficType) {
            case Constants.TRAFFIC_TYPE_INCIDENTS:
                txt += " " + getString(R.string.incidents_and_delays);
            break;
            case Constants.TRAFFIC_TYPE_ROADWORKS:
                txt += " " + getString(R.string.roadworks_and_planned);
            break;
        }
        mTrafficTypeView.setText(txt);
    }

    private void showTrafficTypeView(boolean pShowTrafficType) {
        // The traffic type label is shown only while the map is shown, and flipFragments toggles
        // it on each switch.
        mTrafficTypeView.setVisibility(pShowTrafficType ? View.VISIBLE : View.GONE);
    }

    @UiThread
    protected void flipFragments(boolean pShowMap) {
        if(pShowMap) {
            if(mShowingMap) return;
            mShowingMap = true;
            // Popping the whole back stack inclusively undoes the replace below and brings the map
            // fragment back into the holder.
            getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            showTrafficTypeView(true);
        }
        else {
            if(!mShowingMap) return;
            mShowingMap = false;
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out,
                    android.R.anim.fade_in, android.R.anim.fade_out);
            // The list takes the map's place in the same holder. It receives the mode, the last
            // stored fix (possibly null) and this activity as its IncidentListener, so a tap in
            // the list comes back through incidentClicked.
            ft.replace(R.id.activity_traffic_news_map_holder,
                    FragmentIncidentsList.newInstance(mIsRoute, mCurrentLat, mCurrentLon, this));
            // The back-stack entry is what lets the pop above restore the map.
            ft.addToBackStack(null);
            ft.commit();
            showTrafficTypeView(false);
        }
    }

    protected void getTrafficFeed(final boolean pShowCurrentLocation) {
        // Hide incident info panel if visible
        if(mMapContainerView.getVisibility() == View.VISIBLE) hideIncidentPanel();

        Log.d(TAG, "getTrafficFeed()");
        // Create parameters and load Traffic News page
        String url;
        List<Header> headers;

        if (mIsRoute) {
            url = Constants.BASE_URL_ROUTE;
            // In route mode the four coordinates travel as headers. The quickest route type sets
            // HeaderHelper's fast-route flag.
            headers = HeaderHelper.getHeadersForTrafficAndRouteFeed(this, true,
                    mRouteType == Constants.ROUTE_TYPE_QUICKEST, true, String.valueOf(mStartLat), String.valueOf(mStartLon),
                    String.valueOf(mEndLat), String.valueOf(mEndLon));
        }
        else {
            url = Constants.BASE_URL_TRAFFIC;
            headers = HeaderHelper.getHeadersForTrafficFeed(this, true, true, true);
        }

        // Each header from HeaderHelper is copied onto the Ion request one at a time before it is
        // sent.
        Builders.Any.B builder = Ion.with(this).load(url);
        for (Header header : headers) {
            builder.setHeader(header.getName(), header.getValue());
        }
        // Ion calls back on the main thread, so parsing is handed to the @Background method
        // instead of running here.
        builder.asString().setCallback(new FutureCallback<String>() {
            @Override
            public void onCompleted(Exception e, String pResult) {
                if (e != null) {
                    // On failure the existing markers stay on the map, and only the progress
                    // dialog and the optional camera move are handled.
                    Log.e(TAG, "Error: " + pResult, e);
                    hideProgressDialog();
                    if (pShowCurrentLocation) {
                        animateToCurrentLocation();
                    }
                } else {
                    parseTrafficFeedResponse(pResult, pShowCurrentLocation);
                }
            }
        });
    }

    /**
     * Runs on a background thread. The feed is written inside one ActiveAndroid transaction: if
     * parsing throws, setTransactionSuccessful is skipped, endTransaction rolls the writes back
     * and the rest of this method does not run.
     */
    @Background
    protected void parseTrafficFeedResponse(String pResponse, boolean pShowCurrentLocation) {
        ActiveAndroid.beginTransaction();
        try {
            ParseFeedHelper.parseFeedResponse(pResponse);
            ActiveAndroid.setTransactionSuccessful();
        }
        finally {
            ActiveAndroid.endTransaction();
        }

        // A failed read gives an empty list, so the steps below still run. With no entries,
        // addOverlayItemsToMap just clears the map.
        try {
            mEntries = AAUtils.getAllEntries();
        }
        catch(Exception e) {
            mEntries = new ArrayList<>();
        }
        Log.d(TAG, "Entries: " + mEntries.size());

        // Is this a Route request, if so parse the route entries too
        if (mIsRoute) {
            try {
                mRouteEntries = AAUtils.getRouteEntries();
            }
            catch(Exception e) {
                mRouteEntries = new ArrayList<>();
            }
            Log.d(TAG, "Route Entries: " + mRouteEntries.size());
        }

        // Setting the flag to true first is what lets flipFragments(false) get past its early
        // return, so an already visible list is replaced by a fresh FragmentIncidentsList built
        // from the new entries. The map markers are rebuilt too, for the return to the map.
        if(!mShowingMap) {
            mShowingMap = true;
            flipFragments(false);
        }
        // Starts the marker build as its own background task. hideProgressDialog is posted to the
        // UI thread, so it may close the dialog before the markers appear.
        prepareOverlayItemsForMap(pShowCurrentLocation);
        hideProgressDialog();
    }

    /**
     * Marker options are built off the main thread. An entry whose position or icon fails is
     * logged and skipped, so one bad entry costs only its own marker.
     */
    @Background
    protected void prepareOverlayItemsForMap(boolean pShowCurrentLocation) {
        if (mMap != null) {
            List<MarkerOptions> incidentItems = new ArrayList<>();
            for (EntryModel entry : mEntries) {
                try {
                    MarkerOptions marker = new MarkerOptions();
                    marker.position(new LatLng(entry.getPrimaryLat(), entry.getPrimaryLon()));
                    marker.title(entry.title);
                    // The incidentId goes into the snippet so the marker click listener can look
                    // the entry up again.
                    marker.snippet(entry.incidentId);
                    marker.icon(BitmapDescriptorFactory.fromResource(ResourceHelper.getDrawableForIncident(entry.priority, false)));
                    marker.anchor(0.5f, 0.5f);

                    incidentItems.add(marker);
                } catch (Exception e) {
                    Log.e(TAG, "Error adding Incident to Overlay", e);
                }
            }

            if (mIsRoute) {
                // Loads the route entries from the store if no parse has filled them yet.
                if (mRouteEntries == null) mRouteEntries = AAUtils.getRouteEntries();

                List<MarkerOptions> routeItems = new ArrayList<>();
                for (EntryModel entry : mRouteEntries) {
                    try {
                        MarkerOptions marker = new MarkerOptions();
                        marker.position(new LatLng(entry.getPrimaryLat(), entry.getPrimaryLon()));
                        marker.title(entry.title);
                        marker.snippet(entry.incidentId);
                        marker.icon(BitmapDescriptorFactory.fromResource(ResourceHelper.getDrawableForIncident(entry.priority, false)));
                        marker.anchor(0.5f, 0.5f);

                        routeItems.add(marker);
                    } catch (Exception e) {
                        Log.e(TAG, "Error adding Route Entry to Overlay", e);
                    }
                }

                // Reset so that every rebuilt route starts its selection at the first route entry.
                mCurrentRouteItem = 0;
                mTempRouteOverlayItems = routeItems;
            }

            // Handed over only when complete, so a concurrent load never changes a list that the
            // UI thread is reading.
            mTempIncidentOverlayItems = incidentItems;
            addOverlayItemsToMap(pShowCurrentLocation);
        }
    }

    @UiThread
    protected void addOverlayItemsToMap(boolean pShowCurrentLocation) {
        if (mMap != null) {
            // Clear the Map
            mMap.clear();

            // Add all the markers
            for (MarkerOptions item : mTempIncidentOverlayItems) {
                mMap.addMarker(item);
            }

            if(mIsRoute) {
                for (MarkerOptions item : mTempRouteOverlayItems) {
                    mMap.addMarker(item);
                }

                if(mRouteEntries != null && mRouteEntries.size() > 0) {
                    // Only the first route entry's polyline is drawn, and it stays until the next
                    // clear.
                    drawPolylineOnMap(mRouteEntries.get(0), true);

                    // After a fresh load this selects item 0, which shows its panel and zooms to
                    // it at 18, unless the map button last cleared mNeedToShowRoutePoint.
                    if(mNeedToShowRoutePoint) updateSelectedRouteItem();
                }
                else {
                    // A route request that returned no route entries shows a short notice instead
                    // of a line.
                    Toast.makeText(this, R.string.no_route, Toast.LENGTH_SHORT).show();
                }
            } else if (pShowCurrentLocation) {
                // Go to the last known location
                animateToCurrentLocation();
            }
        }
    }

    /**
     * The text fields are refreshed on every call, even when the panel is already visible, so
     * tapping another marker swaps the content without animating again.
     */
    private void showIncidentPanel(EntryModel pEntry) {
        // Update panel fields
        mIncidentInfoPanelTitleView.setText(pEntry.title);
        mIncidentInfoPanelMessageView.setText(pEntry.messageEnhanced);
        // The previous and next route controls appear only for entries that report isRouteModel.
        mIncidentInfoPanelRouteContainerView.setVisibility(pEntry.isRouteModel() ? View.VISIBLE : View.GONE);
        // Set Dismiss button click listener
        findViewById(R.id.activity_traffic_news_incident_info_panel_dismiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideIncidentPanel();
            }
        });

        // The fade-in starts only when the panel is hidden and no panel animation is running. The
        // panel becomes visible at the start of the animation.
        if (mIncidentInfoPanelView.getVisibility() != View.VISIBLE && !mIsAnimating) {
            // Start animating panel into view
            Animation anim = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
            anim.setDuration(500);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation pAnimation) {
                    mIsAnimating = true;
                    mIncidentInfoPanelView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation pAnimation) {

                }

                @Override
                public void onAnimationEnd(Animation pAnimation) {
                    mIsAnimating = false;
                }
            });
            mIncidentInfoPanelView.startAnimation(anim);
            // mIncidentPanelShown records whether the panel should come back when the map button
            // is pressed after the list was shown.
            mIncidentPanelShown = true;
        }
    }

    /**
     * The slide-out runs only if the panel is showing and not animating. The panel is set to GONE
     * only when the animation ends, so a show request during the slide is refused by mIsAnimating.
     */
    private void hideIncidentPanel() {
        if (mIncidentInfoPanelView.getVisibility() != View.GONE && !mIsAnimating) {
            // Start animating panel out of view
            Animation anim = AnimationUtils.loadAnimation(this, android.R.anim.slide_out_right);
            anim.setDuration(500);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation pAnimation) {
                    mIsAnimating = true;
                }

                @Override
                public void onAnimationRepeat(Animation pAnimation) {

                }

                @Override
                public void onAnimationEnd(Animation pAnimation) {
                    mIsAnimating = false;
                    mIncidentInfoPanelView.setVisibility(View.GONE);
                }
            });
            mIncidentInfoPanelView.startAnimation(anim);
            // Cleared at once, not at the end of the animation, so the map button will not restore
            // a panel that is on its way out.
            mIncidentPanelShown = false;
        }
    }

    /**
     * Shows the panel for mRouteEntries at mCurrentRouteItem and zooms to it at 18, closer than
     * the 14 used for the device location.
     */
    private void updateSelectedRouteItem() {
        EntryModel entry = mRouteEntries.get(mCurrentRouteItem);
        // Show incident info panel
        showIncidentPanel(entry);
        // animate to location
        animateToLatLng(new LatLng(entry.getPrimaryLat(), entry.getPrimaryLon()), 18f);
    }

    @UiThread
    protected void showProgressDialog(String title, String message) {
        // Any earlier dialog is dismissed first, so mProgDialog always refers to the only open
        // one.
        if (mProgDialog != null) {
            mProgDialog.dismiss();
        }

        mProgDialog = ProgressDialog.show(this, title, message);
        // Not cancelable, so the dialog stays until hideProgressDialog is called.
        mProgDialog.setCancelable(false);
    }

    @UiThread
    protected void hideProgressDialog() {
        // Does nothing but reset the field when no dialog is open, so repeated calls from both the
        // success and error paths do no harm.
        if (mProgDialog != null) {
            mProgDialog.dismiss();
        }
        mProgDialog = null;
    }

    /**
     * Called through IncidentListener when an entry is tapped in the incidents list. The panel and
     * camera are updated first, and flipFragments then posts the switch back to the map.
     */
    @Override
    public void incidentClicked(EntryModel pEntryModel) {
        // Show incident panel
        showIncidentPanel(pEntryModel);
        // Animate to location
        animateToLatLng(new LatLng(pEntryModel.getPrimaryLat(), pEntryModel.getPrimaryLon()), 18f);
        // Flip fragments
        flipFragments(true);
    }
}
