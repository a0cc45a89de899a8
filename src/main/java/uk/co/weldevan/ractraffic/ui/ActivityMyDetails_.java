/*
 * Hooks ActivityMyDetails into creation: while its own notifier is current the activity registers
 * as listener, the base onCreate runs, the prior notifier returns, and setting the
 * activity_my_details layout triggers onViewChanged. That step assigns the five EditText fields,
 * points the save button at onSaveClicked and then calls init, so the boxes are filled only once
 * all fields are set. IntentBuilder_ builds and starts an Intent for this class.
 */
package uk.co.weldevan.ractraffic.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import racTravel.app.R;

/**
 * Sets the layout of ActivityMyDetails, binds its views, then calls init().
 */
public final class ActivityMyDetails_
    extends ActivityMyDetails
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is kept so the static slot can be restored once the base onCreate
        // returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_my_details);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifies only after inflation so the lookups in onViewChanged find the views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ActivityMyDetails_.IntentBuilder_ intent(Context context) {
        return new ActivityMyDetails_.IntentBuilder_(context);
    }

    public static ActivityMyDetails_.IntentBuilder_ intent(Fragment supportFragment) {
        return new ActivityMyDetails_.IntentBuilder_(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (SdkVersionHelper.getSdkInt()< 5) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    if (event.getRepeatCount() == 0) {
                        // Acts on the first back event only; super.onKeyDown still gets every
                        // event.
                        onBackPressed();
                    }
                    break;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // These assignments precede init, which calls setText on all five fields, so each id must
        // exist in the layout.
        mMembershipNumberView = ((EditText) hasViews.findViewById(R.id.activity_my_details_membership_number));
        mFirstNameView = ((EditText) hasViews.findViewById(R.id.activity_my_details_first_name));
        mLastNameView = ((EditText) hasViews.findViewById(R.id.activity_my_details_last_name));
        mEmailView = ((EditText) hasViews.findViewById(R.id.activity_my_details_email));
        mMobileNoView = ((EditText) hasViews.findViewById(R.id.activity_my_details_mobile_no));
        View view = hasViews.findViewById(R.id.activity_my_details_save_button);
        // The save button is optional here: without it no listener is set and nothing can save.
        if (view!= null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivityMyDetails_.this.onSaveClicked();
                }
            });
        }
        // Called after the fields are set and the listener attached, and again on any later
        // content change.
        init();
    }

    public static class IntentBuilder_ {

        private Intent intent_;
        private Fragment fragmentSupport_;
        private Context context_;

        public IntentBuilder_(Context context) {
            context_ = context;
            intent_ = new Intent(context_, ActivityMyDetails_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            fragmentSupport_ = fragment;
            // A detached fragment yields a null activity, and the Intent constructor then fails.
            context_ = fragment.getActivity();
            intent_ = new Intent(context_, ActivityMyDetails_.class);
        }

        public Intent get() {
            return intent_;
        }

        public ActivityMyDetails_.IntentBuilder_ flags(int flags) {
            // Overwrites earlier flags rather than adding to them.
            intent_.setFlags(flags);
            return this;
        }

        public void start() {
            context_.startActivity(intent_);
        }

        public void startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent_, requestCode);
            } else {
                // An Activity context can receive the result in its own onActivityResult.
                if (context_ instanceof Activity) {
                    ((Activity) context_).startActivityForResult(intent_, requestCode);
                } else {
                    // Any other context cannot, so requestCode is ignored.
                    context_.startActivity(intent_);
                }
            }
        }

    }

}
