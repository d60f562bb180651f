/*
 * Shows one badge's details (localized title, description and drawable icon) and decides whether
 * the badge appears won, locked or force-unlocked. All of the work happens in onCreateView.
 * Fragment arguments supply the badge, the session and the display flags, and the badge and
 * session are looked up in the default Realm. The result sets the icon's alpha, the lock icon and
 * the share button. When the session holds the badge and its user has the current fiat ID, the
 * share button writes the icon to a JPEG file and hands it to other apps through a send intent.
 */
package com.torlelor.gskill.fragments.badges;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.torlelor.common.gskModel.Badge;
import com.torlelor.common.gskModel.UserVinCouple;
import com.torlelor.common.logs.MessageUtility;
import com.torlelor.gskill.data.DataManager;
import com.torlelor.gskill.fragments.FragmentBase;
import com.torlelor.gskill.utils.TrackUtils;
import com.torlelor.uc.R;
import com.torlelor.uc.customViews.SingleClickListener;
import com.torlelor.uc.utils.Functions;

import java.io.File;
import java.io.FileOutputStream;

public class BadgeDetailsFragment extends FragmentBase {

    /**
     * Every argument is read as a string, so callers must pass the flags as the strings "1" and
     * "true", not as booleans.
     */
    public static final String BADGE_ID_EXTRA_KEY = "BADGE_ID_EXTRA_KEY";
    public static final String SESSION_ID_EXTRA_KEY = "SESSION_ID_EXTRA_KEY";
    public static final String FORCE_UNLOCK_KEY = "FORCE_UNLOCK_KEY";
    public static final String PROFILE_BADGE = "PROFILE_BADGE";

    private Badge badge;
    /**
     * Set from the PROFILE_BADGE argument; a profile badge that has not been won is still drawn
     * unlocked.
     */
    private boolean isProfile = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View result = inflater.inflate(R.layout.gskills_badge_details_fragment, container, false);


        String badgeID = "";
        String sessionID = "";
        boolean forceUnlock = false;

        // If there are no arguments, the badge ID stays empty and no badge is looked up. Only the
        // inflated layout, with the name and date hidden, is returned.
        if (getArguments() != null) {
            badgeID = getArguments().getString(BADGE_ID_EXTRA_KEY, "");
            sessionID = getArguments().getString(SESSION_ID_EXTRA_KEY, "");
            // Only "1" (any case) forces an unlock, and only "true" (any case) marks a profile
            // badge; any other value or a missing key means false.
            forceUnlock = getArguments().getString(FORCE_UNLOCK_KEY, "").equalsIgnoreCase("1");
            isProfile = getArguments().getString(PROFILE_BADGE, "").equalsIgnoreCase("true");
        }

        result.findViewById(R.id.badge_name).setVisibility(View.GONE);
        result.findViewById(R.id.badge_win_date).setVisibility(View.GONE);

        MessageUtility.inlineDebug("GSKILLS BADGES", "BADGE DETAIL ID: " + badgeID);

        if (!Functions.stringIsNullOrEmpty(badgeID)) {
            badge = getDefaultRealm().where(Badge.class).equalTo("badgeID", badgeID).findFirst();

            MessageUtility.inlineDebug("GSKILLS BADGES", "BADGE DETAIL BADGE: " + badge);

            if (badge != null) {


                String badgeName = badge.getName();
                // An empty or unknown session ID finds no row, so the current session from
                // DataManager is used instead.
                UserVinCouple session = getDefaultRealm().where(UserVinCouple.class).equalTo("objectID", sessionID).findFirst();
                if(session == null){
                    session = DataManager.getDefaultManager().getSession(getDefaultRealm());
                }


                ((TextView) result.findViewById(R.id.badge_description)).setText(TrackUtils.getLocalizedText(badge.getDescription()));
                ((TextView) result.findViewById(R.id.badge_main_title)).setText(TrackUtils.getLocalizedText(badge.getName()));
                final TextView won = (TextView) result.findViewById(R.id.win_label);

                // Builds the drawable name from category and level; for example, category "Speed"
                // and level "2" give gskills_badge_speed_2. getIdentifier returns 0 when no such
                // drawable exists, and then the layout's default icon stays.
                String resourceName = "gskills_badge_" + badge.getIdentifierCategory().toLowerCase() + "_" + badge.getIdentifierLevel();
                int id = getResources().getIdentifier(resourceName, "drawable", getActivity().getPackageName());

                final ImageView icon = (ImageView) result.findViewById(R.id.badge_icon);

                if (id != 0) {
                    try {
                        icon.setImageResource(id);
                    } catch (Exception e) {
                    }
                }


                final Button shareBtn = (Button) result.findViewById(R.id.share_btn);
                // The badge counts as won only if the session holds a badge with this ID and the
                // session's user has the same fiat ID as the current user. Otherwise the badge
                // goes to the locked or forced branch below.
                if (session.getBadges().where().equalTo("badgeID", badge.getBadgeID()).findFirst() != null && session.getUser().getFiatID().equalsIgnoreCase(DataManager.getDefaultManager().getFiatID())) {
                    icon.setAlpha(1f);
                    result.findViewById(R.id.lock_icon).setVisibility(View.GONE);


                    shareBtn.setEnabled(true);

                    shareBtn.setOnClickListener(new SingleClickListener(100) {
                        @Override
                        public void onSingleClick(View v) {

                            // The bitmap comes straight from the displayed drawable, so the shared
                            // image is whatever icon the view currently shows.
                            Bitmap i = ((BitmapDrawable) icon.getDrawable()).getBitmap();

                            // Every share reuses one fixed file in the app's external files
                            // directory, and any old copy is deleted first.
                            File imagePath = new File(getContext().getExternalFilesDir(null) + "/image.jpg");
                            FileOutputStream fOut;
                            try {
                                if (imagePath.exists())
                                    imagePath.delete();
                                imagePath.createNewFile();
                                fOut = new FileOutputStream(imagePath);
                                // 100 is the maximum JPEG quality. If writing the file fails, the
                                // error is logged and no share intent is started.
                                i.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                                fOut.close();
                            } catch (Exception e) {
                                MessageUtility.printStackTrace(e);
                                return;
                            }

                            // The file is exposed through the FileProvider authority, and the
                            // read-grant flag lets the receiving app open that content URI.
                            Uri uri = FileProvider.getUriForFile(getActivity(), "com.torlelor.uc.provider", imagePath);
                            Intent shareIntent = new Intent();
                            shareIntent.setAction(Intent.ACTION_SEND);
                            shareIntent.setType("image/*");
                            shareIntent.putExtra(Intent.EXTRA_TEXT, String.format(getString(R.string.gskills_badge_won), TrackUtils.getLocalizedText(badgeName)));
                            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            startActivity(shareIntent);
                        }
                    });
                } else {
                    // A badge that was not won gets the locked look unless the caller forced an
                    // unlock or opened it from a profile. The forced case shows full opacity and
                    // hides the share button, which has no listener in this branch.
                    if (!forceUnlock && !isProfile) {
                        icon.setAlpha(0.3f);
                        won.setText(R.string.gskills_locked);
                        result.findViewById(R.id.lock_icon).setVisibility(View.VISIBLE);
                    } else {
                        icon.setAlpha(1f);
                        shareBtn.setVisibility(View.GONE);
                        result.findViewById(R.id.lock_icon).setVisibility(View.GONE);
                    }
                }
            }
        }


        return result;
    }
}
