/*
 * Declares one get/set pair for each field of a stored badge. Most fields are Strings, covering
 * IDs, a description, a rule, keys, a name, a category and a reference model.
 */
package io.realm;

import java.util.Date;

public interface BadgeRealmProxyInterface {
    public String realmGet$badgeID();
    public void realmSet$badgeID(String value);
    public String realmGet$description();
    public void realmSet$description(String value);
    public String realmGet$performanceID();
    public void realmSet$performanceID(String value);
    public String realmGet$identifierBadge();
    public void realmSet$identifierBadge(String value);
    public String realmGet$rule();
    public void realmSet$rule(String value);
    public String realmGet$identifierCategory();
    public void realmSet$identifierCategory(String value);
    public String realmGet$keys();
    public void realmSet$keys(String value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public String realmGet$category();
    public void realmSet$category(String value);
    /**
     * timeStamp is the only field held as a java.util.Date; every other accessor pair in this
     * interface takes or returns a String.
     */
    public Date realmGet$timeStamp();
    public void realmSet$timeStamp(Date value);
    public String realmGet$refModel();
    public void realmSet$refModel(String value);
    public String realmGet$identifierLevel();
    public void realmSet$identifierLevel(String value);
}
