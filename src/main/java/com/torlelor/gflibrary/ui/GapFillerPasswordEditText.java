/*
 * An edit text that applies a font named in XML and shows each entered character only briefly.
 * setTextPassword sets the character, then a background task waits 250 ms and replaces it with the
 * mask character on the UI thread. Setting a new character cancels a still-running earlier task,
 * so an old delay cannot mask the field after a newer character.
 */
package com.torlelor.gflibrary.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.torlelor.common.logs.MessageUtility;
import com.torlelor.common.util.CustomFontCache;
import com.torlelor.gflibrary.R;

public class GapFillerPasswordEditText extends AppCompatEditText {

    private TextToPinTask textToPinTask;

    public GapFillerPasswordEditText(Context context) {
        super(context);
    }

    public GapFillerPasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCustomFont(context, attrs);
    }

    public GapFillerPasswordEditText(Context context, AttributeSet attrs,
                                     int defStyle) {
        super(context, attrs, defStyle);
        setCustomFont(context, attrs);
    }

    /**
     * Reads the customFont attribute and loads the typeface through CustomFontCache from the path
     * fonts/ plus that name. The TypedArray is recycled after use, and only the constructors
     * taking an AttributeSet call this.
     */
    private void setCustomFont(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.GapFillerText);
        String customFont = a.getString(R.styleable.GapFillerText_customFont);
        Typeface typeface = CustomFontCache.getTypeface(context, "fonts/" + customFont);
        setTypeface(typeface);
        a.recycle();
    }

    public void setTextPassword(String text) {
        // A non-empty character is ignored while the field already holds text, so the field must
        // first be cleared with an empty string before it can take a new character.
        if ((getText().length() > 0) && !TextUtils.isEmpty(text)) {
            return;
        }

        setText(text);

        // cancel(true) interrupts the sleep, which is only logged. A cancelled task never masks
        // the field.
        if (textToPinTask != null && textToPinTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
            textToPinTask.cancel(true);
        }

        if (!TextUtils.isEmpty(text)) {
            textToPinTask = new TextToPinTask();
            textToPinTask.execute();
        }
    }

    /** Replaces the shown digit with a dot after a short delay. */
    private class TextToPinTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            try {
                int sleepTimeInMilliSecs = 250;
                Thread.sleep(sleepTimeInMilliSecs);
            } catch (InterruptedException e) {
                MessageUtility.printStackTrace(e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (!isCancelled()) {
                setText("\u25cf");
            }
        }
    }
}
