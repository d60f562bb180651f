/*
 * Shows the app name, app version, device manufacturer, model and OS release, and wires four
 * underlined buttons: three fetch a market-specific PDF and open it, and one shows licenses. The
 * market is a two-letter SIM country code, normalized once in onCreateView and read by each click
 * handler. downloadAndShowPDF builds the remote URL and runs DownloadPDF on a thread pool behind a
 * progress dialog. It then opens the saved file in an external PDF viewer, falling back to a web
 * view; after a failed download it retries once with the default market before showing an error.
 */
package com.torlelor.uc.fragments;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.torlelor.common.network.service.EndpointManager;
import com.torlelor.common.ui.UCProgressDialog;
import com.torlelor.uc.InfoViewerActivity;
import com.torlelor.uc.MainActivity;
import com.torlelor.uc.R;
import com.torlelor.uc.customViews.SingleClickListener;
import com.torlelor.uc.registration.DownloadListener;
import com.torlelor.uc.registration.DownloadPDF;
import com.torlelor.uc.utils.DialogHelper;
import com.torlelor.uc.utils.Functions;
import com.webview.WebViewActivity;

import java.io.File;

/**
 * Fragment that displays the versions of the application.
 */

public class FragmentInformationAndVersioning extends Fragment {

    /**
     * Fallback market, used when the SIM code is unusable and for the single retry after a failed
     * download.
     */
    private final String DEFAULT_MARKET = "gb";
    /**
     * Lowercase two-letter code set in onCreateView; the click handlers read it when they fire, so
     * they see the value from the latest view creation.
     */
    private String market;
    Activity activity;

