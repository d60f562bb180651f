/*
 * Declares the Realm accessor pairs for the pairing of one User with one Vin. The pairing holds
 * that pair's badges, data, performances, groups, routes and visited circuits as RealmLists of
 * links to other stored objects. Boolean availability flags and a login flag are stored beside
 * those lists as their own fields.
 */
package io.realm;

import com.torlelor.common.gskModel.Badge;
import com.torlelor.common.gskModel.Data;
import com.torlelor.common.gskModel.Group;
import com.torlelor.common.gskModel.Performance;
import com.torlelor.common.gskModel.Route;
import com.torlelor.common.gskModel.User;
import com.torlelor.common.gskModel.Vin;
import com.torlelor.common.gskModel.VisitedCircuit;

public interface UserVinCoupleRealmProxyInterface {
    /**
     * objectID is a string key of its own, separate from the user and vin links below.
     */
    public String realmGet$objectID();
    public void realmSet$objectID(String value);
    public String realmGet$nickName();
    public void realmSet$nickName(String value);
    /**
     * The vin and user are links to stored objects, so setting them here does not copy those
     * records.
     */
    public Vin realmGet$vin();
    public void realmSet$vin(Vin value);
    public User realmGet$user();
    public void realmSet$user(User value);
    public RealmList<Badge> realmGet$badges();
    public void realmSet$badges(RealmList<Badge> value);
    /**
     * badgeAvailable is a separate stored field from the badges list; nothing in this interface
     * ties the flag to the list's contents.
     */
    public boolean realmGet$badgeAvailable();
    public void realmSet$badgeAvailable(boolean value);
    public RealmList<Data> realmGet$datas();
    public void realmSet$datas(RealmList<Data> value);
    public RealmList<Performance> realmGet$performances();
    public void realmSet$performances(RealmList<Performance> value);
    public String realmGet$carPicture();
    public void realmSet$carPicture(String value);
    public RealmList<Group> realmGet$groups();
    public void realmSet$groups(RealmList<Group> value);
    /**
     * circuitAvailable, like the other availability flags, is independent of the related list,
     * here visitedCircuits.
     */
    public boolean realmGet$circuitAvailable();
    public void realmSet$circuitAvailable(boolean value);
    /**
     * loggedIn is kept on the pairing, not on the User, so the same user can carry different
     * values across different vehicle pairings.
     */
    public boolean realmGet$loggedIn();
    public void realmSet$loggedIn(boolean value);
    public RealmList<Route> realmGet$routes();
    public void realmSet$routes(RealmList<Route> value);
    public RealmList<VisitedCircuit> realmGet$visitedCircuits();
    public void realmSet$visitedCircuits(RealmList<VisitedCircuit> value);
    /**
     * routeAvailable, timerGaugeAvailable, historyAvailable and communityAvailable are primitive
     * booleans, so on a new object each reads as false until it is set.
     */
    public boolean realmGet$routeAvailable();
    public void realmSet$routeAvailable(boolean value);
    public boolean realmGet$timerGaugeAvailable();
    public void realmSet$timerGaugeAvailable(boolean value);
    public boolean realmGet$historyAvailable();
    public void realmSet$historyAvailable(boolean value);
    public boolean realmGet$communityAvailable();
    public void realmSet$communityAvailable(boolean value);
}
