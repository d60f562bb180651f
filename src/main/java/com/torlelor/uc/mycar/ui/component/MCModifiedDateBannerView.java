/*
 * Banner that shows a last-update date and a status icon, picking the date from a list of
 * timestamp labels by index. On attach it inflates its layout once and wires the white info icon
 * to open a single-choice dialog. addDateLabel and clearDateLabels fill the label list, and
 * updateDateInfo picks a label, formats it and chooses the icon and text for UConnect-only or full
 * mode. updateDateInfo needs the view to be attached first; otherwise the icon and text fields are
 * null and nothing is drawn.
 */
package com.torlelor.uc.mycar.ui.component;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlelor.common.ui.DialogHelper;
import com.torlelor.uc.mycar.R;
import com.torlelor.uc.mycar.utils.MyCarStringBuilder;
import com.torlelor.uc.mycar.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MCModifiedDateBannerView extends RelativeLayout {

    private List<String> dateLabels = new ArrayList<>();
    private ImageView infoIcon;
    private TextView dateTextView;
    private Boolean isUConnectOnly;

    public MCModifiedDateBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The white info icon shows that the layout is already inflated, so attaching the view
        // again does not add a second copy.
        if (findViewById(R.id.ic_info_white) == null) {
            inflater.inflate(R.layout.mycar_user_info_date, this, true);
        }

        infoIcon = (ImageView) findViewById(R.id.ic_info);
        dateTextView = (TextView) findViewById(R.id.user_info_last_update);

        ImageView icWhiteInfo = (ImageView) findViewById(R.id.ic_info_white);
        icWhiteInfo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

				DialogHelper.getSingleChoiceDialog(MCModifiedDateBannerView.this.getContext(),
					MCModifiedDateBannerView.this.getResources().getString(R.string.mycar_442_05),
					MCModifiedDateBannerView.this.getResources().getString(R.string.mycar_442_06),
					MCModifiedDateBannerView.this.getResources().getString(R.string.mycar_442_07),
					new DialogHelper.PositiveDialogListener() {
						@Override
						public void ok(DialogInterface dialog) {
							// The positive button only closes the dialog; no other action follows.
							dialog.dismiss();
						}
					}).show();
            }
        });
    }

    public void addDateLabel(String dateLabel) {
        dateLabels.add(dateLabel);
    }

    public void clearDateLabels() {
        dateLabels.clear();
    }

    public void updateDateInfo(int index, boolean isUCOnly) {

        isUConnectOnly = isUCOnly;
        // This not-available text is kept when the index has no label or the label is empty.
        String modifiedDate = getResources().getString(R.string.mycar_not_available);

        String dateLabel = null;
        if (dateLabels.size() > index) {
            dateLabel = dateLabels.get(index);
        }

        if (dateLabel != null && !dateLabel.equals("")) {
            // The label is a timestamp string converted by Utils, then shown as day/month/year, a
            // dash, and 24-hour time, in the default locale.
            modifiedDate = new SimpleDateFormat("dd/MM/yyyy - HH:mm", Locale.getDefault()).format(Utils.fromTimestampStringToDate(dateLabel));
        }

        // UConnect-only mode shows the info icon and prefixes the date with the UPB_01 text and a
        // space.
        if (isUCOnly) {
            if (infoIcon != null) {
                infoIcon.setImageResource(R.drawable.ic_info);
            }
            if (dateTextView != null) {
                dateTextView.setText(MyCarStringBuilder.buildString(getResources().getString(R.string.UPB_01), " ", modifiedDate));
            }
        } else {
            if (infoIcon != null) {
                infoIcon.setImageResource(R.drawable.mycar_check);
            }
            if (dateTextView != null) {
                // In full mode the text goes into the MC_MYCAR_01 format; a real date becomes " -
                // date", while the not-available text gets only a leading space.
                dateTextView.setText(String.format(Locale.getDefault(), getResources().getString(R.string.MC_MYCAR_01), " " + (!modifiedDate.equals(getResources().getString(R.string.mycar_not_available)) ? "- " + modifiedDate : modifiedDate)));
            }
        }
    }
}
