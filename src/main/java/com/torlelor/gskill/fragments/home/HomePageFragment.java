/*
 * Shows the home page as a status bar plus six child fragments: badges, circuits, community,
 * routes, timeline and a last-update panel. It observes BackendController. On each notification it
 * logs the state of a fixed set of retrieval operations. While any of them runs, it shows the top
 * bar. Once none runs, it either hides the bar or shows an error text, depending on which items
 * the current session reports as available. The refresh button restarts the backend requests and
 * runs the same check at once. The onCreateView and onDestroyView pair adds and removes this
 * observer.
 */
package com.torlelor.gskill.fragments.home;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.torlelor.common.gskModel.UserVinCouple;
import com.torlelor.common.logs.MessageUtility;
import com.torlelor.gskill.backend.BackendController;
import com.torlelor.gskill.data.DataManager;
import com.torlelor.gskill.fragments.FragmentBase;
import com.torlelor.gskill.progressbar.FragmentProgressBarBase;
import com.torlelor.uc.R;
import com.torlelor.uc.animations.AnimationFinishedListener;
import com.torlelor.uc.customViews.SingleClickListener;
import com.torlelor.uc.network.ConnectivityChecker;

import java.util.Observable;
import java.util.Observer;

/**
 * Child sections are kept in fields so a restored child fragment manager can hand back the same
 * instances instead of new ones being stacked on top.
 */
public class HomePageFragment extends FragmentBase implements Observer {

