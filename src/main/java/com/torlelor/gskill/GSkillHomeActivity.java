/*
 * Filters the brand-specific performance lists before the parent activity builds its screen, then
 * decides once per creation whether to show the flags popup. After creation it asks the backend
 * for the user flags. When that request finishes or fails, it reads the stored User on the UI
 * thread and either shows a two-choice dialog or calls performStartRequests directly. Accepting
 * the dialog marks the popup as dismissed, opens the flags settings section and sets
 * isFromFlagsSettings, so the start requests run in onResume when the user comes back.
 */
package com.torlelor.gskill;

import android.content.DialogInterface;
import android.os.Bundle;

import com.torlelor.common.gskModel.User;
import com.torlelor.common.ucSecureStore.VINObject;
import com.torlelor.common.util.BrandHelper;
import com.torlelor.gskill.backend.BackendController;
import com.torlelor.gskill.backend.BackendControllerListener;
import com.torlelor.gskill.data.DataManager;
import com.torlelor.gskill.utils.PerformanceUtils;
import com.torlelor.gskill.utils.ThemeUtils;
import com.torlelor.uc.R;
import com.torlelor.uc.ServiceHandler.LoginDataInterface;
import com.torlelor.uc.utils.DialogHelper;

import java.util.ArrayList;

import org.json.JSONObject;

public class GSkillHomeActivity extends GSkillMainActivity {

  /**
   * Looked up for the default VIN in onCreate and may be null; in that case the lists are left as
   * they were and the dialog falls back to brand code "57".
   */
  private VINObject vinObject;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Login data must be restored here, before the VIN lookup below; the parent onCreate restores
    // the same bundle again.
    checkSavedInstanceState(savedInstanceState);

    vinObject = LoginDataInterface.getInstance().getVIN(LoginDataInterface.getInstance().getDefaultVIN());
    if(vinObject != null) {
      // Each list is rebuilt from its O_ source rather than from its current value, so a later
      // onCreate for another brand starts from the full list instead of an already reduced one.
      String[] performanceToRemove = ThemeUtils.performancesToRemove(vinObject.brandCode);
      PerformanceUtils.TRENDS_LIST_METER = stringArray(PerformanceUtils.O_TRENDS_LIST_METER,performanceToRemove);
      PerformanceUtils.TRENDS_LIST_MILE = stringArray(PerformanceUtils.O_TRENDS_LIST_MILE,performanceToRemove);
      PerformanceUtils.GAUGES_LIST = stringArray(PerformanceUtils.O_GAUGES_LIST,performanceToRemove);
      PerformanceUtils.TIMERS_LIST_METER = stringArray(PerformanceUtils.O_TIMERS_LIST_METER,performanceToRemove);
      PerformanceUtils.TIMERS_LIST_MILES = stringArray(PerformanceUtils.O_TIMERS_LIST_MILES,performanceToRemove);
      PerformanceUtils.PERFORMANCES_LIST_METER = stringArray(PerformanceUtils.O_PERFORMANCES_LIST_METER,performanceToRemove);
      PerformanceUtils.PERFORMANCES_LIST_MILES = stringArray(PerformanceUtils.O_PERFORMANCES_LIST_MILES,performanceToRemove);
    }

