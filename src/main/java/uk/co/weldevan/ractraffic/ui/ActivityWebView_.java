/*
 * Opens the web page screen on top of ActivityWebView. onCreate registers this activity for view
 * changes and copies the url and title extras into mUrl and mTitle before super.onCreate, then
 * sets the layout. That fires onViewChanged, which binds mWebView and calls init() to load the
 * page. IntentBuilder_ writes the extras under the same two keys that injectExtras_ reads, so
 * values set through url() and title() reach the fields.
 */
package uk.co.weldevan.ractraffic.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.webkit.WebView;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import racTravel.app.R;

/**
 * Reads the url and title extras, sets the layout, binds the web view, then calls init().
 */
public final class ActivityWebView_
    extends ActivityWebView
    implements HasViews, OnViewChangedListener
{

    public final static String M_URL_EXTRA = "url";
    public final static String M_TITLE_EXTRA = "title";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Extras are read here, before the layout is set, so init() already sees mUrl and mTitle
        // when onViewChanged calls it.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_web_view);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ActivityWebView_.IntentBuilder_ intent(Context context) {
        return new ActivityWebView_.IntentBuilder_(context);
    }

    public static ActivityWebView_.IntentBuilder_ intent(Fragment supportFragment) {
        return new ActivityWebView_.IntentBuilder_(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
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

    @Override
    public void onViewChanged(HasViews hasViews) {
        // There is no null check, and init() calls methods on mWebView straight away, so the
        // layout must contain this id.
        mWebView = ((WebView) hasViews.findViewById(R.id.activity_web_view_web_view));
        init();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            // An absent key leaves the field as it was: mUrl stays null and mTitle stays 0, and
            // with 0 init() skips setting the title.
            if (extras_.containsKey(M_URL_EXTRA)) {
                mUrl = extras_.getString(M_URL_EXTRA);
            }
            if (extras_.containsKey(M_TITLE_EXTRA)) {
                mTitle = extras_.getInt(M_TITLE_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A replacement intent updates the fields, but init() is not called here, so the loaded
        // page and the title do not change.
        injectExtras_();
    }

    public static class IntentBuilder_ {

        private Intent intent_;
        private Fragment fragmentSupport_;
        private Context context_;

        public IntentBuilder_(Context context) {
            context_ = context;
            intent_ = new Intent(context_, ActivityWebView_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            fragmentSupport_ = fragment;
            context_ = fragment.getActivity();
            intent_ = new Intent(context_, ActivityWebView_.class);
        }

        public Intent get() {
            return intent_;
        }

        public ActivityWebView_.IntentBuilder_ flags(int flags) {
            intent_.setFlags(flags);
            return this;
        }

        public void start() {
            context_.startActivity(intent_);
        }

        public void startForResult(int requestCode) {
            // A fragment or an Activity context receives the result; any other context starts the
            // screen with no result.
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

        public ActivityWebView_.IntentBuilder_ url(String url) {
            intent_.putExtra(M_URL_EXTRA, url);
            return this;
        }

        /**
         * Takes a string resource id; passing 0 gives the same result as not calling this, because
         * init() sets the title only when mTitle is non-zero.
         */
        public ActivityWebView_.IntentBuilder_ title(int title) {
            intent_.putExtra(M_TITLE_EXTRA, title);
            return this;
        }

    }

}
