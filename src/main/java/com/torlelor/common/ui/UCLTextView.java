package com.torlelor.common.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.torlelor.common.R;
import com.torlelor.common.util.CustomFontCache;
import com.torlelor.common.util.MySubscriptSpan;

/**
 * Text view that takes its typeface from the customFont attribute and can style parts of its text.
 */
public class UCLTextView extends AppCompatTextView {

    public UCLTextView(Context context) {

        super(context);
    }

    public UCLTextView(Context context, AttributeSet attrs) {

        super(context, attrs);
        setCustomFont(context, attrs);
    }

    public UCLTextView(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);
        setCustomFont(context, attrs);
    }

    private void setCustomFont(Context context, AttributeSet attrs) {

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.GapFillerText);
        String customFont = ta.getString(R.styleable.GapFillerText_customFont);
        setFont(customFont);
        ta.recycle();
    }

    /**
     * Names are relative to the fonts/ asset folder; each path is cached after its first
     * successful load.
     */
    private void setFont(String customFont) {

        Typeface typeface = CustomFontCache.getTypeface(getContext(), "fonts/" + customFont);
        setTypeface(typeface);
    }

    public void setBoldFont() {
        // Needs fonts/OpenSans-Bold.ttf in assets; if loading fails setTypeface receives null.
        setFont("OpenSans-Bold.ttf");
    }

    public void setRegularFont() {
        // Needs fonts/OpenSans-Regular.ttf in assets; if loading fails setTypeface receives null.
        setFont("OpenSans-Regular.ttf");
    }

    /**
     * Function to assign all the spanables in BOLD for the text passed
     * <br>
     * <b>Note:</b> Only the first occurrence of each part is made bold
     * 
     * @param text
     *            The complete text to be set on the text view
     * @param textToBeInBold
     *            The text parts that need to be in bold
     */
    public void setTextWithPartiallyBoldText(String text, String... textToBeInBold) {

        SpannableStringBuilder sb = new SpannableStringBuilder(text);
        for (int i = 0; i < textToBeInBold.length; i++) {
            // Parts are searched in the original text; a missing part is skipped, an empty part
            // yields an empty span at 0, and overlapping parts are all applied.
            int spanStartIndex = text.indexOf(textToBeInBold[i]);
            if(spanStartIndex!= -1) {
                int spanEndIndex = spanStartIndex + textToBeInBold[i].length();
                // EXCLUSIVE_EXCLUSIVE keeps text inserted later at either edge from turning bold.
                sb.setSpan(new StyleSpan(Typeface.BOLD), spanStartIndex, spanEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        setText(sb);
    }

    /**
     * Method to set the part of text in menu both in bold and underlined
     * 
     * @param text
     *            Complete text to be set on the menu item
     * @param textToBeUnderlined
     *            The part which needs to shown in bold and underlined
     */
    public void setTextWithUnderlineAndBold(String text, String textToBeUnderlined) {

        // Find span start for bold and underline
        int startIndexOfSpannable = text.indexOf(textToBeUnderlined);
        // Find span end for bold and underline
        int endIndexOfSpannable = startIndexOfSpannable + textToBeUnderlined.length();

        SpannableStringBuilder sb = new SpannableStringBuilder(text);

        // The end index above is meaningful only when the part is found, e.g. "Terms" in "See
        // Terms" spans 4 to 9. Only the first occurrence is styled.
        if (startIndexOfSpannable != -1) {
            // Make the part in bold format
            sb.setSpan(new StyleSpan(Typeface.BOLD), startIndexOfSpannable, endIndexOfSpannable, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Make the part of the text in underlined format
            sb.setSpan(new UnderlineSpan(), startIndexOfSpannable, endIndexOfSpannable, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        setText(sb);
    }

    /**
     * Method to set some part of the text different color other than the main color of menu item
     * 
     * @param text
     *            Main text to be set
     * @param textToBeInColor
     *            The part of the text which needs to be colored other than the main color of menu item
     * @param colorId
     *            The color in which the text to be updated
     */
    public void setTextWithPartiallyBoldTextAndColor(String text, String textToBeInColor,int colorId) {

        // Find span start for coloring
        int startIndexOfSpannable = text.toString().indexOf(textToBeInColor);
        // Find span end for coloring
        int endIndexOfSpannable = startIndexOfSpannable + textToBeInColor.length();

        SpannableStringBuilder sb = new SpannableStringBuilder(text);
        // The span takes a resolved ARGB color value, so a resource id must be converted to a
        // color before being passed.
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(colorId);

        // A part not found leaves the whole text unstyled; when found it is both bold and colored.
        if (startIndexOfSpannable != -1) {
            // Make the colored part in bold format
            sb.setSpan(new StyleSpan(Typeface.BOLD), startIndexOfSpannable, endIndexOfSpannable, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Make the text part which needs to be colored in specific color
            sb.setSpan(colorSpan, startIndexOfSpannable, endIndexOfSpannable, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        setText(sb);
    }

    /**
     * Method to set the width of the TextView proportional to the number of characters to be shown in it
     * 
     * @param noOfChars
     *            Number of characters to be displayed in the TextView
     */
    public void setWidthByCharacterLength(int noOfChars) {

        // Width fits noOfChars zeros in the current paint, e.g. 4 measures "0000" plus left and
        // right padding. A negative count throws here.
        StringBuilder sb;
        sb = new StringBuilder(noOfChars);

        for (int i = 0; i < noOfChars; i++) {
            sb.append("0");
        }

        // Calculating width required to show the string in the text view
        float textWidth = getPaint().measureText(sb.toString());
        setWidth(getPaddingLeft() + getPaddingRight() + (int) textWidth);
    }
    
    /**
     * Returns the text with every occurrence of the given part (such as the registered sign) set
     * smaller and lowered.
     */
    public static SpannableStringBuilder getTextWithSubscriptPartialText(Context context, String text, String textToBeSubscript) {

        SpannableStringBuilder sb = new SpannableStringBuilder(text == null ? "" : text);
        if (text != null && textToBeSubscript != null && textToBeSubscript.length() > 0) {
            int start = text.indexOf(textToBeSubscript);
            while (start != -1) {
                int end = start + textToBeSubscript.length();
                sb.setSpan(new MySubscriptSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                sb.setSpan(new RelativeSizeSpan(0.6f), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                start = text.indexOf(textToBeSubscript, end);
            }
        }
        return sb;
    }

    public void setTextAndSubscriptPartialText(String text, String textToBeSubscript) {

        setText(getTextWithSubscriptPartialText(getContext(), text, textToBeSubscript));
    }

    public void setTextColor(com.torlelor.common.enums.GapFillerColor gapFillerColor) {
        if (gapFillerColor != null) {
            setTextColor(gapFillerColor.getColor(getContext()));
        }
    }
}
