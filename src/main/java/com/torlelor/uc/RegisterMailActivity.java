/*
 * Runs the registration form for a new account: country, name, surname, email, phone, password and
 * privacy consents. It checks the input, sends it through CreateUserExecutor, and then records
 * acceptance of the terms. onCreate reads the intent extras and the cached country list, and it
 * fills in the form from an optional User passed in. onPostCreate binds the country spinner. Each
 * spinner selection sets simCountry and language and rebuilds the PrivacyFlagManager, which
 * register and checkParameters need to exist. After a successful create, onSuccess sends the terms
 * acceptance, and its callback either signs the user in automatically or opens the login
 * confirmation screen. The active flag, true between onResume and onPause, decides whether error
 * dialogs may be shown.
 */
package com.torlelor.uc;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.torlelor.common.logs.MessageUtility;
import com.torlelor.common.ui.UCProgressDialog;
import com.torlelor.common.util.Utils;
import com.torlelor.uc.ServiceHandler.LoginDataInterface;
import com.torlelor.uc.authentication.AutoLogin;
import com.torlelor.uc.customViews.UCScrollView;
import com.torlelor.uc.model.CountryPrivacyFlag;
import com.torlelor.uc.network.ConnectivityChecker;
import com.torlelor.uc.profilemanagement.executors.CreateUserExecutor;
import com.torlelor.uc.refreshAndSetToken.RefreshTokenIntentService;
import com.torlelor.uc.registration.DownloadListener;
import com.torlelor.uc.registration.DownloadMetadata;
import com.torlelor.uc.registration.DownloadPDF;
import com.torlelor.uc.registration.DownloadPrivacyFlag;
import com.torlelor.uc.registration.PrivacyFlagManager;
import com.torlelor.uc.registration.User;
import com.torlelor.uc.requests.TCAcceptanceServiceRequest;
import com.torlelor.uc.utils.DialogHelper;
import com.torlelor.uc.utils.Functions;
import com.torlelor.uc.utils.SharedPreferencesHelper;
import com.webview.WebViewActivity;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * CreateUserExecutor reports back through onSuccess and onFail. TCAcceptanceServiceRequest reports
 * back through onSendingTermsAndConditionsAcceptanceCompleted. So a registration passes through
 * both listener roles in turn.
 */
