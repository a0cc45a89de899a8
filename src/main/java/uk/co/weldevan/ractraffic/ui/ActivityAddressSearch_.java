/*
 * Subclass of ActivityAddressSearch that injects the IsStart extra, binds the views and button
 * clicks once a content view is set, then calls init. It also moves the annotated methods onto the
 * right threads. onCreate installs its own OnViewChangedNotifier around super.onCreate so this
 * activity registers as a listener, and setContentView then fires onViewChanged. UI methods are
 * posted to a main-looper Handler and the two searches are queued on BackgroundExecutor, so
 * callers on any thread get the threading the base class expects. IntentBuilder_ builds an Intent
 * aimed at this class and carries the IsStart extra.
 */
package uk.co.weldevan.ractraffic.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import racTravel.app.R;

public final class ActivityAddressSearch_
    extends ActivityAddressSearch
    implements HasViews, OnViewChangedListener
{

    public final static String M_IS_START_EXTRA = "IsStart";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bound to the main looper, so posted runnables run on the UI thread whichever thread posts
     * them.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this activity's notifier while init_ registers the listener, then restores the
        // previous one so other instances are unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout after super.onCreate triggers onViewChanged, which binds the views
        // and calls init; the view fields are null until then.
        setContentView(R.layout.activity_address_search);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
        
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView overload notifies listeners, so the views are bound again after any
        // content change.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ActivityAddressSearch_.IntentBuilder_ intent(Context context) {
        return new ActivityAddressSearch_.IntentBuilder_(context);
    }

    public static ActivityAddressSearch_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new ActivityAddressSearch_.IntentBuilder_(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only on SDK versions below 5 is the first back key press mapped to onBackPressed;
        // repeated key events are ignored.
        if (SdkVersionHelper.getSdkInt()<5) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    if (event.getRepeatCount() == 0) {
                        onBackPressed();
                    }
                    break;

                default:
                    break;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup can return null if the id is missing from the layout. The fields are
        // assigned as found, while the click wiring below checks for null.
        mTitleView = ((TextView) hasViews.findViewById(R.id.activity_address_search_title));
        mListView = ((ListView) hasViews.findViewById(android.R.id.list));
        mSearchBoxView = ((EditText) hasViews.findViewById(R.id.activity_address_search_box));
        {
            // All three buttons forward to the shared onClick, which switches on the view id.
            View view = hasViews.findViewById(R.id.activity_address_search_find_button);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ActivityAddressSearch_.this.onClick(view);
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.activity_address_search_current_location_button);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ActivityAddressSearch_.this.onClick(view);
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.split_ab_address_search_clear_history_button);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ActivityAddressSearch_.this.onClick(view);
                    }

                }
                );
            }
        }
        // init runs only after the views are bound, because it writes to mTitleView and mListView.
        init();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // If there are no extras or no IsStart key, mIsStart keeps its default of true.
        if (extras_!= null) {
            if (extras_.containsKey(M_IS_START_EXTRA)) {
                mIsStart = extras_.getBoolean(M_IS_START_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Reads IsStart again whenever a new intent replaces the current one.
        injectExtras_();
    }

    @Override
    public void showProgressDialog(final String title, final String message, final DialogInterface.OnCancelListener cancelListener) {
        // Posting lets the background searches call this from their own thread; the call returns
        // before the dialog appears.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                ActivityAddressSearch_.super.showProgressDialog(title, message, cancelListener);
            }
        }
        );
    }

    @Override
    public void showProgressDialog(final String title, final String message) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                ActivityAddressSearch_.super.showProgressDialog(title, message);
            }
        }
        );
    }

    @Override
    public void showGeocoderPlusSearchResults(final List<Address> addrs) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                // Closes any progress dialog before showing this list.
                ActivityAddressSearch_.super.hideProgressDialog();
                ActivityAddressSearch_.super.showGeocoderPlusSearchResults(addrs);
            }
        }
        );
    }

    @Override
    public void showGeocoderSearchResults(final List<Address> addrs) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                ActivityAddressSearch_.super.showGeocoderSearchResults(addrs);
            }
        }
        );
    }

    @Override
    public void showNoAddressesDialog() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                ActivityAddressSearch_.super.showNoAddressesDialog();
            }
        }
        );
    }

    @Override
    public void performLatLonSearch(final Location location) {
        // Queues the reverse geocode on BackgroundExecutor with zero delay, so it runs off the
        // main thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            public void execute() {
                try {
                    ActivityAddressSearch_.super.performLatLonSearch(location);
                } catch (Throwable e) {
                    // Any throwable is passed to the default uncaught exception handler instead of
                    // being lost inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void performAddressSearch(final String search) {
        // Runs the typed-text geocode the same way as the location search.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            public void execute() {
                try {
                    ActivityAddressSearch_.super.performAddressSearch(search);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    public static class IntentBuilder_ {

        private Context context_;
        private final Intent intent_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super();
            context_ = context;
            intent_ = new Intent(context, ActivityAddressSearch_.class);
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super();
            fragmentSupport_ = fragment;
            // This constructor takes its context from the fragment's activity, so the fragment
            // must be attached when it is built.
            context_ = fragment.getActivity();
            intent_ = new Intent(context_, ActivityAddressSearch_.class);
        }

        public Intent get() {
            return intent_;
        }

        public ActivityAddressSearch_.IntentBuilder_ flags(int flags) {
            intent_.setFlags(flags);
            return this;
        }

        public void start() {
            context_.startActivity(intent_);
        }

        /**
         * The result goes to the fragment when the builder was made from one. With a context that
         * is not an Activity it falls back to startActivity, and no result comes back.
         */
        public void startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent_, requestCode);
            } else {
                if (context_ instanceof Activity) {
                    ((Activity) context_).startActivityForResult(intent_, requestCode);
                } else {
                    context_.startActivity(intent_);
                }
            }
        }

        public ActivityAddressSearch_.IntentBuilder_ mIsStart(boolean mIsStart) {
            // Stores the flag under the same key that injectExtras_ reads on arrival.
            intent_.putExtra(M_IS_START_EXTRA, mIsStart);
            return this;
        }

    }

}
