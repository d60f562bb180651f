/*
 * Base class for home page tiles. It inflates a shared tile layout and routes clicks on the
 * button, icon, number and title through one listener, which is gated by an availability flag. It
 * applies the subclass's RelativeLayout rules and loads the session. Once the session exists,
 * subclasses paint the tile through updateUI both when it is created and on each resume. It also
 * registers as a BackendController observer for the view's lifetime, and offers the GPS consent
 * dialog to subclasses.
 */
package com.torlelor.gskill.fragments.home;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.torlelor.common.gskModel.User;
import com.torlelor.common.gskModel.UserVinCouple;
import com.torlelor.common.ucSecureStore.VINObject;
import com.torlelor.gskill.backend.BackendController;
import com.torlelor.gskill.data.DataManager;
import com.torlelor.gskill.fragments.FragmentBase;
import com.torlelor.gskill.utils.ThemeUtils;
import com.torlelor.uc.R;
import com.torlelor.uc.ServiceHandler.LoginDataInterface;
import com.torlelor.uc.customViews.SingleClickListener;
import com.torlelor.uc.utils.DialogHelper;

import java.util.Observer;

public abstract class HomeSectionFragment extends FragmentBase implements Observer {

    protected ConstraintLayout container;
    protected Button mainBtn;
    protected ImageButton icon;
    protected TextView number;
    protected TextView section;
    protected UserVinCouple session;
    /**
     * Left for subclasses to set from operation results; for example, the routes tile sets it from
     * the route list request.
     */
    protected boolean requestFailed = false;
    protected boolean firstTimeUpdate = true;

    /**
     * Mirrors the last setAvailable call and gates the shared click listener.
     */
    private boolean available = true;

    private SingleClickListener listener = new SingleClickListener(1000L) {
        @Override
        public void onSingleClick(View v) {
            // setAvailable only disables mainBtn. The icon, number and title stay clickable, so
            // this check is what stops a disabled tile from reacting to them.
            if (available) {
                onItemSelected();
            }
        }
    };

    protected abstract void onItemSelected ();
    protected abstract boolean isAvailable ();
    protected abstract void updateUI ();
    protected abstract int [] getInitialLayoutRules ();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.gskills_home_section_fragment,
                container, false);

        icon = view.findViewById(R.id.icon_button);
        number = view.findViewById(R.id.number_label);
        section = view.findViewById(R.id.title_label);
        this.container = view.findViewById(R.id.main_grid);
        mainBtn = view.findViewById(R.id.container);
        mainBtn.setOnClickListener(listener);
        icon.setOnClickListener(listener);
        number.setOnClickListener(listener);
        section.setOnClickListener(listener);

        // The cast below requires the tile root's parent layout to be a RelativeLayout; any other
        // params type would throw ClassCastException. Null or empty rules leave the layout
        // unchanged.
        int [] rules = getInitialLayoutRules();
        if (rules != null && rules.length > 0) {
            RelativeLayout.LayoutParams params =
                    (RelativeLayout.LayoutParams) this.container.getLayoutParams();

            for (int i=0; i<rules.length; i++) {
                params.addRule(rules[i]);
            }

            this.container.setLayoutParams(params);
        }

        // The session can be null. Then updateUI is skipped and the tile keeps its inflated
        // defaults until onResume finds one.
        session = DataManager.getDefaultManager().getSession(getDefaultRealm());

        BackendController.defaultController().addObserver(this);
        // Cleared before the first updateUI, so updateUI never sees the flag as true when called
        // from here.
        firstTimeUpdate = false;

        if (session != null) {
            updateUI();
        }

        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDestroyView() {
        BackendController.defaultController().deleteObserver(this);
        super.onDestroyView();
    }

    /**
     * Keeps the flag, the button's enabled state and the dimming in step: 1.0 alpha when
     * available, 0.5 when not.
     */
    protected void setAvailable (boolean available) {

        this.available = available;
        mainBtn.setEnabled(available);
        if (available) {
            container.setAlpha(1.0f);
        } else {
            container.setAlpha(0.5f);
        }
    }

    @Override
    public void onResume(){
        // Reloaded before super.onResume so that updateUI sees a session created or replaced while
        // the fragment was paused.
        session = DataManager.getDefaultManager().getSession(getDefaultRealm());

        super.onResume();
        if (session != null) {
            updateUI();
        }
    }

    protected void showGpsDisabledPopUp () {
        final VINObject obj = LoginDataInterface.getInstance().getVIN(LoginDataInterface.getInstance().getDefaultVIN());
        // This brand code is used when the default VIN has no VIN object; the same fallback is
        // repeated inside the OK handler.
        String brand = "57";
        if (obj != null) {
            brand = obj.brandCode;
        }

        DialogHelper.getTwoChoicesDialog(getActivity(),
                getString(ThemeUtils.getTitle(brand)),
                getString(R.string.gskills_gps_consent_disable_error),
                getString(R.string.HMI_TXT_1312_OK), new DialogHelper.PositiveDialogListener() {
                    @Override
                    public void ok(DialogInterface ob) {
                        // Looks up the user by the manager's fiatID and marks the pop-up as
                        // dismissed, inside a realm transaction. If no user matches, the flag is
                        // not saved, but the settings screen still opens.
                        User user = getDefaultRealm().where(User.class).equalTo("fiatID", DataManager.getDefaultManager().getFiatID()).findFirst();
                        if (user != null) {
                            getDefaultRealm().beginTransaction();
                            user.setFlagPopUpDismissed(true);
                            getDefaultRealm().copyToRealmOrUpdate(user);
                            getDefaultRealm().commitTransaction();
                        }

                        // The screen title is worked out the same way as the dialog title.
                        String genre = getString(ThemeUtils.getTitle(obj != null ? obj.brandCode : "57")).toUpperCase();
                        // Opens screen 11 with FLAG_UPDATE and FLAG_CLOSE_ON_SAVE both set to "1".
                        HomeSectionFragment.this.launchNewIntent(genre, true,
                                false, 11,
                                "FLAG_UPDATE", "1", "FLAG_CLOSE_ON_SAVE", "1");
                    }
                }, getString(R.string.HMI_TXT_0508), new DialogHelper.NegativeDialogListener() {
                    // No action is taken on the negative choice.
                    @Override
                    public void cancel(DialogInterface obj) {

                    }
                }).show();
    }
}
