/*
 * Shows the ten newest community timeline events stored in the local Realm, filtered by a category
 * spinner (country, group or all) and a value spinner whose entries are rebuilt whenever the
 * category changes. Picking a value sends a retrieveTimeline request through the shared
 * BackendController. Whether the request succeeds or fails, the callback returns to the UI thread
 * and updateList rereads the events from Realm rather than from the response. The
 * retrievingTimeline flag and a disabled category spinner keep one request from this fragment in
 * flight at a time. The fragment also observes the controller so it can rebuild the group choices
 * when groups are retrieved, and it stops observing in onDestroyView.
 */
package com.torlelor.gskill.fragments.community;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.torlelor.common.gskModel.Group;
import com.torlelor.common.gskModel.TimelineEvent;
import com.torlelor.common.gskModel.UserVinCouple;
import com.torlelor.common.logs.MessageUtility;
import com.torlelor.common.ucSecureStore.Market;
import com.torlelor.gskill.backend.BackendController;
import com.torlelor.gskill.backend.BackendControllerListener;
import com.torlelor.gskill.data.DataManager;
import com.torlelor.gskill.fragments.FragmentBase;
import com.torlelor.gskill.utils.CommunityUtils;
import com.torlelor.gskill.utils.DefaultSpinnerArrayAdapter;
import com.torlelor.gskill.utils.ThemeUtils;
import com.torlelor.gskill.utils.TimelineArrayAdapter;
import com.torlelor.gskill.utils.TrackUtils;
import com.torlelor.uc.R;
import com.torlelor.uc.ServiceHandler.LoginDataInterface;
import com.torlelor.uc.customViews.SingleItemClickListener;
import com.torlelor.uc.utils.Functions;

import io.realm.Case;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.Observable;
import java.util.Observer;

import org.json.JSONObject;

/**
 * Fragment showing the timeline (recent events).
 * There are three possible types of timeline:
 * BY COUNTRY, BY GROUP, ALL.
 * For each of one of them there is a spinner in which
 * a filter value can be selected (COUNTRY FRANCE/ITALY/..., GROUP A/B/C, ...).
 */
public class CommunityTimelineFragment extends FragmentBase implements Observer {

    /**
     * Row subtitle pattern used by the adapter below: two-digit day, month and year, a dash, then
     * 24-hour hours and minutes.
     */
    public static final String DATA_FORMAT_STRING = "dd/MM/yy - HH:mm";

    private final int ONE_SECOND_IN_MS = 1000;
    /**
     * True from the moment a timeline request is sent until its success or failure callback runs;
     * while it is set, spinnerValueSelected sends nothing, so repeated selection events cannot
     * start overlapping requests.
     */
    private boolean retrievingTimeline = false;

    private ListView listView;
    /**
     * Row adapter for the list; updateList clears and refills it, and the click listener reads
     * events back from it by position.
     */
    private CommunityTimelineArrayAdapter listViewAdapter;
    private TextView errorLabel = null;
    /**
     * Logged-in session read from the default Realm; its group list supplies both the names in the
     * group spinner and the group ids sent to the backend, and update replaces it after groups are
     * retrieved.
     */
    private UserVinCouple session;
    private View progressBar;

    private Spinner spinnerCategory;
    private ArrayAdapter<String> spinnerCategoryAdapter;
    private Spinner spinnerValue;
    /**
     * Entries are added in the same order as the available markets or the session groups, so a
     * value spinner position doubles as an index into those lists in spinnerValueSelected and
     * updateList.
     */
    private ArrayAdapter<String> spinnerValueAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        this.listViewAdapter = new CommunityTimelineArrayAdapter(getActivity(), R.layout.gskills_timeline_row);
        session = DataManager.getDefaultManager().getSession(getDefaultRealm());

        // Registered here and removed in onDestroyView, so update only receives controller
        // notifications while this view exists.
        BackendController.defaultController().addObserver(this);

