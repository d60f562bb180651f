/*
 * Rebuilds a row of legend items inside a ConstraintLayout, one per chart entry, each showing a
 * label, an icon and a distance in km or miles according to the general unit setting.
 * updateLineChart first inflates and adds every item while collecting generated ids, then chains
 * them horizontally with a ConstraintSet and applies it.
 */
package com.torlelor.uc.myjourney.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.torlelor.common.util.MeasureConverter;
import com.torlelor.common.util.SettingsManager;
import com.torlelor.uc.R;
import com.torlelor.uc.myjourney.view.model.SingleLineChartData;

import java.util.List;
import java.util.Locale;

public class LineChartAgenda {
    private final ConstraintLayout lineChartAgenda;

    public LineChartAgenda(ConstraintLayout lineChartAgenda) {
        this.lineChartAgenda = lineChartAgenda;
    }

    public void updateLineChart(@NonNull List<SingleLineChartData> value) {
        Context context = lineChartAgenda.getContext();

        ConstraintSet set = new ConstraintSet();

        // Old items are removed on every call, so repeated updates never stack; an empty list
        // leaves the layout empty.
        lineChartAgenda.removeAllViews();

        int[] arrayOfIds = new int[value.size()];
        for (int i = 0; i < value.size(); ++i) {
            View agenda = LayoutInflater.from(context).inflate(R.layout.myjourney_chart_agenda_item, lineChartAgenda, false);
            // Generated ids are needed because ConstraintSet addresses views by id, and every item
            // is inflated from the same layout.
            agenda.setId(View.generateViewId());

            ((TextView) agenda.findViewById(R.id.firstLine)).setText(value.get(i).getText());

            boolean isKmUnit = SettingsManager.getGeneralUnitMeasurement(lineChartAgenda.getContext()) == SettingsManager.UNIT_MEASUREMENT_GENERAL_LITER_KM_C;
            // The value is rounded with no decimals, so 12.6 km shows as "13 km"; under the miles
            // setting it is converted first and suffixed with "mi".
            float secondLineValue = value.get(i).getValue();
            // negative infinity marks a missing value
            String secondLineText = secondLineValue != Float.NEGATIVE_INFINITY ? isKmUnit ? String.format(Locale.getDefault(), "%.0f", secondLineValue) : String.format(Locale.getDefault(), "%.0f", MeasureConverter.convertKmToMiles(secondLineValue)) : "-";
            ((TextView) agenda.findViewById(R.id.secondLine)).setText(String.format("%s %s", secondLineText, isKmUnit ? "km" : "mi"));
            ((ImageView) agenda.findViewById(R.id.icon)).setImageResource(value.get(i).getImage());
            lineChartAgenda.addView(agenda);
            arrayOfIds[i] = agenda.getId();
        }

        // With three items, item 0 is pinned left with the spread-inside chain style, item 1 is
        // chained between items 0 and 2, and item 2 is pinned right; a single item gets both the
        // left and the right anchor.
        for (int i = 0; i < arrayOfIds.length; ++i) {
            if (i == 0) {
                set.connect(arrayOfIds[0], ConstraintSet.LEFT, R.id.myjourney_linechartagenda, ConstraintSet.LEFT, 0);
                set.setHorizontalChainStyle(arrayOfIds[0], ConstraintSet.CHAIN_SPREAD_INSIDE);
            }
            if (i == value.size() - 1) {
                set.connect(arrayOfIds[i], ConstraintSet.RIGHT, R.id.myjourney_linechartagenda, ConstraintSet.RIGHT, 0);
            }

            if (i > 0 && i < value.size() - 1) {
                set.addToHorizontalChain(arrayOfIds[i], arrayOfIds[i - 1], arrayOfIds[i + 1]);
            }
            set.constrainWidth(arrayOfIds[i], ViewGroup.LayoutParams.WRAP_CONTENT);
            set.constrainHeight(arrayOfIds[i], ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        set.applyTo(lineChartAgenda);
    }
}
