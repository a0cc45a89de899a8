/*
 * Lets the user pick a departure or destination address and returns the chosen SearchEntryModel id
 * to the calling activity. The address can come from saved search history, from geocoding typed
 * text, or from reverse geocoding one fused location fix. Searches run on a background thread and
 * hand their Address list to UI-thread methods that show a pick list; the picked entry is saved
 * through saveSearchResult and its id goes into the result intent with the IsStart flag. The
 * location client is built in onResume, connects only when the current-location button is pressed,
 * and is disconnected in onPause or after the first fix. mProgDialog is shared by all of these
 * steps, and mCancelledLocationUpdate lets a cancelled dialog stop the search that would follow a
 * fix.
 */
package uk.co.weldevan.ractraffic.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks;
import com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import java.io.IOException;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import racTravel.app.R;

import uk.co.weldevan.ractraffic.adapters.SearchEntriesAdapter;
import uk.co.weldevan.ractraffic.models.SearchEntryModel;
import uk.co.weldevan.ractraffic.utils.AAUtils;
import uk.co.weldevan.ractraffic.utils.DialogUtils;

/**
 * Activity to search for a specified location
 */
@SuppressLint("Registered")
@EActivity(R.layout.activity_address_search)
public class ActivityAddressSearch extends ActivityBase implements OnItemClickListener, ConnectionCallbacks, OnConnectionFailedListener, LocationListener {

	@ViewById(R.id.activity_address_search_title)
	protected TextView mTitleView;

	@ViewById(android.R.id.list)
	protected ListView mListView;

	@ViewById(R.id.activity_address_search_box)
	protected EditText mSearchBoxView;

	/**
	 * True selects the departure wording and false the destination wording; the same value is sent
	 * back under "IsStart" in every result, so the caller knows which end was picked.
	 */
	@Extra("IsStart")
	protected boolean mIsStart = true;

	private GoogleApiClient mLocationClient;

	private SearchEntriesAdapter mAdapter;

	/**
	 * Asks for high-accuracy fixes about every 5 seconds (5 * 1000 ms) and accepts them as often
	 * as every 16 ms. Only the first fix is used, because onLocationChanged disconnects the
	 * client.
	 */
	private static final LocationRequest REQUEST = LocationRequest.create()
			.setInterval(5 * 1000)
			.setFastestInterval(16)
			.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

	/**
	 * Set when the user cancels the finding-location dialog; onLocationChanged still disconnects
	 * but then skips the reverse geocode.
	 */
	private boolean mCancelledLocationUpdate = false;

	static final String TAG = ActivityAddressSearch.class.getSimpleName();

	/**
	 * Request code given to the Play services error dialog, so that a resolution result can be
	 * matched back to this request.
	 */
	private static final int CONNECTION_FAILURE_RESOLUTION_REQUEST = 9000;

	/**
	 * One progress dialog shared by every show and hide call; each show dismisses the one before
	 * it, so at most one is on screen.
	 */
	private ProgressDialog mProgDialog;

	/**
	 * Set up the action bar, title and user defined new location
	 */
	@AfterViews
    void init() {
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayUseLogoEnabled(true);
			getSupportActionBar().setLogo(R.drawable.chevron_small);
		}

		// Without Play services the activity is closed, because the current-location search needs
		// it.
		int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
		if (status != ConnectionResult.SUCCESS)
			finish();

		if (mIsStart)
			mTitleView.setText(R.string.enter_departure_address);
		else {
			mTitleView.setText(R.string.enter_destination_address);
			((Button) findViewById(R.id.activity_address_search_current_location_button)).setText(R.string.to_current_location);
		}

		// The adapter must exist before setSearchHistoryData runs, since that method returns early
		// while mAdapter is null.
		mAdapter = new SearchEntriesAdapter(this);

