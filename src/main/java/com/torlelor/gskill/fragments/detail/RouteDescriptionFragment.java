/*
 * Shows a stored track's route details and lets the user suggest that route to the backend.
 * onViewCreated finds the Track by the id passed in the arguments and the Route that references
 * it, then styles the suggest button from the route's suggested flag. It also shows the track
 * length in kilometres or miles and loads the track image. Pressing the button opens a
 * confirmation dialog whose OK action calls suggestTrack, which sends the request and restyles the
 * button from the backend callback. The isRecentlySuggested field carries a successful suggestion
 * into later onResume calls.
 */
package com.torlelor.gskill.fragments.detail;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.torlelor.common.enums.Brands;
import com.torlelor.common.gskModel.Route;
import com.torlelor.common.gskModel.Track;
import com.torlelor.common.logs.MessageUtility;
import com.torlelor.common.ucSecureStore.VINObject;
import com.torlelor.common.util.BrandHelper;
import com.torlelor.common.util.ContextApplication;
import com.torlelor.common.util.PicassoCacheUtil;
import com.torlelor.common.util.SettingsManager;
import com.torlelor.gskill.backend.BackendController;
import com.torlelor.gskill.backend.BackendControllerListener;
import com.torlelor.gskill.fragments.FragmentBase;
import com.torlelor.gskill.utils.ThemeUtils;
import com.torlelor.uc.R;
import com.torlelor.uc.ServiceHandler.LoginDataInterface;
import com.torlelor.uc.customViews.SingleClickListener;
import com.torlelor.uc.utils.DialogHelper;
import com.torlelor.uc.utils.Functions;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;

import org.json.JSONObject;

public class RouteDescriptionFragment extends FragmentBase {

