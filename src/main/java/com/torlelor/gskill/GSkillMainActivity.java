/*
 * Hosts one G-skill section per activity instance: onCreate picks the theme, restores login data
 * from saved state, sets up the title bar, chooses a fragment from SECTION_EXTRA_TAG and places it
 * in the container. pushIntent opens a new instance of this class for another section. The active
 * flag gates navigation: it is true between start or resume and pause or stop, and
 * changeMainContent clears it for 250 ms after each fragment swap. isFinishing also reports true
 * while active is false. One Realm is opened per instance in onCreate, shared with subclasses
 * through getDefaultRealm and closed in onDestroy. onSaveInstanceState copies the login data held
 * by LoginDataInterface into the bundle, and checkSavedInstanceState writes it back when the
 * activity is recreated.
 */
package com.torlelor.gskill;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.torlelor.common.base.BaseFragmentActivity;
import com.torlelor.common.logs.MessageUtility;
import com.torlelor.common.ucSecureStore.VINObject;
import com.torlelor.gskill.fragments.DataFragment;
import com.torlelor.gskill.fragments.TimelineFragment;
import com.torlelor.gskill.fragments.TrackTabFragment;
import com.torlelor.gskill.fragments.badges.BadgeDetailsFragment;
import com.torlelor.gskill.fragments.badges.BadgesFragment;
import com.torlelor.gskill.fragments.community.CommunityFragment;
import com.torlelor.gskill.fragments.community.GroupDetailFragment;
import com.torlelor.gskill.fragments.community.ProfileFragment;
import com.torlelor.gskill.fragments.detail.SessionDetail;
import com.torlelor.gskill.fragments.detail.TrackDetailsFragment;
import com.torlelor.gskill.fragments.home.HomePageFragment;
import com.torlelor.gskill.utils.ThemeUtils;
import com.torlelor.uc.R;
import com.torlelor.uc.ServiceHandler.LoginDataInterface;
import com.torlelor.uc.brandization.BrandManager;
import com.torlelor.uc.customViews.SingleClickListener;
import com.torlelor.uc.fragments.FragmentSettingsGSkills;
import com.torlelor.uc.utils.Functions;

import io.realm.Realm;

public class GSkillMainActivity extends BaseFragmentActivity {
  /**
   * Section codes read from SECTION_EXTRA_TAG; 0, a missing tag or any unknown code opens
   * HomePageFragment.
   */
  public static final int SECTION_CIRCUITS = 1;
  public static final int SECTION_CIRCUIT_DETAIL = 2;
  public static final int SECTION_DATA = 4;
  public static final int SECTION_PERFORMANCE_DETAIL = 3;
  public static final int SECTION_BADGES = 5;
  public static final int SECTION_BADGES_DETAILS = 6;
  public static final int SECTION_TIMELINE = 7;
  public static final int SECTION_COMMUNITY = 8;
  public static final int SECTION_PROFILE = 9;
  public static final int SECTION_FLAGS_SETTINGS = 11;
  public static final int SECTION_GROUP_DETAIL = 10;
  public static final String SECTION_EXTRA_TAG = "SECTION_EXTRA_TAG";
  public static final String SECTION_EXTRA_TITLE = "SECTION_EXTRA_TITLE";
  public static final String BRAND_FOOTER_HIDDEN_EXTRA_TAG = "BRAND_FOOTER_HIDDEN_EXTRA_TAG";
  public static final String EXTRA_SHOW_MENU_BTN = "EXTRA_SHOW_MENU_BTN";
  public static final String CIRCUIT_TYPE_EXTRA_TAG = "CIRCUIT_TYPE_EXTRA_TAG";
  public static final String EXTRA_TAB_TAG = "EXTRA_TAB_TAG";

  /**
   * While false, changeMainContent and pushIntent do nothing and isFinishing returns true.
   */
  private boolean active = false;
  private String title = null;
  private ImageButton backButton;
  private ImageButton menuButton;
  private TextView titleText;
  protected Realm realm;


  @Override
  public void onStart() {
    active = true;
    super.onStart();
  }

  @Override
  public void onStop() {
    active = false;
    super.onStop();
  }