		setSearchHistoryData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Only builds the client here; it does not connect until the current-location button is
		// pressed.
		setupLocationClientIfNeeded();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The client is built lazily, so it can still be null here if onResume has not run.
		if (mLocationClient != null)
			mLocationClient.disconnect();
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		Log.d(TAG, "Connection failed to GCore");
	}

	@Override
	public void onConnected(Bundle arg0) {
		Log.d(TAG, "Connected to GCore");
		// Updates are requested only when fine location permission is already granted; otherwise
		// the connection stays idle. The cancel flag is reset so that an earlier cancelled attempt
		// does not block this one.
		if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            mCancelledLocationUpdate = false;
            // The dialog can be cancelled, but cancelling only sets the flag; the location request
            // keeps running until the first fix arrives.
            showProgressDialog(getString(R.string.dialog_finding_location_title), getString(R.string.dialog_finding_location_message), new OnCancelListener() {
                @Override
                public void onCancel(DialogInterface d) {
                    mCancelledLocationUpdate = true;
                }
            });
            LocationServices.FusedLocationApi.requestLocationUpdates(mLocationClient, REQUEST, this);
        }
	}

	public void onDisconnected() {
		Log.d(TAG, "Disconnected from GCore");
	}

	@Override
	public void onLocationChanged(Location location) {
		Log.d(TAG, "onLocationChanged(): " + location);
		// Disconnecting on the first fix turns the repeating request into a single lookup.
		if (mLocationClient != null)
			mLocationClient.disconnect();

		if (!mCancelledLocationUpdate) {
			hideProgressDialog();
			performLatLonSearch(location);
		}
	}

    @Override
    public void onConnectionSuspended(int i) {
        /* NO Action */
    }

    @Click({R.id.split_ab_address_search_clear_history_button, R.id.activity_address_search_current_location_button, R.id.activity_address_search_find_button})
	protected void onClick(View v) {
		switch (v.getId()) {
			case R.id.split_ab_address_search_clear_history_button:
				// Clears the stored history and then refreshes the list, which hides it once it is
				// empty.
				AAUtils.clearSearchHistory();
				setSearchHistoryData();
				break;
			case R.id.activity_address_search_current_location_button:
				int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
				if (status == ConnectionResult.SUCCESS)
					mLocationClient.connect();
				else {
					Dialog errorDialog = GooglePlayServicesUtil.getErrorDialog(
							status,
							this,
							CONNECTION_FAILURE_RESOLUTION_REQUEST);

					// getErrorDialog can return null, and then nothing is shown to the user.
					if (errorDialog != null) {
						ActivityHadAnAccident.ErrorDialogFragment errorFragment = new ActivityHadAnAccident.ErrorDialogFragment();
						errorFragment.setDialog(errorDialog);
						errorFragment.show(getSupportFragmentManager(), "Route Planner");
					}
				}
				break;
			case R.id.activity_address_search_find_button: {
				// Surrounding spaces are removed; an empty box is still passed to the geocoder.
				String searchTerm = mSearchBoxView.getText().toString().trim();
				performAddressSearch(searchTerm);
				break;
			}
		}
	}

	/**
	 * Click on the search history result to perform the search
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Only the saved row id is returned, so the caller must load the SearchEntryModel by that
		// id.
		SearchEntryModel model = mAdapter.getItem(position);

		Intent returnIntent = new Intent();
		returnIntent.putExtra("ID", model.getId());
		if (mIsStart)
			returnIntent.putExtra("IsStart", true);
		else
			returnIntent.putExtra("IsStart", false);
		setResult(RESULT_OK, returnIntent);
		finish();
	}

	/**
	 * Set up the gcore location client if needed
	 */
	private void setupLocationClientIfNeeded() {
		if (mLocationClient == null) {
			mLocationClient = new GoogleApiClient.Builder(this)
					.addApi(LocationServices.API)
					.addConnectionCallbacks(this)
					.addOnConnectionFailedListener(this)
					.build();
		}
	}

	/**
	 * Show a progress dialog
	 *
	 * @param title Dialog title
	 * @param message Dialog message
	 * @param cancelListener Dialog cancel listener
	 */
	@UiThread
	protected void showProgressDialog(String title, String message, OnCancelListener cancelListener) {
		if (mProgDialog != null)
			mProgDialog.dismiss();

		mProgDialog = ProgressDialog.show(this, title, message);
		// This version can be cancelled and hands cancellation to the given listener.
		mProgDialog.setCancelable(true);
		mProgDialog.setOnCancelListener(cancelListener);
	}

	/**
	 * Show a progress dialog
	 *
	 * @param title Dialog title
	 * @param message Dialog message
	 */
	@UiThread
	protected void showProgressDialog(String title, String message) {
		if (mProgDialog != null)
			mProgDialog.dismiss();

		mProgDialog = ProgressDialog.show(this, title, message);
		// This version cannot be cancelled, so it closes only through hideProgressDialog or
		// another show call.
		mProgDialog.setCancelable(false);
	}

	/**
	 * Stop the progress dialog
	 */
	@UiThread
	protected void hideProgressDialog() {
		if (mProgDialog != null)
			mProgDialog.dismiss();
		mProgDialog = null;
	}

	/**
	 * Perform an address search within a background thread
	 */
	@Background
	protected void performAddressSearch(String search) {
		showProgressDialog(getString(R.string.dialog_search_address_title), getString(R.string.dialog_search_address_message));
		Geocoder g = new Geocoder(this);
		List<Address> addrs = null;
		try {
			// Asks for at most 10 matches. An IOException is printed and then treated like zero
			// results, which shows the no-addresses dialog.
			addrs = g.getFromLocationName(search, 10);
		} catch (IOException e) {
			e.printStackTrace();
		}

		if (addrs != null && addrs.size() > 0)
			showGeocoderSearchResults(addrs);
		else
			showNoAddressesDialog();

		hideProgressDialog();
	}

	/**
	 * Perform a lat lon search within a background thread
	 *
	 * @param location location to search for
	 */
	@Background
	protected void performLatLonSearch(Location location) {
		showProgressDialog(getString(R.string.dialog_search_address_title), getString(R.string.dialog_search_address_message));
		Geocoder g = new Geocoder(this);
		List<Address> addrs = null;
		try {
			// Reverse geocodes the fix into at most 10 nearby addresses, with the same empty and
			// failure handling as the text search.
			addrs = g.getFromLocation(location.getLatitude(), location.getLongitude(), 10);
		} catch (IOException e) {
			e.printStackTrace();
		}

		if (addrs != null && addrs.size() > 0)
			showGeocoderSearchResults(addrs);
		else
			showNoAddressesDialog();

		hideProgressDialog();
	}

	/**
	 * Show a no addresses dialog
	 *
	 * @see DialogUtils#showNoAddressesFoundDialog(android.content.Context)
	 */
	@UiThread
	protected void showNoAddressesDialog() {
		DialogUtils.showNoAddressesFoundDialog(this);
	}

	/**
	 * Shows a dialog containing a list of addresses and allows the user to choose their selection
	 *
	 * @param addrs Array of addresses returned from search
	 */
	@UiThread
	protected void showGeocoderSearchResults(final List<Address> addrs) {
		// Builds one label per address: the first address line, else the locality, or "Error..."
		// if reading the locality throws.
		final CharSequence[] items = new CharSequence[addrs.size()];
		for (int i = 0; i < addrs.size(); i++) {
			String address1 = addrs.get(i).getAddressLine(0);

			if (!TextUtils.isEmpty(address1))
				items[i] = address1;
			else {
				try {
					items[i] = addrs.get(i).getLocality();
				} catch (Exception e) {
					items[i] = "Error...";
				}
			}
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Search Results");
		builder.setItems(items, new DialogInterface.OnClickListener() {
			@SuppressLint("InlinedApi")
			public void onClick(DialogInterface dialog, int which) {
				// which is an index into addrs, in the same order as items.
				Address selectedAddress = addrs.get(which);

				// The saved text falls back to the locality when the first address line is empty.
				String fullAddress = !TextUtils.isEmpty(selectedAddress.getAddressLine(0)) ?
						selectedAddress.getAddressLine(0) :
						selectedAddress.getLocality();

				// The pick is saved before returning, so the caller always receives the id of a
				// stored row.
				long id = saveSearchResult(fullAddress, selectedAddress.getLatitude(), selectedAddress.getLongitude());

				Intent returnIntent = new Intent();
				returnIntent.putExtra("ID", id);
				if (mIsStart)
					returnIntent.putExtra("IsStart", true);
				else
					returnIntent.putExtra("IsStart", false);
				setResult(RESULT_OK, returnIntent);
				finish();
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Show the search results in a dialog
	 *
	 * @param addrs List of address results from search
	 */
	@UiThread
	protected void showGeocoderPlusSearchResults(final List<Address> addrs) {
		// Labels use the "line, locality" form from getFormattedAddress and fall back the same way
		// as showGeocoderSearchResults.
		final CharSequence[] items = new CharSequence[addrs.size()];
		for (int i = 0; i < addrs.size(); i++) {
			String address1 = getFormattedAddress(addrs.get(i));

			if (!TextUtils.isEmpty(address1))
				items[i] = address1;
			else {
				try {
					items[i] = addrs.get(i).getLocality();
				} catch (Exception e) {
					items[i] = "Error...";
				}
			}
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Search Results");
		builder.setItems(items, new DialogInterface.OnClickListener() {
			@SuppressLint("InlinedApi")
			public void onClick(DialogInterface dialog, int which) {
				Address selectedAddress = addrs.get(which);

				String fullAddress = !TextUtils.isEmpty(getFormattedAddress(selectedAddress)) ?
						getFormattedAddress(selectedAddress) :
						selectedAddress.getLocality();

				long id = saveSearchResult(fullAddress, selectedAddress.getLatitude(), selectedAddress.getLongitude());

				Intent returnIntent = new Intent();
				returnIntent.putExtra("ID", id);
				if (mIsStart)
					returnIntent.putExtra("IsStart", true);
				else
					returnIntent.putExtra("IsStart", false);
				setResult(RESULT_OK, returnIntent);
				finish();
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Save the selected search result in the database
	 *
	 * @param fullAddress Location to search for
	 * @param latitude Location latitude
	 * @param longitude Location longitude
	 *
	 * @return Location ID
	 */
	private long saveSearchResult(String fullAddress, double latitude, double longitude) {
		SearchEntryModel searchEntry = new SearchEntryModel();
		searchEntry.location = fullAddress;
		searchEntry.latitude = latitude;
		searchEntry.longitude = longitude;
		searchEntry.save();

		// After save, getId returns the row id that the database assigned.
		return searchEntry.getId();
	}

	/**
	 * Display the search history
	 */
	private void setSearchHistoryData() {
		if (mAdapter == null)
			return;

		// Reads the history from the database twice; an empty history hides the list rather than
		// showing an empty adapter.
		if (AAUtils.getAllSearchEntries().size() > 0) {
			mAdapter.setData(AAUtils.getAllSearchEntries());
			mListView.setAdapter(mAdapter);
			mListView.setOnItemClickListener(this);
			mListView.setVisibility(View.VISIBLE);
		} else
			mListView.setVisibility(View.GONE);
	}

	/**
	 * Format an address as "first line, locality"
	 *
	 * @param address Address to format
	 *
	 * @return formatted address, or an empty string for a null address
	 */
	private String getFormattedAddress(Address address) {
		if (address != null) {
			// getMaxAddressLineIndex is -1 when the address has no lines, and then the first part
			// is blank. For example, "1 High St" with locality "Leeds" gives "1 High St, Leeds",
			// and no lines gives ", Leeds".
			int length = address.getMaxAddressLineIndex();

			return String.format("%s, %s",
					length >= 0 ? address.getAddressLine(0) : "",
					address.getLocality());

		}

		return "";
	}

}
