package com.torlelor.uc.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.torlelor.common.logs.MessageUtility;
import com.torlelor.common.network.service.EndpointManager;
import com.torlelor.uc.R;
import com.torlelor.uc.ServiceHandler.LoginDataInterface;
import com.torlelor.uc.httpLib.CustomResponse;
import com.torlelor.uc.httpLib.Request;
import com.torlelor.uc.httpLib.RequestListener;
import com.torlelor.uc.httpLib.UCHeader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Account-linking tab of the home: the voice services' partner accounts (Facebook, Twitter, TuneIn,
 * Deezer). Each row shows whether the account is linked (accountShowlink<Name>); "Link" opens the
 * partner's linking page (accountLinking<Name>) in the browser, "Unlink" calls accountUnlink<Name>.
 * A failed request is reported to the delegate.
 */
public class FragmentAccountLinking extends Fragment {

    public interface FragmentAccountLinkerDelegate {
        void onAccountLinkError();
    }

    private static final String[] ACCOUNTS = {"Facebook", "Twitter", "Tunein", "Deezer"};

    public FragmentAccountLinkerDelegate delegate;
    public boolean currentlyShown = false;

    private final TextView[] statusViews = new TextView[ACCOUNTS.length];
    private final Button[] actionButtons = new Button[ACCOUNTS.length];
    private final boolean[] linked = new boolean[ACCOUNTS.length];

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_account_linking, container, false);
        LinearLayout list = (LinearLayout) view.findViewById(R.id.account_linking_list);
        for (int i = 0; i < ACCOUNTS.length; i++) {
            View row = inflater.inflate(R.layout.account_linking_row, list, false);
            ((TextView) row.findViewById(R.id.account_linking_name)).setText(ACCOUNTS[i]);
            statusViews[i] = (TextView) row.findViewById(R.id.account_linking_status);
            actionButtons[i] = (Button) row.findViewById(R.id.account_linking_action);
            final int index = i;
            actionButtons[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (linked[index]) {
                        unlink(index);
                    } else {
                        link(index);
                    }
                }
            });
            list.addView(row);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (currentlyShown) {
            resume();
        }
    }

    /** Reloads the link state of every account. */
    public void resume() {
        if (getView() == null) {
            return;
        }
        for (int i = 0; i < ACCOUNTS.length; i++) {
            final int index = i;
            send(new Request().get(url("accountShowlink", index)), new RequestListener() {
                @Override
                public void onRequestFinished(CustomResponse response) {
                    Boolean state = readLinked(response);
                    if (state == null) {
                        reportError();
                    } else {
                        showState(index, state);
                    }
                }

                @Override
                public void onRequestCancelled() {
                }
            });
        }
    }

    private void link(int index) {
        Intent browser = new Intent(Intent.ACTION_VIEW, Uri.parse(url("accountLinking", index)));
        browser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(browser);
    }

    private void unlink(final int index) {
        send(new Request().delete(url("accountUnlink", index)), new RequestListener() {
            @Override
            public void onRequestFinished(CustomResponse response) {
                Boolean state = readLinked(response);
                if (state == null) {
                    reportError();
                } else {
                    showState(index, state);
                }
            }

            @Override
            public void onRequestCancelled() {
            }
        });
    }

    private String url(String service, int index) {
        return EndpointManager.getInstance().getUrl(service + ACCOUNTS[index])
                + "?username=" + Uri.encode(LoginDataInterface.getInstance().getFiatId());
    }

    private void send(Request request, RequestListener listener) {
        request.setListener(listener);
        request.setHeaders(new UCHeader("Authorization", "Bearer " + LoginDataInterface.getInstance().getAccessToken()));
        request.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /** The "linked" flag of a 200 answer, or null when the request failed. */
    private static Boolean readLinked(CustomResponse response) {
        if (response == null || response.getStatusCode() != 200 || response.isBodyNull()) {
            return null;
        }
        try {
            return new JSONObject(response.getBody()).getBoolean("linked");
        } catch (JSONException e) {
            MessageUtility.printStackTrace(e);
            return null;
        }
    }

    private void showState(int index, boolean isLinked) {
        linked[index] = isLinked;
        if (statusViews[index] == null || getActivity() == null) {
            return;
        }
        statusViews[index].setText(isLinked ? R.string.account_linking_linked : R.string.account_linking_not_linked);
        actionButtons[index].setText(isLinked ? R.string.account_linking_unlink : R.string.account_linking_link);
    }

    private void reportError() {
        MessageUtility.inlineDebug("FragmentAccountLinking", "account link request failed");
        if (delegate != null) {
            delegate.onAccountLinkError();
        }
    }
}
