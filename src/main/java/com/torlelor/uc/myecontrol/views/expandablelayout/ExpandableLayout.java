/*
 * A vertical card with a green rounded background whose header row, detail area, arrow and inner
 * container come from an inflated layout, tracking a COLLAPSED or EXPANDED state that starts
 * collapsed. Clicking the header calls toggle, which animates the detail area's height and rotates
 * the arrow, while collapse and expand call toggle only when the state differs. The attribute
 * constructor fills label, description and icon only after initView has inflated the layout and
 * found the views.
 */
package com.torlelor.uc.myecontrol.views.expandablelayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.torlelor.common.interfaces.OnOneOffClickListener;
import com.torlelor.common.ui.UCLTextView;
import com.torlelor.gflibrary.enums.Rotation;
import com.torlelor.gflibrary.safetyandsecurity.utils.ContactsAnimationUtil;
import com.torlelor.gflibrary.ui.GapFillerLinearLayout;
import com.torlelor.uc.R;
import com.torlelor.uc.myecontrol.helpers.Utils;

/**
 * Expandable layout with a header row; views added to it are placed in an inner container
 * that is shown or hidden when the header is clicked.
 */
public class ExpandableLayout extends LinearLayout {
    private LinearLayout container;
    private UCLTextView label;
    private UCLTextView description;
    private ImageView icon;
    private GapFillerLinearLayout headerLayout;
    private GapFillerLinearLayout detailLayout;
    private ImageView arrowIcon;
    /**
     * Starts COLLAPSED in initView; only toggle changes it.
     */
    private State state;
    /**
     * False while this layout's own XML is inflated, so those views attach to this LinearLayout
     * itself; true afterwards, so the addView overrides route children into container.
     */
    private boolean isFinishedInflate;

    public ExpandableLayout(Context context) {
        super(context);
        initView();
    }

    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
        // Attribute initialization
        final TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ExpandableLayout, 0, 0);
        try {
            // If the helper returns null, setLabelText keeps the inflated label and
            // setDescriptionText hides the description view.
            String label = Utils.getStringFromAttrs(getResources(), a, 2);
            setLabelText(label);
            String description = Utils.getStringFromAttrs(getResources(), a, 0);
            setDescriptionText(description);
            // Without an icon attribute the departure_climate drawable is used; an id of 0 is
            // ignored by setIcon.
            setIcon(a.getResourceId(1, R.drawable.departure_climate));
        } finally {
            // release the TypedArray so that it can be reused.
            a.recycle();
        }
    }

    private void initView() {
        // Inflating with this as root attaches the layout's views through addView while the flag
        // is still false, so they reach super.addView; the flag set next sends later children to
        // container.
        inflate(getContext(), R.layout.component_expandable_layout, this);
        isFinishedInflate = true;
        // Must follow inflation, since the lookups search the just-inflated hierarchy.
        findViews();
        setOrientation(LinearLayout.VERTICAL);
        setBackground(ContextCompat.getDrawable(getContext(), R.drawable.rounded_rectangle_green));
        state = State.COLLAPSED;
        // Default header behavior; ExpandableLayoutGroup replaces it, since the header row holds a
        // single click listener.
        setOneOffClickListener(new OnOneOffClickListener() {
            @Override
            public void onOneClick(View v) {
                toggle();
            }
        });
    }

    private void findViews() {
        label = findViewById(R.id.collapsible_header_label);
        description = findViewById(R.id.text_menu_description);
        icon = findViewById(R.id.collapsible_header_icon);
        headerLayout = findViewById(R.id.collapsible_header_row);
        detailLayout = findViewById(R.id.collapsible_menu_details);
        container = findViewById(R.id.layout_container);
        arrowIcon = findViewById(R.id.collapse_expand_details_icon);
    }


    /**
     * Once inflation is done, the index or layout params given to these overloads apply within
     * container rather than this layout.
     */
    @Override
    public void addView(View child) {
        if (isFinishedInflate) {
            container.addView(child);
        } else {
            super.addView(child);
        }
    }

    @Override
    public void addView(View child, int index) {
        if (isFinishedInflate) {
            container.addView(child, index);
        } else {
            super.addView(child, index);
        }
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        if (isFinishedInflate) {
            container.addView(child, params);
        } else {
            super.addView(child, params);
        }
    }

    /**
     * The index counts only container's children, not the header; an index out of range gives null
     * from getChildAt.
     */
    public View getViewInContainer(int index) {
        return container.getChildAt(index);
    }

    /**
     * Replaces the header row's click listener, including the default toggle set in initView.
     */
    public void setOneOffClickListener(OnOneOffClickListener onOneOffClickListener) {
        headerLayout.setOnClickListener(onOneOffClickListener);
    }

    public boolean isExpanded() {
        return state == State.EXPANDED;
    }

    public boolean isCollapsed() {
        return state == State.COLLAPSED;
    }

    public State getState() {
        return state;
    }

    /**
     * Does nothing when already collapsed, so repeated calls never reopen the layout.
     */
    public void collapse() {
        if (state != State.COLLAPSED) {
            toggle();
        }
    }

    public void expand() {
        if (state != State.EXPANDED) {
            toggle();
        }
    }

    /**
     * isCollapsed is read before the state flips, so animate gets true when opening and false when
     * closing. The arrow rotation is picked from the new state: TO_LEFT_180 after expanding,
     * TO_RIGHT_180 after collapsing.
     */
    public void toggle() {
        ContactsAnimationUtil.animate(isCollapsed(),
                detailLayout,
                ContactsAnimationUtil.calculateHiddenViewHeight(headerLayout, detailLayout));
        state = isExpanded() ? State.COLLAPSED : State.EXPANDED;
        final Rotation rotation = isExpanded() ? Rotation.TO_LEFT_180 : Rotation.TO_RIGHT_180;
        ContactsAnimationUtil.rotateView(arrowIcon, rotation);
    }

    public void setLabelText(String labelText) {
        if (labelText != null) {
            label.setText(labelText);
        }
    }

    /**
     * Null hides the description view; a non-null text is set but visibility is left as it is, so
     * a hidden description stays hidden.
     */
    public void setDescriptionText(String descriptionText) {
        if (descriptionText == null) {
            description.setVisibility(View.GONE);
        } else {
            description.setText(descriptionText);
        }
    }

    /**
     * 0 is treated as no resource and keeps the current image.
     */
    public void setIcon(int iconResourceId) {
        if (iconResourceId != 0) {
            icon.setImageResource(iconResourceId);
        }
    }

    public enum State {COLLAPSED, EXPANDED}
}
