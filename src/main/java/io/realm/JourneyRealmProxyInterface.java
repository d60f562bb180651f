/*
 * Declares the getter and setter pair Realm's proxy code uses for each persisted field of a
 * journey record. The fields are its id, type, vehicle, start, end and last-modified times,
 * distance, cost, CO2, eco index and load. They also cover the fuel summaries, the savings, and
 * lists of acceleration band, gear and driving category data. Each realmGet$ method has a
 * realmSet$ method with the same field name and type, and the names keep each field's own case.
 */
package io.realm;

import com.torlelor.common.ecodriveModel.FuelSummary;
import com.torlelor.common.ecodriveModel.Load;
import com.torlelor.common.ecodriveModel.Saving;
import java.util.Date;

public interface JourneyRealmProxyInterface {
    /**
     * The three list fields are raw RealmList, so this interface does not fix their element types.
     */
    public RealmList realmGet$AccelerationBandData();
    public Saving realmGet$AlternateFuelPotentialSaving();
    public Saving realmGet$AlternateFuelSaving();
    public FuelSummary realmGet$AlternateFuelSummary();
    public double realmGet$CO2Emitted();
    public FuelSummary realmGet$ConventionalFuelSummary();
    public double realmGet$Cost();
    public double realmGet$Distance();
    public RealmList realmGet$DrivingCategoryScores();
    public int realmGet$EcoIndex();
    public Date realmGet$EndTime();
    public RealmList realmGet$GearData();
    public String realmGet$JourneyId();
    public String realmGet$JourneyType();
    public Date realmGet$LastModified();
    public Load realmGet$Load();
    public Saving realmGet$StartStopSaving();
    public Date realmGet$StartTime();
    public String realmGet$vehicleId();
    public void realmSet$AccelerationBandData(RealmList list);
    public void realmSet$AlternateFuelPotentialSaving(Saving saving);
    public void realmSet$AlternateFuelSaving(Saving saving);
    public void realmSet$AlternateFuelSummary(FuelSummary summary);
    public void realmSet$CO2Emitted(double co2Emitted);
    public void realmSet$ConventionalFuelSummary(FuelSummary summary);
    public void realmSet$Cost(double cost);
    public void realmSet$Distance(double distance);
    public void realmSet$DrivingCategoryScores(RealmList list);
    public void realmSet$EcoIndex(int ecoIndex);
    public void realmSet$EndTime(Date date);
    public void realmSet$GearData(RealmList list);
    public void realmSet$JourneyId(String journeyId);
    public void realmSet$JourneyType(String type);
    public void realmSet$LastModified(Date date);
    public void realmSet$Load(Load load);
    public void realmSet$StartStopSaving(Saving saving);
    public void realmSet$StartTime(Date date);
    public void realmSet$vehicleId(String vehicleId);
}
