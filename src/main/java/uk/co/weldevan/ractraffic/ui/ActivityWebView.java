package uk.co.weldevan.ractraffic.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

import racTravel.app.R;

/**
 * Shows the page given by the "url" extra. Links stay in the app. The "title" extra, a string
 * resource id, becomes the action bar title when it is set.
 */
@EActivity(R.layout.activity_web_view)
public class ActivityWebView extends ActivityBase {

    @Extra("url")
    protected String mUrl;

    @Extra("title")
    protected int mTitle;

    @ViewById(R.id.activity_web_view_web_view)
    protected WebView mWebView;

    @AfterViews
    void init() {
        if (mTitle != 0) {
            getSupportActionBar().setTitle(mTitle);
        }
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.loadUrl(mUrl);
    }
}
