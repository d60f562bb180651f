/*
 * Builds the fixed set of fuel amounts offered on the amount screen. The first four entries are
 * fixed euro values. The last entry is a localised full tank option and is the only one that
 * passes true as its third argument.
 */
package com.torlelor.uc.telepasspay.fuelpayment.chooseammount;

import android.content.Context;

import com.torlelor.uc.R;
import com.torlelor.uc.telepasspay.fuelpayment.chooseammount.adapter.AmountItem;

import java.util.ArrayList;
import java.util.List;

public class AmountList {

    /**
     * Get amount list; the last entry is the full tank option.
     */
    public static List<AmountItem> getAmountItems(Context context) {

        List<AmountItem> arrayList = new ArrayList<>();

        // The numeric amount is the displayed euro value times 100, so "5 €" is 500 and "50 €" is
        // 5000.
        arrayList.add(new AmountItem("5 €", 500, false, false));
        arrayList.add(new AmountItem("10 €", 1000, false, false));
        arrayList.add(new AmountItem("20 €", 2000, false, false));
        arrayList.add(new AmountItem("50 €", 5000, false, false));

        // The full tank option carries 10000, and ChooseAmountPageActivity sends this amount
        // together with its full tank flag.
        arrayList.add(new AmountItem(context.getString(R.string.TLP_21_05), 10000, true,
                false));

        return arrayList;
    }

}
