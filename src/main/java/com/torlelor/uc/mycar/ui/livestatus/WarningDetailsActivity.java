/*
 * Displays one warning in detail. onCreate reads the session car object and the SignalBean passed
 * as the "WARNING_DETAIL" extra. It then fills the title, a PNG icon fetched in the background,
 * the date, the odometer reading in the car's unit and the description. For TELLTALE signals the
 * description is split at "[IMAGE_VIEW]" markers into text views interleaved with loaded images;
 * other signals get one text view and the history title. Any exception while filling the views is
 * logged and replaced by the global error dialog.
 */
package com.torlelor.uc.mycar.ui.livestatus;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlelor.common.logs.Log;
import com.torlelor.uc.mycar.DialogViewer;
import com.torlelor.uc.mycar.MycarActivity;
import com.torlelor.uc.mycar.R;
import com.torlelor.uc.mycar.backend.task.LoadPngImageTask;
import com.torlelor.uc.mycar.dto.SignalBean;
import com.torlelor.uc.mycar.integration.MyCarObjBean;
import com.torlelor.uc.mycar.ui.component.listener.OnOneOffClickListener;
import com.torlelor.uc.mycar.ui.contact.ContactRoadAssistanceActivity;
import com.torlelor.uc.mycar.utils.Constants;
import com.torlelor.uc.mycar.utils.Utils;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class WarningDetailsActivity extends MycarActivity {
    private static final String TAG = WarningDetailsActivity.class.getName();
    private SignalBean              signal;
    private TextView                titleDetail;
    private TextView                startDescription;
    private TextView                kmDescription;
    private RelativeLayout          erase;
    private ImageView               icon;
    private RelativeLayout          contactRoadAssistance;
    private LinearLayout            contentSolution;
    private RelativeLayout          description;
    private RelativeLayout          descriptionLine;
    private RelativeLayout          solution;
    private RelativeLayout          endLine;
    private LinearLayout            rowKm;
    private LinearLayout            rowEnd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.mycar_activity_details);

        // The car object supplies the unit setting used for the odometer line below.
        myCarObj = (MyCarObjBean) session.get("MY_CAR_OBJ");

        title.setText(R.string.mycar_title_warningsPageB2);
        refreshRelative.setVisibility(View.INVISIBLE);
        footerBarSearch();
        backRelative.setOnClickListener(new OnOneOffClickListener() {
            @Override
            public void onOneClick(View v) {
                finish();
            }
        });
        backButton.setOnClickListener(new OnOneOffClickListener() {
            @Override
            public void onOneClick(View v) {
                finish();
            }
        });

        contactRoadAssistance = (RelativeLayout) findViewById(R.id.contact_road_assistance);
        contactRoadAssistance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WarningDetailsActivity.this, ContactRoadAssistanceActivity.class);
                startActivity(intent);
            }
        });

        // The key must match the extra that WarningsActivity puts when a row is tapped.
        signal = (SignalBean) getIntent().getSerializableExtra("WARNING_DETAIL");

        try {
            rowKm = (LinearLayout) findViewById(R.id.row1);
            rowEnd = (LinearLayout) findViewById(R.id.row2);

            // The end-date row and the erase control are hidden here, so only the start date and
            // odometer rows show.
            rowEnd.setVisibility(View.GONE);

            titleDetail = (TextView) findViewById(R.id.title_detail);
            titleDetail.setTypeface(fontLight);
            startDescription = (TextView) findViewById(R.id.start_description);
            startDescription.setTypeface(fontRegular);
            kmDescription = (TextView) findViewById(R.id.km_description);
            kmDescription.setTypeface(fontRegular);
            contentSolution = (LinearLayout) findViewById(R.id.content_solution);
            erase = (RelativeLayout) findViewById(R.id.erase);
            erase.setVisibility(View.GONE);

            titleDetail.setText(signal.getLum().getTitle());
            icon = (ImageView) findViewById(R.id.image_detail);
            // The icon URL is the lum's base URL plus "/" plus its image name with ".svg" swapped
            // for ".png", so "abc.svg" loads base + "/abc.png". If any part is missing, no request
            // is made and the icon stays as laid out.
            if (signal != null && signal.getLum() != null && signal.getLum().getImgBaseURL() != null && signal.getLum().getImage() != null) {
                Log.d(TAG, "populateElementToScrollView LoadPngImageTask: " + signal.getLum().getImgBaseURL() + "/"
                        + signal.getLum().getImage().replace(".svg", ".png"));
                LoadPngImageTask loadPngImageTask = new LoadPngImageTask(this, signal.getLum().getImgBaseURL() + "/"
                        + signal.getLum().getImage().replace(".svg", ".png"), icon);
                loadPngImageTask.execute();
            } else {
                Log.d(TAG, "Lum is null");
            }
            // Without a timestamp the start date view keeps its layout text.
            if (signal.getTimestamp() != null) {
                SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy - HH:mm", Locale.getDefault());
                startDescription.setText(format.format(Utils.fromTimestampStringToDate(signal.getTimestamp())));
            }

            NumberFormat nf = NumberFormat.getInstance(Locale.getDefault());
            // When the unit setting equals GENERAL_UNIT_MEASUREMENT_0 the odometer is shown
            // unchanged with the km suffix; any other value converts it to miles.
            if (myCarObj.getGeneralUnitMeasuremen() == Constants.GENERAL_UNIT_MEASUREMENT_0) {
                kmDescription.setText(nf.format(signal.getOdometer()) + getResources().getString(R.string.mycar_km));
            } else {
                // intValue drops the fraction before multiplying, so 1000.9 becomes 1000 and shows
                // as 621 with the mi suffix, formatted for the default locale.
                double conversion = signal.getOdometer().intValue() * 0.621;
                kmDescription.setText(nf.format(conversion) + getResources().getString(R.string.mycar_mi));
            }

            if (signal.getType().equalsIgnoreCase("TELLTALE")) {
                List<String> imagesList = signal.getLum().getImagesDescription();
                String tempDescription = signal.getLum().getDescription();
                if (imagesList != null && tempDescription != null) {
                    String from = "[IMAGE_VIEW]";
                    int currFrom = 0;
                    int currTo = 0;
                    // Each image needs one marker in the text. Trace "A[IMAGE_VIEW]B[IMAGE_VIEW]C"
                    // with two images: pass one finds the marker at 1, shows "A", removes the
                    // marker and sets currFrom to 1; pass two finds it at 2 and shows "B"; the
                    // tail below shows "C". A missing marker makes indexOf return -1, substring
                    // throws and the catch shows the error dialog.
                    for (int i = 0; i < imagesList.size(); i++) {
                        TextView textView = new TextView(this);
                        textView.setTypeface(fontRegular);
                        currTo = tempDescription.indexOf(from);
                        textView.setText(tempDescription.substring(currFrom, currTo));
                        textView.setTextColor(getResources().getColor(R.color.mycar_black));
                        textView.setTextSize(14);
                        // remove only the placeholder just consumed, so the next one can still be found
                        tempDescription = tempDescription.substring(0, currTo) + tempDescription.substring(currTo + from.length());
                        ImageView imageView = new ImageView(this);
                        String imagePath = signal.getLum().getImgBaseURL() + "/" + signal.getLum().getImagesDescription().get(i);
                        LoadPngImageTask loadPngImageTask = new LoadPngImageTask(this, imagePath, imageView);
                        loadPngImageTask.execute();
                        contentSolution.addView(textView);
                        contentSolution.addView(imageView);
                        // Because the marker was cut out, the next segment starts exactly where
                        // this one ended.
                        currFrom = currTo;
                    }

                    // Shows the text after the last marker. With an empty image list, currTo is
                    // still 0 and the whole description is shown.
                    TextView textView = new TextView(this);
                    textView.setTypeface(fontRegular);
                    textView.setText(tempDescription.substring(currTo, tempDescription.length()));
                    textView.setTextColor(getResources().getColor(R.color.mycar_black));
                    textView.setTextSize(14);
                    contentSolution.addView(textView);
                }

            } else {
                // Non-TELLTALE signals reuse the screen with the history title and a single plain
                // description in white.
                title.setText(R.string.mycar_title_historyDetailPage2);
                rowEnd.setVisibility(View.GONE);
                solution = (RelativeLayout) findViewById(R.id.solution);
                TextView textView = new TextView(this);
                textView.setTypeface(fontRegular);
                textView.setText(signal.getLum().getDescription());
                textView.setTextColor(getResources().getColor(R.color.mycar_white));
                textView.setTextSize(14);
                contentSolution.addView(textView);

            }
        } catch (Exception e) {
            // Any exception here leaves the views already filled in place and shows the global
            // error dialog on top.
            Log.e(TAG, "Exception WarningDetailsActivity: " + e.getMessage());
            viewer.showBasicDialog(DialogViewer.GLOBAL_LAYOUT_ERROR_ID, 0L, null).show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
