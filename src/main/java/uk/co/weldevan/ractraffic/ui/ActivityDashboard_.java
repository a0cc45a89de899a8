/*
 * Creation runs through a per-activity OnViewChangedNotifier: the activity registers itself on it
 * during onCreate, and every setContentView override reports to it, so view binding in
 * onViewChanged follows each content change and not only the first. The static intent methods and
 * IntentBuilder_ let other code build, adjust and launch an Intent for this class from a Context
 * or a support Fragment.
 */
package uk.co.weldevan.ractraffic.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import racTravel.app.R;

/**
 * Subclass of ActivityDashboard that sets the layout, binds the eight buttons to onClick, then
 * calls init(). The launcher starts it.
 */
public final class ActivityDashboard_
    extends ActivityDashboard
    implements HasViews, OnViewChangedListener
{


    /**
     * Belongs to this instance only; it receives the registration made during onCreate and is told
     * of every content change by the setContentView overrides below.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The activity registers itself as a listener in init_ while its own notifier is current.
        // That is why the setContentView call below reaches onViewChanged.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Puts back whatever notifier was current on entry, so the static slot holds the same
        // value once onCreate leaves it.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set only after super.onCreate. Notification still reaches this activity
        // because setContentView uses this instance's own notifier.
        setContentView(R.layout.activity_dashboard);
    }

    private void init_(Bundle savedInstanceState) {
        // Adds this activity to the notifier that is current at call time, which onCreate has just
        // made the instance's own.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        // The view tree must exist before notifying, because onViewChanged looks up the buttons
        // with findViewById.
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        // Covers the View-plus-params form, so binding also follows content set from code rather
        // than from a layout id.
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Example: ActivityDashboard_.intent(this).flags(f).start() builds an explicit Intent for this
     * class, replaces its flags with f and starts it from this context.
     */
    public static ActivityDashboard_.IntentBuilder_ intent(Context context) {
        return new ActivityDashboard_.IntentBuilder_(context);
    }

    /**
     * Keeps the fragment as well as its activity, so startForResult can deliver the result to the
     * fragment.
     */
    public static ActivityDashboard_.IntentBuilder_ intent(Fragment supportFragment) {
        return new ActivityDashboard_.IntentBuilder_(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below SDK level 5, back is routed to onBackPressed by hand, on the first press only. The
        // event still goes to super.
        if (SdkVersionHelper.getSdkInt()< 5) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    if (event.getRepeatCount() == 0) {
                        this.onBackPressed();
                    }
                    break;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Runs after each setContentView. Every button routes to onClick, which picks the screen by
     * view id. Buttons missing from the layout are skipped.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        {
            // Each lookup sits in its own block so the local name view can be reused for the next
            // id.
            View view = hasViews.findViewById(R.id.activity_dashboard_broken_down_button);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        // The qualified this reaches the activity's onClick; a plain onClick here
                        // would call the anonymous listener's own method of the same name.
                        ActivityDashboard_.this.onClick(view);
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.activity_dashboard_had_an_accident);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ActivityDashboard_.this.onClick(view);
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.activity_dashboard_insurance_button);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ActivityDashboard_.this.onClick(view);
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.activity_dashboard_join_rac_button);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ActivityDashboard_.this.onClick(view);
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.activity_dashboard_member_benefits_button);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ActivityDashboard_.this.onClick(view);
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.activity_dashboard_my_details_button);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ActivityDashboard_.this.onClick(view);
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.activity_dashboard_route_planner_button);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ActivityDashboard_.this.onClick(view);
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.activity_dashboard_traffic_news_button);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ActivityDashboard_.this.onClick(view);
                    }

                }
                );
            }
        }
        // Runs last, after every listener is attached, and again on each later notification, since
        // this method runs once per content change.
        init();
    }

    /**
     * Builds an Intent aimed at ActivityDashboard_. The Fragment constructor needs an attached
     * fragment, because it takes its context from getActivity().
     */
    public static class IntentBuilder_ {

        /**
         * Stays null when the builder was made from a Context; startForResult uses it to route
         * through the fragment.
         */
        private Intent intent_;
        private Fragment fragmentSupport_;
        /**
         * Used by start and by the non-fragment branches of startForResult.
         */
        private Context context_;

        public IntentBuilder_(Context context) {
            context_ = context;
            // An explicit Intent naming this subclass, so the screen opens with its view wiring in
            // place.
            intent_ = new Intent(context_, ActivityDashboard_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            fragmentSupport_ = fragment;
            context_ = fragment.getActivity();
            intent_ = new Intent(context_, ActivityDashboard_.class);
        }

        /**
         * Returns the builder's own Intent object, so later flags calls on the builder still
         * change it.
         */
        public Intent get() {
            return intent_;
        }

        public ActivityDashboard_.IntentBuilder_ flags(int flags) {
            // setFlags replaces any flags already set rather than adding to them; two chained
            // flags calls keep only the second value.
            intent_.setFlags(flags);
            return this;
        }

        public void start() {
            // Always starts from context_, even when the builder came from a fragment, so no
            // result comes back.
            context_.startActivity(intent_);
        }

        /**
         * A fragment receives the result itself. A non-Activity context cannot return a result, so
         * the intent is started plainly and requestCode is ignored.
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

    }

}
