/*
 * Builds service banner views through a lazily created single instance. Each method wraps an icon
 * and two localized strings in a new UCLServiceCell and returns its view.
 */
package com.torlelor.gflibrary.safetyandsecurity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.torlelor.common.ui.UCLServiceCell;
import com.torlelor.common.util.ContextApplication;
import com.torlelor.gflibrary.R;

public class BannerProvider {

    public static BannerProvider instance;

    /**
     * Creates the instance on first use and then hands back that same object on every later call.
     */
    public static BannerProvider getInstance() {
        if (instance == null)
            instance = new BannerProvider();

        return instance;
    }

    private BannerProvider() {

    }

    /**
     * The given context inflates the cell, while both texts are loaded from the application
     * context.
     */
    public View getSafetyAndSecurityBanner(Context context, ViewGroup parent) {
        UCLServiceCell bannerCell = new UCLServiceCell(context, parent, R.drawable.safety_and_security_service_icon,
                ContextApplication.getContext().getString(R.string.SM_01_01),
                ContextApplication.getContext().getString(R.string.SM_01_02));
        return bannerCell.getView();
    }

    public View getRemoteManagementBanner(Context context, ViewGroup parent) {
        UCLServiceCell bannerCell = new UCLServiceCell(context, parent, R.drawable.remote_management_service_icon,
                ContextApplication.getContext().getString(R.string.SM_01_03),
                ContextApplication.getContext().getString(R.string.SM_01_04));
        return bannerCell.getView();
    }
}
