package com.torlelor.uc.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.torlelor.uc.R;

/***
 * It works like an AsyncTask in home screen: release responsibility of instantiate long fragments to a different and later moment,
 * show void content meanwhile.
 * To use it:
 * 1) instantiate the desired content fragment object, prepare as you like
 * 2) create an HomeLoader instance. Show it when you don't need content.
 * 3) after a while that "home" content can be shown, call HomeLoader's instance method postContentFragment
 *
 */

public class HomeLoader extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.void_fragment, container, false);
    }

    /**
     * Delay is in milliseconds. The Handler uses the calling thread's looper, so call this from a
     * thread that has one, normally the main thread.
     */
    public void postContentFragment(final Fragment contentFragment, int delay){
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The Runnable can fire after the fragment is detached or the activity starts
                // finishing; the replace is skipped then.
                if (HomeLoader.this.getActivity() != null && !HomeLoader.this.getActivity().isFinishing()) {
                    // The child manager keeps the content inside this fragment's own void layout.
                    FragmentManager fm = HomeLoader.this.getChildFragmentManager();
                    FragmentTransaction ft = fm.beginTransaction();
                    ft.replace(R.id.fragment_container, contentFragment);
                    ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    // Committing after state is saved throws; the content is then never shown.
                    try {
                        ft.commit();
                    } catch (Exception ex) {
                    } //Commit failures are ignored
                }
           }
        }, delay);
    }

}
