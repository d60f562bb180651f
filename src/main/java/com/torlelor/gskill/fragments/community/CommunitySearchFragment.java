/*
 * Lets the user search the backend for community users or groups, then open the chosen one's
 * detail screen. A spinner picks users or groups, and both the search button and the keyboard Done
 * action call searchAction. searchAction resets paging and, once the text has at least three
 * characters, calls startSearchRequest. On the UI thread the backend reply goes to performSearch,
 * which stores parsed results in Realm, drops duplicates and fills the list adapter. The list
 * shows up to (page+1)*100 rows, and when more exist a trailing row lets the adapter listener
 * raise currentSearchPage and send the request again.
 */
package com.torlelor.gskill.fragments.community;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.torlelor.common.gskModel.Group;
import com.torlelor.common.gskModel.User;
import com.torlelor.common.gskModel.UserVinCouple;
import com.torlelor.common.logs.MessageUtility;
import com.torlelor.common.ui.UCProgressDialog;
import com.torlelor.gskill.backend.BackendController;
import com.torlelor.gskill.backend.BackendControllerListener;
import com.torlelor.gskill.data.DataManager;
import com.torlelor.gskill.fragments.FragmentBase;
import com.torlelor.gskill.utils.CommunityUtils;
import com.torlelor.gskill.utils.JSONUtils;
import com.torlelor.gskill.utils.ThemeUtils;
import com.torlelor.gskill.utils.UserGroupArrayAdapter;
import com.torlelor.uc.R;
import com.torlelor.uc.customViews.SingleClickListener;
import com.torlelor.uc.customViews.SingleItemClickListener;
import com.torlelor.uc.customViews.UCAutoCompleteTextView;
import com.torlelor.uc.utils.DialogHelper;

