/*
 * Holds one driving journey as a Realm-stored object whose fields also map to JSON keys through
 * Jackson annotations. The public getters and setters never touch the fields directly; they go
 * through the realmGet$ and realmSet$ pairs at the end of the class. A managed proxy subclass
 * overrides those pairs to reach Realm storage, while an unmanaged instance just uses the plain
 * fields. Dates come back as GMT calendars, child lists come back as arrays, and the journey type
 * is kept as its enum constant's name. cascadeDelete removes the linked child records together
 * with the journey and must run inside a write transaction.
 */
package com.torlelor.common.ecodriveModel;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.realm.JourneyRealmProxyInterface;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

@SuppressWarnings("unused")
public class Journey extends RealmObject implements JourneyRealmProxyInterface {

    /**
     * Realm primary key, so two stored journeys cannot share an id; Jackson reads and writes it
     * under the JourneyId key.
     */
    @PrimaryKey
    @JsonProperty("JourneyId")
    private String JourneyId;
    @JsonProperty("StartTime")
    private Date StartTime;
    @JsonProperty("EndTime")
    private Date EndTime;
    @JsonProperty("LastModified")
    private Date LastModified;
    @JsonProperty("EcoIndex")
    private int EcoIndex;
    @JsonProperty("DrivingCategoryScores")
    private RealmList<DrivingCategoryScore> DrivingCategoryScores;
    /**
     * Kept as text holding the enum constant's name rather than the enum itself; getJourneyType
     * and setJourneyType convert in each direction.
     */
    @JsonProperty("JourneyType")
    private String journeyType;
    @JsonProperty("ConventionalFuelSummary")
    private FuelSummary ConventionalFuelSummary;
    @JsonProperty("AlternateFuelSummary")
    private FuelSummary AlternateFuelSummary;
    @JsonProperty("AlternateFuelSaving")
    private Saving AlternateFuelSaving;
    @JsonProperty("AlternateFuelPotentialSaving")
    private Saving AlternateFuelPotentialSaving;
    @JsonProperty("AccelerationBandData")
    private RealmList<AccelerationBandData> AccelerationBandData;
    @JsonProperty("GearData")
    private RealmList<GearData> GearData;
    @JsonProperty("Cost")
    private double Cost;
    @JsonProperty("CO2Emitted")
    private double CO2Emitted;
    @JsonProperty("Distance")
    private double Distance;
    @JsonProperty("Load")
    private Load Load;
    @JsonProperty("StartStopSaving")
    private Saving StartStopSaving;

    /**
     * Has no JsonProperty annotation, unlike every other field in this class.
     */
    private String vehicleId;

    /**
     * Only when this instance is a Realm proxy does it inject its object context; a plain new
     * Journey stays unmanaged and its accessors act on the fields above.
     */
    public Journey() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getJourneyId() {
        return realmGet$JourneyId();
    }

    public void setJourneyId(String journeyId) {
        realmSet$JourneyId(journeyId);
    }

    /**
     * Builds a fresh Calendar on each call, so changing the returned calendar leaves the stored
     * Date untouched.
     */
    public java.util.Calendar getStartTime() {
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        // The zone is set before the time, so fields such as HOUR_OF_DAY read in GMT. The end-time
        // and last-modified calendars do the same.
        calendar.setTimeZone(java.util.TimeZone.getTimeZone("GMT"));
        // The stored start time must be non-null here, because Calendar.setTime reads the Date's
        // milliseconds directly.
        calendar.setTime(realmGet$StartTime());
        return calendar;
    }

    public void setStartTime(Date startTime) {
        realmSet$StartTime(startTime);

    }

    public java.util.Calendar getEndTime() {
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        calendar.setTimeZone(java.util.TimeZone.getTimeZone("GMT"));
        calendar.setTime(realmGet$EndTime());
        return calendar;
    }

    public void setEndTime(Date endTime) {
        realmSet$EndTime(endTime);
    }

    public java.util.Calendar getLastModified() {
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        calendar.setTimeZone(java.util.TimeZone.getTimeZone("GMT"));
        calendar.setTime(realmGet$LastModified());
        return calendar;
    }

    public void setLastModified(Date lastModified) {
        realmSet$LastModified(lastModified);
    }

    public int getEcoIndex() {
        return realmGet$EcoIndex();
    }

    public void setEcoIndex(int ecoIndex) {
        realmSet$EcoIndex(ecoIndex);
    }

    /**
     * Returns the stored list as a new array. The cast is needed because
     * realmGet$DrivingCategoryScores returns a raw RealmList, and passing a zero-length typed
     * array lets toArray pick the result's size and type; for example, a list of three scores
     * yields an array of length three.
     */
    public DrivingCategoryScore[] getDrivingCategoryScores() {
        return (DrivingCategoryScore[]) this.realmGet$DrivingCategoryScores().toArray(new DrivingCategoryScore[0]);
    }

