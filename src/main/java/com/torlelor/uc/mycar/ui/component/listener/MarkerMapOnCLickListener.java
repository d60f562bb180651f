/*
 * Listens for taps on map markers and, on each tap, slides the automatic position saving panel out
 * of view if it is showing. The map's default marker handling still runs after the tap.
 * closeSettings loads the moveout animation and attaches a listener to it. When the animation
 * starts, the listener raises the panel and footer above the map and disables the autosave
 * control. When it ends, it hides the panel and restores the control. The animationStart flag is
 * shared between those callbacks and every call to closeSettings, so a slide-out already running
 * is never restarted. closeSettings is also called directly when YES is chosen on the seek bar.
 */
package com.torlelor.uc.mycar.ui.component.listener;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.torlelor.uc.mycar.R;
import com.torlelor.uc.mycar.ui.livestatus.FindMyCarActivity;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

/**
 * <p>
 *     Implementation of {@link com.google.android.gms.maps.GoogleMap.OnMarkerClickListener} used to hide some info on the map
 * </p>
 * */
public class MarkerMapOnCLickListener implements GoogleMap.OnMarkerClickListener {

    /**
     * Reference to the main activity
     * */
    private FindMyCarActivity activity;

    /**
     * Store the status of the animation
     * */
    Boolean animationStart=false;
    /**
     * The activity must contain the panel, autosave and footer views, because closeSettings looks
     * them up and uses them without a null check.
     */
    public MarkerMapOnCLickListener(FindMyCarActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        closeSettings();
        // Returning false leaves the tap unconsumed, so the map still centres on the marker and
        // shows its info window.
        return false;
    }

    public void closeSettings(){
        // A tap during a running slide-out returns at once instead of restarting the animation.
        if(animationStart){
            return;
        }
        final RelativeLayout dialogRelative=(RelativeLayout)activity.findViewById(R.id.mycar_auto_position_saving_relative);

        // Nothing happens when the panel is already INVISIBLE or GONE.
        if(dialogRelative.getVisibility()==RelativeLayout.VISIBLE){
            final RelativeLayout relativeLayout = (RelativeLayout) activity.findViewById(R.id.autosave);
            final RelativeLayout footerRelative = (RelativeLayout) activity.findViewById(R.id.footer);
            Animation moveOutAnimation = AnimationUtils.loadAnimation(activity.getApplicationContext(),R.anim.moveout);
            moveOutAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // Bringing the panel and footer to the front keeps the slide drawn above the
                    // map. The autosave control is disabled for the duration of the animation.
                    dialogRelative.bringToFront();
                    footerRelative.bringToFront();
                    relativeLayout.setEnabled(false);
                    animationStart=true;
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The view is hidden only after the slide finishes. The flag is cleared last,
                    // so closeSettings can run again.
                    dialogRelative.setVisibility(RelativeLayout.INVISIBLE);
                    relativeLayout.setEnabled(true);
                    relativeLayout.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.mycar_button_bck_on_off));
                    animationStart=false;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            if(!animationStart){
                dialogRelative.setAnimation(moveOutAnimation);
                dialogRelative.startAnimation(moveOutAnimation);
            }
        }
    }
}
