/*
 * A vertical accordion: each ExpandableLayout added through the two overridden addView overloads
 * is recorded and its header click is replaced, so opening one first collapses every recorded
 * layout. Other children are added normally and get no accordion behavior.
 */
package com.torlelor.uc.myecontrol.views.expandablelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.torlelor.common.interfaces.OnOneOffClickListener;

import java.util.ArrayList;
import java.util.List;

public class ExpandableLayoutGroup extends LinearLayout {
    /**
     * Layouts in the order they were added; collapseAllLayouts walks this list.
     */
    List<ExpandableLayout> expandableLayouts;

    public ExpandableLayoutGroup(Context context) {
        super(context);
        initView();
    }

    public ExpandableLayoutGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ExpandableLayoutGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public ExpandableLayoutGroup(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    private void initView() {
        expandableLayouts = new ArrayList<>();
        setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * Both overloads register the child first and then attach it with the matching super call.
     */
    @Override
    public void addView(View child) {
        addExpandableLayout(child);
        super.addView(child);
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        addExpandableLayout(child);
        super.addView(child, params);
    }

    /**
     * Views that are not ExpandableLayout are ignored. The new listener replaces the layout's own
     * toggle listener.
     */
    private void addExpandableLayout(View view) {
        if (view instanceof ExpandableLayout) {
            final ExpandableLayout expandableLayout = (ExpandableLayout) view;
            expandableLayouts.add(expandableLayout);
            expandableLayout.setOneOffClickListener(new OnOneOffClickListener() {
                @Override
                public void onOneClick(View v) {
                    // A collapsed layout first has all recorded layouts collapsed, which does
                    // nothing for ones already closed, including this one, and then opens. An
                    // expanded layout just closes, leaving all closed.
                    if (expandableLayout.isCollapsed()) {
                        collapseAllLayouts();
                        expandableLayout.expand();
                    } else {
                        expandableLayout.collapse();
                    }
                }
            });
        }
    }

    public void collapseAllLayouts() {
        for (ExpandableLayout expandableLayout : expandableLayouts) {
            expandableLayout.collapse();
        }
    }
}
