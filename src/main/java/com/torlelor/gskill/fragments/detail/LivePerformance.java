/*
 * Renders one Performance as up to twelve two-column rows of label and value, in metric or
 * imperial units. setPerformance must be called before the view is created; with no performance,
 * onViewCreated leaves every row untouched. The labels come from one of two PerformanceUtils
 * lists, chosen by the general unit setting. Rows are found by the generated IDs row_1 to row_12
 * and eat labels in order. Slots beyond the list's end are hidden.
 */
package com.torlelor.gskill.fragments.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torlelor.common.gskModel.Performance;
import com.torlelor.common.util.SettingsManager;
import com.torlelor.gskill.fragments.FragmentBase;
import com.torlelor.gskill.utils.PerformanceUtils;
import com.torlelor.uc.R;

public class LivePerformance extends FragmentBase {

    private Performance performance;

    @Override
    public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState){
        View v = inflater.inflate(R.layout.gskills_live_performance_fragment, container, false);

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if(performance!=null){

            boolean isMeter, isHp;

            // Metric is used for any general unit setting except gallon/mile/F, and horsepower for
            // any engine setting except kV.
            isMeter = SettingsManager.getGeneralUnitMeasurement(getActivity()) != SettingsManager.UNIT_MEASUREMENT_GENERAL_GALLON_MILE_F;
            isHp = SettingsManager.getEngineUnitMeasurement(getActivity()) != SettingsManager.UNIT_MEASUREMENT_ENGINE_KV;

            View row;
            TextView leftTitle, rightTitle, leftValue, rightValue;
            String[] toUse = new String[0];
            int labelToUse = 0;
            if (isMeter) {
                toUse = PerformanceUtils.PERFORMANCES_LIST_METER;
            } else {
                toUse = PerformanceUtils.PERFORMANCES_LIST_MILES;
            }

            // labelToUse advances once per filled slot, so rows row_6 and row_8 (i 5 and 7) take
            // one label and the others take two: row_1 uses labels 0-1, row_6 uses 10, row_7 uses
            // 11-12, row_8 uses 13 and row_12 uses 20-21, up to 22 slots in all.
            for (int i = 0; i < 12; i++) {
                row = view.findViewById(getResources().getIdentifier("row_" + (i + 1), "id", getActivity().getPackageName()));
                // A row ID absent from the layout is skipped without taking a label, so later rows
                // shift down the list.
                if (row != null) {
                    leftTitle = (TextView) row.findViewById(R.id.left_title);
                    rightTitle = (TextView) row.findViewById(R.id.right_title);

                    leftValue = (TextView) row.findViewById(R.id.left_value);
                    rightValue = (TextView) row.findViewById(R.id.right_value);

                    if (labelToUse < toUse.length) {
                        // The "hp" entry is formatted with the engine unit flag; every other label
                        // uses the general metric flag.
                        leftTitle.setText(PerformanceUtils.formattedLabel(toUse[labelToUse], toUse[labelToUse].equalsIgnoreCase("hp") ? isHp : isMeter, getActivity()));
                        leftValue.setText(PerformanceUtils.formatValue(performance, toUse[labelToUse], toUse[labelToUse].equalsIgnoreCase("hp") ? isHp : isMeter));
                    } else {
                        row.findViewById(R.id.dot_image_left).setVisibility(View.GONE);
                        leftTitle.setVisibility(View.GONE);
                        leftValue.setVisibility(View.GONE);
                    }

                    labelToUse += 1;

                    // Rows row_6 and row_8 always have their right slot hidden, whatever labels
                    // remain.
                    if (i == 5 || i == 7) {
                        rightTitle.setVisibility(View.GONE);
                        rightValue.setVisibility(View.GONE);

                        row.findViewById(R.id.dot_image_right).setVisibility(View.GONE);
                    } else {
                        if (labelToUse < toUse.length) {
                            rightTitle.setText(PerformanceUtils.formattedLabel(toUse[labelToUse], toUse[labelToUse].equalsIgnoreCase("hp") ? isHp : isMeter, getActivity()));
                            rightValue.setText(PerformanceUtils.formatValue(performance, toUse[labelToUse], toUse[labelToUse].equalsIgnoreCase("hp") ? isHp : isMeter));
                        } else {
                            row.findViewById(R.id.dot_image_right).setVisibility(View.GONE);
                            rightTitle.setVisibility(View.GONE);
                            rightValue.setVisibility(View.GONE);
                        }

                        labelToUse += 1;
                    }

                }

            }

        }

    }

    public void setPerformance(Performance performance){
        this.performance = performance;
    }
}
