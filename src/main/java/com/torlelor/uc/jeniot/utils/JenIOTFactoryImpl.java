/*
 * Turns one ProductListItem into the display values for a product list row. The constructor fixes
 * a JenIOTItemType once from the item's status string. Each getter then switches on that type to
 * pick a drawable, string resource, color or View visibility, and only the title, description and
 * dates read the item again. Color getters take the caller's Resources and go through getColor to
 * bridge API levels.
 */
package com.torlelor.uc.jeniot.utils;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.os.Build;
import android.view.View;

import com.torlelor.common.jeniot.ProductListItem;
import com.torlelor.uc.R;

public class JenIOTFactoryImpl implements JenIOTFactory {
    private JenIOTItemType type;
    private ProductListItem item;

    public JenIOTFactoryImpl(ProductListItem item) {
        this.item = item;
        // Enum.valueOf matches constant names, not the status strings stored in the enum. "ACTIVE"
        // gives ACTIVE, but "UNKNOWN ERROR" or "active" throws IllegalArgumentException, a null
        // status throws NullPointerException, and the catch turns all of these into UNEXPECTED.
        try {
            this.type = JenIOTItemType.valueOf(item.getProductStatus());
        } catch (Exception ex) {
            type = JenIOTItemType.UNEXPECTED;
        }
    }

    public JenIOTItemType getType() {
        return type;
    }

    public int getImageDrawableResource() {
        // UNEXPECTED has no case here, so it falls out of the switch and gets the expired icon.
        switch (type) {
            case PURCHASABLE:
                return R.drawable.jenoit_purchasable_icon;
            case ACTIVE:
                return R.drawable.jeniot_active_icon;
            case ACTIVATING:
                return R.drawable.jeniot_inactivation_icon;
            case EXPIRED:
                return R.drawable.jeniot_expired_icon;
            case PENDING:
                return R.drawable.jeniot_pending_icon;
        }
        return R.drawable.jeniot_expired_icon;
    }

    public int getButtonTextResource() {
        // ACTIVATING and UNEXPECTED both end up with GS_03_01, the same text as PURCHASABLE, even
        // though getButtonVisibility hides the button for those two.
        switch (type) {
            case PURCHASABLE:
                return R.string.GS_03_01;
            case ACTIVE:
                return R.string.GS_03_02;
            case ACTIVATING:
                return R.string.GS_03_01;
            case EXPIRED:
                return R.string.GS_03_03;
            case PENDING:
                return R.string.GS_03_04;
        }
        return R.string.GS_03_01;
    }

    public int getButtonVisibility() {
        switch (type) {
            case PURCHASABLE:
            case ACTIVE:
            case EXPIRED:
            case PENDING:
                return View.VISIBLE;
            case UNEXPECTED:
            case ACTIVATING:
                return View.INVISIBLE;
        }
        return View.VISIBLE;
    }

    public int getState() {
        // UNEXPECTED is the only type that reaches the JTP_09 fallback.
        switch (type) {
            case PURCHASABLE:
                return R.string.GS_02_01;
            case ACTIVE:
                return R.string.GS_02_04;
            case ACTIVATING:
                return R.string.GS_02_03;
            case EXPIRED:
                return R.string.GS_02_05;
            case PENDING:
                return R.string.GS_02_02;
        }
        return R.string.JTP_09;
    }

    public String getTitle() {
        // Item text is withheld for UNEXPECTED, so a row with an unrecognised status gets a blank
        // title and description.
        if (type == JenIOTItemType.UNEXPECTED) {
            return "";
        }
        return item.getProductTitle();
    }

    public String getDescription() {
        if (type == JenIOTItemType.UNEXPECTED) {
            return "";
        }
        return item.getProductShortDescription();
    }

    @Override
    public int getStateColor(Resources resources) {
        // UNEXPECTED falls through to the action bar color, the same as PURCHASABLE, ACTIVATING
        // and PENDING.
        switch (type) {
            case PURCHASABLE:
            case ACTIVATING:
            case PENDING:
                return getColor(resources, R.color.action_bar_color);
            case ACTIVE:
                return getColor(resources, R.color.jeniot_active_green);
            case EXPIRED:
                return getColor(resources, R.color.jeniot_active_red);
        }
        return getColor(resources, R.color.action_bar_color);
    }

    @Override
    public String getPurchaseDate() {
        // Unlike title and description, the dates come from the item even for UNEXPECTED.
        return item.getPurchaseDate();
    }

    @Override
    public String getExpirationDate() {
        return item.getExpirationDate();
    }

    @Override
    public int getStatusTextColor(Resources resources) {
        // Only ACTIVE gets red text, and every other type, UNEXPECTED included, gets green_text.
        switch (type) {
            case ACTIVE:
                return getColor(resources, R.color.jeniot_active_red);
        }
        return getColor(resources, R.color.green_text);
    }

    @Override
    public int getDetailVisibility() {
        // Detail and splitter visibility follow one rule: visible only for ACTIVE, invisible for
        // every other type, with UNEXPECTED handled by the fallback.
        switch (type) {
            case PURCHASABLE:
            case ACTIVATING:
            case EXPIRED:
            case PENDING:
                return View.INVISIBLE;
            case ACTIVE:
                return View.VISIBLE;
        }
        return View.INVISIBLE;
    }

    @Override
    public int getSplitterVisibility() {
        switch (type) {
            case PURCHASABLE:
            case ACTIVATING:
            case EXPIRED:
            case PENDING:
                return View.INVISIBLE;
            case ACTIVE:
                return View.VISIBLE;
        }
        return View.INVISIBLE;
    }

    @SuppressWarnings("deprecation")
    @SuppressLint("NewApi")
    private int getColor(Resources resources, int id) {
        // From API 23 (M) the two-argument getColor resolves with a null theme. Older releases
        // only have the one-argument form, hence the deprecation and NewApi suppressions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return resources.getColor(id, null);
        } else {
            return resources.getColor(id);
        }
    }
}
