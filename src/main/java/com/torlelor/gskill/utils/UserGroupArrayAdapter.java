/*
 * Renders list rows for a mix of users and groups, with an optional trailing button row. getView
 * picks one of three row kinds: a button row at the last position when the listener asks for one,
 * a user row showing vehicle images, or a group row with a picture and a visited mark. Item rows
 * reuse recycled views through a SearchListViewHolder stored in the view tag. The button row is
 * tagged BUTTON_TAG so that recycling can tell it apart. Decisions that depend on screen state are
 * delegated to the optional UserGroupArrayAdapterListener, which may be null.
 */
package com.torlelor.gskill.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlelor.common.gskModel.Group;
import com.torlelor.common.gskModel.User;
import com.torlelor.common.gskModel.UserVinCouple;
import com.torlelor.common.logs.MessageUtility;
import com.torlelor.common.util.PicassoCacheUtil;
import com.torlelor.uc.R;
import com.torlelor.uc.customViews.SingleClickListener;
import com.torlelor.uc.utils.Functions;
import com.squareup.picasso.Picasso;

import io.realm.RealmResults;

import java.util.List;

public class UserGroupArrayAdapter<T> extends ArrayAdapter<T> {

    /**
     * Callbacks that let the owner steer rendering; each one receives the adapter, so one listener
     * can serve several adapters.
     */
    public interface UserGroupArrayAdapterListener{
        boolean isAdapterUser(UserGroupArrayAdapter adapter);
        boolean showLastButtonIndex(UserGroupArrayAdapter adapter);

        void onLastButtonClick(UserGroupArrayAdapter adapter);
        UserVinCouple getUserVinToShow(UserGroupArrayAdapter adapter, int position);
        UserVinCouple getReferenceSession(UserGroupArrayAdapter adapter);
    }

    /**
     * View references cached in a row's tag so recycled rows skip findViewById; position records
     * the item the row last showed.
     */
    public static class SearchListViewHolder {
        public int position;
        public TextView title;
        public TextView subtitle;
        public ImageView icon;
        public ImageView icon1;
        public ImageView icon2;
        public ImageView icon3;
        public RelativeLayout imagesContainer;
        public ImageView visitedIcon;
        public ImageView forward;
        public ImageView forwardTop;
    }

    //-----------------------------------------------------------------------//
    // CONSTANTS
    //-----------------------------------------------------------------------//

    private static final String BUTTON_TAG = "BUTTON_TAG";

    //-----------------------------------------------------------------------//
    // WIDGETS
    //-----------------------------------------------------------------------//

    LayoutInflater mInflater = null;
    /**
     * May be null; the call sites in getView check it first, and without it items render as users
     * and no button row appears.
     */
    public UserGroupArrayAdapterListener listener;

    //-----------------------------------------------------------------------//
    // VARIABLES
    //-----------------------------------------------------------------------//

    private Context context;

    //-----------------------------------------------------------------------//
    // CONSTRUCTOR
    //-----------------------------------------------------------------------//

    public UserGroupArrayAdapter(Context context, int resource, int textViewResourceId) {
        super(context, resource, textViewResourceId);
        this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
    }

    public UserGroupArrayAdapter(Context context, int resource, T[] objects) {
        super(context, resource, objects);
        this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
    }

    public UserGroupArrayAdapter(Context context, int resource, List<T> objects) {
        super(context, resource, objects);
        this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
    }

    public UserGroupArrayAdapter(Context context, int resource) {
        super(context, resource);
        this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
    }

    /**
     * Switches between the single-icon layout and the multi-image layout. When true, the image
     * container and the top forward arrow show, and the single icon and the bottom forward arrow
     * hide; false does the reverse.
     */
    private void showMultipleImages(SearchListViewHolder holder, boolean showMultipleImages) {
        holder.imagesContainer.setVisibility(showMultipleImages ? View.VISIBLE : View.GONE);
        holder.icon.setVisibility(showMultipleImages ? View.GONE : View.VISIBLE);
        holder.forward.setVisibility(showMultipleImages ? View.GONE : View.VISIBLE);
        holder.forwardTop.setVisibility(showMultipleImages ? View.VISIBLE : View.GONE);
    }

    //-----------------------------------------------------------------------//
    // OVERRIDDEN METHODS
    //-----------------------------------------------------------------------//

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // The button replaces the last item rather than adding a row: with 5 items and the button
        // enabled, position 4 gets the button row and item 4 is not drawn.
        if (listener != null && listener.showLastButtonIndex(this) && position >= getCount() - 1) {
            //show a custom row with a button inside
            View rowView = mInflater.inflate(R.layout.gskills_community_search_list_row_last, parent, false);
            // The tag marks this row so that a later recycle of it is discarded rather than cast
            // to a holder.
            rowView.setTag(BUTTON_TAG);
            View buttonView = rowView.findViewById(R.id.main_btn);
            buttonView.setOnClickListener(new SingleClickListener(100L) {
                @Override
                    public void onSingleClick(View v) {
                        listener.onLastButtonClick(UserGroupArrayAdapter.this);
                    }
                });
            return rowView;
        }

        SearchListViewHolder holder = null;
        View rowView = convertView;

