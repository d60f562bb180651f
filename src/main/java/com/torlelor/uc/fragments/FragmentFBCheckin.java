/*
 * Loads, shows, adds and saves up to ten check-in message templates for the logged-in user's
 * default vehicle, each shown as a FragmentFBCheckinItem child fragment in the list container.
 * When the view is created it fetches the templates with an authorized GET, replaces the current
 * child items with one per template sorted by id, and shows an error panel if the reply cannot be
 * read. Child items call back through the listener methods. The items list grows only in itemAdded
 * and shrinks in itemDestroyed or on reload, and the add button is enabled only while that list
 * holds fewer than ten entries. saveItem posts every registered item that is not empty as a
 * template and reloads the list when the server reports success.
 */
package com.torlelor.uc.fragments;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.torlelor.common.logs.MessageUtility;
import com.torlelor.common.network.service.EndpointManager;
import com.torlelor.common.ui.UCProgressDialog;
import com.torlelor.uc.R;
import com.torlelor.uc.ServiceHandler.LoginDataInterface;
import com.torlelor.uc.customViews.SingleClickListener;
import com.torlelor.uc.customViews.UCScrollView;
import com.torlelor.uc.httpLib.CustomResponse;
import com.torlelor.uc.httpLib.Request;
import com.torlelor.uc.httpLib.RequestListener;
import com.torlelor.uc.httpLib.UCHeader;
import com.torlelor.uc.utils.DialogHelper;
import com.torlelor.uc.utils.Functions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentFBCheckin extends Fragment implements FragmentFBCheckinItem.FragmentFBCheckinItemListener {

    /**
     * Cap on registered items, checked against items.size() by the add button and checkAddBtn, and
     * used as the list's initial capacity.
     */
    public static final int MAX_MESSAGES_NUMBER = 10;
    public static final int MAX_CHARACTER_NUMBER = 50;


    /**
     * Non-null while a progress dialog created by showDialog is held, so a second showDialog call
     * does not stack another dialog.
     */
    private UCProgressDialog dialog;
    /**
     * Child item fragments registered through itemAdded, in registration order, which is also the
     * order saveItem posts them in.
     */
    private ArrayList<FragmentFBCheckinItem> items = new ArrayList<>(MAX_MESSAGES_NUMBER);
    private UCScrollView scrollView;
    private View errorContainer;
    private Button addBtn;
    private View addBtnContainer;
    private int forceEditMessage = -1;

    /**
     * One template's text and id. The id may be null or empty for a template the server has not
     * stored yet, and saveItem sends a non-empty id as an int.
     */
    public static class Message{
        private String message;
        private String messageID;

        public Message(String message, String messageID) {
            this.message = message;
            this.messageID = messageID;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getMessageID() {
            return messageID;
        }

        public void setMessageID(String messageID) {
            this.messageID = messageID;
        }
    }



    /**
     * Fragments need a public no-argument constructor so the framework can re-create them.
     */
    public FragmentFBCheckin() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_fbcheckin, container, false);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        // Pan mode moves the window to keep the focused field visible above the keyboard instead
        // of resizing the layout.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // getCurrentFocus returns null when no view has focus, so the keyboard is hidden only when
        // a focused view can supply a window token.
        if(getActivity().getCurrentFocus()!=null){
            InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        MessageUtility.inlineDebug("FB CHECKIN","on resume fragment FB checkin");
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The fetch starts before the views below are looked up, and its callback later sets the
        // visibility of errorContainer, which these lines assign.
        updateList();
        TextView description = (TextView) view.findViewById(R.id.description);
        description.setText(R.string.facebook_checkin_description);

        scrollView = (UCScrollView) view.findViewById(R.id.scrollview);
        errorContainer = view.findViewById(R.id.error_container);
        addBtnContainer = view.findViewById(R.id.add_btn_container);
        addBtn = (Button) view.findViewById(R.id.add_btn);

        addBtn.setOnClickListener(new SingleClickListener(100L) {
            @Override
            public void onSingleClick(View view) {
                // The count here includes only items that have already reported through itemAdded,
                // since items grows nowhere else.
                if(items.size()<MAX_MESSAGES_NUMBER){
                    FragmentFBCheckinItem item = new FragmentFBCheckinItem();
                    item.setListener(FragmentFBCheckin.this);
                    FragmentTransaction fragTrans = getFragmentManager().beginTransaction();
                    fragTrans.add(R.id.container_list, item);

                    fragTrans.commit();
                }
                // The new item is not registered yet at this point, so this call disables the
                // button only when the cap was already reached.
                checkAddBtn();
            }
        });
        checkAddBtn();
    }

    /**
     * With 9 registered items the button stays enabled. The tenth itemAdded makes size 10 and
     * disables it, and an itemDestroyed brings it back to 9 and enables it again.
     */
    private void checkAddBtn(){
        if (items.size() < MAX_MESSAGES_NUMBER) {
            addBtn.setEnabled(true);

        } else {
            addBtn.setEnabled(false);

        }
    }




    @Override
    public void itemAdded(FragmentFBCheckinItem fragment) {
        // The contains check keeps a fragment that reports twice from counting twice toward the
        // cap.
        if(!items.contains(fragment)){
            items.add(fragment);
        }
        checkAddBtn();
    }

    @Override
    public void itemDestroyed(FragmentFBCheckinItem fragment) {
        // A null fragment matches nothing in the list, skips the removal transaction and only
        // refreshes the button state.
        if(items.contains(fragment)){
            items.remove(fragment);
        }
        if(fragment !=null){
            // The listener is detached before removal so the removed fragment no longer calls back
            // into this screen.
            fragment.setListener(null);
            getFragmentManager().beginTransaction().remove(fragment).commit();
        }
        checkAddBtn();
    }

    @Override
    public void editModeTapped(FragmentFBCheckinItem fragment) {
    }

    @Override
    public void focusCleared(FragmentFBCheckinItem fragment) {

        // Focus moves to the scroll view now and again once the queued UI work has run, and then
        // focus is disabled on every item, since null excludes none.
        scrollView.requestFocus();
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.requestFocus();

            }
        });
        clearFocuses(null);

    }

    private void hideSoftKeyBoard(){
        final InputMethodManager systemService = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        // The keyboard is hidden only when the input method is taking text and some view has focus
        // to give a window token.
        if(systemService.isAcceptingText() && getActivity().getCurrentFocus() !=null){
            systemService.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),0);
        }
    }



    /**
     * The except item is matched by reference, and null disables focus on every item.
     */
    private void clearFocuses(FragmentFBCheckinItem except) {
        for (FragmentFBCheckinItem item : items) {
            if(except!=null){
                if(except == item){
                    continue;
                }
            }
            item.disableFocus();
        }
    }

    /**
     * Returns true at the first registered item that reports focus, and false for an empty list.
     */
    private boolean isFocused() {
        for (FragmentFBCheckinItem item : items) {
            if(item.isFocused()){
                return true;
            }
        }
        return false;
    }



    private void showDialog() {
        if (dialog == null) {
            dialog = UCProgressDialog.getSmallProgressDialog(getActivity(), null, null);
            dialog.show();
        }
    }

    /**
     * Any exception from dismiss is ignored. The field is cleared only when the dialog was
     * showing, so a later showDialog creates a new one.
     */
    private void dismissDialog() {
        if ((dialog != null) && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
            }

            dialog = null;
        }
    }


    /**
     * GETs the "fb_retrieve" endpoint with fiatId and the default VIN as query parameters, sending
     * a bearer token and an x-fiat_id header.
     */
    private void updateList(){
        showDialog();
        String fiatId = LoginDataInterface.getInstance().getFiatId();
        String token = "Bearer " + LoginDataInterface.getInstance().getAccessToken();

        Request request = new Request(new RequestListener() {
            @Override
            public void onRequestFinished(CustomResponse response) {

                JSONObject obj = null;
                boolean error = false;

                try {
                    dismissDialog();

                    try {
                        // A body that does not parse as a JSON object leaves obj null, which leads
                        // to the error panel.
                        obj = new JSONObject(response.getBody());

                    } catch (Exception e) {
                    }
                    if (!(obj == null)) {

                        // A missing "templates" array throws here, before any existing item is
                        // removed, and the outer catch shows the error panel.
                        JSONArray jsArray = obj.getJSONArray("templates");
                        // Every current item is detached and removed from the fragment manager.
                        // items is then cleared directly, because this removal does not go through
                        // itemDestroyed.
                        for(FragmentFBCheckinItem item : items){
                            item.setListener(null);
                            getFragmentManager().beginTransaction().remove(item).commit();
                        }
                        items.clear();
                        ArrayList<Message> messages = new ArrayList<Message>();
                        // Each entry needs "id" and "text". org.json returns a numeric id as its
                        // decimal string, and a missing key throws into the outer catch after the
                        // old items are already gone.
                        for(int i = 0; i<jsArray.length();i++){
                            JSONObject messageObject = jsArray.getJSONObject(i);
                            String id = messageObject.getString("id");
                            String message = messageObject.getString("text");
                            messages.add(new Message(message,id));
                        }

                        // messages without an id go last
                        Collections.sort(messages, new Comparator<Message>() {
                            @Override
                            public int compare(Message lhs, Message rhs) {
                                if(Functions.stringIsNullOrEmpty(lhs.getMessageID()))
                                    return 1;
                                if(Functions.stringIsNullOrEmpty(rhs.getMessageID()))
                                    return -1;
                                if(lhs.getMessageID().length() != rhs.getMessageID().length())
                                    return lhs.getMessageID().length() < rhs.getMessageID().length() ? -1 : 1;
                                return lhs.getMessageID().compareTo(rhs.getMessageID());
                            }
                        });
                        for(int i = 0; i<messages.size();i++){
                            Message message = messages.get(i);

                            // Each new item gets the Message directly and also gets its id and
                            // text as argument strings in a Bundle.
                            FragmentFBCheckinItem item = new FragmentFBCheckinItem();
                            item.setListener(FragmentFBCheckin.this);
                            item.setMessage(message);
                            Bundle bundle = new Bundle();
                            bundle.putString(FragmentFBCheckinItem.MESSAGE_ID_KEY,message.getMessageID());
                            bundle.putString(FragmentFBCheckinItem.MESSAGE_TEXT_KEY,message.getMessage());
                            item.setArguments(bundle);
                            FragmentTransaction fragTrans = getFragmentManager().beginTransaction();
                            fragTrans.add(R.id.container_list, item);

                            fragTrans.commit();
                        }
                        // Applies only to the items that have registered by this point.
                        for(FragmentFBCheckinItem item : items){
                            item.setEditMode(false);
                        }
                        hideSoftKeyBoard();

                    } else {
                        error = true;
                    }
                } catch (Exception e) {
                    error = true;
                }

                // Any failure, whether an unreadable body, missing keys or another exception,
                // shows the error panel, and success hides it.
                if (error) {
                    errorContainer.setVisibility(View.VISIBLE);
                } else {
                    errorContainer.setVisibility(View.GONE);
                }

            }

            @Override
            public void onRequestCancelled() {
                dismissDialog();

            }
        },getActivity());
        request.get(EndpointManager.getInstance().getUrl("fb_retrieve")+"?fiatId="+fiatId+"&vin="+ LoginDataInterface.getInstance().getDefaultVIN());
        request.setHeaders(new UCHeader("Authorization",token),new UCHeader("x-fiat_id",fiatId));
        request.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    /**
     * Posts every registered item, not only the item passed in. The item parameter is read only by
     * the empty checks below.
     */
    @Override
    public void saveItem(final FragmentFBCheckinItem item) {

        if(Functions.stringIsNullOrEmpty(item.getMessage().getMessage())){
            if(Functions.stringIsNullOrEmpty(item.getMessage().getMessageID())){
            }
        }

        showDialog();
        String fiatId = LoginDataInterface.getInstance().getFiatId();
        String token = "Bearer " + LoginDataInterface.getInstance().getAccessToken();

        Request request = new Request(new RequestListener() {
            @Override
            public void onRequestFinished(CustomResponse response) {

                JSONObject obj = null;
                // error starts true and is cleared only when the reply parses and has status 0.
                boolean error = true;
                MessageUtility.inlineDebug("FB_CHECKIN","response save: "+response.getBody());


                try{
                    obj = new JSONObject(response.getBody());
                }catch (Exception e){}
                try {
                    MessageUtility.inlineDebug("FB_CHECKIN","response obj: "+obj);
                    if(!(obj ==null)){
                        int status = obj.getInt("status");
                        MessageUtility.inlineDebug("FB_CHECKIN","response status: "+status);
                        // Status 0 means success. Any other value, a missing status or a body that
                        // is not JSON shows the error dialog.
                        boolean ok = status ==0;
                        if(ok){

                            error = false;
                        }
                    }
                }catch (Exception e){

                }
                if (error) {
                    try {
                        dismissDialog();
                        DialogHelper.getErrorMessageDialog(getActivity(),getString(R.string.IAM_ERR_M_0000),getString(R.string.HMI_TXT_1312_OK),null).show();
                    }catch(Exception e){}
                } else{
                    // On success the progress dialog is not dismissed here. dialog is still
                    // non-null, so showDialog inside updateList reuses it, and the fetch callback
                    // dismisses it.
                    updateList();
                }
            }

            @Override
            public void onRequestCancelled() {
                dismissDialog();

            }
        },getActivity());
        // Body shape: {"vins":[defaultVIN],"fiatId":...,"templates":[{"id":int,"text":...}]}, with
        // "id" left out for templates that have no id.
        JSONObject body = new JSONObject();
        JSONArray vins = new JSONArray();
        JSONArray templates = new JSONArray();
        vins.put(LoginDataInterface.getInstance().getDefaultVIN());
        try {
            body.put("vins",vins);
            body.put("fiatId", fiatId);
            for(FragmentFBCheckinItem itemTemp : items){

                Message message = itemTemp.getMessage();
                // An item is skipped only when both its text and its id are empty. An item with an
                // id but empty text is still sent with its id.
                if(Functions.stringIsNullOrEmpty(message.getMessage())){
                    if(Functions.stringIsNullOrEmpty(message.getMessageID())){
                        // skip items with neither text nor id
                        continue;
                    }
                }

                JSONObject template = new JSONObject();
                if(!Functions.stringIsNullOrEmpty(message.getMessageID())){
                    // Ids must be decimal integer strings, because Integer.parseInt throws
                    // NumberFormatException for anything else.
                    template.put("id", Integer.parseInt(message.getMessageID()));
                }
                template.put("text", message.getMessage());
                templates.put(template);
            }


            body.put("templates",templates);

        } catch (JSONException e) {
            // A JSONException is logged, and the request is still sent with whatever fields were
            // put before it was thrown.
            MessageUtility.printStackTrace(e);
        }
        // Posted to the "fb_save" endpoint with the same bearer token and x-fiat_id headers as the
        // fetch.
        request.jsonPost(EndpointManager.getInstance().getUrl("fb_save"),body);
        request.setHeaders(new UCHeader("Authorization",token),new UCHeader("x-fiat_id",fiatId));
        request.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }



}
