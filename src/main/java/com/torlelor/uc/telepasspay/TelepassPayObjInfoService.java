/*
 * Builds and maintains the Telepass Pay cell on the home page and passes the latest user data to
 * the screen it opens. provideInfoToTelepassPay must run first: it stores a delegate bean in the
 * shared session map and keeps a reference to that map. getHomePageView then reads the bean,
 * creates a service cell whose click asks the delegate to present the tab screen, and saves the
 * view back into the bean. A later provideInfoToTelepassPay with a new delegate rebinds the click
 * on that saved view. User-data callbacks either store the data for the next click or reset the
 * cell's progress and enabled state.
 */
package com.torlelor.uc.telepasspay;

import android.app.Activity;
import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.torlelor.common.ui.UCLServiceCell;
import com.torlelor.common.util.ContextApplication;
import com.torlelor.uc.R;
import com.torlelor.uc.mycar.SessionBean;
import com.torlelor.uc.mycar.dto.UserDataBean;
import com.torlelor.uc.mycar.network.interfaces.RetrieveUserDataListener;
import com.torlelor.uc.mycar.ui.TabActivity;
import com.torlelor.uc.mycar.ui.component.listener.OnOneOffClickListener;

import java.util.HashMap;

public class TelepassPayObjInfoService implements TelepassPayObj, RetrieveUserDataListener{

    private final static String TAG = TelepassPayObjInfoService.class.getName();
    /**
     * Reference to SessionBean's session map; stays null until provideInfoToTelepassPay runs, and
     * getHomePageView returns null until then.
     */
    private HashMap<String , Object> session;
    /**
     * Read when the cell is clicked, not when the listener is set, so a click passes the latest
     * retrieved data, or null before any retrieval.
     */
    private UserDataBean userDataBean;
    /**
     * Set by getHomePageView; the failure callback and updateProgressBarVisibility dereference it,
     * so they need that method to have run first.
     */
    private  UCLServiceCell serviceCell;

    @Override
    public void onUserDataRetrieved(UserDataBean userDataBean) {
        // Only stores the data; the cell's UI is not touched here.
        this.userDataBean = userDataBean;
    }

    @Override
    public void onUserDataRetrieveFailed() {
        // Clears the spinner and re-enables the cell so the user can tap again after a failed
        // fetch.
        this.updateProgressBarVisibility(false);
        this.serviceCell.setEnabled(true);
    }

    @Override
    public View getHomePageView() {
        if (session == null) return null;
        // Reads the bean that provideInfoToTelepassPay stored under this key.
        TelepassPayObjBean telepassPayObj = (TelepassPayObjBean) session.get("TELEPASS_PAY_OBJ");

        // The delegate is cast to Activity, so whatever is registered as the delegate has to be an
        // Activity.
        UCLServiceCell serviceCell = new UCLServiceCell((Activity) telepassPayObj.getDelegate(),
                null,
                R.drawable.telepasspay_circle,
                R.drawable.telepasspay_homepage_button_white,
                ContextApplication.getContext().getString(R.string.TLP_08_01));
        // Each call builds a new cell and replaces the stored one, so later progress and enable
        // calls reach the most recent cell.
        TelepassPayObjInfoService.this.serviceCell = serviceCell;

        View view = serviceCell.getView();
        view.setBackground(generateBackground(view.getContext(), view.getHeight(), view.getWidth()));

        view.setOnClickListener(new OnOneOffClickListener() {
            @Override
            public void onOneClick(View view) {
                telepassPayObj.getDelegate().telepassPayShouldPresent(TabActivity.class, userDataBean);
            }
        });
        TelepassPayObjInfoService.this.serviceCell.setEnabled(true);
        TelepassPayObjInfoService.this.updateProgressBarVisibility(false);
        // Keeping the view in the bean lets provideInfoToTelepassPay rebind the click when the
        // delegate changes.
        telepassPayObj.setUiView(view);
        return view;
    }

    private Drawable generateBackground(Context context, int height, int width) {
        // The factory gets the drawable's real size in resize, so the gradient is rebuilt each
        // time the background's bounds change.
        ShapeDrawable.ShaderFactory shaderFactory = new ShapeDrawable.ShaderFactory() {
            @Override
            public Shader resize(int width, int height) {
                // Horizontal gradient from x = 0 to x = width along one row; with null positions
                // the seven colours are spaced evenly, and CLAMP repeats the edge colours outside
                // that span.
                LinearGradient linearGradient = new LinearGradient(0, height,
                        width, height,
                        new int[] { ContextCompat.getColor(context, R.color.telepass_pay_home_button_bacground_gradient_1),
                                ContextCompat.getColor(context, R.color.telepass_pay_home_button_bacground_gradient_2),
                                ContextCompat.getColor(context, R.color.telepass_pay_home_button_bacground_gradient_3),
                                ContextCompat.getColor(context, R.color.telepass_pay_home_button_bacground_gradient_4),
                                ContextCompat.getColor(context, R.color.telepass_pay_home_button_bacground_gradient_5),
                                ContextCompat.getColor(context, R.color.telepass_pay_home_button_bacground_gradient_6),
                                ContextCompat.getColor(context, R.color.telepass_pay_home_button_bacground_gradient_7) },
                        null,
                        Shader.TileMode.CLAMP);
                return linearGradient;
            }
        };

        PaintDrawable paint = new PaintDrawable();
        paint.setShape(new RectShape());
        paint.setShaderFactory(shaderFactory);
        return paint;
    }

    @Override
    public void provideInfoToTelepassPay(TelepassPayInterface telelepassPayInterface) {
        TelepassPayObjBean telepassPayObj;
        // Reuses the bean already in the session when there is one, so an existing UI view
        // survives a change of delegate.
        if (session == null) {
            telepassPayObj = new TelepassPayObjBean();
        } else {
            telepassPayObj = (TelepassPayObjBean) session.get("TELEPASS_PAY_OBJ");
            if (telepassPayObj == null){
                telepassPayObj = new TelepassPayObjBean();
            }
        }
        telepassPayObj.setDelegate(telelepassPayInterface);
        // The field is replaced with the current session map before the put, so the bean goes into
        // the live map.
        session = SessionBean.getInstance().getSession();
        session.put("TELEPASS_PAY_OBJ", telepassPayObj);
        // Before getHomePageView has run there is no view to rebind, so registration stops here.
        if (telepassPayObj == null || telepassPayObj.getUiView() == null) return;
        this.updateHomePageView();
    }

    /**
     * Re-attaches the click handler so it calls the delegate now in the bean.
     */
    private void updateHomePageView(){
        TelepassPayObjBean telepassPayObj = (TelepassPayObjBean) session.get("TELEPASS_PAY_OBJ");
        if (telepassPayObj == null || telepassPayObj.getUiView() == null) return;
        // The cast requires the saved view to be a RelativeLayout.
        RelativeLayout uiView = (RelativeLayout) telepassPayObj.getUiView();
        uiView.setOnClickListener(new OnOneOffClickListener() {
            @Override
            public void onOneClick(View view) {
                telepassPayObj.getDelegate().telepassPayShouldPresent(TabActivity.class, userDataBean);
            }
        });

        // In this class uiView is stored only by getHomePageView, after serviceCell is assigned,
        // so serviceCell is set here.
        TelepassPayObjInfoService.this.updateProgressBarVisibility(false);
        telepassPayObj.setUiView(uiView);
    }

    private void updateProgressBarVisibility(boolean visible){
        this.serviceCell.showProgress(visible);
    }
}
