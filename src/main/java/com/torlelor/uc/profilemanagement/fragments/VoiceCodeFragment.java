/*
 * Shows a screen whose one link asks the server for a voice code path and opens the resulting
 * address in an outside viewer. A click builds a GetVoiceCodeLinkExecutor, attaches success and
 * failure callbacks, shows the shared progress dialog and then runs the request. Each callback
 * hides that dialog before acting, so the dialog must exist and be showing before run is called.
 */
package com.torlelor.uc.profilemanagement.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.torlelor.common.logs.MessageUtility;
import com.torlelor.common.network.service.DomainManager;
import com.torlelor.common.ui.UCProgressDialog;
import com.torlelor.gflibrary.utils.ErrorHandler;
import com.torlelor.uc.R;
import com.torlelor.uc.profilemanagement.executors.GetVoiceCodeLinkExecutor;

import org.apache.commons.lang3.StringUtils;

public class VoiceCodeFragment extends Fragment {

    private static final String TAG = VoiceCodeFragment.class.getName();

    private UCProgressDialog progressDialog;

    /**
     * Factory that attaches an empty argument bundle, so getArguments returns a bundle rather than
     * null.
     */
    public static VoiceCodeFragment newInstance() {
        VoiceCodeFragment voiceCodeFragment = new VoiceCodeFragment();
        Bundle args = new Bundle();
        voiceCodeFragment.setArguments(args);

        return voiceCodeFragment;
    }

    public VoiceCodeFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.profile_voice_code_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.findViewById(R.id.voice_code_link).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GetVoiceCodeLinkExecutor getVoiceCodeLinkExecutor = new GetVoiceCodeLinkExecutor(getActivity());
                getVoiceCodeLinkExecutor.setListener(new GetVoiceCodeLinkExecutor.GetVoiceCodeLinkListener() {
                    @Override
                    public void onSuccess(String path) {
                        progressDialog.hideDialog();
                        // Stripping one trailing slash from the base keeps the join to a single
                        // slash when the path starts with one, e.g. a base ending in "/" plus
                        // "/code" becomes the base without its slash followed by "/code".
                        String baseUrl = StringUtils.removeEnd(DomainManager.getURL("targa"), "/");
                        String url = baseUrl + path;
                        MessageUtility.inlineDebug(TAG, "Opening url: " + url);

                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    }

                    @Override
                    public void onFail(int status) {
                        progressDialog.hideDialog();
                        // ErrorHandler can hand back no dialog for a status, and then nothing is
                        // shown to the user.
                        Dialog errorDialog = ErrorHandler.getErrorDialog(getActivity(), status, null);
                        if (errorDialog != null) {
                            errorDialog.show();
                        }
                    }
                });
                // The dialog is created once and reused across clicks, and it is shown before run
                // so either callback can hide it.
                if (progressDialog == null) {
                    progressDialog = new UCProgressDialog(getActivity(), "");
                }
                progressDialog.show();
                getVoiceCodeLinkExecutor.run();
            }
        });

    }
}
