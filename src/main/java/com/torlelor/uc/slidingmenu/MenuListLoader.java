/*
 * Builds the sliding menu's list adapter. Callers chain add() to append rows, and SampleAdapter
 * turns each MenuListItem into a header, a tappable row or a separator view. Whether a row is
 * enabled or dimmed is worked out each time it is checked or drawn, from demo mode, the default
 * VIN's service and user type, and the subscription catalogue. The loader observes the
 * notification manager from construction on, and each update redraws the list so the unread badge
 * stays current.
 */
package com.torlelor.uc.slidingmenu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlelor.common.ucSecureStore.VINObject;
import com.torlelor.common.util.SubscriptionCatalogueManager;
import com.torlelor.common.util.SubscriptionCatalogueUtils;
import com.torlelor.uc.R;
import com.torlelor.uc.ServiceHandler.LoginDataInterface;
import com.torlelor.uc.notification.NotificationManager;
import com.torlelor.uc.pcf.NuanceCustomFlags;

import java.util.Observable;
import java.util.Observer;

public class MenuListLoader implements Observer
{
    SampleAdapter adapter;

    /**
     * Type values are also returned as view-type ids by getItemViewType, so each must stay below
     * getViewTypeCount (4).
     */
    public static final int ITEM_TYPE_HEADER = 0;
    public static final int ITEM_TYPE_FIELD = 1;
    public static final int ITEM_TYPE_SEPARATOR = 2;
    
    /**
     * Subtype codes pick the per-row rules in isEnabled and getView and are stored as each row
     * view's tag.
     */
    public static final int ITEM_SUBTYPE_CAR_NAME = 0;
    public static final int ITEM_SUBTYPE_CHANGE_VEHICLE = 1;
    public static final int ITEM_SUBTYPE_SETTINGS_TITLE = 2;
    public static final int ITEM_SUBTYPE_NOTIFICATION = 3;
    public static final int ITEM_SUBTYPE_ACCOUNT_LINKING = 4;
    public static final int ITEM_SUBTYPE_INFO_AND_VERSIONING = 5;    
    public static final int ITEM_SUBTYPE_DEMO = 6;
    public static final int ITEM_SUBTYPE_CONTACT_CUSTOMER_SUPPORT = 7;
    public static final int ITEM_SUBTYPE_PROFILE = 8;
    public static final int ITEM_SUBTYPE_HOME = 9;
    public static final int ITEM_SUBTYPE_SEPARATOR = 10;
    public static final int ITEM_SUBTYPE_LOGOUT = 11;    
    public static final int ITEM_SUBTYPE_SETTING = 12;
    public static final int ITEM_SUBTYPE_SUBSCRIPTIONS = 13;
    public static final int ITEM_SUBTYPE_FRIENDS = 14;
    public static final int ITEM_SUBTYPE_FBCHECKIN = 15;
    public static final int ITEM_SUBTYPE_SERVICES_STATUS = 16;
    public static final int ITEM_SUBTYPE_THIRDPARTY_SERVICES = 17;

    public MenuListLoader(Context context)
    {
        adapter = new SampleAdapter(context);
        // From here on, every change the notification manager reports calls update() below.
        NotificationManager.defaultManager().addObserver(this);
    }

    /**
     * Returns this so several rows can be added in one chained expression.
     */
    public MenuListLoader add(int type, int subtype, String caption, int iconRes)
    {
        adapter.add(new MenuListItem(type, subtype, caption, iconRes));
        return this;
    }
    
    public SampleAdapter getAdapter() 
    {
        return adapter;
    }

    public class SampleAdapter extends ArrayAdapter<MenuListItem>
    {

        public SampleAdapter(Context context)
        {
            // Resource id 0 is passed because getView inflates its own layout for each row type.
            super(context, 0);
        }

        @Override
        public boolean areAllItemsEnabled()
        {
            // Returning false makes the list ask isEnabled for each position instead of treating
            // every row as selectable.
            return false;
        }

