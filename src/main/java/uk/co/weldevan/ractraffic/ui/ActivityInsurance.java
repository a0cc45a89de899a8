/*
 * Backs the insurance menu with two parallel static arrays, string resource ids for row labels and
 * page addresses, read by the same list position; init attaches a private adapter over them and
 * makes the activity the item click handler.
 */
package uk.co.weldevan.ractraffic.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import racTravel.app.R;

import uk.co.weldevan.ractraffic.common.Constants;
import uk.co.weldevan.ractraffic.widget.MenuViewHolder;
import uk.co.weldevan.ractraffic.widget.MenuViewHolder_;

/**
 * Lists the insurance products. A tap opens the product's page in ActivityWebView.
 */
@EActivity(R.layout.activity_insurance)
public class ActivityInsurance extends ActivityBase implements AdapterView.OnItemClickListener {

    /**
     * Product names, in the same order as URLS.
     */
    private static final int[] NAMES = {
            R.string.insurance_car, R.string.insurance_van, R.string.insurance_motorbike,
            R.string.insurance_classic_car, R.string.insurance_commercial, R.string.insurance_day,
            R.string.insurance_business, R.string.insurance_home, R.string.insurance_caravan,
            R.string.insurance_motorhome, R.string.insurance_legal_expenses, R.string.insurance_travel,
            R.string.insurance_life, R.string.insurance_pet};

    /**
     * Must match NAMES in length, fourteen each, since getCount uses NAMES.length while
     * onItemClick and getItem index URLS by the same position.
     */
    private static final String[] URLS = {
            Constants.INSURANCE_URL_CAR, Constants.INSURANCE_URL_VAN, Constants.INSURANCE_URL_MOTORBIKE,
            Constants.INSURANCE_URL_CLASSIC_CAR, Constants.INSURANCE_URL_COMMERCIAL, Constants.INSURANCE_URL_DAY,
            Constants.INSURANCE_URL_BUSINESS, Constants.INSURANCE_URL_HOME, Constants.INSURANCE_URL_CARAVAN,
            Constants.INSURANCE_URL_MOTORHOME, Constants.INSURANCE_URL_LEGAL_EXPENSES, Constants.INSURANCE_URL_TRAVEL,
            Constants.INSURANCE_URL_LIFE, Constants.INSURANCE_URL_PET};

    @ViewById(android.R.id.list)
    protected ListView mListView;

    @AfterViews
    void init() {
        mListView.setAdapter(new InsuranceAdapter());
        // Registers the activity itself, so taps arrive in onItemClick below.
        mListView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Example: tapping the fourth row, position 3, opens INSURANCE_URL_CLASSIC_CAR under
        // insurance_classic_car; the title goes over as a resource id, not as text.
        ActivityWebView_.intent(this).url(URLS[position]).title(NAMES[position]).start();
    }

    /**
     * One menu row per product, showing its name.
     */
    private class InsuranceAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Fourteen rows, one per NAMES entry.
            return NAMES.length;
        }

        @Override
        public String getItem(int position) {
            // Returns the page address, not the label, so getItemAtPosition on the list yields a
            // URL string.
            return URLS[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MenuViewHolder row = convertView instanceof MenuViewHolder
                    ? (MenuViewHolder) convertView : MenuViewHolder_.build(ActivityInsurance.this);
            // Labels are resolved from resources at bind time, so the text follows the device
            // language.
            row.bind(getString(NAMES[position]));
            return row;
        }
    }
}
