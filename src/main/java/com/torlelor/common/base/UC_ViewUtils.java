/*
 * Decides when to show a store-rating prompt and shows it, keeping its state in shared
 * preferences. rateDialogShouldPopup counts user actions and sets the show flag once the count
 * reaches a random threshold. Activities then call showRatePopup on resume, which records the
 * time, shows a two-choice dialog on the UI thread and clears the flag. validateNextPopup tells
 * whether 90 days have passed since that recorded time, and the class also holds one product item
 * list shared by all instances.
 */
package com.torlelor.common.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.torlelor.common.R;
import com.torlelor.common.jeniot.ProductListItem;
import com.torlelor.common.logs.MessageUtility;
import com.torlelor.common.ui.DialogHelper;
import com.torlelor.common.util.SharedPreferencesUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

public class UC_ViewUtils {

    /**
     * Must be an Activity, because the popup casts it to check its state and to post to the UI
     * thread.
     */
    private Context context;
    /**
     * Static, so a list set through one instance is returned by every other instance for the life
     * of the process.
     */
    private static List<ProductListItem> itemList = null;

    public UC_ViewUtils(Context context) { this.context = context; }

    public void showRatePopup() { popupDialog(); }

    private void popupDialog() {

        // Once set, the flag is cleared at the end even if the activity was finishing and no
        // dialog appeared, so a missed prompt waits for the next trigger.
        if (SharedPreferencesUtil.shouldShowRatingPopup()) {

            //Save created date time for reference
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEE MMM dd HH:mm:ss z yyyy");
            // Saved in the same pattern that validateNextPopup parses; changing one pattern
            // without the other makes later checks fail to parse and return false.
            String currentDateTime = simpleDateFormat.format(Calendar.getInstance().getTime());
            SharedPreferencesUtil.setRatePopupDatetime(currentDateTime);

            //Produces a rating popup
            if(!((Activity)context).isDestroyed() && !((Activity) context).isFinishing()) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    // Runs on the UI thread. The positive choice dismisses the dialog and opens
                    // the store listing with a view intent, while the cancel choice is passed no
                    // listener.
                    public void run() {
                        //show store dialog
                        AlertDialog dialog = DialogHelper.getTwoChoicesDialog(context, null,
                                context.getString(R.string.RP_Android),
                                context.getString(R.string.RP_Store),
                                new DialogHelper.PositiveDialogListener() {

                            @Override
                            public void ok(DialogInterface dialogInterface) {
                                dialogInterface.dismiss();

                                //Redirect to google store
                                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.torlelor.uc&hl=en")));
                            }
                        }, context.getString(R.string.RP_Cancel), null);

                        //If dialog is not showing, then we show it. Otherwise,
                        //we dismiss the current dialog
                        if (!dialog.isShowing())
                            dialog.show();
                        else
                            dialog.dismiss();
                    }
                });
            }

            //Set the popup to not show
            SharedPreferencesUtil.setShouldShowRatingPopup(false);
        }
    }

    //Setter for the item list
    public void setItemList(List<ProductListItem> itemList) {
        UC_ViewUtils.itemList = itemList;
    }

    //Getter for the item list
    public List<ProductListItem> getItemList() {
        return itemList;
    }

    /**
     * Returns true only when the stored time parses and at least 129600 minutes (90 × 24 × 60)
     * have passed; a parse failure is logged and gives false.
     */
    public static boolean validateNextPopup() {
        String date = SharedPreferencesUtil.getRatePopupDatetime();
        SimpleDateFormat format = new SimpleDateFormat("EEE MMM dd HH:mm:ss z yyyy");

        //Get the current date time
        Calendar calendar = Calendar.getInstance();
        format.setCalendar(calendar);
        // Taken before the calendar is reset to the stored time below, so it keeps the current
        // moment.
        Date currentDate = calendar.getTime();

        try
        {
            calendar.setTime(format.parse(date));
            Date createdDate = calendar.getTime();

            //Get difference in date times in milliseconds
            long millis = currentDate.getTime() - createdDate.getTime();

            //Convert difference into minutes to determine if it was 90 days
            long minutes = TimeUnit.MILLISECONDS.toMinutes(millis);
            // For example, a time stored 91 days ago gives 131040 minutes, so true; 89 days gives
            // 128160, so false.
            if(minutes >= 129600)
                return true;
            else
                return false;
        }
        catch (ParseException e)
        {
            MessageUtility.inlineDebug("UC_ViewUtils",e.getLocalizedMessage());
        }

        return false;
    }

    public static boolean rateDialogShouldPopup() {

        // Each call counts as one action and the new count is written back right away.
        int moparActionsCount = SharedPreferencesUtil.getMoparKey();
        moparActionsCount = moparActionsCount + 1;
        SharedPreferencesUtil.setMoparKey(moparActionsCount);

        int randomKey = SharedPreferencesUtil.getRandomKey();
        // Zero means no threshold has been chosen yet; nextInt(9) + 2 picks one from 2 to 10 and
        // stores it.
        if(randomKey == 0)
        {
            Random r = new Random();
            randomKey = r.nextInt(9) + 2;
            SharedPreferencesUtil.setRandomKey(randomKey);
        }

        MessageUtility.inlineDebug("Remote Control: ", randomKey + " : " + moparActionsCount);
        //If the user did enough actions
        if(moparActionsCount >= randomKey) {
            // With a threshold of 4, calls one to three return false and the fourth sets the flag,
            // resets count and threshold to zero and returns true, so the next call draws a new
            // threshold.
            SharedPreferencesUtil.setShouldShowRatingPopup(true);

            SharedPreferencesUtil.setMoparKey(0);
            SharedPreferencesUtil.setRandomKey(0);

            return true;
        }

        return false;
    }

    /**
     * nextInt(100) + 1 yields 1 to 100, so this returns true with a one-in-a-hundred chance.
     */
    public static boolean generateRandomNumber() {
        Random r = new Random();
        int low = 1;
        int high = 101;
        int result = r.nextInt(high-low) + low;

        return (result == 1) ? true : false;
    }
}
