/*
 * Builds the terms screen on top of ActivityTerms. onCreate swaps in its own view-change notifier
 * around super.onCreate and then sets the activity_terms layout. No view is bound and no listener
 * is registered, since init_ is empty and the class does not implement OnViewChangedListener.
 * IntentBuilder_ creates the Intent for this screen from a Context or an attached support Fragment
 * and starts it.
 */
package uk.co.weldevan.ractraffic.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

import racTravel.app.R;

/**
 * Sets the layout of ActivityTerms.
 */
public final class ActivityTerms_
    extends ActivityTerms
    implements HasViews
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Set after the previous notifier is restored; the notifyViewChanged call in
        // setContentView finds no listener registered by this class.
        setContentView(R.layout.activity_terms);
    }

    private void init_(Bundle savedInstanceState) {
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ActivityTerms_.IntentBuilder_ intent(Context context) {
        return new ActivityTerms_.IntentBuilder_(context);
    }

    public static ActivityTerms_.IntentBuilder_ intent(Fragment supportFragment) {
        return new ActivityTerms_.IntentBuilder_(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below SDK 5 the first back press calls onBackPressed and repeats are ignored;
        // super.onKeyDown still runs and decides the return value.
        if (SdkVersionHelper.getSdkInt()< 5) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    if (event.getRepeatCount() == 0) {
                        onBackPressed();
                    }
                    break;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    public static class IntentBuilder_ {

        private Intent intent_;
        private Fragment fragmentSupport_;
        private Context context_;

        public IntentBuilder_(Context context) {
            context_ = context;
            intent_ = new Intent(context_, ActivityTerms_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            fragmentSupport_ = fragment;
            // The context is the fragment's activity, so the fragment must already be attached
            // when the builder is made.
            context_ = fragment.getActivity();
            intent_ = new Intent(context_, ActivityTerms_.class);
        }

        public Intent get() {
            return intent_;
        }

        public ActivityTerms_.IntentBuilder_ flags(int flags) {
            intent_.setFlags(flags);
            return this;
        }

        public void start() {
            // Starts through the context even when the builder was made from a fragment; only
            // startForResult routes through the fragment.
            context_.startActivity(intent_);
        }

        /**
         * Without a fragment or an Activity context the screen starts with no result, and
         * requestCode is unused.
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
