package com.torlelor.gflibrary.remotemanagement.models;

/**
 * Class representing the fence tab item.
 * Contains information about a single menu item
 */
public class FenceTabItem {

    private String label;
    private int resourceIcon;
    /**
     * Starts false, so an item is collapsed until setExpanded changes it.
     */
    private boolean isExpanded;

    /**
     * The no-argument form leaves label null and resourceIcon 0.
     */
    public FenceTabItem(){}

    public FenceTabItem(String label, int resourceIcon) {
        this.label = label;
        this.resourceIcon = resourceIcon;
    }

    public boolean isExpanded() { return isExpanded; }
    public void setExpanded(boolean isExpanded) { this.isExpanded = isExpanded; }

    public String getLabel() {return label;}

    public int getResourceIcon() {return resourceIcon;}
}
