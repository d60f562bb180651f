/*
 * Shows and saves two yes/no user flags, GPS and community, as radio button pairs, and can open a
 * terms PDF from the community label. At view creation the labels get a brand name, and unless the
 * arguments say otherwise the user's flags are fetched from the backend while the form is hidden
 * behind a modal dialog. The radios are always filled from the locally stored User record, both
 * right after the view is created and again after each backend call. Confirm sends the state of
 * the Yes buttons to the backend, then refreshes the radios and, if asked to, leaves the screen.
 * The PDF is downloaded in the background and opened in a PDF app, or else in a web view.
 */
package com.torlelor.uc.fragments;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.torlelor.common.gskModel.User;
import com.torlelor.common.logs.MessageUtility;
import com.torlelor.common.network.service.DomainManager;
import com.torlelor.common.ucSecureStore.VINObject;
import com.torlelor.common.ui.UCProgressDialog;
import com.torlelor.gskill.backend.BackendController;
import com.torlelor.gskill.backend.BackendControllerListener;
import com.torlelor.gskill.utils.ThemeUtils;
import com.torlelor.uc.R;
import com.torlelor.uc.ServiceHandler.LoginDataInterface;
import com.torlelor.uc.customViews.SingleClickListener;
import com.torlelor.uc.network.ConnectivityChecker;
import com.torlelor.uc.registration.DownloadListener;
import com.torlelor.uc.registration.DownloadPDF;
import com.torlelor.uc.utils.DialogHelper;
import com.torlelor.uc.utils.Functions;
import com.webview.WebViewActivity;

import io.realm.Realm;

import java.io.File;

import org.json.JSONObject;

public class FragmentSettingsGSkills extends Fragment {

    /**
     * Argument key, read as a string: the value "1" skips the backend fetch and shows the flags
     * already held locally.
     */
    public static final String FLAG_UPDATE="FLAG_UPDATE";
    /**
     * Argument key, read as a string: the value "1" makes a successful save go back via
     * onBackPressed.
     */
    public static final String FLAG_CLOSE_ON_SAVE="FLAG_CLOSE_ON_SAVE";

    /**
     * One Yes/No pair per flag. updateUI always sets a pair to opposite states, and only the Yes
     * button of each pair is read when saving.
     */
    RadioButton communityBtnNo;
    RadioButton communityBtnYes;
    RadioButton gpsBtnNo;
    RadioButton gpsBtnYes;

    /**
     * containerView holds the form and is hidden while flags load. The inline progress view is
     * hidden in both branches below, and the modal dialog shows loading instead.
     */
    View containerView;
    View progress;

