/*
 * Loads notification settings for display and lets the user save changes. onCreateView starts
 * GetNotificationSettingsExecutor at once. Its success callback builds a NotificationViewAdapter
 * from the returned preferences, languages and selected language code, swaps the loader for the
 * list, and hooks a listener that clears other rows' collapse flags and enables saving. Saving
 * reads the selected language and items back from that adapter and sends them, with the login
 * data's default VIN, through SetNotificationSettingsExecutor while a shared progress dialog is
 * shown.
 */
package com.torlelor.uc.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torlelor.common.CommonLoginDataInterface;
import com.torlelor.common.logs.MessageUtility;
import com.torlelor.common.ui.UCProgressDialog;
import com.torlelor.uc.MainActivity;
import com.torlelor.uc.R;
import com.torlelor.uc.settingsnotification.adapters.NotificationViewAdapter;
import com.torlelor.uc.settingsnotification.listeners.ActionListener;
import com.torlelor.uc.settingsnotification.listeners.GetNotificationSettingsListener;
import com.torlelor.uc.settingsnotification.listeners.SetNotificationSettingsListener;
import com.torlelor.uc.settingsnotification.models.NotificationLanguage;
import com.torlelor.uc.settingsnotification.models.NotificationPreference;
import com.torlelor.uc.settingsnotification.network.executors.GetNotificationSettingsExecutor;
import com.torlelor.uc.settingsnotification.network.executors.SetNotificationSettingsExecutor;
import com.torlelor.gflibrary.utils.ErrorHandler;

import java.util.List;

public class FragmentNotification extends Fragment {

    private RecyclerView rvNotification;
    private  View progress;
    /**
     * Enabled by the adapter's onSaveButtonEnable callback and disabled again after a successful
     * save.
     */
    public Button btnSave;
    /**
     * Assigned only in the retrieval success callback; the save handler reads from it, so saving
     * relies on retrieval having completed.
     */
    private NotificationViewAdapter notificationViewAdapter;

    /**
     * One dialog per view: shown on save, hidden by either save callback and dismissed in
     * onDestroyView.
     */
    private ProgressDialog progressDialog;
    public FragmentNotification() {

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notification, container, false);
        rvNotification = view.findViewById(R.id.rvNotification);
        progress = view.findViewById(R.id.progress_loader);
        btnSave = (Button) view.findViewById(R.id.btn_save);


        progressDialog = (UCProgressDialog.getSmallProgressDialog(getActivity(), null, null));


