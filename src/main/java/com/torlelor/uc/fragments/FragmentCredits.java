/*
 * Shows the bundled credits.html asset in a WebView over a nearly transparent background.
 */
package com.torlelor.uc.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.torlelor.uc.R;

public class FragmentCredits extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_credits, container, false);
        WebView wv = (WebView) rootView.findViewById(R.id.credits_webview);
        // An alpha of 1 out of 255 keeps the WebView background almost invisible, so the layout
        // behind it shows through.
        wv.setBackgroundColor(Color.argb(1, 0, 0, 0));
        wv.loadUrl("file:///android_asset/credits.html");
        return rootView;
    }
}
