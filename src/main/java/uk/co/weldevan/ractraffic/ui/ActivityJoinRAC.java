/*
 * Loads one fixed product page into a WebView once the view is bound, with scripts allowed.
 */
package uk.co.weldevan.ractraffic.ui;

import android.annotation.SuppressLint;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import racTravel.app.R;

import uk.co.weldevan.ractraffic.common.Constants;

/**
 * Shows the UK breakdown cover page in the app. Links stay in the app.
 */
@EActivity(R.layout.activity_join_rac)
public class ActivityJoinRAC extends ActivityBase {

    @ViewById(R.id.activity_join_rac_web_view)
    protected WebView mWebView;

    @SuppressLint("SetJavaScriptEnabled")
    @AfterViews
    void init() {
        // JavaScript stays off in a WebView unless turned on, so this line is what lets the page
        // run scripts.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.loadUrl(Constants.PRODUCTS_UK_BREAKDOWN);
    }
}