        // Category spinner adapter
        this.spinnerCategoryAdapter = new DefaultSpinnerArrayAdapter(getActivity(), R.layout.gskills_spinner_dropdown_view);
        // Positions 0, 1 and 2 of this adapter are the country, group and all categories; the rest
        // of the class tests those literal positions, so the order of these adds must not change.
        this.spinnerCategoryAdapter.add(getString(R.string.gskills_country).toUpperCase());
        this.spinnerCategoryAdapter.add(getString(R.string.gskills_group).toUpperCase());
        this.spinnerCategoryAdapter.add(getString(R.string.gskills_all).toUpperCase());

        // Value spinner adapter
        this.spinnerValueAdapter = new DefaultSpinnerArrayAdapter(getActivity(), R.layout.gskills_spinner_dropdown_view);

        View v = inflater.inflate(R.layout.gskills_community_timeline_fragment, container, false);

        this.errorLabel = (TextView) v.findViewById(R.id.error_label);

        this.listView = (ListView) v.findViewById(R.id.list_view);
        this.listView.setAdapter(this.listViewAdapter);
        this.progressBar = v.findViewById(R.id.progress_loader);

        this.spinnerCategory = (Spinner) v.findViewById(R.id.spinner_category);
        this.spinnerCategory.setAdapter(this.spinnerCategoryAdapter);
        this.spinnerCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                spinnerCategorySelected(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        this.spinnerValue = (Spinner) v.findViewById(R.id.spinner_value);
        this.spinnerValue.setAdapter(this.spinnerValueAdapter);
        this.spinnerValue.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                spinnerValueSelected(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        this.listView.setOnItemClickListener(new SingleItemClickListener(ONE_SECOND_IN_MS) {
            @Override
            public void onSingleItemClick(View v, int position) {

                TimelineEvent event = listViewAdapter.getItem(position);
                MessageUtility.inlineDebug("GSKILLS TIMELINE", "EVENT CLICKED: " + event);

                // Badge and new-member events with both external ids open the user detail, passing
                // the first id and the two ids joined together; any other event with a group id
                // opens the group detail, and events matching neither do nothing.
                if ((event.getType().equalsIgnoreCase("BADGE") ||
                        event.getType().equalsIgnoreCase("NEWMEMBER")) &&
                        (!Functions.stringIsNullOrEmpty(event.getExternalId1()) && !Functions.stringIsNullOrEmpty(event.getExternalId2()))) {
                    CommunityUtils.manageUserDetailTransition(CommunityTimelineFragment.this,
                            event.getExternalId1(), event.getExternalId1() + event.getExternalId2());
                }
                else if (!Functions.stringIsNullOrEmpty(event.getGroupId())) {
                    CommunityUtils.manageGroupDetailTransition(CommunityTimelineFragment.this, event.getGroupId());
                }
            }
        });


        // Starts in the loading state and selects the country category directly, which fills the
        // value spinner with markets and sends the first timeline request.
        this.progressBar.setVisibility(View.VISIBLE);
        this.errorLabel.setVisibility(View.GONE);
        this.listView.setVisibility(View.GONE);
        this.spinnerCategorySelected(0);

        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        BackendController.defaultController().deleteObserver(this);

    }

    /**
     * Method called when the user select on an item of the
     * category spinner.
     *
     * @param pos position of element selected in the list.
     */
    private void spinnerCategorySelected(int pos) {

        // first clear the contents of the value spinner
        this.spinnerValueAdapter.clear();

        // populates the value adapter based on the selected category
        if (pos == 0) {

            // BY COUNTRY
            // create an item for each market

            if (LoginDataInterface.getInstance().getAvailableMarkets() != null) {
                for (Market m : LoginDataInterface.getInstance().getAvailableMarkets()) {

                    // Each market label is looked up as a string resource named after its
                    // lowercased code, so a code of IT looks up hmi_txt_it; when no resource
                    // matches, the helper returns an empty string and the empty check below falls
                    // back to the market code.
                    String name = this.getStringResourceByName("hmi_txt_" + m.marketCode.toLowerCase());
                    if (name == null) {
                        name = m.marketDescription;
                    }
                    if (Functions.stringIsNullOrEmpty(name)) {
                        name = m.marketCode;
                    }

                    this.spinnerValueAdapter.add(name);
                }
            }

            // The spinner is enabled before spinnerValueSelected(0) because that method only
            // requests when the value spinner is enabled or the category is all; the last line of
            // this method may disable it again afterwards.
            if (this.spinnerValueAdapter.getCount() > 0) {
                this.spinnerValue.setAlpha(1f);
                if (this.spinnerValue.getSelectedView() != null) {
                    this.spinnerValue.getSelectedView().setEnabled(true);
                }
                this.spinnerValue.setEnabled(true);

                this.spinnerValueSelected(0);
            }
            else {
                // With no markets, a single "--" placeholder is shown disabled and no request is
                // sent from this branch, so the list keeps what it showed before.
                spinnerValue.setAlpha(0.5f);
                this.spinnerValueAdapter.add("--");

                if (this.spinnerValue.getSelectedView() != null) {
                    this.spinnerValue.getSelectedView().setEnabled(false);
                }
                this.spinnerValue.setEnabled(false);
            }
        }
        else if (pos == 1) {

            // BY GROUP
            // create an item for each group

            for (Group g : this.session.getGroups()) {
                this.spinnerValueAdapter.add(g.getName());
            }

            if (this.spinnerValueAdapter.getCount() > 0) {
                this.spinnerValue.setAlpha(1f);
                if (this.spinnerValue.getSelectedView() != null) {
                    this.spinnerValue.getSelectedView().setEnabled(true);
                }
                this.spinnerValue.setEnabled(true);

                this.spinnerValueSelected(0);
            }
            else {
                spinnerValue.setAlpha(0.5f);
                this.spinnerValueAdapter.add("--");

                if (this.spinnerValue.getSelectedView() != null) {
                    this.spinnerValue.getSelectedView().setEnabled(false);
                }
                this.spinnerValue.setEnabled(false);

                // Unlike the country case, having no groups also empties the list, so events of a
                // previously chosen value do not stay visible.
                this.listViewAdapter.clear();
            }
        }
        else {

            // ALL
            // disable the value spinner (not required)
            spinnerValue.setAlpha(0.5f);

            if (this.spinnerValue.getSelectedView() != null) {
                this.spinnerValue.getSelectedView().setEnabled(false);
            }
            this.spinnerValue.setEnabled(false);
            this.spinnerValueAdapter.add("--");
            // The value spinner is disabled here, yet the request still goes out because
            // spinnerValueSelected accepts a disabled spinner when the category position is 2.
            this.spinnerValueSelected(0);
        }

        // Leaves the value spinner selectable only with two or more entries: a single market or
        // group, or the "--" placeholder, gives a count of 1 and disables it, after any request
        // above has already been sent.
        this.spinnerValue.setEnabled(this.spinnerValueAdapter.getCount() > 1);
    }

    /**
     * Method called when the user select on an item of the
     * value spinner.
     *
     * @param pos position of element selected in the list.
     */
    private void spinnerValueSelected(int pos) {

        MessageUtility.inlineDebug("GSKILLS TIMELINE", "spinnerValueSelected: " + this.spinnerCategory.getSelectedItemPosition() + " - " + pos);

        // request the selected timeline
        if (!this.retrievingTimeline && (this.spinnerValue.isEnabled() || this.spinnerCategory.getSelectedItemPosition() == 2)) {

            // The flag is set and the list hidden before the request is issued, so a second
            // selection arriving before the callback is ignored.
            this.retrievingTimeline = true;
            this.progressBar.setVisibility(View.VISIBLE);
            this.errorLabel.setVisibility(View.GONE);
            this.listView.setVisibility(View.GONE);

            // Both callbacks end the same way: on the UI thread they hide the progress loader,
            // clear the flag, re-enable the category spinner and rebuild the list from Realm,
            // while the response itself is only logged. If the activity is gone or finishing, only
            // the flag is cleared, so a later selection can still send a request.
            BackendControllerListener listener = new BackendControllerListener() {
                @Override
                public void onRequestExecuted(JSONObject jsonObject) {

                    MessageUtility.inlineDebug("GSKILLS TIMELINE", "onRequestExecuted: " + spinnerCategory.getSelectedItemPosition() + " - " + jsonObject);

                    if (getActivity() != null && !getActivity().isFinishing()) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                progressBar.setVisibility(View.GONE);
                                listView.setVisibility(View.VISIBLE);
                                retrievingTimeline = false;
                                spinnerCategory.setEnabled(true);
                                updateList();

                            }
                        });
                    }
                    else {

                        retrievingTimeline = false;
                    }
                }