        // A fresh item row is inflated when nothing is recycled or the recycled view is the button
        // row, whose tag is a String and not a holder.
        if (convertView == null || convertView.getTag().equals(BUTTON_TAG)) {
            rowView = mInflater.inflate(R.layout.gskills_community_search_list_row, parent, false);
            holder = new SearchListViewHolder();
            holder.title = (TextView) rowView.findViewById(R.id.title);
            holder.subtitle = (TextView) rowView.findViewById(R.id.sub_title);
            holder.visitedIcon = (ImageView) rowView.findViewById(R.id.check);
            holder.icon = (ImageView) rowView.findViewById(R.id.image);
            holder.icon1 = (ImageView) rowView.findViewById(R.id.image_1);
            holder.icon2 = (ImageView) rowView.findViewById(R.id.image_2);
            holder.icon3 = (ImageView) rowView.findViewById(R.id.image_3);
            holder.forward = (ImageView) rowView.findViewById(R.id.forward);
            holder.forwardTop = (ImageView) rowView.findViewById(R.id.forward_top);
            holder.imagesContainer = (RelativeLayout) rowView.findViewById(R.id.images_container);
            rowView.setTag(holder);
        }
        // Either way the holder now comes from the tag, so new and recycled rows share the code
        // below.
        holder = (SearchListViewHolder) rowView.getTag();
        holder.position = position;

        T obj = getItem(position);
        // Defaults to the user branch when no listener is set.
        boolean showOnlyUser = true;
        if (listener != null) {
            showOnlyUser = listener.isAdapterUser(this);
        }
        MessageUtility.inlineDebug("GSKILLS SEARCH", "POSITION: "+position+" obj: "+obj);
        if (obj instanceof User || showOnlyUser) {

            User u = (User) obj;
            holder.visitedIcon.setVisibility(View.GONE);
            // Clears the recycled row's image before a new one may be set; with no vehicles it
            // stays empty.
            holder.icon.setImageResource(0);

            // show the user vin session if available
            // else show the normal user icon
            if (listener != null && listener.getUserVinToShow(this, position) != null) {
                showMultipleImages(holder, false);
                CommunityUtils.setVehicleImageForVin(context, holder.icon, listener.getUserVinToShow(this, position));
            } else {
                // Otherwise the layout depends on how many vehicles the user has: three or more
                // fill three slots, two fill two and blank the third, one uses the single icon,
                // and none leaves it cleared.
                RealmResults<UserVinCouple> couples = CommunityUtils.getAvailableUserVinCouples(u);
                showMultipleImages(holder, couples.size() > 1);
                if(couples.size()> 1){
                    CommunityUtils.setVehicleImageForVin(context, holder.icon1, couples.get(0));
                    CommunityUtils.setVehicleImageForVin(context, holder.icon2, couples.get(1));
                    if(couples.size()>2){
                        CommunityUtils.setVehicleImageForVin(context, holder.icon3, couples.get(2));
                    } else {
                        // Cancelling stops a pending load from an earlier use of this row from
                        // landing in the now unused third slot.
                        Picasso.get().cancelRequest(holder.icon3);
                        holder.icon3.setImageResource(0);
                    }
                }
                else if(couples.size() > 0) {
                    CommunityUtils.setVehicleImageForVin(context, holder.icon, couples.get(0));
                }
            }

            holder.title.setText(u.getName() + " " + u.getSurnname());
            holder.subtitle.setText(CommunityUtils.getMarketDescriptionFromCode(context, u.getMarket()));

            MessageUtility.inlineDebug("GSKILLS SEARCH", "User name: "+ u.getName());

        } else {
            // Group rows always use the single-icon layout.
            Group g = (Group) obj;
            showMultipleImages(holder, false);
            holder.title.setText(g.getName());
            UserVinCouple comparationSession = null;
            if (listener != null) {
                comparationSession = listener.getReferenceSession(this);
            }
            // The visited mark shows when the reference session's groups contain this group's
            // groupID. It is hidden explicitly otherwise, because the row may be recycled from one
            // that showed it.
            if (comparationSession != null &&
                    comparationSession.getGroups().where().equalTo("groupID", g.getGroupID()).findAll().size() > 0) {
                holder.visitedIcon.setVisibility(View.VISIBLE);
            } else {
                holder.visitedIcon.setVisibility(View.GONE);
            }
            holder.subtitle.setText(CommunityUtils.getMarketDescriptionFromCode(context, g.getCountry()));
            // With no main picture, the pending request is cancelled and the image cleared, so a
            // recycled row shows neither an old picture nor a late-arriving one.
            if (!Functions.stringIsNullOrEmpty(g.getMainPicture())) {
                Picasso.get().load(g.getMainPicture()).into(holder.icon);
                PicassoCacheUtil.clearImageDiskCache(getContext());
            } else {
                Picasso.get().cancelRequest(holder.icon);
                holder.icon.setImageResource(0);
            }

        }
        MessageUtility.inlineDebug("GSKILL LIST", "POSITION: " + position);

        return rowView;
    }

    //-----------------------------------------------------------------------//
    // PUBLIC GETTERS AND SETTERS
    //-----------------------------------------------------------------------//

    public UserGroupArrayAdapterListener getListener() {
        return listener;
    }

    /**
     * Takes effect on the next getView; rows already drawn keep their state until they are
     * redrawn.
     */
    public void setListener(UserGroupArrayAdapterListener listener) {
        this.listener = listener;
    }

}