        @Override
        public boolean isEnabled(int position)
        {
            // Headers are never selectable, fields are selectable unless a rule below rejects
            // them, and separators and any other type fall through to true.
            int type = getItem(position).type;
            if (type == ITEM_TYPE_HEADER)
                return false;
            else if (type == ITEM_TYPE_FIELD)
            {
                if (getItem(position).subtype == ITEM_SUBTYPE_SUBSCRIPTIONS)
                {
                    // Outside demo mode, Subscriptions is disabled when there is no default VIN or
                    // its active service is NONE; for example, a VIN with service NONE gives
                    // false.
                    VINObject accountVin = LoginDataInterface.getInstance().getVIN(LoginDataInterface.getInstance().getDefaultVIN());

                    if (!LoginDataInterface.getInstance().demoModeOn && (accountVin == null || accountVin.getHasActiveService() == VINObject.ServiceType.NONE))
                    {
                        return false;
                    }
                }
                else if (getItem(position).subtype == ITEM_SUBTYPE_FRIENDS)
                {
                    // Friends adds one more disabling case to the Subscriptions rule: a default
                    // VIN whose user type is FRIEND.
                    VINObject accountVin = LoginDataInterface.getInstance().getVIN(LoginDataInterface.getInstance().getDefaultVIN());

                    if (!LoginDataInterface.getInstance().demoModeOn && (accountVin == null || accountVin.getHasActiveService() == VINObject.ServiceType.NONE || accountVin.getUserType() == VINObject.UserType.FRIEND))
                    {
                        return false;
                    }
                }
                else if (getItem(position).subtype == ITEM_SUBTYPE_FBCHECKIN)
                {
                    
                    // Check-in is disabled when, outside demo mode, the catalogue is LOADED and
                    // reports the Facebook service available with the flag true, the same
                    // conditions under which getView shows container_view, except that getView
                    // passes false.
                    boolean isModemService = SubscriptionCatalogueManager.getInstance().isServiceAvailable(SubscriptionCatalogueUtils.ServiceType.Facebook, true);
                    boolean loadingFinished = (SubscriptionCatalogueManager.getInstance().getState() == SubscriptionCatalogueManager.State.LOADED);

                    if (!LoginDataInterface.getInstance().demoModeOn
                            && isModemService && loadingFinished)
                    {
                        return false;
                    }
                }
            }
            return true;
        }

        @Override
        public int getViewTypeCount()
        {
            // Must exceed every value getItemViewType can return, since it returns item.type
            // unchanged.
            return 4;
        }

