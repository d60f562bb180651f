/*
 * Records a HasLoad flag and an int Value for a journey as a Realm object, with JSON names
 * matching the field names. The public accessors go through the realmGet$ and realmSet$ pairs so
 * that a managed proxy can serve them from storage. The constructor injects the proxy's object
 * context only when there is a proxy. Journey links to one Load and deletes it in cascadeDelete.
 */
package com.torlelor.common.ecodriveModel;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.realm.LoadRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

public class Load extends RealmObject implements LoadRealmProxyInterface {

    @JsonProperty("HasLoad")
    private boolean HasLoad;
    @JsonProperty("Value")
    private int Value;


    public Load() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public boolean isHasLoad() {
        return realmGet$HasLoad();
    }

    public void setHasLoad(boolean hasLoad) {
        realmSet$HasLoad(hasLoad);
    }

    public int getValue() {
        return realmGet$Value();
    }

    public void setValue(int value) {
        realmSet$Value(value);
    }

    @Override
    public boolean realmGet$HasLoad() {
        return HasLoad;
    }

    @Override
    public int realmGet$Value() {
        return Value;
    }

    @Override
    public void realmSet$HasLoad(boolean hasLoad) {
        HasLoad = hasLoad;
    }

    @Override
    public void realmSet$Value(int value) {
        Value = value;
    }
}
