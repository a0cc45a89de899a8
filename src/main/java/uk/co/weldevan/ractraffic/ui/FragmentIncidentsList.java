/*
 * Builds a plain ListView of feed entries and reports taps to an IncidentListener. newInstance
 * packs the route flag and the optional current position into the arguments. onCreateView reads
 * them back and loads either the route entries in their stored order or all entries passed through
 * SortHelper.sortNearest with that position, keeping the result in mEntries. The adapter and the
 * click handler both index into mEntries, so the row shown and the entry reported on a tap always
 * come from the same list.
 */
package uk.co.weldevan.ractraffic.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.List;

import uk.co.weldevan.ractraffic.models.EntryModel;
import uk.co.weldevan.ractraffic.utils.AAUtils;
import uk.co.weldevan.ractraffic.utils.IncidentListener;
import uk.co.weldevan.ractraffic.utils.SortHelper;
import uk.co.weldevan.ractraffic.widget.IncidentViewHolder;
import uk.co.weldevan.ractraffic.widget.IncidentViewHolder_;

/**
 * Lists the stored feed entries in place of the map. In route mode it shows the route entries
 * (the directions) in order; otherwise every incident, nearest first when the location is known.
 */
public class FragmentIncidentsList extends Fragment {
	/**
	 * Argument keys. The coordinates are boxed Doubles stored as Serializable, so either may be
	 * null when no position is known.
	 */
	private static final String ARG_IS_ROUTE = "IsRoute";
	private static final String ARG_CURRENT_LAT = "CurrentLat";
	private static final String ARG_CURRENT_LON = "CurrentLon";

	private IncidentListener mListener;
	/**
	 * Set once in onCreateView and read by both the adapter and the click handler, so a ListView
	 * position is always an index into this list.
	 */
	private List<EntryModel> mEntries;

	/**
	 * The listener is kept by the instance, not in the arguments, so it is not restored with a
	 * recreated fragment.
	 */
	public static FragmentIncidentsList newInstance(boolean isRoute, Double currentLat, Double currentLon, IncidentListener listener) {
		FragmentIncidentsList fragment = new FragmentIncidentsList();
		Bundle args = new Bundle();
		args.putBoolean(ARG_IS_ROUTE, isRoute);
		args.putSerializable(ARG_CURRENT_LAT, currentLat);
		args.putSerializable(ARG_CURRENT_LON, currentLon);
		fragment.setArguments(args);
		fragment.mListener = listener;
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Bundle args = getArguments();
		if (args.getBoolean(ARG_IS_ROUTE)) {
			mEntries = AAUtils.getRouteEntries();
		} else {
			// The coordinates are read back as Double, possibly null, and handed to SortHelper
			// unchanged.
			mEntries = SortHelper.sortNearest(getActivity(), AAUtils.getAllEntries(), null, null, null,
					(Double) args.getSerializable(ARG_CURRENT_LAT), (Double) args.getSerializable(ARG_CURRENT_LON));
		}

		ListView listView = new ListView(getActivity());
		listView.setAdapter(new IncidentsAdapter());
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// mListener is only assigned in newInstance, so it is null in a fragment the
				// system recreated, and taps then do nothing.
				if (mListener != null) {
					mListener.incidentClicked(mEntries.get(position));
				}
			}
		});
		return listView;
	}

	private class IncidentsAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return mEntries.size();
		}

		@Override
		public EntryModel getItem(int position) {
			return mEntries.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the row id. This holds because the list is loaded once and
			// not changed afterwards.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row is reused only when it is an IncidentViewHolder; otherwise a new one
			// is built with IncidentViewHolder_.build.
			IncidentViewHolder row = convertView instanceof IncidentViewHolder ? (IncidentViewHolder) convertView : IncidentViewHolder_.build(getActivity());
			row.bind(getItem(position));
			return row;
		}
	}
}
