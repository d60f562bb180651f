/*
 * Builds the MyJourney home card and keeps its delegate and view in a MyJourneyObjBean stored in
 * the shared session map under "MY_JOURNEY_OBJ". provideInfoToMyJourney has to run before
 * getHomePageView, because the card can only be built once the session map is set. A later
 * provideInfoToMyJourney rebinds the click on an already built card to the new delegate. A click
 * opens TabActivity through the delegate, passing the latest user data from onUserDataRetrieved,
 * which may still be null.
 */
package com.torlelor.uc.myjourney;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.torlelor.common.ui.UCLServiceCell;
import com.torlelor.common.util.ContextApplication;
import com.torlelor.uc.R;
import com.torlelor.uc.mycar.SessionBean;
import com.torlelor.uc.mycar.dto.UserDataBean;
import com.torlelor.uc.mycar.network.interfaces.RetrieveUserDataListener;
import com.torlelor.uc.mycar.ui.TabActivity;
import com.torlelor.uc.mycar.ui.component.listener.OnOneOffClickListener;

import java.util.HashMap;

/**
 * Istanza della classe interazione che viene restituita a seguito dell' invocazione dell' interazione a tale modulo.
 */
public class MyJourneyObjInfoService implements MyJourneyObj, RetrieveUserDataListener {

    private static final String TAG = MyJourneyObjInfoService.class.getName();

    private HashMap<String, Object> session;
    private UCLServiceCell serviceCell;
    private UserDataBean userDataBean;

    @Override
    public View getHomePageView() {
        // Without a prior provideInfoToMyJourney there is no session map, so no card can be built
        // and the caller gets null.
        if (session == null) {
            return null;
        }

        final MyJourneyObjBean myJourneyObj = (MyJourneyObjBean) session.get("MY_JOURNEY_OBJ");
        // The delegate is cast to Activity to host the cell, so the delegate given must be an
        // Activity.
        serviceCell =
                new UCLServiceCell((Activity) myJourneyObj.getDelegate(), null,
                        R.drawable.myjourney_square,
                        ContextApplication.getContext().getString(R.string.TR_00_01),
                        ContextApplication.getContext().getString(R.string.TR_00_02));
        View myJourneyObjView = serviceCell.getView();
        myJourneyObjView.setOnClickListener(new OnOneOffClickListener() {
            @Override
            public void onOneClick(View v) {
                // userDataBean is read when the click happens, so data that arrives after the card
                // was built is still passed on.
                myJourneyObj.getDelegate().myJourneyShouldPresent(TabActivity.class, userDataBean);
            }
        });
        serviceCell.setEnabled(true);
        updateProgressBarVisibility(false);

        // Keeping the view in the bean lets a later provideInfoToMyJourney find it and rebind it.
        myJourneyObj.setUiView(myJourneyObjView);
        return myJourneyObjView;
    }

    @Override
    public void provideInfoToMyJourney(MyJourneyInterface myJourneyInterface) {
        MyJourneyObjBean myJourneyObjBean;
        if (session == null) {
            myJourneyObjBean = new MyJourneyObjBean();
        } else {
            // An existing bean is reused so that its card view survives a change of delegate.
            myJourneyObjBean = (MyJourneyObjBean) session.get("MY_JOURNEY_OBJ");
            if (myJourneyObjBean == null) {
                myJourneyObjBean = new MyJourneyObjBean();
            }

        }

        myJourneyObjBean.setDelegate(myJourneyInterface);
        session = SessionBean.getInstance().getSession();
        session.put("MY_JOURNEY_OBJ", myJourneyObjBean);

        // Only a card that is already built needs rebinding; otherwise getHomePageView builds it
        // later with the new delegate.
        if (myJourneyObjBean != null && myJourneyObjBean.getUiView() != null) {
            updateHomePageView();
        }
    }

    @Override
    public void releaseMyJourney(MyJourneyInterface myJourneyInterface) {
        // Only the delegate that goes away is let go, with the card built on it; a newer one stays.
        if (session != null && session.get("MY_JOURNEY_OBJ") != null
                && ((MyJourneyObjBean) session.get("MY_JOURNEY_OBJ")).getDelegate() == myJourneyInterface) {
            session.remove("MY_JOURNEY_OBJ");
            serviceCell = null;
        }
    }

    @Override
    public void onUserDataRetrieved(UserDataBean userDataBean) {
        this.userDataBean = userDataBean;
    }

    @Override
    public void onUserDataRetrieveFailed() {
        // Expects serviceCell to exist, that is, getHomePageView has already run on this instance.
        updateProgressBarVisibility(false);
        serviceCell.setEnabled(true);
    }

    private void updateHomePageView() {
        final MyJourneyObjBean myJourneyObj = (MyJourneyObjBean) session.get("MY_JOURNEY_OBJ");

        if (myJourneyObj != null && myJourneyObj.getUiView() != null) {
            final RelativeLayout myJourneyObjView = (RelativeLayout) myJourneyObj.getUiView();
            // Replacing the listener makes the card call the delegate now stored in the bean, not
            // the one it was built with.
            myJourneyObjView.setOnClickListener(new OnOneOffClickListener() {
                @Override
                public void onOneClick(View v) {
                    myJourneyObj.getDelegate().myJourneyShouldPresent(TabActivity.class, userDataBean);
                }
            });

            updateProgressBarVisibility(false);

            myJourneyObj.setUiView(myJourneyObjView);
        }
    }

    private void updateProgressBarVisibility(boolean visible) {
        serviceCell.showProgress(visible);
    }
}
