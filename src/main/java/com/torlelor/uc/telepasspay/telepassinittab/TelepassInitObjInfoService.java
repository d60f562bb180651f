/*
 * Builds the Telepass entry cell for a home page and routes its click to a delegate.
 * provideInfoToTelepassInit must run first: it stores the delegate in a TelepassInitObjBean inside
 * the app-wide session map under "TELEPASS_INIT_OBJ", and until then getHomePageView returns null.
 * getHomePageView creates the cell, wires its click to the delegate together with the latest user
 * data from onUserDataRetrieved, and records the view in the bean. If a delegate is supplied again
 * after a view exists, that view's click handler is rebuilt for the new delegate.
 */
package com.torlelor.uc.telepasspay.telepassinittab;

import android.app.Activity;
import android.os.Build;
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

public class TelepassInitObjInfoService implements TelepassInitObj, RetrieveUserDataListener {
    private static final String TAG = TelepassInitObjInfoService.class.getName();

    private UCLServiceCell serviceCell;

    private UserDataBean userDataBean;

    /**
     * Taken from SessionBean by the first provideInfoToTelepassInit call; while it is null no
     * delegate has been supplied.
     */
    private HashMap<String, Object> session;

    @Override
    public void onUserDataRetrieved(UserDataBean userDataBean) {
        // This value is only cached here. Click handlers read it when the click happens, so a
        // click that comes before it arrives passes null.
        this.userDataBean=userDataBean;
    }

    @Override
    public void onUserDataRetrieveFailed() {
        // serviceCell exists only after getHomePageView has run.
        updateProgressBarVisibility(false);
        serviceCell.setEnabled(true);
    }

    @Override
    public View getHomePageView() {
        HashMap<String, Object> session = this.session;
        if (session == null) {
            return null;
        }

        final TelepassInitObjBean telepassInitObjBean = (TelepassInitObjBean) session.get("TELEPASS_INIT_OBJ");
        // The delegate also serves as the Activity context for the cell, so it must be an
        // Activity, or this cast throws ClassCastException.
        serviceCell = new UCLServiceCell((Activity) telepassInitObjBean.getDelegate(), null, R.drawable.telepasspay_circle, R.drawable.myjourney_icon_telepass, ContextApplication.getContext().getString(R.string.TLP_08_02));

        View serviceCellView = serviceCell.getView();
        // setBackground and Context.getDrawable need API 21; older devices keep the cell's default
        // background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            serviceCellView.setBackground(serviceCellView.getContext().getDrawable(R.drawable.tlptabgradient));
        }
        serviceCellView.setOnClickListener(new OnOneOffClickListener() {


            @Override
            public void onOneClick(View v) {
                telepassInitObjBean.getDelegate().telepassInitShouldPresent(TabActivity.class, userDataBean);
            }
        });

        serviceCell.setEnabled(true);
        updateProgressBarVisibility(false);
        // Storing the view lets a later provideInfoToTelepassInit rebind its click handler without
        // rebuilding the cell.
        telepassInitObjBean.setUiView(serviceCellView);
        return serviceCellView;
    }


    @Override
    public void provideInfoToTelepassInit(TelepassInitInterface delegate) {
        TelepassInitObjBean telepassInitObjBean;

        // Reuses the bean from an earlier call when there is one, so a view built earlier survives
        // a change of delegate.
        HashMap<String, Object> session = this.session;
        if (session == null) {
            telepassInitObjBean = new TelepassInitObjBean();
        } else {

            telepassInitObjBean = (TelepassInitObjBean) session.get("TELEPASS_INIT_OBJ");
            if (telepassInitObjBean == null) {
                telepassInitObjBean = new TelepassInitObjBean();
            }
        }
        telepassInitObjBean.setDelegate(delegate);

        // The map is fetched from SessionBean on every call; the local copy read above reflects
        // only the previous call.
        this.session = SessionBean.getInstance().getSession();
        this.session.put("TELEPASS_INIT_OBJ", telepassInitObjBean);

        // Rebinds only when a view already exists; otherwise getHomePageView wires the new
        // delegate when it builds the cell.
        if (telepassInitObjBean != null && telepassInitObjBean.getUiView() != null) {
            updateHomePageView();
        }
    }

    private void updateHomePageView() {
        TelepassInitObjBean telepassInitObj = (TelepassInitObjBean) session.get("TELEPASS_INIT_OBJ");
        if (telepassInitObj != null && telepassInitObj.getUiView() != null) {
            final TelepassInitObjBean finalTelepassInitObj = telepassInitObj;
            // The cast expects the cell's root view to be a RelativeLayout.
            RelativeLayout serviceCellView = ((RelativeLayout) telepassInitObj.getUiView());
            serviceCellView.setOnClickListener(new OnOneOffClickListener() {
                @Override
                public void onOneClick(View v) {
                    finalTelepassInitObj.getDelegate().telepassInitShouldPresent(TabActivity.class, userDataBean);
                }
            });
            updateProgressBarVisibility(false);
            telepassInitObj.setUiView(serviceCellView);
        }


    }

    private void updateProgressBarVisibility(boolean visible) {
        serviceCell.showProgress(visible);


    }



}
