/*
 * Keeps one Typeface per asset path in a static map, so repeated lookups reuse the font already
 * loaded instead of reading the asset again.
 */
package com.torlelor.common.util;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * Caches the typefaces loaded from the asset files
 * 
 */
public class CustomFontCache {

    private static Map<String, Typeface> customFontCache = new HashMap<>();

    public static Typeface getTypeface(Context context, String FontName) {

        Typeface customFont = customFontCache.get(FontName);
        if (customFont == null) {
            try {
                customFont = Typeface.createFromAsset(context.getAssets(), FontName);
            } catch (Exception e) {
                // A failed load returns null without caching anything, so a later call with the
                // same path tries again.
                return null;
            }

            customFontCache.put(FontName, customFont);
        }

        return customFont;
    }
}
