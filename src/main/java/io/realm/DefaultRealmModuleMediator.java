/*
 * Routes each per-model persistence request to the proxy class that belongs to a model class, by
 * comparing a Class object against a fixed list of 53 model classes. Every routing method has the
 * same shape. It finds the model class, either from the argument or from an object, where a
 * RealmObjectProxy is replaced by its superclass. It then walks an equality chain in registration
 * order and calls the static method of the same name on the matching proxy, for example
 * JourneyRealmProxy for Journey. A class that matches nothing ends in the exception built by
 * getMissingProxyClassException. The only stored state is the immutable MODEL_CLASSES set, and
 * newInstance briefly fills and then clears the shared BaseRealm.objectContext around one
 * construction.
 */
package io.realm;

import android.util.JsonReader;

import com.torlelor.common.ecoSecureStore.Tracking;
import com.torlelor.common.ecodriveModel.AccelerationBandData;
import com.torlelor.common.ecodriveModel.DrivingCategoryScore;
import com.torlelor.common.ecodriveModel.FuelSummary;
import com.torlelor.common.ecodriveModel.GearData;
import com.torlelor.common.ecodriveModel.Journey;
import com.torlelor.common.ecodriveModel.Load;
import com.torlelor.common.ecodriveModel.Saving;
import com.torlelor.common.gfmodels.AlertReminder;
import com.torlelor.common.gfmodels.EmergencyContact;
import com.torlelor.common.gfmodels.FenceArea;
import com.torlelor.common.gfmodels.FenceCentroid;
import com.torlelor.common.gfmodels.FenceShape;
import com.torlelor.common.gfmodels.GeoFence;
import com.torlelor.common.gfmodels.PersonalContact;
import com.torlelor.common.gfmodels.SpeedFence;
import com.torlelor.common.gskModel.Address;
import com.torlelor.common.gskModel.Badge;
import com.torlelor.common.gskModel.Circuit;
import com.torlelor.common.gskModel.Coordinate;
import com.torlelor.common.gskModel.Data;
import com.torlelor.common.gskModel.ExtraInfo;
import com.torlelor.common.gskModel.Group;
import com.torlelor.common.gskModel.Performance;
import com.torlelor.common.gskModel.Resource;
import com.torlelor.common.gskModel.Route;
import com.torlelor.common.gskModel.TimelineEvent;
import com.torlelor.common.gskModel.Track;
import com.torlelor.common.gskModel.TrackPoint;
import com.torlelor.common.gskModel.Trend;
import com.torlelor.common.gskModel.User;
import com.torlelor.common.gskModel.UserVinCouple;
import com.torlelor.common.gskModel.Vin;
import com.torlelor.common.gskModel.VisitedCircuit;
import com.torlelor.common.gskModel.WayPoint;
import com.torlelor.common.jeniot.ProductListItem;
import com.torlelor.common.jeniot.ProductListResponse;
import com.torlelor.common.jeniot.ProductURLs;
import com.torlelor.common.models.Jwt;
import com.torlelor.common.ucSecureStore.BitmapCache;
import com.torlelor.common.ucSecureStore.ChargingSchedule;
import com.torlelor.common.ucSecureStore.ElectricVehicle;
import com.torlelor.common.ucSecureStore.GCMNotifications;
import com.torlelor.common.ucSecureStore.GCMOptions;
import com.torlelor.common.ucSecureStore.Market;
import com.torlelor.common.ucSecureStore.RealmString;
import com.torlelor.common.ucSecureStore.RememberMeStatus;
import com.torlelor.common.ucSecureStore.ReminderDialogStatus;
import com.torlelor.common.ucSecureStore.ServiceAvailableDialogStatus;
import com.torlelor.common.ucSecureStore.SubscriptionCatalogue;
import com.torlelor.common.ucSecureStore.SubscriptionCatalogueItem;
import com.torlelor.common.ucSecureStore.UserData;
import com.torlelor.common.ucSecureStore.VINObject;

import io.realm.annotations.RealmModule;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.RealmProxyMediator;
import io.realm.internal.Row;
import io.realm.internal.SharedRealm;

import java.io.IOException;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Marks the class as a Realm module and extends RealmProxyMediator, overriding its routing
 * methods. Each method keeps its own list of branches, so a model class must appear in
 * MODEL_CLASSES, in getExpectedObjectSchemaInfoMap and in every chain below. If a class is missing
 * from one chain, only that operation throws the missing-proxy exception, while the others keep
 * working for it.
 */
@RealmModule
class DefaultRealmModuleMediator extends RealmProxyMediator {

    /**
     * Static and final, so all instances share one set. The static initializer assigns it once,
     * before any instance can call getModelClasses.
     */
    private static final Set<Class<? extends RealmModel>> MODEL_CLASSES;
    static {
        // The classes are collected in a local HashSet and only published to MODEL_CLASSES at the
        // end, so the final field is assigned exactly once, with the complete set. HashSet keeps
        // no insertion order. Code that iterates getModelClasses() therefore cannot rely on the
        // order of these add calls, even though every chain below tests classes in this same
        // order.
        Set<Class<? extends RealmModel>> modelClasses = new HashSet<Class<? extends RealmModel>>();
        // AccelerationBandData comes first here and in every chain. A request for it is decided
        // after one equals call, while Route, at position 53, needs 53 calls, and so does any
        // unregistered class before it reaches the exception.
        modelClasses.add(AccelerationBandData.class);
        modelClasses.add(TrackPoint.class);
        modelClasses.add(Market.class);
        modelClasses.add(FenceShape.class);
        // Data is the fifth class. Its proxy is DataRealmProxy, and each chain reaches it after
        // four unequal comparisons.
        modelClasses.add(Data.class);
        modelClasses.add(SubscriptionCatalogue.class);
        // Journey is the seventh entry, so in every chain it is matched on the seventh equals
        // call.
        modelClasses.add(Journey.class);
        modelClasses.add(RememberMeStatus.class);
        modelClasses.add(ReminderDialogStatus.class);
        modelClasses.add(GearData.class);
        modelClasses.add(ExtraInfo.class);
        modelClasses.add(ServiceAvailableDialogStatus.class);
        modelClasses.add(GeoFence.class);
        modelClasses.add(Resource.class);
        modelClasses.add(FuelSummary.class);
        modelClasses.add(VisitedCircuit.class);
        modelClasses.add(PersonalContact.class);
        modelClasses.add(FenceArea.class);
        // UserVinCouple is registered separately from User, which is added further down.
        // Class.equals compares class identity rather than names, so a shared name prefix never
        // makes one class match another's branch.
        modelClasses.add(UserVinCouple.class);
        modelClasses.add(Tracking.class);
        modelClasses.add(Load.class);
        modelClasses.add(DrivingCategoryScore.class);
        modelClasses.add(GCMNotifications.class);
        // User sits at position 24, and UserData at position 48. Exact equality means
        // UserData.class fails the User test and keeps walking until its own branch.
        modelClasses.add(User.class);
        modelClasses.add(ProductListResponse.class);
        modelClasses.add(RealmString.class);
        modelClasses.add(Circuit.class);
        modelClasses.add(ProductURLs.class);
        // Track is the 29th entry, and TrackPoint is the second. When Track.class is passed, the
        // TrackPoint test at the top of each chain is simply unequal, and Track is matched later.
        modelClasses.add(Track.class);
        modelClasses.add(Trend.class);
        modelClasses.add(ElectricVehicle.class);
        modelClasses.add(SubscriptionCatalogueItem.class);
        modelClasses.add(EmergencyContact.class);
        modelClasses.add(Address.class);
        modelClasses.add(ProductListItem.class);
        // Vin, at position 36, and VINObject, at position 52, are distinct classes with distinct
        // proxies. The equals chains keep their tables and operations apart.
        modelClasses.add(Vin.class);
        modelClasses.add(WayPoint.class);
        modelClasses.add(Performance.class);
        modelClasses.add(FenceCentroid.class);
        modelClasses.add(TimelineEvent.class);
        modelClasses.add(ChargingSchedule.class);
        modelClasses.add(Saving.class);
        modelClasses.add(Badge.class);
        modelClasses.add(Coordinate.class);
        modelClasses.add(AlertReminder.class);
        // Jwt is registered like any other model, at position 46, and is routed only to
        // JwtRealmProxy.
        modelClasses.add(Jwt.class);
        modelClasses.add(GCMOptions.class);
        modelClasses.add(UserData.class);
        modelClasses.add(Group.class);
        modelClasses.add(BitmapCache.class);
        modelClasses.add(SpeedFence.class);
        modelClasses.add(VINObject.class);
        // Route closes the list as the 53rd class. A class added to this set but not to a chain
        // would be reported by getModelClasses, yet would throw in that chain's operation.
        modelClasses.add(Route.class);
        // Collections.unmodifiableSet gives a read-only view over the local set. No other
        // reference to that set leaves the initializer, so the 53 entries can no longer change.
        MODEL_CLASSES = Collections.unmodifiableSet(modelClasses);
    }

