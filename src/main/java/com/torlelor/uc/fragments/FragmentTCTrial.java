/*
 * Shows the consent screen used during trial activation, where the user reviews the privacy policy
 * and sets privacy flags. Tapping the policy text downloads the privacy PDF in the background and
 * opens it in a PDF viewer; if no viewer exists, it opens the remote PDF in a web view through an
 * embedded document viewer. Tapping save, once the privacy flags are checked, downloads the
 * market's metadata, sets the disclaimer code on PrivacyFlagManager and hands that manager to the
 * caller's performTrialActivation. The market, flags and date come from setMarketUC, and the
 * manager is built lazily in setMarketUC, onResume or the metadata callback. The canClick flag is
 * shared by both actions, so only one download runs at a time.
 */
package com.torlelor.uc.fragments;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.torlelor.common.logs.MessageUtility;
import com.torlelor.common.ui.UCProgressDialog;
import com.torlelor.uc.R;
import com.torlelor.uc.RegisterMailActivity;
import com.torlelor.uc.customViews.SingleClickListener;
import com.torlelor.uc.registration.DownloadListener;
import com.torlelor.uc.registration.DownloadMetadata;
import com.torlelor.uc.registration.DownloadPDF;
import com.torlelor.uc.registration.PrivacyFlagManager;
import com.torlelor.uc.utils.DialogHelper;
import com.torlelor.uc.utils.Functions;
import com.webview.WebViewActivity;

import java.io.File;

import org.json.JSONObject;

public class FragmentTCTrial extends Fragment {

    /**
     * Receives the configured PrivacyFlagManager when activation proceeds; if it is null, the save
     * flow only dismisses its dialog.
     */
    public FragmentVINTrialProcess caller;
    /**
     * Bundle keys used to keep date and marketUC across recreation; privacyFlags is not saved, so
     * it holds only what setMarketUC last passed.
     */
    private static final String KEY_DATE = "com.torlelor.uc.tctrial.datekey";
    private String date;
    private static final String KEY_KARKETUC = "com.torlelor.uc.tctrial.marketuckey";
    private String marketUC;

    private JSONObject privacyFlags;
    private PrivacyFlagManager privacyFlagManager;
    private ProgressDialog mDialog;
    private final String TC_PDF_FILE_NAME = "terms";
    /**
     * File name handed to DownloadPDF for the downloaded privacy document.
     */
    private final String PF_PDF_FILE_NAME = "privacy";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Restores values saved by onSaveInstanceState; a missing key yields null.
        if (savedInstanceState != null) {
            date = savedInstanceState.getString(KEY_DATE, null);
            marketUC = savedInstanceState.getString(KEY_KARKETUC, null);
        }
        View rootView = inflater.inflate(R.layout.fragment_privacy_flags, container, false);

        TextView policyTv = (TextView)rootView.findViewById(R.id.register_privacy_policy);
        policyTv.setClickable(true);
        policyTv.setMovementMethod(LinkMovementMethod.getInstance());

        View consentDeclarationLine = rootView.findViewById(R.id.line_consent_declaration);
        // The separator line is optional in the layout, so its label is set only when the line is
        // present.
        if (consentDeclarationLine != null){
            TextView consentDeclarationOr = (TextView)consentDeclarationLine.findViewById(R.id.or);
            consentDeclarationOr.setText(getString(R.string.HMI_TXT_0315));
        }

        policyTv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Acts only on ACTION_UP while no download is in flight, and consumes that event.
                // Every other event returns false, so LinkMovementMethod still handles links in
                // the text.
                if (event.getAction() == MotionEvent.ACTION_UP && canClick) {
                    // Cleared before the download starts so repeated taps cannot start parallel
                    // downloads; each callback sets it back to true.
                    canClick = false;
                    final UCProgressDialog loadingDialog = UCProgressDialog
                            .getSmallProgressDialog(getActivity(), null, null);
                    loadingDialog.show();
                    DownloadPDF task = new DownloadPDF();
                    task.setDownloadListener(new DownloadListener() {
                        @Override
                        public void onDownloadCompleted(File file) {
                            loadingDialog.dismiss();
                            try {
                                canClick = true;
                                // Throws on purpose so that having no PDF viewer takes the same
                                // web-view fallback as a failed launch.
                                if (!Functions.canDisplayPdf(getActivity())) {
                                    throw new ActivityNotFoundException();
                                }
                                Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
                                pdfIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
                                    Uri contentUri = FileProvider.getUriForFile(getActivity(), getActivity().getApplicationContext().getPackageName() + ".provider", file);
                                    pdfIntent.setDataAndType(contentUri, "application/pdf");
                                    pdfIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                }else{
                                    pdfIntent.setDataAndType(Uri.fromFile(file), "application/pdf");
                                }
                                startActivity(pdfIntent);
                            } catch (ActivityNotFoundException e) {
                                canClick = true;
                                // The fallback ignores the downloaded file; it passes the remote
                                // PDF URL to WebViewActivity through the "url" extra, wrapped in
                                // the embedded viewer's query.
                                String pdfUrl = Functions.getPrivacyPDF(marketUC, "");
                                Intent webIntent = new Intent(getActivity(), WebViewActivity.class);
                                webIntent.putExtra("url", "https://docs.google.com/gview?embedded=true&url=" + pdfUrl);
                                getActivity().startActivity(webIntent);
                            }
                        }

                        @Override
                        public void onDownloadError() {
                            loadingDialog.dismiss();
                            MessageUtility.showShortToast(getContext(), "Error opening pdf");
                            canClick = true;
                        }
                    });
                    String urlToLoad = Functions.getPrivacyPDF(marketUC, "");

                    String pdfName = PF_PDF_FILE_NAME;

