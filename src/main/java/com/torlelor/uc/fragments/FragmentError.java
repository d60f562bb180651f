/*
 * Shows an error text, and optionally an image, in a fragment whose message can be set before or
 * after its view exists. The setters store the text, and onCreateView shows it when the view is
 * built; if the view already exists, setMessage updates it directly. A spannable message takes
 * precedence over a plain one.
 */
package com.torlelor.uc.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.torlelor.uc.R;
import com.torlelor.uc.utils.Functions;

public class FragmentError extends Fragment {
        private SpannableStringBuilder spanMessage;
        private String message;
        /**
         * When true, the image is hidden and the text is drawn in semi-transparent white (alpha
         * 0x88) instead of opaque white.
         */
        private boolean hideSmile = false;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_error, container, false);
        TextView tv = (TextView)rootView.findViewById(R.id.error_message_label);

        // With no message set, a default is built from MG_01_01 by turning ":(" and ":-("
        // emoticons into commas, dropping newlines and capitalising the first letter. Example:
        // "sorry :( try again" becomes "Sorry, try again".
        if (Functions.stringIsNullOrEmpty(message)&&spanMessage==null) {
            String temp = getString(R.string.MG_01_01).replace(" :( ", ", ").replace(" :(", ", ").replace(":(", ", ").replace(" :-( ", ", ").replace(" :-(", ", ").replace(":-(", ", ");
            temp=temp.replace(" \n ", " ").replace(" \n", " ").replace("\n", "");
            message = temp.substring(0, 1).toUpperCase() + temp.substring(1);
        }
        tv.setText(spanMessage==null?message:spanMessage);
        if (hideSmile) {
            rootView.findViewById(R.id.error_message_img).setVisibility(View.GONE);
            tv.setTextColor(Color.parseColor("#88ffffff"));
        }
        else {
            rootView.findViewById(R.id.error_message_img).setVisibility(View.VISIBLE);
            tv.setTextColor(Color.parseColor("#ffffffff"));
        }

        return rootView;
    }


    public void setMessage(String message, boolean hideSmile) {
        setMessage(message, null, hideSmile);
    }

    public void setMessage(SpannableStringBuilder spanMessage, boolean hideSmile) {
        setMessage(null, spanMessage, hideSmile);
    }

    /**
     * A null or empty text, or a null span, leaves the previously stored value in place, so these
     * setters cannot clear a message.
     */
    public void setMessage(String message, SpannableStringBuilder spanMessage, boolean hideSmile) {
        if (!Functions.stringIsNullOrEmpty(message)) {
            this.message = message;
        }
        if (spanMessage!=null) {
            this.spanMessage = spanMessage;
        }
        this.hideSmile = hideSmile;
        // Before onCreateView, getView is null, and the stored values are applied when the view is
        // built.
        View rootView = getView();
        if (rootView!=null) {
            TextView tv = (TextView)rootView.findViewById(R.id.error_message_label);
            tv.setText(this.spanMessage==null?this.message:this.spanMessage);
            if (this.hideSmile) {
                rootView.findViewById(R.id.error_message_img).setVisibility(View.GONE);
                tv.setTextColor(Color.parseColor("#88ffffff"));
            }
            else {
                rootView.findViewById(R.id.error_message_img).setVisibility(View.VISIBLE);
                tv.setTextColor(Color.parseColor("#ffffffff"));
            }
        }
    }
}