    /**
     * Builds a new HashMap on each call, with one entry per model class. The key is the model
     * class, not the proxy class, and the value is the schema description that the proxy reports.
     * Each caller gets its own map, so changing the result does not affect later calls.
     */
    @Override
    public Map<Class<? extends RealmModel>, OsObjectSchemaInfo> getExpectedObjectSchemaInfoMap() {
        // Starts at HashMap's default capacity of 16 with load factor 0.75. Filling 53 entries
        // makes the table grow to 32, 64 and 128 buckets when the 13th, 25th and 49th entries are
        // added, which affects speed only.
        Map<Class<? extends RealmModel>, OsObjectSchemaInfo> infoMap = new HashMap<Class<? extends RealmModel>, OsObjectSchemaInfo>();
        // Each put calls the proxy's static getExpectedObjectSchemaInfo while the map is being
        // built. An exception from any one proxy therefore aborts the whole map, not just that
        // class.
        infoMap.put(AccelerationBandData.class, AccelerationBandDataRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(TrackPoint.class, TrackPointRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(Market.class, MarketRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(FenceShape.class, FenceShapeRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(Data.class, DataRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(SubscriptionCatalogue.class, SubscriptionCatalogueRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(Journey.class, JourneyRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(RememberMeStatus.class, RememberMeStatusRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(ReminderDialogStatus.class, ReminderDialogStatusRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(GearData.class, GearDataRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(ExtraInfo.class, ExtraInfoRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(ServiceAvailableDialogStatus.class, ServiceAvailableDialogStatusRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(GeoFence.class, GeoFenceRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(Resource.class, ResourceRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(FuelSummary.class, FuelSummaryRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(VisitedCircuit.class, VisitedCircuitRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(PersonalContact.class, PersonalContactRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(FenceArea.class, FenceAreaRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(UserVinCouple.class, UserVinCoupleRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(Tracking.class, TrackingRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(Load.class, LoadRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(DrivingCategoryScore.class, DrivingCategoryScoreRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(GCMNotifications.class, GCMNotificationsRealmProxy.getExpectedObjectSchemaInfo());
        // User's schema description is stored under User.class. Lookups must use the model class,
        // since proxy classes are never keys here.
        infoMap.put(User.class, UserRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(ProductListResponse.class, ProductListResponseRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(RealmString.class, RealmStringRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(Circuit.class, CircuitRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(ProductURLs.class, ProductURLsRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(Track.class, TrackRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(Trend.class, TrendRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(ElectricVehicle.class, ElectricVehicleRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(SubscriptionCatalogueItem.class, SubscriptionCatalogueItemRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(EmergencyContact.class, EmergencyContactRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(Address.class, AddressRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(ProductListItem.class, ProductListItemRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(Vin.class, VinRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(WayPoint.class, WayPointRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(Performance.class, PerformanceRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(FenceCentroid.class, FenceCentroidRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(TimelineEvent.class, TimelineEventRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(ChargingSchedule.class, ChargingScheduleRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(Saving.class, SavingRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(Badge.class, BadgeRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(Coordinate.class, CoordinateRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(AlertReminder.class, AlertReminderRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(Jwt.class, JwtRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(GCMOptions.class, GCMOptionsRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(UserData.class, UserDataRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(Group.class, GroupRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(BitmapCache.class, BitmapCacheRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(SpeedFence.class, SpeedFenceRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(VINObject.class, VINObjectRealmProxy.getExpectedObjectSchemaInfo());
        // Route's entry is the last of the 53. The key set then equals MODEL_CLASSES element for
        // element, as long as both lists are kept in step.
        infoMap.put(Route.class, RouteRealmProxy.getExpectedObjectSchemaInfo());
        // Returns the new map. A lookup with any class from getModelClasses() finds an entry, and
        // any other class finds none.
        return infoMap;
    }

    /**
     * Checks the stored table for one model class against what its proxy expects, and returns the
     * ColumnInfo that the proxy builds. sharedRealm and allowExtraColumns are passed through
     * unchanged, so the proxy decides how columns that the model does not declare are treated.
     */
    @Override
    public ColumnInfo validateTable(Class<? extends RealmModel> clazz, SharedRealm sharedRealm, boolean allowExtraColumns) {
        // checkClass runs before any comparison, so whatever it rejects never reaches the chain or
        // the missing-proxy exception at the end.
        checkClass(clazz);

        // Each branch returns at once, so at most one proxy validates per call. A match needs the
        // exact model class; passing AccelerationBandDataRealmProxy.class matches no branch and
        // ends in the exception.
        if (clazz.equals(AccelerationBandData.class)) {
            return AccelerationBandDataRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        }
        if (clazz.equals(TrackPoint.class)) {
            return TrackPointRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        }
        if (clazz.equals(Market.class)) {
            return MarketRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        }
        if (clazz.equals(FenceShape.class)) {
            return FenceShapeRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        }
        // Data.class is matched on the fifth comparison and validated by DataRealmProxy. The same
        // sharedRealm and flag reach it as reach every other proxy.
        if (clazz.equals(Data.class)) {
            return DataRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        }
        if (clazz.equals(SubscriptionCatalogue.class)) {
            return SubscriptionCatalogueRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        }
        if (clazz.equals(Journey.class)) {
            return JourneyRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        }
        if (clazz.equals(RememberMeStatus.class)) {
            return RememberMeStatusRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        }
        if (clazz.equals(ReminderDialogStatus.class)) {
            return ReminderDialogStatusRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        }
        if (clazz.equals(GearData.class)) {
            return GearDataRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        }
        if (clazz.equals(ExtraInfo.class)) {
            return ExtraInfoRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        }
        if (clazz.equals(ServiceAvailableDialogStatus.class)) {
            return ServiceAvailableDialogStatusRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        }
        // GeoFence is the 13th test. Validating it costs 13 equals calls, and cost grows with
        // position in the same way in every method below.
        if (clazz.equals(GeoFence.class)) {
            return GeoFenceRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        }
        if (clazz.equals(Resource.class)) {
            return ResourceRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        }
        if (clazz.equals(FuelSummary.class)) {
            return FuelSummaryRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        }
        if (clazz.equals(VisitedCircuit.class)) {
            return VisitedCircuitRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        }
        if (clazz.equals(PersonalContact.class)) {
            return PersonalContactRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        }
        if (clazz.equals(FenceArea.class)) {
            return FenceAreaRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        }
        if (clazz.equals(UserVinCouple.class)) {
            return UserVinCoupleRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        }
        if (clazz.equals(Tracking.class)) {
            return TrackingRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        }
        if (clazz.equals(Load.class)) {
            return LoadRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        }
        if (clazz.equals(DrivingCategoryScore.class)) {
            return DrivingCategoryScoreRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        }
        if (clazz.equals(GCMNotifications.class)) {
            return GCMNotificationsRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        }
        // User.class stops here, but UserData.class and UserVinCouple.class pass this test as
        // unequal and continue to their own branches.
        if (clazz.equals(User.class)) {
            return UserRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        }
        if (clazz.equals(ProductListResponse.class)) {
            return ProductListResponseRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        }
        if (clazz.equals(RealmString.class)) {
            return RealmStringRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        }
        if (clazz.equals(Circuit.class)) {
            return CircuitRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        }
        if (clazz.equals(ProductURLs.class)) {
            return ProductURLsRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        }
        // Only Track.class reaches TrackRealmProxy.validateTable here. TrackPoint.class was
        // already taken by the second branch, and the exact comparison never crosses between the
        // two.
        if (clazz.equals(Track.class)) {
            return TrackRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        }
        if (clazz.equals(Trend.class)) {
            return TrendRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        }
        if (clazz.equals(ElectricVehicle.class)) {
            return ElectricVehicleRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        }
        if (clazz.equals(SubscriptionCatalogueItem.class)) {
            return SubscriptionCatalogueItemRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        }
        if (clazz.equals(EmergencyContact.class)) {
            return EmergencyContactRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        }
        if (clazz.equals(Address.class)) {
            return AddressRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        }
        if (clazz.equals(ProductListItem.class)) {
            return ProductListItemRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        }
        if (clazz.equals(Vin.class)) {
            return VinRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        }
        if (clazz.equals(WayPoint.class)) {
            return WayPointRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        }
        if (clazz.equals(Performance.class)) {
            return PerformanceRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        }
        if (clazz.equals(FenceCentroid.class)) {
            return FenceCentroidRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        }
        if (clazz.equals(TimelineEvent.class)) {
            return TimelineEventRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        }
        if (clazz.equals(ChargingSchedule.class)) {
            return ChargingScheduleRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        }
        if (clazz.equals(Saving.class)) {
            return SavingRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        }
        if (clazz.equals(Badge.class)) {
            return BadgeRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        }
        if (clazz.equals(Coordinate.class)) {
            return CoordinateRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        }
        if (clazz.equals(AlertReminder.class)) {
            return AlertReminderRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        }
        if (clazz.equals(Jwt.class)) {
            return JwtRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        }
        if (clazz.equals(GCMOptions.class)) {
            return GCMOptionsRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        }
        if (clazz.equals(UserData.class)) {
            return UserDataRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        }
        if (clazz.equals(Group.class)) {
            return GroupRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        }
        if (clazz.equals(BitmapCache.class)) {
            return BitmapCacheRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        }
        if (clazz.equals(SpeedFence.class)) {
            return SpeedFenceRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        }
        if (clazz.equals(VINObject.class)) {
            return VINObjectRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        }
        // Route is the final test. An unregistered class has failed all 53 comparisons by the time
        // this test also fails.
        if (clazz.equals(Route.class)) {
            return RouteRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        }
        // Reached only when clazz equals none of the 53 classes. getMissingProxyClassException
        // only builds the exception and this line throws it, so the method never ends without
        // either a proxy's result or a throw.
        throw getMissingProxyClassException(clazz);
    }

    /**
     * Returns the proxy's list of persisted field names for a model class. It uses the same
     * checkClass guard and exact-match chain as validateTable. The list comes straight from the
     * proxy, so whether it may be modified is decided there.
     */
    @Override
    public List<String> getFieldNames(Class<? extends RealmModel> clazz) {
        // Same guard as validateTable: checkClass rejects a class before the chain begins.
        checkClass(clazz);

        if (clazz.equals(AccelerationBandData.class)) {
            return AccelerationBandDataRealmProxy.getFieldNames();
        }
        if (clazz.equals(TrackPoint.class)) {
            return TrackPointRealmProxy.getFieldNames();
        }
        if (clazz.equals(Market.class)) {
            return MarketRealmProxy.getFieldNames();
        }
        if (clazz.equals(FenceShape.class)) {
            return FenceShapeRealmProxy.getFieldNames();
        }
        if (clazz.equals(Data.class)) {
            return DataRealmProxy.getFieldNames();
        }
        if (clazz.equals(SubscriptionCatalogue.class)) {
            return SubscriptionCatalogueRealmProxy.getFieldNames();
        }
        if (clazz.equals(Journey.class)) {
            return JourneyRealmProxy.getFieldNames();
        }
        if (clazz.equals(RememberMeStatus.class)) {
            return RememberMeStatusRealmProxy.getFieldNames();
        }
        if (clazz.equals(ReminderDialogStatus.class)) {
            return ReminderDialogStatusRealmProxy.getFieldNames();
        }
        if (clazz.equals(GearData.class)) {
            return GearDataRealmProxy.getFieldNames();
        }
        if (clazz.equals(ExtraInfo.class)) {
            return ExtraInfoRealmProxy.getFieldNames();
        }
        if (clazz.equals(ServiceAvailableDialogStatus.class)) {
            return ServiceAvailableDialogStatusRealmProxy.getFieldNames();
        }
        if (clazz.equals(GeoFence.class)) {
            return GeoFenceRealmProxy.getFieldNames();
        }
        if (clazz.equals(Resource.class)) {
            return ResourceRealmProxy.getFieldNames();
        }
        if (clazz.equals(FuelSummary.class)) {
            return FuelSummaryRealmProxy.getFieldNames();
        }
        if (clazz.equals(VisitedCircuit.class)) {
            return VisitedCircuitRealmProxy.getFieldNames();
        }
        if (clazz.equals(PersonalContact.class)) {
            return PersonalContactRealmProxy.getFieldNames();
        }
        if (clazz.equals(FenceArea.class)) {
            return FenceAreaRealmProxy.getFieldNames();
        }
        if (clazz.equals(UserVinCouple.class)) {
            return UserVinCoupleRealmProxy.getFieldNames();
        }
        if (clazz.equals(Tracking.class)) {
            return TrackingRealmProxy.getFieldNames();
        }
        if (clazz.equals(Load.class)) {
            return LoadRealmProxy.getFieldNames();
        }
        if (clazz.equals(DrivingCategoryScore.class)) {
            return DrivingCategoryScoreRealmProxy.getFieldNames();
        }
        if (clazz.equals(GCMNotifications.class)) {
            return GCMNotificationsRealmProxy.getFieldNames();
        }
        // The User test, at position 24. UserData.class fails here and is matched only at the 48th
        // branch, where UserDataRealmProxy supplies its own field list.
        if (clazz.equals(User.class)) {
            return UserRealmProxy.getFieldNames();
        }
        if (clazz.equals(ProductListResponse.class)) {
            return ProductListResponseRealmProxy.getFieldNames();
        }
        if (clazz.equals(RealmString.class)) {
            return RealmStringRealmProxy.getFieldNames();
        }
        if (clazz.equals(Circuit.class)) {
            return CircuitRealmProxy.getFieldNames();
        }
        if (clazz.equals(ProductURLs.class)) {
            return ProductURLsRealmProxy.getFieldNames();
        }
        if (clazz.equals(Track.class)) {
            return TrackRealmProxy.getFieldNames();
        }
        if (clazz.equals(Trend.class)) {
            return TrendRealmProxy.getFieldNames();
        }
        if (clazz.equals(ElectricVehicle.class)) {
            return ElectricVehicleRealmProxy.getFieldNames();
        }
        if (clazz.equals(SubscriptionCatalogueItem.class)) {
            return SubscriptionCatalogueItemRealmProxy.getFieldNames();
        }
        if (clazz.equals(EmergencyContact.class)) {
            return EmergencyContactRealmProxy.getFieldNames();
        }
        if (clazz.equals(Address.class)) {
            return AddressRealmProxy.getFieldNames();
        }
        if (clazz.equals(ProductListItem.class)) {
            return ProductListItemRealmProxy.getFieldNames();
        }
        // Vin.class is answered by VinRealmProxy. VINObject.class fails this test and is matched
        // near the end of the chain.
        if (clazz.equals(Vin.class)) {
            return VinRealmProxy.getFieldNames();
        }
        if (clazz.equals(WayPoint.class)) {
            return WayPointRealmProxy.getFieldNames();
        }
        if (clazz.equals(Performance.class)) {
            return PerformanceRealmProxy.getFieldNames();
        }
        if (clazz.equals(FenceCentroid.class)) {
            return FenceCentroidRealmProxy.getFieldNames();
        }
        if (clazz.equals(TimelineEvent.class)) {
            return TimelineEventRealmProxy.getFieldNames();
        }
        if (clazz.equals(ChargingSchedule.class)) {
            return ChargingScheduleRealmProxy.getFieldNames();
        }
        if (clazz.equals(Saving.class)) {
            return SavingRealmProxy.getFieldNames();
        }
        if (clazz.equals(Badge.class)) {
            return BadgeRealmProxy.getFieldNames();
        }
        if (clazz.equals(Coordinate.class)) {
            return CoordinateRealmProxy.getFieldNames();
        }
        if (clazz.equals(AlertReminder.class)) {
            return AlertReminderRealmProxy.getFieldNames();
        }
        if (clazz.equals(Jwt.class)) {
            return JwtRealmProxy.getFieldNames();
        }
        if (clazz.equals(GCMOptions.class)) {
            return GCMOptionsRealmProxy.getFieldNames();
        }
        if (clazz.equals(UserData.class)) {
            return UserDataRealmProxy.getFieldNames();
        }
        if (clazz.equals(Group.class)) {
            return GroupRealmProxy.getFieldNames();
        }
        if (clazz.equals(BitmapCache.class)) {
            return BitmapCacheRealmProxy.getFieldNames();
        }
        if (clazz.equals(SpeedFence.class)) {
            return SpeedFenceRealmProxy.getFieldNames();
        }
        if (clazz.equals(VINObject.class)) {
            return VINObjectRealmProxy.getFieldNames();
        }
        if (clazz.equals(Route.class)) {
            return RouteRealmProxy.getFieldNames();
        }
        // Thrown after all 53 comparisons fail, so an unknown class never produces an empty or
        // null field list.
        throw getMissingProxyClassException(clazz);
    }

    /**
     * Returns the name of the table that stores a model class. The name comes only from the
     * proxy's static getTableName and is not computed from clazz in this method.
     */
    @Override
    public String getTableName(Class<? extends RealmModel> clazz) {
        // Guards the class before the chain, as in the other lookups.
        checkClass(clazz);

        if (clazz.equals(AccelerationBandData.class)) {
            return AccelerationBandDataRealmProxy.getTableName();
        }
        if (clazz.equals(TrackPoint.class)) {
            return TrackPointRealmProxy.getTableName();
        }
        if (clazz.equals(Market.class)) {
            return MarketRealmProxy.getTableName();
        }
        if (clazz.equals(FenceShape.class)) {
            return FenceShapeRealmProxy.getTableName();
        }
        // Data.class gets DataRealmProxy's table name after five comparisons.
        if (clazz.equals(Data.class)) {
            return DataRealmProxy.getTableName();
        }
        if (clazz.equals(SubscriptionCatalogue.class)) {
            return SubscriptionCatalogueRealmProxy.getTableName();
        }
        if (clazz.equals(Journey.class)) {
            return JourneyRealmProxy.getTableName();
        }
        if (clazz.equals(RememberMeStatus.class)) {
            return RememberMeStatusRealmProxy.getTableName();
        }
        if (clazz.equals(ReminderDialogStatus.class)) {
            return ReminderDialogStatusRealmProxy.getTableName();
        }
        if (clazz.equals(GearData.class)) {
            return GearDataRealmProxy.getTableName();
        }
        if (clazz.equals(ExtraInfo.class)) {
            return ExtraInfoRealmProxy.getTableName();
        }
        if (clazz.equals(ServiceAvailableDialogStatus.class)) {
            return ServiceAvailableDialogStatusRealmProxy.getTableName();
        }
        if (clazz.equals(GeoFence.class)) {
            return GeoFenceRealmProxy.getTableName();
        }
        if (clazz.equals(Resource.class)) {
            return ResourceRealmProxy.getTableName();
        }
        if (clazz.equals(FuelSummary.class)) {
            return FuelSummaryRealmProxy.getTableName();
        }
        if (clazz.equals(VisitedCircuit.class)) {
            return VisitedCircuitRealmProxy.getTableName();
        }
        if (clazz.equals(PersonalContact.class)) {
            return PersonalContactRealmProxy.getTableName();
        }
        if (clazz.equals(FenceArea.class)) {
            return FenceAreaRealmProxy.getTableName();
        }
        if (clazz.equals(UserVinCouple.class)) {
            return UserVinCoupleRealmProxy.getTableName();
        }
        if (clazz.equals(Tracking.class)) {
            return TrackingRealmProxy.getTableName();
        }
        if (clazz.equals(Load.class)) {
            return LoadRealmProxy.getTableName();
        }
        if (clazz.equals(DrivingCategoryScore.class)) {
            return DrivingCategoryScoreRealmProxy.getTableName();
        }
        if (clazz.equals(GCMNotifications.class)) {
            return GCMNotificationsRealmProxy.getTableName();
        }
        if (clazz.equals(User.class)) {
            return UserRealmProxy.getTableName();
        }
        if (clazz.equals(ProductListResponse.class)) {
            return ProductListResponseRealmProxy.getTableName();
        }
        if (clazz.equals(RealmString.class)) {
            return RealmStringRealmProxy.getTableName();
        }
        if (clazz.equals(Circuit.class)) {
            return CircuitRealmProxy.getTableName();
        }
        if (clazz.equals(ProductURLs.class)) {
            return ProductURLsRealmProxy.getTableName();
        }
        if (clazz.equals(Track.class)) {
            return TrackRealmProxy.getTableName();
        }
        if (clazz.equals(Trend.class)) {
            return TrendRealmProxy.getTableName();
        }
        if (clazz.equals(ElectricVehicle.class)) {
            return ElectricVehicleRealmProxy.getTableName();
        }
        if (clazz.equals(SubscriptionCatalogueItem.class)) {
            return SubscriptionCatalogueItemRealmProxy.getTableName();
        }
        if (clazz.equals(EmergencyContact.class)) {
            return EmergencyContactRealmProxy.getTableName();
        }
        if (clazz.equals(Address.class)) {
            return AddressRealmProxy.getTableName();
        }
        if (clazz.equals(ProductListItem.class)) {
            return ProductListItemRealmProxy.getTableName();
        }
        // Vin and VINObject resolve to different proxies here, so each gets the table name that
        // its own proxy reports.
        if (clazz.equals(Vin.class)) {
            return VinRealmProxy.getTableName();
        }
        if (clazz.equals(WayPoint.class)) {
            return WayPointRealmProxy.getTableName();
        }
        if (clazz.equals(Performance.class)) {
            return PerformanceRealmProxy.getTableName();
        }
        if (clazz.equals(FenceCentroid.class)) {
            return FenceCentroidRealmProxy.getTableName();
        }
        if (clazz.equals(TimelineEvent.class)) {
            return TimelineEventRealmProxy.getTableName();
        }
        if (clazz.equals(ChargingSchedule.class)) {
            return ChargingScheduleRealmProxy.getTableName();
        }
        if (clazz.equals(Saving.class)) {
            return SavingRealmProxy.getTableName();
        }
        if (clazz.equals(Badge.class)) {
            return BadgeRealmProxy.getTableName();
        }
        if (clazz.equals(Coordinate.class)) {
            return CoordinateRealmProxy.getTableName();
        }
        if (clazz.equals(AlertReminder.class)) {
            return AlertReminderRealmProxy.getTableName();
        }
        if (clazz.equals(Jwt.class)) {
            return JwtRealmProxy.getTableName();
        }
        if (clazz.equals(GCMOptions.class)) {
            return GCMOptionsRealmProxy.getTableName();
        }
        if (clazz.equals(UserData.class)) {
            return UserDataRealmProxy.getTableName();
        }
        if (clazz.equals(Group.class)) {
            return GroupRealmProxy.getTableName();
        }
        if (clazz.equals(BitmapCache.class)) {
            return BitmapCacheRealmProxy.getTableName();
        }
        if (clazz.equals(SpeedFence.class)) {
            return SpeedFenceRealmProxy.getTableName();
        }
        if (clazz.equals(VINObject.class)) {
            return VINObjectRealmProxy.getTableName();
        }
        if (clazz.equals(Route.class)) {
            // Route is the last candidate, reached after 52 unequal tests.
            return RouteRealmProxy.getTableName();
        }
        // An unknown class never gets a table name; the exception is thrown instead.
        throw getMissingProxyClassException(clazz);
    }

    /**
     * Creates an object bound to a row. The realm, row, column info, default-value flag and
     * excluded field names go into the shared object context, the proxy for clazz is built with
     * its no-argument constructor, and the context is cleared again. None of these values is
     * passed to the proxy's constructor, so the context is the only place they are put for it.
     */
    @Override
    public <E extends RealmModel> E newInstance(Class<E> clazz, Object baseRealm, Row row, ColumnInfo columnInfo, boolean acceptDefaultValue, List<String> excludeFields) {
        // The context instance is fetched before the try, so the finally block clears the same
        // instance that set filled.
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        try {
            // baseRealm arrives as Object and is cast to BaseRealm here. Any other type fails with
            // ClassCastException inside the try, and the finally still runs clear.
            objectContext.set((BaseRealm) baseRealm, row, columnInfo, acceptDefaultValue, excludeFields);
            // checkClass comes after set, so a class it rejects still leaves through the finally
            // block, which resets the context.
            checkClass(clazz);

            // clazz.cast converts the new proxy to E. It cannot fail in this branch, because the
            // proxy built here is the one paired with the model class the branch tested.
            if (clazz.equals(AccelerationBandData.class)) {
                return clazz.cast(new AccelerationBandDataRealmProxy());
            }
            if (clazz.equals(TrackPoint.class)) {
                return clazz.cast(new TrackPointRealmProxy());
            }
            if (clazz.equals(Market.class)) {
                return clazz.cast(new MarketRealmProxy());
            }
            if (clazz.equals(FenceShape.class)) {
                return clazz.cast(new FenceShapeRealmProxy());
            }
            if (clazz.equals(Data.class)) {
                return clazz.cast(new DataRealmProxy());
            }
            if (clazz.equals(SubscriptionCatalogue.class)) {
                return clazz.cast(new SubscriptionCatalogueRealmProxy());
            }
            // For Journey.class the seventh test matches, a JourneyRealmProxy is constructed while
            // the context holds this call's values, and it is returned as a Journey. The finally
            // block then clears the context before the caller receives the object.
            if (clazz.equals(Journey.class)) {
                return clazz.cast(new JourneyRealmProxy());
            }
            if (clazz.equals(RememberMeStatus.class)) {
                return clazz.cast(new RememberMeStatusRealmProxy());
            }
            if (clazz.equals(ReminderDialogStatus.class)) {
                return clazz.cast(new ReminderDialogStatusRealmProxy());
            }
            if (clazz.equals(GearData.class)) {
                return clazz.cast(new GearDataRealmProxy());
            }
            if (clazz.equals(ExtraInfo.class)) {
                return clazz.cast(new ExtraInfoRealmProxy());
            }
            if (clazz.equals(ServiceAvailableDialogStatus.class)) {
                return clazz.cast(new ServiceAvailableDialogStatusRealmProxy());
            }
            if (clazz.equals(GeoFence.class)) {
                return clazz.cast(new GeoFenceRealmProxy());
            }
            if (clazz.equals(Resource.class)) {
                return clazz.cast(new ResourceRealmProxy());
            }
            if (clazz.equals(FuelSummary.class)) {
                return clazz.cast(new FuelSummaryRealmProxy());
            }
            if (clazz.equals(VisitedCircuit.class)) {
                return clazz.cast(new VisitedCircuitRealmProxy());
            }
            if (clazz.equals(PersonalContact.class)) {
                return clazz.cast(new PersonalContactRealmProxy());
            }
            if (clazz.equals(FenceArea.class)) {
                return clazz.cast(new FenceAreaRealmProxy());
            }
            if (clazz.equals(UserVinCouple.class)) {
                return clazz.cast(new UserVinCoupleRealmProxy());
            }
            if (clazz.equals(Tracking.class)) {
                return clazz.cast(new TrackingRealmProxy());
            }
            if (clazz.equals(Load.class)) {
                return clazz.cast(new LoadRealmProxy());
            }
            if (clazz.equals(DrivingCategoryScore.class)) {
                return clazz.cast(new DrivingCategoryScoreRealmProxy());
            }
            if (clazz.equals(GCMNotifications.class)) {
                return clazz.cast(new GCMNotificationsRealmProxy());
            }
            // A User row is wrapped by UserRealmProxy. UserData.class would continue down to its
            // own proxy at the 48th branch.
            if (clazz.equals(User.class)) {
                return clazz.cast(new UserRealmProxy());
            }
            if (clazz.equals(ProductListResponse.class)) {
                return clazz.cast(new ProductListResponseRealmProxy());
            }
            if (clazz.equals(RealmString.class)) {
                return clazz.cast(new RealmStringRealmProxy());
            }
            if (clazz.equals(Circuit.class)) {
                return clazz.cast(new CircuitRealmProxy());
            }
            if (clazz.equals(ProductURLs.class)) {
                return clazz.cast(new ProductURLsRealmProxy());
            }
            if (clazz.equals(Track.class)) {
                return clazz.cast(new TrackRealmProxy());
            }
            if (clazz.equals(Trend.class)) {
                return clazz.cast(new TrendRealmProxy());
            }
            if (clazz.equals(ElectricVehicle.class)) {
                return clazz.cast(new ElectricVehicleRealmProxy());
            }
            if (clazz.equals(SubscriptionCatalogueItem.class)) {
                return clazz.cast(new SubscriptionCatalogueItemRealmProxy());
            }
            if (clazz.equals(EmergencyContact.class)) {
                return clazz.cast(new EmergencyContactRealmProxy());
            }
            if (clazz.equals(Address.class)) {
                return clazz.cast(new AddressRealmProxy());
            }
            if (clazz.equals(ProductListItem.class)) {
                return clazz.cast(new ProductListItemRealmProxy());
            }
            if (clazz.equals(Vin.class)) {
                return clazz.cast(new VinRealmProxy());
            }
            if (clazz.equals(WayPoint.class)) {
                return clazz.cast(new WayPointRealmProxy());
            }
            if (clazz.equals(Performance.class)) {
                return clazz.cast(new PerformanceRealmProxy());
            }
            if (clazz.equals(FenceCentroid.class)) {
                return clazz.cast(new FenceCentroidRealmProxy());
            }
            if (clazz.equals(TimelineEvent.class)) {
                return clazz.cast(new TimelineEventRealmProxy());
            }
            if (clazz.equals(ChargingSchedule.class)) {
                return clazz.cast(new ChargingScheduleRealmProxy());
            }
            if (clazz.equals(Saving.class)) {
                return clazz.cast(new SavingRealmProxy());
            }
            if (clazz.equals(Badge.class)) {
                return clazz.cast(new BadgeRealmProxy());
            }
            if (clazz.equals(Coordinate.class)) {
                return clazz.cast(new CoordinateRealmProxy());
            }
            if (clazz.equals(AlertReminder.class)) {
                return clazz.cast(new AlertReminderRealmProxy());
            }
            if (clazz.equals(Jwt.class)) {
                return clazz.cast(new JwtRealmProxy());
            }
            if (clazz.equals(GCMOptions.class)) {
                return clazz.cast(new GCMOptionsRealmProxy());
            }
            if (clazz.equals(UserData.class)) {
                return clazz.cast(new UserDataRealmProxy());
            }
            if (clazz.equals(Group.class)) {
                return clazz.cast(new GroupRealmProxy());
            }
            if (clazz.equals(BitmapCache.class)) {
                return clazz.cast(new BitmapCacheRealmProxy());
            }
            if (clazz.equals(SpeedFence.class)) {
                return clazz.cast(new SpeedFenceRealmProxy());
            }
            if (clazz.equals(VINObject.class)) {
                return clazz.cast(new VINObjectRealmProxy());
            }
            if (clazz.equals(Route.class)) {
                // Route is the final branch that constructs a proxy. An unregistered class
                // continues to the throw below.
                return clazz.cast(new RouteRealmProxy());
            }
            // The exception for an unknown class is thrown inside the try, so the context is
            // cleared on this path as well.
            throw getMissingProxyClassException(clazz);
        } finally {
            // Clearing in finally keeps the next construction from seeing this call's realm, row
            // or excluded fields, whether the branch returned or threw.
            objectContext.clear();
        }
    }

    /**
     * Returns the same unmodifiable set on every call, with no copy, so callers see the 53
     * registered classes and cannot add or remove any.
     */
    @Override
    public Set<Class<? extends RealmModel>> getModelClasses() {
        return MODEL_CLASSES;
    }

    /**
     * Copies an object into realm, or updates the stored object when update is true, through the
     * proxy's copyOrUpdate. The cache maps model objects to proxies and is handed to the proxy
     * unchanged; this method neither reads nor clears it.
     */
    @Override
    public <E extends RealmModel> E copyOrUpdate(Realm realm, E obj, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        // This cast is correct because obj is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("unchecked") Class<E> clazz = (Class<E>) ((obj instanceof RealmObjectProxy) ? obj.getClass().getSuperclass() : obj.getClass());

        // The class is taken from the object itself: a JourneyRealmProxy gives its superclass
        // Journey, and a plain Journey gives Journey. There is no checkClass here. A null obj
        // fails with NullPointerException from getClass before any branch, because instanceof is
        // false for null.
        if (clazz.equals(AccelerationBandData.class)) {
            return clazz.cast(AccelerationBandDataRealmProxy.copyOrUpdate(realm, (AccelerationBandData) obj, update, cache));
        }
        else if (clazz.equals(TrackPoint.class)) {
            // A TrackPoint, plain or proxied, is cast to TrackPoint and copied by
            // TrackPointRealmProxy. The result is cast back to the caller's E.
            return clazz.cast(TrackPointRealmProxy.copyOrUpdate(realm, (TrackPoint) obj, update, cache));
        }
        else if (clazz.equals(Market.class)) {
            return clazz.cast(MarketRealmProxy.copyOrUpdate(realm, (Market) obj, update, cache));
        }
        else if (clazz.equals(FenceShape.class)) {
            return clazz.cast(FenceShapeRealmProxy.copyOrUpdate(realm, (FenceShape) obj, update, cache));
        }
        else if (clazz.equals(Data.class)) {
            return clazz.cast(DataRealmProxy.copyOrUpdate(realm, (Data) obj, update, cache));
        }
        else if (clazz.equals(SubscriptionCatalogue.class)) {
            return clazz.cast(SubscriptionCatalogueRealmProxy.copyOrUpdate(realm, (SubscriptionCatalogue) obj, update, cache));
        }
        else if (clazz.equals(Journey.class)) {
            // Journey objects are matched on the seventh test and copied through JourneyRealmProxy
            // with the caller's update flag.
            return clazz.cast(JourneyRealmProxy.copyOrUpdate(realm, (Journey) obj, update, cache));
        }
        else if (clazz.equals(RememberMeStatus.class)) {
            return clazz.cast(RememberMeStatusRealmProxy.copyOrUpdate(realm, (RememberMeStatus) obj, update, cache));
        }
        else if (clazz.equals(ReminderDialogStatus.class)) {
            return clazz.cast(ReminderDialogStatusRealmProxy.copyOrUpdate(realm, (ReminderDialogStatus) obj, update, cache));
        }
        else if (clazz.equals(GearData.class)) {
            return clazz.cast(GearDataRealmProxy.copyOrUpdate(realm, (GearData) obj, update, cache));
        }
        else if (clazz.equals(ExtraInfo.class)) {
            return clazz.cast(ExtraInfoRealmProxy.copyOrUpdate(realm, (ExtraInfo) obj, update, cache));
        }
        else if (clazz.equals(ServiceAvailableDialogStatus.class)) {
            return clazz.cast(ServiceAvailableDialogStatusRealmProxy.copyOrUpdate(realm, (ServiceAvailableDialogStatus) obj, update, cache));
        }
        else if (clazz.equals(GeoFence.class)) {
            return clazz.cast(GeoFenceRealmProxy.copyOrUpdate(realm, (GeoFence) obj, update, cache));
        }
        else if (clazz.equals(Resource.class)) {
            return clazz.cast(ResourceRealmProxy.copyOrUpdate(realm, (Resource) obj, update, cache));
        }
        else if (clazz.equals(FuelSummary.class)) {
            return clazz.cast(FuelSummaryRealmProxy.copyOrUpdate(realm, (FuelSummary) obj, update, cache));
        }
        else if (clazz.equals(VisitedCircuit.class)) {
            return clazz.cast(VisitedCircuitRealmProxy.copyOrUpdate(realm, (VisitedCircuit) obj, update, cache));
        }
        else if (clazz.equals(PersonalContact.class)) {
            return clazz.cast(PersonalContactRealmProxy.copyOrUpdate(realm, (PersonalContact) obj, update, cache));
        }
        else if (clazz.equals(FenceArea.class)) {
            return clazz.cast(FenceAreaRealmProxy.copyOrUpdate(realm, (FenceArea) obj, update, cache));
        }
        else if (clazz.equals(UserVinCouple.class)) {
            return clazz.cast(UserVinCoupleRealmProxy.copyOrUpdate(realm, (UserVinCouple) obj, update, cache));
        }
        else if (clazz.equals(Tracking.class)) {
            return clazz.cast(TrackingRealmProxy.copyOrUpdate(realm, (Tracking) obj, update, cache));
        }
        else if (clazz.equals(Load.class)) {
            return clazz.cast(LoadRealmProxy.copyOrUpdate(realm, (Load) obj, update, cache));
        }
        else if (clazz.equals(DrivingCategoryScore.class)) {
            return clazz.cast(DrivingCategoryScoreRealmProxy.copyOrUpdate(realm, (DrivingCategoryScore) obj, update, cache));
        }
        else if (clazz.equals(GCMNotifications.class)) {
            return clazz.cast(GCMNotificationsRealmProxy.copyOrUpdate(realm, (GCMNotifications) obj, update, cache));
        }
        else if (clazz.equals(User.class)) {
            // A UserRealmProxy instance is routed here through its superclass User. A UserData
            // object never matches this test.
            return clazz.cast(UserRealmProxy.copyOrUpdate(realm, (User) obj, update, cache));
        }
        else if (clazz.equals(ProductListResponse.class)) {
            return clazz.cast(ProductListResponseRealmProxy.copyOrUpdate(realm, (ProductListResponse) obj, update, cache));
        }
        else if (clazz.equals(RealmString.class)) {
            return clazz.cast(RealmStringRealmProxy.copyOrUpdate(realm, (RealmString) obj, update, cache));
        }
        else if (clazz.equals(Circuit.class)) {
            return clazz.cast(CircuitRealmProxy.copyOrUpdate(realm, (Circuit) obj, update, cache));
        }
        else if (clazz.equals(ProductURLs.class)) {
            return clazz.cast(ProductURLsRealmProxy.copyOrUpdate(realm, (ProductURLs) obj, update, cache));
        }
        else if (clazz.equals(Track.class)) {
            return clazz.cast(TrackRealmProxy.copyOrUpdate(realm, (Track) obj, update, cache));
        }
        else if (clazz.equals(Trend.class)) {
            return clazz.cast(TrendRealmProxy.copyOrUpdate(realm, (Trend) obj, update, cache));
        }
        else if (clazz.equals(ElectricVehicle.class)) {
            return clazz.cast(ElectricVehicleRealmProxy.copyOrUpdate(realm, (ElectricVehicle) obj, update, cache));
        }
        else if (clazz.equals(SubscriptionCatalogueItem.class)) {
            return clazz.cast(SubscriptionCatalogueItemRealmProxy.copyOrUpdate(realm, (SubscriptionCatalogueItem) obj, update, cache));
        }
        else if (clazz.equals(EmergencyContact.class)) {
            return clazz.cast(EmergencyContactRealmProxy.copyOrUpdate(realm, (EmergencyContact) obj, update, cache));
        }
        else if (clazz.equals(Address.class)) {
            return clazz.cast(AddressRealmProxy.copyOrUpdate(realm, (Address) obj, update, cache));
        }
        else if (clazz.equals(ProductListItem.class)) {
            return clazz.cast(ProductListItemRealmProxy.copyOrUpdate(realm, (ProductListItem) obj, update, cache));
        }
        else if (clazz.equals(Vin.class)) {
            // Vin objects go to VinRealmProxy.copyOrUpdate. VINObject instances continue to the
            // branch at position 52.
            return clazz.cast(VinRealmProxy.copyOrUpdate(realm, (Vin) obj, update, cache));
        }
        else if (clazz.equals(WayPoint.class)) {
            return clazz.cast(WayPointRealmProxy.copyOrUpdate(realm, (WayPoint) obj, update, cache));
        }
        else if (clazz.equals(Performance.class)) {
            return clazz.cast(PerformanceRealmProxy.copyOrUpdate(realm, (Performance) obj, update, cache));
        }
        else if (clazz.equals(FenceCentroid.class)) {
            return clazz.cast(FenceCentroidRealmProxy.copyOrUpdate(realm, (FenceCentroid) obj, update, cache));
        }
        else if (clazz.equals(TimelineEvent.class)) {
            return clazz.cast(TimelineEventRealmProxy.copyOrUpdate(realm, (TimelineEvent) obj, update, cache));
        }
        else if (clazz.equals(ChargingSchedule.class)) {
            return clazz.cast(ChargingScheduleRealmProxy.copyOrUpdate(realm, (ChargingSchedule) obj, update, cache));
        }
        else if (clazz.equals(Saving.class)) {
            return clazz.cast(SavingRealmProxy.copyOrUpdate(realm, (Saving) obj, update, cache));
        }
        else if (clazz.equals(Badge.class)) {
            return clazz.cast(BadgeRealmProxy.copyOrUpdate(realm, (Badge) obj, update, cache));
        }
        else if (clazz.equals(Coordinate.class)) {
            return clazz.cast(CoordinateRealmProxy.copyOrUpdate(realm, (Coordinate) obj, update, cache));
        }
        else if (clazz.equals(AlertReminder.class)) {
            return clazz.cast(AlertReminderRealmProxy.copyOrUpdate(realm, (AlertReminder) obj, update, cache));
        }
        else if (clazz.equals(Jwt.class)) {
            return clazz.cast(JwtRealmProxy.copyOrUpdate(realm, (Jwt) obj, update, cache));
        }
        else if (clazz.equals(GCMOptions.class)) {
            return clazz.cast(GCMOptionsRealmProxy.copyOrUpdate(realm, (GCMOptions) obj, update, cache));
        }
        else if (clazz.equals(UserData.class)) {
            return clazz.cast(UserDataRealmProxy.copyOrUpdate(realm, (UserData) obj, update, cache));
        }
        else if (clazz.equals(Group.class)) {
            return clazz.cast(GroupRealmProxy.copyOrUpdate(realm, (Group) obj, update, cache));
        }
        else if (clazz.equals(BitmapCache.class)) {
            return clazz.cast(BitmapCacheRealmProxy.copyOrUpdate(realm, (BitmapCache) obj, update, cache));
        }
        else if (clazz.equals(SpeedFence.class)) {
            return clazz.cast(SpeedFenceRealmProxy.copyOrUpdate(realm, (SpeedFence) obj, update, cache));
        }
        else if (clazz.equals(VINObject.class)) {
            return clazz.cast(VINObjectRealmProxy.copyOrUpdate(realm, (VINObject) obj, update, cache));
        }
        else if (clazz.equals(Route.class)) {
            // Route is the last class this method can copy.
            return clazz.cast(RouteRealmProxy.copyOrUpdate(realm, (Route) obj, update, cache));
        }
        else {
            // Reached by any object whose derived class is unregistered, including an instance of
            // a subclass of a registered model that is not itself a RealmObjectProxy, since
            // getClass then returns that subclass.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Writes one object through the proxy's insert and returns nothing. The cache maps model
     * objects to Long values and is passed on unchanged, so a caller can share one map across
     * several calls.
     */
    @Override
    public void insert(Realm realm, RealmModel object, Map<RealmModel,Long> cache) {
        // This cast is correct because obj is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("unchecked") Class<RealmModel> clazz = (Class<RealmModel>) ((object instanceof RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass());

        // Uses the same class derivation as copyOrUpdate: proxy instances route by their
        // superclass and all others by their own class, with no checkClass guard.
        if (clazz.equals(AccelerationBandData.class)) {
            AccelerationBandDataRealmProxy.insert(realm, (AccelerationBandData) object, cache);
        } else if (clazz.equals(TrackPoint.class)) {
            TrackPointRealmProxy.insert(realm, (TrackPoint) object, cache);
        } else if (clazz.equals(Market.class)) {
            MarketRealmProxy.insert(realm, (Market) object, cache);
        } else if (clazz.equals(FenceShape.class)) {
            FenceShapeRealmProxy.insert(realm, (FenceShape) object, cache);
        } else if (clazz.equals(Data.class)) {
            // A Data object is written by DataRealmProxy.insert after five comparisons.
            DataRealmProxy.insert(realm, (Data) object, cache);
        } else if (clazz.equals(SubscriptionCatalogue.class)) {
            SubscriptionCatalogueRealmProxy.insert(realm, (SubscriptionCatalogue) object, cache);
        } else if (clazz.equals(Journey.class)) {
            JourneyRealmProxy.insert(realm, (Journey) object, cache);
        } else if (clazz.equals(RememberMeStatus.class)) {
            RememberMeStatusRealmProxy.insert(realm, (RememberMeStatus) object, cache);
        } else if (clazz.equals(ReminderDialogStatus.class)) {
            ReminderDialogStatusRealmProxy.insert(realm, (ReminderDialogStatus) object, cache);
        } else if (clazz.equals(GearData.class)) {
            GearDataRealmProxy.insert(realm, (GearData) object, cache);
        } else if (clazz.equals(ExtraInfo.class)) {
            ExtraInfoRealmProxy.insert(realm, (ExtraInfo) object, cache);
        } else if (clazz.equals(ServiceAvailableDialogStatus.class)) {
            ServiceAvailableDialogStatusRealmProxy.insert(realm, (ServiceAvailableDialogStatus) object, cache);
        } else if (clazz.equals(GeoFence.class)) {
            GeoFenceRealmProxy.insert(realm, (GeoFence) object, cache);
        } else if (clazz.equals(Resource.class)) {
            ResourceRealmProxy.insert(realm, (Resource) object, cache);
        } else if (clazz.equals(FuelSummary.class)) {
            FuelSummaryRealmProxy.insert(realm, (FuelSummary) object, cache);
        } else if (clazz.equals(VisitedCircuit.class)) {
            VisitedCircuitRealmProxy.insert(realm, (VisitedCircuit) object, cache);
        } else if (clazz.equals(PersonalContact.class)) {
            PersonalContactRealmProxy.insert(realm, (PersonalContact) object, cache);
        } else if (clazz.equals(FenceArea.class)) {
            FenceAreaRealmProxy.insert(realm, (FenceArea) object, cache);
        } else if (clazz.equals(UserVinCouple.class)) {
            UserVinCoupleRealmProxy.insert(realm, (UserVinCouple) object, cache);
        } else if (clazz.equals(Tracking.class)) {
            TrackingRealmProxy.insert(realm, (Tracking) object, cache);
        } else if (clazz.equals(Load.class)) {
            LoadRealmProxy.insert(realm, (Load) object, cache);
        } else if (clazz.equals(DrivingCategoryScore.class)) {
            DrivingCategoryScoreRealmProxy.insert(realm, (DrivingCategoryScore) object, cache);
        } else if (clazz.equals(GCMNotifications.class)) {
            GCMNotificationsRealmProxy.insert(realm, (GCMNotifications) object, cache);
        } else if (clazz.equals(User.class)) {
            // User objects, including UserRealmProxy instances through their superclass, are
            // written by UserRealmProxy.insert.
            UserRealmProxy.insert(realm, (User) object, cache);
        } else if (clazz.equals(ProductListResponse.class)) {
            ProductListResponseRealmProxy.insert(realm, (ProductListResponse) object, cache);
        } else if (clazz.equals(RealmString.class)) {
            RealmStringRealmProxy.insert(realm, (RealmString) object, cache);
        } else if (clazz.equals(Circuit.class)) {
            CircuitRealmProxy.insert(realm, (Circuit) object, cache);
        } else if (clazz.equals(ProductURLs.class)) {
            ProductURLsRealmProxy.insert(realm, (ProductURLs) object, cache);
        } else if (clazz.equals(Track.class)) {
            TrackRealmProxy.insert(realm, (Track) object, cache);
        } else if (clazz.equals(Trend.class)) {
            TrendRealmProxy.insert(realm, (Trend) object, cache);
        } else if (clazz.equals(ElectricVehicle.class)) {
            ElectricVehicleRealmProxy.insert(realm, (ElectricVehicle) object, cache);
        } else if (clazz.equals(SubscriptionCatalogueItem.class)) {
            SubscriptionCatalogueItemRealmProxy.insert(realm, (SubscriptionCatalogueItem) object, cache);
        } else if (clazz.equals(EmergencyContact.class)) {
            EmergencyContactRealmProxy.insert(realm, (EmergencyContact) object, cache);
        } else if (clazz.equals(Address.class)) {
            AddressRealmProxy.insert(realm, (Address) object, cache);
        } else if (clazz.equals(ProductListItem.class)) {
            ProductListItemRealmProxy.insert(realm, (ProductListItem) object, cache);
        } else if (clazz.equals(Vin.class)) {
            VinRealmProxy.insert(realm, (Vin) object, cache);
        } else if (clazz.equals(WayPoint.class)) {
            WayPointRealmProxy.insert(realm, (WayPoint) object, cache);
        } else if (clazz.equals(Performance.class)) {
            PerformanceRealmProxy.insert(realm, (Performance) object, cache);
        } else if (clazz.equals(FenceCentroid.class)) {
            FenceCentroidRealmProxy.insert(realm, (FenceCentroid) object, cache);
        } else if (clazz.equals(TimelineEvent.class)) {
            TimelineEventRealmProxy.insert(realm, (TimelineEvent) object, cache);
        } else if (clazz.equals(ChargingSchedule.class)) {
            ChargingScheduleRealmProxy.insert(realm, (ChargingSchedule) object, cache);
        } else if (clazz.equals(Saving.class)) {
            SavingRealmProxy.insert(realm, (Saving) object, cache);
        } else if (clazz.equals(Badge.class)) {
            BadgeRealmProxy.insert(realm, (Badge) object, cache);
        } else if (clazz.equals(Coordinate.class)) {
            CoordinateRealmProxy.insert(realm, (Coordinate) object, cache);
        } else if (clazz.equals(AlertReminder.class)) {
            AlertReminderRealmProxy.insert(realm, (AlertReminder) object, cache);
        } else if (clazz.equals(Jwt.class)) {
            JwtRealmProxy.insert(realm, (Jwt) object, cache);
        } else if (clazz.equals(GCMOptions.class)) {
            GCMOptionsRealmProxy.insert(realm, (GCMOptions) object, cache);
        } else if (clazz.equals(UserData.class)) {
            UserDataRealmProxy.insert(realm, (UserData) object, cache);
        } else if (clazz.equals(Group.class)) {
            GroupRealmProxy.insert(realm, (Group) object, cache);
        } else if (clazz.equals(BitmapCache.class)) {
            BitmapCacheRealmProxy.insert(realm, (BitmapCache) object, cache);
        } else if (clazz.equals(SpeedFence.class)) {
            SpeedFenceRealmProxy.insert(realm, (SpeedFence) object, cache);
        } else if (clazz.equals(VINObject.class)) {
            VINObjectRealmProxy.insert(realm, (VINObject) object, cache);
        } else if (clazz.equals(Route.class)) {
            // Route objects are the last match. Nothing is written for a class that gets past this
            // test.
            RouteRealmProxy.insert(realm, (Route) object, cache);
        } else {
            // An unregistered class throws before any proxy is called, so nothing is written by
            // this method in that case.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Inserts a whole collection. The first element's class picks the proxy, that element is
     * written through the single-object insert, and the remaining elements are handed to the same
     * proxy as an iterator. One cache is shared by both steps.
     */
    @Override
    public void insert(Realm realm, Collection<? extends RealmModel> objects) {
        // The iterator is created once, and the same instance later goes to the proxy. Elements
        // consumed here are not visited again.
        Iterator<? extends RealmModel> iterator = objects.iterator();
        RealmModel object = null;
        // One cache is used for the whole collection, sized from objects.size(). For 10 objects,
        // HashMap rounds the requested capacity up to 16.
        Map<RealmModel, Long> cache = new HashMap<RealmModel, Long>(objects.size());
        // An empty collection skips everything. No proxy is called and nothing is thrown, even
        // though no class could be determined.
        if (iterator.hasNext()) {
            //  access the first element to figure out the clazz for the routing below
            object = iterator.next();
            // This cast is correct because obj is either
            // generated by RealmProxy or the original type extending directly from RealmObject
            @SuppressWarnings("unchecked") Class<RealmModel> clazz = (Class<RealmModel>) ((object instanceof RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass());

        // Only the first element decides the route. It is written here with the shared cache
        // before the rest of the iterator is looked at.
        if (clazz.equals(AccelerationBandData.class)) {
            AccelerationBandDataRealmProxy.insert(realm, (AccelerationBandData) object, cache);
        } else if (clazz.equals(TrackPoint.class)) {
            TrackPointRealmProxy.insert(realm, (TrackPoint) object, cache);
        } else if (clazz.equals(Market.class)) {
            MarketRealmProxy.insert(realm, (Market) object, cache);
        } else if (clazz.equals(FenceShape.class)) {
            FenceShapeRealmProxy.insert(realm, (FenceShape) object, cache);
        } else if (clazz.equals(Data.class)) {
            DataRealmProxy.insert(realm, (Data) object, cache);
        } else if (clazz.equals(SubscriptionCatalogue.class)) {
            SubscriptionCatalogueRealmProxy.insert(realm, (SubscriptionCatalogue) object, cache);
        } else if (clazz.equals(Journey.class)) {
            // When the first element is a Journey it is written by JourneyRealmProxy.insert, and
            // the same proxy receives the rest of the iterator below.
            JourneyRealmProxy.insert(realm, (Journey) object, cache);
        } else if (clazz.equals(RememberMeStatus.class)) {
            RememberMeStatusRealmProxy.insert(realm, (RememberMeStatus) object, cache);
        } else if (clazz.equals(ReminderDialogStatus.class)) {
            ReminderDialogStatusRealmProxy.insert(realm, (ReminderDialogStatus) object, cache);
        } else if (clazz.equals(GearData.class)) {
            GearDataRealmProxy.insert(realm, (GearData) object, cache);
        } else if (clazz.equals(ExtraInfo.class)) {
            ExtraInfoRealmProxy.insert(realm, (ExtraInfo) object, cache);
        } else if (clazz.equals(ServiceAvailableDialogStatus.class)) {
            ServiceAvailableDialogStatusRealmProxy.insert(realm, (ServiceAvailableDialogStatus) object, cache);
        } else if (clazz.equals(GeoFence.class)) {
            GeoFenceRealmProxy.insert(realm, (GeoFence) object, cache);
        } else if (clazz.equals(Resource.class)) {
            ResourceRealmProxy.insert(realm, (Resource) object, cache);
        } else if (clazz.equals(FuelSummary.class)) {
            FuelSummaryRealmProxy.insert(realm, (FuelSummary) object, cache);
        } else if (clazz.equals(VisitedCircuit.class)) {
            VisitedCircuitRealmProxy.insert(realm, (VisitedCircuit) object, cache);
        } else if (clazz.equals(PersonalContact.class)) {
            PersonalContactRealmProxy.insert(realm, (PersonalContact) object, cache);
        } else if (clazz.equals(FenceArea.class)) {
            FenceAreaRealmProxy.insert(realm, (FenceArea) object, cache);
        } else if (clazz.equals(UserVinCouple.class)) {
            UserVinCoupleRealmProxy.insert(realm, (UserVinCouple) object, cache);
        } else if (clazz.equals(Tracking.class)) {
            TrackingRealmProxy.insert(realm, (Tracking) object, cache);
        } else if (clazz.equals(Load.class)) {
            LoadRealmProxy.insert(realm, (Load) object, cache);
        } else if (clazz.equals(DrivingCategoryScore.class)) {
            DrivingCategoryScoreRealmProxy.insert(realm, (DrivingCategoryScore) object, cache);
        } else if (clazz.equals(GCMNotifications.class)) {
            GCMNotificationsRealmProxy.insert(realm, (GCMNotifications) object, cache);
        } else if (clazz.equals(User.class)) {
            UserRealmProxy.insert(realm, (User) object, cache);
        } else if (clazz.equals(ProductListResponse.class)) {
            ProductListResponseRealmProxy.insert(realm, (ProductListResponse) object, cache);
        } else if (clazz.equals(RealmString.class)) {
            RealmStringRealmProxy.insert(realm, (RealmString) object, cache);
        } else if (clazz.equals(Circuit.class)) {
            CircuitRealmProxy.insert(realm, (Circuit) object, cache);
        } else if (clazz.equals(ProductURLs.class)) {
            ProductURLsRealmProxy.insert(realm, (ProductURLs) object, cache);
        } else if (clazz.equals(Track.class)) {
            TrackRealmProxy.insert(realm, (Track) object, cache);
        } else if (clazz.equals(Trend.class)) {
            TrendRealmProxy.insert(realm, (Trend) object, cache);
        } else if (clazz.equals(ElectricVehicle.class)) {
            ElectricVehicleRealmProxy.insert(realm, (ElectricVehicle) object, cache);
        } else if (clazz.equals(SubscriptionCatalogueItem.class)) {
            SubscriptionCatalogueItemRealmProxy.insert(realm, (SubscriptionCatalogueItem) object, cache);
        } else if (clazz.equals(EmergencyContact.class)) {
            EmergencyContactRealmProxy.insert(realm, (EmergencyContact) object, cache);
        } else if (clazz.equals(Address.class)) {
            AddressRealmProxy.insert(realm, (Address) object, cache);
        } else if (clazz.equals(ProductListItem.class)) {
            ProductListItemRealmProxy.insert(realm, (ProductListItem) object, cache);
        } else if (clazz.equals(Vin.class)) {
            VinRealmProxy.insert(realm, (Vin) object, cache);
        } else if (clazz.equals(WayPoint.class)) {
            WayPointRealmProxy.insert(realm, (WayPoint) object, cache);
        } else if (clazz.equals(Performance.class)) {
            PerformanceRealmProxy.insert(realm, (Performance) object, cache);
        } else if (clazz.equals(FenceCentroid.class)) {
            FenceCentroidRealmProxy.insert(realm, (FenceCentroid) object, cache);
        } else if (clazz.equals(TimelineEvent.class)) {
            TimelineEventRealmProxy.insert(realm, (TimelineEvent) object, cache);
        } else if (clazz.equals(ChargingSchedule.class)) {
            ChargingScheduleRealmProxy.insert(realm, (ChargingSchedule) object, cache);
        } else if (clazz.equals(Saving.class)) {
            SavingRealmProxy.insert(realm, (Saving) object, cache);
        } else if (clazz.equals(Badge.class)) {
            BadgeRealmProxy.insert(realm, (Badge) object, cache);
        } else if (clazz.equals(Coordinate.class)) {
            CoordinateRealmProxy.insert(realm, (Coordinate) object, cache);
        } else if (clazz.equals(AlertReminder.class)) {
            AlertReminderRealmProxy.insert(realm, (AlertReminder) object, cache);
        } else if (clazz.equals(Jwt.class)) {
            JwtRealmProxy.insert(realm, (Jwt) object, cache);
        } else if (clazz.equals(GCMOptions.class)) {
            GCMOptionsRealmProxy.insert(realm, (GCMOptions) object, cache);
        } else if (clazz.equals(UserData.class)) {
            UserDataRealmProxy.insert(realm, (UserData) object, cache);
        } else if (clazz.equals(Group.class)) {
            GroupRealmProxy.insert(realm, (Group) object, cache);
        } else if (clazz.equals(BitmapCache.class)) {
            BitmapCacheRealmProxy.insert(realm, (BitmapCache) object, cache);
        } else if (clazz.equals(SpeedFence.class)) {
            SpeedFenceRealmProxy.insert(realm, (SpeedFence) object, cache);
        } else if (clazz.equals(VINObject.class)) {
            VINObjectRealmProxy.insert(realm, (VINObject) object, cache);
        } else if (clazz.equals(Route.class)) {
            RouteRealmProxy.insert(realm, (Route) object, cache);
        } else {
            // If the first element's class is unregistered, the method throws before any further
            // element is read.
            throw getMissingProxyClassException(clazz);
        }

            // The remaining elements go to the proxy in one call, with the same iterator and
            // cache. For a list of three TrackPoint objects, the first is written by
            // TrackPointRealmProxy.insert(realm, object, cache) and the other two by
            // TrackPointRealmProxy.insert(realm, iterator, cache). A one-element collection never
            // enters this block.
            if (iterator.hasNext()) {
                // Repeats the comparisons on the clazz found from the first element. The whole
                // remainder of the iterator goes to that one proxy, so the collection is routed as
                // if it held a single model class.
                if (clazz.equals(AccelerationBandData.class)) {
                    AccelerationBandDataRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(TrackPoint.class)) {
                    TrackPointRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(Market.class)) {
                    MarketRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(FenceShape.class)) {
                    FenceShapeRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(Data.class)) {
                    DataRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(SubscriptionCatalogue.class)) {
                    SubscriptionCatalogueRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(Journey.class)) {
                    JourneyRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(RememberMeStatus.class)) {
                    RememberMeStatusRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(ReminderDialogStatus.class)) {
                    ReminderDialogStatusRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(GearData.class)) {
                    GearDataRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(ExtraInfo.class)) {
                    ExtraInfoRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(ServiceAvailableDialogStatus.class)) {
                    ServiceAvailableDialogStatusRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(GeoFence.class)) {
                    GeoFenceRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(Resource.class)) {
                    ResourceRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(FuelSummary.class)) {
                    FuelSummaryRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(VisitedCircuit.class)) {
                    VisitedCircuitRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(PersonalContact.class)) {
                    PersonalContactRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(FenceArea.class)) {
                    FenceAreaRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(UserVinCouple.class)) {
                    UserVinCoupleRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(Tracking.class)) {
                    TrackingRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(Load.class)) {
                    LoadRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(DrivingCategoryScore.class)) {
                    DrivingCategoryScoreRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(GCMNotifications.class)) {
                    GCMNotificationsRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(User.class)) {
                    // When the first element is a User, UserRealmProxy receives the remaining
                    // iterator along with the cache that already holds the first element's entry.
                    UserRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(ProductListResponse.class)) {
                    ProductListResponseRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(RealmString.class)) {
                    RealmStringRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(Circuit.class)) {
                    CircuitRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(ProductURLs.class)) {
                    ProductURLsRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(Track.class)) {
                    TrackRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(Trend.class)) {
                    TrendRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(ElectricVehicle.class)) {
                    ElectricVehicleRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(SubscriptionCatalogueItem.class)) {
                    SubscriptionCatalogueItemRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(EmergencyContact.class)) {
                    EmergencyContactRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(Address.class)) {
                    AddressRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(ProductListItem.class)) {
                    ProductListItemRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(Vin.class)) {
                    VinRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(WayPoint.class)) {
                    WayPointRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(Performance.class)) {
                    PerformanceRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(FenceCentroid.class)) {
                    FenceCentroidRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(TimelineEvent.class)) {
                    TimelineEventRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(ChargingSchedule.class)) {
                    ChargingScheduleRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(Saving.class)) {
                    SavingRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(Badge.class)) {
                    BadgeRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(Coordinate.class)) {
                    CoordinateRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(AlertReminder.class)) {
                    AlertReminderRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(Jwt.class)) {
                    JwtRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(GCMOptions.class)) {
                    GCMOptionsRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(UserData.class)) {
                    UserDataRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(Group.class)) {
                    GroupRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(BitmapCache.class)) {
                    BitmapCacheRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(SpeedFence.class)) {
                    SpeedFenceRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(VINObject.class)) {
                    VINObjectRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(Route.class)) {
                    RouteRealmProxy.insert(realm, iterator, cache);
                } else {
                    throw getMissingProxyClassException(clazz);
                }

            }
        }
    }

    /**
     * Inserts one object, or updates the stored one, through the proxy's insertOrUpdate. It uses
     * the same cache type as insert and returns nothing.
     */
    @Override
    public void insertOrUpdate(Realm realm, RealmModel obj, Map<RealmModel,Long> cache) {

        // This cast is correct because obj is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("unchecked") Class<RealmModel> clazz = (Class<RealmModel>) ((obj instanceof RealmObjectProxy) ? obj.getClass().getSuperclass() : obj.getClass());

        // Uses the same class derivation as insert: a proxy instance is routed by its superclass
        // and any other object by its own class. A null obj fails in getClass before any branch.
        if (clazz.equals(AccelerationBandData.class)) {
            AccelerationBandDataRealmProxy.insertOrUpdate(realm, (AccelerationBandData) obj, cache);
        } else if (clazz.equals(TrackPoint.class)) {
            TrackPointRealmProxy.insertOrUpdate(realm, (TrackPoint) obj, cache);
        } else if (clazz.equals(Market.class)) {
            MarketRealmProxy.insertOrUpdate(realm, (Market) obj, cache);
        } else if (clazz.equals(FenceShape.class)) {
            FenceShapeRealmProxy.insertOrUpdate(realm, (FenceShape) obj, cache);
        } else if (clazz.equals(Data.class)) {
            // A Data object is handed to DataRealmProxy.insertOrUpdate on the fifth comparison.
            DataRealmProxy.insertOrUpdate(realm, (Data) obj, cache);
        } else if (clazz.equals(SubscriptionCatalogue.class)) {
            SubscriptionCatalogueRealmProxy.insertOrUpdate(realm, (SubscriptionCatalogue) obj, cache);
        } else if (clazz.equals(Journey.class)) {
            JourneyRealmProxy.insertOrUpdate(realm, (Journey) obj, cache);
        } else if (clazz.equals(RememberMeStatus.class)) {
            RememberMeStatusRealmProxy.insertOrUpdate(realm, (RememberMeStatus) obj, cache);
        } else if (clazz.equals(ReminderDialogStatus.class)) {
            ReminderDialogStatusRealmProxy.insertOrUpdate(realm, (ReminderDialogStatus) obj, cache);
        } else if (clazz.equals(GearData.class)) {
            GearDataRealmProxy.insertOrUpdate(realm, (GearData) obj, cache);
        } else if (clazz.equals(ExtraInfo.class)) {
            ExtraInfoRealmProxy.insertOrUpdate(realm, (ExtraInfo) obj, cache);
        } else if (clazz.equals(ServiceAvailableDialogStatus.class)) {
            ServiceAvailableDialogStatusRealmProxy.insertOrUpdate(realm, (ServiceAvailableDialogStatus) obj, cache);
        } else if (clazz.equals(GeoFence.class)) {
            GeoFenceRealmProxy.insertOrUpdate(realm, (GeoFence) obj, cache);
        } else if (clazz.equals(Resource.class)) {
            ResourceRealmProxy.insertOrUpdate(realm, (Resource) obj, cache);
        } else if (clazz.equals(FuelSummary.class)) {
            FuelSummaryRealmProxy.insertOrUpdate(realm, (FuelSummary) obj, cache);
        } else if (clazz.equals(VisitedCircuit.class)) {
            VisitedCircuitRealmProxy.insertOrUpdate(realm, (VisitedCircuit) obj, cache);
        } else if (clazz.equals(PersonalContact.class)) {
            PersonalContactRealmProxy.insertOrUpdate(realm, (PersonalContact) obj, cache);
        } else if (clazz.equals(FenceArea.class)) {
            FenceAreaRealmProxy.insertOrUpdate(realm, (FenceArea) obj, cache);
        } else if (clazz.equals(UserVinCouple.class)) {
            UserVinCoupleRealmProxy.insertOrUpdate(realm, (UserVinCouple) obj, cache);
        } else if (clazz.equals(Tracking.class)) {
            TrackingRealmProxy.insertOrUpdate(realm, (Tracking) obj, cache);
        } else if (clazz.equals(Load.class)) {
            LoadRealmProxy.insertOrUpdate(realm, (Load) obj, cache);
        } else if (clazz.equals(DrivingCategoryScore.class)) {
            DrivingCategoryScoreRealmProxy.insertOrUpdate(realm, (DrivingCategoryScore) obj, cache);
        } else if (clazz.equals(GCMNotifications.class)) {
            GCMNotificationsRealmProxy.insertOrUpdate(realm, (GCMNotifications) obj, cache);
        } else if (clazz.equals(User.class)) {
            // UserRealmProxy.insertOrUpdate handles both plain User objects and UserRealmProxy
            // instances, since both derive User.class.
            UserRealmProxy.insertOrUpdate(realm, (User) obj, cache);
        } else if (clazz.equals(ProductListResponse.class)) {
            ProductListResponseRealmProxy.insertOrUpdate(realm, (ProductListResponse) obj, cache);
        } else if (clazz.equals(RealmString.class)) {
            RealmStringRealmProxy.insertOrUpdate(realm, (RealmString) obj, cache);
        } else if (clazz.equals(Circuit.class)) {
            CircuitRealmProxy.insertOrUpdate(realm, (Circuit) obj, cache);
        } else if (clazz.equals(ProductURLs.class)) {
            ProductURLsRealmProxy.insertOrUpdate(realm, (ProductURLs) obj, cache);
        } else if (clazz.equals(Track.class)) {
            TrackRealmProxy.insertOrUpdate(realm, (Track) obj, cache);
        } else if (clazz.equals(Trend.class)) {
            TrendRealmProxy.insertOrUpdate(realm, (Trend) obj, cache);
        } else if (clazz.equals(ElectricVehicle.class)) {
            ElectricVehicleRealmProxy.insertOrUpdate(realm, (ElectricVehicle) obj, cache);
        } else if (clazz.equals(SubscriptionCatalogueItem.class)) {
            SubscriptionCatalogueItemRealmProxy.insertOrUpdate(realm, (SubscriptionCatalogueItem) obj, cache);
        } else if (clazz.equals(EmergencyContact.class)) {
            EmergencyContactRealmProxy.insertOrUpdate(realm, (EmergencyContact) obj, cache);
        } else if (clazz.equals(Address.class)) {
            AddressRealmProxy.insertOrUpdate(realm, (Address) obj, cache);
        } else if (clazz.equals(ProductListItem.class)) {
            ProductListItemRealmProxy.insertOrUpdate(realm, (ProductListItem) obj, cache);
        } else if (clazz.equals(Vin.class)) {
            VinRealmProxy.insertOrUpdate(realm, (Vin) obj, cache);
        } else if (clazz.equals(WayPoint.class)) {
            WayPointRealmProxy.insertOrUpdate(realm, (WayPoint) obj, cache);
        } else if (clazz.equals(Performance.class)) {
            PerformanceRealmProxy.insertOrUpdate(realm, (Performance) obj, cache);
        } else if (clazz.equals(FenceCentroid.class)) {
            FenceCentroidRealmProxy.insertOrUpdate(realm, (FenceCentroid) obj, cache);
        } else if (clazz.equals(TimelineEvent.class)) {
            TimelineEventRealmProxy.insertOrUpdate(realm, (TimelineEvent) obj, cache);
        } else if (clazz.equals(ChargingSchedule.class)) {
            ChargingScheduleRealmProxy.insertOrUpdate(realm, (ChargingSchedule) obj, cache);
        } else if (clazz.equals(Saving.class)) {
            SavingRealmProxy.insertOrUpdate(realm, (Saving) obj, cache);
        } else if (clazz.equals(Badge.class)) {
            BadgeRealmProxy.insertOrUpdate(realm, (Badge) obj, cache);
        } else if (clazz.equals(Coordinate.class)) {
            CoordinateRealmProxy.insertOrUpdate(realm, (Coordinate) obj, cache);
        } else if (clazz.equals(AlertReminder.class)) {
            AlertReminderRealmProxy.insertOrUpdate(realm, (AlertReminder) obj, cache);
        } else if (clazz.equals(Jwt.class)) {
            JwtRealmProxy.insertOrUpdate(realm, (Jwt) obj, cache);
        } else if (clazz.equals(GCMOptions.class)) {
            GCMOptionsRealmProxy.insertOrUpdate(realm, (GCMOptions) obj, cache);
        } else if (clazz.equals(UserData.class)) {
            UserDataRealmProxy.insertOrUpdate(realm, (UserData) obj, cache);
        } else if (clazz.equals(Group.class)) {
            GroupRealmProxy.insertOrUpdate(realm, (Group) obj, cache);
        } else if (clazz.equals(BitmapCache.class)) {
            BitmapCacheRealmProxy.insertOrUpdate(realm, (BitmapCache) obj, cache);
        } else if (clazz.equals(SpeedFence.class)) {
            SpeedFenceRealmProxy.insertOrUpdate(realm, (SpeedFence) obj, cache);
        } else if (clazz.equals(VINObject.class)) {
            VINObjectRealmProxy.insertOrUpdate(realm, (VINObject) obj, cache);
        } else if (clazz.equals(Route.class)) {
            RouteRealmProxy.insertOrUpdate(realm, (Route) obj, cache);
        } else {
            // An unregistered class throws before anything is written.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Works like the collection insert, but with insertOrUpdate. The first element picks the proxy
     * and is written alone, and the rest of the iterator follows through the same proxy with one
     * shared cache.
     */
    @Override
    public void insertOrUpdate(Realm realm, Collection<? extends RealmModel> objects) {
        Iterator<? extends RealmModel> iterator = objects.iterator();
        RealmModel object = null;
        // The cache is sized from the collection and shared by the single-object call and the
        // iterator call.
        Map<RealmModel, Long> cache = new HashMap<RealmModel, Long>(objects.size());
        // An empty collection returns without calling any proxy and without throwing.
        if (iterator.hasNext()) {
            //  access the first element to figure out the clazz for the routing below
            object = iterator.next();
            // This cast is correct because obj is either
            // generated by RealmProxy or the original type extending directly from RealmObject
            @SuppressWarnings("unchecked") Class<RealmModel> clazz = (Class<RealmModel>) ((object instanceof RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass());

        // The first element is written here. Its derived class also decides the proxy for the
        // iterator call below.
        if (clazz.equals(AccelerationBandData.class)) {
            AccelerationBandDataRealmProxy.insertOrUpdate(realm, (AccelerationBandData) object, cache);
        } else if (clazz.equals(TrackPoint.class)) {
            TrackPointRealmProxy.insertOrUpdate(realm, (TrackPoint) object, cache);
        } else if (clazz.equals(Market.class)) {
            MarketRealmProxy.insertOrUpdate(realm, (Market) object, cache);
        } else if (clazz.equals(FenceShape.class)) {
            FenceShapeRealmProxy.insertOrUpdate(realm, (FenceShape) object, cache);
        } else if (clazz.equals(Data.class)) {
            DataRealmProxy.insertOrUpdate(realm, (Data) object, cache);
        } else if (clazz.equals(SubscriptionCatalogue.class)) {
            SubscriptionCatalogueRealmProxy.insertOrUpdate(realm, (SubscriptionCatalogue) object, cache);
        } else if (clazz.equals(Journey.class)) {
            // A Journey first element is written by JourneyRealmProxy.insertOrUpdate, and later
            // elements go to the same proxy.
            JourneyRealmProxy.insertOrUpdate(realm, (Journey) object, cache);
        } else if (clazz.equals(RememberMeStatus.class)) {
            RememberMeStatusRealmProxy.insertOrUpdate(realm, (RememberMeStatus) object, cache);
        } else if (clazz.equals(ReminderDialogStatus.class)) {
            ReminderDialogStatusRealmProxy.insertOrUpdate(realm, (ReminderDialogStatus) object, cache);
        } else if (clazz.equals(GearData.class)) {
            GearDataRealmProxy.insertOrUpdate(realm, (GearData) object, cache);
        } else if (clazz.equals(ExtraInfo.class)) {
            ExtraInfoRealmProxy.insertOrUpdate(realm, (ExtraInfo) object, cache);
        } else if (clazz.equals(ServiceAvailableDialogStatus.class)) {
            ServiceAvailableDialogStatusRealmProxy.insertOrUpdate(realm, (ServiceAvailableDialogStatus) object, cache);
        } else if (clazz.equals(GeoFence.class)) {
            GeoFenceRealmProxy.insertOrUpdate(realm, (GeoFence) object, cache);
        } else if (clazz.equals(Resource.class)) {
            ResourceRealmProxy.insertOrUpdate(realm, (Resource) object, cache);
        } else if (clazz.equals(FuelSummary.class)) {
            FuelSummaryRealmProxy.insertOrUpdate(realm, (FuelSummary) object, cache);
        } else if (clazz.equals(VisitedCircuit.class)) {
            VisitedCircuitRealmProxy.insertOrUpdate(realm, (VisitedCircuit) object, cache);
        } else if (clazz.equals(PersonalContact.class)) {
            PersonalContactRealmProxy.insertOrUpdate(realm, (PersonalContact) object, cache);
        } else if (clazz.equals(FenceArea.class)) {
            FenceAreaRealmProxy.insertOrUpdate(realm, (FenceArea) object, cache);
        } else if (clazz.equals(UserVinCouple.class)) {
            UserVinCoupleRealmProxy.insertOrUpdate(realm, (UserVinCouple) object, cache);
        } else if (clazz.equals(Tracking.class)) {
            TrackingRealmProxy.insertOrUpdate(realm, (Tracking) object, cache);
        } else if (clazz.equals(Load.class)) {
            LoadRealmProxy.insertOrUpdate(realm, (Load) object, cache);
        } else if (clazz.equals(DrivingCategoryScore.class)) {
            DrivingCategoryScoreRealmProxy.insertOrUpdate(realm, (DrivingCategoryScore) object, cache);
        } else if (clazz.equals(GCMNotifications.class)) {
            GCMNotificationsRealmProxy.insertOrUpdate(realm, (GCMNotifications) object, cache);
        } else if (clazz.equals(User.class)) {
            UserRealmProxy.insertOrUpdate(realm, (User) object, cache);
        } else if (clazz.equals(ProductListResponse.class)) {
            ProductListResponseRealmProxy.insertOrUpdate(realm, (ProductListResponse) object, cache);
        } else if (clazz.equals(RealmString.class)) {
            RealmStringRealmProxy.insertOrUpdate(realm, (RealmString) object, cache);
        } else if (clazz.equals(Circuit.class)) {
            CircuitRealmProxy.insertOrUpdate(realm, (Circuit) object, cache);
        } else if (clazz.equals(ProductURLs.class)) {
            ProductURLsRealmProxy.insertOrUpdate(realm, (ProductURLs) object, cache);
        } else if (clazz.equals(Track.class)) {
            TrackRealmProxy.insertOrUpdate(realm, (Track) object, cache);
        } else if (clazz.equals(Trend.class)) {
            TrendRealmProxy.insertOrUpdate(realm, (Trend) object, cache);
        } else if (clazz.equals(ElectricVehicle.class)) {
            ElectricVehicleRealmProxy.insertOrUpdate(realm, (ElectricVehicle) object, cache);
        } else if (clazz.equals(SubscriptionCatalogueItem.class)) {
            SubscriptionCatalogueItemRealmProxy.insertOrUpdate(realm, (SubscriptionCatalogueItem) object, cache);
        } else if (clazz.equals(EmergencyContact.class)) {
            EmergencyContactRealmProxy.insertOrUpdate(realm, (EmergencyContact) object, cache);
        } else if (clazz.equals(Address.class)) {
            AddressRealmProxy.insertOrUpdate(realm, (Address) object, cache);
        } else if (clazz.equals(ProductListItem.class)) {
            ProductListItemRealmProxy.insertOrUpdate(realm, (ProductListItem) object, cache);
        } else if (clazz.equals(Vin.class)) {
            VinRealmProxy.insertOrUpdate(realm, (Vin) object, cache);
        } else if (clazz.equals(WayPoint.class)) {
            WayPointRealmProxy.insertOrUpdate(realm, (WayPoint) object, cache);
        } else if (clazz.equals(Performance.class)) {
            PerformanceRealmProxy.insertOrUpdate(realm, (Performance) object, cache);
        } else if (clazz.equals(FenceCentroid.class)) {
            FenceCentroidRealmProxy.insertOrUpdate(realm, (FenceCentroid) object, cache);
        } else if (clazz.equals(TimelineEvent.class)) {
            TimelineEventRealmProxy.insertOrUpdate(realm, (TimelineEvent) object, cache);
        } else if (clazz.equals(ChargingSchedule.class)) {
            ChargingScheduleRealmProxy.insertOrUpdate(realm, (ChargingSchedule) object, cache);
        } else if (clazz.equals(Saving.class)) {
            SavingRealmProxy.insertOrUpdate(realm, (Saving) object, cache);
        } else if (clazz.equals(Badge.class)) {
            BadgeRealmProxy.insertOrUpdate(realm, (Badge) object, cache);
        } else if (clazz.equals(Coordinate.class)) {
            CoordinateRealmProxy.insertOrUpdate(realm, (Coordinate) object, cache);
        } else if (clazz.equals(AlertReminder.class)) {
            AlertReminderRealmProxy.insertOrUpdate(realm, (AlertReminder) object, cache);
        } else if (clazz.equals(Jwt.class)) {
            JwtRealmProxy.insertOrUpdate(realm, (Jwt) object, cache);
        } else if (clazz.equals(GCMOptions.class)) {
            GCMOptionsRealmProxy.insertOrUpdate(realm, (GCMOptions) object, cache);
        } else if (clazz.equals(UserData.class)) {
            UserDataRealmProxy.insertOrUpdate(realm, (UserData) object, cache);
        } else if (clazz.equals(Group.class)) {
            GroupRealmProxy.insertOrUpdate(realm, (Group) object, cache);
        } else if (clazz.equals(BitmapCache.class)) {
            BitmapCacheRealmProxy.insertOrUpdate(realm, (BitmapCache) object, cache);
        } else if (clazz.equals(SpeedFence.class)) {
            SpeedFenceRealmProxy.insertOrUpdate(realm, (SpeedFence) object, cache);
        } else if (clazz.equals(VINObject.class)) {
            VINObjectRealmProxy.insertOrUpdate(realm, (VINObject) object, cache);
        } else if (clazz.equals(Route.class)) {
            RouteRealmProxy.insertOrUpdate(realm, (Route) object, cache);
        } else {
            // If the first element's class is unregistered, this throws before any other element
            // is read.
            throw getMissingProxyClassException(clazz);
        }

            // Skipped when the collection held a single element. Otherwise the proxy continues
            // from the iterator's current position, after the first element.
            if (iterator.hasNext()) {
                // The comparisons repeat on the same clazz, so the proxy chosen here is the one
                // that wrote the first element.
                if (clazz.equals(AccelerationBandData.class)) {
                    AccelerationBandDataRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(TrackPoint.class)) {
                    TrackPointRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(Market.class)) {
                    MarketRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(FenceShape.class)) {
                    FenceShapeRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(Data.class)) {
                    DataRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(SubscriptionCatalogue.class)) {
                    SubscriptionCatalogueRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(Journey.class)) {
                    JourneyRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(RememberMeStatus.class)) {
                    RememberMeStatusRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(ReminderDialogStatus.class)) {
                    ReminderDialogStatusRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(GearData.class)) {
                    GearDataRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(ExtraInfo.class)) {
                    ExtraInfoRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(ServiceAvailableDialogStatus.class)) {
                    ServiceAvailableDialogStatusRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(GeoFence.class)) {
                    GeoFenceRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(Resource.class)) {
                    ResourceRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(FuelSummary.class)) {
                    FuelSummaryRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(VisitedCircuit.class)) {
                    VisitedCircuitRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(PersonalContact.class)) {
                    PersonalContactRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(FenceArea.class)) {
                    FenceAreaRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(UserVinCouple.class)) {
                    UserVinCoupleRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(Tracking.class)) {
                    TrackingRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(Load.class)) {
                    LoadRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(DrivingCategoryScore.class)) {
                    DrivingCategoryScoreRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(GCMNotifications.class)) {
                    GCMNotificationsRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(User.class)) {
                    // UserRealmProxy gets the rest of the iterator when the first element was a
                    // User.
                    UserRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(ProductListResponse.class)) {
                    ProductListResponseRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(RealmString.class)) {
                    RealmStringRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(Circuit.class)) {
                    CircuitRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(ProductURLs.class)) {
                    ProductURLsRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(Track.class)) {
                    TrackRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(Trend.class)) {
                    TrendRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(ElectricVehicle.class)) {
                    ElectricVehicleRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(SubscriptionCatalogueItem.class)) {
                    SubscriptionCatalogueItemRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(EmergencyContact.class)) {
                    EmergencyContactRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(Address.class)) {
                    AddressRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(ProductListItem.class)) {
                    ProductListItemRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(Vin.class)) {
                    VinRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(WayPoint.class)) {
                    WayPointRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(Performance.class)) {
                    PerformanceRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(FenceCentroid.class)) {
                    FenceCentroidRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(TimelineEvent.class)) {
                    TimelineEventRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(ChargingSchedule.class)) {
                    ChargingScheduleRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(Saving.class)) {
                    SavingRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(Badge.class)) {
                    BadgeRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(Coordinate.class)) {
                    CoordinateRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(AlertReminder.class)) {
                    AlertReminderRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(Jwt.class)) {
                    JwtRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(GCMOptions.class)) {
                    GCMOptionsRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(UserData.class)) {
                    UserDataRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(Group.class)) {
                    GroupRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(BitmapCache.class)) {
                    BitmapCacheRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(SpeedFence.class)) {
                    SpeedFenceRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(VINObject.class)) {
                    VINObjectRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(Route.class)) {
                    RouteRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else {
                    throw getMissingProxyClassException(clazz);
                }

            }
        }
    }

    /**
     * Creates or updates an object of clazz from a JSONObject through the proxy, passing realm,
     * json and update unchanged. A JSONException from the proxy propagates to the caller.
     */
    @Override
    public <E extends RealmModel> E createOrUpdateUsingJsonObject(Class<E> clazz, Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // The class is guarded before any JSON is handed on, so a class rejected by checkClass
        // never reaches a proxy's parser.
        checkClass(clazz);

        // AccelerationBandData is first, so its JSON is passed on after a single comparison.
        if (clazz.equals(AccelerationBandData.class)) {
            return clazz.cast(AccelerationBandDataRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(TrackPoint.class)) {
            return clazz.cast(TrackPointRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(Market.class)) {
            return clazz.cast(MarketRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(FenceShape.class)) {
            return clazz.cast(FenceShapeRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(Data.class)) {
            return clazz.cast(DataRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(SubscriptionCatalogue.class)) {
            return clazz.cast(SubscriptionCatalogueRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(Journey.class)) {
            // Journey.class matches on the seventh test, and JourneyRealmProxy reads the
            // JSONObject.
            return clazz.cast(JourneyRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(RememberMeStatus.class)) {
            return clazz.cast(RememberMeStatusRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(ReminderDialogStatus.class)) {
            return clazz.cast(ReminderDialogStatusRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(GearData.class)) {
            return clazz.cast(GearDataRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(ExtraInfo.class)) {
            return clazz.cast(ExtraInfoRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(ServiceAvailableDialogStatus.class)) {
            return clazz.cast(ServiceAvailableDialogStatusRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(GeoFence.class)) {
            return clazz.cast(GeoFenceRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(Resource.class)) {
            return clazz.cast(ResourceRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(FuelSummary.class)) {
            return clazz.cast(FuelSummaryRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(VisitedCircuit.class)) {
            return clazz.cast(VisitedCircuitRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(PersonalContact.class)) {
            return clazz.cast(PersonalContactRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(FenceArea.class)) {
            return clazz.cast(FenceAreaRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(UserVinCouple.class)) {
            return clazz.cast(UserVinCoupleRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(Tracking.class)) {
            return clazz.cast(TrackingRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(Load.class)) {
            return clazz.cast(LoadRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(DrivingCategoryScore.class)) {
            return clazz.cast(DrivingCategoryScoreRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(GCMNotifications.class)) {
            return clazz.cast(GCMNotificationsRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(User.class)) {
            // For User.class, UserRealmProxy parses the object. The returned value is cast to E,
            // which is User here.
            return clazz.cast(UserRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(ProductListResponse.class)) {
            return clazz.cast(ProductListResponseRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(RealmString.class)) {
            return clazz.cast(RealmStringRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(Circuit.class)) {
            return clazz.cast(CircuitRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(ProductURLs.class)) {
            return clazz.cast(ProductURLsRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(Track.class)) {
            return clazz.cast(TrackRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(Trend.class)) {
            return clazz.cast(TrendRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(ElectricVehicle.class)) {
            return clazz.cast(ElectricVehicleRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(SubscriptionCatalogueItem.class)) {
            return clazz.cast(SubscriptionCatalogueItemRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(EmergencyContact.class)) {
            return clazz.cast(EmergencyContactRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(Address.class)) {
            return clazz.cast(AddressRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(ProductListItem.class)) {
            return clazz.cast(ProductListItemRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(Vin.class)) {
            return clazz.cast(VinRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(WayPoint.class)) {
            return clazz.cast(WayPointRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(Performance.class)) {
            return clazz.cast(PerformanceRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(FenceCentroid.class)) {
            return clazz.cast(FenceCentroidRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(TimelineEvent.class)) {
            return clazz.cast(TimelineEventRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(ChargingSchedule.class)) {
            return clazz.cast(ChargingScheduleRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(Saving.class)) {
            return clazz.cast(SavingRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(Badge.class)) {
            return clazz.cast(BadgeRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(Coordinate.class)) {
            return clazz.cast(CoordinateRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(AlertReminder.class)) {
            return clazz.cast(AlertReminderRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(Jwt.class)) {
            return clazz.cast(JwtRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(GCMOptions.class)) {
            return clazz.cast(GCMOptionsRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(UserData.class)) {
            return clazz.cast(UserDataRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(Group.class)) {
            return clazz.cast(GroupRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(BitmapCache.class)) {
            return clazz.cast(BitmapCacheRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(SpeedFence.class)) {
            return clazz.cast(SpeedFenceRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(VINObject.class)) {
            return clazz.cast(VINObjectRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(Route.class)) {
            return clazz.cast(RouteRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else {
            // An unregistered class throws before any of the JSON is read.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Reads one object from an android.util.JsonReader through the proxy. Unlike the JSONObject
     * variant it takes no update flag, and an IOException while reading propagates to the caller.
     */
    @Override
    public <E extends RealmModel> E createUsingJsonStream(Class<E> clazz, Realm realm, JsonReader reader)
        throws IOException {
        // Guards clazz before the stream is passed to any proxy, so the reader is not advanced for
        // a class that checkClass rejects.
        checkClass(clazz);

        // The reader is passed on as is, so the proxy starts reading from the reader's current
        // position.
        if (clazz.equals(AccelerationBandData.class)) {
            return clazz.cast(AccelerationBandDataRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(TrackPoint.class)) {
            return clazz.cast(TrackPointRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(Market.class)) {
            return clazz.cast(MarketRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(FenceShape.class)) {
            return clazz.cast(FenceShapeRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(Data.class)) {
            return clazz.cast(DataRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(SubscriptionCatalogue.class)) {
            return clazz.cast(SubscriptionCatalogueRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(Journey.class)) {
            // Journey.class sends the stream to JourneyRealmProxy.createUsingJsonStream after
            // seven comparisons.
            return clazz.cast(JourneyRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(RememberMeStatus.class)) {
            return clazz.cast(RememberMeStatusRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(ReminderDialogStatus.class)) {
            return clazz.cast(ReminderDialogStatusRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(GearData.class)) {
            return clazz.cast(GearDataRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(ExtraInfo.class)) {
            return clazz.cast(ExtraInfoRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(ServiceAvailableDialogStatus.class)) {
            return clazz.cast(ServiceAvailableDialogStatusRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(GeoFence.class)) {
            return clazz.cast(GeoFenceRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(Resource.class)) {
            return clazz.cast(ResourceRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(FuelSummary.class)) {
            return clazz.cast(FuelSummaryRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(VisitedCircuit.class)) {
            return clazz.cast(VisitedCircuitRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(PersonalContact.class)) {
            return clazz.cast(PersonalContactRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(FenceArea.class)) {
            return clazz.cast(FenceAreaRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(UserVinCouple.class)) {
            return clazz.cast(UserVinCoupleRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(Tracking.class)) {
            return clazz.cast(TrackingRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(Load.class)) {
            return clazz.cast(LoadRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(DrivingCategoryScore.class)) {
            return clazz.cast(DrivingCategoryScoreRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(GCMNotifications.class)) {
            return clazz.cast(GCMNotificationsRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(User.class)) {
            // User.class hands the reader to UserRealmProxy, and the result is cast back to E.
            return clazz.cast(UserRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(ProductListResponse.class)) {
            return clazz.cast(ProductListResponseRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(RealmString.class)) {
            return clazz.cast(RealmStringRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(Circuit.class)) {
            return clazz.cast(CircuitRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(ProductURLs.class)) {
            return clazz.cast(ProductURLsRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(Track.class)) {
            return clazz.cast(TrackRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(Trend.class)) {
            return clazz.cast(TrendRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(ElectricVehicle.class)) {
            return clazz.cast(ElectricVehicleRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(SubscriptionCatalogueItem.class)) {
            return clazz.cast(SubscriptionCatalogueItemRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(EmergencyContact.class)) {
            return clazz.cast(EmergencyContactRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(Address.class)) {
            return clazz.cast(AddressRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(ProductListItem.class)) {
            return clazz.cast(ProductListItemRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(Vin.class)) {
            return clazz.cast(VinRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(WayPoint.class)) {
            return clazz.cast(WayPointRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(Performance.class)) {
            return clazz.cast(PerformanceRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(FenceCentroid.class)) {
            return clazz.cast(FenceCentroidRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(TimelineEvent.class)) {
            return clazz.cast(TimelineEventRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(ChargingSchedule.class)) {
            return clazz.cast(ChargingScheduleRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(Saving.class)) {
            return clazz.cast(SavingRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(Badge.class)) {
            return clazz.cast(BadgeRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(Coordinate.class)) {
            return clazz.cast(CoordinateRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(AlertReminder.class)) {
            return clazz.cast(AlertReminderRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(Jwt.class)) {
            return clazz.cast(JwtRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(GCMOptions.class)) {
            return clazz.cast(GCMOptionsRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(UserData.class)) {
            return clazz.cast(UserDataRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(Group.class)) {
            return clazz.cast(GroupRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(BitmapCache.class)) {
            return clazz.cast(BitmapCacheRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(SpeedFence.class)) {
            return clazz.cast(SpeedFenceRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(VINObject.class)) {
            return clazz.cast(VINObjectRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(Route.class)) {
            return clazz.cast(RouteRealmProxy.createUsingJsonStream(realm, reader));
        } else {
            // An unregistered class throws without touching the reader.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Produces an unmanaged copy of an object through the proxy's createDetachedCopy. The start
     * depth is 0 and maxDepth is forwarded unchanged. The cache maps model objects to CacheData
     * entries and is passed on without being read here.
     */
    @Override
    public <E extends RealmModel> E createDetachedCopy(E realmObject, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // This cast is correct because obj is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("unchecked") Class<E> clazz = (Class<E>) realmObject.getClass().getSuperclass();

        // Here the class is always the superclass, with no instanceof test. A JourneyRealmProxy
        // routes to Journey, but a plain model object that extends RealmObject directly yields
        // RealmObject, which matches no branch and ends in the missing-proxy exception. Only proxy
        // instances can therefore be copied through this method.
        if (clazz.equals(AccelerationBandData.class)) {
            // 0 is the starting depth given to every proxy, and maxDepth is forwarded for the
            // proxy to compare against.
            return clazz.cast(AccelerationBandDataRealmProxy.createDetachedCopy((AccelerationBandData) realmObject, 0, maxDepth, cache));
        }
        else if (clazz.equals(TrackPoint.class)) {
            return clazz.cast(TrackPointRealmProxy.createDetachedCopy((TrackPoint) realmObject, 0, maxDepth, cache));
        }
        else if (clazz.equals(Market.class)) {
            return clazz.cast(MarketRealmProxy.createDetachedCopy((Market) realmObject, 0, maxDepth, cache));
        }
        else if (clazz.equals(FenceShape.class)) {
            return clazz.cast(FenceShapeRealmProxy.createDetachedCopy((FenceShape) realmObject, 0, maxDepth, cache));
        }
        else if (clazz.equals(Data.class)) {
            return clazz.cast(DataRealmProxy.createDetachedCopy((Data) realmObject, 0, maxDepth, cache));
        }
        else if (clazz.equals(SubscriptionCatalogue.class)) {
            return clazz.cast(SubscriptionCatalogueRealmProxy.createDetachedCopy((SubscriptionCatalogue) realmObject, 0, maxDepth, cache));
        }
        else if (clazz.equals(Journey.class)) {
            // A JourneyRealmProxy is cast to Journey and copied by JourneyRealmProxy, starting at
            // depth 0.
            return clazz.cast(JourneyRealmProxy.createDetachedCopy((Journey) realmObject, 0, maxDepth, cache));
        }
        else if (clazz.equals(RememberMeStatus.class)) {
            return clazz.cast(RememberMeStatusRealmProxy.createDetachedCopy((RememberMeStatus) realmObject, 0, maxDepth, cache));
        }
        else if (clazz.equals(ReminderDialogStatus.class)) {
            return clazz.cast(ReminderDialogStatusRealmProxy.createDetachedCopy((ReminderDialogStatus) realmObject, 0, maxDepth, cache));
        }
        else if (clazz.equals(GearData.class)) {
            return clazz.cast(GearDataRealmProxy.createDetachedCopy((GearData) realmObject, 0, maxDepth, cache));
        }
        else if (clazz.equals(ExtraInfo.class)) {
            return clazz.cast(ExtraInfoRealmProxy.createDetachedCopy((ExtraInfo) realmObject, 0, maxDepth, cache));
        }
        else if (clazz.equals(ServiceAvailableDialogStatus.class)) {
            return clazz.cast(ServiceAvailableDialogStatusRealmProxy.createDetachedCopy((ServiceAvailableDialogStatus) realmObject, 0, maxDepth, cache));
        }
        else if (clazz.equals(GeoFence.class)) {
            return clazz.cast(GeoFenceRealmProxy.createDetachedCopy((GeoFence) realmObject, 0, maxDepth, cache));
        }
        else if (clazz.equals(Resource.class)) {
            return clazz.cast(ResourceRealmProxy.createDetachedCopy((Resource) realmObject, 0, maxDepth, cache));
        }
        else if (clazz.equals(FuelSummary.class)) {
            return clazz.cast(FuelSummaryRealmProxy.createDetachedCopy((FuelSummary) realmObject, 0, maxDepth, cache));
        }
        else if (clazz.equals(VisitedCircuit.class)) {
            return clazz.cast(VisitedCircuitRealmProxy.createDetachedCopy((VisitedCircuit) realmObject, 0, maxDepth, cache));
        }
        else if (clazz.equals(PersonalContact.class)) {
            return clazz.cast(PersonalContactRealmProxy.createDetachedCopy((PersonalContact) realmObject, 0, maxDepth, cache));
        }
        else if (clazz.equals(FenceArea.class)) {
            return clazz.cast(FenceAreaRealmProxy.createDetachedCopy((FenceArea) realmObject, 0, maxDepth, cache));
        }
        else if (clazz.equals(UserVinCouple.class)) {
            return clazz.cast(UserVinCoupleRealmProxy.createDetachedCopy((UserVinCouple) realmObject, 0, maxDepth, cache));
        }
        else if (clazz.equals(Tracking.class)) {
            return clazz.cast(TrackingRealmProxy.createDetachedCopy((Tracking) realmObject, 0, maxDepth, cache));
        }
        else if (clazz.equals(Load.class)) {
            return clazz.cast(LoadRealmProxy.createDetachedCopy((Load) realmObject, 0, maxDepth, cache));
        }
        else if (clazz.equals(DrivingCategoryScore.class)) {
            return clazz.cast(DrivingCategoryScoreRealmProxy.createDetachedCopy((DrivingCategoryScore) realmObject, 0, maxDepth, cache));
        }
        else if (clazz.equals(GCMNotifications.class)) {
            return clazz.cast(GCMNotificationsRealmProxy.createDetachedCopy((GCMNotifications) realmObject, 0, maxDepth, cache));
        }
        else if (clazz.equals(User.class)) {
            // A UserRealmProxy routes here through its superclass User. The copy comes back cast
            // to E.
            return clazz.cast(UserRealmProxy.createDetachedCopy((User) realmObject, 0, maxDepth, cache));
        }
        else if (clazz.equals(ProductListResponse.class)) {
            return clazz.cast(ProductListResponseRealmProxy.createDetachedCopy((ProductListResponse) realmObject, 0, maxDepth, cache));
        }
        else if (clazz.equals(RealmString.class)) {
            return clazz.cast(RealmStringRealmProxy.createDetachedCopy((RealmString) realmObject, 0, maxDepth, cache));
        }
        else if (clazz.equals(Circuit.class)) {
            return clazz.cast(CircuitRealmProxy.createDetachedCopy((Circuit) realmObject, 0, maxDepth, cache));
        }
        else if (clazz.equals(ProductURLs.class)) {
            return clazz.cast(ProductURLsRealmProxy.createDetachedCopy((ProductURLs) realmObject, 0, maxDepth, cache));
        }
        else if (clazz.equals(Track.class)) {
            return clazz.cast(TrackRealmProxy.createDetachedCopy((Track) realmObject, 0, maxDepth, cache));
        }
        else if (clazz.equals(Trend.class)) {
            return clazz.cast(TrendRealmProxy.createDetachedCopy((Trend) realmObject, 0, maxDepth, cache));
        }
        else if (clazz.equals(ElectricVehicle.class)) {
            return clazz.cast(ElectricVehicleRealmProxy.createDetachedCopy((ElectricVehicle) realmObject, 0, maxDepth, cache));
        }
        else if (clazz.equals(SubscriptionCatalogueItem.class)) {
            return clazz.cast(SubscriptionCatalogueItemRealmProxy.createDetachedCopy((SubscriptionCatalogueItem) realmObject, 0, maxDepth, cache));
        }
        else if (clazz.equals(EmergencyContact.class)) {
            return clazz.cast(EmergencyContactRealmProxy.createDetachedCopy((EmergencyContact) realmObject, 0, maxDepth, cache));
        }
        else if (clazz.equals(Address.class)) {
            return clazz.cast(AddressRealmProxy.createDetachedCopy((Address) realmObject, 0, maxDepth, cache));
        }
        else if (clazz.equals(ProductListItem.class)) {
            return clazz.cast(ProductListItemRealmProxy.createDetachedCopy((ProductListItem) realmObject, 0, maxDepth, cache));
        }
        else if (clazz.equals(Vin.class)) {
            // Vin proxies are copied by VinRealmProxy. VINObject proxies reach their own branch
            // near the end.
            return clazz.cast(VinRealmProxy.createDetachedCopy((Vin) realmObject, 0, maxDepth, cache));
        }
        else if (clazz.equals(WayPoint.class)) {
            return clazz.cast(WayPointRealmProxy.createDetachedCopy((WayPoint) realmObject, 0, maxDepth, cache));
        }
        else if (clazz.equals(Performance.class)) {
            return clazz.cast(PerformanceRealmProxy.createDetachedCopy((Performance) realmObject, 0, maxDepth, cache));
        }
        else if (clazz.equals(FenceCentroid.class)) {
            return clazz.cast(FenceCentroidRealmProxy.createDetachedCopy((FenceCentroid) realmObject, 0, maxDepth, cache));
        }
        else if (clazz.equals(TimelineEvent.class)) {
            return clazz.cast(TimelineEventRealmProxy.createDetachedCopy((TimelineEvent) realmObject, 0, maxDepth, cache));
        }
        else if (clazz.equals(ChargingSchedule.class)) {
            return clazz.cast(ChargingScheduleRealmProxy.createDetachedCopy((ChargingSchedule) realmObject, 0, maxDepth, cache));
        }
        else if (clazz.equals(Saving.class)) {
            return clazz.cast(SavingRealmProxy.createDetachedCopy((Saving) realmObject, 0, maxDepth, cache));
        }
        else if (clazz.equals(Badge.class)) {
            return clazz.cast(BadgeRealmProxy.createDetachedCopy((Badge) realmObject, 0, maxDepth, cache));
        }
        else if (clazz.equals(Coordinate.class)) {
            return clazz.cast(CoordinateRealmProxy.createDetachedCopy((Coordinate) realmObject, 0, maxDepth, cache));
        }
        else if (clazz.equals(AlertReminder.class)) {
            return clazz.cast(AlertReminderRealmProxy.createDetachedCopy((AlertReminder) realmObject, 0, maxDepth, cache));
        }
        else if (clazz.equals(Jwt.class)) {
            return clazz.cast(JwtRealmProxy.createDetachedCopy((Jwt) realmObject, 0, maxDepth, cache));
        }
        else if (clazz.equals(GCMOptions.class)) {
            return clazz.cast(GCMOptionsRealmProxy.createDetachedCopy((GCMOptions) realmObject, 0, maxDepth, cache));
        }
        else if (clazz.equals(UserData.class)) {
            return clazz.cast(UserDataRealmProxy.createDetachedCopy((UserData) realmObject, 0, maxDepth, cache));
        }
        else if (clazz.equals(Group.class)) {
            return clazz.cast(GroupRealmProxy.createDetachedCopy((Group) realmObject, 0, maxDepth, cache));
        }
        else if (clazz.equals(BitmapCache.class)) {
            return clazz.cast(BitmapCacheRealmProxy.createDetachedCopy((BitmapCache) realmObject, 0, maxDepth, cache));
        }
        else if (clazz.equals(SpeedFence.class)) {
            return clazz.cast(SpeedFenceRealmProxy.createDetachedCopy((SpeedFence) realmObject, 0, maxDepth, cache));
        }
        else if (clazz.equals(VINObject.class)) {
            return clazz.cast(VINObjectRealmProxy.createDetachedCopy((VINObject) realmObject, 0, maxDepth, cache));
        }
        else if (clazz.equals(Route.class)) {
            return clazz.cast(RouteRealmProxy.createDetachedCopy((Route) realmObject, 0, maxDepth, cache));
        }
        else {
            // Reached by a plain, unproxied object as well as by an unregistered class, because
            // neither has a registered model as its superclass.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Returns the constant true on every call. No method in this class reads it.
     */
    @Override
    public boolean transformerApplied() {
        return true;
    }
}