    private HomeBadgesFragment badgesFragment;
    private HomeCircuitsFragment circuitsFragment;
    private HomeCommunityFragment communityFragment;
    private HomeRoutesFragment routesFragment;
    private HomeTimelineFragment timelineFragment;
    /**
     * Its view is dimmed while the panel reports it is not updated; see update.
     */
    private FragmentProgressBarBase lastUpdateFragment;
    private View lastUpdateFragmentView;
    /**
     * Its tag holds the bar's intended state: TRUE once a show ran, FALSE once a hide started.
     * showTopBar and hideTopBar read it to settle overlapping animations.
     */
    private TextView topProgressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.gskills_fragment_home_page,
                container, false);

        topProgressBar = view.findViewById(R.id.updating_bar);
        // Registered here and removed in onDestroyView, so notifications only reach this fragment
        // while its view exists.
        BackendController.defaultController().addObserver(this);

        //Create sub fragments
        FragmentManager fm = this.getChildFragmentManager();

        // The last-update slot already holds a fragment when the child manager was restored. Then
        // all six are looked up by container id rather than added again, which would put a second
        // fragment in each slot.
        if (fm.findFragmentById(R.id.last_update) != null) {
            badgesFragment = (HomeBadgesFragment) fm.findFragmentById(R.id.badges_fragment);
            circuitsFragment = (HomeCircuitsFragment) fm.findFragmentById(R.id.circuits_fragment);
            communityFragment = (HomeCommunityFragment) fm.findFragmentById(R.id.community_fragment);
            routesFragment = (HomeRoutesFragment) fm.findFragmentById(R.id.routes_fragment);
            timelineFragment = (HomeTimelineFragment) fm.findFragmentById(R.id.history_section);
            lastUpdateFragment = (FragmentProgressBarBase) fm.findFragmentById(R.id.last_update);
        } else {
        badgesFragment = new HomeBadgesFragment();
        circuitsFragment = new HomeCircuitsFragment();
        communityFragment = new HomeCommunityFragment();
        routesFragment = new HomeRoutesFragment();
        timelineFragment = new HomeTimelineFragment();
        lastUpdateFragment = new FragmentProgressBarBase();

        // Added in one transaction. commit is asynchronous, so the new fragments have no views yet
        // when this method returns.
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.add(R.id.badges_fragment, badgesFragment);
        transaction.add(R.id.circuits_fragment, circuitsFragment);
        transaction.add(R.id.community_fragment, communityFragment);
        transaction.add(R.id.routes_fragment, routesFragment);
        transaction.add(R.id.history_section, timelineFragment);
        transaction.add(R.id.last_update, lastUpdateFragment);
        transaction.commit();
        }

        // After a fresh commit this is usually null. onResume reads it again, and update checks it
        // for null before use.
        lastUpdateFragmentView = lastUpdateFragment.getView();

        // Refresh shows the bar first, so feedback appears before any request result. It then
        // starts the backend requests and calls update(null, null) directly, so the bar reflects
        // the current in-progress state without waiting for a notification.
        setRightButtonAction(R.drawable.refresh, new SingleClickListener(100L) {
            @Override
            public void onSingleClick(View v) {
                showTopBar();
                BackendController.performStartRequests();
                HomePageFragment.this.update(null, null);
            }
        });

        return view;
    }

    @Override
    public void onResume () {
        super.onResume();
        // The bar is shown on every resume; the next update decides whether it can hide again.
        showTopBar();
        lastUpdateFragmentView = lastUpdateFragment.getView();
    }

    @Override
    public void onDestroyView() {
        BackendController.defaultController().deleteObserver(this);
        super.onDestroyView();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void update(Observable arg0, Object data) {
        // Notifications can arrive after the fragment lost its activity, and every branch below
        // needs it for runOnUiThread.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        if (lastUpdateFragmentView != null) {
            // View changes are posted through runOnUiThread so they run on the UI thread whichever
            // thread delivers the notification.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Full opacity when the last-update panel reports isUpdated, half opacity
                    // otherwise.
                    lastUpdateFragmentView.setAlpha(lastUpdateFragment.isUpdated() ? 1.0f : 0.5f);
                }
            });
        }

        BackendController controller = BackendController.defaultController();

        //Check progress
        MessageUtility.inlineDebug("GSKILLS HOME CHECK",
                "REQUEST_RETRIEVE_CIRCUIT " + controller.operationInProgress("REQUEST_RETRIEVE_CIRCUIT"));
        MessageUtility.inlineDebug("GSKILLS HOME CHECK",
                "REQUEST_RETRIEVE_CIRCUIT_DETAILS " + controller.operationInProgress("REQUEST_RETRIEVE_CIRCUIT_DETAILS"));
        MessageUtility.inlineDebug("GSKILLS HOME CHECK",
                "REQUEST_RETRIEVE_ROUTE " + controller.operationInProgress("REQUEST_RETRIEVE_ROUTE"));
        MessageUtility.inlineDebug("GSKILLS HOME CHECK",
                "REQUEST_RETRIEVE_ROUTE_DETAILS " + controller.operationInProgress("REQUEST_RETRIEVE_ROUTE_DETAILS"));
        MessageUtility.inlineDebug("GSKILLS HOME CHECK",
                "REQUEST_RETRIEVE_GAUGES " + controller.operationInProgress("REQUEST_RETRIEVE_GAUGES"));
        MessageUtility.inlineDebug("GSKILLS HOME CHECK",
                "REQUEST_RETRIEVE_TIMERS " + controller.operationInProgress("REQUEST_RETRIEVE_TIMERS"));
        MessageUtility.inlineDebug("GSKILLS HOME CHECK",
                "REQUEST_RETRIEVE_CONFIGURED_BADGES " + controller.operationInProgress("REQUEST_RETRIEVE_CONFIGURED_BADGES"));
        MessageUtility.inlineDebug("GSKILLS HOME CHECK",
                "REQUEST_RETRIEVE_ASSIGNED_BADGES " + controller.operationInProgress("REQUEST_RETRIEVE_ASSIGNED_BADGES"));
        // The key carries a trailing space. It matches the spelling in the condition below and in
        // HomeTimelineFragment, so all three must change together.
        MessageUtility.inlineDebug("GSKILLS HOME CHECK",
                "REQUEST_RETRIEVE_VISITED_CIRCUIT " + controller.operationInProgress("REQUEST_RETRIEVE_VISITED_CIRCUIT "));
        MessageUtility.inlineDebug("GSKILLS HOME CHECK",
                "REQUEST_RETRIEVE_GROUPS " + controller.operationInProgress("REQUEST_RETRIEVE_GROUPS"));
        MessageUtility.inlineDebug("GSKILLS HOME CHECK",
                "REQUEST_RETRIEVE_FLAGS " + controller.operationInProgress("REQUEST_RETRIEVE_FLAGS"));

        // The session is judged only once none of the eleven operations is running. The two
        // DETAILS entries use the prefix check instead of an exact name.
        if (!controller.operationInProgress("REQUEST_RETRIEVE_CIRCUIT") &&
        !controller.operationWithPrefixInProgress("REQUEST_RETRIEVE_CIRCUIT_DETAILS") &&
        !controller.operationInProgress("REQUEST_RETRIEVE_ROUTE") &&
        !controller.operationWithPrefixInProgress("REQUEST_RETRIEVE_ROUTE_DETAILS") &&
        !controller.operationInProgress("REQUEST_RETRIEVE_GAUGES") &&
        !controller.operationInProgress("REQUEST_RETRIEVE_TIMERS") &&
        !controller.operationInProgress("REQUEST_RETRIEVE_CONFIGURED_BADGES") &&
        !controller.operationInProgress("REQUEST_RETRIEVE_ASSIGNED_BADGES") &&
        !controller.operationInProgress("REQUEST_RETRIEVE_VISITED_CIRCUIT ") &&
        !controller.operationInProgress("REQUEST_RETRIEVE_GROUPS") &&
        !controller.operationInProgress("REQUEST_RETRIEVE_FLAGS")) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Read inside the UI-thread runnable, so the session is fetched from the realm
                    // on that thread.
                    UserVinCouple session = DataManager.getDefaultManager().getSession(getDefaultRealm());

                    //Check session items
                    if (session != null && session.isBadgeAvailable() &&
                            session.isCircuitAvailable() &&
                            session.isCommunityAvailable() &&
                            session.isRouteAvailable() &&
                            session.isHistoryAvailable() &&
                            session.isTimerGaugeAvailable()) {
                        hideTopBar();
                    } else {
                        showTopBar();
                        // With a data connection the generic error is shown; without one, the same
                        // string showTopBar uses when offline.
                        if ((new ConnectivityChecker(getActivity())).isDataConnectionAvailable()) {
                            topProgressBar.setText(R.string.gskills_home_generic_error);
                        } else {
                            topProgressBar.setText(R.string.HMI_TXT_1307);
                        }
                    }
                }
            });
        } else {
            // At least one listed operation is still running, so the bar stays up with its
            // updating or offline text.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showTopBar();
                }
            });
        }
    }

    /**
     * The text is refreshed on every call, even when the bar is already visible, so it follows
     * connectivity changes.
     */
    private synchronized void showTopBar () {
        if ((new ConnectivityChecker(getActivity())).isDataConnectionAvailable()) {
            topProgressBar.setText(R.string.gskills_updating);
        } else {
            topProgressBar.setText(R.string.HMI_TXT_1307);
        }

        // Re-runs the slide-in when the bar is hidden or when a hide is in progress (tag FALSE
        // while still VISIBLE). Setting the tag back to TRUE stops that hide's end listener from
        // setting GONE.
        if (topProgressBar.getVisibility() != View.VISIBLE || topProgressBar.getTag() == Boolean.FALSE) {
            topProgressBar.setTag(Boolean.TRUE);
            topProgressBar.setVisibility(View.VISIBLE);
            // Animates translationY back to 0, the resting position, from wherever a hide left it.
            ObjectAnimator anim = ObjectAnimator.ofFloat(topProgressBar, "translationY", 0);
            anim.start();
        }
    }

    private synchronized void hideTopBar () {
        // Skips work when already GONE, so repeated hides start no new animations.
        if (topProgressBar.getVisibility() != View.GONE) {
            topProgressBar.setTag(Boolean.FALSE);
            // Slides the bar up by its own current height, for example -48 for a bar 48 pixels
            // tall, moving it just out of its slot.
            ObjectAnimator anim = ObjectAnimator.ofFloat(topProgressBar, "translationY", -topProgressBar.getHeight());
            anim.addListener(new AnimationFinishedListener() {
                @Override
                public void onAnimationFinished(Animator animation) {
                    // GONE is set only when the slide ends and no show followed, so the motion
                    // stays visible.
                    if (topProgressBar.getTag() != Boolean.TRUE) {
                        topProgressBar.setVisibility(View.GONE);
                    }
                }
            });
            anim.start();
        }
    }
}
