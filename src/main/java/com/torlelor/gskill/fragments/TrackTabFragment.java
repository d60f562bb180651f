/*
 * Shows two kinds of tracks, circuits and routes, either as a two-page pager of list fragments or
 * in a child map fragment, with a button that cross-fades between the two views. onViewCreated
 * loads the tracks whose details are downloaded from Realm, sorts each list by user distance, and
 * hands the lists to the list pages and the autocomplete adapter. The shared type field, set by
 * updateTracks when a page or tab is chosen, decides which list the search field filters and which
 * tracks the map and the adapter get. Backend notifications arrive through update and add newly
 * retrieved tracks to the matching list and page. Every listener uses fields that onViewCreated
 * assigns, so none of them can run before it.
 */
package com.torlelor.gskill.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;

import com.torlelor.common.gskModel.Circuit;
import com.torlelor.common.gskModel.Route;
import com.torlelor.common.gskModel.Track;
import com.torlelor.gskill.backend.BackendController;
import com.torlelor.gskill.data.DataManager;
import com.torlelor.gskill.fragments.detail.TrackDetailsFragment;
import com.torlelor.gskill.utils.TrackAutoCompleteAdapter;
import com.torlelor.gskill.utils.TrackUtils;
import com.torlelor.gskill.utils.TrackUtils.TrackType;
import com.torlelor.uc.R;
import com.torlelor.uc.customViews.SingleClickListener;
import com.torlelor.uc.customViews.UCAutoCompleteTextView;
import com.google.android.material.tabs.TabLayout;

import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Observable;
import java.util.Observer;

