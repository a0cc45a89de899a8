/*
 * Builds the traffic news screen on top of ActivityTrafficNews. onCreate registers this activity
 * for view changes and copies the route and call-button extras into fields before super.onCreate
 * runs. Any setContentView overload then leads to onViewChanged, which binds the views and clicks
 * and calls init(). The overrides below change only the thread a parent method runs on, so each
 * caller returns before the work is done. IntentBuilder_ writes the six extras under the same keys
 * that injectExtras_ reads.
 */
package uk.co.weldevan.ractraffic.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import racTravel.app.R;

/**
 * Subclass of ActivityTrafficNews that injects the extras, sets the layout, binds views and click
 * handlers, then calls init(). @UiThread methods are posted to the main looper and @Background
 * methods run on BackgroundExecutor's pool.
 */
public final class ActivityTrafficNews_
    extends ActivityTrafficNews
    implements HasViews, OnViewChangedListener
{

    /**
     * These keys are shared by IntentBuilder_ when writing and by injectExtras_ when reading;
     * changing only one side would leave the fields at their defaults.
     */
    public final static String M_ROUTE_TYPE_EXTRA = "RouteType";
    public final static String M_START_LAT_EXTRA = "StartLat";
    public final static String M_START_LON_EXTRA = "StartLon";
    public final static String M_END_LAT_EXTRA = "EndLat";
    public final static String M_END_LON_EXTRA = "EndLon";
    public final static String M_SHOW_CALL_BUTTON_EXTRA = "ShowCallButton";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bound to the main looper, so posted runnables run on the UI thread whichever thread posts
     * them; a post made from the UI thread still waits in the queue rather than running at once.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this activity's notifier makes the registration in init_ attach to
        // onViewChangedNotifier_; the earlier notifier is put back after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Triggers onViewChanged, which binds views and then calls init(). The extras are already
        // injected by then, so init() can tell route mode from the plain feed.
        setContentView(R.layout.activity_traffic_news);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Extras are injected before super.onCreate, so the parent's onCreate already sees the
        // route fields.
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Every overload notifies listeners, so views bind however content is set; each further call
     * to any of them runs onViewChanged, and so init(), again.
     */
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

    public static ActivityTrafficNews_.IntentBuilder_ intent(Context context) {
        return new ActivityTrafficNews_.IntentBuilder_(context);
    }

    public static ActivityTrafficNews_.IntentBuilder_ intent(Fragment supportFragment) {
        return new ActivityTrafficNews_.IntentBuilder_(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below SDK 5 the first back press calls onBackPressed and repeats are ignored; the key
        // still reaches super.onKeyDown, which gives the return value.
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

    /**
     * Every click id routes to onClick, which acts by view id. init() runs last, after every view
     * field is assigned.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields are assigned without null checks, so an id missing from the layout leaves its
        // field null.
        mListView = ((ListView) hasViews.findViewById(android.R.id.list));
        mTrafficTypeView = ((TextView) hasViews.findViewById(R.id.activity_traffic_news_traffic_type));
        mIncidentInfoPanelView = hasViews.findViewById(R.id.activity_traffic_news_incident_info_panel);
        mIncidentInfoPanelTitleView = ((TextView) hasViews.findViewById(R.id.activity_traffic_news_incident_info_panel_title));
        mIncidentInfoPanelMessageView = ((TextView) hasViews.findViewById(R.id.activity_traffic_news_incident_info_panel_message));
        mIncidentInfoPanelRouteContainerView = hasViews.findViewById(R.id.activity_traffic_news_incident_info_panel_route_container);
        mCallTrafficNewsButton = ((Button) hasViews.findViewById(R.id.activity_traffic_news_call_traffic_news));
        mMapContainerView = hasViews.findViewById(R.id.activity_traffic_news_map_container);
        // All seven ids share one forwarding listener into onClick; a listener is attached only
        // where the id is found in the layout.
        int[] clickIds = new int[] {R.id.split_ab_traffic_news_options_button, R.id.split_ab_traffic_news_refresh_button,
                R.id.split_ab_traffic_news_incident_list_button, R.id.split_ab_traffic_news_map_button,
                R.id.activity_traffic_news_incident_info_panel_route_next_button,
                R.id.activity_traffic_news_incident_info_panel_route_previous_button,
                R.id.activity_traffic_news_call_traffic_news};
        for (int clickId : clickIds) {
            View view = hasViews.findViewById(clickId);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ActivityTrafficNews_.this.onClick(view);
                    }

                }
                );
            }
        }
        init();
    }

    /**
     * Extras that are absent keep the field defaults: null coordinates and route type, and the
     * call button shown.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(M_ROUTE_TYPE_EXTRA)) {
                // IntentBuilder_ stores the boxed value, so a null passed there, such as a point
                // the route planner never chose, is present under its key and sets the field to
                // null rather than leaving it untouched.
                mRouteType = ((Integer) extras_.get(M_ROUTE_TYPE_EXTRA));
            }
            if (extras_.containsKey(M_START_LAT_EXTRA)) {
                mStartLat = ((Double) extras_.get(M_START_LAT_EXTRA));
            }
            if (extras_.containsKey(M_START_LON_EXTRA)) {
                mStartLon = ((Double) extras_.get(M_START_LON_EXTRA));
            }
            if (extras_.containsKey(M_END_LAT_EXTRA)) {
                mEndLat = ((Double) extras_.get(M_END_LAT_EXTRA));
            }
            if (extras_.containsKey(M_END_LON_EXTRA)) {
                mEndLon = ((Double) extras_.get(M_END_LON_EXTRA));
            }
            if (extras_.containsKey(M_SHOW_CALL_BUTTON_EXTRA)) {
                mShowCallButton = extras_.getBoolean(M_SHOW_CALL_BUTTON_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A replacement intent re-reads every present extra, but init() is not called again here,
        // so the views keep what they show.
        injectExtras_();
    }

    @Override
    public void flipFragments(final boolean pShowMap) {
        // Posting makes this return at once, and the parent's flipFragments runs later on the main
        // thread; code after the call cannot rely on the flip having happened.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                ActivityTrafficNews_.super.flipFragments(pShowMap);
            }
        }
        );
    }

    @Override
    public void addOverlayItemsToMap(final boolean pShowCurrentLocation) {
        // Like flipFragments, the parent's method runs later on the main thread, after anything
        // already queued on it.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                ActivityTrafficNews_.super.addOverlayItemsToMap(pShowCurrentLocation);
            }
        }
        );
    }

    @Override
    public void showProgressDialog(final String title, final String message) {
        // Shown later on the main thread; a hideProgressDialog posted after this through the same
        // handler runs after it, since the one looper runs its queue in order.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                ActivityTrafficNews_.super.showProgressDialog(title, message);
            }
        }
        );
    }

    @Override
    public void hideProgressDialog() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                ActivityTrafficNews_.super.hideProgressDialog();
            }
        }
        );
    }

    @Override
    public void parseTrafficFeedResponse(final String pResponse, final boolean pShowCurrentLocation) {
        // The parent's parsing runs on a pool thread and this returns at once. Any Throwable it
        // raises is handed, with the worker thread, to the default uncaught exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            public void execute() {
                try {
                    ActivityTrafficNews_.super.parseTrafficFeedResponse(pResponse, pShowCurrentLocation);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void prepareOverlayItemsForMap(final boolean pShowCurrentLocation) {
        // Like parsing, the parent's preparation runs off the main thread, so its results are not
        // ready when this call returns.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            public void execute() {
                try {
                    ActivityTrafficNews_.super.prepareOverlayItemsForMap(pShowCurrentLocation);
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
        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            context_ = context;
            intent_ = new Intent(context, ActivityTrafficNews_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            fragmentSupport_ = fragment;
            // The context is the fragment's activity, so the fragment must already be attached.
            context_ = fragment.getActivity();
            intent_ = new Intent(context_, ActivityTrafficNews_.class);
        }

        public Intent get() {
            return intent_;
        }

        /**
         * setFlags replaces any earlier flags rather than adding to them.
         */
        public ActivityTrafficNews_.IntentBuilder_ flags(int flags) {
            intent_.setFlags(flags);
            return this;
        }

        public void start() {
            context_.startActivity(intent_);
        }

        /**
         * A fragment or an Activity context receives the result; any other context starts the
         * screen with no result, and requestCode is dropped.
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

        /**
         * The boxed Integer and Double setters accept null, and injectExtras_ reads such a null
         * back into the field as null.
         */
        public ActivityTrafficNews_.IntentBuilder_ mRouteType(Integer mRouteType) {
            intent_.putExtra(M_ROUTE_TYPE_EXTRA, mRouteType);
            return this;
        }

        public ActivityTrafficNews_.IntentBuilder_ mStartLat(Double mStartLat) {
            intent_.putExtra(M_START_LAT_EXTRA, mStartLat);
            return this;
        }

        public ActivityTrafficNews_.IntentBuilder_ mStartLon(Double mStartLon) {
            intent_.putExtra(M_START_LON_EXTRA, mStartLon);
            return this;
        }

        public ActivityTrafficNews_.IntentBuilder_ mEndLat(Double mEndLat) {
            intent_.putExtra(M_END_LAT_EXTRA, mEndLat);
            return this;
        }

        public ActivityTrafficNews_.IntentBuilder_ mEndLon(Double mEndLon) {
            intent_.putExtra(M_END_LON_EXTRA, mEndLon);
            return this;
        }

        /**
         * The value is a primitive, so once this is called the extra is present and overrides the
         * field's default of showing the button.
         */
        public ActivityTrafficNews_.IntentBuilder_ mShowCallButton(boolean mShowCallButton) {
            intent_.putExtra(M_SHOW_CALL_BUTTON_EXTRA, mShowCallButton);
            return this;
        }

    }

}