                    // Saved under a subfolder of the app-specific external files directory.
                    String pdfLocation = getContext().getExternalFilesDir(null) + "/Documents/Uconnect";
                    // Uses the thread-pool executor so the download does not wait behind other
                    // AsyncTasks on the default serial executor.
                    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, urlToLoad, pdfName, pdfLocation);
                    return true;
                }
                return false;
            }
        });

        View saveButton = rootView.findViewById(R.id.btn_save_tc);
        saveButton.setOnClickListener(new SingleClickListener(1000) {
            @Override
            public void onSingleClick(View v) {
                if(!canClick) return;
                // Relies on onResume having created privacyFlagManager; nothing happens unless the
                // required flags are checked.
                if (privacyFlagManager.privacyFlagsChecked(getActivity())) {
                    canClick = false;
                    mDialog = UCProgressDialog.getSmallProgressDialog(
                            getActivity(), null, null);
                    mDialog.show();
                    DownloadMetadata downloadMetadata = new DownloadMetadata();
                    downloadMetadata
                            .execute(
                                    marketUC,
                                    "",
                                    new DownloadMetadata.DownloadMetadataListener() {
                                        @Override
                                        public void downloadMetadataFailed() {
                                            // A metadata failure dismisses the dialog, shows an
                                            // error dialog if the view still exists, and then
                                            // re-enables clicks.
                                            onDownloadPDFFail();
                                            canClick = true;
                                        }
                                        @Override
                                        public void downloadMetadataCompleted(String disclaimerCode, String date) {
                                            // The date here is the callback's server value, which
                                            // shadows the field; it is used only if the manager
                                            // still has to be created.
                                            if (privacyFlagManager == null)
                                                privacyFlagManager = new PrivacyFlagManager(
                                                        getActivity(), privacyFlags, marketUC, true,
                                                        date);
                                            privacyFlagManager.setDisclaimerCode(disclaimerCode);
                                            // Dismisses the progress dialog and hands the manager,
                                            // now carrying the disclaimer code, to the caller.
                                            performTrialActivation();
                                            canClick = true;
                                        }
                                    }, getActivity());
                }


            }

        });

        return rootView;
    }

    private boolean active = false;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only non-empty values are saved, so an empty date or market comes back as null after
        // recreation.
        if (!Functions.stringIsNullOrEmpty(date))
            outState.putString(KEY_DATE, date);
        if (!Functions.stringIsNullOrEmpty(marketUC))
            outState.putString(KEY_KARKETUC, marketUC);
        super.onSaveInstanceState(outState);
    }

    /**
     * Stores the inputs and builds the manager only if the view exists and no manager exists yet;
     * otherwise onResume builds it. An existing manager is not rebuilt, so later calls do not
     * change it.
     */
    public void setMarketUC(String marketUC, JSONObject privacyFlags, String date) {
        this.marketUC = marketUC;
        this.date = date;
        this.privacyFlags = privacyFlags;

        if (getView() != null
                && privacyFlagManager == null) {
            privacyFlagManager = new PrivacyFlagManager(
                    getActivity(), this.privacyFlags, this.marketUC, true,
                    this.date);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Ensures a manager exists before the save button can use it, built from whatever values
        // are set at this point.
        if (privacyFlagManager == null) {
            privacyFlagManager = new PrivacyFlagManager(getActivity(), privacyFlags, marketUC, true, this.date);
        }
    }

    private void performTrialActivation() {
        if(mDialog!=null)
            mDialog.dismiss();
        if(caller!=null)
            caller.performTrialActivation(privacyFlagManager);
    }

    private void onDownloadPDFFail() {
        if(mDialog!=null)
            mDialog.dismiss();

        // The error dialog is shown only while the fragment still has a view.
        if (getView() != null) {
            MessageUtility.inlineDebug("CREATE_USER", "Error downloading PDF");
            DialogHelper.getErrorMessageDialog(
                    getActivity(),
                    getString(R.string.IAM_ERR_M_0000),
                    getString(R.string.HMI_TXT_1312_OK), null).show();
        }
    }

    /**
     * Opens the marketing info page for the current market; the listeners below open the
     * profiling, third-party and extra pages the same way.
     */
    private SingleClickListener openMarketingInfo = new SingleClickListener(1000) {
        @Override
        public void onSingleClick(View v) {
            MessageUtility.inlineDebug("INFO_REGISTER", "marketing click listener");
            RegisterMailActivity.openInfoPage(RegisterMailActivity.InfoPage.InfoPageMarketing, getActivity(), marketUC);
        }
    };

    private SingleClickListener openProfilingInfo = new SingleClickListener(1000) {
        @Override
        public void onSingleClick(View v) {
            MessageUtility.inlineDebug("INFO_REGISTER", "profiling click listener");
            RegisterMailActivity.openInfoPage(RegisterMailActivity.InfoPage.InfoPageProfiling, getActivity(), marketUC);
        }
    };

    private SingleClickListener openThirdPartiesInfo = new SingleClickListener(1000) {
        @Override
        public void onSingleClick(View v) {
            MessageUtility.inlineDebug("INFO_REGISTER", "third parties click listener");
            RegisterMailActivity.openInfoPage(RegisterMailActivity.InfoPage.InfoPageThirdParties, getActivity(), marketUC);
        }
    };

    private SingleClickListener openExtraUEInfo = new SingleClickListener(1000) {
        @Override
        public void onSingleClick(View v) {
            MessageUtility.inlineDebug("INFO_REGISTER", "third parties click listener");
            RegisterMailActivity.openInfoPage(RegisterMailActivity.InfoPage.InfoPageExtraUE, getActivity(), marketUC);
        }
    };

    //A flag user for avoid crash due user actions
    private boolean canClick = true;
}