    // Called only after the static lists are replaced, so whatever the parent's onCreate creates
    // already sees the filtered lists.
    super.onCreate(savedInstanceState);

  }

  @Override
  protected void onPostCreate(Bundle savedInstanceState) {
    super.onPostCreate(savedInstanceState);
    // Success and failure continue the same way and the response is ignored, so the popup check
    // below uses whatever User is already stored in Realm.
    BackendController.defaultController().executeRetrieveUserFlags(new BackendControllerListener() {
      @Override
      public void onRequestExecuted(JSONObject response) {
        executeGSkillsApiAndshowCommunityFlags();
      }

      @Override
      public void onRequestFailed(String responseCode, boolean showDialog) {
        executeGSkillsApiAndshowCommunityFlags();
      }
    });
  }

  // This method is used to show the popup for flags after the user flags request has completed
  // 1. it retrieves the current profile from database
  // 2. if the profile exists and flag isFlagPopUpDismissed is false, it shows the popup
  // 3. from popup if user accepts, it redirects user to the flags settings screen
  private void executeGSkillsApiAndshowCommunityFlags() {
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        // isFinishing also returns true while the activity is inactive, so the popup is skipped
        // when paused or during the 250 ms after a fragment change. The start requests still run.
        if (getBaseContext() != null && !isFinishing()) {
          // Null when no User is stored for the current fiat ID; that case goes to the else branch
          // and runs the start requests without a popup.
          final User usr = getDefaultRealm().where(User.class).equalTo("fiatID", DataManager.getDefaultManager().getFiatID()).findFirst();
          if (usr != null && !usr.isFlagPopUpDismissed()) {
            String brandCode = "57";
            if (vinObject != null)
              brandCode = vinObject.brandCode;
            DialogHelper.getTwoChoicesDialog(GSkillHomeActivity.this, getString(ThemeUtils.getTitle(brandCode)), getString(R.string.gskills_flag_advice_message, BrandHelper.getBrandName(brandCode), getString(ThemeUtils.getTitle(brandCode))), getString(R.string.HMI_TXT_1312_OK), new DialogHelper.PositiveDialogListener() {
              @Override
              public void ok(DialogInterface dialog) {
                // The start requests are deferred to onResume, so they run after the user returns
                // from the flags settings screen instead of now.
                isFromFlagsSettings = true;
                // The flag is written inside a Realm transaction so the popup is not offered again
                // once accepted.
                getDefaultRealm().beginTransaction();
                usr.setFlagPopUpDismissed(true);
                getDefaultRealm().copyToRealmOrUpdate(usr);
                getDefaultRealm().commitTransaction();
                VINObject vin = LoginDataInterface.getInstance().getVIN(LoginDataInterface.getInstance().getDefaultVIN());
                // The two string pairs become extras of the new activity and reach
                // FragmentSettingsGSkills through setArguments; the title is the brand title in
                // upper case.
                pushIntent(getString(ThemeUtils.getTitle(vin != null ? vin.brandCode : "57")).toUpperCase(), true, false, GSkillMainActivity.SECTION_FLAGS_SETTINGS, "FLAG_UPDATE", "1", "FLAG_CLOSE_ON_SAVE", "1");
              }
            }, getString(R.string.HMI_TXT_0508), new DialogHelper.NegativeDialogListener() {
              @Override
              public void cancel(DialogInterface dialog) {
                BackendController.performStartRequests();
              }
            }).show();
          } else {
            BackendController.performStartRequests();
          }
        } else {
          BackendController.performStartRequests();
        }
      }
    });

  }

  // This is auxiliary method to remove values in performacesToRemove from performances
  private String[] stringArray(String[] pPerformances, String[] performacesToRemove) {
    // Returns the same input array, not a copy, when there is nothing to remove.
    if (performacesToRemove == null || performacesToRemove.length == 0)
      return pPerformances;
    ArrayList<String> stringsNotRemoved = new ArrayList<>();
    for (int i = 0; i < pPerformances.length; i++) {
      boolean contains = false;
      for (int j = 0; j < performacesToRemove.length; j++) {
        // Matching ignores case and keeps the original order; for example {"A","b","C"} with
        // removals {"B"} gives {"A","C"}.
        if (performacesToRemove[j].equalsIgnoreCase(pPerformances[i])) {
          contains = true;
          break;
        }
      }
      if (!contains)
        stringsNotRemoved.add(pPerformances[i]);
    }
    String[] notRemoved = new String[stringsNotRemoved.size()];
    int count = 0;
    for (String value : stringsNotRemoved) {
      notRemoved[count] = value;
      count++;
    }
    return notRemoved;
  }

  /**
   * Set only by the dialog's accept action and cleared on the first resume after it, so that
   * return triggers the start requests exactly once.
   */
  private boolean isFromFlagsSettings;
  @Override
  protected void onResume() {
    super.onResume();
    if (isFromFlagsSettings){
      isFromFlagsSettings = false;
      BackendController.performStartRequests();
    }
  }
}
