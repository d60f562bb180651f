/*
 * Holds one sliding-menu row: its type and subtype codes from MenuListLoader, its caption text and
 * its icon resource id.
 */
package com.torlelor.uc.slidingmenu;

public  class MenuListItem {
    
    public int      type;
    public int      subtype;
    public String   tag;
    public int      iconRes;
    
    public MenuListItem ( int type, int subtype, String tag, int iconRes) 
    {
        this.type = type;
        this.subtype = subtype;
        this.tag = tag;
        this.iconRes = iconRes;        
    }    
    
}
