/*
 * Mutable model for one selectable fuel amount: the label to show, the integer amount, a full-tank
 * flag and whether it is currently selected. AmountsAdapter reads the title and selection state to
 * draw each button.
 */
package com.torlelor.uc.telepasspay.fuelpayment.chooseammount.adapter;

public class AmountItem {

    /* fields */
    private String title;
    private int amount;
    /**
     * Boxed so it can hold null as well as true or false, and getFullTank returns it unboxed-free,
     * so callers that need a primitive must handle null themselves.
     */
    private Boolean fullTank;
    /**
     * Read by AmountsAdapter on every bind, so changing it only shows once the adapter is
     * notified.
     */
    private boolean isSelected;


    public AmountItem(String title, int amount, Boolean fullTank, boolean isSelected) {
        this.title = title;
        this.amount = amount;
        this.fullTank = fullTank;
        this.isSelected = isSelected;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public Boolean getFullTank() {
        return fullTank;
    }

    public void setFullTank(Boolean fullTank) {
        this.fullTank = fullTank;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

}
