/*
 * Declares the Realm accessor pairs for a visited circuit: ids, a timestamp and a last update held
 * as Date, a name, a linked Performance and Track, and an isCircuit flag.
 */
package io.realm;

import com.torlelor.common.gskModel.Performance;
import com.torlelor.common.gskModel.Track;

import java.util.Date;

public interface VisitedCircuitRealmProxyInterface {
    public String realmGet$visitedCircuitID();
    public void realmSet$visitedCircuitID(String value);
    public Date realmGet$timestamp();
    public void realmSet$timestamp(Date value);
    public String realmGet$referenceCircuitID();
    public void realmSet$referenceCircuitID(String value);
    public String realmGet$name();
    public void realmSet$name(String value);
    /**
     * The Performance link and the performanceID string are separate stored fields. This interface
     * does not keep them in step, so setting one leaves the other as it was.
     */
    public Performance realmGet$performance();
    public void realmSet$performance(Performance value);
    public String realmGet$performanceID();
    public void realmSet$performanceID(String value);
    public Track realmGet$track();
    public void realmSet$track(Track value);
    public boolean realmGet$isCircuit();
    public void realmSet$isCircuit(boolean value);
    public Date realmGet$lastUpdate();
    public void realmSet$lastUpdate(Date value);
}