        @Override
        public int getItemViewType(int position)
        {
            return getItem(position).type;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            MenuListItem item = getItem(position);
            int type = item.type;

            // A recycled view is reused as is; getItemViewType ensures it was inflated for the
            // same type.
            if (convertView == null)
            {
                if (type == ITEM_TYPE_HEADER)
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.sliding_menu_header, null);
                else if (type == ITEM_TYPE_FIELD)
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.sliding_menu_row, null);
                else if (type == ITEM_TYPE_SEPARATOR)
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.separator_line_layout, null);
                   
            }

            if (type == ITEM_TYPE_HEADER)
            {
                TextView tv = (TextView) convertView.findViewById(R.id.sliding_menu_header_title);
                tv.setText(item.tag);

                convertView.setOnClickListener(null);
            }
            else if (type == ITEM_TYPE_FIELD)
            {
                ImageView iv = (ImageView) convertView.findViewById(R.id.sliding_menu_row_icon);
                iv.setImageResource(item.iconRes);

                TextView tv = (TextView) convertView.findViewById(R.id.sliding_menu_row_title);
                tv.setText(item.tag);

                // Alpha is reset first because recycled views may have been dimmed to 0.5 for
                // another row.
                iv.setAlpha(1.0f);
                tv.setAlpha(1.0f);

                if (item.subtype == ITEM_SUBTYPE_ACCOUNT_LINKING)
                {
                    // Account linking stays dimmed until the access-token state reaches
                    // SETACCESSTOKEN_COMPLETED, unless demo mode is on.
                    if (NuanceCustomFlags.getInstance().getSetAccessTokenState() != NuanceCustomFlags.SETACCESSTOKEN_COMPLETED && !LoginDataInterface.getInstance().demoModeOn)
                    {
                        iv.setAlpha(0.5f);
                        tv.setAlpha(0.5f);
                    }
                        
                }
                else if (item.subtype == ITEM_SUBTYPE_NOTIFICATION)
                {
                    TextView tvNotificationNumber = (TextView) convertView.findViewById(R.id.side_notification_icon_number);
                    // The badge shows the unread count, for example "3", and is hidden at zero;
                    // the count is read again for the text.
                    if (NotificationManager.defaultManager().getUnreadNotificationCount() > 0)
                    {
                        tvNotificationNumber.setVisibility(View.VISIBLE);
                        tvNotificationNumber.setText(""+NotificationManager.defaultManager().getUnreadNotificationCount());
                    }
                    else
                    {
                        tvNotificationNumber.setVisibility(View.GONE);
                    }
                }
                else if (item.subtype == ITEM_SUBTYPE_SUBSCRIPTIONS || item.subtype == ITEM_SUBTYPE_SERVICES_STATUS )
                {
                    VINObject accountVin = LoginDataInterface.getInstance().getVIN(LoginDataInterface.getInstance().getDefaultVIN());
                    
                    // Dimmed for no default VIN, service NONE or a FRIEND user; isEnabled does not
                    // check the FRIEND case for Subscriptions, so such a row can look dimmed yet
                    // still be tappable.
                    if (!LoginDataInterface.getInstance().demoModeOn && (accountVin == null || accountVin.getHasActiveService() == VINObject.ServiceType.NONE || accountVin.getUserType() == VINObject.UserType.FRIEND))
                    {
                        iv.setAlpha(0.5f);
                        tv.setAlpha(0.5f);
                    }
                }
                else if (item.subtype == ITEM_SUBTYPE_FRIENDS)
                {
                    VINObject accountVin = LoginDataInterface.getInstance().getVIN(LoginDataInterface.getInstance().getDefaultVIN());

                    // Unlike Subscriptions, this dims for any user type other than MASTER, not
                    // only FRIEND.
                    if (!LoginDataInterface.getInstance().demoModeOn && (accountVin == null || accountVin.getHasActiveService() == VINObject.ServiceType.NONE || accountVin.getUserType() != VINObject.UserType.MASTER))
                    {
                        iv.setAlpha(0.5f);
                        tv.setAlpha(0.5f);
                    }
                }
                else if (item.subtype == ITEM_SUBTYPE_FBCHECKIN)
                {
                    boolean isServiceAvailable = SubscriptionCatalogueManager.getInstance().isServiceAvailable(SubscriptionCatalogueUtils.ServiceType.Facebook, false);
                    boolean loadingFinished = (SubscriptionCatalogueManager.getInstance().getState() == SubscriptionCatalogueManager.State.LOADED);
                    VINObject accountVin = LoginDataInterface.getInstance().getVIN(LoginDataInterface.getInstance().getDefaultVIN());

                    boolean gracedays = false;
                    if(null != accountVin)
                        if(VINObject.ServiceType.NONE == accountVin.getHasActiveService())
                            gracedays = true;
                    
                    // Visibility is set on both branches because a recycled row may carry the
                    // other state.
                    if (!LoginDataInterface.getInstance().demoModeOn
                            && isServiceAvailable && loadingFinished)
                    {
                        convertView.findViewById(R.id.container_view).setVisibility(View.VISIBLE);
                    }
                    else
                        convertView.findViewById(R.id.container_view).setVisibility(View.GONE);
                }
            }

            if (type == ITEM_TYPE_SEPARATOR)
            {
                convertView.setOnClickListener(null);
            }

            // The subtype is stored as the view's tag, boxed as an Integer, so click handling can
            // tell the row apart without the adapter.
            convertView.setTag(item.subtype);
            return convertView;
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        // Redraws all visible rows, which re-reads the unread count for the notification badge.
        adapter.notifyDataSetChanged();
    }
}
