package com.torlelor.uc.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Keeps a car nickname to letters, digits, spaces and the marks - _ . ' : other characters typed or
 * pasted are dropped.
 */
public class NicknameInputFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder kept = new StringBuilder(end - start);
        boolean changed = false;
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            if (Character.isLetterOrDigit(c) || c == ' ' || c == '-' || c == '_' || c == '.' || c == '\'') {
                kept.append(c);
            } else {
                changed = true;
            }
        }
        return changed ? kept : null;
    }
}
