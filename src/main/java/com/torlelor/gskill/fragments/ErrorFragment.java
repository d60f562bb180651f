/*
 * Error screen showing a message and an optional retry button, whose visibility and clicks are
 * delegated to an ErrorFragmentListener. The message should be set before the view is created,
 * because the label reads errorString only once, in onCreateView. The listener can also come
 * later: setListener updates the button if the view already exists.
 */
package com.torlelor.gskill.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.torlelor.uc.R;
import com.torlelor.uc.customViews.SingleClickListener;

public class ErrorFragment extends FragmentBase {

    private ErrorFragmentListener listener;

    String errorString;
    TextView errorLabel;
    Button retryButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.gskills_error_fragment, container, false);

        errorLabel = view.findViewById(R.id.errorLabel);
        errorLabel.setText(this.errorString);

        this.retryButton = view.findViewById(R.id.retry_btn);
        // Without a listener the button is hidden; shouldShowRetryButton is asked again whenever
        // the view is recreated.
        if (listener != null){
            if (listener.shouldShowRetryButton(this))
                retryButton.setVisibility(View.VISIBLE);
            else
                retryButton.setVisibility(View.GONE);
        }
        else{
            retryButton.setVisibility(View.GONE);
        }

        retryButton.setOnClickListener(new SingleClickListener(100L) {
            @Override
            public void onSingleClick(View v) {
                // Clicks after the listener is cleared are ignored.
                if (listener != null)
                    listener.onRetryButtonClicked(ErrorFragment.this);
            }
        });

        return view;
    }

    public String getErrorString() {
        return errorString;
    }

    public void setErrorString(String errorString) {
        this.errorString = errorString;
    }

    public ErrorFragmentListener getListener() {
        return listener;
    }

    public void setListener(ErrorFragmentListener listener) {

        this.listener = listener;
        // Re-evaluates visibility when the listener changes after the view exists; setting null
        // keeps the current visibility.
        if (getView() != null && retryButton != null && listener != null){
            if (listener.shouldShowRetryButton(this))
                retryButton.setVisibility(View.VISIBLE);
            else
                retryButton.setVisibility(View.GONE);
        }

    }

    public interface ErrorFragmentListener{
        void onRetryButtonClicked(ErrorFragment is);
        boolean shouldShowRetryButton(ErrorFragment is);
    }
}