        final GetNotificationSettingsExecutor getNotificationSettingsExecutor = new GetNotificationSettingsExecutor(getContext());
        // The listener is attached before run() so the retrieval result is delivered to it.
        getNotificationSettingsExecutor.setGetNotificationSettingsListener(new GetNotificationSettingsListener() {
            @Override
            public void onNotificationSettingsRetrieved(String vin, List<NotificationLanguage> languages, String languageSelectedCode, final List<NotificationPreference> preferences) {
                MessageUtility.inlineDebug(getClass().getSimpleName(), "onNotificationSettingsRetrieved");

                LinearLayoutManager linearLayout = new LinearLayoutManager(getContext());

                rvNotification.setLayoutManager(linearLayout);

                // Tells RecyclerView that adapter changes do not alter its own size, so item
                // updates need no full relayout.
                rvNotification.setHasFixedSize(true);
                notificationViewAdapter = new NotificationViewAdapter(preferences, languages, languageSelectedCode)
                        .setListener(new ActionListener() {
                            @Override
                            public void onClickRotate(List<NotificationPreference> notificationPreferenceList, int pos) {
                               // Leaves the row at pos alone and, for every other row whose
                               // collapse flag is true, flips the flag and rebinds the row. For
                               // example, with three rows where rows 0 and 2 are flagged and pos
                               // is 1, rows 0 and 2 end up false and row 1 is left to the adapter.
                               for(int i=0; i<notificationPreferenceList.size(); i++)
                               {
                                   if(i==pos)
                                   {}
                                   else if(notificationPreferenceList.get(i).getCollapse() == true && pos != i)
                                   {


                                       // Only rows currently laid out have a holder; an off-screen
                                       // row yields null and gets no animation.
                                       NotificationViewAdapter.MyNotificationHolder holder =(NotificationViewAdapter.MyNotificationHolder) rvNotification.findViewHolderForLayoutPosition(i);

                                        // The outer test required the flag to be true, so a
                                        // visible row reaches the last branch and its image
                                        // rotates back to 0.
                                        if(holder == null)
                                        {
                                            // Row is off-screen; the rebind below applies the new state.
                                        }
                                        else if(notificationPreferenceList.get(i).getCollapse() == false)
                                        {
                                            holder.imageView.animate().rotation(-180);
                                        }
                                        else
                                        {
                                            holder.imageView.animate().rotation(0);
                                        }

                                       // Flipping the true flag makes it false; notifyItemChanged
                                       // then rebinds the row so it follows the new flag even
                                       // without a holder.
                                       notificationPreferenceList.get(i).setCollapse(!notificationPreferenceList.get(i).getCollapse() );
                                        rvNotification.getAdapter().notifyItemChanged(i);
                                    }
                               }
                            }

                            @Override
                            public void onSaveButtonEnable() {
                                btnSave.setEnabled(true);
                            }


                        });

                rvNotification.setAdapter(notificationViewAdapter);
                // The list is made visible only after its adapter is attached.
                progress.setVisibility(View.GONE);
                rvNotification.setVisibility(View.VISIBLE);
            }

            @Override
            public void onRetrievingNotificationSettingsError(int error) {

                // On error only the loader is hidden; the list stays as it was.
                progress.setVisibility(View.GONE);
                /*
                 * If the refresh fails after clicking, it will display an error
                 */
                Dialog dialog = ErrorHandler.getErrorDialog((MainActivity) getContext(), error, null);

                if (dialog != null) {
                    dialog.show();
                }
            }
        });
        getNotificationSettingsExecutor.run();
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(progressDialog != null){
                    progressDialog.show();
                }

                // The VIN comes from the current login data, not from the vin passed to the
                // retrieval callback.
                String vin = CommonLoginDataInterface.getInstance().getLoginData().getDefaultVIN();
                String language = notificationViewAdapter.getSelectedLanguage();
                List<NotificationPreference> notificationPreferencesService = notificationViewAdapter.getNotificationItems();


                SetNotificationSettingsExecutor setNotificationSettingsExecutor = new SetNotificationSettingsExecutor(getContext(), vin, language,notificationPreferencesService);
                setNotificationSettingsExecutor.setSetNotificationSettingsListener(new SetNotificationSettingsListener() {
                    @Override
                    public void onSetNotificationSettingsSuccessful() {
                        if(progressDialog != null){
                            progressDialog.hide();
                            // After a successful save the button stays disabled until the adapter
                            // reports another change.
                            btnSave.setEnabled(false);
                        }

                    }

                    @Override
                    public void onSetNotificationSettingsError(int error) {

                        if(progressDialog != null){
                            // On failure the button is left enabled, so the user can save again.
                            progressDialog.hide();
                        }
                        /*
                         * If the refresh fails after clicking, it will display an error
                         */
                        Dialog dialog = ErrorHandler.getErrorDialog((Activity) getContext(), error, null);

                        if (dialog != null) {
                            dialog.show();
                        }

                    }
                });
                setNotificationSettingsExecutor.run();
            }
        });

        return view;
    }

    @Override
    public void onDestroyView() {
        // Dismissing here keeps the dialog from outliving the fragment's view and leaking its
        // window.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Only calls the superclass; all setup happens in onCreateView.
        super.onViewCreated(view, savedInstanceState);


    }
}