public class TrackTabFragment extends TabBarFragment implements Observer,
        TabBarFragment.TabBarFragmentAdapter, TrackListFragment.OnTrackListInteractionListener {

    /**
     * Both fades get a 300 ms duration in onViewCreated. Only fadeIn carries animationListener, so
     * the visibility and alpha changes run off fadeIn's start and end.
     */
    AlphaAnimation fadeOut = new AlphaAnimation(1.0f, .0f);
    AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);
    // view switcher
    View map;

    UCAutoCompleteTextView filterSearch;
    TrackAutoCompleteAdapter autoCompleteAdapter;
    ImageButton searchButton;

    TrackListFragment listFragmentRoutes;
    TrackListFragment listFragmentCircuits;
    TrackMapFragment mapfragment;

    /**
     * True while the pager is visible and false while the map is. It is flipped only at the end of
     * changeModeListener.
     */
    private boolean isListshown = true;
    /**
     * Set only through updateTracks (apart from this initial value). It picks circuits or routes
     * in the text watcher, the mode toggle and the autocomplete adapter.
     */
    private TrackType type = TrackType.CIRCUIT;

    /**
     * The last pager position reported to onViewPagerPageSelected. It is restored when returning
     * from the map to the list.
     */
    int currentPage = 0;

    /**
     * The search button does not run a query; it only toggles keyboard focus through searchAction,
     * because searchTextWatcher already filters live.
     */
    private SingleClickListener searchBtnListener = new SingleClickListener(100) {
        @Override
        public void onSingleClick(View view) {
            searchAction();
        }
    };

    private TextWatcher searchTextWatcher = new TextWatcher() {

        // Only the page that matches the current type is changed. Empty text resets that page to
        // its full list with setTracks, and any other text filters it, so the other page keeps
        // whatever state it had.
        public void onTextChanged(CharSequence text, int start, int before, int count) {

            if (type == TrackType.CIRCUIT) {
                if (text != null && text.length() > 0) {
                    listFragmentCircuits.filterList(text);
                } else {
                    listFragmentCircuits.setTracks(circuits);
                }
            } else {
                if (text != null && text.length() > 0) {
                    listFragmentRoutes.filterList(text);
                } else {
                    listFragmentRoutes.setTracks(routes);
                }
            }

        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void afterTextChanged(Editable s) {

        }

    };

    private AdapterView.OnItemClickListener droDownItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int count, long rowId) {
            // count is the row position in the adapter. Writing the name into the field also fires
            // searchTextWatcher, which filters the current page down to that name.
            Track track = autoCompleteAdapter.getItem(count);
            filterSearch.setText(track.getName());

            // In map mode, picking a suggestion also centres the map on that track.
            if (!isListshown) {
                mapfragment.zoomOnTrack(track);
            }
        }
    };

    /**
     * The soft keyboard's Done key does the same focus toggle as the search button.
     */
    private UCAutoCompleteTextView.OnSoftKeyboardDonePressedListener keyboardDoneAction = new UCAutoCompleteTextView.OnSoftKeyboardDonePressedListener() {
        @Override
        public void onDonePressed() {
            searchAction();
        }
    };


    ImageButton changeModeBtn;

    /**
     * Cross-fades between the pager and the map, resets the search field, and swaps the button
     * icon.
     */
    private View.OnClickListener changeModeListener = new SingleClickListener(200) {

        @Override
        public void onSingleClick(View view) {
            // dismiss search auto complete
            filterSearch.dismissDropDown();
            // Clearing the text fires searchTextWatcher with empty text, so the current page shows
            // its full list again before the mode changes.
            filterSearch.getText().clear();

            // hide the soft inputs
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(filterSearch.getWindowToken(), 0);

            filterSearch.clearFocus();

            // isListshown still holds the old mode here; it is inverted at the end of this method.
            if (isListshown) {

                map.startAnimation(fadeIn);
                viewPager.startAnimation(fadeOut);

                // Entering map mode sets the threshold to 0 so the dropdown can offer suggestions.
                // In list mode the threshold is Integer.MAX_VALUE, so no typed length reaches it
                // and only the list filter reacts to typing.
                changeModeBtn.setImageResource(R.drawable.gskills_icn_circuits_list);

                // autocomplete dropdown threshold
                filterSearch.setThreshold(0);

                TrackMapFragment mapFragment = getMapfragment();
                if (mapFragment != null) {
                    // The map gets the full, unfiltered list for the current type, because the
                    // search text was cleared above.
                    ArrayList<Track> tracks = (type == TrackType.CIRCUIT ? circuits : routes);
                    mapFragment.setTrackMode(type);
                    mapFragment.setTracks(tracks);
                }
            } else {
                viewPager.startAnimation(fadeIn);
                map.startAnimation(fadeOut);

                changeModeBtn.setImageResource(R.drawable.gskills_icn_circuits_map);
                // autocomplete dropdown threshold
                filterSearch.setThreshold(Integer.MAX_VALUE);

                // Puts the pager back on the page last recorded by onViewPagerPageSelected,
                // including a page chosen through a tab while the map was showing.
                viewPager.setCurrentItem(currentPage);
            }
            isListshown = !isListshown;
        }
    };

    /**
     * The callbacks run when the animation actually starts and ends, after the toggle has already
     * inverted isListshown, so they read the new mode.
     */
    private Animation.AnimationListener animationListener = new Animation.AnimationListener() {

        @Override
        public void onAnimationStart(Animation animation) {
            // Both views stay visible during the fade; the incoming view is fully opaque and the
            // outgoing one transparent.
            map.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.VISIBLE);

            if (isListshown) {
                map.setAlpha(0.0f);
                viewPager.setAlpha(1.0f);
            } else {
                map.setAlpha(1.0f);
                viewPager.setAlpha(0.0f);
            }
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // At the end, only the view that faded out is set to GONE.
            if (isListshown) {
                map.setVisibility(View.GONE);
            } else {
                viewPager.setVisibility(View.GONE);
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

    };

    public int sectionToOpen = 0;
    private ArrayList<Track> circuits = new ArrayList<Track>();
    private ArrayList<Track> routes = new ArrayList<Track>();

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Registered here and cleared in onDestroyView, so the pager callbacks below reach this
        // fragment only while its view exists.
        this.setTabBarAapter(this);

        View view = inflater.inflate(R.layout.gskills_track_list_fragment,
                container, false);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        super.initViews(view);

        // get circuits from base
        RealmResults<Circuit> res = this.getDefaultRealm().where(Circuit.class).equalTo("track.detailDownloaded", true)
                .findAll();

        // The Realm query keeps only circuits whose track has detailDownloaded set; each circuit
        // contributes its Track object.
        for (int i = 0; i < res.size(); i++) {
            circuits.add(res.get(i).getTrack());
        }

        // get routes from Base
        for (Route route : com.torlelor.gskill.data.DataManager.getDefaultManager().getSession(getDefaultRealm()).getRoutes()) {
            if (route.getTrack().isDetailDownloaded()) {
                routes.add(route.getTrack());
            }
        }

        // Sorts in ascending order of TrackUtils.getUserTrackDistance. For example, tracks with
        // distances 5.2 and 1.3 are ordered 1.3 first.
        Comparator distanceComparator = new Comparator<Track>() {
            @Override
            public int compare(Track o1, Track o2) {

                double o1dist = TrackUtils.getUserTrackDistance(o1);
                double o2dist = TrackUtils.getUserTrackDistance(o2);
                return Double.compare(o1dist, o2dist);
            }
        };

        Collections.sort(routes, distanceComparator);
        Collections.sort(circuits, distanceComparator);

        filterSearch = (UCAutoCompleteTextView) view.findViewById(R.id.search_edit_text);
        searchButton = (ImageButton) view.findViewById(R.id.search_btn);
        listFragmentRoutes = new TrackListFragment();
        listFragmentCircuits = new TrackListFragment();
        // The map fragment is also looked up in onAttach and lazily in getMapfragment; here it is
        // assumed to exist.
        mapfragment = (TrackMapFragment) this.getChildFragmentManager().findFragmentById(
                R.id.map_fragment);

        listFragmentRoutes.setmListener(this);
        listFragmentCircuits.setmListener(this);
        mapfragment.setmListener(this);

        map = view.findViewById(R.id.map_fragment);

        fadeOut.setDuration(300);
        fadeIn.setDuration(300);

        fadeIn.setAnimationListener(animationListener);

        // Switch between map and list view
        changeModeBtn = (ImageButton) view.findViewById(R.id.btn_change_mode);
        changeModeBtn.setImageResource(R.drawable.gskills_icn_circuits_map);

        changeModeBtn.setOnClickListener(changeModeListener);
        // The list is shown first, so the map starts fully transparent.
        map.setAlpha(0.0f);

        // init change mode threshold for autocomplete
        filterSearch.setThreshold(Integer.MAX_VALUE);

        // set autocomplete adapter
        autoCompleteAdapter = new TrackAutoCompleteAdapter(getActivity(), R.layout.gskills_track_row,
                R.id.search_edit_text, new ArrayList<Track>());
        autoCompleteAdapter.setNotifyOnChange(true);
        autoCompleteAdapter.setMode(type);
        autoCompleteAdapter.setSession(DataManager.getDefaultManager().getSession(this.getDefaultRealm()));
        autoCompleteAdapter.setIsSimpleView(true);

        filterSearch.setAdapter(autoCompleteAdapter);
        filterSearch.setOnSoftKeyboardDonePressed(keyboardDoneAction);
        filterSearch.setOnItemClickListener(droDownItemClickListener);
        filterSearch.addTextChangedListener(searchTextWatcher);

        searchButton.setOnClickListener(searchBtnListener);

        // Because isListshown is still true, this only sets the adapter's mode and tracks and does
        // not touch the map.
        updateTracks(TrackUtils.TrackType.CIRCUIT);

        // Registers for backend notifications handled in update; the registration is removed in
        // onDestroyView.
        BackendController.defaultController().addObserver(this);

        listFragmentRoutes.setType(TrackType.ROUTE);
        listFragmentCircuits.setType(TrackType.CIRCUIT);
        listFragmentRoutes.setTracks(routes);
        listFragmentCircuits.setTracks(circuits);

        // open the screen depending on the intent
        if (getActivity().getIntent().getExtras() != null && Integer.parseInt(getActivity().getIntent().getExtras()
                .getString("EXTRA_TAB_TAG", "0")) != 0) {
            viewPager.setCurrentItem(1, false);
        }

        // This replaces keyboardDoneAction, set earlier, with a listener that does the same thing.
        filterSearch.setOnSoftKeyboardDonePressed(new UCAutoCompleteTextView.OnSoftKeyboardDonePressedListener() {
            @Override
            public void onDonePressed() {
                searchAction();
            }
        });

        filterSearch.setImeOptions(EditorInfo.IME_ACTION_DONE);
        filterSearch.setImeActionLabel(getString(R.string.gskills_search_no_dots), EditorInfo.IME_ACTION_DONE);
    }

    @Override
    public Fragment getViewPagerFragmentItem(int position) {
        // Position 0 is circuits and every other position is routes, matching getViewPagerCount's
        // two pages.
        if (position == 0) {
            return listFragmentCircuits;
        }
        return listFragmentRoutes;
    }

    @Override
    public CharSequence getViewPagerPageTitle(int position) {
        if (position == 0) {
            return getString(R.string.gskills_circuits);
        }
        return getString(R.string.gskills_routes);
    }

    @Override
    public void onViewPagerPageSelected(int position) {
        currentPage = position;
        TrackType type;

        // hide keyboard, reset search
        if (filterSearch != null) {
            filterSearch.clearFocus();
            // setText("") fires searchTextWatcher while type still names the previous page, so
            // that page is reset to its full list; updateTracks below then switches type.
            filterSearch.setText("");
        }

        if (position == 0) {
            type = TrackType.CIRCUIT;
        } else {
            type = TrackType.ROUTE;
        }
        updateTracks(type);
    }

    @Override
    public void onDestroyView() {
        // Drops the observer and the adapter registration made in onViewCreated and onCreateView.
        BackendController.defaultController().deleteObserver(this);

        setTabBarAapter(null);
        super.onDestroyView();
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // In map mode the hidden pager is held on currentPage, and the tab only changes what the
        // map shows. For example, with currentPage 0 and tab 1 chosen, the pager stays at 0 and
        // onViewPagerPageSelected(1) sends routes to the map and sets currentPage to 1 for the
        // next return to the list.
        if (!isListshown) {
            viewPager.setCurrentItem(currentPage, false);
        }
        onViewPagerPageSelected(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }


    /**
     * Records the type, then gives the autocomplete adapter that type's list. It pushes the list
     * to the map only in map mode; list pages are not changed here.
     */
    private void updateTracks(TrackType type) {
        this.type = type;
        if (autoCompleteAdapter != null) {
            autoCompleteAdapter.setMode(type);
        }

        ArrayList<Track> tracks = (type == TrackType.CIRCUIT ? circuits : routes);

        if (!isListshown) {
            TrackMapFragment mapFragment = this.getMapfragment();

            if (mapFragment != null) {
                mapFragment.setTrackMode(type);
                mapFragment.setTracks(tracks);
            }
        }
        if (autoCompleteAdapter != null) {
            autoCompleteAdapter.setTracks(tracks);
        }
    }

    /**
     * Toggles focus: when the field has focus, it hides the keyboard and clears focus, otherwise
     * it requests focus and shows the keyboard.
     */
    private void searchAction() {

        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (filterSearch.hasFocus()) {
            imm.hideSoftInputFromWindow(filterSearch.getWindowToken(), 0);
            filterSearch.clearFocus();
        } else {
            filterSearch.requestFocus();
            imm.showSoftInput(filterSearch, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Child fragments may not exist yet at attach time, so this lookup can yield null;
        // getMapfragment repeats it on demand.
        mapfragment = (TrackMapFragment) this.getChildFragmentManager().findFragmentById(
                R.id.map_fragment);

    }

    private TrackMapFragment getMapfragment() {
        if (mapfragment == null) {
            mapfragment = (TrackMapFragment) this.getChildFragmentManager().findFragmentById(
                    R.id.map_fragment);
        }

        return mapfragment;
    }

    /**
     * Handles BackendController notifications, which can arrive while the activity is finishing,
     * hence the early return.
     */
    @Override
    public void update(final Observable observable, final Object data) {
        // if activity is dead, we stop
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        if (data != null && data.getClass().equals(Track.class)) {
            Track track = (Track) data;
            String s = track.getTrackID();
        }

        if (data != null && data.getClass().equals(BackendController.Operation.class)) {

            final BackendController.Operation operation = (BackendController.Operation) data;
            final ArrayList<Track> refList;
            final TrackListFragment refFragment;
            Track trackResp = null;

            final String trackID;

            // Only detail responses that carry a track object are handled, and each operation name
            // selects the matching list and page.
            if (operation.getOperationName().contains("REQUEST_RETRIEVE_CIRCUIT_DETAILS") && operation.getObj() != null) {
                trackResp = (Track) operation.getObj();
                refList = circuits;
                refFragment = listFragmentCircuits;
            } else if (operation.getOperationName().contains("REQUEST_RETRIEVE_ROUTE_DETAILS") && operation.getObj() != null) {
                trackResp = (Track) operation.getObj();
                refList = routes;
                refFragment = listFragmentRoutes;
            } else {
                refList = null;
                refFragment = null;
            }

            trackID = (trackResp != null) ? trackResp.getTrackID() : null;

            if (refList != null && refFragment != null && trackID != null) {
                // The list and adapter changes are posted to the UI thread. A track whose ID
                // already appears in the list, compared without case, is skipped, so repeated
                // responses do not add duplicates.
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        boolean found = false;
                        for (Track t : refList) {
                            if (t.getTrackID().equalsIgnoreCase(trackID)) {
                                found = true;
                                break;
                            }
                        }
                        if (!found) {
                            // The track is reloaded from the default Realm by ID and appended to
                            // both the backing list and the page's adapter, so the list and
                            // adapter stay in step.
                            Track track = getDefaultRealm().where(Track.class)
                                    .equalTo("trackID", trackID).findFirst();
                            refList.add(track);
                            refFragment.getListAdaper().add(track);
                            refFragment.update(observable, data);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onListItemClick(Track track, TrackType type) {
        // Both branches request details with the "#ROUTE#" and "#CIRCUIT#" markers stripped from
        // the ID (for example, "#ROUTE#42" becomes "42") but pass the full ID to the details
        // screen. The two branches differ only in the title string.
        if (type != TrackType.ROUTE) {
            BackendController.defaultController().retrieveTrackDetail(type, track.getTrackID().replace("#ROUTE#", "").replace("#CIRCUIT#", ""), null);
            launchNewIntent(getString(R.string.gskills_circuit_details).toUpperCase(), true, true, 2, TrackDetailsFragment.DETAIL_TRACK_MODE_KEY, "" + type.getValue(), TrackDetailsFragment.DETAIL_TRACK_ID_KEY, track.getTrackID(), "CIRCUIT_TYPE_EXTRA_TAG", type.toString());
        } else {
            BackendController.defaultController().retrieveTrackDetail(type, track.getTrackID().replace("#ROUTE#", "").replace("#CIRCUIT#", ""), null);
            launchNewIntent(getString(R.string.gskills_route_details).toUpperCase(), true, true, 2, TrackDetailsFragment.DETAIL_TRACK_MODE_KEY, "" + type.getValue(), TrackDetailsFragment.DETAIL_TRACK_ID_KEY, track.getTrackID(), "CIRCUIT_TYPE_EXTRA_TAG", type.toString());
        }
    }

    @Override
    public int getViewPagerCount() {
        // Fixed at two pages: circuits at position 0 and routes at position 1.
        return 2;
    }
}