import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommunitySearchFragment extends FragmentBase {
    /**
     * It contains the list view result of the current search.
     */
    ListView searchListView;
    /**
     * Component used to insert the search string.
     */
    UCAutoCompleteTextView filterSearch;
    /**
     * Adapter used to handle the {@link CommunitySearchFragment#searchListView} rendering.
     */
    UserGroupArrayAdapter searchAdapter;
    /**
     * Contains search filter.
     */
    private ArrayAdapter<String> spinnerAdapter;
    /**
     * Session used as reference by the search adapter.
     */
    private UserVinCouple session;
    /**
     * It contains the search type Group or User.
     */
    private Spinner spinner;
    /**
     * Shown by performSearch when the adapter ends up empty and hidden otherwise.
     */
    private TextView errorLabel;
    /**
     * Button used to perform search.
     */
    ImageButton searchButton;
    /**
     * True when the spinner selection requests a group search instead of a user search.
     */
    boolean searchGroups = false;

    /**
     * Contains the searched results limit (100)
     */
    private final static int SEARCH_PAGE_RESULT_LIMIT = 100;

    /**
     * Contains the search min limit length of the input test (3).
     */
    private final static int SEARCH_INPUT_TEXT_LENGTH_LIMIT=3;

    /**
     * Used as identification for the adapter position.
     */
    private static final String SECTION_GROUP = "SECTION_GROUP";
    /**
     * Used as identification for the adapter position.
     */
    private static final String SECTION_USER = "SECTION_USER";
    /**
     * Contains the searched result page requested. 0=first
     */
    private int currentSearchPage = 0;

    /**
     * Set by performSearch when the results exceed the current page window; while true, the last
     * adapter row is the load-more row, which item clicks ignore.
     */
    private boolean showLastIndexButton = false;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Read once per view creation and returned from getReferenceSession for every adapter row.
        session = DataManager.getDefaultManager().getSession(getDefaultRealm());

        spinnerAdapter = new SearchSpinnerAdapter(getActivity(),R.layout.gskills_community_search_row);
        spinnerAdapter.setDropDownViewResource(R.layout.gskills_community_search_spinner);
        // Order matters: position 0 is users and position 1 is groups, which the spinner listener
        // relies on when it derives searchGroups from the index.
        spinnerAdapter.add(SECTION_USER);
        spinnerAdapter.add(SECTION_GROUP);

        searchAdapter = new UserGroupArrayAdapter(getActivity(), R.layout.gskills_community_search_list_row);
        // Exposes fragment state to the adapter: whether the load-more row exists, whether the
        // spinner is on users, and the reference session. It also returns null as the user to show
        // for any position.
        searchAdapter.setListener(new UserGroupArrayAdapter.UserGroupArrayAdapterListener() {
            @Override
            public boolean showLastButtonIndex(UserGroupArrayAdapter adapter) {
                return showLastIndexButton;
            }

            @Override
            public boolean isAdapterUser(UserGroupArrayAdapter adapter) {
                // Reads the live spinner selection, so the answer changes as soon as the user
                // switches type, even before a new search runs.
                String s = spinnerAdapter.getItem(spinner.getSelectedItemPosition());
                return (s.equalsIgnoreCase(SECTION_USER));
            }

            @Override
            public void onLastButtonClick(UserGroupArrayAdapter adapter) {
                // Requests the next page; performSearch then caps the list at
                // (currentSearchPage+1)*100 rows, for example 200 rows once the page is 1.
                currentSearchPage++;
                startSearchRequest();
            }

            @Override
            public UserVinCouple getReferenceSession(UserGroupArrayAdapter adapter) {
                return session;
            }

            @Override
            public UserVinCouple getUserVinToShow(UserGroupArrayAdapter adapter, int position) {
                return null;
            }
        });

        View view = inflater.inflate(R.layout.gskills_community_search_fragment, container, false);
        searchListView = (ListView)view.findViewById(R.id.list_view);
        searchListView.setAdapter(searchAdapter);
        spinner = (Spinner)view.findViewById(R.id.spinner);
        errorLabel = (TextView)view.findViewById(R.id.error_label);
        spinner.setAdapter(spinnerAdapter);
        spinner.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(android.widget.AdapterView<?> adapterView, View view, int i, long l) {
                // Switching between users and groups clears the old rows, since they belong to the
                // other type and the click handler casts rows by the selected type.
                searchAdapter.clear();
                // Index 0 is SECTION_USER, so any other index means groups; this flag chooses
                // GROUPS or PROFILES in the backend request.
                searchGroups = (i != 0);
            }

            @Override
            public void onNothingSelected(android.widget.AdapterView<?> adapterView) {

            }
        });

        filterSearch = (UCAutoCompleteTextView)view.findViewById(R.id.search_edit_text);
        searchButton = (ImageButton)view.findViewById(R.id.search_btn);

        filterSearch.setOnSoftKeyboardDonePressed(new UCAutoCompleteTextView.OnSoftKeyboardDonePressedListener() {
            @Override
            public void onDonePressed() {
                searchAction();
            }
        });

        // The button and the keyboard Done action both go through searchAction, so they share the
        // same length check and page reset.
        searchButton.setOnClickListener(new SingleClickListener(500) {
            @Override
            public void onSingleClick(View view) {
                searchAction();
            }
        });


        searchListView.setOnItemClickListener(new SingleItemClickListener(100) {
            @Override
            public void onSingleItemClick(View view, int position) {
                // When the load-more row exists it sits at the last position and is neither a user
                // nor a group, so clicks on it are ignored here; loading more goes through
                // onLastButtonClick instead.
                if (showLastIndexButton){
                    if (position >= searchAdapter.getCount()-1){
                        return;
                    }
                }
                Object selectedItem = searchAdapter.getItem(position);

                // When the spinner is on users, the row is cast to User and opened by its fiat ID
                // with an empty second argument.
                String s = spinnerAdapter.getItem(spinner.getSelectedItemPosition());
                boolean user = (s.equalsIgnoreCase(SECTION_USER));

                if (selectedItem.getClass().isInstance(User.class) || user){
                    MessageUtility.inlineDebug("GSKILLS GET USERS","click on list: "+position);
                    User selectedUser = (User)selectedItem;
                    CommunityUtils.manageUserDetailTransition(CommunitySearchFragment.this,selectedUser.getFiatID(),"");
                }else{
                    // Group rows are opened by their group ID.
                    Group selectedGroup = (Group)selectedItem;
                    CommunityUtils.manageGroupDetailTransition(CommunitySearchFragment.this,selectedGroup.getGroupID());

                }

            }
        });


        filterSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Keeps the button disabled until the text reaches SEARCH_INPUT_TEXT_LENGTH_LIMIT
                // characters: "ab" disables it and "abc" enables it.
                searchButton.setEnabled((filterSearch.getText().toString().length()>=SEARCH_INPUT_TEXT_LENGTH_LIMIT));
            }
        });
        // Applies the same rule once at creation, because the watcher only fires on later edits.
        searchButton.setEnabled((filterSearch.getText().toString().length()>= SEARCH_INPUT_TEXT_LENGTH_LIMIT) ? true : false);

        // The Done action is labelled with the search string; pressing it reaches searchAction
        // through setOnSoftKeyboardDonePressed above.
        filterSearch.setImeOptions(EditorInfo.IME_ACTION_DONE);
        filterSearch.setImeActionLabel(getString(R.string.gskills_search_no_dots), EditorInfo.IME_ACTION_DONE);

        // Only logs the object ID of every stored UserVinCouple; nothing from this query is kept.
        RealmResults<UserVinCouple> couples = getDefaultRealm().where(UserVinCouple.class).findAll();
        for (UserVinCouple couple : couples){
            MessageUtility.inlineDebug("GSKILLS USERVINCOUPLES","USERVINCOUPLE: "+couple.getObjectID());
        }

        return view;
    }

    /**
     * Method used to perform search parsing backend search results.
     *
     * @param user     true if search on user otherwise false.
     * @param response Json response with search results.
     */
    private void performSearch(boolean user, JSONObject response) {
        // Results are collected here first, so duplicates can be dropped and the page cap applied
        // before the adapter is touched.
        ArrayList<Object> searchResults = new ArrayList<>();
        String searchText = filterSearch.getText().toString();
        // A null response leaves searchResults empty, which clears the list and shows the error
        // label.
        if (user) {
            if (response != null) {
                try {
                    JSONArray userResults = JSONUtils.getArray(response, "user");
                    if (userResults != null) {
                        // One Realm transaction wraps the whole loop, since userFromJSON receives
                        // the realm, and it is committed after the last entry. A JSONException on
                        // one entry is logged and skips only that entry.
                        getDefaultRealm().beginTransaction();
                        for (int i = 0; i < userResults.length(); i++) {
                            try {
                                JSONObject jsonObject = userResults.getJSONObject(i);
                                User newUser = CommunityUtils.userFromJSON(jsonObject, getDefaultRealm());
                                // Only users with the community flag are kept, and a user whose
                                // fiat ID matches one already collected, ignoring case, is
                                // skipped. The check scans the collected list, so it costs one
                                // pass per entry.
                                if (newUser != null && newUser.isFlagCommunity()) {
                                    boolean alreadyInserted = false;
                                    for (Object only : searchResults) {
                                        if (((User) only).getFiatID().equalsIgnoreCase(newUser.getFiatID())) {
                                            alreadyInserted = true;
                                            break;
                                        }
                                    }
                                    if (!alreadyInserted) {
                                        searchResults.add(newUser);
                                    }
                                }
                            } catch (JSONException e) {
                                MessageUtility.inlineDebug("GSKILLS SEARCH EXCEPTION", "ex: " + e);
                            }
                        }
                        getDefaultRealm().commitTransaction();
                    }
                } catch (Exception e) {
                    if (getDefaultRealm().isInTransaction()) {
                        getDefaultRealm().cancelTransaction();
                    }
                    searchResults.clear();
                    searchResults.addAll(getDefaultRealm().where(User.class).beginGroup().contains("name", searchText, io.realm.Case.INSENSITIVE).or().equalTo("name", searchText, io.realm.Case.INSENSITIVE).or().contains("surnname", searchText, io.realm.Case.INSENSITIVE).or().equalTo("surnname", searchText, io.realm.Case.INSENSITIVE).equalTo("surnname", searchText, io.realm.Case.INSENSITIVE).endGroup().equalTo("flagCommunity", true).findAllSorted("surnname"));
                }
            }
        } else {
            if (response != null) {
                try {
                    JSONArray groupResults = JSONUtils.getArray(response, "group");
                    if (groupResults != null) {
                        // Same flow as for users: one transaction around the loop, per-entry JSON
                        // errors logged and skipped, and duplicates dropped by group ID ignoring
                        // case.
                        getDefaultRealm().beginTransaction();
                        for (int i = 0; i < groupResults.length(); i++) {
                            try {
                                JSONObject jsonObject = groupResults.getJSONObject(i);
                                Group newGroup = CommunityUtils.createGroupFromJson(getDefaultRealm(), null, jsonObject);
                                if (newGroup != null) {
                                    boolean alreadyInserted = false;
                                    for (Object only : searchResults) {
                                        if (((Group) only).getGroupID().equalsIgnoreCase(newGroup.getGroupID())) {
                                            alreadyInserted = true;
                                            break;
                                        }
                                    }
                                    if (!alreadyInserted) {
                                        searchResults.add(newGroup);
                                    }
                                }
                            } catch (JSONException e) {
                                MessageUtility.inlineDebug("GSKILLS SEARCH EXCEPTION", "ex: " + e);
                            }
                        }
                        getDefaultRealm().commitTransaction();
                    }
                } catch (Exception e) {
                    // On failure the open transaction is cancelled, and stored groups whose name
                    // contains or equals the text, ignoring case, are used instead, sorted by
                    // name.
                    if (getDefaultRealm().isInTransaction()) {
                        getDefaultRealm().cancelTransaction();
                    }
                    searchResults.clear();
                    searchResults.addAll(getDefaultRealm().where(Group.class).contains("name", searchText, io.realm.Case.INSENSITIVE).or().equalTo("name", searchText, io.realm.Case.INSENSITIVE).findAllSorted("name"));
                }
            }
        }
        MessageUtility.inlineDebug("GSKILLS SEARCH","FOUND: "+searchResults.size());
        searchAdapter.clear();
        // Shows at most (currentSearchPage+1)*100 rows. With 250 results on page 0, rows 0 to 99
        // are added plus a placeholder Object as the load-more row, and showLastIndexButton
        // becomes true. With 80 results all are added and the flag is cleared.
        if (searchResults.size() > ((currentSearchPage+1) * SEARCH_PAGE_RESULT_LIMIT)){
            List<Object>timeLineSubList = searchResults.subList(0,((currentSearchPage+1) * SEARCH_PAGE_RESULT_LIMIT));
            searchAdapter.addAll(timeLineSubList);
            searchAdapter.add(new Object());
            showLastIndexButton = true;
            MessageUtility.inlineDebug("GSKILLS SEARCH","ADDING LAST BTN");
        } else {
            searchAdapter.addAll(searchResults);
            showLastIndexButton = false;
            MessageUtility.inlineDebug("GSKILLS SEARCH","ADDING LAST BTN");
        }


        // The count includes the placeholder row, so the label appears only when no result at all
        // was added.
        if (searchAdapter.getCount() <= 0) {
            errorLabel.setVisibility(View.VISIBLE);
        } else {
            errorLabel.setVisibility(View.GONE);
        }
    }

    private void searchAction(){
        // A new search always starts again from page 0; only onLastButtonClick advances the page.
        currentSearchPage = 0;
        if (filterSearch.getText().toString().length() < 3) {
            MessageUtility.showShortToast(getContext(), getString(R.string.gskills_search_limit_warning, SEARCH_INPUT_TEXT_LENGTH_LIMIT));
            return;
        }
        // The keyboard is hidden only after the text passes the length check.
        InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(filterSearch.getWindowToken(), 0);
        startSearchRequest();
    }

    private void startSearchRequest() {
        // The dialog is dismissed and the button re-enabled in both callbacks, but only while the
        // activity exists and is not finishing.
        final UCProgressDialog dialog = UCProgressDialog.getSmallProgressDialog(getActivity(), null, null);
        dialog.show();
        searchButton.setEnabled(false);
        // Sends the text, GROUPS or PROFILES from searchGroups, the page size of 100 and the page
        // index. The callbacks touch views only through runOnUiThread.
        BackendController.defaultController().search(filterSearch.getText().toString(),searchGroups ? "GROUPS" : "PROFILES",SEARCH_PAGE_RESULT_LIMIT,currentSearchPage,new BackendControllerListener() {
            @Override
            public void onRequestExecuted(final JSONObject response) {
                MessageUtility.inlineDebug("GSKILLS SEARCH","BACKEND RESPONSE: "+response);
                // The user flag is read from the spinner when the reply arrives, so it reflects
                // the selection at that moment rather than at request time.
                String s = spinnerAdapter.getItem(spinner.getSelectedItemPosition());
                final boolean user = (s.equalsIgnoreCase(SECTION_USER));

                if(getActivity() != null && !getActivity().isFinishing()){
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Re-enables the button under the same length rule rather than
                            // unconditionally.
                            searchButton.setEnabled((filterSearch.getText().toString().length()>= SEARCH_INPUT_TEXT_LENGTH_LIMIT));
                            dialog.dismiss();
                            performSearch(user,response);
                        }
                    });
                }
            }

            @Override
            public void onRequestFailed(final String rawResponse,boolean isOnRealm) {
                if(getActivity() != null && !getActivity().isFinishing()){
                    String s = spinnerAdapter.getItem(spinner.getSelectedItemPosition());
                    s.equalsIgnoreCase(SECTION_USER);

                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            searchButton.setEnabled((filterSearch.getText().toString().length()>= SEARCH_INPUT_TEXT_LENGTH_LIMIT));
                            dialog.dismiss();
                            // A failure shows a generic error dialog and leaves the previous list
                            // rows unchanged.
                            DialogHelper.getErrorMessageDialog(getActivity(),getString(R.string.IAM_ERR_M_0000), getString(R.string.HMI_TXT_1312_OK),null).show();

                        }
                    });
                }
            }
        });
    }

    /**
     * Custom search spinner adapter.
     */
    private class SearchSpinnerAdapter extends ArrayAdapter<String> implements SpinnerAdapter{


        /**
         * Taken from the context in each constructor and used by getCustomView when no recycled
         * view is supplied.
         */
        LayoutInflater mInflater;

        public SearchSpinnerAdapter(Context context, int textViewResourceId){
            super(context,textViewResourceId);
            mInflater = (LayoutInflater)context.getSystemService( Context.LAYOUT_INFLATER_SERVICE);
        }

        public SearchSpinnerAdapter(Context context, int resource, int textViewResourceId) {
            super(context, resource, textViewResourceId);
            mInflater = (LayoutInflater)context.getSystemService( Context.LAYOUT_INFLATER_SERVICE);

        }
        /**
         * The dropdown rows and the closed spinner view both use getCustomView; its last argument
         * selects which styling to apply.
         */
        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent){
            return getCustomView(position, R.layout.gskills_community_search_row, convertView, parent,false);
        }

        @Override
        public View getView(int pos, View cnvtView, ViewGroup prnt) {
            return getCustomView(pos, R.layout.gskills_community_search_spinner, cnvtView, prnt,true);
        }

        public View getCustomView(int position, int resource, View convertView, ViewGroup parent, boolean anchor) {

            // Reuses the recycled view when there is one, otherwise inflates the given layout
            // without attaching it to the parent.
            convertView = (convertView != null) ? convertView : mInflater.inflate(resource, parent, false);

            ImageView image;
            // The layout root may itself be the ImageView; otherwise the icon is looked up by
            // R.id.image.
            if (convertView.getClass().equals(ImageView.class)){
                image = (ImageView)convertView;
            }else{
                image = (ImageView)convertView.findViewById(R.id.image);
            }


            // SECTION_USER gets the user icon and every other entry gets the group icon, each
            // resolved from a theme attribute.
            if (getItem(position).equalsIgnoreCase(SECTION_USER)){
                image.setImageResource(ThemeUtils.getResIdFromAttribute(R.attr.js_icn_user));
            }else{
                image.setImageResource(ThemeUtils.getResIdFromAttribute(R.attr.js_icn_group));
            }

            // The closed spinner view is marked activated, while dropdown rows instead get a
            // background chosen by their position.
            if (anchor){
                convertView.setActivated(true);
            }else{
                // With the two entries used here, position 0 gets the top selector and position 1
                // the bottom one. Rows between them would get the plain selector, and a single
                // entry gets no background.
                if (getCount()>1 && image != null){
                    Drawable background;
                    if (position == 0){
                        background = ContextCompat.getDrawable(getContext(), ThemeUtils.getResIdFromAttribute(R.attr.js_dropdown_spinner_row_selector_top));
                    }else if(position >= getCount()-1){
                        background = ContextCompat.getDrawable(getContext(), ThemeUtils.getResIdFromAttribute(R.attr.js_dropdown_spinner_row_selector_bottom));
                    }else{
                        background = ContextCompat.getDrawable(getContext(), ThemeUtils.getResIdFromAttribute(R.attr.js_dropdown_spinner_row_selector));
                    }

                    // setBackground exists from API 16 (Jelly Bean); older versions fall back to
                    // setBackgroundDrawable.
                    if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                        image.setBackground(background);
                    } else {
                        //noinspection deprecation
                        image.setBackgroundDrawable(background);
                    }

                }
            }
            return convertView;
        }
    }
}