    /**
     * Keeps the host activity for the package lookup and the licenses intent; the lifecycle
     * attaches the fragment before onCreateView runs.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_information_and_versioning, container, false);

        //Get the country code, we will use it for the links.
        market = Functions.getSIMCountry();

        // A null or empty code, a code that is not exactly two characters, or "en"/"uk" in any
        // case becomes "gb"; anything else is lowercased. For example "DE" gives "de", "USA" gives
        // "gb" because of its length, and "UK" gives "gb".
        if (Functions.stringIsNullOrEmpty(market) || market.length() != 2
                || market.equalsIgnoreCase("en") || market.equalsIgnoreCase("uk")) {
            //We may find an edge case (like an SIM with "uk" instead of "gb" or "en_gb"), so the default country takes effect
            market = DEFAULT_MARKET;
        } else {
            market = market.toLowerCase();
        }

        TextView appNameValue = (TextView) view.findViewById(R.id.txt_info_app_name_value);
        TextView appVersionValue = (TextView) view.findViewById(R.id.txt_info_app_version_value);
        TextView deviceManufacturerValue = (TextView) view.findViewById(R.id.txt_info_device_manufacturer_value);
        TextView deviceModelValue = (TextView) view.findViewById(R.id.txt_info_device_model_value);
        TextView osVersionValue = (TextView) view.findViewById(R.id.txt_info_os_version_value);

        appNameValue.setText(R.string.app_name);

        // Stays "N/A" only if the package lookup throws.
        String appVersion = "N/A";

        try {
            appVersion = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            //Do nothing this case actually wont happen, because this package exists
        }

        // The string concatenation turns a null versionName into the text "null" instead of
        // passing null to setText.
        appVersionValue.setText(appVersion + "");
        deviceManufacturerValue.setText(Build.MANUFACTURER);
        deviceModelValue.setText(Build.MODEL);
        osVersionValue.setText(Build.VERSION.RELEASE);

        Button creditsUrlButton = (Button) view.findViewById(R.id.go_to_credits);
        SpannableString content = new SpannableString(getString(R.string.HMI_TXT_1606));
        // The span runs from 0 to the full length, so the whole label is underlined; the other
        // three buttons repeat the same pattern.
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        creditsUrlButton.setText(content);

        Button goToLegalNotesURLButton = (Button) view.findViewById(R.id.go_to_legal_notes);
        SpannableString goToLegalNotesURLText = new SpannableString(getString(R.string.legal_note));
        goToLegalNotesURLText.setSpan(new UnderlineSpan(), 0, goToLegalNotesURLText.length(), 0);
        goToLegalNotesURLButton.setText(goToLegalNotesURLText);

        Button goToPrivacyNoticeURLButton = (Button) view.findViewById(R.id.go_to_privacy);
        SpannableString goToPrivacyNoticeURLText = new SpannableString(getString(R.string.privacy_notice));
        goToPrivacyNoticeURLText.setSpan(new UnderlineSpan(), 0, goToPrivacyNoticeURLText.length(), 0);
        goToPrivacyNoticeURLButton.setText(goToPrivacyNoticeURLText);

        Button goToLicensesURLButton = (Button) view.findViewById(R.id.go_to_licenses);
        SpannableString goToLicensesURLText = new SpannableString(getString(R.string.licenses));
        goToLicensesURLText.setSpan(new UnderlineSpan(), 0, goToLicensesURLText.length(), 0);
        goToLicensesURLButton.setText(goToLicensesURLText);

        // Each PDF button joins the termsAndConditions endpoint, a folder, the market and a file
        // name; with market "de" the privacy button requests the endpoint followed by
        // "common/mobile/de/privacypolicies.pdf".
        view.findViewById(R.id.go_to_credits).setOnClickListener(new SingleClickListener(1000L) {
            @Override
            public void onSingleClick(View view) {
                downloadAndShowPDF(
                        EndpointManager.getInstance().getUrl("termsAndConditions"),
                        "common/mobilecredits/",
                        market,
                        "/Uconnect_LIVE_Mobile_Credits.pdf",
                        "credits");
            }
        });

        view.findViewById(R.id.go_to_privacy).setOnClickListener(new SingleClickListener(1000L) {
            @Override
            public void onSingleClick(View view) {
                downloadAndShowPDF(
                        EndpointManager.getInstance().getUrl("termsAndConditions"),
                        "common/mobile/",
                        market,
                        "/privacypolicies.pdf",
                        "privacy_notice");
            }
        });

        view.findViewById(R.id.go_to_legal_notes).setOnClickListener(new SingleClickListener(1000L) {
            @Override
            public void onSingleClick(View view) {
                downloadAndShowPDF(
                        EndpointManager.getInstance().getUrl("termsAndConditions"),
                        "common/mobile/",
                        market,
                        "/legalnote.pdf",
                        "legal_notes");
            }
        });

        view.findViewById(R.id.go_to_licenses).setOnClickListener(new SingleClickListener(1000L) {
            @Override
            public void onSingleClick(View view) {
                // Exact class comparison: only a MainActivity itself, not a subclass, gets
                // FragmentCredits pushed with an upper-cased title; any other host starts
                // InfoViewerActivity with content_type 2.
                if (getActivity().getClass() == MainActivity.class) {
                    ((MainActivity) getActivity()).pushFragment(
                            new FragmentCredits(), getString(R.string.licenses).toUpperCase());
                } else {
                    Intent credits = new Intent(activity, InfoViewerActivity.class);
                    credits.putExtra("content_type", 2);
                    getActivity().startActivity(credits);
                }
            }
        });

        return view;
    }

    /**
     * Download and shows a PDF file from the internet. In case of failure, it retries for the default country
     *
     * @param url The url base for the link (country-independent)
     * @param folder The folder where the pdf is located
     * @param market The country code to be inserted in the url
     * @param pdfFileName The name of the pdf file in the server.
     * @param localFileName The name to the saved file on the device.
     */
    private void downloadAndShowPDF(final String url, final String folder, final String market, final String pdfFileName,
                                    final String localFileName){

        //Flag to allow retrying with default country
        final boolean retryForDefaultMarket = !market.equalsIgnoreCase(DEFAULT_MARKET);

        // The parts are joined with no separator, so the endpoint and folder strings must carry
        // their own slashes; the same string is reused as the remote address in the web-view
        // fallback.
        final StringBuilder base = new StringBuilder();
        base.append(url);
        base.append(folder);
        base.append(market);
        base.append(pdfFileName);

        // Shown before the download starts and dismissed first in both listener callbacks, so it
        // closes on success and on failure.
        final UCProgressDialog dialog = UCProgressDialog.getSmallProgressDialog(getActivity(), null, null);
        dialog.show();

        DownloadPDF pdf = new DownloadPDF();

        pdf.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadCompleted(File path) {
                dialog.dismiss();
                // A callback can arrive after the activity has gone or started finishing; in that
                // case nothing is opened.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    try {
                        // Throwing here sends a device with no PDF handler into the same web-view
                        // fallback as a failed startActivity.
                        if (!Functions.canDisplayPdf(getActivity())) {
                            throw new ActivityNotFoundException();
                        }

                        Intent intent = new Intent(Intent.ACTION_VIEW);

                        // NO_HISTORY keeps the viewer activity off the back stack once the user
                        // leaves it.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            Uri uri = FileProvider.getUriForFile(getActivity(), getActivity().getApplicationContext().getPackageName() + ".provider", path);
                            intent.setDataAndType(uri, "application/pdf");
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        } else {  //Older SDK
                            Uri uri = Uri.fromFile(path);
                            intent.setDataAndType(uri, "application/pdf");
                        }

                        startActivity(intent);

                    } catch (ActivityNotFoundException e) {
                        // The fallback shows the remote PDF, not the downloaded copy: a
                        // document-viewer address with the original URL appended is passed as the
                        // "url" extra.
                        Intent intent = new Intent(getActivity(), WebViewActivity.class);
                        intent.putExtra("url", "https://docs.google.com/gview?embedded=true&url=" + base.toString());
                        startActivity(intent);
                    }

                }
            }

            @Override
            public void onDownloadError() {
                dialog.dismiss();
                if (getActivity() != null && !getActivity().isFinishing()) {
                    // The flag is true only when the failed request used a market other than "gb".
                    // The retry passes "gb", which makes the flag false, so there is at most one
                    // retry. For example, "de" fails, "gb" is tried, and if that also fails the
                    // error dialog appears.
                    if(retryForDefaultMarket){
                        downloadAndShowPDF(url,folder,DEFAULT_MARKET,pdfFileName,localFileName);
                    } else {
                        DialogHelper.getErrorMessageDialog(
                                getActivity(),
                                getString(R.string.IAM_ERR_M_0000),
                                getString(R.string.HMI_TXT_1312_OK), null

                        ).show();
                    }

                }
            }
        });
        // THREAD_POOL_EXECUTOR lets the download run alongside other AsyncTasks rather than queue
        // on the serial default. The parameters are the remote URL, the local file name, and a
        // Documents subfolder of the app-specific external files directory.
        pdf.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, base.toString(), localFileName, getContext().getExternalFilesDir(null) + "/Documents/Uconnect");
    }
}
