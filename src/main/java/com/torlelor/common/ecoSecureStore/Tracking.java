package com.torlelor.common.ecoSecureStore;

import io.realm.RealmObject;

/**
 * Realm-persisted location point; renaming a field changes the stored schema.
 */
public class Tracking extends RealmObject{
    public int trip ;
    public long date;
    public double longitude;
    public double latitude;
    public String VIN;
    public String fiatId;
}
