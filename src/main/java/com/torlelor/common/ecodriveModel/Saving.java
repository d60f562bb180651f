/*
 * Holds three double amounts, CO2, Fuel and Money, as a Realm object that Jackson maps under the
 * same names. Journey uses it for three separate links: alternate fuel saving, potential alternate
 * fuel saving and start-stop saving. cascadeDelete deletes each of these when it is set. Public
 * getters and setters route through the realmGet$ and realmSet$ methods, which read the fields on
 * an unmanaged object and which a managed proxy overrides. The constructor injects the proxy's
 * object context only when this instance is such a proxy.
 */
package com.torlelor.common.ecodriveModel;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.realm.RealmObject;
import io.realm.SavingRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

@SuppressWarnings("unused")
public class Saving extends RealmObject implements SavingRealmProxyInterface {
    @JsonProperty("CO2")
    private double CO2;
    @JsonProperty("Fuel")
    private double Fuel;
    @JsonProperty("Money")
    private double Money;

    public Saving() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public double getCO2() {
        return realmGet$CO2();
    }

    public void setCO2(double co2) {
        realmSet$CO2(co2);
    }

    public double getFuel() {
        return realmGet$Fuel();
    }

    public void setFuel(double fuel) {
        realmSet$Fuel(fuel);
    }

    public double getMoney() {
        return realmGet$Money();
    }

    public void setMoney(double money) {
        realmSet$Money(money);
    }

    @Override
    public double realmGet$CO2() {
        return CO2;
    }

    @Override
    public double realmGet$Fuel() {
        return Fuel;
    }

    @Override
    public double realmGet$Money() {
        return Money;
    }

    @Override
    public void realmSet$CO2(double co2) {
        CO2 = co2;
    }

    @Override
    public void realmSet$Fuel(double fuel) {
        Fuel = fuel;
    }

    @Override
    public void realmSet$Money(double money) {
        Money = money;
    }
}
