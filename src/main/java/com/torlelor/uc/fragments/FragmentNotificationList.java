/*
 * Shows the notifications held by the shared NotificationManager as a sorted list and reacts to
 * the manager's observer callbacks. The fragment registers as an observer when its view is created
 * and unregisters in onDestroyView. onViewCreated wires the adapter, shows a progress dialog and
 * asks the manager to pull notifications, and the results come back through update. update either
 * handles a NotificationAction (delete asks for confirmation first) or refreshes the list and the
 * message label. It can then show a popup once per fragment instance, and the popup's "never show
 * again" choice is stored per VIN in Realm through RememberMeStatus.
 */
package com.torlelor.uc.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.torlelor.common.CommonLoginDataInterface;
import com.torlelor.common.logs.MessageUtility;
import com.torlelor.common.ucSecureStore.RememberMeStatus;
import com.torlelor.common.ui.UCProgressDialog;
import com.torlelor.common.util.Functions;
import com.torlelor.uc.MainActivity;
import com.torlelor.uc.R;
import com.torlelor.uc.notification.Notification;
import com.torlelor.uc.notification.NotificationArrayAdapter;
import com.torlelor.uc.notification.NotificationManager;
import com.torlelor.uc.utils.DialogHelper;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * Displays a list of previously received notifications
 * @see Notification
 */


public class FragmentNotificationList extends Fragment implements Observer {
    private ListView notificationListView;
    private NotificationArrayAdapter notificationLoader;
    private ViewGroup container;
    /**
     * Set on the first popup so that later updates on the same fragment instance never show it
     * again, whatever is stored in Realm.
     */
    private boolean popupShown = false;
    /**
     * Mirrors the popup checkbox and is read only when the user confirms the popup.
     */
    private boolean neverShowPopup = false;
    private UCProgressDialog progressDialog;


    @Override
    public void onDestroyView() {
        NotificationManager.defaultManager().deleteObserver(this);
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notification_list, container, false);
        this.container = container;
        // Registration happens before the view exists, so update guards on getView() being null.
        NotificationManager.defaultManager().addObserver(this);
        // Looks in the parent container rather than the inflated view; onViewCreated replaces this
        // reference with the lookup on the fragment's own view.
        notificationListView = container.findViewById(R.id.listview_notifications);
        MessageUtility.inlineDebug("FRAGMENT_DEBUG", "create notification list");
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The dialog is created hidden and shown only around manager requests; update hides it on
        // the next callback of any kind.
        progressDialog = UCProgressDialog.getFullScreenColoredProgressDialog(getActivity(), null, null);
        progressDialog.hideDialog();


        MessageUtility.inlineDebug("FRAGMENT_DEBUG", "resume notification lsit");
        notificationListView = getView().findViewById(R.id.listview_notifications);

        // list view
        notificationLoader =
                new NotificationArrayAdapter(getActivity());
        notificationListView.setAdapter(notificationLoader);

        notificationListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Highlights the tapped row before the detail fragment is pushed.
                view.setBackgroundColor(getActivity().getColor(R.color.green_text));
                // The position indexes the list last passed to setData in update, which is the
                // sorted copy.
                Notification notification = notificationLoader.getItem(position);
                FragmentNotificationDetail fragment = new FragmentNotificationDetail();
                fragment.setNotification(notification);
                ((MainActivity) getActivity()).pushFragment(fragment, "");
            }
        });

        progressDialog.show();
        // The reply arrives asynchronously through update, which hides the progress dialog shown
        // above.
        NotificationManager.defaultManager().updateNotificationFromPullInterface();
    }

    @Override
    public void update(Observable o, Object arg) {
        if (getView() == null) {
            return;
        }
        // Any callback ends the wait, whether it carries an action or a list refresh.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.hideDialog();
        }

        // Action callbacks return early without touching the list; the list changes only on a
        // later callback without an action.
        if (arg instanceof NotificationManager.NotificationAction) {
            final NotificationManager.NotificationAction action = (NotificationManager.NotificationAction) arg;
            if (action.getAction().equals(NotificationManager.NOTIFICATION_ACTION_DELETE)) {
                DialogHelper.getTwoChoicesDialog(getActivity(),
                        getString(R.string.notif_442_07),
                        getString(R.string.notif_442_08),
                        getString(R.string.notif_442_10),
                        new DialogHelper.PositiveDialogListener(){
                            @Override
                            public void ok(DialogInterface dialog) {
                                // Shown again because the manager's answer to the request comes
                                // back through update, which hides it.
                                progressDialog.show();
                                NotificationManager.defaultManager().requestNotificationAction(action);
                            }
                        },
                        getString(R.string.notif_442_09),
                        new DialogHelper.NegativeDialogListener(){
                            @Override
                            public void cancel(DialogInterface dialog) {
                                // do nothing
                            }
                        }).show();
            } else {
                progressDialog.show();
                NotificationManager.defaultManager().requestNotificationAction(action);
            }

            return;
        }
        // Copies the manager's collection so that sorting reorders only this list;
        // Collections.sort uses Notification's natural ordering.
        List<Notification> items = new ArrayList<>();
        items.addAll(NotificationManager.defaultManager().getNotifications());
        Collections.sort(items);
        notificationLoader.setData(items);
        notificationLoader.notifyDataSetChanged();

        // When the device is neither registered nor available, the label is always shown: the 1502
        // text only on error with an empty list, otherwise the 1501 text even if items exist. In
        // the other case it is hidden when there are items and shows 1501 when the list is empty.
        if (!NotificationManager.defaultManager().isDeviceRegistered() && !NotificationManager.defaultManager().isAvailable) {
            if (NotificationManager.defaultManager().isError && items.size() == 0) {
                getView().findViewById(R.id.message_label).setVisibility(View.VISIBLE);
                ((TextView) getView().findViewById(R.id.message_label)).setText(getText(R.string.HMI_TXT_1502));
            } else {
                ((TextView) getView().findViewById(R.id.message_label)).setText(getText(R.string.HMI_TXT_1501));
                getView().findViewById(R.id.message_label).setVisibility(View.VISIBLE);
            }
        } else  if(items.size() > 0){
            getView().findViewById(R.id.message_label).setVisibility(View.GONE);
        } else {
            ((TextView) getView().findViewById(R.id.message_label)).setText(getText(R.string.HMI_TXT_1501));
            getView().findViewById(R.id.message_label).setVisibility(View.VISIBLE);
        }
        // With no login data the VIN is empty, and the popup check below then fails, so nothing is
        // shown.
        String vin = CommonLoginDataInterface.getInstance().getLoginData() != null ? CommonLoginDataInterface.getInstance().getLoginData().getDefaultVIN() : "";
        // getShowDialogFlag defaults to true, so a VIN with no stored record sees the popup.
        if(!popupShown && getShowDialogFlag(vin) && !Functions.stringIsNullOrEmpty(vin)) {
            popupShown = true;
            DialogHelper.getSingleChoiceAlertDialog(getActivity(), getString(R.string.notif_442_03), getString(R.string.notif_442_04),
                    null, getString(R.string.notif_442_06), new DialogHelper.PositiveDialogListener() {
                @Override
                public void ok(DialogInterface dialog) {
                    // Only the positive button persists a choice: a ticked checkbox stores false
                    // and suppresses the popup for this VIN on later visits.
                    setShowDialogFlag(vin, !neverShowPopup);
                }
            }, getString(R.string.notif_442_05), new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    neverShowPopup = isChecked;
                }
            }).show();
        }
    }

    /**
     * Upserts the per-VIN flag; an empty or null VIN is only logged and nothing is written.
     */
    private void setShowDialogFlag(String vin, boolean showMessage) {
        if(!Functions.stringIsNullOrEmpty(vin)) {
            Realm realm = Realm.getDefaultInstance();
            RememberMeStatus remember = realm.where(RememberMeStatus.class).equalTo("mVin", vin).findFirst();

            // One transaction covers both paths, since the managed object's setter must run inside
            // a write transaction.
            realm.beginTransaction();
            if(remember != null) {
                remember.setShowDialogFlag(showMessage);
                realm.copyToRealmOrUpdate(remember);
            }
            else {
                remember = new RememberMeStatus(vin, showMessage);
                realm.insert(remember);
            }
            realm.commitTransaction();
            realm.close();
        }
        else {
            MessageUtility.inlineDebug("DialogHelper", "setShowDialogFlag >> !vin<" + vin + ">! ");
        }
    }

    /**
     * Returns true unless a stored record for the VIN says otherwise.
     */
    private boolean getShowDialogFlag(String vin) {
        boolean returnValue = true;

        if(!Functions.stringIsNullOrEmpty(vin)) {
            Realm realm = Realm.getDefaultInstance();
            RememberMeStatus rememberInDB = realm.where(RememberMeStatus.class).equalTo("mVin", vin).findFirst();
            if(rememberInDB != null) {
                // The value is copied out before close, because a managed Realm object can no
                // longer be read after its Realm is closed.
                returnValue = rememberInDB.getShowDialogFlag();
            }
            realm.close();
        }
        else {
            MessageUtility.inlineDebug("DialogHelper", "getShowDialogFlag >> !vin<" + vin + ">! ");
        }

        return returnValue;
    }


}
