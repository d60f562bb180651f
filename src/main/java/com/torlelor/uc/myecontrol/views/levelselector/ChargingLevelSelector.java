/*
 * A three-level charging selector that pairs LOW, MEDIUM and HIGH labels with a handle dragged
 * along a circular track. A label tap or a drag release reaches updateLevel, which builds that
 * level's decorator to move the handle, bold the matching label and show its consumption figure,
 * then notifies the listener. currentLevel changes only through setLevel, so updateLevel styles
 * the view without storing the level.
 */
package com.torlelor.uc.myecontrol.views.levelselector;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.torlelor.common.ui.UCLTextView;
import com.torlelor.uc.R;

public class ChargingLevelSelector extends ConstraintLayout {
    public UCLTextView lowText;
    public UCLTextView mediumText;
    public UCLTextView highText;
    UCLTextView consumptionText;
    ImageView chargeSettingsBackground;
    public View oval;
    public CircleDrag circleDrag;
    public ProgressCircle progressCircle;
    /**
     * Stored level read by getCurrentLevel and re-applied by setCurrentLevel; starts LOW.
     */
    Level currentLevel;
    private OnLevelChangedListener onLevelChangedListener;


    public ChargingLevelSelector(Context context) {
        super(context);
        initView();
    }

    public ChargingLevelSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ChargingLevelSelector(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.myecontrol_component_charging_level_selector, this);
        findViews();
        // Must follow findViews, since CircleDrag is built from the found oval and progress
        // circle.
        initCircleDrag();
        setOnClickListeners();
        setOnClickListeners();
        currentLevel = Level.LOW;
    }

    private void initCircleDrag() {
        // Track radius in pixels, used by CircleDrag to place the three level points.
        final int radius = getContext().getResources().getDimensionPixelSize(R.dimen.myecontrol_charging_settings_selector_radius);
        circleDrag = new CircleDrag(oval, progressCircle, radius);
        circleDrag.makeDraggable();
    }

    /**
     * true disables the three labels, makes the handle's touch listener report events as not
     * consumed through disableView(false), and switches to the oval_4 background; false does the
     * reverse with oval_2.
     */
    public void changeDrawable(boolean status) {
        lowText.setEnabled(!status);
        mediumText.setEnabled(!status);
        highText.setEnabled(!status);
        circleDrag.disableView(!status);
        if (status) {
            chargeSettingsBackground.setBackgroundResource(R.drawable.charging_settings_oval_4);
        } else {
            chargeSettingsBackground.setBackgroundResource(R.drawable.charging_settings_oval_2);
        }
    }

    private void setOnClickListeners() {
        setOnClickListener(lowText, Level.LOW);
        setOnClickListener(mediumText, Level.MEDIUM);
        setOnClickListener(highText, Level.HIGH);
    }

    private void setOnClickListener(View view, final Level level) {

        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                updateLevel(level);
            }
        });
    }

    /**
     * Leaves currentLevel unchanged; the listener, if set, is called after the view has already
     * been restyled.
     */
    private void updateLevel(Level level) {
        setDecoratorLevel(level);
        if (onLevelChangedListener != null) {
            onLevelChangedListener.onLevelChanged(level);
        }
    }

    private void findViews() {
        lowText = findViewById(R.id.text_low);
        mediumText = findViewById(R.id.text_medium);
        highText = findViewById(R.id.text_high);
        oval = findViewById(R.id.charging_settings_selector_oval);
        progressCircle = findViewById(R.id.charging_settings_progress_circle);
        consumptionText = findViewById(R.id.text_electric_consumption_value);
        chargeSettingsBackground = findViewById(R.id.charging_settings_background_2);
    }

    public void setOnLevelChangedListener(OnLevelChangedListener onLevelChangedListener) {
        this.onLevelChangedListener = onLevelChangedListener;
        // Re-registers the label click listeners, each still calling updateLevel with its fixed
        // level.
        this.setOnClickListeners();

        // Once set, CircleDrag hands drag results here instead of placing the handle itself, and
        // updateLevel's decorator then calls circleDrag.setCurrentLevel.
        circleDrag.setOnLevelChangedListener(new OnLevelChangedListener() {
            @Override
            public void onLevelChanged(Level level) {
                updateLevel(level);
            }
        });
    }

    /**
     * The decimal point becomes a comma before formatting into BEV_CS_06, e.g. 7.6f is shown as
     * "7,6".
     */
    public void setElectricConsumption(float electricConsumption) {
        final String value = String.valueOf(electricConsumption).replace(".", ",");
        consumptionText.setText(getResources().getString(R.string.BEV_CS_06, value));
    }

    /**
     * A new decorator on each call; any level other than MEDIUM or HIGH gets the LOW decorator.
     */
    public ChargingLevelDecorator getDecorator(Level level) {
        switch (level) {
            case MEDIUM:
                return new MediumChargingLevelDecorator(this);
            case HIGH:
                return new HighChargingLevelDecorator(this);
            default:
                return new LowChargingLevelDecorator(this);
        }
    }

    public Level getCurrentLevel() {
        return currentLevel;
    }

    public void setLevel(Level level) {
        this.currentLevel = level;
        setDecoratorLevel(level);
    }

    private void setDecoratorLevel(Level level) {
        getDecorator(level).decorate();
    }

    /**
     * Re-applies the stored level's styling and handle position without changing the level.
     */
    public void setCurrentLevel() {
        setLevel(currentLevel);
    }

    public enum Level {LOW, MEDIUM, HIGH}

    /**
     * Receives the level chosen by a label tap or a drag release.
     */
    public interface OnLevelChangedListener {
        void onLevelChanged(Level level);
    }

}
