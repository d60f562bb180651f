/*
 * Fills a grid of badges in one of three modes: a group's badges, every badge for the vehicle
 * model, or the badges won in the current user-and-VIN session with the newest one in a header.
 * onCreateView reads the arguments, builds the adapter and header, and calls updateGrid. The
 * fragment observes BackendController from onCreateView until onDestroyView and calls updateGrid
 * again whenever configured or assigned badges are retrieved. The session field is re-read before
 * each rebuild, and the adapter uses it to decide which cells look unlocked. Tapping a cell opens
 * the badge details screen with the session and unlock flags.
 */
package com.torlelor.gskill.fragments.badges;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlelor.common.gskModel.Badge;
import com.torlelor.common.gskModel.Group;
import com.torlelor.common.gskModel.UserVinCouple;
import com.torlelor.common.logs.MessageUtility;
import com.torlelor.common.util.BrandHelper;
import com.torlelor.gskill.backend.BackendController;
import com.torlelor.gskill.data.DataManager;
import com.torlelor.gskill.fragments.FragmentBase;
import com.torlelor.gskill.utils.BadgeUtils;
import com.torlelor.gskill.utils.TrackUtils;
import com.torlelor.uc.R;
import com.torlelor.uc.customViews.HeaderGridView;
import com.torlelor.uc.customViews.SingleItemClickListener;

