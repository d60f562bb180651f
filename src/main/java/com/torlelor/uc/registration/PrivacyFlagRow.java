/*
 * Base view for one privacy consent row: a FrameLayout that holds a PrivacyFlagObject and renders
 * its text. Subclasses call initView from their constructors to inflate a layout, which then calls
 * populateViews so they can bind their own controls; they override isViewChecked for validation.
 * updateUI fills in the text and, when the flag carries a redirect, underlines it and makes it
 * open either an in-app info page or a downloaded PDF. The PDF path checks connectivity, shows a
 * progress dialog and downloads on a thread pool. It then opens the file in an external viewer or,
 * failing that, in a web view.
 */
package com.torlelor.uc.registration;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import com.torlelor.common.logs.MessageUtility;
import com.torlelor.common.network.service.DomainManager;
import com.torlelor.common.ui.UCProgressDialog;
import com.torlelor.uc.R;
import com.torlelor.uc.RegisterMailActivity;
import com.torlelor.uc.customViews.SingleClickListener;
import com.torlelor.uc.network.ConnectivityChecker;
import com.torlelor.uc.utils.DialogHelper;
import com.torlelor.uc.utils.Functions;
import com.webview.WebViewActivity;

import java.io.File;

/**
 * Base PrivacyFlag class
 */
public abstract class PrivacyFlagRow extends FrameLayout {

    //region[Variables]
    private PrivacyFlagObject privacyFlag;
    //endregion
    //region[Constructors]
    public PrivacyFlagRow(Context context) {
        // Leaves the flag null, so updateUI does nothing until setPrivacyFlagObject is called.
        super(context);
    }

    public PrivacyFlagRow(Context context, PrivacyFlagObject object) {
        super(context);

        privacyFlag = object;
    }

    public PrivacyFlagRow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PrivacyFlagRow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    //endregion

    //region[public]
    protected void initView(FragmentActivity activity, int layoutId) {
        // Inflated with no parent and then added, so the root's layout parameters from the XML are
        // not applied.
        View view = inflate(getContext(), layoutId, null);
        addView(view);
        populateViews(activity, view);
    }

    public void setPrivacyFlagObject(PrivacyFlagObject object) {
        privacyFlag = object;
    }

    public PrivacyFlagObject getPrivacyFlagObject() {
        return privacyFlag;
    }

    /**
     * Public entry point that delegates to the subclass hook; the base hook returns false.
     */
    public boolean isChecked(Context context) {
    return isViewChecked(context);
    }