    Button btnConfirm;
    boolean closeOnSave = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gskills_settings, container, false);

        communityBtnNo = view.findViewById(R.id.community_radio_no);
        communityBtnYes = view.findViewById(R.id.community_radio_yes);
        gpsBtnNo = view.findViewById(R.id.gps_radio_no);
        gpsBtnYes = view.findViewById(R.id.gps_radio_yes);

        //Brand name
        VINObject vinObject = LoginDataInterface.getInstance().getVIN(LoginDataInterface.getInstance().getDefaultVIN());
        // Fallback brand code, used when no VIN object exists for the default VIN.
        // ThemeUtils.getTitle turns it into the brand name inserted into both labels.
        String brandCode = "57";
        if (vinObject != null) {
            brandCode = vinObject.brandCode;
        }

        ((TextView) view.findViewById(R.id.gps_label)).setText(Html.fromHtml(String.format(getString(R.string.gskills_gps_settings_label),
                getString(ThemeUtils.getTitle(brandCode)))));

        ((TextView) view.findViewById(R.id.community_label)).setText(Html.fromHtml(String.format(getString(R.string.gskills_community_settings_label),
                getString(ThemeUtils.getTitle(brandCode)))));

        view.findViewById(R.id.community_label).setOnClickListener(new SingleClickListener(1000) {
            @Override
            public void onSingleClick(View v) {
                // If the market comes back as "GB", the path becomes
                // repository/community/gb/CommunityTC.pdf, which is appended to the base URL
                // looked up under the mobility_managed key.
                String market = Functions.getUserMarket("GB").toLowerCase();
                String path = "repository/community/" + market + "/CommunityTC.pdf";
                String URL = DomainManager.getURL("mobility_managed")+path;
                // The second argument is the file name the downloaded PDF is saved under.
                openURL(URL,"community_tc");
            }
        });

        view.findViewById(R.id.gps_label).setOnClickListener(new SingleClickListener(1000) {
            @Override
            public void onSingleClick(View v) {
            }
        });

        containerView = view.findViewById(R.id.container_view);
        progress = view.findViewById(R.id.progress_loader);

        btnConfirm = view.findViewById(R.id.btn_confirm);

        // Flags are fetched from the backend unless FLAG_UPDATE is "1"
        boolean update = true;
        if (getArguments() != null) {
            // A missing key or any value other than "1" (compared ignoring case) leaves update
            // true.
            update = !getArguments().getString(FLAG_UPDATE,"0").equalsIgnoreCase("1");
            closeOnSave = getArguments().getString(FLAG_CLOSE_ON_SAVE,"0").equalsIgnoreCase("1");
        }

        btnConfirm.setOnClickListener(new SingleClickListener(1000) {
            @Override
            public void onSingleClick(View v) {
                updateFlags();
            }
        });

        // While fetching, the form is hidden and Confirm is disabled, so nothing can be saved
        // before the request ends.
        if (update) {
            progress.setVisibility(View.GONE);
            containerView.setVisibility(View.GONE);
            btnConfirm.setEnabled(false);
            final ProgressDialog dialog = UCProgressDialog.getSmallProgressDialog(getActivity(), null, null);
            dialog.show();
            BackendController.defaultController().retrieveUserFlags(LoginDataInterface.getInstance().getFiatId(), false, new BackendControllerListener() {
                @Override
                public void onRequestExecuted(final JSONObject response) {
                    // The answer can arrive after the fragment is detached or the activity is
                    // finishing; in that case the views and the dialog are left as they are.
                    if (getActivity() == null || getActivity().isFinishing()) {
                        return;
                    }
                    // The listener may be called off the main thread, so the view changes are
                    // posted to the UI thread.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progress.setVisibility(View.GONE);
                            containerView.setVisibility(View.VISIBLE);
                            btnConfirm.setEnabled(true);
                            dialog.dismiss();
                            updateUI();
                        }
                    });
                }

                @Override
                public void onRequestFailed(String error, boolean isInternetError) {
                    if (getActivity() == null || getActivity().isFinishing()) {
                        return;
                    }
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progress.setVisibility(View.GONE);
                            containerView.setVisibility(View.VISIBLE);
                            btnConfirm.setEnabled(true);
                            dialog.dismiss();
                            updateUI();
                        }
                    });
                }
            });
        } else {
            progress.setVisibility(View.GONE);
            containerView.setVisibility(View.VISIBLE);
            btnConfirm.setEnabled(true);
        }

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fills the radios from local data at once. In the fetch branch they are filled again when
        // the request completes.
        updateUI();
    }

    /**
     * Looks up the User with the current fiatID in the default Realm; with no such record, both
     * flags show No. The Realm is closed at the end, so the record is read only before that.
     */
    private void updateUI() {
        Realm r = Realm.getDefaultInstance();
        User user = r.where(User.class).equalTo("fiatID", LoginDataInterface.getInstance().getFiatId()).findFirst();
        if (user != null) {
            gpsBtnYes.setChecked(user.isFlagGPS());
            gpsBtnNo.setChecked(!user.isFlagGPS());
            communityBtnYes.setChecked(user.isFlagCommunity());
            communityBtnNo.setChecked(!user.isFlagCommunity());
        } else {
            gpsBtnYes.setChecked(false);
            gpsBtnNo.setChecked(true);
            communityBtnYes.setChecked(false);
            communityBtnNo.setChecked(true);
        }
        r.close();
    }

    private void updateFlags() {
        final UCProgressDialog dialog = UCProgressDialog.getSmallProgressDialog(getActivity(), null, null);
        dialog.show();
        // Sends the Yes states as booleans: for example, GPS Yes and community No send true and
        // false.
        BackendController.defaultController().updateUserFlags(LoginDataInterface.getInstance().getFiatId(), gpsBtnYes.isChecked(), communityBtnYes.isChecked(), new BackendControllerListener() {
            @Override
            public void onRequestExecuted(JSONObject response) {
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try{
                            dialog.dismiss();
                            updateUI();
                        }catch (Exception ex){}

                        // Leaving the screen happens only on success and only when
                        // FLAG_CLOSE_ON_SAVE was "1". On failure the screen stays and an error
                        // dialog is shown.
                        if(closeOnSave) getActivity().onBackPressed();
                    }
                });
            }

            @Override
            public void onRequestFailed(String error, boolean isInternetError) {
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try{
                            dialog.dismiss();
                            updateUI();
                        }catch (Exception ex){}
                        if (!getActivity().isFinishing()) {
                            DialogHelper.getErrorMessageDialog(getActivity(), getString(R.string.IAM_ERR_M_0000), getString(R.string.HMI_TXT_1312_OK), null).show();
                        }
                    }
                });
            }
        });
    }

    /**
     * Downloads the PDF at redirectURL under fileName into Documents/Uconnect inside the app's
     * external files directory, then opens it. Without a data connection it shows a toast and
     * returns before any dialog is shown.
     */
    private void openURL(final String redirectURL, final String fileName) {
        ConnectivityChecker checker = new ConnectivityChecker(getActivity());
        if (!checker.isDataConnectionAvailable()) {
            MessageUtility.showShortToast(getContext(), getString(R.string.HMI_TXT_1307));
            return;
        }
        final ProgressDialog dialog = UCProgressDialog.getSmallProgressDialog(getActivity(), null, null);
        dialog.show();

        DownloadPDF downloadPDF = new DownloadPDF();
        downloadPDF.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadCompleted(File pdfFile) {
                try{
                    dialog.dismiss();
                }catch (Exception ex){}
                try {
                    // With no app able to show a PDF, the exception is thrown on purpose so that
                    // the catch below is the one fallback path.
                    if (!Functions.canDisplayPdf(getActivity())) {
                        throw new ActivityNotFoundException();
                    }
                    Intent target = new Intent(Intent.ACTION_VIEW);
                    // NO_HISTORY keeps the viewer activity out of the back stack once the user
                    // leaves it.
                    target.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    Uri uri;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        // use authority to enable file sharing
                        String authority = getActivity().getApplicationContext().getPackageName() + ".provider";
                        uri = FileProvider.getUriForFile(getActivity(), authority, pdfFile);
                        target.setDataAndType(uri, "application/pdf");
                        target.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    } else {
                        target.setDataAndType(Uri.fromFile(pdfFile), "application/pdf");
                    }
                    startActivity(target);
                } catch (ActivityNotFoundException e) {
                    // The fallback loads the remote URL through an embedded online viewer in
                    // WebViewActivity, not the downloaded file.
                    Intent intent = new Intent(getActivity(), WebViewActivity.class);
                    intent.putExtra("url", "https://docs.google.com/gview?embedded=true&url=" + redirectURL);
                    getActivity().startActivity(intent);
                }
            }

            @Override
            public void onDownloadError() {
                try {
                    dialog.dismiss();
                } catch (Exception ex) {
                }
                if (getActivity() != null && !getActivity().isFinishing()) {
                    DialogHelper.getErrorMessageDialog(getActivity(), getString(R.string.IAM_ERR_M_0000), getString(R.string.HMI_TXT_1312_OK), null).show();
                }
            }
        });
        // The parameters are, in order, URL, file name and target directory. THREAD_POOL_EXECUTOR
        // lets the task run alongside other AsyncTasks rather than queue on the serial default.
        downloadPDF.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{redirectURL, fileName, getContext().getExternalFilesDir(null) + "/Documents/Uconnect"});
    }
}