                @Override
                public void onRequestFailed(String msg, boolean discarded) {

                    MessageUtility.inlineDebug("GSKILLS TIMELINE", "onRequestFailed: " + spinnerCategory.getSelectedItemPosition() + " - " + msg);

                    if (getActivity() != null && !getActivity().isFinishing()) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                progressBar.setVisibility(View.GONE);
                                listView.setVisibility(View.VISIBLE);
                                retrievingTimeline = false;
                                spinnerCategory.setEnabled(true);
                                updateList();

                            }
                        });
                    }
                    else {

                        retrievingTimeline = false;
                    }
                }
            };

            // Each branch turns the value position into a backend filter: the uppercased market
            // code for country, the group id for group, and no value for all; positions are
            // checked against the source list before indexing.
            if (this.spinnerCategory.getSelectedItemPosition() == 0 && pos < LoginDataInterface.getInstance().getAvailableMarkets().size()) {

                // BY COUNTRY
                BackendController.defaultController().retrieveTimeline("COMMUNITY", null, "COUNTRY",
                        LoginDataInterface.getInstance().getAvailableMarkets().get(pos).marketCode.toUpperCase(), listener);
            }
            else if (this.spinnerCategory.getSelectedItemPosition() == 1 && pos < this.session.getGroups().size()) {

                // BY GROUP
                BackendController.defaultController().retrieveTimeline("COMMUNITY", null, "GROUP",
                        this.session.getGroups().get(pos).getGroupID(), listener);
            }
            else if (this.spinnerCategory.getSelectedItemPosition() == 2) {

                // GLOBAL
                BackendController.defaultController().retrieveTimeline("COMMUNITY", null, "ALL",
                        null, listener);
            }

            // Locked while the request runs; the success or failure callback enables it again.
            this.spinnerCategory.setEnabled(false);
        }

    }

    /**
     * Resolves a string resource by name in the app package; getIdentifier yields 0 for an unknown
     * name, and both that case and a failing getString return an empty string, never null.
     */
    private String getStringResourceByName(String aString) {

        String packageName = getActivity().getPackageName();
        int resId = getResources().getIdentifier(aString, "string", packageName);

        if(resId > 0){

            try {
                return getString(resId);
            } catch (Exception e) {
                return "";
            }
        }

        return "";
    }

    /**
     * Rebuilds the list from events already stored in Realm, using the same filter key and value
     * as the request, so it can run after any request or group refresh without touching the
     * network.
     */
    private void updateList() {

        if (this.spinnerCategory.getSelectedItemPosition() < 0) {
            return;
        }

        int i = this.spinnerValue.getSelectedItemPosition();
        if (i <= 0) {
            // getSelectedItemPosition() returns -1 when nothing is selected
            i = 0;
        }

        // build the filter based on the selected spinners
        String filterKey = "";
        String filterValue = "";

        // BY COUNTRY
        if (this.spinnerCategory.getSelectedItemPosition() == 0) {
            filterKey = "COUNTRY";
            filterValue = LoginDataInterface.getInstance().getAvailableMarkets().get(i).marketCode.toUpperCase();
        }
        // BY GROUP
        else if (this.spinnerCategory.getSelectedItemPosition() == 1) {
            filterKey = "GROUP";
            // A position past the group list leaves filterValue empty, which the query below
            // handles by matching on the group key alone.
            if (i < this.session.getGroups().size()) {
                filterValue = this.session.getGroups().get(i).getGroupID();
            }
        }
        // ALL
        else {
            filterKey = "ALL";
            filterValue = "";
        }

        MessageUtility.inlineDebug("GSKILLS TIMELINE", "FILTER KEY: " + filterKey + "FILTER VALUE: " + filterValue);
        RealmResults<TimelineEvent> events;
        // With no usable value (all category, empty value or the "--" placeholder), events are
        // matched on the filter key alone; otherwise the value must match too, ignoring case. Both
        // queries keep only community-enabled events, newest first, with ties broken by type
        // descending.
        if (this.spinnerCategory.getSelectedItemPosition() == 2 ||
                Functions.stringIsNullOrEmpty(filterValue) || filterValue.equalsIgnoreCase("--")) {

            events = getDefaultRealm().where(TimelineEvent.class)
                    .equalTo("filterKey", filterKey, Case.INSENSITIVE)
                    .equalTo("communityEnabled", true)
                    .findAllSorted("date", Sort.DESCENDING, "type", Sort.DESCENDING);
        }
        else {

            events = getDefaultRealm().where(TimelineEvent.class)
                    .equalTo("filterKey", filterKey, Case.INSENSITIVE)
                    .equalTo("communityEnabled", true)
                    .equalTo("filterValue", filterValue, Case.INSENSITIVE)
                    .findAllSorted("date", Sort.DESCENDING, "type", Sort.DESCENDING);
        }

        this.listViewAdapter.clear();
        // Only the first ten sorted events are shown: with 25 matches, subList(0, 10) keeps the
        // ten newest.
        if (events.size() > 10) {
            this.listViewAdapter.addAll(events.subList(0, 10));
        }
        else {
            this.listViewAdapter.addAll(events);
        }

        // Scrolls back to the first row so a new filter does not open mid-list; the error label
        // then stands in for an empty result.
        this.listView.setSelectionAfterHeaderView();

        if (this.listViewAdapter.getCount() <= 0) {

            this.errorLabel.setVisibility(View.VISIBLE);
        }
        else {

            this.errorLabel.setVisibility(View.GONE);
        }

        return;
    }

    @Override
    public void update(Observable observable, Object o) {

        // Notifications may arrive after the fragment has left its activity, so they are dropped
        // when there is no activity or it is finishing.
        if (this.getActivity() == null || this.getActivity().isFinishing()) {
            return;
        }

        // Only a REQUEST_RETRIEVE_GROUPS operation is handled. On the UI thread the session is
        // reread so the new groups are seen, the value spinner is rebuilt for the current category
        // (which may send a new request), and the list is refreshed from Realm.
        if (o != null && o.getClass() == BackendController.Operation.class &&
                ((BackendController.Operation)o).getOperationName().equalsIgnoreCase("REQUEST_RETRIEVE_GROUPS")) {

            this.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    session = DataManager.getDefaultManager().getSession(getDefaultRealm());
                    spinnerCategorySelected(spinnerCategory.getSelectedItemPosition());
                    updateList();
                }
            });
        }
    }


    /**
     * Reuses the base timeline row and its TimelineViewHolder tag, then sets the icon, colours and
     * title text for each event type, highlighting the owner's name inside the title.
     */
    private class CommunityTimelineArrayAdapter extends TimelineArrayAdapter<TimelineEvent> {

        public CommunityTimelineArrayAdapter(Context context, int resource) {
            super(context, resource);
        }

        public CommunityTimelineArrayAdapter(Context context, int resource, int textViewResourceId) {
            super(context, resource, textViewResourceId);
        }

        public CommunityTimelineArrayAdapter(Context context, int resource, TimelineEvent[] objects) {
            super(context, resource, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            TimelineEvent event = getItem(position);
            View v = super.getView(position, convertView, parent);
            TimelineViewHolder holder = (TimelineViewHolder) v.getTag();
            // Types other than BORN, BADGE, NEWMEMBER and NEWPHOTO keep the icon, colours and
            // title produced by the base adapter; the date subtitle below is set for every row.
            if (event.getType().equalsIgnoreCase("BORN")) {

                this.setViewColor(holder,
                        ThemeUtils.getColorResFromAttribute(R.attr.js_timeline_new_group_color),
                        ThemeUtils.getColorResFromAttribute(R.attr.js_timeline_new_group_dot_color));

                holder.icon.setImageResource(R.drawable.gskills_icn_new_group);
                holder.title.setText(getString(R.string.gskills_timeline_new_born, event.getOwner()));
                holder.title.setCustomStyleToSubstring(event.getOwner(),
                        ThemeUtils.getColorResFromAttribute(R.attr.js_timeline_highlight_color), true, true);
                holder.icon.setColorFilter(ThemeUtils.getColorResFromAttribute(R.attr.js_timeline_new_group_icn_color));
            }
            else if (event.getType().equalsIgnoreCase("BADGE")) {

                holder.icon.setImageResource(R.drawable.gskills_icn_new_badge);
                this.setViewColor(holder,
                        ThemeUtils.getColorResFromAttribute(R.attr.js_timeline_new_badge_color),
                        ThemeUtils.getColorResFromAttribute(R.attr.js_timeline_new_badge_dot_color));
                holder.title.setText(getString(R.string.gskills_timeline_new_badge, event.getOwner()));
                holder.title.setCustomStyleToSubstring(event.getOwner(),
                        ThemeUtils.getColorResFromAttribute(R.attr.js_timeline_highlight_color), true, true);
                holder.icon.setColorFilter(ThemeUtils.getColorResFromAttribute(R.attr.js_timeline_new_badge_icn_color));
            }
            else if (event.getType().equalsIgnoreCase("NEWMEMBER")) {

                holder.icon.setImageResource(R.drawable.gskills_icn_new_profile);
                this.setViewColor(holder,
                        ThemeUtils.getColorResFromAttribute(R.attr.js_timeline_new_user_color),
                        ThemeUtils.getColorResFromAttribute(R.attr.js_timeline_new_user_dot_color));

                String name = "";
                String surname = "";

                // owner is stored as "name;surname"
                String[] split = event.getOwner().split(";");
                // Only the first two parts are used: an owner of A;B gives name A and surname B,
                // while an owner without a semicolon gives the whole text as the name and an empty
                // surname.
                name = split[0];
                if (split.length > 1) {
                    surname = split[1];
                }

                holder.title.setText(getString(R.string.gskills_timeline_new_user, name, surname));
                holder.title.setCustomStyleToSubstring(new String[] {name, surname},
                        ThemeUtils.getColorResFromAttribute(R.attr.js_timeline_highlight_color), true, true);
                holder.icon.setColorFilter(ThemeUtils.getColorResFromAttribute(R.attr.js_timeline_new_user_icn_color));
            }
            else if (event.getType().equalsIgnoreCase("NEWPHOTO")) {

                holder.icon.setImageResource(R.drawable.gskills_icn_new_photo);
                this.setViewColor(holder,
                        ThemeUtils.getColorResFromAttribute(R.attr.js_timeline_new_photo_color),
                        ThemeUtils.getColorResFromAttribute(R.attr.js_timeline_new_photo_dot_color));
                holder.title.setText(getString(R.string.gskills_timeline_new_image, event.getOwner()));
                holder.title.setCustomStyleToSubstring(event.getOwner(),
                        ThemeUtils.getColorResFromAttribute(R.attr.js_timeline_highlight_color), true, true);
                holder.icon.setColorFilter(ThemeUtils.getColorResFromAttribute(R.attr.js_timeline_new_photo_icn_color));
            }

            // A missing date clears the subtitle explicitly, because a reused convertView could
            // otherwise keep the previous event's date.
            if (event.getDate() != null) {
                holder.subtitle.setText(TrackUtils.dateToString(event.getDate(), CommunityTimelineFragment.DATA_FORMAT_STRING));
            }
            else {
                holder.subtitle.setText("");
            }

            MessageUtility.inlineDebug("GSKILL LIST", "POSITION: " + position);

            return v;
        }
    }

}