import io.realm.Case;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class BadgesGridFragment extends FragmentBase implements Observer {

    public static final String VIN_KEY = "BADGES_VIN_KEY";
    public static final String FIAT_ID_KEY = "BADGES_FIAT_ID_KEY";
    public static final String SHOW_HEADER_KEY = "SHOW_HEADER_KEY";
    public static final String PROFILE_BADGE = "PROFILE_BADGE";

    /**
     * ID given to unmanaged filler badges that pad a section to a multiple of three cells; the
     * adapter draws these invisible and disables them.
     */
    public static final String FAKE_BADGE_ID = "FAKE_BADGE_ID";

    private LayoutInflater mLayoutInflater;
    private BadgeAdapter adapter;
    private HeaderGridView gridView;
    private TextView errorLabel;
    private String fiatID;
    private String vin;
    /**
     * Shared by updateGrid and the adapter and refreshed by getSession. It is null when there is
     * no Realm or no matching row.
     */
    private UserVinCouple session;
    private View headerView;
    /**
     * The newest won badge, shown in the header; a tap on the header resolves to this badge.
     */
    private Badge headerBadge;
    private boolean isProfile = false;
    private boolean showHeader = true;
    private boolean showAllBadges = false;


    /**
     * Group against which we will compare if the user has won same badge as group one
     * In case this variable is not null, only badges from group will be shown
     */
    private Group referenceGroup;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mLayoutInflater = inflater;
        ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.gskills_badges_grid_fragment, container, false);
        ArrayList<Badge> badges = new ArrayList<Badge>();
        this.gridView = (HeaderGridView) layout.findViewById(R.id.grid_view);
        this.errorLabel = (TextView) layout.findViewById(R.id.error_label);

        // With no arguments, the current fiat ID and VIN from DataManager are used and the header
        // stays on. When arguments exist, each missing one falls back to those same defaults.
        if (getArguments() == null) {
            this.fiatID = DataManager.getDefaultManager().getFiatID();
            this.vin = DataManager.getDefaultManager().getCurrentVIN();
            this.session = getSession();
        } else {
            this.fiatID = getArguments().getString(FIAT_ID_KEY, DataManager.getDefaultManager().getFiatID());
            this.vin = getArguments().getString(VIN_KEY, DataManager.getDefaultManager().getCurrentVIN());
            this.showHeader = getArguments().getBoolean(SHOW_HEADER_KEY, true);
            this.session = getSession();
            this.isProfile = getArguments().getBoolean(BadgesGridFragment.PROFILE_BADGE, false);
            if (session != null) {
                // The error text names the vehicle's brand; it is replaced below when a group is
                // found.
                errorLabel.setText(String.format(getString(R.string.gskills_user_no_badges), BrandHelper.getBrandName(session.getVin().getBrand())));
            }

            // The group ID comes from the literal key "GROUP_ID_KEY". An empty or unknown ID finds
            // no group and leaves the normal modes in place.
            referenceGroup = getDefaultRealm().where(Group.class).equalTo("groupID", getArguments().getString("GROUP_ID_KEY", "")).findFirst();
            MessageUtility.inlineDebug("GSKILLS GROUP", "badge list group: " + referenceGroup);
            if (referenceGroup != null) {
                showHeader = false; // in case we force to show badges for group, header will always be hidden
                errorLabel.setText(R.string.gskills_no_badges_group_error);
            }
        }

        this.adapter = new BadgeAdapter(getActivity(), badges);
        LayoutInflater inflater2 = LayoutInflater.from(getActivity());
        BackendController.defaultController().addObserver(this);
        this.headerView = inflater2.inflate(R.layout.gskills_badge_list_header, null);

        // The header is added only in own-badges mode with showHeader on, so the show-all tab and
        // group lists start directly with cells.
        if (!isShowAllBadges() && showHeader)
            this.gridView.addHeaderView(headerView, null, true);

        this.gridView.setAdapter(adapter);
        this.gridView.setOnItemClickListener(new SingleItemClickListener(100) {

            @Override
            public void onSingleItemClick(View view, int position) {
                // Positions come from the grid's own adapter, which counts the header. getItem
                // returns null for the header, and that tap is mapped to headerBadge.
                Badge badge = (Badge) gridView.getAdapter().getItem(position);
                MessageUtility.inlineDebug("GSKILLS BADGES", "SELECTED BADGE: " + badge);
                if (badge == null) {
                    badge = headerBadge;
                }

                MessageUtility.inlineDebug("GSKILLS BADGES", "SELECTED BADGE AFTER: " + badge);
                if (badge != null && getSession() != null) {
                    String id = badge.getBadgeID();
                    MessageUtility.inlineDebug("GSKILLS BADGES", "SELECTED BADGE ID: " + id);
                    // Force unlock is "1" only in group mode, so the details screen shows group
                    // badges unlocked. The session's object ID is passed so the details screen
                    // looks up the same session.
                    launchNewIntent(getString(R.string.gskills_badge_details).toUpperCase(), true, true, 6, BadgeDetailsFragment.BADGE_ID_EXTRA_KEY, id, BadgeDetailsFragment.FORCE_UNLOCK_KEY, referenceGroup == null ? "" : "1", BadgeDetailsFragment.SESSION_ID_EXTRA_KEY, getSession().getObjectID(), BadgeDetailsFragment.PROFILE_BADGE, isProfile ? "true" : "false");
                }
            }
        });


        updateGrid(layout);


        return layout;
    }

    /**
     * Sessions are keyed by fiat ID and VIN joined with no separator; for example, "F1" and "V2"
     * look up objectID "F1V2". The result also replaces the session field.
     */
    private UserVinCouple getSession() {
        if (getDefaultRealm() == null)
            return null;

        session = getDefaultRealm().where(UserVinCouple.class).equalTo("objectID", this.fiatID + this.vin).findFirst();
        return this.session;
    }

    @Override
    public void onDestroyView() {
        // Pairs with addObserver in onCreateView, so the controller stops calling update on this
        // fragment once its view is gone.
        BackendController.defaultController().deleteObserver(this);
        super.onDestroyView();
    }

    public boolean isShowAllBadges() {
        return showAllBadges;
    }

    public void setShowAllBadges(boolean showAllBadges) {
        this.showAllBadges = showAllBadges;
        // Before onCreateView, getView is null and updateGrid returns at once; the flag then takes
        // effect when onCreateView calls updateGrid.
        updateGrid(getView());
    }

    @Override
    public void update(Observable observable, Object o) {
        // Only Operation notifications for the two badge retrieval requests refresh the grid;
        // other objects and names are ignored.
        if (o != null && o.getClass().equals(BackendController.Operation.class)) {
            final BackendController.Operation op = (BackendController.Operation) o;
            if (op.getOperationName().equalsIgnoreCase("REQUEST_RETRIEVE_CONFIGURED_BADGES") ||
                    op.getOperationName().equalsIgnoreCase("REQUEST_RETRIEVE_ASSIGNED_BADGES")) {
                // The notification may arrive after the fragment has left its activity or lost its
                // view. The rebuild is posted to the UI thread because it changes views.
                if (getActivity() == null || getActivity().isFinishing() || getView() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        updateGrid(getView());
                    }
                });
            }
        }
    }

    private void updateGrid(View view) {
        // Skips the rebuild until the Realm, the view, the adapter and the grid all exist; the
        // adapter and grid are set in onCreateView.
        if (getDefaultRealm() == null || view == null || adapter == null || gridView == null) {
            return;
        }

        session = getSession();
        // Each mode rebuilds the adapter contents from scratch.
        adapter.clear();
        boolean headerBadgeShown = false;
        if (referenceGroup != null) {
            // Group mode: badges whose ID contains "g" in any case come first and the rest follow,
            // each list sorted by badgeID.
            RealmResults<Badge> badgesAll = this.referenceGroup.getBadgeList().where().findAllSorted("badgeID");
            RealmResults<Badge> badgesGM = badgesAll.where().contains("badgeID", "g", Case.INSENSITIVE).findAllSorted("badgeID");

            // The group list can hold the same badge ID more than once, so only one badge per ID
            // is kept, ignoring case. For example, IDs "g1", "G1" and "g2" leave two badges.
            ArrayList<Badge> badgesGMNoDuplicates = new ArrayList<>();
            for (Badge b : badgesGM) {
                boolean alreadyExists = false;
                for (Badge tmp : badgesGMNoDuplicates) {
                    if (tmp.getBadgeID().equalsIgnoreCase(b.getBadgeID()))
                        alreadyExists = true;
                }
                if (!alreadyExists) badgesGMNoDuplicates.add(b);
            }


            ArrayList<Badge> sortedBadgeList = new ArrayList<>();

            for (Badge b : badgesAll) {
                boolean alreadyExists = false;
                for (Badge tmp : sortedBadgeList) {
                    if (tmp.getBadgeID().equalsIgnoreCase(b.getBadgeID()))
                        alreadyExists = true;
                }
                if (!alreadyExists) sortedBadgeList.add(b);
            }
            // Drops the "g" badges so the second section holds only the others.
            sortedBadgeList.removeAll(badgesGM);

            adapter.addAll(badgesGMNoDuplicates);

            // Pads the first section to a multiple of three with fillers. For example, 7 badges
            // leave remainder 1 and get 2 fillers, for 9 cells; a remainder of 0 adds none.
            int reminder = badgesGMNoDuplicates.size() % 3;
            if (reminder != 0) {
                for (int i = 0; i < 3 - reminder; i++) {
                    Badge b = new Badge();
                    b.setBadgeID(FAKE_BADGE_ID);
                    adapter.add(b);
                }
            }

            adapter.addAll(sortedBadgeList);
        } else {

            if (isShowAllBadges()) {
                // Show-all mode: every badge for the model derived from the VIN, split into "g"
                // badges and the rest. Each part is sorted by BadgeComparator, and the same filler
                // padding separates them.
                RealmResults<Badge> b = getDefaultRealm().where(Badge.class).equalTo("refModel", BadgeUtils.getModelFromVIN(vin, getDefaultRealm())).findAllSorted("badgeID");
                RealmResults<Badge> bGM = b.where().contains("badgeID", "g", Case.INSENSITIVE).findAllSorted("badgeID");
                ArrayList<Badge> blistbBM = new ArrayList<>(bGM);
                Collections.sort(blistbBM, new BadgeComparator());
                ArrayList<Badge> newList = new ArrayList<Badge>(b);
                newList.removeAll(bGM);

                adapter.addAll(blistbBM);

                // Same padding as group mode: 5 badges leave remainder 2 and get one filler.
                int reminder = blistbBM.size() % 3;
                if (reminder != 0) {
                    for (int i = 0; i < 3 - reminder; i++) {
                        Badge badge = new Badge();
                        badge.setBadgeID(FAKE_BADGE_ID);
                        adapter.add(badge);
                    }
                }

                Collections.sort(newList, new BadgeComparator());
                adapter.addAll(newList);

            } else {
                // Own-badges mode: the session's won badges, newest timeStamp first, with ties
                // broken by descending badgeID. A null session gives no badges.
                RealmResults<Badge> badges = session == null ? null : session.getBadges().where().findAllSorted("timeStamp", Sort.DESCENDING, "badgeID", Sort.DESCENDING);

                if (badges != null && badges.size() > 0) {
                    Badge first = badges.get(0);

                    // The header icon name uses the same category and level pattern as the cells;
                    // a missing drawable leaves the layout's default icon.
                    String resourceName = "gskills_badge_" + first.getIdentifierCategory().toLowerCase() + "_" + first.getIdentifierLevel();
                    int id = getResources().getIdentifier(resourceName, "drawable", getActivity().getPackageName());

                    if (id != 0) {
                        try {
                            ((ImageView) headerView.findViewById(R.id.badge_icon)).setImageResource(id);
                        } catch (Exception e) {
                        }
                    }

                    ((TextView) headerView.findViewById(R.id.badge_name)).setText(BadgeUtils.getBadgeName(first));
                    // Dated badges show their win date with the dd-MM-yyyy pattern inside the
                    // localized label.
                    if (first.getTimeStamp() != null) {
                        ((TextView) headerView.findViewById(R.id.badge_win_date)).setText(String.format(getString(R.string.gskills_last_badge_win), TrackUtils.dateToString(first.getTimeStamp(), "dd-MM-yyyy")));
                    } else {
                    /*
                     * Badges without a date simply show a dash.
				     */
                        ((TextView) headerView.findViewById(R.id.badge_win_date)).setText(String.format(getString(R.string.gskills_last_badge_win), "--"));
                    }

                    headerView.findViewById(R.id.lock_icon).setVisibility(View.GONE);  //by default 1st is unlocked

                /*
                 * Save the header badge.
				 */
                    this.headerBadge = first;

                    List<Badge> list = new ArrayList<Badge>();
                    list.addAll(badges);
                    // When the header is visible, the first badge is already in it, so it is
                    // removed from the grid to avoid showing it twice. When the header is hidden,
                    // every badge stays in the grid.
                    if (showHeader) {
                        list.remove(0);
                    }
                    adapter.addAll(list);

                    gridView.setVisibility(View.VISIBLE);
                    errorLabel.setVisibility(View.GONE);

                    // Tells the final check that a badge is showing even if the grid list ended up
                    // empty; for example, a single won badge moved into the header.
                    headerBadgeShown = true;
                }
            }
        }




		/*
         * If this is not the list that shows all the badges,
		 * no header badge was shown and the list is empty, we show the error
		 * and we hide the grid view. Otherwise the grid is shown and the error hidden.
		 */
        gridView.setVisibility(View.VISIBLE);
        errorLabel.setVisibility(View.GONE);
        // The error appears only when the adapter is empty, show-all is off and no header badge
        // was set. In group mode this shows the group error text.
        if (adapter.getCount() <= 0) {
            if (!isShowAllBadges() && !headerBadgeShown) {
                gridView.setVisibility(View.GONE);
                errorLabel.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Draws each badge cell. Cells read the fragment's session and referenceGroup, so those must
     * be current before the grid redraws.
     */
    private class BadgeAdapter extends ArrayAdapter<Badge> {


        protected LayoutInflater mInflater = null;

        public BadgeAdapter(Context context, int resource, int textViewResourceId, List<Badge> list) {
            super(context, resource, textViewResourceId, list);
            mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public BadgeAdapter(Context context, ArrayList<Badge> list) {
            super(context, 0, list);
            mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        /**
         * Replaces the adapter's contents with the given list.
         */
        public void setBadge(List<Badge> list) {
            this.clear();
            this.addAll(list);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            Badge item = getItem(position);
            ViewHolder h;

            // A new cell caches its four views in a ViewHolder tag, and recycled cells reuse that
            // holder.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.gskills_badge_view, parent, false);
                h = new ViewHolder();
                h.title = (TextView) convertView.findViewById(R.id.text);
                h.icon = (ImageView) convertView.findViewById(R.id.icon);
                h.textWon = (TextView) convertView.findViewById(R.id.group_text_won);
                h.lockIcon = (ImageView) convertView.findViewById(R.id.lock_icon);

                convertView.setTag(h);
            } else {
                h = (ViewHolder) convertView.getTag();
            }


            // Deleted Realm objects and filler badges are set INVISIBLE rather than GONE, so they
            // still occupy their cell space.
            if (!item.isValid()) {
                h.title.setVisibility(View.INVISIBLE);
                h.icon.setVisibility(View.INVISIBLE);
                h.textWon.setVisibility(View.INVISIBLE);
                h.lockIcon.setVisibility(View.INVISIBLE);
            } else if (item.getBadgeID().equalsIgnoreCase(BadgesGridFragment.FAKE_BADGE_ID)) {
                h.title.setVisibility(View.INVISIBLE);
                h.icon.setVisibility(View.INVISIBLE);
                h.textWon.setVisibility(View.INVISIBLE);
                h.lockIcon.setVisibility(View.INVISIBLE);
            } else {
                h.title.setVisibility(View.VISIBLE);
                h.icon.setVisibility(View.VISIBLE);
                h.textWon.setVisibility(View.VISIBLE);
                h.lockIcon.setVisibility(View.VISIBLE);
                boolean doUnlock = false;
                // A cell looks won when the session holds a badge with the same ID; in group mode
                // every cell looks won.
                if (session != null) {
                    Badge b2 = session.getBadges().where().equalTo("badgeID", item.getBadgeID()).findFirst();
                    doUnlock = b2 == null ? false : true;
                }

                if (referenceGroup != null) {
                    doUnlock = true;
                }

                h.title.setText(BadgeUtils.getBadgeName(item));

                String resourceName = "gskills_badge_" + item.getIdentifierCategory().toLowerCase() + "_" + item.getIdentifierLevel();
                int id = getResources().getIdentifier(resourceName, "drawable", getActivity().getPackageName());

                if (id != 0) {
                    try {
                        h.icon.setImageResource(id);
                    } catch (Exception e) {
                    }
                }


                if (doUnlock) {
                    h.icon.setAlpha(1f);
                    h.lockIcon.setVisibility(View.GONE);
                } else {
                    h.icon.setAlpha(0.3f);
                    h.lockIcon.setVisibility(View.VISIBLE);
                }

                // Group mode shows how many group badges contain this badge's cleared ID (matched
                // as a substring, case-insensitive) and hides the lock.
                if (referenceGroup != null) {
                    String clearedID = BadgeUtils.clearBadgeId(item);

                    h.textWon.setVisibility(View.VISIBLE);
                    h.textWon.setText(referenceGroup.getBadgeList().where().contains("badgeID", clearedID, Case.INSENSITIVE).findAll().size() + "");
                    h.lockIcon.setVisibility(View.GONE);
                } else {
                    h.textWon.setVisibility(View.GONE);
                }
            }

            return convertView;
        }

        @Override
        public boolean isEnabled(int position) {
            // Invalid and filler cells are disabled so they cannot be tapped.
            Badge item = getItem(position);
            if (!item.isValid() || item.getBadgeID().equalsIgnoreCase(BadgesGridFragment.FAKE_BADGE_ID)) {
                return false;
            } else
                return true;
        }

    }

    /**
     * Orders badges by category text, then by badge identifier and level read as integers, so "2"
     * comes before "10". Any exception, such as from a null or non-numeric field, makes the pair
     * compare as equal.
     */
    public class BadgeComparator implements Comparator<Badge> {
        public BadgeComparator() {
        }

        @Override
        public int compare(Badge lhs, Badge rhs) {
            try {
                int catCompare = lhs.getIdentifierCategory().compareTo(rhs.getIdentifierCategory());
                if (catCompare != 0)
                    return catCompare;
                int idCompare = Integer.valueOf(Integer.parseInt(lhs.getIdentifierBadge())).compareTo(Integer.parseInt(rhs.getIdentifierBadge()));
                if (idCompare != 0)
                    return idCompare;
                return Integer.valueOf(Integer.parseInt(lhs.getIdentifierLevel())).compareTo(Integer.parseInt(rhs.getIdentifierLevel()));

            } catch (Exception e) {
                return 0;
            }

        }
    }

    /**
     * Holds a cell's four views so recycled cells skip findViewById.
     */
    protected static class ViewHolder {
        public ImageView icon;
        public TextView title;
        public ImageView lockIcon;
        public TextView textWon;
    }
}
