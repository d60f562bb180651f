/*
 * Base for these screens, with helpers that cast the host to GSkillMainActivity and forward to it.
 * The navigation and toolbar helpers do nothing while detached or finishing.
 */
package com.torlelor.gskill.fragments;

import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.torlelor.gskill.GSkillMainActivity;

import io.realm.Realm;

public abstract class FragmentBase extends Fragment {

    /**
     * Uses the activity's Realm while attached and not finishing, otherwise a
     * Realm.getDefaultInstance() reference, which Realm expects its caller to close.
     */
    protected Realm getDefaultRealm(){
        if (getActivity() != null && !getActivity().isFinishing()) {
            return ((GSkillMainActivity) getActivity()).getDefaultRealm();
        }
        else
            return Realm.getDefaultInstance();
    }

    public void launchNewIntent(String intentName, boolean addInProgressIcon, boolean reloadContent, int toolbarColor, String... params){

        if (getActivity() != null && !getActivity().isFinishing()) {
            ((GSkillMainActivity)getActivity()).pushIntent(intentName, addInProgressIcon, reloadContent, toolbarColor, params);
        }
    }

    protected void setRightButtonAction(@DrawableRes int buttonDrawable, @Nullable View.OnClickListener listener) {

        if (getActivity() != null && !getActivity().isFinishing()) {
            ((GSkillMainActivity)getActivity()).setRightButtonAction(buttonDrawable,listener);
        }
    }

}
