/*
 * Holds a user profile as a Realm object keyed by fiatID. It stores name fields, a market, three
 * boolean flags with a last-change date, and the list of UserVinCouple links to Vin records.
 */
package com.torlelor.common.gskModel;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

public class User extends RealmObject {

    @PrimaryKey
    private String fiatID;
    private String name;
    private String surnname;
    /**
     * Links held from this user's side; each UserVinCouple also keeps its own user field, and
     * neither side updates the other, so both must be set.
     */
    private RealmList<UserVinCouple> vinCouples;
    private String market;
    private boolean flagCommunity;
    private boolean flagGPS;
    /**
     * None of the flag setters write this date, so whoever changes a flag must also set it if the
     * date should follow that change.
     */
    private Date lastFlagUpdate;
    private boolean flagPopUpDismissed;

    public String getFiatID() {
        return fiatID;
    }

    public void setFiatID(String fiatID) {
        this.fiatID = fiatID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSurnname() {
        return surnname;
    }

    public void setSurnname(String surnname) {
        this.surnname = surnname;
    }

    public RealmList<UserVinCouple> getVinCouples() {
        return vinCouples;
    }

    public void setVinCouples(RealmList<UserVinCouple> vinCouples) {
        this.vinCouples = vinCouples;
    }

    /**
     * Starts vinCouples empty so couples can be added at once to a User built with new.
     */
    public User() {
        this.vinCouples = new RealmList<>();
    }

    public String getMarket() {
        return market;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public boolean isFlagCommunity() {
        return flagCommunity;
    }

    public void setFlagCommunity(boolean flagCommunity) {
        this.flagCommunity = flagCommunity;
    }

    public boolean isFlagGPS() {
        return flagGPS;
    }

    public void setFlagGPS(boolean flagGPS) {
        this.flagGPS = flagGPS;
    }

    public Date getLastFlagUpdate() {
        return lastFlagUpdate;
    }

    public void setLastFlagUpdate(Date lastFlagUpdate) {
        this.lastFlagUpdate = lastFlagUpdate;
    }

    public boolean isFlagPopUpDismissed() {
        return flagPopUpDismissed;
    }

    public void setFlagPopUpDismissed(boolean flagPopUpDismissed) {
        this.flagPopUpDismissed = flagPopUpDismissed;
    }
}