public class RegisterMailActivity extends BaseActivity implements TCAcceptanceServiceRequest.TCAcceptanceListener,
	    CreateUserExecutor.CreateUserListener {

    /**
     * Intent extra holding the device's country code. onCreate upper-cases it only when it is
     * exactly two characters long.
     */
    public static final String SIM_COUNTRY = "deviceSimCountry";
    /**
     * Intent extra holding the preselected language. It is used to pick the right entry of a
     * multilingual country, and it becomes the registration language when set.
     */
    public static final String LANGUAGE = "selectedLanguage";
    /**
     * Intent extra holding the privacy date. It is handed to every PrivacyFlagManager that the
     * spinner listener creates.
     */
    public static final String EXTRA_PRIVACY_DATE = "pfDate";

	private static final String TEC_PREFIX = "registration/registration.pdf";
    @SuppressWarnings("CanBeFinal")
    private final String TC_PDF_FILE_NAME = "terms";
    @SuppressWarnings("CanBeFinal")
    private final String PF_PDF_FILE_NAME = "privacy";
	/**
	 * ISO code of the chosen country. The spinner's placeholder row sets it to an empty string,
	 * and checkParameters rejects that.
	 */
	private String simCountry;
    private String language;
	/**
	 * Gates every error dialog, so that network callbacks arriving while the activity is paused
	 * show no dialog.
	 */
	private boolean active = false;
	/**
	 * Consent JSON for the selected country, or an empty JSONObject when none matches. It is kept
	 * so that the metadata callback can build a manager if none exists yet.
	 */
	private JSONObject privacyFlags = null;
	private User currentUser;
	/**
	 * Stays -1 unless setActivityHeader recognises the social provider. It is forwarded to the
	 * next screen as LOGO_DRAWABLE.
	 */
	private int drawableIdForLogo = -1;
	private PrivacyFlagManager privacyFlagManager;
    private String date;
	private ConnectivityChecker connectivityChecker;
	/**
	 * Shared progress dialog. register shows it, and dismissDialog hides it on failure, after
	 * auto-login, or before the login screen opens.
	 */
	private UCProgressDialog progressDialog;
	/**
	 * Written by performRegistration and read later by the terms-acceptance callback to choose
	 * between auto-login and confirmation by email.
	 */
	private boolean doubleOptInRequired;

	/**
	 * Backs the spinner. Position 0 is treated by the listener as "no country chosen", not as a
	 * real entry.
	 */
	List<CountryPrivacyFlag> privacyFlagList;
	/**
	 * Static copy that keeps the list alive after DownloadPrivacyFlag.countryPrivacyFlags is
	 * cleared, so a recreated activity can still fill its spinner.
	 */
	private static List<CountryPrivacyFlag> lastPrivacyFlagList;

	@Override
	protected void onPause() {
		// Cleared before the superclass pause, so callbacks that arrive from now on skip their
		// dialogs.
		active = false;
		super.onPause();
	}

	@Override
	protected void onResume() {
		// Set again on resume, which re-enables the error dialogs.
		active = true;
		super.onResume();

	}

	/**
	 * Opens RegistrationInfoDetailActivity with the three texts as extras under fixed key names
	 * that the detail screen reads.
	 */
	public static void openInfoPage(Context context, String description, String title, String topTitle) {
		Intent i = new Intent(context, RegistrationInfoDetailActivity.class);
        i.putExtra("DESCRIPTION_EXTRA_KEY", description);
        i.putExtra("TITLE_EXTRA_KEY", title);
        i.putExtra("TOP_TITLE_EXTRA_KEY", topTitle);
        context.startActivity(i);
    }

    public enum InfoPage {
	    InfoPageMarketing,
        InfoPageProfiling,
        InfoPageThirdParties,
	    InfoPageExtraUE
    }

	public static void openInfoPage(InfoPage page, Context context, String supportUrl) {
	}

    private static String getDescription(String key, String supportUrl, Context context) {
        supportUrl = supportUrl.toLowerCase();
        if (supportUrl.equalsIgnoreCase("uk") || supportUrl.equalsIgnoreCase("en")) {
            supportUrl = "gb";
        }
        String stringName = key + "_" + supportUrl;

        int descriptionId = context.getResources().getIdentifier(stringName, "string", context.getPackageName());

        if (descriptionId == 0) { // not found - let's get the British one
            descriptionId =  context.getResources().getIdentifier(key + "_gb", "string", context.getPackageName());
            if (descriptionId != 0) {
                return context.getString(descriptionId);
            }
            return "";
        }

        return context.getString(descriptionId);
    }

    private static String getTitle(String key, String supportUrl, Context context) {
        supportUrl = supportUrl.toLowerCase();
        if (supportUrl.equalsIgnoreCase("uk") || supportUrl.equalsIgnoreCase("en")) {
            supportUrl = "gb";
        }
        String stringName = key + "_title_" + supportUrl;

        int titleId = context.getResources().getIdentifier(stringName, "string", context.getPackageName());
        if (titleId == 0) { // not found - let's get the British one
            titleId =  context.getResources().getIdentifier(key + "_title_gb", "string", context.getPackageName());
            if (titleId != 0) {
                return context.getString(titleId);
            }
            return "";
        }

        return context.getString(titleId);
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// get list of countries with privacy flags
        if (DownloadPrivacyFlag.countryPrivacyFlags != null) {
            // Only a fresh download replaces the cached list. Otherwise the list kept from an
            // earlier onCreate is reused, and it may still be null if nothing was ever downloaded.
            lastPrivacyFlagList = DownloadPrivacyFlag.countryPrivacyFlags;
        }
        privacyFlagList = lastPrivacyFlagList;
        // The static reference is cleared; the list is kept in lastPrivacyFlagList, so a later
        // onCreate still reads it from there.
        DownloadPrivacyFlag.countryPrivacyFlags = null; // may be reset to null now

        // Has to run after privacyFlagList is assigned and before onPostCreate builds the adapter,
        // so that the spinner shows readable names and not raw codes.
        populatePrivacyFlagsWithReadableCountryName();
        date = getIntent().getStringExtra(EXTRA_PRIVACY_DATE);

		// set country
		simCountry = getIntent().getStringExtra(SIM_COUNTRY);
		// Upper-casing matters because getLangSuffix and getReadbleCountryName compare
		// case-sensitively. For example, "it" becomes "IT". A value of any other length is kept as
		// is, and performRegistration then sends no country id.
		if (!Functions.stringIsNullOrEmpty(simCountry) && simCountry.length() == 2) {
			simCountry = simCountry.toUpperCase();
        }

        // set language
        language = getIntent().getStringExtra(LANGUAGE);

		// The layout has to be set before any findViewById call below.
		setContentView(R.layout.activity_register_mail);

        findViewById(R.id.back_btn).setVisibility(View.VISIBLE);
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RegisterMailActivity.this.finish();
            }
        });
		// Checked before both the privacy PDF download and the registration request.
		connectivityChecker = new ConnectivityChecker(this);
		// This small dialog is reused for the whole registration. The privacy link creates its own
		// separate dialog.
		progressDialog = UCProgressDialog.getSmallProgressDialog(this, null, null);
		// The logo is hidden in favour of a text title. setActivityHeader may later replace that
		// title for social sign-ups.
		findViewById(R.id.logo).setVisibility(View.INVISIBLE);
		findViewById(R.id.txt_activity_title).setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.txt_activity_title)).setText(R.string.HMI_TXT_0300);
		active = true;
		// Null means a plain local registration with no prefilled fields.
		currentUser = getIntent().getParcelableExtra("user");

		((TextView) findViewById(R.id.line_consent_declaration).findViewById(R.id.or)).setText(getString(R.string.HMI_TXT_0315));
				
        // Making the scroll view focusable lets a tap on empty space take focus away from the text
        // fields. The touch listener then closes the soft keyboard.
        UCScrollView scrollView = (UCScrollView) findViewById(R.id.scroll_view_register_mail);
        scrollView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        scrollView.setFocusable(true);
        scrollView.setFocusableInTouchMode(true);
        scrollView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {
				view.requestFocusFromTouch();
				RegisterMailActivity.this.hideKeyboard();
				// Returning false leaves the event to the scroll view, so scrolling still works.
				return false;
			}
		});


        if (currentUser != null) {

	        if (!Functions.stringIsNullOrEmpty(currentUser.Name)) {
		        ((EditText) findViewById(R.id.txt_name)).setText(currentUser.Name);
	        }
	        if (!Functions.stringIsNullOrEmpty(currentUser.Surname)) {
		        ((EditText) findViewById(R.id.txt_surname)).setText(currentUser.Surname);
	        }
	        // A valid email from the social account is locked: disabled, greyed out and given no
	        // input type. The registered address is then the one the provider supplied.
	        if (!Functions.stringIsNullOrEmpty(currentUser.Email) && Utils.isEmailValid(currentUser.Email)) {
		        EditText email = ((EditText) findViewById(R.id.txt_email));
		        email.setText(currentUser.Email);
		        email.setEnabled(false);
		        email.setTextColor(Color.GRAY);
		        email.setInputType(InputType.TYPE_NULL);
	        }
	        if (!Functions.stringIsNullOrEmpty(currentUser.Phone)) {
		        ((EditText) findViewById(R.id.txt_phone)).setText(currentUser.Phone);
	        }

	        // With a social provider, checkParameters also skips all three password checks, so
	        // hiding the password rows here stays consistent with the validation.
	        if (!Functions.stringIsNullOrEmpty(currentUser.SocialProvider)) {
		        // Social registration: hide the password fields and show the social banner
		        findViewById(R.id.txt_password_row).setVisibility(View.GONE);
		        findViewById(R.id.txt_confirm_password_row).setVisibility(View.GONE);
		        findViewById(R.id.password_tip_rules).setVisibility(View.GONE);
		        findViewById(R.id.register_method_banner_wrapper).setVisibility(View.VISIBLE);
	        }
        }

		((EditText) findViewById(R.id.txt_name)).addTextChangedListener(new CustomTextWatcher(findViewById(R.id.txt_name)));
		((EditText) findViewById(R.id.txt_surname)).addTextChangedListener(new CustomTextWatcher(findViewById(R.id.txt_surname)));
		((EditText) findViewById(R.id.txt_email)).addTextChangedListener(new CustomTextWatcher(findViewById(R.id.txt_email)));
		((EditText) findViewById(R.id.txt_phone)).addTextChangedListener(new CustomTextWatcher(findViewById(R.id.txt_phone)));
        ((EditText) findViewById(R.id.txt_password)).addTextChangedListener(new CustomTextWatcher(findViewById(R.id.txt_password)));
        ((EditText) findViewById(R.id.txt_confirm_password)).addTextChangedListener(new CustomTextWatcher(findViewById(R.id.txt_confirm_password)));

		// Runs after the fields are prefilled. It only changes the header when currentUser carries
		// a social provider.
		setActivityHeader();


        // Debug log of the raw and URL-decoded social id. UTF-8 is always supported on the Java
        // platform, so the catch does not run in practice.
        try {
            if (currentUser != null) {
                MessageUtility.inlineDebug("URL_ENCODE", "id: " + currentUser.SocialID + " urldecoded: " + URLDecoder.decode(currentUser.SocialID, "UTF-8"));
            }
        } catch (UnsupportedEncodingException ignored) {
        }

        // LinkMovementMethod makes any links in the text respond. However, the touch listener
        // below returns true for every event, so the tap is handled by the PDF download instead.
        TextView privacyText = (TextView) findViewById(R.id.register_privacy_policy);
        privacyText.setClickable(true);
        privacyText.setMovementMethod(LinkMovementMethod.getInstance());
        privacyText.setOnTouchListener(new View.OnTouchListener() {

        	@Override
        	public boolean onTouch(View view, MotionEvent event) {

        		// Acting only on ACTION_UP starts one download per tap, not one for each touch
        		// event.
        		if (event.getAction() == MotionEvent.ACTION_UP) {
        			// Without a connection the tap shows a toast and starts no download.
        			if (!connectivityChecker.isDataConnectionAvailable()) {
        				MessageUtility.inlineDebug("CREATE_USER", "Connection not available");
        				MessageUtility.showShortToast(RegisterMailActivity.this, RegisterMailActivity.this.getString(R.string.HMI_TXT_1307));
        				return true;
        			}
        			// A separate dialog from progressDialog, so that opening the PDF never
        			// interferes with a registration in progress.
        			final UCProgressDialog dialog = UCProgressDialog.getSmallProgressDialog(RegisterMailActivity.this, null, null);
                    dialog.show();
                    DownloadPDF dPDF = new DownloadPDF();
                    dPDF.setDownloadListener(new DownloadListener() {
    					@Override
    					public void onDownloadCompleted(File pdf) {
    					    // Any failure to dismiss is ignored, so the viewer can still open.
    					    try {
    							dialog.dismiss();
    						} catch (Exception ignored) {}

    						try {
    							// When no PDF viewer is available, this throw sends control to the
    							// same web fallback as a failed startActivity.
    							if (!Functions.canDisplayPdf(RegisterMailActivity.this)) {
    								throw new ActivityNotFoundException();
    							}
    							Intent intent = new Intent(Intent.ACTION_VIEW);
    							// NO_HISTORY keeps the PDF viewer out of the back stack.
    							intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
    							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
    								intent.setDataAndType(FileProvider.getUriForFile(RegisterMailActivity.this, getApplicationContext().getPackageName() + ".provider", pdf), "application/pdf");
    								intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    							} else {
    								intent.setDataAndType(Uri.fromFile(pdf), "application/pdf");
    							}

    							startActivity(intent);
    						} catch (ActivityNotFoundException e) {
                                // Fallback that opens the same privacy PDF URL inside the in-app
                                // WebViewActivity through an online document viewer.
                                String url = Functions.getPrivacyPDF(simCountry, getLangSuffix());
                                Intent i = new Intent(RegisterMailActivity.this, WebViewActivity.class);
                                i.putExtra("url", "https://docs.google.com/gview?embedded=true&url=" + url);
                                startActivity(i);
    						} 
    					}
    					
    					@Override
    					public void onDownloadError() {
                            try {
                                dialog.dismiss();
                            } catch (Exception ignored) {
                            }
    						// The error dialog appears only while the activity is in the
    						// foreground.
    						if (active) {
    							DialogHelper.getErrorMessageDialog(RegisterMailActivity.this
    									, RegisterMailActivity.this.getString(R.string.IAM_ERR_M_0000)
    									, RegisterMailActivity.this.getString(R.string.HMI_TXT_1312_OK)
    									, null).show();
    						}
    					}
    				});

                    // THREAD_POOL_EXECUTOR runs the download in parallel, not behind other
                    // AsyncTasks on the default serial executor. The arguments are the country and
                    // language-specific PDF URL, the file name "privacy" and a target folder under
                    // the app's external files directory.
                    dPDF.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{Functions.getPrivacyPDF(simCountry, getLangSuffix()), "privacy", getExternalFilesDir(null) + "/Documents/Uconnect"});


        		}
				// Consuming every event, not just ACTION_UP, keeps the default link handling from
				// also reacting.
				return true;
        	}
		});
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		// The spinner is bound here, after onCreate has set and relabelled privacyFlagList.
		// ArrayAdapter labels each row with the entry's toString().
		super.onPostCreate(savedInstanceState);
		Spinner spinner = (Spinner) findViewById(R.id.choose_country_spinner);

		// Create an ArrayAdapter using the country list and a default spinner
		// layout
		ArrayAdapter<CountryPrivacyFlag> adapter = new ArrayAdapter<>(this,
				android.R.layout.simple_spinner_item, privacyFlagList);

		// Specify the layout to use when the list of choices appears
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// Apply the adapter to the spinner
		spinner.setAdapter(adapter);

        // Preselects the device or intent country. When no entry matches, getSimCountryIndexInList
        // returns 0, which selects the placeholder row.
        spinner.setSelection(getSimCountryIndexInList());

		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(final AdapterView<?> adapterView, View view, final int value, long l) {
                // Position 0 is the placeholder. It clears country and language, and it appends
                // '*' to the row's text and greys it to mark the field as required.
                if (value != 0) {
                    CountryPrivacyFlag selectedSpinnerEntry = (CountryPrivacyFlag) adapterView.getItemAtPosition(value);
                    simCountry = selectedSpinnerEntry.getIsoCountryCode();
                    language = selectedSpinnerEntry.getLanguage();
					// A real choice hides the error banner and restores the normal spinner
					// background, undoing the red one that showError may have set.
					toggleErrorBanner(View.GONE);
					updateViewBackground((Spinner) findViewById(R.id.choose_country_spinner), R.drawable.spinner_custom_selector);
                } else {
                    simCountry = "";
                    language = "";
                    // The selected row may not be laid out yet. In that case the update is posted
                    // so that it runs after the pending layout.
                    if (((TextView) adapterView.getChildAt(0)) != null) {
                        String textToSet = ((TextView) adapterView.getChildAt(0)).getText().toString() + '*';
                        ((TextView) adapterView.getChildAt(0)).setTextColor(getResources().getColor(android.R.color.darker_gray));
                        ((TextView) adapterView.getChildAt(0)).setText(textToSet);
                    } else {
                        // The child view is not there yet: update it once the pending layout has run.
                        adapterView.post(new Runnable() {
                            @Override
                            public void run() {
                                String textToSet = ((TextView) adapterView.getChildAt(0)).getText().toString() + '*';
                                ((TextView) adapterView.getChildAt(0)).setTextColor(getResources().getColor(android.R.color.darker_gray));
                                ((TextView) adapterView.getChildAt(0)).setText(textToSet);
                            }
                        });
                    }
                }
				// Runs for every selection, the placeholder included. An empty simCountry yields
				// an empty JSONObject. The new manager replaces the old one, so any consent state
				// tied to the previous country is dropped.
				privacyFlags = getPrivacyFlagsBySelectedCountry();
                privacyFlagManager = new PrivacyFlagManager(RegisterMailActivity.this, privacyFlags, simCountry, false, date);
			}


			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {
			}
		});
	}

    /**
     * Returns the flags of the first entry whose code matches simCountry, ignoring case, and whose
     * flag string parses. A parse error is logged and the loop goes on to later entries with the
     * same code. It never returns null: no match gives an empty JSONObject.
     */
    private JSONObject getPrivacyFlagsBySelectedCountry() {
        JSONObject privacyFlagJSON = null;
        if (privacyFlagList != null && !TextUtils.isEmpty(simCountry)) {
            for (int i = 0; i < privacyFlagList.size(); i++) {
                CountryPrivacyFlag item = privacyFlagList.get(i);
                if (item.getIsoCountryCode().equalsIgnoreCase(simCountry)) {
                    try {
                        privacyFlagJSON = new JSONObject(item.getPrivacyFlag());
                        break;
                    } catch (JSONException e) {
	                    MessageUtility.printStackTrace(e);
                    }
                }
            }
        }
        if (privacyFlagJSON == null) {
            return new JSONObject();
        } else {
            return privacyFlagJSON;
        }
    }

    // Returns 0 if simCountry not found
    private int getSimCountryIndexInList() {
        if (privacyFlagList != null && !TextUtils.isEmpty(simCountry)) {
            for (int i = 0; i < privacyFlagList.size(); i++) {
                CountryPrivacyFlag item = privacyFlagList.get(i);
                if (item.isMultilingual() && !TextUtils.isEmpty(language)) {
                    if (item.getIsoCountryCode().equalsIgnoreCase(simCountry) && item.getLanguage().equalsIgnoreCase(language)) {
                        return i;
                    }
                } else {
                    if (item.getIsoCountryCode().equalsIgnoreCase(simCountry)) {
                        return i;
                    }
                }
            }
        }
        return 0;
    }

    /**
     * Returns the language only for a multilingual entry whose code and language both match
     * exactly, including case. A single-language country, or no match, gives "". The result
     * selects the language-specific PDF and metadata.
     */
    private String getLangSuffix() {
        for (CountryPrivacyFlag country : privacyFlagList) {
            if (country.getIsoCountryCode().equals(simCountry)) {
                if (country.isMultilingual()) {
                    if (country.getLanguage().equals(language)) {
                        return language;
                    }
                } else {
                    return "";
                }
            }
        }
        return "";
    }

	/**
	 * For a social sign-up, replaces the "#SOCIAL#" token in the header with the provider's
	 * display name, shows that provider's logo and records its drawable id. An unrecognised
	 * provider value leaves the token in the header and drawableIdForLogo at -1.
	 */
	private void setActivityHeader() {
		if (currentUser != null) {

			// This is a registration with social
			if (!Functions.stringIsNullOrEmpty(currentUser.SocialProvider)) {
				ImageView socialMethodLogo = (ImageView) findViewById(R.id.register_method_banner_logo);
				TextView subHeaderText = (TextView) findViewById(R.id.sub_sub_header);

				// The sub-header view is null-checked because it may be missing from the layout.
				if (subHeaderText != null) {
					subHeaderText.setText(getString(R.string.HMI_TXT_0329));
				}

				String header = getString(R.string.HMI_TXT_0328);

				if (currentUser.SocialProvider.equals("b2CSocialFacebookID")) {
					socialMethodLogo.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.social_square_facebook));
					drawableIdForLogo = R.drawable.social_square_facebook;
					header = header.replace("#SOCIAL#", getString(R.string.HMI_TXT_0328_FACEBOOK));
				}
				if (currentUser.SocialProvider.equals("b2CSocialAppleID")) {
					socialMethodLogo.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.social_square_apple));
					drawableIdForLogo = R.drawable.social_square_apple;
					header = header.replace("#SOCIAL#", getString(R.string.HMI_TXT_0328_APPLE));
				}
				if (currentUser.SocialProvider.equals("b2CSocialGoogleID")) {
					socialMethodLogo.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.social_square_google));
					drawableIdForLogo = R.drawable.social_square_google;
					header = header.replace("#SOCIAL#", getString(R.string.HMI_TXT_0328_GOOGLE));
				}
				if (currentUser.SocialProvider.equals("b2CSocialLinkedInID")) {
					socialMethodLogo.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.social_square_linkedin));
					drawableIdForLogo = R.drawable.social_square_linkedin;
					header = header.replace("#SOCIAL#", getString(R.string.HMI_TXT_0328_LINKEDIN));
				}
				if (currentUser.SocialProvider.equals("b2CSocialTwitterID")) {
					socialMethodLogo.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.social_square_twitter));
					drawableIdForLogo = R.drawable.social_square_twitter;
					header = header.replace("#SOCIAL#", getString(R.string.HMI_TXT_0328_TWITTER));
				}
				if (currentUser.SocialProvider.equals("b2CSocialYahooID")) {
					socialMethodLogo.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.social_square_yahoo));
					drawableIdForLogo = R.drawable.social_square_yahoo;
					header = header.replace("#SOCIAL#", getString(R.string.HMI_TXT_0328_YAHOO));
				}

				((TextView) findViewById(R.id.txt_activity_title)).setText(header);
			}
		}
	}

	public void toggleErrorBanner(int visibility) {
		((TextView) findViewById(R.id.error_banner)).setVisibility(visibility);
	}

    /**
     * Stops at the first failing check, shows one message and highlights one field. The order is
     * country, name, surname, email, password length, password rules, password confirmation,
     * phone, then privacy flags.
     */
    private boolean checkParameters() {
    	hideKeyboard();
    	// Without a "user" extra the form is a local registration: the password checks apply.
    	String socialProvider = currentUser == null ? "" : currentUser.SocialProvider;
                 
    	if (TextUtils.isEmpty(simCountry)) {
            showError(getString(R.string.HMI_TXT_0335), (Spinner) findViewById(R.id.choose_country_spinner));
            return false;
        }         
        
        // Checking name (alphabetic)
        if (!Functions.validateName(((EditText) findViewById(R.id.txt_name)).getText().toString())) {
            showError(getString(R.string.HMI_TXT_0333_name), (EditText) findViewById(R.id.txt_name));
            return false;
        }

        // Checking surname (alphabetic)
        if (!Functions.validateName(((EditText) findViewById(R.id.txt_surname)).getText().toString())) {
            showError(getString(R.string.HMI_TXT_0333_lastname), (EditText) findViewById(R.id.txt_surname));
            return false;
        }
        
        // Checking email
        if (!Utils.isEmailValid(((EditText) findViewById(R.id.txt_email)).getText().toString())) {
            showError(getString(R.string.HMI_TXT_0333_email), (EditText) findViewById(R.id.txt_email));
            return false;
        }

        // Checking password strength
        if (((EditText) findViewById(R.id.txt_password)).getText().toString().length() < 8 && Functions.stringIsNullOrEmpty(socialProvider)) {
            showError(getString(R.string.HMI_TXT_0314), (EditText) findViewById(R.id.txt_password));
            return false;
        }
        
        // The email is passed along with the password, so the password rules can take the address
        // into account.
        if (!Functions.validatePassword(((EditText) findViewById(R.id.txt_password)).getText().toString(), ((EditText) findViewById(R.id.txt_email)).getText().toString()) && Functions.stringIsNullOrEmpty(socialProvider)) {
            showError(getString(R.string.IAM_ERR_M_5012), (EditText) findViewById(R.id.txt_password));
            return false;
        }
        
        // Checking password confirmation
        if (!((EditText) findViewById(R.id.txt_password)).getText().toString().equals(((EditText) findViewById(R.id.txt_confirm_password)).getText().toString()) && Functions.stringIsNullOrEmpty(socialProvider)) {
        	showError(getString(R.string.HMI_TXT_0336), (EditText) findViewById(R.id.txt_confirm_password));
        	return false;
        }
        
        if (!Functions.validatePhone(((EditText) findViewById(R.id.txt_phone)).getText().toString())) {
            showError(getString(R.string.HMI_TXT_0333_phone), (EditText) findViewById(R.id.txt_phone));
            return false;
        }
       
	    // following checks for privacy flag
	    if(!privacyFlagManager.privacyFlagsChecked(RegisterMailActivity.this)) {
            showError(privacyFlagManager.getErrorMessage(RegisterMailActivity.this), null);
            return false;
        }
        
        return true;
    }

    /**
     * An empty message leaves the banner untouched. A non-null view is focused, given the red
     * background and scrolled into view by the top of its parent row.
     */
    private void showError(String message, View viewToRedden) {

		if (!message.isEmpty()) {
			((TextView) findViewById(R.id.error_banner)).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.error_banner)).setText(message);
		}

		if (viewToRedden != null) {
            viewToRedden.requestFocus();
			viewToRedden.requestFocusFromTouch();
			updateViewBackground(viewToRedden, R.drawable.editextcustom_red);
			((ScrollView) findViewById(R.id.scroll_view_register_mail)).smoothScrollTo(0, ((View) viewToRedden.getParent()).getTop());
		}
    }

	/**
	 * setBackground exists from API 16. Older versions need the deprecated setBackgroundDrawable.
	 */
	private void updateViewBackground(View view, int drawableId) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			view.setBackground(ContextCompat.getDrawable(this, drawableId));
		} else {
			view.setBackgroundDrawable(ContextCompat.getDrawable(this, drawableId));
		}
	}

    /**
     * The soft keyboard is hidden from the window of whichever view currently has focus.
     */
    private void hideKeyboard() {
    	// Cancel any error messages
    	showError("", null);
    	
        // Only hide the keyboard if a view has focus
        View view = this.getCurrentFocus();
        if (view != null) {        
            InputMethodManager inputManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
        }
    }

    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
    
    @Override
	public void onBackPressed() {
		shouldAnimateOnPause(true);
		super.onBackPressed();
	}

    /**
     * Builds the create-user request. The consent body comes from the manager. The country id is
     * sent only for a two-letter code and is otherwise an empty string. The language falls back to
     * the device's IETF language when the spinner gave none.
     */
    private void performRegistration() {
        String countryPrivacyFlag = privacyFlagManager.buildPrivacyFlagRequestBody();

        String countryId = "";
        if (!Functions.stringIsNullOrEmpty(simCountry) && simCountry.length() == 2) {
            countryId = simCountry;
        }

        String ietfCountryLanguage = Functions.getIETFLanguage();
        String languageToRegisterUserWith = Functions.stringIsNullOrEmpty(language) ? ietfCountryLanguage : language;

        MessageUtility.inlineDebug("CREATE_USER", "Country string: " + countryId);
        MessageUtility.inlineDebug("CREATE_USER", "Flag string: " + countryPrivacyFlag);


        CreateUserExecutor cue = new CreateUserExecutor(RegisterMailActivity.this);

        // True by default, so a local registration always needs confirmation by email. It turns
        // false only for a social sign-up with a valid email, and that case leads to auto-login
        // after the terms are accepted.
        doubleOptInRequired = true;
        if (currentUser != null && !Functions.stringIsNullOrEmpty(currentUser.SocialProvider)) {
            if (!Functions.stringIsNullOrEmpty(currentUser.Email) && Utils.isEmailValid(currentUser.Email)) {
                doubleOptInRequired = false;
            }

            String authenticationKey;
            // Google and Yahoo IDs are URL-decoded before being sent.
            if (currentUser.SocialProvider.equals("b2CSocialGoogleID") || currentUser.SocialProvider.equals("b2CSocialYahooID")) {
                // If decoding fails, the raw social id is sent unchanged.
                try {
                    authenticationKey = URLDecoder.decode(currentUser.SocialID, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    authenticationKey = currentUser.SocialID;
                }
            } else {
                authenticationKey = currentUser.SocialID;
            }
           cue.setSocialAuthType(currentUser.SocialProvider, authenticationKey, doubleOptInRequired);
        } else {
            // Local Uconnect
            cue.setLocalAuthType(((EditText) findViewById(R.id.txt_password)).getText().toString());
        }

        String name = ((EditText) findViewById(R.id.txt_name)).getText().toString();
        String surname = ((EditText) findViewById(R.id.txt_surname)).getText().toString();
        String email = ((EditText) findViewById(R.id.txt_email)).getText().toString();
        // Read from the same field as email, so both email arguments always carry the same text.
        String emailDuplicate = ((EditText) findViewById(R.id.txt_email)).getText().toString();
        String phone = ((EditText) findViewById(R.id.txt_phone)).getText().toString();

        // The listener is set before run so that onSuccess or onFail reach this activity.
        cue.setListener(this);
        cue.run(name, surname, email, emailDuplicate, languageToRegisterUserWith, phone, countryId, countryPrivacyFlag);

    }
    /**
     * Validates the form and, if valid, starts the registration.
     * @param v
     */
	public void register(View v) {    
		// Clears any banner left over from the previous attempt.
		toggleErrorBanner(View.GONE);

		// With no connection, a toast is shown and neither validation nor a request takes place.
		if (!connectivityChecker.isDataConnectionAvailable()) {
			MessageUtility.inlineDebug("CREATE_USER", "Connection not available");
			MessageUtility.showLongToast(RegisterMailActivity.this, RegisterMailActivity.this.getString(R.string.HMI_TXT_1307));
			return;
		}

		// The progress dialog and the disabled button prevent a second submission. The button is
		// enabled again by onSuccess, onFail or onDownloadPDFFail.
		if (checkParameters()) {
            progressDialog.show();
            findViewById(R.id.btn_register).setEnabled(false);

            // When the manager asks for it, a fresh disclaimer code is fetched first using the
            // country and language suffix. Registration then continues only from the success
            // callback.
            if(privacyFlagManager.shoulfDownloadDisclaimerCode()){
                // Download fresh disclaimer code
                new DownloadMetadata().execute(simCountry, getLangSuffix(), new DownloadMetadata.DownloadMetadataListener() {

                    @Override
                    public void downloadMetadataFailed() {
                        // A metadata failure takes the same recovery path as a PDF failure: the
                        // button is enabled again and a generic error is shown.
                        onDownloadPDFFail();
                    }

                    @Override
                    public void downloadMetadataCompleted(String disclaimerCode, String privacyDate) {
                        // Fallback that builds a manager from the stored flags using the date
                        // returned by the metadata, not the one from the intent.
                        if (privacyFlagManager == null) {
                            privacyFlagManager = new PrivacyFlagManager(RegisterMailActivity.this, privacyFlags, simCountry, false, privacyDate);
                        }
                        privacyFlagManager.setDisclaimerCode(disclaimerCode);
                        performRegistration();
                    }
                }, RegisterMailActivity.this);
            }
            else{

                performRegistration();
			}
		}
	}

	/**
	 * Chooses the screen that follows a completed registration. With double opt-in, it passes the
	 * email to GoToLoginActivity and waits for the user. Otherwise it stores the fiatId and signs
	 * in automatically.
	 */
	@Override
	public void onSendingTermsAndConditionsAcceptanceCompleted(String fiatId) {
		
		int autoLogin;
		String h1;
		String h2; 
		String h3;
		String email = null;
		
		// The email is put in the extras only in the double opt-in case. In the other branch it
		// stays null.
		if (doubleOptInRequired) {
			autoLogin = 0;
			email = ((EditText) findViewById(R.id.txt_email)).getText().toString();
			h1 = getString(R.string.HMI_TXT_1907);
			h2 = getString(R.string.HMI_TXT_0330a);
			h3 = getString(R.string.HMI_TXT_0330b);
		} else {
			autoLogin = 1;
			h1 = getString(R.string.HMI_TXT_1907);
			h2 = getString(R.string.HMI_TXT_0331);
			h3 = null;
		}

		Intent i = new Intent(this, GoToLoginActivity.class);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		i.putExtra("H1", h1);
		i.putExtra("H2", h2);
		i.putExtra("TXT_EMAIL", email);
		i.putExtra("H3", h3);
		i.putExtra("LOGO_DRAWABLE", drawableIdForLogo);
		i.putExtra("BUTTON", getString(R.string.HMI_TXT_0332));
		i.putExtra("DOUBLE_OPT_IN", doubleOptInRequired);

		// The fiatId is stored in LoginDataInterface because performAutoLogin reads it from there.
		if (autoLogin != 0) {
			i.putExtra("AUTO_LOGIN", "true");
			LoginDataInterface.getInstance().setFiatId(fiatId);
			performAutoLogin();
		} else {
			// LOCAL_REGISTRATION is added when no user was passed in or it has no social
			// provider.
			if (currentUser == null || Functions.stringIsNullOrEmpty(currentUser.SocialProvider)) {
				i.putExtra("LOCAL_REGISTRATION", "true");
			}
			// The progress dialog is dismissed before leaving, since this branch has no later
			// callback to close it.
			dismissDialog();
			startActivityInForeground(i,true);
		}
	}

	/**
	 * Dismisses only a dialog that is showing. Any exception from dismiss is ignored.
	 */
	private void dismissDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			try {
				progressDialog.dismiss();
			} catch (Exception ignored) {
			}
		}
	}
    
    /**
     * Marks the login as social, then runs AutoLogin with the fiatId stored in LoginDataInterface.
     * On success it saves the tokens, schedules their refresh and opens MainActivity with the
     * "autologin" extra. On error it offers a retry or a return to the landing page.
     */
    private void performAutoLogin() {
        new SharedPreferencesHelper().setLoginTypeSocial(true);
        AutoLogin autoLogin = new AutoLogin(this);
        autoLogin.setOnAutoLoginListener(new AutoLogin.OnAutoLoginListener() {
            @Override
            public void onAutoLoginStarted() {
            }

            @Override
            public void onAutoLoginCompleted(String accessToken, String refreshToken, long expiresIn) {
        		dismissDialog();

                // Turns the relative expiresIn into an absolute expiration value before handing it
                // to LoginDataInterface.
                long expirationDate = Functions.getExpirationDate(expiresIn);
                MessageUtility.inlineDebug("REFRESH_SERVICE", "setDataAndScheduleRefresh called in AutoLogin ");
                new SharedPreferencesHelper().setLoginTypeSocial(true);
                LoginDataInterface.getInstance().setDataAndScheduleRefresh(accessToken, "", refreshToken, expirationDate);
                // Requests an immediate access-token update, tagged "AUTOLOGIN", in addition to
                // the scheduled refresh.
                RefreshTokenIntentService.scheduleImmediateSetAccessToken("AUTOLOGIN");

                Intent intent = new Intent(RegisterMailActivity.this, MainActivity.class);
                intent.putExtra("autologin", true);
                startActivity(intent);
            }

            @Override
            public void onAutoLoginError(String error) {
        		dismissDialog();
                // The retry dialog appears only while the activity is in the foreground. When
                // paused, the error only closes the progress dialog.
                if (active) {
                    DialogHelper.getAutoLoginErrorDialog(RegisterMailActivity.this, new DialogHelper.PositiveDialogListener() {
                        @Override
                        public void ok(DialogInterface dialog) {
                            try {
                                dialog.dismiss();
                            } catch (Exception ignored) {
                            }
                            // Retrying shows the shared progress dialog again and repeats the
                            // whole auto-login with the same stored fiatId.
                            progressDialog.show();
                            performAutoLogin();
                        }
                    }, new DialogHelper.NegativeDialogListener() {
                        @Override
                        public void cancel(DialogInterface dialog) {
                            Intent intent = new Intent(RegisterMailActivity.this, LandingPage.class);
                            // Cancelling clears the activities above LandingPage and finishes this
                            // one.
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            shouldAnimateOnPause(true);
                            startActivity(intent);
                            finish();
                        }
                    }).show();
                }
            }
        });
        autoLogin.performAutoLogin(LoginDataInterface.getInstance().getFiatId());
    }
    
    /**
     * Recovery path for a failed metadata download. It enables the button again, dismisses
     * progress, logs, and shows the generic error dialog if the activity is active.
     */
    private void onDownloadPDFFail() {        
		findViewById(R.id.btn_register).setEnabled(true);
		dismissDialog();
		showError("", null);
		MessageUtility.inlineDebug("CREATE_USER", "Error downloading PDF");
		if (active) {
			DialogHelper.getErrorMessageDialog(RegisterMailActivity.this
					, RegisterMailActivity.this.getString(R.string.IAM_ERR_M_0000)
					, RegisterMailActivity.this.getString(R.string.HMI_TXT_1312_OK)
					, null).show();
		}
    }

    /**
     * Labels each entry with the readable name for its ISO code. A multilingual entry also gets
     * its upper-cased language, so "BE" with "fr" becomes "<BE name> (FR)". The label is rebuilt
     * from the code every time, so running this again on the cached list does not stack suffixes.
     */
    private void populatePrivacyFlagsWithReadableCountryName() {
        if(privacyFlagList != null){
            for (int i = 0; i < privacyFlagList.size(); i++) {
                CountryPrivacyFlag item = privacyFlagList.get(i);
                String countryName = getReadbleCountryName(item.getIsoCountryCode());

                if (item.isMultilingual()) {
                    countryName += " (" + item.getLanguage().toUpperCase() + ")";
                }

                item.setCountryName(countryName);
            }
        }
    }

    /**
     * Maps the upper-case codes listed here to their string resources. Any other code, lower case
     * included, falls through to the default HMI_TXT_0302 string.
     */
    private String getReadbleCountryName(String isoCountryName) {
        String readableName;
        switch (isoCountryName) {
            case "AT" :
                readableName = getString(R.string.hmi_txt_at);
                break;
            case "BE" :
                readableName = getString(R.string.hmi_txt_be);
                break;
            case "BG" :
                readableName = getString(R.string.hmi_txt_bg);
                break;
            case "CH" :
                readableName = getString(R.string.hmi_txt_ch);
                break;
            case "CY" :
                readableName = getString(R.string.hmi_txt_cy);
                break;
            case "CZ" :
                readableName = getString(R.string.hmi_txt_cz);
                break;
            case "DE" :
                readableName = getString(R.string.hmi_txt_de);
                break;
            case "DK" :
                readableName = getString(R.string.hmi_txt_dk);
                break;
            case "EE" :
                readableName = getString(R.string.hmi_txt_ee);
                break;
            case "ES" :
                readableName = getString(R.string.hmi_txt_es);
                break;
            case "FI" :
                readableName = getString(R.string.hmi_txt_fi);
                break;
            case "FR" :
                readableName = getString(R.string.hmi_txt_fr);
                break;
            case "GB" :
                readableName = getString(R.string.hmi_txt_gb);
                break;
            case "GR" :
                readableName = getString(R.string.hmi_txt_gr);
                break;
            case "HU" :
                readableName = getString(R.string.hmi_txt_hu);
                break;
            case "IE" :
                readableName = getString(R.string.hmi_txt_ie);
                break;
            case "IT" :
                readableName = getString(R.string.hmi_txt_it);
                break;
            case "LT" :
                readableName = getString(R.string.hmi_txt_lt);
                break;
            case "LU" :
                readableName = getString(R.string.hmi_txt_lu);
                break;
            case "LV" :
                readableName = getString(R.string.hmi_txt_lv);
                break;
            case "MT" :
                readableName = getString(R.string.hmi_txt_mt);
                break;
            case "NL" :
                readableName = getString(R.string.hmi_txt_nl);
                break;
            case "PL" :
                readableName = getString(R.string.hmi_txt_pl);
                break;
            case "PT" :
                readableName = getString(R.string.hmi_txt_pt);
                break;
            case "RO" :
                readableName = getString(R.string.hmi_txt_ro);
                break;
            case "SE" :
                readableName = getString(R.string.hmi_txt_se);
                break;
            case "SI" :
                readableName = getString(R.string.hmi_txt_si);
                break;
            case "SK" :
                readableName = getString(R.string.hmi_txt_sk);
                break;
            default :
                readableName = getString(R.string.HMI_TXT_0302);
                break;
        }
        return readableName;
    }

	/**
	 * The progress dialog stays open through the terms-acceptance request and is dismissed in that
	 * request's callback. The disclaimer code sent is the one held by the current manager.
	 */
	@Override
	public void onSuccess(String fiatId) {
        String email;
		
		MessageUtility.inlineDebug("CREATE_USER", "response fiatId:" + fiatId);
		
		// Removing error messages in any case        
        findViewById(R.id.btn_register).setEnabled(true);
		// An empty message with no view leaves the banner and fields as they are.
		showError("", null);
		
		// Then send the terms and conditions acceptance
        email = ((EditText) findViewById(R.id.txt_email)).getText().toString();

        new TCAcceptanceServiceRequest(this, fiatId, email, privacyFlagManager.getDisclaimerCode(), this).runRequest();

	}
        
	@Override
	public void onFail(JSONObject errorData) {
		// The dialog is dismissed and the button enabled again before any message is shown, so the
		// user can correct the form and resubmit.
		dismissDialog();
		findViewById(R.id.btn_register).setEnabled(true);
		// An error body with a positive code has no IAM error to describe: the generic text.
		String[] errorTitleAndDescription = errorData == null ? null : Functions.getIAMErrorTitleAndDescription(this, errorData);
		// Element 1 of the returned pair is the description, and that is what the dialog shows. A
		// null result falls back to the generic error text.
		if (errorTitleAndDescription != null) {
			String errorMessage = errorTitleAndDescription[1];
			if (active) {
				DialogHelper.getErrorMessageDialog(RegisterMailActivity.this, errorMessage, RegisterMailActivity.this.getString(R.string.HMI_TXT_1312_OK), null).show();
			}
		} else {
			MessageUtility.inlineDebug("CREATE_USER", "Error. Body:" + errorData);
			if (active) {
				DialogHelper.getErrorMessageDialog(RegisterMailActivity.this
						, RegisterMailActivity.this.getString(R.string.IAM_ERR_M_0000)
						, RegisterMailActivity.this.getString(R.string.HMI_TXT_1312_OK)
						, null).show();
			}
		}
	}

	/**
	 * Attached to each input field. After any edit it hides the error banner and gives that field
	 * its normal background, undoing showError's red highlight.
	 */
	private class CustomTextWatcher implements TextWatcher {
		private View view;
		
		private CustomTextWatcher (View view) {
			this.view = view;
		}
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}
		
		@Override
		public void afterTextChanged(Editable s) {
			// Any keystroke clears the banner, even one in a field other than the one flagged.
			toggleErrorBanner(View.GONE);
			updateViewBackground(view, R.drawable.editextcustom);
		}
	}
}
