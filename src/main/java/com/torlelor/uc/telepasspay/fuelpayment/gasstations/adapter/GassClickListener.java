/*
 * Callback receiving the adapter position of a tapped station row.
 */
package com.torlelor.uc.telepasspay.fuelpayment.gasstations.adapter;

public interface GassClickListener {
    void onClicked(int adapterPosition);
}
