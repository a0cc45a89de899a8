/*
 * Feeds a list view from a list of SearchEntryModel rows, reusing MenuViewHolder rows and filling
 * each with its entry's location text; setData swaps in a new list and asks the view to redraw.
 */
package uk.co.weldevan.ractraffic.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import uk.co.weldevan.ractraffic.models.SearchEntryModel;
import uk.co.weldevan.ractraffic.widget.MenuViewHolder;
import uk.co.weldevan.ractraffic.widget.MenuViewHolder_;

/**
 * Lists saved address searches, one MenuViewHolder_ row per entry showing its location.
 */
public class SearchEntriesAdapter extends BaseAdapter {

	private final Context mContext;
	private List<SearchEntryModel> mData = new ArrayList<SearchEntryModel>();

	public SearchEntriesAdapter(Context context) {
		mContext = context;
	}

	public void setData(List<SearchEntryModel> data) {
		// The caller's list is kept as is, not copied, so changes made to it later reach the
		// screen only when the list view next redraws.
		mData = data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public SearchEntryModel getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so an entry's id changes when entries move.
		return position;
	}

	/**
	 * Rows are reused when the list hands one back.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MenuViewHolder row = convertView instanceof MenuViewHolder ? (MenuViewHolder) convertView : MenuViewHolder_.build(mContext);
		row.bind(getItem(position).location);
		return row;
	}
}
