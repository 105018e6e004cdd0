/*
 * Shows the tutorial web page, built from the server_base_url string plus TUTORIAL_PAGE, in a
 * WebView with JavaScript on. When the page asks for a full-screen view, the chrome client hides
 * contentView and shows that view in customViewContainer. customView and customViewCallback hold
 * that full-screen state. The web view is destroyed together with the fragment's view.
 */
package com.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.digitalvideobusinesscardmaker.R;

/**
 * The tutorial: the server's tutorial page in a web view. A video put to full screen shows in
 * customViewContainer over the page until the host closes it.
 */
public class TutorialVideoFragment extends Fragment {
    /**
     * A relative path appended directly to the server_base_url string, so that base must end with
     * a separator.
     */
    public static final String TUTORIAL_PAGE = "files/tutorial/index.html";

    public Activity activity;
    public View contentView;
    public FrameLayout customViewContainer;
    public View customView;
    public WebChromeClient.CustomViewCallback customViewCallback;
    public WebView webView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tutorial_video, container, false);
        contentView = view.findViewById(R.id.layTutorialContent);
        customViewContainer = view.findViewById(R.id.customViewContainer);
        webView = view.findViewById(R.id.webTutorial);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this web view instead of handing it
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                // Only one full-screen view at a time: a second request is declined at once
                // through its own callback.
                if (customView != null) {
                    callback.onCustomViewHidden();
                    return;
                }
                customView = view;
                customViewCallback = callback;
                // The page content is hidden while the full-screen view fills the container.
                contentView.setVisibility(View.GONE);
                customViewContainer.setVisibility(View.VISIBLE);
                customViewContainer.addView(view);
            }
        });
        webView.loadUrl(getString(R.string.server_base_url) + TUTORIAL_PAGE);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Releases the web view's resources when the fragment's view is torn down; the web view is
        // not used again after this.
        webView.destroy();
        super.onDestroyView();
    }
}
