/*
 * Extends ActivityBrokenDown to bind the views and clicks its annotations name. onCreate registers
 * this instance as a listener on its own notifier, runs the superclass onCreate, then sets the
 * broken-down layout. That setContentView fires onViewChanged, which looks up the membership
 * views, attaches click listeners to both call buttons and finally calls init. A nested builder
 * creates intents that target this class.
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
import android.widget.TextView;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import racTravel.app.R;

public final class ActivityBrokenDown_
    extends ActivityBrokenDown
    implements HasViews, OnViewChangedListener
{


    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ registers the listener while this notifier is current, which is how onViewChanged
        // gets attached to onViewChangedNotifier_.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after the previous notifier is restored, but the listener stays on
        // onViewChangedNotifier_. This call therefore still reaches onViewChanged, so the fields
        // and init are ready before onResume.
        setContentView(R.layout.activity_broken_down);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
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

    public static ActivityBrokenDown_.IntentBuilder_ intent(Context context) {
        return new ActivityBrokenDown_.IntentBuilder_(context);
    }

    public static ActivityBrokenDown_.IntentBuilder_ intent(Fragment supportFragment) {
        return new ActivityBrokenDown_.IntentBuilder_(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below SDK level 5 a first back press calls onBackPressed. Every key event still goes to
        // super.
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

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Views are read from the content just set. A button missing from the layout is skipped
        // and gets no listener.
        mMembershipNumberContainerView = hasViews.findViewById(R.id.activity_broken_down_membership_number_container);
        mMembershipNumberView = ((TextView) hasViews.findViewById(R.id.activity_broken_down_membership_number));
        View view = hasViews.findViewById(R.id.activity_broken_down_call_uk_button);
        if (view!= null) {
            view.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    // Both listeners pass the clicked view through, so onCallButtonClicked tells
                    // the buttons apart by id.
                    ActivityBrokenDown_.this.onCallButtonClicked(view);
                }

            });
        }
        View view_ = hasViews.findViewById(R.id.activity_broken_down_call_europe_button);
        if (view_!= null) {
            view_.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ActivityBrokenDown_.this.onCallButtonClicked(view);
                }

            });
        }
        // init runs last so the membership view fields it uses are already assigned.
        init();
    }

    public static class IntentBuilder_ {

        private Intent intent_;
        private Fragment fragmentSupport_;
        private Context context_;

        public IntentBuilder_(Context context) {
            context_ = context;
            intent_ = new Intent(context_, ActivityBrokenDown_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            fragmentSupport_ = fragment;
            context_ = fragment.getActivity();
            intent_ = new Intent(context_, ActivityBrokenDown_.class);
        }

        public Intent get() {
            return intent_;
        }

        public ActivityBrokenDown_.IntentBuilder_ flags(int flags) {
            intent_.setFlags(flags);
            return this;
        }

        public void start() {
            context_.startActivity(intent_);
        }

        public void startForResult(int requestCode) {
            // The fragment is preferred so the result returns to it. A Context that is not an
            // Activity gets a plain start without a result.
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