    /**
     * Divisor that turns kilometres into miles: a 10 km track shows as 10 / 1.609344 = 6.214 mi.
     */
    private final double ONE_MILE = 1.609344; // kilometres per mile
    private String trackID;
    private Track track;
    private Route route;
    private Button suggestBtn;
    private ProgressBar progressBar;
    /**
     * Set in the backend success callback and read in onResume to reapply the suggested look to
     * the button.
     */
    private boolean isRecentlySuggested;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.gskills_route_description_fragment, container, false);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Starts empty so a missing argument bundle still gives the Realm query below a non-null
        // id.
        trackID = "";
        if(getArguments() != null){
            trackID = getArguments().getString(TrackDetailsFragment.DETAIL_TRACK_ID_KEY, "");
        }
        track = getDefaultRealm().where(Track.class).equalTo("trackID", trackID).findFirst();
        // With no matching track the method returns before any view is wired, so suggestBtn and
        // progressBar stay null; onResume touches them only when isRecentlySuggested is set, which
        // can only happen after the button below has run suggestTrack.
        if (track == null) return;
        suggestBtn = (Button) view.findViewById(R.id.suggest_btn);
        progressBar = (ProgressBar) view.findViewById(R.id.progress);
        // The route is matched through its track reference, on the nested track.trackID field.
        route = getDefaultRealm().where(Route.class).equalTo("track.trackID", track.getTrackID()).findFirst();
        // A missing route is shown like an already suggested one, disabled, because suggestTrack
        // needs the route's object id.
        if (route == null || route.isSuggested()) {
            suggestBtn.setTextColor(ThemeUtils.getColorFromAttribute(R.attr.js_suggested_text_color));
            suggestBtn.setBackgroundResource(ThemeUtils.getResIdFromAttribute(R.attr.js_generic_button_stroke));
            suggestBtn.setEnabled(false);
            suggestBtn.setText(R.string.gskills_suggested);
        } else {
            suggestBtn.setTextColor(ContextCompat.getColor(getActivity(),R.color.white));
            suggestBtn.setBackgroundResource(ThemeUtils.getResIdFromAttribute(R.attr.js_generic_button_single_state));
            suggestBtn.setEnabled(true);
            suggestBtn.setText(R.string.gskills_suggest);
        }

        // The confirmation dialog is built anew on every click; only its OK button triggers
        // suggestTrack, and it dismisses the dialog first.
        suggestBtn.setOnClickListener(new SingleClickListener(200) {
            @Override
            public void onSingleClick(View view) {
                final Dialog dialog = new Dialog(getActivity(), R.style.GskillsDialogTheme);
                dialog.setContentView(R.layout.gskills_suggest_track_layout);
                dialog.setTitle(null);
                dialog.findViewById(R.id.cancel_btn).setOnClickListener(new SingleClickListener(200) {
                    @Override
                    public void onSingleClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.findViewById(R.id.ok_btn).setOnClickListener(new SingleClickListener(200) {
                    @Override
                    public void onSingleClick(View v) {
                        dialog.dismiss();
                        suggestTrack();
                    }
                });
                dialog.show();
            }
        });

        // "--" is the fallback text, left in place when the distance can't be parsed in the miles
        // branch.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("--");
        // With the metric setting the stored distance string is shown as it is, with a km suffix;
        // every other setting converts to miles.
        if (SettingsManager.getGeneralUnitMeasurement(getActivity()) == SettingsManager.UNIT_MEASUREMENT_GENERAL_LITER_KM_C) {
            stringBuilder.setLength(0);
            stringBuilder.append(track.getDistance());
            stringBuilder.append(" ");
            stringBuilder.append(getString(R.string.gskills_km));
        } else {
            try {
                double miles = Double.parseDouble(track.getDistance()) / ONE_MILE;
                // Three decimals with at least one integer digit, so 5 km gives 3.107.
                // DecimalFormat follows the default locale, so a comma separator is swapped for a
                // dot to give the same text in every locale.
                DecimalFormat decimalFormat = new DecimalFormat("#0.000");
                String milesString = decimalFormat.format(miles);
                if (milesString.contains(",")) {
                    milesString = milesString.replaceAll(",", ".");
                }
                stringBuilder.setLength(0);
                stringBuilder.append(milesString);
                stringBuilder.append(" ");
                stringBuilder.append(getString(R.string.gskills_mi));
            } catch (NumberFormatException nfe) {
                MessageUtility.printStackTrace(nfe);
            }
        }
        ((TextView)view.findViewById(R.id.lenght)).setText(stringBuilder.toString());
        if (!Functions.stringIsNullOrEmpty(track.getImage())) {
            // Picasso loads the image into the view asynchronously; the disk cache is cleared
            // right after the load is queued.
            Picasso.get().load(track.getImage()).into(((ImageView) view.findViewById(R.id.route_image)));
            PicassoCacheUtil.clearImageDiskCache(ContextApplication.getContext());
        }

        // The spinner is hidden once the static content is set and is shown again only while a
        // suggestion request is pending.
        progressBar.setVisibility(View.GONE);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplies the suggested style after a success, including when the success callback
        // skipped its UI update because the activity was finishing.
        if (isRecentlySuggested) {
            progressBar.setVisibility(View.GONE);
            suggestBtn.setTextColor(ThemeUtils.getColorFromAttribute(R.attr.js_suggested_text_color));
            suggestBtn.setBackgroundResource(ThemeUtils.getResIdFromAttribute(R.attr.js_generic_button_stroke));
            suggestBtn.setEnabled(false);
            suggestBtn.setText(R.string.gskills_suggested);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Returns the track found in onViewCreated; null before that runs or when no track matched the
     * id.
     */
    public Track getTrack() {
        return track;
    }

    private void suggestTrack(){

        // Uses the logged-in user's default vehicle; without one nothing is sent and the button
        // stays enabled.
        VINObject vin = LoginDataInterface.getInstance().getVIN(LoginDataInterface.getInstance().getDefaultVIN());
        if (vin == null) return;
        Brands brand = BrandHelper.getEnumFromBrandCode(vin.brandCode);
        String brandString;
        // Only the one listed brand gets its own string; every other brand value takes the
        // default.
        switch (brand) {
            default:
                brandString = "JEEP";
                break;
            case FIAT:
                brandString = "FIAT";
                break;
        }

        // The button is blanked and disabled while the request runs, so the spinner shows in its
        // place and no second request can start.
        progressBar.setVisibility(View.VISIBLE);
        suggestBtn.setText("");
        suggestBtn.setEnabled(false);

        // route is non-null here because the button is enabled only for an existing, unsuggested
        // route. Both callbacks post their view changes to the UI thread and skip them when the
        // activity is gone or finishing.
        BackendController.defaultController().suggestRoute(route.getObjectID(), brandString, new BackendControllerListener() {
            @Override
            public void onRequestExecuted(JSONObject requestData) {
                // Set before the activity check so onResume can still show the suggested state if
                // the UI update below is skipped.
                isRecentlySuggested = true;
                if(getActivity() != null && !getActivity().isFinishing())
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setVisibility(View.GONE);
                            suggestBtn.setTextColor(ThemeUtils.getColorFromAttribute(R.attr.js_suggested_text_color));
                            suggestBtn.setBackgroundResource(ThemeUtils.getResIdFromAttribute(R.attr.js_generic_button_stroke));
                            suggestBtn.setEnabled(false);
                            suggestBtn.setText(R.string.gskills_suggested);
                        }
                    });
            }

            @Override
            public void onRequestFailed(String message, boolean responseMissing) {
                if(getActivity() != null && !getActivity().isFinishing())
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setVisibility(View.GONE);
                            // On failure the button returns to its enabled suggest state and a
                            // generic error dialog is shown.
                            suggestBtn.setEnabled(true);
                            suggestBtn.setText(R.string.gskills_suggest);
                            Dialog d = DialogHelper.getErrorMessageDialog(getActivity(), getString(R.string.IAM_ERR_M_0000), getString(R.string.HMI_TXT_1312_OK), null);
                            d.show();
                        }
                    });
            }
        });

    }

    private void sendSuggestionEmail() {
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setType("text/plain");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"email@example.com"});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "subject here");
        emailIntent.putExtra(Intent.EXTRA_TEXT, "body text");

        startActivity(Intent.createChooser(emailIntent, "Pick an Email provider"));
    }
}