    /**
     * Replaces the whole list with a new RealmList built from the given array; the elements of the
     * list previously held are not deleted here, only no longer referenced by this journey.
     */
    public void setDrivingCategoryScores(DrivingCategoryScore[] DrivingCategoryScores) {
        realmSet$DrivingCategoryScores(new RealmList<>(DrivingCategoryScores));
    }

    /**
     * Rebuilds the enum with valueOf on the stored name, so a name that matches no constant raises
     * IllegalArgumentException and a null one raises NullPointerException. Example: a stored
     * "HighWay" returns JourneyType.HighWay.
     */
    public JourneyType getJourneyType() {
        return JourneyType.valueOf(realmGet$JourneyType());
    }

    /**
     * Stores the constant's name, since JourneyType does not override toString; for example,
     * ExtraUrban is stored as "ExtraUrban", which getJourneyType reads back. A null argument
     * throws before anything is stored.
     */
    public void setJourneyType(JourneyType journeyType) {
        realmSet$JourneyType(journeyType.toString());
    }

    public FuelSummary getConventionalFuelSummary() {
        return realmGet$ConventionalFuelSummary();
    }

    public void setConventionalFuelSummary(FuelSummary conventionalFuelSummary) {
        realmSet$ConventionalFuelSummary(conventionalFuelSummary);
    }

    public FuelSummary getAlternateFuelSummary() {
        return realmGet$AlternateFuelSummary();
    }

    public void setAlternateFuelSummary(FuelSummary alternateFuelSummary) {
        realmSet$AlternateFuelSummary(alternateFuelSummary);
    }

    public Saving getAlternateFuelSaving() {
        return realmGet$AlternateFuelSaving();
    }

    public void setAlternateFuelSaving(Saving alternateFuelSaving) {
        realmSet$AlternateFuelSaving(alternateFuelSaving);
    }

    public Saving getAlternateFuelPotentialSaving() {
        return realmGet$AlternateFuelPotentialSaving();
    }

    public void setAlternateFuelPotentialSaving(Saving alternateFuelPotentialSaving) {
        realmSet$AlternateFuelPotentialSaving(alternateFuelPotentialSaving);
    }

    /**
     * Same array conversion as getDrivingCategoryScores, applied to the acceleration band list.
     */
    public AccelerationBandData[] getAccelerationBandData() {
        return (AccelerationBandData[]) this.realmGet$AccelerationBandData().toArray(new AccelerationBandData[0]);
    }

    public void setAccelerationBandData(AccelerationBandData[] data) {
        realmSet$AccelerationBandData(new RealmList<>(data));
    }

    public GearData[] getGearData() {
        return (GearData[]) this.realmGet$GearData().toArray(new GearData[0]);
    }

    public void setGearData(GearData[] gearData) {
        realmSet$GearData(new RealmList<>(gearData));
    }

    public double getCost() {
        return realmGet$Cost();
    }

    public void setCost(double cost) {
        realmSet$Cost(cost);
    }

    public double getCO2Emitted() {
        return realmGet$CO2Emitted();
    }

    public void setCO2Emitted(double CO2Emitted) {
        realmSet$CO2Emitted(CO2Emitted);
    }

    public double getDistance() {
        return realmGet$Distance();
    }

    public void setDistance(double distance) {
        realmSet$Distance(distance);
    }

    public Load getLoad() {
        return realmGet$Load();
    }

    public void setLoad(Load load) {
        realmSet$Load(load);
    }

    public Saving getStartStopSaving() {
        return realmGet$StartStopSaving();
    }

    public void setStartStopSaving(Saving startStopSaving) {
        realmSet$StartStopSaving(startStopSaving);
    }

    public String getVehicleId() {
        return realmGet$vehicleId();
    }

    public void setVehicleId(String vehicleId) {
        realmSet$vehicleId(vehicleId);
    }

    /**
     * Deletes every record linked from this journey and then the journey itself, which requires a
     * managed object inside a write transaction. The children go first because once the journey is
     * deleted its accessors can no longer be read. The three lists have their elements deleted
     * without a null check, while each single link is deleted only when it is set.
     */
    public void cascadeDelete() {
        realmGet$DrivingCategoryScores().deleteAllFromRealm();
        realmGet$AccelerationBandData().deleteAllFromRealm();
        realmGet$GearData().deleteAllFromRealm();
        if (realmGet$ConventionalFuelSummary() != null) realmGet$ConventionalFuelSummary().deleteFromRealm();
        if (realmGet$AlternateFuelSummary() != null) realmGet$AlternateFuelSummary().deleteFromRealm();
        if (realmGet$AlternateFuelSaving() != null) realmGet$AlternateFuelSaving().deleteFromRealm();
        if (realmGet$AlternateFuelPotentialSaving() != null) realmGet$AlternateFuelPotentialSaving().deleteFromRealm();
        if (realmGet$Load() != null) realmGet$Load().deleteFromRealm();
        if (realmGet$StartStopSaving() != null) realmGet$StartStopSaving().deleteFromRealm();

        // Last step; after this call the journey object is invalid and none of its fields may be
        // read.
        deleteFromRealm();
    }