  @Override
  protected void onPause() {
    active = false;
    super.onPause();
  }

  /**
   * Bundle keys used by onSaveInstanceState and checkSavedInstanceState to carry the
   * LoginDataInterface values.
   */
  private static String KEY_ACCESS_TOKEN = "com.torlelor.uc.accesstokenkey";
  public static String KEY_EXPIRATION_DATE = "com.torlelor.uc.expirationdatekey";
  private static String KEY_REFRESH_TOKEN = "com.torlelor.uc.refreshtokenkey";
  private static String KEY_USERNAME = "com.torlelor.uc.usernamekey";
  private static String KEY_DEMO_MODE = "com.torlelor.uc.demomodekey";
  private static String KEY_ENCRYPTED_TOKEN = "com.torlelor.uc.encryptedtokenkey";
  private static String KEY_FIAT_ID = "com.torlelor.uc.fiatidkey";
  private static String KEY_MARKET_UC = "com.torlelor.uc.marketuckey";

  /**
   * Does nothing for a null bundle. The token fields are restored only when a nonzero expiration
   * date was saved, and a missing string key is restored as "". Demo mode is restored whenever a
   * bundle exists.
   */
  protected void checkSavedInstanceState(Bundle savedInstanceState) {
    if (savedInstanceState != null) {
      MessageUtility.inlineDebug("TEST_RESUME", "MAIN CREATE SAVEDINSTANCE");
      long expirationDate = savedInstanceState.getLong(KEY_EXPIRATION_DATE, 0);
      if (expirationDate != 0) {
        LoginDataInterface.getInstance().setAccessToken(savedInstanceState.getString(KEY_ACCESS_TOKEN, ""));
        LoginDataInterface.getInstance().setRefreshToken(savedInstanceState.getString(KEY_REFRESH_TOKEN, ""));
        LoginDataInterface.getInstance().setUsername(savedInstanceState.getString(KEY_USERNAME, ""));
        LoginDataInterface.getInstance().setEncryptedToken(savedInstanceState.getString(KEY_ENCRYPTED_TOKEN, ""));
        LoginDataInterface.getInstance().setFiatId(savedInstanceState.getString(KEY_FIAT_ID, ""));
        LoginDataInterface.getInstance().setMarketUC(savedInstanceState.getString(KEY_MARKET_UC, ""));
        LoginDataInterface.getInstance().setExpirationDate(expirationDate);
        MessageUtility.inlineDebug("REFRESH_SERVICE", "setDataAndScheduleRefresh called in Main oncreate ");
      }
      LoginDataInterface.getInstance().demoModeOn = savedInstanceState.getBoolean(KEY_DEMO_MODE, false);
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    checkSavedInstanceState(savedInstanceState);
    // The flags settings section uses the app theme instead of the brand theme; the theme is set
    // before setContentView so the inflated views pick it up.
    if (getIntent().hasExtra(SECTION_EXTRA_TAG) && getIntent().getIntExtra(SECTION_EXTRA_TAG, 0) == SECTION_FLAGS_SETTINGS) {
      setTheme(R.style.UCApplicationTheme);
    } else {
      setTheme(ThemeUtils.getThemeForVin(LoginDataInterface.getInstance().getDefaultVIN()));
    }
    // Opened here and closed in onDestroy; subclasses reach it through getDefaultRealm.
    realm = Realm.getDefaultInstance();

    // Set now because onStart has not run yet, and changeMainContent at the end of onCreate would
    // otherwise skip the fragment.
    active = true;

    super.onCreate(savedInstanceState);
    // FLAG_SECURE keeps the window content out of screenshots and non-secure displays.
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
    setContentView(R.layout.gskills_main_activity);
    backButton = (ImageButton) findViewById(R.id.back_btn_menu);
    menuButton = (ImageButton) findViewById(R.id.right_menu_btn);
    titleText = (TextView) findViewById(R.id.txt_activity_title);
    BrandManager.setBrandFooterUI(findViewById(R.id.main_layout));
    backButton.setOnClickListener(new SingleClickListener(1000) {
      @Override
      public void onSingleClick(View v) {
        onBackPressed();
      }
    });
    Fragment newFragment = null;


    // Taken from the extra, but the detail sections below turn it on regardless.
    boolean showMenuButton = getIntent().getBooleanExtra(EXTRA_SHOW_MENU_BTN, false);
    if (getIntent().hasExtra(SECTION_EXTRA_TAG)) {
      switch (getIntent().getIntExtra(SECTION_EXTRA_TAG, 0)) {
        case SECTION_CIRCUITS:
          newFragment = new TrackTabFragment();
          break;
        case SECTION_CIRCUIT_DETAIL:
          showMenuButton = true;
          newFragment = new TrackDetailsFragment();
          break;
        case SECTION_PERFORMANCE_DETAIL:
          showMenuButton = true;
          newFragment = new SessionDetail();
          break;
        case SECTION_DATA:
          newFragment = new DataFragment();
          break;
        case SECTION_BADGES:
          newFragment = new BadgesFragment();
          break;
        case SECTION_BADGES_DETAILS:
          showMenuButton = true;
          newFragment = new BadgeDetailsFragment();
          break;
        case SECTION_TIMELINE:
          newFragment = new TimelineFragment();
          break;
        case SECTION_COMMUNITY:
          newFragment = new CommunityFragment();
          break;
        case SECTION_PROFILE:
          showMenuButton = true;
          newFragment = new ProfileFragment();
          break;
        case SECTION_GROUP_DETAIL:
          showMenuButton = true;
          newFragment = new GroupDetailFragment();
          break;
        case SECTION_FLAGS_SETTINGS:
          newFragment = new FragmentSettingsGSkills();
          break;
        default:
          newFragment = new HomePageFragment();
      }

    } else {
      newFragment = new HomePageFragment();
    }

    if (showMenuButton) {
      // CLEAR_TOP with SINGLE_TOP brings an existing GSkillHomeActivity to the front and removes
      // the activities above it; this one is finished as well.
      setRightButtonAction(R.drawable.gskills_icn_menu, new SingleClickListener(100) {
        @Override
        public void onSingleClick(final View v) {
          MessageUtility.inlineDebug("GSKILL", "RETURNING HOME");
          Intent i = new Intent(GSkillMainActivity.this, GSkillHomeActivity.class);
          i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
          finish();
          startActivity(i);
          overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
      });
    } else {
      menuButton.setVisibility(View.GONE);
    }

    // Every intent extra, including the key/value pairs from pushIntent, becomes the fragment's
    // arguments.
    newFragment.setArguments(getIntent().getExtras());
    if (getIntent().getBooleanExtra(BRAND_FOOTER_HIDDEN_EXTRA_TAG, false)) {
      findViewById(R.id.footer_brand_logo).setVisibility(View.GONE);
    }

    // Without an explicit title, the brand title of the default VIN is used, or the one for "57"
    // when no VIN is found.
    if (getIntent().hasExtra(SECTION_EXTRA_TITLE)) {
      title = getIntent().getStringExtra(SECTION_EXTRA_TITLE);
    } else {
      VINObject vin = LoginDataInterface.getInstance().getVIN(LoginDataInterface.getInstance().getDefaultVIN());
      title = getString(ThemeUtils.getTitle(vin != null ? vin.brandCode : "57"));
    }
    MessageUtility.inlineDebug("GSKILL TITLE", "TITLE: " + title);
    titleText.setText(title);
    changeMainContent(newFragment, title);
  }


  @Override
  protected void onDestroy() {
    active = false;
    // Closes the Realm opened in onCreate; getDefaultRealm must not be used after this.
    realm.close();
    super.onDestroy();
  }

  @Override
  protected void onResume() {
    active = true;
    super.onResume();
  }

  public Realm getDefaultRealm() {
    return realm;
  }


  @Override
  public void onBackPressed() {
    // Back finishes the whole activity instead of popping the fragment back stack that
    // changeMainContent fills.
    finish();
    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
  }

  private void changeMainContent(Fragment newFragment, String title) {
    // When inactive, the call is dropped and no fragment is placed.
    if (!active)
      return;
    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

    // Replace whatever is in the fragment_container view with this fragment,
    // and add the transaction to the back stack so the user can navigate back
    transaction.replace(R.id.fragment_container, newFragment);
    // The section title names the back stack entry.
    if (title != null)
      transaction.addToBackStack(title);
    else
      transaction.addToBackStack(null);

// Commit the transaction
    transaction.commit();
    // Created on the calling thread's looper, so when called from onCreate the runnable runs on
    // the main thread about 250 ms later and sets active again.
    new Handler().postDelayed(new Runnable() {
      @Override
      public void run() {
        active = true;
      }
    }, 250);


    // Cleared after posting, so until the delayed runnable runs, further pushIntent or
    // changeMainContent calls are ignored.
    active = false;

  }

  /**
   * Extras are key/value pairs: each even index is a key and the next entry its value, so
   * "FLAG_UPDATE","1","FLAG_CLOSE_ON_SAVE","1" adds two string extras. The fixed extras are put
   * afterwards and override a pair with the same key.
   */
  public void pushIntent(String title, boolean hideBrandBar, boolean showMenuBtn, int sectionTag, String... extras) {
    if (!active)
      return;
    Intent intent = new Intent(this, GSkillMainActivity.class);
    if (extras != null)
      for (int i = 0; i < extras.length; i += 2) {
        MessageUtility.inlineDebug("GSKILLS INTENT", "PUTTING EXTRA: " + extras[i] + "-" + extras[i + 1]);
        intent.putExtra(extras[i], extras[i + 1]);
      }
    intent.putExtra(SECTION_EXTRA_TITLE, title);
    intent.putExtra(SECTION_EXTRA_TAG, sectionTag);
    intent.putExtra(BRAND_FOOTER_HIDDEN_EXTRA_TAG, hideBrandBar);
    intent.putExtra(EXTRA_SHOW_MENU_BTN, showMenuBtn);
    startActivity(intent);
    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
  }

  public void setRightButtonAction(int icon, View.OnClickListener action) {
    menuButton.setVisibility(View.VISIBLE);
    menuButton.setImageResource(icon);
    menuButton.setOnClickListener(action);
  }

  /**
   * Callers such as the home activity's popup check therefore treat an inactive or just-switched
   * activity as finishing.
   */
  @Override
  public boolean isFinishing() {
    boolean finishing = super.isFinishing();
    if (finishing)
      return finishing;
    return !active;
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    // Null or empty strings are not written, so a restore reads "" for them.
    if (!Functions.stringIsNullOrEmpty(LoginDataInterface.getInstance().getAccessToken())) {
      outState.putString(KEY_ACCESS_TOKEN, LoginDataInterface.getInstance().getAccessToken());
    }
    outState.putBoolean(KEY_DEMO_MODE, LoginDataInterface.getInstance().demoModeOn);
    if (!Functions.stringIsNullOrEmpty(LoginDataInterface.getInstance().getEncryptedToken())) {
      outState.putString(KEY_ENCRYPTED_TOKEN, LoginDataInterface.getInstance().getEncryptedToken());
    }
    // Always written; a stored 0 makes checkSavedInstanceState skip the token fields.
    outState.putLong(KEY_EXPIRATION_DATE, LoginDataInterface.getInstance().getExpirationDate());
    if (!Functions.stringIsNullOrEmpty(LoginDataInterface.getInstance().getFiatId())) {
      outState.putString(KEY_FIAT_ID, LoginDataInterface.getInstance().getFiatId());
    }
    if (!Functions.stringIsNullOrEmpty(LoginDataInterface.getInstance().getMarketUC())) {
      outState.putString(KEY_MARKET_UC, LoginDataInterface.getInstance().getMarketUC());
    }
    if (!Functions.stringIsNullOrEmpty(LoginDataInterface.getInstance().getRefreshToken())) {
      outState.putString(KEY_REFRESH_TOKEN, LoginDataInterface.getInstance().getRefreshToken());
    }
    if (!Functions.stringIsNullOrEmpty(LoginDataInterface.getInstance().getUsername())) {
      outState.putString(KEY_USERNAME, LoginDataInterface.getInstance().getUsername());
    }
    super.onSaveInstanceState(outState);
  }
}
