/*
 * Shows content cut to textMaxLength characters plus a "more" suffix, or in full plus "less", and
 * switches between the two on tap. Views in list rows are reused, so the open state is kept in a
 * static set of row positions per Context rather than in the view; setContent's position selects
 * from it. setTextMaxLength must be called before setContent to take effect.
 */
package com.torlelor.uc.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * TextView that shows a long text cut to a maximum length followed by "more"; a tap shows the
 * whole text followed by "less". Which list rows are open is kept by row position.
 */
public class MoreLessTextView extends AppCompatTextView {

    private static final String MORE = "... more";
    private static final String LESS = " less";

    /** Open row positions of each screen's list, dropped with the screen. */
    private static final Map<Context, Set<Integer>> expandedPositions = new WeakHashMap<>();
    /**
     * Left at MAX_VALUE, no content is ever cut and no tap listener is set.
     */
    private int textMaxLength = Integer.MAX_VALUE;
    private String content = "";
    private int position;

    public MoreLessTextView(Context context) {
        super(context);
    }

    public MoreLessTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MoreLessTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTextMaxLength(int textMaxLength) {
        this.textMaxLength = textMaxLength;
    }

    public void setContent(String content, int position) {
        this.content = content == null ? "" : content;
        this.position = position;
        // A short text clears any listener a reused view kept from a long row. Example: with a
        // maximum of 10, a 25-character text shows its first 10 characters and "... more".
        if (this.content.length() <= textMaxLength) {
            setOnClickListener(null);
            setClickable(false);
            setText(this.content);
            return;
        }
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // remove returns false when the position was closed, so it is then added: each tap
                // toggles. The position field is read at click time, so a rebound view toggles its
                // current row.
                if (!expandedPositions().remove(MoreLessTextView.this.position)) {
                    expandedPositions().add(MoreLessTextView.this.position);
                }
                showContent();
            }
        });
        showContent();
    }

    private Set<Integer> expandedPositions() {
        Set<Integer> positions = expandedPositions.get(getContext());
        if (positions == null) {
            positions = new HashSet<>();
            expandedPositions.put(getContext(), positions);
        }
        return positions;
    }

    private void showContent() {
        if (expandedPositions().contains(position)) {
            setText(content + LESS);
        } else {
            // content is longer than textMaxLength on this path, so the cut index is in range.
            setText(content.substring(0, textMaxLength) + MORE);
        }
    }
}