    /**
     * Field-backed accessors used by every public method above. On an unmanaged object they simply
     * read the fields, and a managed proxy replaces them with storage access. The list versions
     * return a raw RealmList, which is why the array getters cast.
     */
    @Override
    public RealmList realmGet$AccelerationBandData() {
        return AccelerationBandData;
    }

    @Override
    public Saving realmGet$AlternateFuelPotentialSaving() {
        return AlternateFuelPotentialSaving;
    }

    @Override
    public Saving realmGet$AlternateFuelSaving() {
        return AlternateFuelSaving;
    }

    @Override
    public FuelSummary realmGet$AlternateFuelSummary() {
        return AlternateFuelSummary;
    }

    @Override
    public double realmGet$CO2Emitted() {
        return CO2Emitted;
    }

    @Override
    public FuelSummary realmGet$ConventionalFuelSummary() {
        return ConventionalFuelSummary;
    }

    @Override
    public double realmGet$Cost() {
        return Cost;
    }

    @Override
    public double realmGet$Distance() {
        return Distance;
    }

    @Override
    public RealmList realmGet$DrivingCategoryScores() {
        return DrivingCategoryScores;
    }

    @Override
    public int realmGet$EcoIndex() {
        return EcoIndex;
    }

    @Override
    public Date realmGet$EndTime() {
        return EndTime;
    }

    @Override
    public RealmList realmGet$GearData() {
        return GearData;
    }

    @Override
    public String realmGet$JourneyId() {
        return JourneyId;
    }

    @Override
    public String realmGet$JourneyType() {
        return journeyType;
    }

    @Override
    public Date realmGet$LastModified() {
        return LastModified;
    }

    @Override
    public Load realmGet$Load() {
        return Load;
    }

    @Override
    public Saving realmGet$StartStopSaving() {
        return StartStopSaving;
    }

    @Override
    public Date realmGet$StartTime() {
        return StartTime;
    }

    @Override
    public String realmGet$vehicleId() {
        return vehicleId;
    }

    /**
     * Setters mirror the getters: on an unmanaged object each one only assigns its field, and the
     * list setters accept a raw RealmList.
     */
    @Override
    public void realmSet$AccelerationBandData(RealmList list) {
        AccelerationBandData = list;
    }

    @Override
    public void realmSet$AlternateFuelPotentialSaving(Saving saving) {
        AlternateFuelPotentialSaving = saving;
    }

    @Override
    public void realmSet$AlternateFuelSaving(Saving saving) {
        AlternateFuelSaving = saving;
    }

    @Override
    public void realmSet$AlternateFuelSummary(FuelSummary summary) {
        AlternateFuelSummary = summary;
    }

    @Override
    public void realmSet$CO2Emitted(double co2Emitted) {
        CO2Emitted = co2Emitted;
    }

    @Override
    public void realmSet$ConventionalFuelSummary(FuelSummary summary) {
        ConventionalFuelSummary = summary;
    }

    @Override
    public void realmSet$Cost(double cost) {
        Cost = cost;
    }

    @Override
    public void realmSet$Distance(double distance) {
        Distance = distance;
    }

    @Override
    public void realmSet$DrivingCategoryScores(RealmList list) {
        DrivingCategoryScores = list;
    }

    @Override
    public void realmSet$EcoIndex(int ecoIndex) {
        EcoIndex = ecoIndex;
    }

    @Override
    public void realmSet$EndTime(Date date) {
        EndTime = date;
    }

    @Override
    public void realmSet$GearData(RealmList list) {
        GearData = list;
    }

    @Override
    public void realmSet$JourneyId(String journeyId) {
        JourneyId = journeyId;
    }

    @Override
    public void realmSet$JourneyType(String type) {
        journeyType = type;
    }

    @Override
    public void realmSet$LastModified(Date date) {
        LastModified = date;
    }

    @Override
    public void realmSet$Load(Load load) {
        Load = load;
    }

    @Override
    public void realmSet$StartStopSaving(Saving saving) {
        StartStopSaving = saving;
    }

    @Override
    public void realmSet$StartTime(Date date) {
        StartTime = date;
    }

    @Override
    public void realmSet$vehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    }

}
