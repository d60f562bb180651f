/*
 * Dialog for entering a trip's title, notes and category. onCreate inflates the layout, looks up
 * the fields and installs listeners, so the getters and setters below must not run before it. The
 * category lives in tripCategory, which changes only inside the radio group listener. The setters
 * select a radio button and let that listener update the field and bold the chosen label. The
 * scroll view is pushed to the bottom when the notes field gains focus, is tapped or the keyboard
 * appears, and a tap on the content area scrolls back and hides the keyboard.
 */
package com.torlelor.uc.myjourney.util.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.torlelor.uc.R;
import com.torlelor.uc.customViews.UCEditText;
import com.torlelor.uc.myjourney.base.MyJourneyDialog;
import com.torlelor.uc.myjourney.base.TripCategoryType;

public class TripPopupDialog extends MyJourneyDialog {
    private String title;
    private UCEditText tripTitle;

    private RadioGroup radioGroup;
    private UCEditText tripNotes;
    public Button saveButton;
    /**
     * Starts as UNCATEGORIZED, so getTripCategory returns that until a radio button is checked;
     * only the checked-change listener writes it.
     */
    private TripCategoryType tripCategory = TripCategoryType.UNCATEGORIZED;

    public TripPopupDialog(Context context, String title) {
        super(context, R.style.MYJourneyDialogTheme);
        this.title = title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myjourney_trip_details_fragment_join_popup);
        // titleView and scrollView, used here and below, are inherited from the base dialog rather
        // than declared in this class.
        titleView.setText(title);
        final ConstraintLayout contentView = findViewById(R.id.myjourney_contentView);
        tripTitle = findViewById(R.id.myjourney_UCEditText_triptitle);
        tripNotes = findViewById(R.id.myjourney_UCEditText_tripNotes);
        // The Done action together with a raw text type makes the keyboard offer Done; the raw
        // setter changes only the type reported to the input method and leaves the view's other
        // state as it is.
        tripNotes.setImeOptions(EditorInfo.IME_ACTION_DONE);
        tripNotes.setRawInputType(InputType.TYPE_CLASS_TEXT);

        saveButton = findViewById(R.id.myjourney_edittrip_pop_up_button_save);

        radioGroup = findViewById(R.id.radioGroupe_button);
        final RadioButton personalButton = findViewById(R.id.myjourney_tripdetail_popup_radiobutoon_personal);
        final RadioButton businessButton = findViewById(R.id.myjourney_tripdetail_popup_radiobutoon_business);
        final RadioButton uncategorizedButton = findViewById(R.id.myjourney_tripdetail_popup_radiobutoon_uncategorized);

        // Each case bolds the chosen label, resets the other two and stores the matching category;
        // for example, checking the business button sets tripCategory to BUSINESS. An unknown id
        // leaves both the typefaces and the category unchanged.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.myjourney_tripdetail_popup_radiobutoon_personal:
                        personalButton.setTypeface(Typeface.DEFAULT_BOLD);
                        businessButton.setTypeface(Typeface.DEFAULT);
                        uncategorizedButton.setTypeface(Typeface.DEFAULT);
                        tripCategory = TripCategoryType.PRIVATE;
                        break;
                    case R.id.myjourney_tripdetail_popup_radiobutoon_business:
                        personalButton.setTypeface(Typeface.DEFAULT);
                        businessButton.setTypeface(Typeface.DEFAULT_BOLD);
                        uncategorizedButton.setTypeface(Typeface.DEFAULT);
                        tripCategory = TripCategoryType.BUSINESS;
                        break;
                    case R.id.myjourney_tripdetail_popup_radiobutoon_uncategorized:
                        personalButton.setTypeface(Typeface.DEFAULT);
                        businessButton.setTypeface(Typeface.DEFAULT);
                        uncategorizedButton.setTypeface(Typeface.DEFAULT_BOLD);
                        tripCategory = TripCategoryType.UNCATEGORIZED;
                        break;
                    default:
                        break;
                }
            }
        });

        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping outside the fields scrolls the content back to the offset of its own top
                // and closes the keyboard, using this view's window token.
                contentView.setScrollY(contentView.getTop());
                hideKeyboardFrom(contentView.getContext(), contentView);
            }
        });


        tripNotes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scrolls on a tap as well as on focus, because tapping a field that already has
                // focus causes no focus change.
                scrollView.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });
        tripNotes.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                }
            }
        });

    }

    @Override
    protected void keyboardVisible() {
        // Acts only when the notes field has focus, so editing the title does not jump the view to
        // the bottom.
        if (tripNotes.isFocused()) {
            scrollView.fullScroll(ScrollView.FOCUS_DOWN);
        }
    }

    private static void hideKeyboardFrom(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @NonNull
    public TripCategoryType getTripCategory() {
        return tripCategory;
    }

    /**
     * Goes through radioGroup.check so the listener updates tripCategory and the typefaces;
     * RadioGroup skips the callback when that id is already checked. A null argument throws from
     * the enum switch.
     */
    public void setTripCategory(TripCategoryType tripCategory) {
        switch (tripCategory) {
            case BUSINESS:
                radioGroup.check(R.id.myjourney_tripdetail_popup_radiobutoon_business);
                break;
            case PRIVATE:
                radioGroup.check(R.id.myjourney_tripdetail_popup_radiobutoon_personal);
                break;
            case UNCATEGORIZED:
                radioGroup.check(R.id.myjourney_tripdetail_popup_radiobutoon_uncategorized);
                break;
            default:
                break;
        }
    }

    @NonNull
    public String getTripNotes() {
        return tripNotes.getText().toString();
    }

    public void setTripNotes(String tripNotes) {
        this.tripNotes.setText(tripNotes);
    }

    @NonNull
    public String getTripTitle() {
        return tripTitle.getText().toString();
    }

    public void setTripTitle(String tripTitle) {
        this.tripTitle.setText(tripTitle);
    }

    public void setSelectedCategory(TripCategoryType tripCategory) {
        // Same effect as setTripCategory, but getId maps any unmatched value to the uncategorized
        // button.
        radioGroup.check(getId(tripCategory));
    }

    private int getId(TripCategoryType tripCategory) {
        switch (tripCategory) {
            case PRIVATE:
                return R.id.myjourney_tripdetail_popup_radiobutoon_personal;
            case BUSINESS:
                return R.id.myjourney_tripdetail_popup_radiobutoon_business;
            case UNCATEGORIZED:
            default:
                return R.id.myjourney_tripdetail_popup_radiobutoon_uncategorized;
        }
    }
}