    public void updateUI(Activity context, View privacyView) {

        // Returns without touching the view when the view, the flag or its text is missing.
        if (privacyView == null) {
            return;
        }

        if (privacyFlag == null ) {
            return;
        }

        if (Functions.jsonStringIsNullOrEmpty(privacyFlag.text)) {
            return;
        }

        // Set Privacy flag TEXT
        TextView textView = privacyView.findViewById(R.id.privacy_text);
        // Plain text is used only when there is neither a redirect text nor a URL.
        if (Functions.jsonStringIsNullOrEmpty(privacyFlag.redirectText) && Functions.jsonStringIsNullOrEmpty(privacyFlag.redirectUrl)) {
            textView.setText(privacyFlag.text);

        } else {
            textView = privacyView.findViewById(R.id.privacy_text);
            // The text is wrapped in underline markup so it reads as a link; any HTML inside the
            // text is interpreted as well.
            textView.setText(Html.fromHtml("<u>"+privacyFlag.text+"</u>"));

            // redirectText takes precedence, so when both exist, the URL is never used.
            if (!Functions.jsonStringIsNullOrEmpty(privacyFlag.redirectText)) {
                textView.setOnClickListener(new SingleClickListener(1000) {
                    @Override
                    public void onSingleClick(View v) {

                        // The title falls back to the flag text when no redirect title is given.
                        String title = privacyFlag.text;

                        if (!Functions.jsonStringIsNullOrEmpty(privacyFlag.redirectTitle)) {
                            title = privacyFlag.redirectTitle;
                        }

                        RegisterMailActivity.openInfoPage(context, privacyFlag.redirectText, title, privacyFlag.text);
                    }
                });
            } else if (!Functions.jsonStringIsNullOrEmpty(privacyFlag.redirectUrl)){
                textView.setOnClickListener(new SingleClickListener(1000) {


                    @Override
                    public void onSingleClick(View v) {

                        ConnectivityChecker checker = new ConnectivityChecker(context);

                        // When offline, a short toast replaces the download and no dialog is
                        // shown.
                        if (!checker.isDataConnectionAvailable()) {
                            MessageUtility.showShortToast(context, context.getString(R.string.HMI_TXT_1307));

                            return;
                        }

                        UCProgressDialog dialog = UCProgressDialog.getSmallProgressDialog(context, null, null);
                        dialog.show();

                        DownloadPDF downloadPDF = new DownloadPDF();
                        downloadPDF.setDownloadListener(new DownloadListener() {
                            @Override
                            public void onDownloadCompleted(File file) {
                                try {
                                    // Dismiss may fail if the window is gone; the error is ignored
                                    // so the viewer still opens.
                                    dialog.dismiss();
                                } catch (Exception e) {
                                }
                                Intent pdfOpenintent  = null;

                                try {
                                    // Throwing here sends the no-viewer case to the same fallback
                                    // below.
                                    if (!Functions.canDisplayPdf(context))
                                        throw new ActivityNotFoundException();

                                    pdfOpenintent = new Intent(Intent.ACTION_VIEW);
                                    pdfOpenintent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                    // From Android N on, file URIs cannot be handed to other apps.
                                    // The file therefore goes through the app's FileProvider, with
                                    // authority packageName + ".provider" and a read grant.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                        Uri uriFile = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", file);
                                        pdfOpenintent.setDataAndType(uriFile, "application/pdf");
                                        pdfOpenintent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    } else {
                                        Uri uriFile = Uri.fromFile(file);
                                        pdfOpenintent.setDataAndType(uriFile, "application/pdf");
                                    }

                                    context.startActivity(pdfOpenintent);
                                }
                                catch (ActivityNotFoundException e) {
                                    // No PDF viewer available: show the document through an online viewer
                                    String url = DomainManager.getURL("mobility_managed");
                                    // The fallback rebuilds the remote URL and shows it through an
                                    // online document viewer in a web view, ignoring the
                                    // downloaded file.
                                    url += privacyFlag.redirectUrl;
                                    Intent intent = new Intent(context, WebViewActivity.class);
                                    intent.putExtra("url", "https://docs.google.com/gview?embedded=true&url=" + url);
                                    context.startActivity(intent);
                                }

                            }

                            @Override
                            public void onDownloadError() {

                                try {
                                    dialog.dismiss();
                                } catch (Exception e) {
                                }
                                // Skips the dialog when the activity is finishing, so nothing is
                                // shown on a closing screen.
                                if (!context.isFinishing()) {
                                    DialogHelper.getErrorMessageDialog(context, context.getString(R.string.IAM_ERR_M_0000), context.getString(R.string.HMI_TXT_1312_OK), null ).show();
                                }
                            }
                        });

                        String url = DomainManager.getURL("mobility_managed");
                        url += privacyFlag.redirectUrl;

                        // The arguments are the full URL, the flag text and a target folder under
                        // the app's external files directory. The thread pool executor lets
                        // downloads run in parallel instead of waiting on the serial default.
                        downloadPDF.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url, privacyFlag.text, context.getExternalFilesDir(null) + "/Documents/Uconnect");
                    }
                });
            }
        }

    }
    //endregion

    //region[override]
    protected void populateViews(FragmentActivity activity, View view) {
    }

    /**
     * Default for rows without a control: never checked.
     */
    protected boolean isViewChecked(Context context) {
        return false;
    }
    //endregion

}
