/*
 * Binds the Journey model to one row of the class_Journey table: each realmGet$/realmSet$ method
 * reads or writes one column of the row held in proxyState, at the position kept in
 * JourneyColumnInfo. A proxy works only after realm$injectObjectContext has copied the Realm, row,
 * column info and construction flags from the thread-local BaseRealm.objectContext, which callers
 * fill just before constructing the proxy and clear right after. Static methods cover the other
 * ways into the table: validateTable checks an existing file's layout, two JSON readers build or
 * update rows, copyOrUpdate, copy and update move a Journey graph into the Realm, insert and
 * insertOrUpdate write rows through native table calls, and createDetachedCopy reads a row back
 * into a plain Journey. Linked FuelSummary, Saving, Load and list element objects are handed to
 * their own proxy classes, and an identity cache passed through every recursive call makes an
 * object reached twice map to one row.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.torlelor.common.ecodriveModel.AccelerationBandData;
import com.torlelor.common.ecodriveModel.DrivingCategoryScore;
import com.torlelor.common.ecodriveModel.FuelSummary;
import com.torlelor.common.ecodriveModel.GearData;
import com.torlelor.common.ecodriveModel.Journey;
import com.torlelor.common.ecodriveModel.Load;
import com.torlelor.common.ecodriveModel.Saving;

import io.realm.exceptions.RealmException;
import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.LinkView;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.SharedRealm;
import io.realm.internal.Table;
import io.realm.internal.android.JsonUtils;
import io.realm.log.RealmLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclass of Journey whose accessors go to a managed row instead of Java fields. The static
 * helpers below reach fields only through casts to JourneyRealmProxyInterface, and they also cast
 * plain Journey instances that way, so one set of calls serves both unmanaged objects and proxies.
 */
public class JourneyRealmProxy extends Journey
    implements RealmObjectProxy, JourneyRealmProxyInterface {

    /**
     * Holds the column position of each of the 19 Journey fields in one open table. Every accessor
     * passes these positions to Row or Table calls instead of looking a column up by name on each
     * access.
     */
    static final class JourneyColumnInfo extends ColumnInfo {
        /**
         * Each index is filled by addColumnDetails from the field's name string, so renaming a
         * column means changing the string literal in the constructor, the schema builder,
         * FIELD_NAMES and the checks in validateTable together.
         */
        long vehicleIdIndex;
        long JourneyIdIndex;
        long StartTimeIndex;
        long EndTimeIndex;
        long LastModifiedIndex;
        long EcoIndexIndex;
        long DrivingCategoryScoresIndex;
        long JourneyTypeIndex;
        long ConventionalFuelSummaryIndex;
        long AlternateFuelSummaryIndex;
        long AlternateFuelSavingIndex;
        long AlternateFuelPotentialSavingIndex;
        long AccelerationBandDataIndex;
        long GearDataIndex;
        long CostIndex;
        long CO2EmittedIndex;
        long DistanceIndex;
        long LoadIndex;
        long StartStopSavingIndex;

        /**
         * Looks up every field by name in the given table and records its expected type;
         * validateTable builds one of these once it knows the table exists, and the result is then
         * shared by all proxies of that Realm.
         */
        JourneyColumnInfo(SharedRealm sharedRealm, Table table) {
            // The capacity 19 matches the number of addColumnDetails calls below and the
            // expectedColumnCount that validateTable checks; adding a field means raising all
            // three and adding an index field and a copy line.
            super(19);
            this.vehicleIdIndex = addColumnDetails(table, "vehicleId", RealmFieldType.STRING);
            this.JourneyIdIndex = addColumnDetails(table, "JourneyId", RealmFieldType.STRING);
            this.StartTimeIndex = addColumnDetails(table, "StartTime", RealmFieldType.DATE);
            this.EndTimeIndex = addColumnDetails(table, "EndTime", RealmFieldType.DATE);
            this.LastModifiedIndex = addColumnDetails(table, "LastModified", RealmFieldType.DATE);
            this.EcoIndexIndex = addColumnDetails(table, "EcoIndex", RealmFieldType.INTEGER);
            // LIST and OBJECT columns hold links to rows of other tables rather than values;
            // validateTable checks separately that their target tables exist and have the expected
            // schema.
            this.DrivingCategoryScoresIndex = addColumnDetails(table, "DrivingCategoryScores", RealmFieldType.LIST);
            this.JourneyTypeIndex = addColumnDetails(table, "JourneyType", RealmFieldType.STRING);
            this.ConventionalFuelSummaryIndex = addColumnDetails(table, "ConventionalFuelSummary", RealmFieldType.OBJECT);
            this.AlternateFuelSummaryIndex = addColumnDetails(table, "AlternateFuelSummary", RealmFieldType.OBJECT);
            this.AlternateFuelSavingIndex = addColumnDetails(table, "AlternateFuelSaving", RealmFieldType.OBJECT);
            this.AlternateFuelPotentialSavingIndex = addColumnDetails(table, "AlternateFuelPotentialSaving", RealmFieldType.OBJECT);
            this.AccelerationBandDataIndex = addColumnDetails(table, "AccelerationBandData", RealmFieldType.LIST);
            this.GearDataIndex = addColumnDetails(table, "GearData", RealmFieldType.LIST);
            this.CostIndex = addColumnDetails(table, "Cost", RealmFieldType.DOUBLE);
            this.CO2EmittedIndex = addColumnDetails(table, "CO2Emitted", RealmFieldType.DOUBLE);
            this.DistanceIndex = addColumnDetails(table, "Distance", RealmFieldType.DOUBLE);
            this.LoadIndex = addColumnDetails(table, "Load", RealmFieldType.OBJECT);
            this.StartStopSavingIndex = addColumnDetails(table, "StartStopSaving", RealmFieldType.OBJECT);
        }

        /**
         * Copy constructor used by copy(boolean): the superclass takes the source and the mutable
         * flag, then copy(src, this) transfers the 19 indices.
         */
        JourneyColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            // Must run after super(src, mutable) and cannot be dropped: without it every index
            // field keeps Java's default of 0, so every accessor would address the first column
            // whatever field it stands for.
            copy(src, this);
        }

        @Override
        protected final ColumnInfo copy(boolean mutable) {
            return new JourneyColumnInfo(this, mutable);
        }

        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final JourneyColumnInfo src = (JourneyColumnInfo) rawSrc;
            final JourneyColumnInfo dst = (JourneyColumnInfo) rawDst;
            dst.vehicleIdIndex = src.vehicleIdIndex;
            dst.JourneyIdIndex = src.JourneyIdIndex;
            dst.StartTimeIndex = src.StartTimeIndex;
            dst.EndTimeIndex = src.EndTimeIndex;
            dst.LastModifiedIndex = src.LastModifiedIndex;
            dst.EcoIndexIndex = src.EcoIndexIndex;
            dst.DrivingCategoryScoresIndex = src.DrivingCategoryScoresIndex;
            dst.JourneyTypeIndex = src.JourneyTypeIndex;
            dst.ConventionalFuelSummaryIndex = src.ConventionalFuelSummaryIndex;
            dst.AlternateFuelSummaryIndex = src.AlternateFuelSummaryIndex;
            dst.AlternateFuelSavingIndex = src.AlternateFuelSavingIndex;
            dst.AlternateFuelPotentialSavingIndex = src.AlternateFuelPotentialSavingIndex;
            dst.AccelerationBandDataIndex = src.AccelerationBandDataIndex;
            dst.GearDataIndex = src.GearDataIndex;
            dst.CostIndex = src.CostIndex;
            dst.CO2EmittedIndex = src.CO2EmittedIndex;
            dst.DistanceIndex = src.DistanceIndex;
            dst.LoadIndex = src.LoadIndex;
            dst.StartStopSavingIndex = src.StartStopSavingIndex;
        }
    }

    /**
     * Column positions for the table this proxy's row lives in; set once by
     * realm$injectObjectContext from the context and read by every accessor.
     */
    private JourneyColumnInfo columnInfo;
    /**
     * Realm, row and construction flags behind this proxy; null until realm$injectObjectContext
     * runs, so every accessor, hashCode and equals depend on that call having happened.
     */
    private ProxyState<Journey> proxyState;
    /**
     * Lazily built views over the three link-list columns: each is created on the first realmGet$
     * call for its field and then returned on every later call, so a caller always sees one live
     * RealmList per field and proxy.
     */
    private RealmList<DrivingCategoryScore> DrivingCategoryScoresRealmList;
    private RealmList<AccelerationBandData> AccelerationBandDataRealmList;
    private RealmList<GearData> GearDataRealmList;

    /**
     * Proxies are built only while BaseRealm.objectContext holds a Realm and row; proxyState is
     * dereferenced directly here, so it must already be non-null when this body runs.
     */
    JourneyRealmProxy() {
        // Ends the construction phase: from here on realmSet$ calls take the checked path that
        // writes through Row, instead of the path that writes through Table with the default flag
        // and may drop writes.
        proxyState.setConstructionFinished();
    }

    @Override
    public void realm$injectObjectContext() {
        // Makes injection idempotent: a second call keeps the first Realm and row instead of
        // rebinding this proxy to whatever the context holds at that moment.
        if (this.proxyState != null) {
            return;
        }

        // The thread-local context carries what the creating caller set just before constructing
        // this proxy: Realm, row, column info, the accept-default flag and excluded field names.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        // The cast throws ClassCastException if the context was filled with column info for
        // another model class.
        this.columnInfo = (JourneyColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<Journey>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        // Captured so the setters can tell whether writes made while the object is still being
        // built should reach the row at all.
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        // Names of link fields whose construction-time writes are skipped because the caller fills
        // them itself afterwards, as createOrUpdateUsingJsonObject does for link keys present in
        // its JSON.
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    @SuppressWarnings("cast")
    public String realmGet$vehicleId() {
        // checkIfValid guards every read, so using a proxy whose Realm can no longer be used from
        // here fails at this call rather than at the row.
        proxyState.getRealm$realm().checkIfValid();
        // Unlike the Date getters there is no isNull test first; the string is returned as the row
        // gives it, null included, since vehicleId is a nullable column.
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.vehicleIdIndex);
    }

    /**
     * Two write paths: while under construction the value goes through the Table addressed by row
     * index with the default flag true; afterwards it goes through the Row after a validity check.
     * Null clears the column on both paths, which the schema allows because vehicleId is nullable.
     */
    public void realmSet$vehicleId(String value) {
        if (proxyState.isUnderConstruction()) {
            // When the creating caller does not accept default values, any write made while the
            // object is still being built is dropped and the column keeps what row creation gave
            // it.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                // Construction-time writes address the cell by table, column and row index and
                // pass true as the last argument, the same flag every construction-path setter in
                // this class passes.
                row.getTable().setNull(columnInfo.vehicleIdIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.vehicleIdIndex, row.getIndex(), value, true);
            return;
        }

        // After construction each write first checks that the Realm is still usable, then writes
        // through the Row.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.vehicleIdIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.vehicleIdIndex, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$JourneyId() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.JourneyIdIndex);
    }

    /**
     * JourneyId is the primary key: its value is fixed when createObjectInternal makes the row, so
     * this setter never writes. During construction it returns without effect whatever the
     * accept-default flag says; after construction it always throws.
     */
    public void realmSet$JourneyId(String value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the field is used.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
        } else {
            // The validity check runs before the throw, so an unusable Realm is reported instead
            // of the primary-key message.
            proxyState.getRealm$realm().checkIfValid();
            // Primary Key
            throw new RealmException("Primary key field 'JourneyId' cannot be changed after object was created.");
        }
    }

    /**
     * Date columns are tested with isNull before getDate, so a null column yields null without
     * calling getDate on it.
     */
    @SuppressWarnings("cast")
    public Date realmGet$StartTime() {
        proxyState.getRealm$realm().checkIfValid();
        // Reads the current row each time; no Date value is cached in the proxy.
        if (proxyState.getRow$realm().isNull(columnInfo.StartTimeIndex)) {
            return null;
        }
        return (java.util.Date) proxyState.getRow$realm().getDate(columnInfo.StartTimeIndex);
    }

    /**
     * Same two-path write as the string setters with setDate in place of setString; null clears
     * the column on both paths.
     */
    public void realmSet$StartTime(Date value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.StartTimeIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setDate(columnInfo.StartTimeIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.StartTimeIndex);
            return;
        }
        proxyState.getRow$realm().setDate(columnInfo.StartTimeIndex, value);
    }

    /**
     * EndTime follows the StartTime pattern; nothing here checks that EndTime comes after
     * StartTime.
     */
    @SuppressWarnings("cast")
    public Date realmGet$EndTime() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.EndTimeIndex)) {
            return null;
        }
        return (java.util.Date) proxyState.getRow$realm().getDate(columnInfo.EndTimeIndex);
    }

    /**
     * Writes EndTime independently of StartTime, so the two can be set in any order or left null
     * separately.
     */
    public void realmSet$EndTime(Date value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.EndTimeIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setDate(columnInfo.EndTimeIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.EndTimeIndex);
            return;
        }
        proxyState.getRow$realm().setDate(columnInfo.EndTimeIndex, value);
    }

    /**
     * LastModified is read like the other dates; nothing in this class updates it when other
     * fields change.
     */
    @SuppressWarnings("cast")
    public Date realmGet$LastModified() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.LastModifiedIndex)) {
            return null;
        }
        return (java.util.Date) proxyState.getRow$realm().getDate(columnInfo.LastModifiedIndex);
    }

    /**
     * Written only when a caller sets it explicitly, including from JSON and from copy or update.
     */
    public void realmSet$LastModified(Date value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.LastModifiedIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setDate(columnInfo.LastModifiedIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.LastModifiedIndex);
            return;
        }
        proxyState.getRow$realm().setDate(columnInfo.LastModifiedIndex, value);
    }

    /**
     * The column stores a 64-bit integer and the cast keeps only the low 32 bits, so a stored
     * 4294967301 (2^32 + 5) would read back as 5.
     */
    @SuppressWarnings("cast")
    public int realmGet$EcoIndex() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.EcoIndexIndex);
    }

    /**
     * EcoIndex is a required column, so there is no null branch; the int widens to long for
     * setLong without loss.
     */
    public void realmSet$EcoIndex(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            // No exclude-field check here: only link and list fields are ever placed in
            // excludeFields.
            row.getTable().setLong(columnInfo.EcoIndexIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.EcoIndexIndex, value);
    }

    /**
     * Returns a live list bound to the row's link column. The first call wraps the LinkView and
     * stores it in DrivingCategoryScoresRealmList, so later calls return the same instance and
     * changes made through it reach the row at once.
     */
    @SuppressWarnings("cast")
    public RealmList<DrivingCategoryScore> realmGet$DrivingCategoryScores() {
        // The validity check runs even when the cached list is returned, so a closed Realm is
        // reported here too.
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (DrivingCategoryScoresRealmList != null) {
            return DrivingCategoryScoresRealmList;
        } else {
            LinkView linkView = proxyState.getRow$realm().getLinkList(columnInfo.DrivingCategoryScoresIndex);
            DrivingCategoryScoresRealmList = new RealmList<DrivingCategoryScore>(DrivingCategoryScore.class, linkView, proxyState.getRealm$realm());
            return DrivingCategoryScoresRealmList;
        }
    }

    /**
     * Replaces the whole link list. During construction an unmanaged list is first rebuilt with
     * each unmanaged element copied into the Realm; then both paths clear the stored links and add
     * each element's row index in order.
     */
    public void realmSet$DrivingCategoryScores(RealmList<DrivingCategoryScore> value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // Skipped when the caller fills this list itself, as the JSON path does right after
            // createObjectInternal.
            if (proxyState.getExcludeFields$realm().contains("DrivingCategoryScores")) {
                return;
            }
            // A managed list is used as given. For an unmanaged list a new list is built: nulls
            // and managed elements are kept as they are and every other element is replaced by its
            // copyToRealm result, so the caller's list itself is left unchanged.
            if (value != null && !value.isManaged()) {
                // copyToRealm is a method of Realm, so the BaseRealm held by proxyState is cast to
                // Realm here.
                final Realm realm = (Realm) proxyState.getRealm$realm();
                final RealmList<DrivingCategoryScore> original = value;
                value = new RealmList<DrivingCategoryScore>();
                for (DrivingCategoryScore item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.copyToRealm(item));
                    }
                }
            }
        }

        // Both paths meet here: during construction the validity check and list rewrite still
        // apply; only the copying of unmanaged elements above is specific to construction.
        proxyState.getRealm$realm().checkIfValid();
        // Fetches the link list straight from the row rather than through the cached RealmList, so
        // the rewrite works whether or not the getter has run.
        LinkView links = proxyState.getRow$realm().getLinkList(columnInfo.DrivingCategoryScoresIndex);
        // Clearing first makes this a replacement rather than an append; with value null the list
        // is left empty, so null and an empty list end up stored the same way.
        links.clear();
        if (value == null) {
            return;
        }
        for (RealmModel linkedObject : value) {
            // Every element must be managed and valid; after construction an unmanaged element is
            // rejected here rather than copied.
            if (!(RealmObject.isManaged(linkedObject) && RealmObject.isValid(linkedObject))) {
                throw new IllegalArgumentException("Each element of 'value' must be a valid managed object.");
            }
            // The Realm must be the very same instance, not just the same file, because the link
            // stores a row index of this Realm's table.
            if (((RealmObjectProxy)linkedObject).realmGet$proxyState().getRealm$realm() != proxyState.getRealm$realm()) {
                throw new IllegalArgumentException("Each element of 'value' must belong to the same Realm.");
            }
            // Links are added one at a time, so if the third of five elements fails a check, the
            // first two are already in the list when the exception is thrown.
            links.add(((RealmObjectProxy)linkedObject).realmGet$proxyState().getRow$realm().getIndex());
        }
    }

    /**
     * JourneyType is a nullable string read directly from the row, as vehicleId is.
     */
    @SuppressWarnings("cast")
    public String realmGet$JourneyType() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.JourneyTypeIndex);
    }

    /**
     * Same two-path write as vehicleId; null clears the column.
     */
    public void realmSet$JourneyType(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.JourneyTypeIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.JourneyTypeIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.JourneyTypeIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.JourneyTypeIndex, value);
    }

    /**
     * Returns null for an empty link; otherwise the Realm builds a FuelSummary object for the
     * linked row index, with false and the empty list meaning no defaults and no excluded fields
     * for it.
     */
    @SuppressWarnings("cast")
    public FuelSummary realmGet$ConventionalFuelSummary() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNullLink(columnInfo.ConventionalFuelSummaryIndex)) {
            return null;
        }
        return proxyState.getRealm$realm().get(FuelSummary.class, proxyState.getRow$realm().getLink(columnInfo.ConventionalFuelSummaryIndex), false, Collections.<String>emptyList());
    }

    /**
     * During construction an unmanaged value is copied into the Realm before linking and the field
     * is skipped if excluded; after construction only an already managed object of the same Realm
     * instance can be linked.
     */
    public void realmSet$ConventionalFuelSummary(FuelSummary value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // Excluded when the JSON path will set this link itself right after row creation.
            if (proxyState.getExcludeFields$realm().contains("ConventionalFuelSummary")) {
                return;
            }
            FuelSummary linkedObject = value;
            // Managed values are linked as they are; an unmanaged value goes through copyToRealm,
            // which stores a new row for it and returns the managed object that is linked instead.
            if (value != null && !RealmObject.isManaged(value)) {
                final Realm realm = (Realm) proxyState.getRealm$realm();
                linkedObject = (FuelSummary) realm.copyToRealm(value);
            }
            final Row row = proxyState.getRow$realm();
            // A null value clears the link instead of writing a row index.
            if (linkedObject == null) {
                row.nullifyLink(columnInfo.ConventionalFuelSummaryIndex);
            } else {
                // Validity is checked on the object actually linked, which after copyToRealm is
                // the managed copy.
                if (!(RealmObject.isValid(linkedObject))) {
                    throw new IllegalArgumentException("'value' is not a valid managed object.");
                }
                // Links store row indices of this Realm's tables, so a value from another Realm
                // instance is rejected.
                if (((RealmObjectProxy) linkedObject).realmGet$proxyState().getRealm$realm() != proxyState.getRealm$realm()) {
                    throw new IllegalArgumentException("'value' belongs to a different Realm.");
                }
                // Sets the link through the Table with the default flag true, matching the other
                // construction-time writes.
                row.getTable().setLink(columnInfo.ConventionalFuelSummaryIndex, row.getIndex(), ((RealmObjectProxy)linkedObject).realmGet$proxyState().getRow$realm().getIndex(), true);
            }
            return;
        }

        // Post-construction path: no copying happens here, so the value must already be managed.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().nullifyLink(columnInfo.ConventionalFuelSummaryIndex);
            return;
        }
        // An unmanaged value throws; callers holding unmanaged objects must store them first, as
        // copy and update do through copyOrUpdate.
        if (!RealmObject.isManaged(value) || !RealmObject.isValid(value)) {
            throw new IllegalArgumentException("'value' is not a valid managed object.");
        }
        if (((RealmObjectProxy) value).realmGet$proxyState().getRealm$realm() != proxyState.getRealm$realm()) {
            throw new IllegalArgumentException("'value' belongs to a different Realm.");
        }
        // Stores the target's row index in the link column; the getter later rebuilds an object
        // from that index.
        proxyState.getRow$realm().setLink(columnInfo.ConventionalFuelSummaryIndex, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getIndex());
    }

    /**
     * Links to the same FuelSummary table as ConventionalFuelSummary; both links may point at one
     * row.
     */
    @SuppressWarnings("cast")
    public FuelSummary realmGet$AlternateFuelSummary() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNullLink(columnInfo.AlternateFuelSummaryIndex)) {
            return null;
        }
        return (com.torlelor.common.ecodriveModel.FuelSummary) proxyState.getRealm$realm().get(FuelSummary.class, proxyState.getRow$realm().getLink(columnInfo.AlternateFuelSummaryIndex), false, Collections.<String>emptyList());
    }

    /**
     * Same rules as the ConventionalFuelSummary setter, applied to the AlternateFuelSummary column
     * and exclude name.
     */
    public void realmSet$AlternateFuelSummary(FuelSummary value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("AlternateFuelSummary")) {
                return;
            }
            FuelSummary linkedObject = value;
            if (value != null && !RealmObject.isManaged(value)) {
                final Realm realm = (Realm) proxyState.getRealm$realm();
                linkedObject = (FuelSummary) realm.copyToRealm(value);
            }
            final Row row = proxyState.getRow$realm();
            if (linkedObject == null) {
                row.nullifyLink(columnInfo.AlternateFuelSummaryIndex);
            } else {
                if (!(RealmObject.isValid(linkedObject))) {
                    throw new IllegalArgumentException("'value' is not a valid managed object.");
                }
                if (((RealmObjectProxy) linkedObject).realmGet$proxyState().getRealm$realm() != proxyState.getRealm$realm()) {
                    throw new IllegalArgumentException("'value' belongs to a different Realm.");
                }
                row.getTable().setLink(columnInfo.AlternateFuelSummaryIndex, row.getIndex(), ((RealmObjectProxy)linkedObject).realmGet$proxyState().getRow$realm().getIndex(), true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().nullifyLink(columnInfo.AlternateFuelSummaryIndex);
            return;
        }
        if (!RealmObject.isManaged(value) || !RealmObject.isValid(value)) {
            throw new IllegalArgumentException("'value' is not a valid managed object.");
        }
        if (((RealmObjectProxy) value).realmGet$proxyState().getRealm$realm() != proxyState.getRealm$realm()) {
            throw new IllegalArgumentException("'value' belongs to a different Realm.");
        }
        proxyState.getRow$realm().setLink(columnInfo.AlternateFuelSummaryIndex, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getIndex());
    }

    /**
     * AlternateFuelSaving, AlternateFuelPotentialSaving and StartStopSaving all link into the
     * Saving table, each through its own column.
     */
    @SuppressWarnings("cast")
    public Saving realmGet$AlternateFuelSaving() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNullLink(columnInfo.AlternateFuelSavingIndex)) {
            return null;
        }
        return proxyState.getRealm$realm().get(Saving.class, proxyState.getRow$realm().getLink(columnInfo.AlternateFuelSavingIndex), false, Collections.<String>emptyList());
    }

    /**
     * Same construction and post-construction rules as the FuelSummary setters, with Saving as the
     * linked type.
     */
    public void realmSet$AlternateFuelSaving(Saving value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("AlternateFuelSaving")) {
                return;
            }
            Saving linkedObject = value;
            if (value != null && !RealmObject.isManaged(value)) {
                final Realm realm = (Realm) proxyState.getRealm$realm();
                linkedObject = (Saving) realm.copyToRealm(value);
            }
            final Row row = proxyState.getRow$realm();
            if (linkedObject == null) {
                row.nullifyLink(columnInfo.AlternateFuelSavingIndex);
            } else {
                if (!(RealmObject.isValid(linkedObject))) {
                    throw new IllegalArgumentException("'value' is not a valid managed object.");
                }
                if (((RealmObjectProxy) linkedObject).realmGet$proxyState().getRealm$realm() != proxyState.getRealm$realm()) {
                    throw new IllegalArgumentException("'value' belongs to a different Realm.");
                }
                row.getTable().setLink(columnInfo.AlternateFuelSavingIndex, row.getIndex(), ((RealmObjectProxy)linkedObject).realmGet$proxyState().getRow$realm().getIndex(), true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().nullifyLink(columnInfo.AlternateFuelSavingIndex);
            return;
        }
        if (!RealmObject.isManaged(value) || !RealmObject.isValid(value)) {
            throw new IllegalArgumentException("'value' is not a valid managed object.");
        }
        if (((RealmObjectProxy) value).realmGet$proxyState().getRealm$realm() != proxyState.getRealm$realm()) {
            throw new IllegalArgumentException("'value' belongs to a different Realm.");
        }
        proxyState.getRow$realm().setLink(columnInfo.AlternateFuelSavingIndex, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getIndex());
    }

    /**
     * Reads a link of its own; it is independent of AlternateFuelSaving even though both target
     * Saving rows.
     */
    @SuppressWarnings("cast")
    public Saving realmGet$AlternateFuelPotentialSaving() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNullLink(columnInfo.AlternateFuelPotentialSavingIndex)) {
            return null;
        }
        return proxyState.getRealm$realm().get(Saving.class, proxyState.getRow$realm().getLink(columnInfo.AlternateFuelPotentialSavingIndex), false, Collections.<String>emptyList());
    }

    /**
     * Exclude name, copy step and checks mirror AlternateFuelSaving but write the
     * AlternateFuelPotentialSaving column.
     */
    public void realmSet$AlternateFuelPotentialSaving(Saving value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("AlternateFuelPotentialSaving")) {
                return;
            }
            Saving linkedObject = value;
            if (value != null && !RealmObject.isManaged(value)) {
                final Realm realm = (Realm) proxyState.getRealm$realm();
                linkedObject = (Saving) realm.copyToRealm(value);
            }
            final Row row = proxyState.getRow$realm();
            if (linkedObject == null) {
                row.nullifyLink(columnInfo.AlternateFuelPotentialSavingIndex);
            } else {
                if (!(RealmObject.isValid(linkedObject))) {
                    throw new IllegalArgumentException("'value' is not a valid managed object.");
                }
                if (((RealmObjectProxy) linkedObject).realmGet$proxyState().getRealm$realm() != proxyState.getRealm$realm()) {
                    throw new IllegalArgumentException("'value' belongs to a different Realm.");
                }
                row.getTable().setLink(columnInfo.AlternateFuelPotentialSavingIndex, row.getIndex(), ((RealmObjectProxy)linkedObject).realmGet$proxyState().getRow$realm().getIndex(), true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().nullifyLink(columnInfo.AlternateFuelPotentialSavingIndex);
            return;
        }
        if (!RealmObject.isManaged(value) || !RealmObject.isValid(value)) {
            throw new IllegalArgumentException("'value' is not a valid managed object.");
        }
        if (((RealmObjectProxy) value).realmGet$proxyState().getRealm$realm() != proxyState.getRealm$realm()) {
            throw new IllegalArgumentException("'value' belongs to a different Realm.");
        }
        proxyState.getRow$realm().setLink(columnInfo.AlternateFuelPotentialSavingIndex, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getIndex());
    }

    /**
     * Same caching as the DrivingCategoryScores getter: one RealmList per proxy, built on first
     * use over the AccelerationBandData link column.
     */
    @SuppressWarnings("cast")
    public RealmList<AccelerationBandData> realmGet$AccelerationBandData() {
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (AccelerationBandDataRealmList != null) {
            return AccelerationBandDataRealmList;
        } else {
            LinkView linkView = proxyState.getRow$realm().getLinkList(columnInfo.AccelerationBandDataIndex);
            AccelerationBandDataRealmList = new RealmList<AccelerationBandData>(AccelerationBandData.class, linkView, proxyState.getRealm$realm());
            return AccelerationBandDataRealmList;
        }
    }

    /**
     * Replaces the AccelerationBandData links using the same rules as
     * realmSet$DrivingCategoryScores: unmanaged elements are copied only during construction, and
     * afterwards every element must be managed, valid and of this Realm instance.
     */
    public void realmSet$AccelerationBandData(RealmList<AccelerationBandData> value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("AccelerationBandData")) {
                return;
            }
            if (value != null && !value.isManaged()) {
                final Realm realm = (Realm) proxyState.getRealm$realm();
                final RealmList<AccelerationBandData> original = value;
                value = new RealmList<AccelerationBandData>();
                for (AccelerationBandData item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.copyToRealm(item));
                    }
                }
            }
        }

        proxyState.getRealm$realm().checkIfValid();
        LinkView links = proxyState.getRow$realm().getLinkList(columnInfo.AccelerationBandDataIndex);
        // Cleared before the null test, so null empties the stored list.
        links.clear();
        if (value == null) {
            return;
        }
        for (RealmModel linkedObject : value) {
            if (!(RealmObject.isManaged(linkedObject) && RealmObject.isValid(linkedObject))) {
                throw new IllegalArgumentException("Each element of 'value' must be a valid managed object.");
            }
            if (((RealmObjectProxy)linkedObject).realmGet$proxyState().getRealm$realm() != proxyState.getRealm$realm()) {
                throw new IllegalArgumentException("Each element of 'value' must belong to the same Realm.");
            }
            links.add(((RealmObjectProxy)linkedObject).realmGet$proxyState().getRow$realm().getIndex());
        }
    }

    /**
     * Cached view over the GearData link column, built on first access and reused afterwards.
     */
    @SuppressWarnings("cast")
    public RealmList<GearData> realmGet$GearData() {
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (GearDataRealmList != null) {
            return GearDataRealmList;
        } else {
            LinkView linkView = proxyState.getRow$realm().getLinkList(columnInfo.GearDataIndex);
            GearDataRealmList = new RealmList<GearData>(GearData.class, linkView, proxyState.getRealm$realm());
            return GearDataRealmList;
        }
    }

    /**
     * Replaces the GearData links with the same construction-time copying and later validation as
     * the other list setters.
     */
    public void realmSet$GearData(RealmList<GearData> value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("GearData")) {
                return;
            }
            if (value != null && !value.isManaged()) {
                final Realm realm = (Realm) proxyState.getRealm$realm();
                final RealmList<GearData> original = value;
                value = new RealmList<GearData>();
                for (GearData item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.copyToRealm(item));
                    }
                }
            }
        }

        proxyState.getRealm$realm().checkIfValid();
        LinkView links = proxyState.getRow$realm().getLinkList(columnInfo.GearDataIndex);
        // Existing links are dropped before the new ones are added, so the stored order is exactly
        // the order of value.
        links.clear();
        if (value == null) {
            return;
        }
        for (RealmModel linkedObject : value) {
            if (!(RealmObject.isManaged(linkedObject) && RealmObject.isValid(linkedObject))) {
                throw new IllegalArgumentException("Each element of 'value' must be a valid managed object.");
            }
            if (((RealmObjectProxy)linkedObject).realmGet$proxyState().getRealm$realm() != proxyState.getRealm$realm()) {
                throw new IllegalArgumentException("Each element of 'value' must belong to the same Realm.");
            }
            links.add(((RealmObjectProxy)linkedObject).realmGet$proxyState().getRow$realm().getIndex());
        }
    }

    /**
     * Double columns are required, so the getter reads without an isNull test.
     */
    @SuppressWarnings("cast")
    public double realmGet$Cost() {
        proxyState.getRealm$realm().checkIfValid();
        return (double) proxyState.getRow$realm().getDouble(columnInfo.CostIndex);
    }

    /**
     * No null branch: a primitive double cannot be null and the schema marks Cost as required.
     */
    public void realmSet$Cost(double value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setDouble(columnInfo.CostIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setDouble(columnInfo.CostIndex, value);
    }

    /**
     * Required double read straight from the row, like Cost.
     */
    @SuppressWarnings("cast")
    public double realmGet$CO2Emitted() {
        proxyState.getRealm$realm().checkIfValid();
        return (double) proxyState.getRow$realm().getDouble(columnInfo.CO2EmittedIndex);
    }

    /**
     * Same two-path write as Cost for the CO2Emitted column.
     */
    public void realmSet$CO2Emitted(double value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setDouble(columnInfo.CO2EmittedIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setDouble(columnInfo.CO2EmittedIndex, value);
    }

    /**
     * Required double read straight from the row, like Cost.
     */
    @SuppressWarnings("cast")
    public double realmGet$Distance() {
        proxyState.getRealm$realm().checkIfValid();
        return (double) proxyState.getRow$realm().getDouble(columnInfo.DistanceIndex);
    }

    /**
     * Same two-path write as Cost for the Distance column.
     */
    public void realmSet$Distance(double value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setDouble(columnInfo.DistanceIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setDouble(columnInfo.DistanceIndex, value);
    }

    /**
     * Returns null for an empty link, otherwise a Load object built by the Realm for the linked
     * row.
     */
    @SuppressWarnings("cast")
    public Load realmGet$Load() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNullLink(columnInfo.LoadIndex)) {
            return null;
        }
        return proxyState.getRealm$realm().get(Load.class, proxyState.getRow$realm().getLink(columnInfo.LoadIndex), false, Collections.<String>emptyList());
    }

    /**
     * Same link rules as the other object setters: copy-and-link during construction,
     * managed-and-same-Realm checks afterwards.
     */
    public void realmSet$Load(Load value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("Load")) {
                return;
            }
            Load linkedObject = value;
            if (value != null && !RealmObject.isManaged(value)) {
                final Realm realm = (Realm) proxyState.getRealm$realm();
                linkedObject = (Load) realm.copyToRealm(value);
            }
            final Row row = proxyState.getRow$realm();
            if (linkedObject == null) {
                row.nullifyLink(columnInfo.LoadIndex);
            } else {
                if (!(RealmObject.isValid(linkedObject))) {
                    throw new IllegalArgumentException("'value' is not a valid managed object.");
                }
                if (((RealmObjectProxy) linkedObject).realmGet$proxyState().getRealm$realm() != proxyState.getRealm$realm()) {
                    throw new IllegalArgumentException("'value' belongs to a different Realm.");
                }
                row.getTable().setLink(columnInfo.LoadIndex, row.getIndex(), ((RealmObjectProxy)linkedObject).realmGet$proxyState().getRow$realm().getIndex(), true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().nullifyLink(columnInfo.LoadIndex);
            return;
        }
        if (!RealmObject.isManaged(value) || !RealmObject.isValid(value)) {
            throw new IllegalArgumentException("'value' is not a valid managed object.");
        }
        if (((RealmObjectProxy) value).realmGet$proxyState().getRealm$realm() != proxyState.getRealm$realm()) {
            throw new IllegalArgumentException("'value' belongs to a different Realm.");
        }
        proxyState.getRow$realm().setLink(columnInfo.LoadIndex, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getIndex());
    }

    /**
     * Third link into the Saving table, read like AlternateFuelSaving.
     */
    @SuppressWarnings("cast")
    public Saving realmGet$StartStopSaving() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNullLink(columnInfo.StartStopSavingIndex)) {
            return null;
        }
        return proxyState.getRealm$realm().get(Saving.class, proxyState.getRow$realm().getLink(columnInfo.StartStopSavingIndex), false, Collections.<String>emptyList());
    }

    /**
     * Same rules as the other Saving setters, writing the StartStopSaving column and honoring its
     * exclude name.
     */
    public void realmSet$StartStopSaving(Saving value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("StartStopSaving")) {
                return;
            }
            Saving linkedObject = value;
            if (value != null && !RealmObject.isManaged(value)) {
                final Realm realm = (Realm) proxyState.getRealm$realm();
                linkedObject = (Saving) realm.copyToRealm(value);
            }
            final Row row = proxyState.getRow$realm();
            if (linkedObject == null) {
                row.nullifyLink(columnInfo.StartStopSavingIndex);
            } else {
                if (!(RealmObject.isValid(linkedObject))) {
                    throw new IllegalArgumentException("'value' is not a valid managed object.");
                }
                if (((RealmObjectProxy) linkedObject).realmGet$proxyState().getRealm$realm() != proxyState.getRealm$realm()) {
                    throw new IllegalArgumentException("'value' belongs to a different Realm.");
                }
                row.getTable().setLink(columnInfo.StartStopSavingIndex, row.getIndex(), ((RealmObjectProxy)linkedObject).realmGet$proxyState().getRow$realm().getIndex(), true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().nullifyLink(columnInfo.StartStopSavingIndex);
            return;
        }
        if (!RealmObject.isManaged(value) || !RealmObject.isValid(value)) {
            throw new IllegalArgumentException("'value' is not a valid managed object.");
        }
        if (((RealmObjectProxy) value).realmGet$proxyState().getRealm$realm() != proxyState.getRealm$realm()) {
            throw new IllegalArgumentException("'value' belongs to a different Realm.");
        }
        proxyState.getRow$realm().setLink(columnInfo.StartStopSavingIndex, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getIndex());
    }

    /**
     * Built during class initialization and shared by every caller; it describes the columns Realm
     * should create for Journey. It is declared before FIELD_NAMES, but
     * createExpectedObjectSchemaInfo does not read FIELD_NAMES, so that initialization order does
     * not matter.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();
    /**
     * Field names in the same order as the schema builder and JourneyColumnInfo, returned by
     * getFieldNames.
     */
    private static final List<String> FIELD_NAMES;
    static {
        // Filled once in this static block and wrapped as unmodifiable, so callers of
        // getFieldNames cannot change the list.
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("vehicleId");
        fieldNames.add("JourneyId");
        fieldNames.add("StartTime");
        fieldNames.add("EndTime");
        fieldNames.add("LastModified");
        fieldNames.add("EcoIndex");
        fieldNames.add("DrivingCategoryScores");
        fieldNames.add("JourneyType");
        fieldNames.add("ConventionalFuelSummary");
        fieldNames.add("AlternateFuelSummary");
        fieldNames.add("AlternateFuelSaving");
        fieldNames.add("AlternateFuelPotentialSaving");
        fieldNames.add("AccelerationBandData");
        fieldNames.add("GearData");
        fieldNames.add("Cost");
        fieldNames.add("CO2Emitted");
        fieldNames.add("Distance");
        fieldNames.add("Load");
        fieldNames.add("StartStopSaving");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * Describes the table for a new file. The three booleans of addProperty mark primary key,
     * search index and required: JourneyId is primary key, indexed and nullable, while EcoIndex,
     * Cost, CO2Emitted and Distance are required. Link properties name their target class without
     * the class_ prefix.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("Journey");
        builder.addProperty("vehicleId", RealmFieldType.STRING, false, false, false);
        builder.addProperty("JourneyId", RealmFieldType.STRING, true, true, false);
        builder.addProperty("StartTime", RealmFieldType.DATE, false, false, false);
        builder.addProperty("EndTime", RealmFieldType.DATE, false, false, false);
        builder.addProperty("LastModified", RealmFieldType.DATE, false, false, false);
        builder.addProperty("EcoIndex", RealmFieldType.INTEGER, false, false, true);
        builder.addLinkedProperty("DrivingCategoryScores", RealmFieldType.LIST, "DrivingCategoryScore");
        builder.addProperty("JourneyType", RealmFieldType.STRING, false, false, false);
        builder.addLinkedProperty("ConventionalFuelSummary", RealmFieldType.OBJECT, "FuelSummary");
        builder.addLinkedProperty("AlternateFuelSummary", RealmFieldType.OBJECT, "FuelSummary");
        builder.addLinkedProperty("AlternateFuelSaving", RealmFieldType.OBJECT, "Saving");
        builder.addLinkedProperty("AlternateFuelPotentialSaving", RealmFieldType.OBJECT, "Saving");
        builder.addLinkedProperty("AccelerationBandData", RealmFieldType.LIST, "AccelerationBandData");
        builder.addLinkedProperty("GearData", RealmFieldType.LIST, "GearData");
        builder.addProperty("Cost", RealmFieldType.DOUBLE, false, false, true);
        builder.addProperty("CO2Emitted", RealmFieldType.DOUBLE, false, false, true);
        builder.addProperty("Distance", RealmFieldType.DOUBLE, false, false, true);
        builder.addLinkedProperty("Load", RealmFieldType.OBJECT, "Load");
        builder.addLinkedProperty("StartStopSaving", RealmFieldType.OBJECT, "Saving");
        return builder.build();
    }

    /**
     * Returns the shared instance built at class initialization rather than a new one on each
     * call.
     */
    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Checks an existing file's class_Journey table against this model and returns its column
     * positions. Any mismatch throws RealmMigrationNeededException carrying the file path;
     * allowExtraColumns relaxes only the column count test, never the per-field checks.
     */
    public static JourneyColumnInfo validateTable(SharedRealm sharedRealm, boolean allowExtraColumns) {
        if (!sharedRealm.hasTable("class_Journey")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "The 'Journey' class is missing from the schema for this Realm.");
        }
        Table table = sharedRealm.getTable("class_Journey");
        // Must equal the number of fields in JourneyColumnInfo and the schema builder.
        final long expectedColumnCount = 19;
        long foundColumnCount = table.getColumnCount();

        // Fewer than 19 columns always fails; more than 19 fails unless allowExtraColumns is true,
        // in which case 21 columns, for example, only log a debug message and checking goes on.
        if (foundColumnCount != expectedColumnCount) {
            if (foundColumnCount < expectedColumnCount) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field count is less than expected - expected " + expectedColumnCount + " but was " + foundColumnCount);
            }
            if (!allowExtraColumns) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field count is more than expected - expected " + expectedColumnCount + " but was " + foundColumnCount);
            }
            RealmLog.debug("Field count is more than expected - expected 19 but was %1$d", foundColumnCount);
        }

        // Check properties
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        // Snapshot of the actual column names and types, used below to look up each expected field
        // by name.
        for (long i = 0; i < foundColumnCount; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }
        // Positions are resolved here and used by the nullability, index and link checks below.
        final JourneyColumnInfo columnInfo = new JourneyColumnInfo(sharedRealm, table);

        // Primary Key set?
        if (!table.hasPrimaryKey()) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Primary key not defined for field 'JourneyId' in existing Realm file. @PrimaryKey was added.");
        } else if (table.getPrimaryKey() != columnInfo.JourneyIdIndex) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Primary Key annotation definition was changed, from field " + table.getColumnName(table.getPrimaryKey()) + " to field JourneyId");
        }

        // Each scalar field is checked for presence, then type, then nullability, in that order,
        // so the first problem found is the one reported.
        if (!columnTypes.containsKey("vehicleId")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'vehicleId' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("vehicleId") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'vehicleId' in existing Realm file.");
        }
        // String and Date fields must be nullable in the file because the model leaves them
        // optional; a non-null column there means model and file disagree.
        if (!table.isColumnNullable(columnInfo.vehicleIdIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'vehicleId' is required. Either set @Required to field 'vehicleId' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("JourneyId")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'JourneyId' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("JourneyId") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'JourneyId' in existing Realm file.");
        }
        // JourneyId itself must accept null, matching the primary key declared nullable in
        // createExpectedObjectSchemaInfo.
        if (!table.isColumnNullable(columnInfo.JourneyIdIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "@PrimaryKey field 'JourneyId' does not support null values in the existing Realm file. Migrate using RealmObjectSchema.setNullable(), or mark the field as @Required.");
        }
        // The primary key column also needs a search index, matching the index flag given to it in
        // the schema info.
        if (!table.hasSearchIndex(table.getColumnIndex("JourneyId"))) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Index not defined for field 'JourneyId' in existing Realm file. Either set @Index or migrate using io.realm.internal.Table.removeSearchIndex().");
        }
        if (!columnTypes.containsKey("StartTime")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'StartTime' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("StartTime") != RealmFieldType.DATE) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'Date' for field 'StartTime' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.StartTimeIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'StartTime' is required. Either set @Required to field 'StartTime' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("EndTime")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'EndTime' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("EndTime") != RealmFieldType.DATE) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'Date' for field 'EndTime' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.EndTimeIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'EndTime' is required. Either set @Required to field 'EndTime' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("LastModified")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'LastModified' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("LastModified") != RealmFieldType.DATE) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'Date' for field 'LastModified' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.LastModifiedIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'LastModified' is required. Either set @Required to field 'LastModified' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("EcoIndex")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'EcoIndex' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("EcoIndex") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'int' for field 'EcoIndex' in existing Realm file.");
        }
        // Primitive fields are the reverse of the String and Date ones: a nullable column is
        // rejected because its null could not be read into an int or double.
        if (table.isColumnNullable(columnInfo.EcoIndexIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'EcoIndex' does support null values in the existing Realm file. Use corresponding boxed type for field 'EcoIndex' or migrate using RealmObjectSchema.setNullable().");
        }
        // List fields are checked for presence, LIST type, existence of the element table, and
        // that the column links to a table with the expected schema.
        if (!columnTypes.containsKey("DrivingCategoryScores")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'DrivingCategoryScores'");
        }
        if (columnTypes.get("DrivingCategoryScores") != RealmFieldType.LIST) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'DrivingCategoryScore' for field 'DrivingCategoryScores'");
        }
        if (!sharedRealm.hasTable("class_DrivingCategoryScore")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing class 'class_DrivingCategoryScore' for field 'DrivingCategoryScores'");
        }
        Table table_3 = sharedRealm.getTable("class_DrivingCategoryScore");
        // hasSameSchema compares the table this column links to with the expected class table, so
        // a link into another class fails here.
        if (!table.getLinkTarget(columnInfo.DrivingCategoryScoresIndex).hasSameSchema(table_3)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid RealmList type for field 'DrivingCategoryScores': '" + table.getLinkTarget(columnInfo.DrivingCategoryScoresIndex).getName() + "' expected - was '" + table_3.getName() + "'");
        }
        if (!columnTypes.containsKey("JourneyType")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'JourneyType' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("JourneyType") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'JourneyType' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.JourneyTypeIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'JourneyType' is required. Either set @Required to field 'JourneyType' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("ConventionalFuelSummary")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'ConventionalFuelSummary' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("ConventionalFuelSummary") != RealmFieldType.OBJECT) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'FuelSummary' for field 'ConventionalFuelSummary'");
        }
        // The FuelSummary table is looked up again for each FuelSummary link, so each link field
        // is checked on its own.
        if (!sharedRealm.hasTable("class_FuelSummary")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing class 'class_FuelSummary' for field 'ConventionalFuelSummary'");
        }
        Table table_4 = sharedRealm.getTable("class_FuelSummary");
        if (!table.getLinkTarget(columnInfo.ConventionalFuelSummaryIndex).hasSameSchema(table_4)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid RealmObject for field 'ConventionalFuelSummary': '" + table.getLinkTarget(columnInfo.ConventionalFuelSummaryIndex).getName() + "' expected - was '" + table_4.getName() + "'");
        }
        if (!columnTypes.containsKey("AlternateFuelSummary")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'AlternateFuelSummary' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("AlternateFuelSummary") != RealmFieldType.OBJECT) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'FuelSummary' for field 'AlternateFuelSummary'");
        }
        if (!sharedRealm.hasTable("class_FuelSummary")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing class 'class_FuelSummary' for field 'AlternateFuelSummary'");
        }
        Table table_5 = sharedRealm.getTable("class_FuelSummary");
        if (!table.getLinkTarget(columnInfo.AlternateFuelSummaryIndex).hasSameSchema(table_5)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid RealmObject for field 'AlternateFuelSummary': '" + table.getLinkTarget(columnInfo.AlternateFuelSummaryIndex).getName() + "' expected - was '" + table_5.getName() + "'");
        }
        if (!columnTypes.containsKey("AlternateFuelSaving")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'AlternateFuelSaving' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("AlternateFuelSaving") != RealmFieldType.OBJECT) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'Saving' for field 'AlternateFuelSaving'");
        }
        // Saving is the target of three links; each one repeats the existence and schema checks
        // against class_Saving.
        if (!sharedRealm.hasTable("class_Saving")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing class 'class_Saving' for field 'AlternateFuelSaving'");
        }
        Table table_6 = sharedRealm.getTable("class_Saving");
        if (!table.getLinkTarget(columnInfo.AlternateFuelSavingIndex).hasSameSchema(table_6)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid RealmObject for field 'AlternateFuelSaving': '" + table.getLinkTarget(columnInfo.AlternateFuelSavingIndex).getName() + "' expected - was '" + table_6.getName() + "'");
        }
        if (!columnTypes.containsKey("AlternateFuelPotentialSaving")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'AlternateFuelPotentialSaving' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("AlternateFuelPotentialSaving") != RealmFieldType.OBJECT) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'Saving' for field 'AlternateFuelPotentialSaving'");
        }
        if (!sharedRealm.hasTable("class_Saving")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing class 'class_Saving' for field 'AlternateFuelPotentialSaving'");
        }
        Table table_7 = sharedRealm.getTable("class_Saving");
        if (!table.getLinkTarget(columnInfo.AlternateFuelPotentialSavingIndex).hasSameSchema(table_7)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid RealmObject for field 'AlternateFuelPotentialSaving': '" + table.getLinkTarget(columnInfo.AlternateFuelPotentialSavingIndex).getName() + "' expected - was '" + table_7.getName() + "'");
        }
        if (!columnTypes.containsKey("AccelerationBandData")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'AccelerationBandData'");
        }
        if (columnTypes.get("AccelerationBandData") != RealmFieldType.LIST) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'AccelerationBandData' for field 'AccelerationBandData'");
        }
        if (!sharedRealm.hasTable("class_AccelerationBandData")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing class 'class_AccelerationBandData' for field 'AccelerationBandData'");
        }
        Table table_8 = sharedRealm.getTable("class_AccelerationBandData");
        if (!table.getLinkTarget(columnInfo.AccelerationBandDataIndex).hasSameSchema(table_8)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid RealmList type for field 'AccelerationBandData': '" + table.getLinkTarget(columnInfo.AccelerationBandDataIndex).getName() + "' expected - was '" + table_8.getName() + "'");
        }
        if (!columnTypes.containsKey("GearData")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'GearData'");
        }
        if (columnTypes.get("GearData") != RealmFieldType.LIST) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'GearData' for field 'GearData'");
        }
        if (!sharedRealm.hasTable("class_GearData")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing class 'class_GearData' for field 'GearData'");
        }
        Table table_9 = sharedRealm.getTable("class_GearData");
        if (!table.getLinkTarget(columnInfo.GearDataIndex).hasSameSchema(table_9)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid RealmList type for field 'GearData': '" + table.getLinkTarget(columnInfo.GearDataIndex).getName() + "' expected - was '" + table_9.getName() + "'");
        }
        if (!columnTypes.containsKey("Cost")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'Cost' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("Cost") != RealmFieldType.DOUBLE) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'double' for field 'Cost' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.CostIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'Cost' does support null values in the existing Realm file. Use corresponding boxed type for field 'Cost' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("CO2Emitted")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'CO2Emitted' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("CO2Emitted") != RealmFieldType.DOUBLE) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'double' for field 'CO2Emitted' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.CO2EmittedIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'CO2Emitted' does support null values in the existing Realm file. Use corresponding boxed type for field 'CO2Emitted' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("Distance")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'Distance' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("Distance") != RealmFieldType.DOUBLE) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'double' for field 'Distance' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.DistanceIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'Distance' does support null values in the existing Realm file. Use corresponding boxed type for field 'Distance' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("Load")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'Load' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("Load") != RealmFieldType.OBJECT) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'Load' for field 'Load'");
        }
        // Load is checked like the other object links: present, OBJECT typed, target table present
        // and matching.
        if (!sharedRealm.hasTable("class_Load")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing class 'class_Load' for field 'Load'");
        }
        Table table_10 = sharedRealm.getTable("class_Load");
        if (!table.getLinkTarget(columnInfo.LoadIndex).hasSameSchema(table_10)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid RealmObject for field 'Load': '" + table.getLinkTarget(columnInfo.LoadIndex).getName() + "' expected - was '" + table_10.getName() + "'");
        }
        if (!columnTypes.containsKey("StartStopSaving")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'StartStopSaving' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("StartStopSaving") != RealmFieldType.OBJECT) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'Saving' for field 'StartStopSaving'");
        }
        if (!sharedRealm.hasTable("class_Saving")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing class 'class_Saving' for field 'StartStopSaving'");
        }
        Table table_11 = sharedRealm.getTable("class_Saving");
        if (!table.getLinkTarget(columnInfo.StartStopSavingIndex).hasSameSchema(table_11)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid RealmObject for field 'StartStopSaving': '" + table.getLinkTarget(columnInfo.StartStopSavingIndex).getName() + "' expected - was '" + table_11.getName() + "'");
        }

        // Reached only when every check passed; the caller keeps these positions for the accessors
        // of this Realm.
        return columnInfo;
    }

    /**
     * Model tables carry the class_ prefix; this is the same name validateTable opens.
     */
    public static String getTableName() {
        return "class_Journey";
    }

    /**
     * Returns the shared unmodifiable list, the same instance on every call.
     */
    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * Builds or updates a managed Journey from a JSONObject. With update true an existing row with
     * the same JourneyId is reused; otherwise a new row is made with that key. Absent keys leave
     * fields untouched, present keys set them, and JSON null clears nullable fields but is
     * rejected for EcoIndex, Cost, CO2Emitted and Distance.
     */
    @SuppressWarnings("cast")
    public static Journey createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // Capacity 9 covers the nine link and list fields that can be excluded.
        final List<String> excludeFields = new ArrayList<String>(9);
        Journey obj = null;
        if (update) {
            // The key search uses the table's primary key column, which validateTable has already
            // confirmed is JourneyId.
            Table table = realm.getTable(Journey.class);
            long pkColumnIndex = table.getPrimaryKey();
            long rowIndex = Table.NO_MATCH;
            // isNull is true both for a JSON null and for a missing key, so a JSON object without
            // JourneyId searches for the row whose key is null; if none is found, the create
            // branch below throws because the key is absent.
            if (json.isNull("JourneyId")) {
                rowIndex = table.findFirstNull(pkColumnIndex);
            } else {
                rowIndex = table.findFirstString(pkColumnIndex, json.getString("JourneyId"));
            }
            // A match means update: the proxy wraps the existing row and the field writes below
            // overwrite it.
            if (rowIndex != Table.NO_MATCH) {
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
                try {
                    // The context must be set before constructing the proxy because
                    // realm$injectObjectContext reads it; false means defaults are not accepted,
                    // so nothing written during construction reaches the existing row.
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.schema.getColumnInfo(Journey.class), false, Collections.<String> emptyList());
                    obj = new io.realm.JourneyRealmProxy();
                } finally {
                    // Cleared in finally so a failed construction does not leave this Realm and
                    // row in the context for the next proxy built on this thread.
                    objectContext.clear();
                }
            }
        }
        // Reached when not updating, or when updating found no row with this key.
        if (obj == null) {
            // Each link or list key present in the JSON is excluded from construction-time writes,
            // so the value set from the JSON below is the only one stored in that field.
            if (json.has("DrivingCategoryScores")) {
                excludeFields.add("DrivingCategoryScores");
            }
            if (json.has("ConventionalFuelSummary")) {
                excludeFields.add("ConventionalFuelSummary");
            }
            if (json.has("AlternateFuelSummary")) {
                excludeFields.add("AlternateFuelSummary");
            }
            if (json.has("AlternateFuelSaving")) {
                excludeFields.add("AlternateFuelSaving");
            }
            if (json.has("AlternateFuelPotentialSaving")) {
                excludeFields.add("AlternateFuelPotentialSaving");
            }
            if (json.has("AccelerationBandData")) {
                excludeFields.add("AccelerationBandData");
            }
            if (json.has("GearData")) {
                excludeFields.add("GearData");
            }
            if (json.has("Load")) {
                excludeFields.add("Load");
            }
            if (json.has("StartStopSaving")) {
                excludeFields.add("StartStopSaving");
            }
            // Unlike the update lookup, this test uses has, so a missing key and a JSON null key
            // are told apart here.
            if (json.has("JourneyId")) {
                if (json.isNull("JourneyId")) {
                    // The third argument true lets construction-time writes through for fields not
                    // listed in excludeFields.
                    obj = (io.realm.JourneyRealmProxy) realm.createObjectInternal(Journey.class, null, true, excludeFields);
                } else {
                    obj = (io.realm.JourneyRealmProxy) realm.createObjectInternal(Journey.class, json.getString("JourneyId"), true, excludeFields);
                }
            } else {
                // A new row cannot be made without a key, so a JSON object lacking JourneyId fails
                // here, even in update mode when no null-keyed row matched.
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'JourneyId'.");
            }
        }
        // Scalar fields share one pattern: an absent key means no change, null clears, and
        // anything else is converted and written.
        if (json.has("vehicleId")) {
            if (json.isNull("vehicleId")) {
                ((JourneyRealmProxyInterface) obj).realmSet$vehicleId(null);
            } else {
                ((JourneyRealmProxyInterface) obj).realmSet$vehicleId((String) json.getString("vehicleId"));
            }
        }
        if (json.has("StartTime")) {
            if (json.isNull("StartTime")) {
                ((JourneyRealmProxyInterface) obj).realmSet$StartTime(null);
            } else {
                // A string timestamp is parsed by JsonUtils.stringToDate; any other value is read
                // with getLong as milliseconds, so 1000 becomes one second after the epoch.
                Object timestamp = json.get("StartTime");
                if (timestamp instanceof String) {
                    ((JourneyRealmProxyInterface) obj).realmSet$StartTime(JsonUtils.stringToDate((String) timestamp));
                } else {
                    ((JourneyRealmProxyInterface) obj).realmSet$StartTime(new Date(json.getLong("StartTime")));
                }
            }
        }
        if (json.has("EndTime")) {
            if (json.isNull("EndTime")) {
                ((JourneyRealmProxyInterface) obj).realmSet$EndTime(null);
            } else {
                Object timestamp = json.get("EndTime");
                if (timestamp instanceof String) {
                    ((JourneyRealmProxyInterface) obj).realmSet$EndTime(JsonUtils.stringToDate((String) timestamp));
                } else {
                    ((JourneyRealmProxyInterface) obj).realmSet$EndTime(new Date(json.getLong("EndTime")));
                }
            }
        }
        if (json.has("LastModified")) {
            if (json.isNull("LastModified")) {
                ((JourneyRealmProxyInterface) obj).realmSet$LastModified(null);
            } else {
                Object timestamp = json.get("LastModified");
                if (timestamp instanceof String) {
                    ((JourneyRealmProxyInterface) obj).realmSet$LastModified(JsonUtils.stringToDate((String) timestamp));
                } else {
                    ((JourneyRealmProxyInterface) obj).realmSet$LastModified(new Date(json.getLong("LastModified")));
                }
            }
        }
        if (json.has("EcoIndex")) {
            if (json.isNull("EcoIndex")) {
                // EcoIndex is a primitive int, so JSON null is rejected rather than stored as 0.
                throw new IllegalArgumentException("Trying to set non-nullable field 'EcoIndex' to null.");
            } else {
                ((JourneyRealmProxyInterface) obj).realmSet$EcoIndex((int) json.getInt("EcoIndex"));
            }
        }
        if (json.has("DrivingCategoryScores")) {
            if (json.isNull("DrivingCategoryScores")) {
                ((JourneyRealmProxyInterface) obj).realmSet$DrivingCategoryScores(null);
            } else {
                ((JourneyRealmProxyInterface) obj).realmGet$DrivingCategoryScores().clear();
                // The list was cleared just above, so the JSON array replaces any existing
                // elements instead of extending them.
                JSONArray array = json.getJSONArray("DrivingCategoryScores");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.getJSONObject(i);
                    // Each element is created or updated through its own proxy with the same
                    // update flag, then appended in array order.
                    DrivingCategoryScore drivingCategoryScoreObj = DrivingCategoryScoreRealmProxy.createOrUpdateUsingJsonObject(realm, item, update);
                    ((JourneyRealmProxyInterface) obj).realmGet$DrivingCategoryScores().add(drivingCategoryScoreObj);
                }
            }
        }
        if (json.has("JourneyType")) {
            if (json.isNull("JourneyType")) {
                ((JourneyRealmProxyInterface) obj).realmSet$JourneyType(null);
            } else {
                ((JourneyRealmProxyInterface) obj).realmSet$JourneyType((String) json.getString("JourneyType"));
            }
        }
        if (json.has("ConventionalFuelSummary")) {
            if (json.isNull("ConventionalFuelSummary")) {
                ((JourneyRealmProxyInterface) obj).realmSet$ConventionalFuelSummary(null);
            } else {
                // The nested object goes through FuelSummaryRealmProxy with the same update flag,
                // and the managed result is then linked.
                FuelSummary ConventionalFuelSummaryObj = FuelSummaryRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("ConventionalFuelSummary"), update);
                ((JourneyRealmProxyInterface) obj).realmSet$ConventionalFuelSummary(ConventionalFuelSummaryObj);
            }
        }
        if (json.has("AlternateFuelSummary")) {
            if (json.isNull("AlternateFuelSummary")) {
                ((JourneyRealmProxyInterface) obj).realmSet$AlternateFuelSummary(null);
            } else {
                // A separate nested call from ConventionalFuelSummary; each key gets its own
                // object from FuelSummaryRealmProxy.
                FuelSummary AlternateFuelSummaryObj = FuelSummaryRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("AlternateFuelSummary"), update);
                ((JourneyRealmProxyInterface) obj).realmSet$AlternateFuelSummary(AlternateFuelSummaryObj);
            }
        }
        if (json.has("AlternateFuelSaving")) {
            if (json.isNull("AlternateFuelSaving")) {
                ((JourneyRealmProxyInterface) obj).realmSet$AlternateFuelSaving(null);
            } else {
                // Saving links each make their own nested call with the same update flag before
                // being linked.
                Saving AlternateFuelSavingObj = SavingRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("AlternateFuelSaving"), update);
                ((JourneyRealmProxyInterface) obj).realmSet$AlternateFuelSaving(AlternateFuelSavingObj);
            }
        }
        if (json.has("AlternateFuelPotentialSaving")) {
            if (json.isNull("AlternateFuelPotentialSaving")) {
                ((JourneyRealmProxyInterface) obj).realmSet$AlternateFuelPotentialSaving(null);
            } else {
                Saving AlternateFuelPotentialSavingObj = SavingRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("AlternateFuelPotentialSaving"), update);
                ((JourneyRealmProxyInterface) obj).realmSet$AlternateFuelPotentialSaving(AlternateFuelPotentialSavingObj);
            }
        }
        if (json.has("AccelerationBandData")) {
            if (json.isNull("AccelerationBandData")) {
                ((JourneyRealmProxyInterface) obj).realmSet$AccelerationBandData(null);
            } else {
                ((JourneyRealmProxyInterface) obj).realmGet$AccelerationBandData().clear();
                // Array elements are processed in order and appended to the just-cleared list.
                JSONArray array = json.getJSONArray("AccelerationBandData");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.getJSONObject(i);
                    AccelerationBandData AccelerationBandDataObj = AccelerationBandDataRealmProxy.createOrUpdateUsingJsonObject(realm, item, update);
                    ((JourneyRealmProxyInterface) obj).realmGet$AccelerationBandData().add(AccelerationBandDataObj);
                }
            }
        }
        if (json.has("GearData")) {
            if (json.isNull("GearData")) {
                ((JourneyRealmProxyInterface) obj).realmSet$GearData(null);
            } else {
                ((JourneyRealmProxyInterface) obj).realmGet$GearData().clear();
                // GearData follows the same clear-then-append pattern as the other lists.
                JSONArray array = json.getJSONArray("GearData");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.getJSONObject(i);
                    GearData GearDataObj = GearDataRealmProxy.createOrUpdateUsingJsonObject(realm, item, update);
                    ((JourneyRealmProxyInterface) obj).realmGet$GearData().add(GearDataObj);
                }
            }
        }
        // getDouble converts any numeric JSON value; null is rejected because Cost is a primitive
        // double.
        if (json.has("Cost")) {
            if (json.isNull("Cost")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'Cost' to null.");
            } else {
                ((JourneyRealmProxyInterface) obj).realmSet$Cost((double) json.getDouble("Cost"));
            }
        }
        if (json.has("CO2Emitted")) {
            if (json.isNull("CO2Emitted")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'CO2Emitted' to null.");
            } else {
                ((JourneyRealmProxyInterface) obj).realmSet$CO2Emitted((double) json.getDouble("CO2Emitted"));
            }
        }
        if (json.has("Distance")) {
            if (json.isNull("Distance")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'Distance' to null.");
            } else {
                ((JourneyRealmProxyInterface) obj).realmSet$Distance((double) json.getDouble("Distance"));
            }
        }
        if (json.has("Load")) {
            if (json.isNull("Load")) {
                ((JourneyRealmProxyInterface) obj).realmSet$Load(null);
            } else {
                // Load is created or updated through LoadRealmProxy before being linked.
                Load LoadObj = LoadRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("Load"), update);
                ((JourneyRealmProxyInterface) obj).realmSet$Load(LoadObj);
            }
        }
        if (json.has("StartStopSaving")) {
            if (json.isNull("StartStopSaving")) {
                ((JourneyRealmProxyInterface) obj).realmSet$StartStopSaving(null);
            } else {
                Saving StartStopSavingObj = SavingRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("StartStopSaving"), update);
                ((JourneyRealmProxyInterface) obj).realmSet$StartStopSaving(StartStopSavingObj);
            }
        }
        // obj is managed here on both paths: a proxy over the matched row or the object from
        // createObjectInternal.
        return obj;
    }

    /**
     * Reads one JSON object from the stream into an unmanaged Journey, then copies it into the
     * Realm in one step. There is no update mode and no lookup of an existing row with the same
     * JourneyId happens here.
     */
    @SuppressWarnings("cast")
    public static Journey createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        boolean jsonHasPrimaryKey = false;
        // obj is a plain Journey, not a proxy; values collect on it and reach the Realm only
        // through copyToRealm at the end.
        Journey obj = new Journey();
        // The reader must be positioned at the start of an object; the matching endObject below
        // consumes its closing brace.
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("vehicleId")) {
                // A JSON null is consumed with skipValue before the field is cleared, otherwise
                // the next nextName call would find the value still pending.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((JourneyRealmProxyInterface) obj).realmSet$vehicleId(null);
                } else {
                    ((JourneyRealmProxyInterface) obj).realmSet$vehicleId((String) reader.nextString());
                }
            } else if (name.equals("JourneyId")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((JourneyRealmProxyInterface) obj).realmSet$JourneyId(null);
                } else {
                    ((JourneyRealmProxyInterface) obj).realmSet$JourneyId((String) reader.nextString());
                }
                // Set for a null key too, so an explicit null JourneyId counts as present.
                jsonHasPrimaryKey = true;
            } else if (name.equals("StartTime")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((JourneyRealmProxyInterface) obj).realmSet$StartTime(null);
                } else if (reader.peek() == JsonToken.NUMBER) {
                    // Numeric timestamps are milliseconds; values below 0 are ignored and leave
                    // the field unset, so -5 is dropped while 0 becomes the epoch itself.
                    long timestamp = reader.nextLong();
                    if (timestamp > -1) {
                        ((JourneyRealmProxyInterface) obj).realmSet$StartTime(new Date(timestamp));
                    }
                } else {
                    ((JourneyRealmProxyInterface) obj).realmSet$StartTime(JsonUtils.stringToDate(reader.nextString()));
                }
            } else if (name.equals("EndTime")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((JourneyRealmProxyInterface) obj).realmSet$EndTime(null);
                } else if (reader.peek() == JsonToken.NUMBER) {
                    long timestamp = reader.nextLong();
                    if (timestamp > -1) {
                        ((JourneyRealmProxyInterface) obj).realmSet$EndTime(new Date(timestamp));
                    }
                } else {
                    ((JourneyRealmProxyInterface) obj).realmSet$EndTime(JsonUtils.stringToDate(reader.nextString()));
                }
            } else if (name.equals("LastModified")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((JourneyRealmProxyInterface) obj).realmSet$LastModified(null);
                } else if (reader.peek() == JsonToken.NUMBER) {
                    long timestamp = reader.nextLong();
                    if (timestamp > -1) {
                        ((JourneyRealmProxyInterface) obj).realmSet$LastModified(new Date(timestamp));
                    }
                } else {
                    ((JourneyRealmProxyInterface) obj).realmSet$LastModified(JsonUtils.stringToDate(reader.nextString()));
                }
            } else if (name.equals("EcoIndex")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    // The null is consumed first, then the primitive field rejects it.
                    throw new IllegalArgumentException("Trying to set non-nullable field 'EcoIndex' to null.");
                } else {
                    ((JourneyRealmProxyInterface) obj).realmSet$EcoIndex((int) reader.nextInt());
                }
            } else if (name.equals("DrivingCategoryScores")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((JourneyRealmProxyInterface) obj).realmSet$DrivingCategoryScores(null);
                } else {
                    ((JourneyRealmProxyInterface) obj).realmSet$DrivingCategoryScores(new RealmList<DrivingCategoryScore>());
                    // A fresh unmanaged list was set just above; elements are appended as each
                    // nested object is read, so their order follows the array.
                    reader.beginArray();
                    while (reader.hasNext()) {
                        DrivingCategoryScore item = DrivingCategoryScoreRealmProxy.createUsingJsonStream(realm, reader);
                        ((JourneyRealmProxyInterface) obj).realmGet$DrivingCategoryScores().add(item);
                    }
                    // Consumes the closing bracket so the loop can read the next field name.
                    reader.endArray();
                }
            } else if (name.equals("JourneyType")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((JourneyRealmProxyInterface) obj).realmSet$JourneyType(null);
                } else {
                    ((JourneyRealmProxyInterface) obj).realmSet$JourneyType((String) reader.nextString());
                }
            } else if (name.equals("ConventionalFuelSummary")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((JourneyRealmProxyInterface) obj).realmSet$ConventionalFuelSummary(null);
                } else {
                    // The nested object is read from the same stream by FuelSummaryRealmProxy,
                    // which consumes it entirely before this loop continues.
                    FuelSummary ConventionalFuelSummaryObj = FuelSummaryRealmProxy.createUsingJsonStream(realm, reader);
                    ((JourneyRealmProxyInterface) obj).realmSet$ConventionalFuelSummary(ConventionalFuelSummaryObj);
                }
            } else if (name.equals("AlternateFuelSummary")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((JourneyRealmProxyInterface) obj).realmSet$AlternateFuelSummary(null);
                } else {
                    FuelSummary AlternateFuelSummaryObj = FuelSummaryRealmProxy.createUsingJsonStream(realm, reader);
                    ((JourneyRealmProxyInterface) obj).realmSet$AlternateFuelSummary(AlternateFuelSummaryObj);
                }
            } else if (name.equals("AlternateFuelSaving")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((JourneyRealmProxyInterface) obj).realmSet$AlternateFuelSaving(null);
                } else {
                    Saving AlternateFuelSavingObj = SavingRealmProxy.createUsingJsonStream(realm, reader);
                    ((JourneyRealmProxyInterface) obj).realmSet$AlternateFuelSaving(AlternateFuelSavingObj);
                }
            } else if (name.equals("AlternateFuelPotentialSaving")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((JourneyRealmProxyInterface) obj).realmSet$AlternateFuelPotentialSaving(null);
                } else {
                    Saving AlternateFuelPotentialSavingObj = SavingRealmProxy.createUsingJsonStream(realm, reader);
                    ((JourneyRealmProxyInterface) obj).realmSet$AlternateFuelPotentialSaving(AlternateFuelPotentialSavingObj);
                }
            } else if (name.equals("AccelerationBandData")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((JourneyRealmProxyInterface) obj).realmSet$AccelerationBandData(null);
                } else {
                    ((JourneyRealmProxyInterface) obj).realmSet$AccelerationBandData(new RealmList<AccelerationBandData>());
                    reader.beginArray();
                    while (reader.hasNext()) {
                        AccelerationBandData item = AccelerationBandDataRealmProxy.createUsingJsonStream(realm, reader);
                        ((JourneyRealmProxyInterface) obj).realmGet$AccelerationBandData().add(item);
                    }
                    reader.endArray();
                }
            } else if (name.equals("GearData")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((JourneyRealmProxyInterface) obj).realmSet$GearData(null);
                } else {
                    ((JourneyRealmProxyInterface) obj).realmSet$GearData(new RealmList<GearData>());
                    reader.beginArray();
                    while (reader.hasNext()) {
                        // Each element is read from the stream by GearDataRealmProxy, which must
                        // consume exactly one object.
                        GearData item = GearDataRealmProxy.createUsingJsonStream(realm, reader);
                        ((JourneyRealmProxyInterface) obj).realmGet$GearData().add(item);
                    }
                    reader.endArray();
                }
            } else if (name.equals("Cost")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    // Same handling as EcoIndex: consume the null, then reject it for the
                    // primitive field.
                    throw new IllegalArgumentException("Trying to set non-nullable field 'Cost' to null.");
                } else {
                    ((JourneyRealmProxyInterface) obj).realmSet$Cost((double) reader.nextDouble());
                }
            } else if (name.equals("CO2Emitted")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'CO2Emitted' to null.");
                } else {
                    ((JourneyRealmProxyInterface) obj).realmSet$CO2Emitted((double) reader.nextDouble());
                }
            } else if (name.equals("Distance")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'Distance' to null.");
                } else {
                    ((JourneyRealmProxyInterface) obj).realmSet$Distance((double) reader.nextDouble());
                }
            } else if (name.equals("Load")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((JourneyRealmProxyInterface) obj).realmSet$Load(null);
                } else {
                    // Load is read from the same stream by LoadRealmProxy and then set on obj.
                    Load LoadObj = LoadRealmProxy.createUsingJsonStream(realm, reader);
                    ((JourneyRealmProxyInterface) obj).realmSet$Load(LoadObj);
                }
            } else if (name.equals("StartStopSaving")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((JourneyRealmProxyInterface) obj).realmSet$StartStopSaving(null);
                } else {
                    Saving StartStopSavingObj = SavingRealmProxy.createUsingJsonStream(realm, reader);
                    ((JourneyRealmProxyInterface) obj).realmSet$StartStopSaving(StartStopSavingObj);
                }
            } else {
                // Unknown keys are skipped together with their whole value, nested objects and
                // arrays included.
                reader.skipValue();
            }
        }
        reader.endObject();
        // Checked only after the whole object is read, so a missing key is reported after all
        // other fields were parsed.
        if (!jsonHasPrimaryKey) {
            throw new IllegalArgumentException("JSON object doesn't have the primary key field 'JourneyId'.");
        }
        // copyToRealm makes the managed row and returns the managed object; fields never seen in
        // the stream keep the values a new Journey starts with.
        return realm.copyToRealm(obj);
    }

    /**
     * Entry point for copying a Journey into this Realm. Objects from another thread's Realm are
     * rejected, objects already in a Realm with this path are returned unchanged, update true
     * looks for an existing row by JourneyId and overwrites it, and every other case makes a new
     * row.
     */
    public static Journey copyOrUpdate(Realm realm, Journey object, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        // Only proxies carry a Realm; an unmanaged Journey passes both checks straight through.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().threadId != realm.threadId) {
            throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
        }
        // Matching is by path rather than instance, so a proxy from another Realm instance of the
        // same file on this thread is returned as it is.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return object;
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The cache maps source objects to their managed copies for the whole copy operation, so
        // an object reached twice through links is copied once and cycles stop here.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (Journey) cachedRealmObject;
        }

        Journey realmObject = null;
        // canUpdate drops to false when no row has this key, turning the request into a plain
        // copy.
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.getTable(Journey.class);
            long pkColumnIndex = table.getPrimaryKey();
            long rowIndex = Table.NO_MATCH;
            // Read through the interface, so this works for unmanaged objects and for proxies of
            // another file alike.
            Object primaryKeyValue = ((JourneyRealmProxyInterface) object).realmGet$JourneyId();
            if (primaryKeyValue == null) {
                rowIndex = table.findFirstNull(pkColumnIndex);
            } else {
                rowIndex = table.findFirstString(pkColumnIndex, (String) primaryKeyValue);
            }
            if (rowIndex == Table.NO_MATCH) {
                canUpdate = false;
            } else {
                try {
                    // Wraps the found row in a proxy the same way createOrUpdateUsingJsonObject
                    // does; false keeps construction from writing to the existing row.
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.schema.getColumnInfo(Journey.class), false, Collections.<String> emptyList());
                    realmObject = new io.realm.JourneyRealmProxy();
                    // Cached before update runs so links leading back to this object reuse this
                    // proxy rather than copying again.
                    cache.put(object, (RealmObjectProxy) realmObject);
                } finally {
                    objectContext.clear();
                }
            }
        }
        return (canUpdate) ? update(realm, realmObject, object, cache) : copy(realm, object, update, cache);
    }

    /**
     * Creates a new row keyed by the object's JourneyId and copies every field into it, recursing
     * into links and lists through the target proxies' copyOrUpdate with the same update flag.
     */
    public static Journey copy(Realm realm, Journey newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (Journey) cachedRealmObject;
        }

        // false means construction-time defaults are not accepted, so only the explicit copies
        // below fill the row.
        Journey realmObject = realm.createObjectInternal(Journey.class, ((JourneyRealmProxyInterface) newObject).realmGet$JourneyId(), false, Collections.<String>emptyList());
        // Registered before any link is followed, so a child that points back to this Journey
        // resolves to this row instead of creating another.
        cache.put(newObject, (RealmObjectProxy) realmObject);
        ((JourneyRealmProxyInterface) realmObject).realmSet$vehicleId(((JourneyRealmProxyInterface) newObject).realmGet$vehicleId());
        ((JourneyRealmProxyInterface) realmObject).realmSet$StartTime(((JourneyRealmProxyInterface) newObject).realmGet$StartTime());
        ((JourneyRealmProxyInterface) realmObject).realmSet$EndTime(((JourneyRealmProxyInterface) newObject).realmGet$EndTime());
        ((JourneyRealmProxyInterface) realmObject).realmSet$LastModified(((JourneyRealmProxyInterface) newObject).realmGet$LastModified());
        ((JourneyRealmProxyInterface) realmObject).realmSet$EcoIndex(((JourneyRealmProxyInterface) newObject).realmGet$EcoIndex());

        // A null source list leaves the new row's list empty; otherwise elements are appended in
        // order, each taken from the cache or copied.
        RealmList<DrivingCategoryScore> DrivingCategoryScoresList = ((JourneyRealmProxyInterface) newObject).realmGet$DrivingCategoryScores();
        if (DrivingCategoryScoresList != null) {
            // Appending to the managed list stores each link immediately.
            RealmList<DrivingCategoryScore> DrivingCategoryScoresRealmList = ((JourneyRealmProxyInterface) realmObject).realmGet$DrivingCategoryScores();
            for (int i = 0; i < DrivingCategoryScoresList.size(); i++) {
                DrivingCategoryScore DrivingCategoryScoresItem = DrivingCategoryScoresList.get(i);
                DrivingCategoryScore cacheDrivingCategoryScores = (DrivingCategoryScore) cache.get(DrivingCategoryScoresItem);
                if (cacheDrivingCategoryScores != null) {
                    DrivingCategoryScoresRealmList.add(cacheDrivingCategoryScores);
                } else {
                    // copyOrUpdate of the element's proxy adds the element to the shared cache, so
                    // later references to it reuse that copy.
                    DrivingCategoryScoresRealmList.add(DrivingCategoryScoreRealmProxy.copyOrUpdate(realm, DrivingCategoryScoresItem, update, cache));
                }
            }
        }
        ((JourneyRealmProxyInterface) realmObject).realmSet$JourneyType(((JourneyRealmProxyInterface) newObject).realmGet$JourneyType());

        // A null link is set to null explicitly; a non-null one is resolved through the cache
        // first.
        FuelSummary ConventionalFuelSummaryObj = ((JourneyRealmProxyInterface) newObject).realmGet$ConventionalFuelSummary();
        if (ConventionalFuelSummaryObj == null) {
            ((JourneyRealmProxyInterface) realmObject).realmSet$ConventionalFuelSummary(null);
        } else {
            FuelSummary cacheConventionalFuelSummary = (FuelSummary) cache.get(ConventionalFuelSummaryObj);
            if (cacheConventionalFuelSummary != null) {
                ((JourneyRealmProxyInterface) realmObject).realmSet$ConventionalFuelSummary(cacheConventionalFuelSummary);
            } else {
                ((JourneyRealmProxyInterface) realmObject).realmSet$ConventionalFuelSummary(FuelSummaryRealmProxy.copyOrUpdate(realm, ConventionalFuelSummaryObj, update, cache));
            }
        }

        // Resolved on its own, but if it holds the same object as ConventionalFuelSummary, the
        // cache lookup returns the copy made just above and both links point at one row.
        FuelSummary AlternateFuelSummaryObj = ((JourneyRealmProxyInterface) newObject).realmGet$AlternateFuelSummary();
        if (AlternateFuelSummaryObj == null) {
            ((JourneyRealmProxyInterface) realmObject).realmSet$AlternateFuelSummary(null);
        } else {
            FuelSummary cacheAlternateFuelSummary = (FuelSummary) cache.get(AlternateFuelSummaryObj);
            if (cacheAlternateFuelSummary != null) {
                ((JourneyRealmProxyInterface) realmObject).realmSet$AlternateFuelSummary(cacheAlternateFuelSummary);
            } else {
                ((JourneyRealmProxyInterface) realmObject).realmSet$AlternateFuelSummary(FuelSummaryRealmProxy.copyOrUpdate(realm, AlternateFuelSummaryObj, update, cache));
            }
        }

        // The three Saving links share the Saving table and the cache, so one Saving object
        // referenced from two of them ends up as one row.
        Saving AlternateFuelSavingObj = ((JourneyRealmProxyInterface) newObject).realmGet$AlternateFuelSaving();
        if (AlternateFuelSavingObj == null) {
            ((JourneyRealmProxyInterface) realmObject).realmSet$AlternateFuelSaving(null);
        } else {
            Saving cacheAlternateFuelSaving = (Saving) cache.get(AlternateFuelSavingObj);
            if (cacheAlternateFuelSaving != null) {
                ((JourneyRealmProxyInterface) realmObject).realmSet$AlternateFuelSaving(cacheAlternateFuelSaving);
            } else {
                ((JourneyRealmProxyInterface) realmObject).realmSet$AlternateFuelSaving(SavingRealmProxy.copyOrUpdate(realm, AlternateFuelSavingObj, update, cache));
            }
        }

        Saving AlternateFuelPotentialSavingObj = ((JourneyRealmProxyInterface) newObject).realmGet$AlternateFuelPotentialSaving();
        if (AlternateFuelPotentialSavingObj == null) {
            ((JourneyRealmProxyInterface) realmObject).realmSet$AlternateFuelPotentialSaving(null);
        } else {
            Saving cacheAlternateFuelPotentialSaving = (Saving) cache.get(AlternateFuelPotentialSavingObj);
            if (cacheAlternateFuelPotentialSaving != null) {
                ((JourneyRealmProxyInterface) realmObject).realmSet$AlternateFuelPotentialSaving(cacheAlternateFuelPotentialSaving);
            } else {
                ((JourneyRealmProxyInterface) realmObject).realmSet$AlternateFuelPotentialSaving(SavingRealmProxy.copyOrUpdate(realm, AlternateFuelPotentialSavingObj, update, cache));
            }
        }

        // Same append-from-cache-or-copy loop as DrivingCategoryScores, for the
        // AccelerationBandData list.
        RealmList<AccelerationBandData> AccelerationBandDataList = ((JourneyRealmProxyInterface) newObject).realmGet$AccelerationBandData();
        if (AccelerationBandDataList != null) {
            RealmList<AccelerationBandData> AccelerationBandDataRealmList = ((JourneyRealmProxyInterface) realmObject).realmGet$AccelerationBandData();
            for (int i = 0; i < AccelerationBandDataList.size(); i++) {
                AccelerationBandData AccelerationBandDataItem = AccelerationBandDataList.get(i);
                AccelerationBandData cacheAccelerationBandData = (AccelerationBandData) cache.get(AccelerationBandDataItem);
                if (cacheAccelerationBandData != null) {
                    AccelerationBandDataRealmList.add(cacheAccelerationBandData);
                } else {
                    AccelerationBandDataRealmList.add(AccelerationBandDataRealmProxy.copyOrUpdate(realm, AccelerationBandDataItem, update, cache));
                }
            }
        }

        // Same loop for the GearData list.
        RealmList<GearData> GearDataList = ((JourneyRealmProxyInterface) newObject).realmGet$GearData();
        if (GearDataList != null) {
            RealmList<GearData> GearDataRealmList = ((JourneyRealmProxyInterface) realmObject).realmGet$GearData();
            for (int i = 0; i < GearDataList.size(); i++) {
                GearData GearDataItem = GearDataList.get(i);
                GearData cacheGearData = (GearData) cache.get(GearDataItem);
                if (cacheGearData != null) {
                    GearDataRealmList.add(cacheGearData);
                } else {
                    GearDataRealmList.add(GearDataRealmProxy.copyOrUpdate(realm, GearDataItem, update, cache));
                }
            }
        }
        ((JourneyRealmProxyInterface) realmObject).realmSet$Cost(((JourneyRealmProxyInterface) newObject).realmGet$Cost());
        ((JourneyRealmProxyInterface) realmObject).realmSet$CO2Emitted(((JourneyRealmProxyInterface) newObject).realmGet$CO2Emitted());
        ((JourneyRealmProxyInterface) realmObject).realmSet$Distance(((JourneyRealmProxyInterface) newObject).realmGet$Distance());

        // Load is resolved through the cache or LoadRealmProxy.copyOrUpdate, like the other object
        // links.
        Load LoadObj = ((JourneyRealmProxyInterface) newObject).realmGet$Load();
        if (LoadObj == null) {
            ((JourneyRealmProxyInterface) realmObject).realmSet$Load(null);
        } else {
            Load cacheLoad = (Load) cache.get(LoadObj);
            if (cacheLoad != null) {
                ((JourneyRealmProxyInterface) realmObject).realmSet$Load(cacheLoad);
            } else {
                ((JourneyRealmProxyInterface) realmObject).realmSet$Load(LoadRealmProxy.copyOrUpdate(realm, LoadObj, update, cache));
            }
        }

        Saving StartStopSavingObj = ((JourneyRealmProxyInterface) newObject).realmGet$StartStopSaving();
        if (StartStopSavingObj == null) {
            ((JourneyRealmProxyInterface) realmObject).realmSet$StartStopSaving(null);
        } else {
            Saving cacheStartStopSaving = (Saving) cache.get(StartStopSavingObj);
            if (cacheStartStopSaving != null) {
                ((JourneyRealmProxyInterface) realmObject).realmSet$StartStopSaving(cacheStartStopSaving);
            } else {
                ((JourneyRealmProxyInterface) realmObject).realmSet$StartStopSaving(SavingRealmProxy.copyOrUpdate(realm, StartStopSavingObj, update, cache));
            }
        }
        // Returns the managed object registered in the cache at the start.
        return realmObject;
    }

    /**
     * Writes one unmanaged Journey and everything it links to straight into the table through
     * native calls, without creating proxies, and returns the new row index. An existing row with
     * the same JourneyId makes it throw.
     */
    public static long insert(Realm realm, Journey object, Map<RealmModel, Long> cache) {
        // A Journey already stored in a Realm with this path is not written again; its existing
        // row index is returned.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(Journey.class);
        // Raw pointer to this table, used by the native setters below.
        long tableNativePtr = table.getNativePtr();
        JourneyColumnInfo columnInfo = (JourneyColumnInfo) realm.schema.getColumnInfo(Journey.class);
        long pkColumnIndex = table.getPrimaryKey();
        String primaryKeyValue = ((JourneyRealmProxyInterface) object).realmGet$JourneyId();
        long rowIndex = Table.NO_MATCH;
        // The key may be null, in which case the search is for the row whose key is null.
        if (primaryKeyValue == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
        } else {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
        }
        if (rowIndex == Table.NO_MATCH) {
            // No row has this key, so a new row is created that already holds it.
            rowIndex = OsObject.createRowWithPrimaryKey(table, primaryKeyValue);
        } else {
            // Throws for a key that already exists, so insert never overwrites a row;
            // insertOrUpdate is the overwriting variant.
            Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
        }
        // Recorded before linked objects are written, so a child that points back to this Journey
        // finds this row index in the cache.
        cache.put(object, rowIndex);
        String realmGet$vehicleId = ((JourneyRealmProxyInterface) object).realmGet$vehicleId();
        // Null values are skipped because the new row's columns start empty; insertOrUpdate writes
        // null explicitly instead.
        if (realmGet$vehicleId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.vehicleIdIndex, rowIndex, realmGet$vehicleId, false);
        }
        Date realmGet$StartTime = ((JourneyRealmProxyInterface) object).realmGet$StartTime();
        if (realmGet$StartTime != null) {
            // Dates are stored as the millisecond value from getTime.
            Table.nativeSetTimestamp(tableNativePtr, columnInfo.StartTimeIndex, rowIndex, realmGet$StartTime.getTime(), false);
        }
        Date realmGet$EndTime = ((JourneyRealmProxyInterface) object).realmGet$EndTime();
        if (realmGet$EndTime != null) {
            Table.nativeSetTimestamp(tableNativePtr, columnInfo.EndTimeIndex, rowIndex, realmGet$EndTime.getTime(), false);
        }
        Date realmGet$LastModified = ((JourneyRealmProxyInterface) object).realmGet$LastModified();
        if (realmGet$LastModified != null) {
            Table.nativeSetTimestamp(tableNativePtr, columnInfo.LastModifiedIndex, rowIndex, realmGet$LastModified.getTime(), false);
        }
        // Primitive fields are always written; there is no null case to skip.
        Table.nativeSetLong(tableNativePtr, columnInfo.EcoIndexIndex, rowIndex, ((JourneyRealmProxyInterface) object).realmGet$EcoIndex(), false);

        RealmList<DrivingCategoryScore> DrivingCategoryScoresList = ((JourneyRealmProxyInterface) object).realmGet$DrivingCategoryScores();
        if (DrivingCategoryScoresList != null) {
            // Link list of the new row; each element's row index is appended in list order.
            long DrivingCategoryScoresNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.DrivingCategoryScoresIndex, rowIndex);
            for (DrivingCategoryScore linkedObjectsItem : DrivingCategoryScoresList) {
                // An element already written during this operation reuses its cached row index;
                // otherwise it is inserted through its own proxy first.
                Long cacheitemIndexDrivingCategoryScoresToJourney = cache.get(linkedObjectsItem);
                if (cacheitemIndexDrivingCategoryScoresToJourney == null) {
                    cacheitemIndexDrivingCategoryScoresToJourney = DrivingCategoryScoreRealmProxy.insert(realm, linkedObjectsItem, cache);
                }
                LinkView.nativeAdd(DrivingCategoryScoresNativeLinkViewPtr, cacheitemIndexDrivingCategoryScoresToJourney);
            }
        }
        String realmGet$JourneyType = ((JourneyRealmProxyInterface) object).realmGet$JourneyType();
        if (realmGet$JourneyType != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.JourneyTypeIndex, rowIndex, realmGet$JourneyType, false);
        }

        // Object links follow the same rule: cached row index if present, otherwise insert the
        // child and then point this row's link at it.
        FuelSummary ConventionalFuelSummaryObj = ((JourneyRealmProxyInterface) object).realmGet$ConventionalFuelSummary();
        if (ConventionalFuelSummaryObj != null) {
            Long cacheConventionalFuelSummary = cache.get(ConventionalFuelSummaryObj);
            if (cacheConventionalFuelSummary == null) {
                cacheConventionalFuelSummary = FuelSummaryRealmProxy.insert(realm, ConventionalFuelSummaryObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.ConventionalFuelSummaryIndex, rowIndex, cacheConventionalFuelSummary, false);
        }

        FuelSummary AlternateFuelSummaryObj = ((JourneyRealmProxyInterface) object).realmGet$AlternateFuelSummary();
        if (AlternateFuelSummaryObj != null) {
            Long cacheAlternateFuelSummary = cache.get(AlternateFuelSummaryObj);
            if (cacheAlternateFuelSummary == null) {
                cacheAlternateFuelSummary = FuelSummaryRealmProxy.insert(realm, AlternateFuelSummaryObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.AlternateFuelSummaryIndex, rowIndex, cacheAlternateFuelSummary, false);
        }

        Saving AlternateFuelSavingObj = ((JourneyRealmProxyInterface) object).realmGet$AlternateFuelSaving();
        if (AlternateFuelSavingObj != null) {
            Long cacheAlternateFuelSaving = cache.get(AlternateFuelSavingObj);
            if (cacheAlternateFuelSaving == null) {
                cacheAlternateFuelSaving = SavingRealmProxy.insert(realm, AlternateFuelSavingObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.AlternateFuelSavingIndex, rowIndex, cacheAlternateFuelSaving, false);
        }

        Saving AlternateFuelPotentialSavingObj = ((JourneyRealmProxyInterface) object).realmGet$AlternateFuelPotentialSaving();
        if (AlternateFuelPotentialSavingObj != null) {
            Long cacheAlternateFuelPotentialSaving = cache.get(AlternateFuelPotentialSavingObj);
            if (cacheAlternateFuelPotentialSaving == null) {
                cacheAlternateFuelPotentialSaving = SavingRealmProxy.insert(realm, AlternateFuelPotentialSavingObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.AlternateFuelPotentialSavingIndex, rowIndex, cacheAlternateFuelPotentialSaving, false);
        }

        RealmList<AccelerationBandData> AccelerationBandDataList = ((JourneyRealmProxyInterface) object).realmGet$AccelerationBandData();
        if (AccelerationBandDataList != null) {
            long AccelerationBandDataNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.AccelerationBandDataIndex, rowIndex);
            for (AccelerationBandData linkedObjectsItem : AccelerationBandDataList) {
                Long cacheitemIndexAccelerationBandDataToJourney = cache.get(linkedObjectsItem);
                if (cacheitemIndexAccelerationBandDataToJourney == null) {
                    cacheitemIndexAccelerationBandDataToJourney = AccelerationBandDataRealmProxy.insert(realm, linkedObjectsItem, cache);
                }
                LinkView.nativeAdd(AccelerationBandDataNativeLinkViewPtr, cacheitemIndexAccelerationBandDataToJourney);
            }
        }

        RealmList<GearData> GearDataList = ((JourneyRealmProxyInterface) object).realmGet$GearData();
        if (GearDataList != null) {
            long GearDataNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.GearDataIndex, rowIndex);
            for (GearData linkedObjectsItem : GearDataList) {
                Long cacheitemIndexGearDataToJourney = cache.get(linkedObjectsItem);
                if (cacheitemIndexGearDataToJourney == null) {
                    cacheitemIndexGearDataToJourney = GearDataRealmProxy.insert(realm, linkedObjectsItem, cache);
                }
                LinkView.nativeAdd(GearDataNativeLinkViewPtr, cacheitemIndexGearDataToJourney);
            }
        }
        // Required doubles are always written from the object's current values.
        Table.nativeSetDouble(tableNativePtr, columnInfo.CostIndex, rowIndex, ((JourneyRealmProxyInterface) object).realmGet$Cost(), false);
        Table.nativeSetDouble(tableNativePtr, columnInfo.CO2EmittedIndex, rowIndex, ((JourneyRealmProxyInterface) object).realmGet$CO2Emitted(), false);
        Table.nativeSetDouble(tableNativePtr, columnInfo.DistanceIndex, rowIndex, ((JourneyRealmProxyInterface) object).realmGet$Distance(), false);

        Load LoadObj = ((JourneyRealmProxyInterface) object).realmGet$Load();
        if (LoadObj != null) {
            Long cacheLoad = cache.get(LoadObj);
            if (cacheLoad == null) {
                cacheLoad = LoadRealmProxy.insert(realm, LoadObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.LoadIndex, rowIndex, cacheLoad, false);
        }

        Saving StartStopSavingObj = ((JourneyRealmProxyInterface) object).realmGet$StartStopSaving();
        if (StartStopSavingObj != null) {
            Long cacheStartStopSaving = cache.get(StartStopSavingObj);
            if (cacheStartStopSaving == null) {
                cacheStartStopSaving = SavingRealmProxy.insert(realm, StartStopSavingObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.StartStopSavingIndex, rowIndex, cacheStartStopSaving, false);
        }
        // The caller can use this index to link other rows to the new Journey.
        return rowIndex;
    }

    /**
     * Batch form of insert for an iterator of Journey objects; table, pointer, column info and key
     * column are fetched once for the whole batch.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(Journey.class);
        long tableNativePtr = table.getNativePtr();
        JourneyColumnInfo columnInfo = (JourneyColumnInfo) realm.schema.getColumnInfo(Journey.class);
        long pkColumnIndex = table.getPrimaryKey();
        Journey object = null;
        while (objects.hasNext()) {
            // Each element is cast to Journey, so the iterator must hold only Journey objects.
            object = (Journey) objects.next();
            // An object already in the cache was written earlier in this batch, perhaps as a child
            // of another object, and is skipped rather than inserted twice.
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    // A managed object of this file is only recorded with its row index, so links
                    // to it from later objects resolve.
                    cache.put(object, ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                String primaryKeyValue = ((JourneyRealmProxyInterface) object).realmGet$JourneyId();
                long rowIndex = Table.NO_MATCH;
                if (primaryKeyValue == null) {
                    rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
                } else {
                    rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
                }
                if (rowIndex == Table.NO_MATCH) {
                    rowIndex = OsObject.createRowWithPrimaryKey(table, primaryKeyValue);
                } else {
                    // As in the single insert, a repeated key throws; objects earlier in the
                    // iterator have already been written to the table by then.
                    Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
                }
                cache.put(object, rowIndex);
                String realmGet$vehicleId = ((JourneyRealmProxyInterface) object).realmGet$vehicleId();
                if (realmGet$vehicleId != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.vehicleIdIndex, rowIndex, realmGet$vehicleId, false);
                }
                Date realmGet$StartTime = ((JourneyRealmProxyInterface) object).realmGet$StartTime();
                if (realmGet$StartTime != null) {
                    Table.nativeSetTimestamp(tableNativePtr, columnInfo.StartTimeIndex, rowIndex, realmGet$StartTime.getTime(), false);
                }
                Date realmGet$EndTime = ((JourneyRealmProxyInterface) object).realmGet$EndTime();
                if (realmGet$EndTime != null) {
                    Table.nativeSetTimestamp(tableNativePtr, columnInfo.EndTimeIndex, rowIndex, realmGet$EndTime.getTime(), false);
                }
                Date realmGet$LastModified = ((JourneyRealmProxyInterface) object).realmGet$LastModified();
                if (realmGet$LastModified != null) {
                    Table.nativeSetTimestamp(tableNativePtr, columnInfo.LastModifiedIndex, rowIndex, realmGet$LastModified.getTime(), false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.EcoIndexIndex, rowIndex, ((JourneyRealmProxyInterface) object).realmGet$EcoIndex(), false);

                RealmList<DrivingCategoryScore> DrivingCategoryScoresList = ((JourneyRealmProxyInterface) object).realmGet$DrivingCategoryScores();
                if (DrivingCategoryScoresList != null) {
                    long DrivingCategoryScoresNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.DrivingCategoryScoresIndex, rowIndex);
                    for (DrivingCategoryScore linkedObjectsItem : DrivingCategoryScoresList) {
                        Long cacheitemIndexDrivingCategoryScoresToJourney = cache.get(linkedObjectsItem);
                        if (cacheitemIndexDrivingCategoryScoresToJourney == null) {
                            cacheitemIndexDrivingCategoryScoresToJourney = DrivingCategoryScoreRealmProxy.insert(realm, linkedObjectsItem, cache);
                        }
                        LinkView.nativeAdd(DrivingCategoryScoresNativeLinkViewPtr, cacheitemIndexDrivingCategoryScoresToJourney);
                    }
                }
                String realmGet$JourneyType = ((JourneyRealmProxyInterface) object).realmGet$JourneyType();
                if (realmGet$JourneyType != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.JourneyTypeIndex, rowIndex, realmGet$JourneyType, false);
                }

                FuelSummary ConventionalFuelSummaryObj = ((JourneyRealmProxyInterface) object).realmGet$ConventionalFuelSummary();
                if (ConventionalFuelSummaryObj != null) {
                    Long cacheConventionalFuelSummary = cache.get(ConventionalFuelSummaryObj);
                    if (cacheConventionalFuelSummary == null) {
                        cacheConventionalFuelSummary = FuelSummaryRealmProxy.insert(realm, ConventionalFuelSummaryObj, cache);
                    }
                    // Within the batch, object links are set through the Table object rather than
                    // the raw pointer.
                    table.setLink(columnInfo.ConventionalFuelSummaryIndex, rowIndex, cacheConventionalFuelSummary, false);
                }

                FuelSummary AlternateFuelSummaryObj = ((JourneyRealmProxyInterface) object).realmGet$AlternateFuelSummary();
                if (AlternateFuelSummaryObj != null) {
                    Long cacheAlternateFuelSummary = cache.get(AlternateFuelSummaryObj);
                    if (cacheAlternateFuelSummary == null) {
                        cacheAlternateFuelSummary = FuelSummaryRealmProxy.insert(realm, AlternateFuelSummaryObj, cache);
                    }
                    table.setLink(columnInfo.AlternateFuelSummaryIndex, rowIndex, cacheAlternateFuelSummary, false);
                }

                Saving AlternateFuelSavingObj = ((JourneyRealmProxyInterface) object).realmGet$AlternateFuelSaving();
                if (AlternateFuelSavingObj != null) {
                    Long cacheAlternateFuelSaving = cache.get(AlternateFuelSavingObj);
                    if (cacheAlternateFuelSaving == null) {
                        cacheAlternateFuelSaving = SavingRealmProxy.insert(realm, AlternateFuelSavingObj, cache);
                    }
                    table.setLink(columnInfo.AlternateFuelSavingIndex, rowIndex, cacheAlternateFuelSaving, false);
                }

                Saving AlternateFuelPotentialSavingObj = ((JourneyRealmProxyInterface) object).realmGet$AlternateFuelPotentialSaving();
                if (AlternateFuelPotentialSavingObj != null) {
                    Long cacheAlternateFuelPotentialSaving = cache.get(AlternateFuelPotentialSavingObj);
                    if (cacheAlternateFuelPotentialSaving == null) {
                        cacheAlternateFuelPotentialSaving = SavingRealmProxy.insert(realm, AlternateFuelPotentialSavingObj, cache);
                    }
                    table.setLink(columnInfo.AlternateFuelPotentialSavingIndex, rowIndex, cacheAlternateFuelPotentialSaving, false);
                }

                RealmList<AccelerationBandData> AccelerationBandDataList = ((JourneyRealmProxyInterface) object).realmGet$AccelerationBandData();
                if (AccelerationBandDataList != null) {
                    long AccelerationBandDataNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.AccelerationBandDataIndex, rowIndex);
                    for (AccelerationBandData linkedObjectsItem : AccelerationBandDataList) {
                        Long cacheitemIndexAccelerationBandDataToJourney = cache.get(linkedObjectsItem);
                        if (cacheitemIndexAccelerationBandDataToJourney == null) {
                            cacheitemIndexAccelerationBandDataToJourney = AccelerationBandDataRealmProxy.insert(realm, linkedObjectsItem, cache);
                        }
                        LinkView.nativeAdd(AccelerationBandDataNativeLinkViewPtr, cacheitemIndexAccelerationBandDataToJourney);
                    }
                }

                RealmList<GearData> GearDataList = ((JourneyRealmProxyInterface) object).realmGet$GearData();
                if (GearDataList != null) {
                    long GearDataNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.GearDataIndex, rowIndex);
                    for (GearData linkedObjectsItem : GearDataList) {
                        Long cacheitemIndexGearDataToJourney = cache.get(linkedObjectsItem);
                        if (cacheitemIndexGearDataToJourney == null) {
                            cacheitemIndexGearDataToJourney = GearDataRealmProxy.insert(realm, linkedObjectsItem, cache);
                        }
                        LinkView.nativeAdd(GearDataNativeLinkViewPtr, cacheitemIndexGearDataToJourney);
                    }
                }
                Table.nativeSetDouble(tableNativePtr, columnInfo.CostIndex, rowIndex, ((JourneyRealmProxyInterface) object).realmGet$Cost(), false);
                Table.nativeSetDouble(tableNativePtr, columnInfo.CO2EmittedIndex, rowIndex, ((JourneyRealmProxyInterface) object).realmGet$CO2Emitted(), false);
                Table.nativeSetDouble(tableNativePtr, columnInfo.DistanceIndex, rowIndex, ((JourneyRealmProxyInterface) object).realmGet$Distance(), false);

                Load LoadObj = ((JourneyRealmProxyInterface) object).realmGet$Load();
                if (LoadObj != null) {
                    Long cacheLoad = cache.get(LoadObj);
                    if (cacheLoad == null) {
                        cacheLoad = LoadRealmProxy.insert(realm, LoadObj, cache);
                    }
                    table.setLink(columnInfo.LoadIndex, rowIndex, cacheLoad, false);
                }

                Saving StartStopSavingObj = ((JourneyRealmProxyInterface) object).realmGet$StartStopSaving();
                if (StartStopSavingObj != null) {
                    Long cacheStartStopSaving = cache.get(StartStopSavingObj);
                    if (cacheStartStopSaving == null) {
                        cacheStartStopSaving = SavingRealmProxy.insert(realm, StartStopSavingObj, cache);
                    }
                    table.setLink(columnInfo.StartStopSavingIndex, rowIndex, cacheStartStopSaving, false);
                }
            }
        }
    }

    /**
     * Like insert, but a row with the same JourneyId is reused and overwritten: nulls are written
     * as null, null links cleared, and lists emptied before being refilled, so the row ends up
     * matching the object.
     */
    public static long insertOrUpdate(Realm realm, Journey object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(Journey.class);
        long tableNativePtr = table.getNativePtr();
        JourneyColumnInfo columnInfo = (JourneyColumnInfo) realm.schema.getColumnInfo(Journey.class);
        long pkColumnIndex = table.getPrimaryKey();
        String primaryKeyValue = ((JourneyRealmProxyInterface) object).realmGet$JourneyId();
        long rowIndex = Table.NO_MATCH;
        if (primaryKeyValue == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
        } else {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
        }
        // No duplicate check: an existing row is simply reused.
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, primaryKeyValue);
        }
        cache.put(object, rowIndex);
        String realmGet$vehicleId = ((JourneyRealmProxyInterface) object).realmGet$vehicleId();
        if (realmGet$vehicleId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.vehicleIdIndex, rowIndex, realmGet$vehicleId, false);
        } else {
            // Null is written explicitly so a value left in a reused row is cleared.
            Table.nativeSetNull(tableNativePtr, columnInfo.vehicleIdIndex, rowIndex, false);
        }
        Date realmGet$StartTime = ((JourneyRealmProxyInterface) object).realmGet$StartTime();
        if (realmGet$StartTime != null) {
            Table.nativeSetTimestamp(tableNativePtr, columnInfo.StartTimeIndex, rowIndex, realmGet$StartTime.getTime(), false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.StartTimeIndex, rowIndex, false);
        }
        Date realmGet$EndTime = ((JourneyRealmProxyInterface) object).realmGet$EndTime();
        if (realmGet$EndTime != null) {
            Table.nativeSetTimestamp(tableNativePtr, columnInfo.EndTimeIndex, rowIndex, realmGet$EndTime.getTime(), false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.EndTimeIndex, rowIndex, false);
        }
        Date realmGet$LastModified = ((JourneyRealmProxyInterface) object).realmGet$LastModified();
        if (realmGet$LastModified != null) {
            Table.nativeSetTimestamp(tableNativePtr, columnInfo.LastModifiedIndex, rowIndex, realmGet$LastModified.getTime(), false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.LastModifiedIndex, rowIndex, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.EcoIndexIndex, rowIndex, ((JourneyRealmProxyInterface) object).realmGet$EcoIndex(), false);

        // The list is cleared even when the object's list is null, so a null list empties the
        // stored one.
        long DrivingCategoryScoresNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.DrivingCategoryScoresIndex, rowIndex);
        LinkView.nativeClear(DrivingCategoryScoresNativeLinkViewPtr);
        RealmList<DrivingCategoryScore> DrivingCategoryScoresList = ((JourneyRealmProxyInterface) object).realmGet$DrivingCategoryScores();
        if (DrivingCategoryScoresList != null) {
            for (DrivingCategoryScore linkedObjectsItem : DrivingCategoryScoresList) {
                Long cacheitemIndexDrivingCategoryScoresToJourney = cache.get(linkedObjectsItem);
                if (cacheitemIndexDrivingCategoryScoresToJourney == null) {
                    // Children are upserted too, in keeping with the overwrite behavior of this
                    // method.
                    cacheitemIndexDrivingCategoryScoresToJourney = DrivingCategoryScoreRealmProxy.insertOrUpdate(realm, linkedObjectsItem, cache);
                }
                LinkView.nativeAdd(DrivingCategoryScoresNativeLinkViewPtr, cacheitemIndexDrivingCategoryScoresToJourney);
            }
        }
        String realmGet$JourneyType = ((JourneyRealmProxyInterface) object).realmGet$JourneyType();
        if (realmGet$JourneyType != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.JourneyTypeIndex, rowIndex, realmGet$JourneyType, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.JourneyTypeIndex, rowIndex, false);
        }

        FuelSummary ConventionalFuelSummaryObj = ((JourneyRealmProxyInterface) object).realmGet$ConventionalFuelSummary();
        if (ConventionalFuelSummaryObj != null) {
            Long cacheConventionalFuelSummary = cache.get(ConventionalFuelSummaryObj);
            if (cacheConventionalFuelSummary == null) {
                cacheConventionalFuelSummary = FuelSummaryRealmProxy.insertOrUpdate(realm, ConventionalFuelSummaryObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.ConventionalFuelSummaryIndex, rowIndex, cacheConventionalFuelSummary, false);
        } else {
            // A null link clears any link the reused row had.
            Table.nativeNullifyLink(tableNativePtr, columnInfo.ConventionalFuelSummaryIndex, rowIndex);
        }

        FuelSummary AlternateFuelSummaryObj = ((JourneyRealmProxyInterface) object).realmGet$AlternateFuelSummary();
        if (AlternateFuelSummaryObj != null) {
            Long cacheAlternateFuelSummary = cache.get(AlternateFuelSummaryObj);
            if (cacheAlternateFuelSummary == null) {
                cacheAlternateFuelSummary = FuelSummaryRealmProxy.insertOrUpdate(realm, AlternateFuelSummaryObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.AlternateFuelSummaryIndex, rowIndex, cacheAlternateFuelSummary, false);
        } else {
            Table.nativeNullifyLink(tableNativePtr, columnInfo.AlternateFuelSummaryIndex, rowIndex);
        }

        Saving AlternateFuelSavingObj = ((JourneyRealmProxyInterface) object).realmGet$AlternateFuelSaving();
        if (AlternateFuelSavingObj != null) {
            Long cacheAlternateFuelSaving = cache.get(AlternateFuelSavingObj);
            if (cacheAlternateFuelSaving == null) {
                cacheAlternateFuelSaving = SavingRealmProxy.insertOrUpdate(realm, AlternateFuelSavingObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.AlternateFuelSavingIndex, rowIndex, cacheAlternateFuelSaving, false);
        } else {
            Table.nativeNullifyLink(tableNativePtr, columnInfo.AlternateFuelSavingIndex, rowIndex);
        }

        Saving AlternateFuelPotentialSavingObj = ((JourneyRealmProxyInterface) object).realmGet$AlternateFuelPotentialSaving();
        if (AlternateFuelPotentialSavingObj != null) {
            Long cacheAlternateFuelPotentialSaving = cache.get(AlternateFuelPotentialSavingObj);
            if (cacheAlternateFuelPotentialSaving == null) {
                cacheAlternateFuelPotentialSaving = SavingRealmProxy.insertOrUpdate(realm, AlternateFuelPotentialSavingObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.AlternateFuelPotentialSavingIndex, rowIndex, cacheAlternateFuelPotentialSaving, false);
        } else {
            Table.nativeNullifyLink(tableNativePtr, columnInfo.AlternateFuelPotentialSavingIndex, rowIndex);
        }

        long AccelerationBandDataNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.AccelerationBandDataIndex, rowIndex);
        LinkView.nativeClear(AccelerationBandDataNativeLinkViewPtr);
        RealmList<AccelerationBandData> AccelerationBandDataList = ((JourneyRealmProxyInterface) object).realmGet$AccelerationBandData();
        if (AccelerationBandDataList != null) {
            for (AccelerationBandData linkedObjectsItem : AccelerationBandDataList) {
                Long cacheitemIndexAccelerationBandDataToJourney = cache.get(linkedObjectsItem);
                if (cacheitemIndexAccelerationBandDataToJourney == null) {
                    cacheitemIndexAccelerationBandDataToJourney = AccelerationBandDataRealmProxy.insertOrUpdate(realm, linkedObjectsItem, cache);
                }
                LinkView.nativeAdd(AccelerationBandDataNativeLinkViewPtr, cacheitemIndexAccelerationBandDataToJourney);
            }
        }

        // GearData is cleared and refilled the same way as the other two lists.
        long GearDataNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.GearDataIndex, rowIndex);
        LinkView.nativeClear(GearDataNativeLinkViewPtr);
        RealmList<GearData> GearDataList = ((JourneyRealmProxyInterface) object).realmGet$GearData();
        if (GearDataList != null) {
            for (GearData linkedObjectsItem : GearDataList) {
                Long cacheitemIndexGearDataToJourney = cache.get(linkedObjectsItem);
                if (cacheitemIndexGearDataToJourney == null) {
                    cacheitemIndexGearDataToJourney = GearDataRealmProxy.insertOrUpdate(realm, linkedObjectsItem, cache);
                }
                LinkView.nativeAdd(GearDataNativeLinkViewPtr, cacheitemIndexGearDataToJourney);
            }
        }
        // Required doubles are always overwritten from the object.
        Table.nativeSetDouble(tableNativePtr, columnInfo.CostIndex, rowIndex, ((JourneyRealmProxyInterface) object).realmGet$Cost(), false);
        Table.nativeSetDouble(tableNativePtr, columnInfo.CO2EmittedIndex, rowIndex, ((JourneyRealmProxyInterface) object).realmGet$CO2Emitted(), false);
        Table.nativeSetDouble(tableNativePtr, columnInfo.DistanceIndex, rowIndex, ((JourneyRealmProxyInterface) object).realmGet$Distance(), false);

        Load LoadObj = ((JourneyRealmProxyInterface) object).realmGet$Load();
        if (LoadObj != null) {
            Long cacheLoad = cache.get(LoadObj);
            if (cacheLoad == null) {
                cacheLoad = LoadRealmProxy.insertOrUpdate(realm, LoadObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.LoadIndex, rowIndex, cacheLoad, false);
        } else {
            Table.nativeNullifyLink(tableNativePtr, columnInfo.LoadIndex, rowIndex);
        }

        Saving StartStopSavingObj = ((JourneyRealmProxyInterface) object).realmGet$StartStopSaving();
        if (StartStopSavingObj != null) {
            Long cacheStartStopSaving = cache.get(StartStopSavingObj);
            if (cacheStartStopSaving == null) {
                cacheStartStopSaving = SavingRealmProxy.insertOrUpdate(realm, StartStopSavingObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.StartStopSavingIndex, rowIndex, cacheStartStopSaving, false);
        } else {
            Table.nativeNullifyLink(tableNativePtr, columnInfo.StartStopSavingIndex, rowIndex);
        }
        return rowIndex;
    }

    /**
     * Batch form of insertOrUpdate: objects already in the cache are skipped, managed objects of
     * this file are only recorded, and each remaining one is upserted as in the single-object
     * version.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(Journey.class);
        long tableNativePtr = table.getNativePtr();
        JourneyColumnInfo columnInfo = (JourneyColumnInfo) realm.schema.getColumnInfo(Journey.class);
        long pkColumnIndex = table.getPrimaryKey();
        Journey object = null;
        while (objects.hasNext()) {
            object = (Journey) objects.next();
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                String primaryKeyValue = ((JourneyRealmProxyInterface) object).realmGet$JourneyId();
                long rowIndex = Table.NO_MATCH;
                if (primaryKeyValue == null) {
                    rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
                } else {
                    rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
                }
                if (rowIndex == Table.NO_MATCH) {
                    // A missing key makes a new row; an existing key reuses its row without
                    // complaint.
                    rowIndex = OsObject.createRowWithPrimaryKey(table, primaryKeyValue);
                }
                cache.put(object, rowIndex);
                String realmGet$vehicleId = ((JourneyRealmProxyInterface) object).realmGet$vehicleId();
                if (realmGet$vehicleId != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.vehicleIdIndex, rowIndex, realmGet$vehicleId, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.vehicleIdIndex, rowIndex, false);
                }
                Date realmGet$StartTime = ((JourneyRealmProxyInterface) object).realmGet$StartTime();
                if (realmGet$StartTime != null) {
                    Table.nativeSetTimestamp(tableNativePtr, columnInfo.StartTimeIndex, rowIndex, realmGet$StartTime.getTime(), false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.StartTimeIndex, rowIndex, false);
                }
                Date realmGet$EndTime = ((JourneyRealmProxyInterface) object).realmGet$EndTime();
                if (realmGet$EndTime != null) {
                    Table.nativeSetTimestamp(tableNativePtr, columnInfo.EndTimeIndex, rowIndex, realmGet$EndTime.getTime(), false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.EndTimeIndex, rowIndex, false);
                }
                Date realmGet$LastModified = ((JourneyRealmProxyInterface) object).realmGet$LastModified();
                if (realmGet$LastModified != null) {
                    Table.nativeSetTimestamp(tableNativePtr, columnInfo.LastModifiedIndex, rowIndex, realmGet$LastModified.getTime(), false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.LastModifiedIndex, rowIndex, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.EcoIndexIndex, rowIndex, ((JourneyRealmProxyInterface) object).realmGet$EcoIndex(), false);

                // Cleared before refill, so each Journey's list ends up holding exactly the
                // elements of its object.
                long DrivingCategoryScoresNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.DrivingCategoryScoresIndex, rowIndex);
                LinkView.nativeClear(DrivingCategoryScoresNativeLinkViewPtr);
                RealmList<DrivingCategoryScore> DrivingCategoryScoresList = ((JourneyRealmProxyInterface) object).realmGet$DrivingCategoryScores();
                if (DrivingCategoryScoresList != null) {
                    for (DrivingCategoryScore linkedObjectsItem : DrivingCategoryScoresList) {
                        Long cacheitemIndexDrivingCategoryScoresToJourney = cache.get(linkedObjectsItem);
                        if (cacheitemIndexDrivingCategoryScoresToJourney == null) {
                            cacheitemIndexDrivingCategoryScoresToJourney = DrivingCategoryScoreRealmProxy.insertOrUpdate(realm, linkedObjectsItem, cache);
                        }
                        LinkView.nativeAdd(DrivingCategoryScoresNativeLinkViewPtr, cacheitemIndexDrivingCategoryScoresToJourney);
                    }
                }
                String realmGet$JourneyType = ((JourneyRealmProxyInterface) object).realmGet$JourneyType();
                if (realmGet$JourneyType != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.JourneyTypeIndex, rowIndex, realmGet$JourneyType, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.JourneyTypeIndex, rowIndex, false);
                }

                FuelSummary ConventionalFuelSummaryObj = ((JourneyRealmProxyInterface) object).realmGet$ConventionalFuelSummary();
                if (ConventionalFuelSummaryObj != null) {
                    Long cacheConventionalFuelSummary = cache.get(ConventionalFuelSummaryObj);
                    if (cacheConventionalFuelSummary == null) {
                        cacheConventionalFuelSummary = FuelSummaryRealmProxy.insertOrUpdate(realm, ConventionalFuelSummaryObj, cache);
                    }
                    Table.nativeSetLink(tableNativePtr, columnInfo.ConventionalFuelSummaryIndex, rowIndex, cacheConventionalFuelSummary, false);
                } else {
                    Table.nativeNullifyLink(tableNativePtr, columnInfo.ConventionalFuelSummaryIndex, rowIndex);
                }

                FuelSummary AlternateFuelSummaryObj = ((JourneyRealmProxyInterface) object).realmGet$AlternateFuelSummary();
                if (AlternateFuelSummaryObj != null) {
                    Long cacheAlternateFuelSummary = cache.get(AlternateFuelSummaryObj);
                    if (cacheAlternateFuelSummary == null) {
                        cacheAlternateFuelSummary = FuelSummaryRealmProxy.insertOrUpdate(realm, AlternateFuelSummaryObj, cache);
                    }
                    Table.nativeSetLink(tableNativePtr, columnInfo.AlternateFuelSummaryIndex, rowIndex, cacheAlternateFuelSummary, false);
                } else {
                    Table.nativeNullifyLink(tableNativePtr, columnInfo.AlternateFuelSummaryIndex, rowIndex);
                }

                Saving AlternateFuelSavingObj = ((JourneyRealmProxyInterface) object).realmGet$AlternateFuelSaving();
                if (AlternateFuelSavingObj != null) {
                    Long cacheAlternateFuelSaving = cache.get(AlternateFuelSavingObj);
                    if (cacheAlternateFuelSaving == null) {
                        cacheAlternateFuelSaving = SavingRealmProxy.insertOrUpdate(realm, AlternateFuelSavingObj, cache);
                    }
                    Table.nativeSetLink(tableNativePtr, columnInfo.AlternateFuelSavingIndex, rowIndex, cacheAlternateFuelSaving, false);
                } else {
                    Table.nativeNullifyLink(tableNativePtr, columnInfo.AlternateFuelSavingIndex, rowIndex);
                }

                Saving AlternateFuelPotentialSavingObj = ((JourneyRealmProxyInterface) object).realmGet$AlternateFuelPotentialSaving();
                if (AlternateFuelPotentialSavingObj != null) {
                    Long cacheAlternateFuelPotentialSaving = cache.get(AlternateFuelPotentialSavingObj);
                    if (cacheAlternateFuelPotentialSaving == null) {
                        cacheAlternateFuelPotentialSaving = SavingRealmProxy.insertOrUpdate(realm, AlternateFuelPotentialSavingObj, cache);
                    }
                    Table.nativeSetLink(tableNativePtr, columnInfo.AlternateFuelPotentialSavingIndex, rowIndex, cacheAlternateFuelPotentialSaving, false);
                } else {
                    Table.nativeNullifyLink(tableNativePtr, columnInfo.AlternateFuelPotentialSavingIndex, rowIndex);
                }

                long AccelerationBandDataNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.AccelerationBandDataIndex, rowIndex);
                LinkView.nativeClear(AccelerationBandDataNativeLinkViewPtr);
                RealmList<AccelerationBandData> AccelerationBandDataList = ((JourneyRealmProxyInterface) object).realmGet$AccelerationBandData();
                if (AccelerationBandDataList != null) {
                    for (AccelerationBandData linkedObjectsItem : AccelerationBandDataList) {
                        Long cacheitemIndexAccelerationBandDataToJourney = cache.get(linkedObjectsItem);
                        if (cacheitemIndexAccelerationBandDataToJourney == null) {
                            cacheitemIndexAccelerationBandDataToJourney = AccelerationBandDataRealmProxy.insertOrUpdate(realm, linkedObjectsItem, cache);
                        }
                        LinkView.nativeAdd(AccelerationBandDataNativeLinkViewPtr, cacheitemIndexAccelerationBandDataToJourney);
                    }
                }

                long GearDataNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.GearDataIndex, rowIndex);
                LinkView.nativeClear(GearDataNativeLinkViewPtr);
                RealmList<GearData> GearDataList = ((JourneyRealmProxyInterface) object).realmGet$GearData();
                if (GearDataList != null) {
                    for (GearData linkedObjectsItem : GearDataList) {
                        Long cacheitemIndexGearDataToJourney = cache.get(linkedObjectsItem);
                        if (cacheitemIndexGearDataToJourney == null) {
                            cacheitemIndexGearDataToJourney = GearDataRealmProxy.insertOrUpdate(realm, linkedObjectsItem, cache);
                        }
                        LinkView.nativeAdd(GearDataNativeLinkViewPtr, cacheitemIndexGearDataToJourney);
                    }
                }
                Table.nativeSetDouble(tableNativePtr, columnInfo.CostIndex, rowIndex, ((JourneyRealmProxyInterface) object).realmGet$Cost(), false);
                Table.nativeSetDouble(tableNativePtr, columnInfo.CO2EmittedIndex, rowIndex, ((JourneyRealmProxyInterface) object).realmGet$CO2Emitted(), false);
                Table.nativeSetDouble(tableNativePtr, columnInfo.DistanceIndex, rowIndex, ((JourneyRealmProxyInterface) object).realmGet$Distance(), false);

                Load LoadObj = ((JourneyRealmProxyInterface) object).realmGet$Load();
                if (LoadObj != null) {
                    Long cacheLoad = cache.get(LoadObj);
                    if (cacheLoad == null) {
                        cacheLoad = LoadRealmProxy.insertOrUpdate(realm, LoadObj, cache);
                    }
                    Table.nativeSetLink(tableNativePtr, columnInfo.LoadIndex, rowIndex, cacheLoad, false);
                } else {
                    Table.nativeNullifyLink(tableNativePtr, columnInfo.LoadIndex, rowIndex);
                }

                Saving StartStopSavingObj = ((JourneyRealmProxyInterface) object).realmGet$StartStopSaving();
                if (StartStopSavingObj != null) {
                    Long cacheStartStopSaving = cache.get(StartStopSavingObj);
                    if (cacheStartStopSaving == null) {
                        cacheStartStopSaving = SavingRealmProxy.insertOrUpdate(realm, StartStopSavingObj, cache);
                    }
                    Table.nativeSetLink(tableNativePtr, columnInfo.StartStopSavingIndex, rowIndex, cacheStartStopSaving, false);
                } else {
                    Table.nativeNullifyLink(tableNativePtr, columnInfo.StartStopSavingIndex, rowIndex);
                }
            }
        }
    }

    /**
     * Reads a managed Journey into a new plain Journey, following links down to maxDepth. The
     * cache maps each managed object to its copy and the smallest depth it was copied at, so
     * shared or cyclic references give one copy.
     */
    public static Journey createDetachedCopy(Journey realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        // Past the depth limit, or for a null link, the result is null; with maxDepth 0 every
        // object link is requested at depth 1 and comes back null.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        // The raw CacheData cast is needed because the map's value type is generic.
        CacheData<RealmModel> cachedObject = (CacheData) cache.get(realmObject);
        Journey unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new Journey();
            // Registered before its fields are filled, so a link back to this object during
            // recursion finds the copy.
            cache.put(realmObject, new CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // An object already copied at this depth or shallower is returned as it is. If it was
            // first reached deeper, it is refilled from this shallower depth so links the limit
            // cut off can now be filled.
            if (currentDepth >= cachedObject.minDepth) {
                return (Journey) cachedObject.object;
            }
            unmanagedObject = (Journey) cachedObject.object;
            // Lowering minDepth prevents a later visit at the same depth from refilling the object
            // again.
            cachedObject.minDepth = currentDepth;
        }
        ((JourneyRealmProxyInterface) unmanagedObject).realmSet$vehicleId(((JourneyRealmProxyInterface) realmObject).realmGet$vehicleId());
        ((JourneyRealmProxyInterface) unmanagedObject).realmSet$JourneyId(((JourneyRealmProxyInterface) realmObject).realmGet$JourneyId());
        ((JourneyRealmProxyInterface) unmanagedObject).realmSet$StartTime(((JourneyRealmProxyInterface) realmObject).realmGet$StartTime());
        ((JourneyRealmProxyInterface) unmanagedObject).realmSet$EndTime(((JourneyRealmProxyInterface) realmObject).realmGet$EndTime());
        ((JourneyRealmProxyInterface) unmanagedObject).realmSet$LastModified(((JourneyRealmProxyInterface) realmObject).realmGet$LastModified());
        ((JourneyRealmProxyInterface) unmanagedObject).realmSet$EcoIndex(((JourneyRealmProxyInterface) realmObject).realmGet$EcoIndex());

        // At the depth limit lists are set to null rather than empty, so a cut-off list can be
        // told apart from an empty one.
        if (currentDepth == maxDepth) {
            ((JourneyRealmProxyInterface) unmanagedObject).realmSet$DrivingCategoryScores(null);
        } else {
            RealmList<DrivingCategoryScore> managedDrivingCategoryScoresList = ((JourneyRealmProxyInterface) realmObject).realmGet$DrivingCategoryScores();
            // The unmanaged list is attached before it is filled; elements are added to that same
            // instance afterwards.
            RealmList<DrivingCategoryScore> unmanagedDrivingCategoryScoresList = new RealmList<DrivingCategoryScore>();
            ((JourneyRealmProxyInterface) unmanagedObject).realmSet$DrivingCategoryScores(unmanagedDrivingCategoryScoresList);
            int nextDepth = currentDepth + 1;
            int size = managedDrivingCategoryScoresList.size();
            for (int i = 0; i < size; i++) {
                // In this branch currentDepth is below maxDepth, so nextDepth is at most maxDepth
                // and elements are not cut off by depth here.
                DrivingCategoryScore item = DrivingCategoryScoreRealmProxy.createDetachedCopy(managedDrivingCategoryScoresList.get(i), nextDepth, maxDepth, cache);
                unmanagedDrivingCategoryScoresList.add(item);
            }
        }
        ((JourneyRealmProxyInterface) unmanagedObject).realmSet$JourneyType(((JourneyRealmProxyInterface) realmObject).realmGet$JourneyType());

        ((JourneyRealmProxyInterface) unmanagedObject).realmSet$ConventionalFuelSummary(FuelSummaryRealmProxy.createDetachedCopy(((JourneyRealmProxyInterface) realmObject).realmGet$ConventionalFuelSummary(), currentDepth + 1, maxDepth, cache));
        ((JourneyRealmProxyInterface) unmanagedObject).realmSet$AlternateFuelSummary(FuelSummaryRealmProxy.createDetachedCopy(((JourneyRealmProxyInterface) realmObject).realmGet$AlternateFuelSummary(), currentDepth + 1, maxDepth, cache));
        ((JourneyRealmProxyInterface) unmanagedObject).realmSet$AlternateFuelSaving(SavingRealmProxy.createDetachedCopy(((JourneyRealmProxyInterface) realmObject).realmGet$AlternateFuelSaving(), currentDepth + 1, maxDepth, cache));
        ((JourneyRealmProxyInterface) unmanagedObject).realmSet$AlternateFuelPotentialSaving(SavingRealmProxy.createDetachedCopy(((JourneyRealmProxyInterface) realmObject).realmGet$AlternateFuelPotentialSaving(), currentDepth + 1, maxDepth, cache));

        // Same depth rule as DrivingCategoryScores: null list at the limit, detached elements
        // otherwise.
        if (currentDepth == maxDepth) {
            ((JourneyRealmProxyInterface) unmanagedObject).realmSet$AccelerationBandData(null);
        } else {
            RealmList<AccelerationBandData> managedAccelerationBandDataList = ((JourneyRealmProxyInterface) realmObject).realmGet$AccelerationBandData();
            RealmList<AccelerationBandData> unmanagedAccelerationBandDataList = new RealmList<AccelerationBandData>();
            ((JourneyRealmProxyInterface) unmanagedObject).realmSet$AccelerationBandData(unmanagedAccelerationBandDataList);
            int nextDepth = currentDepth + 1;
            int size = managedAccelerationBandDataList.size();
            for (int i = 0; i < size; i++) {
                AccelerationBandData item = AccelerationBandDataRealmProxy.createDetachedCopy(managedAccelerationBandDataList.get(i), nextDepth, maxDepth, cache);
                unmanagedAccelerationBandDataList.add(item);
            }
        }

        // GearData is cut off or copied under the same rule.
        if (currentDepth == maxDepth) {
            ((JourneyRealmProxyInterface) unmanagedObject).realmSet$GearData(null);
        } else {
            RealmList<GearData> managedGearDataList = ((JourneyRealmProxyInterface) realmObject).realmGet$GearData();
            RealmList<GearData> unmanagedGearDataList = new RealmList<GearData>();
            ((JourneyRealmProxyInterface) unmanagedObject).realmSet$GearData(unmanagedGearDataList);
            int nextDepth = currentDepth + 1;
            int size = managedGearDataList.size();
            for (int i = 0; i < size; i++) {
                GearData item = GearDataRealmProxy.createDetachedCopy(managedGearDataList.get(i), nextDepth, maxDepth, cache);
                unmanagedGearDataList.add(item);
            }
        }
        ((JourneyRealmProxyInterface) unmanagedObject).realmSet$Cost(((JourneyRealmProxyInterface) realmObject).realmGet$Cost());
        ((JourneyRealmProxyInterface) unmanagedObject).realmSet$CO2Emitted(((JourneyRealmProxyInterface) realmObject).realmGet$CO2Emitted());
        ((JourneyRealmProxyInterface) unmanagedObject).realmSet$Distance(((JourneyRealmProxyInterface) realmObject).realmGet$Distance());

        ((JourneyRealmProxyInterface) unmanagedObject).realmSet$Load(LoadRealmProxy.createDetachedCopy(((JourneyRealmProxyInterface) realmObject).realmGet$Load(), currentDepth + 1, maxDepth, cache));
        ((JourneyRealmProxyInterface) unmanagedObject).realmSet$StartStopSaving(SavingRealmProxy.createDetachedCopy(((JourneyRealmProxyInterface) realmObject).realmGet$StartStopSaving(), currentDepth + 1, maxDepth, cache));
        // Returns the copy; linked objects in it are separate plain objects, shared only where the
        // cache made them so.
        return unmanagedObject;
    }

    /**
     * Overwrites an existing managed Journey with the values of newObject, leaving the primary key
     * alone. Lists are cleared and rebuilt, links replaced or set to null, and linked objects go
     * through copyOrUpdate with update forced to true so matching rows are overwritten too.
     */
    static Journey update(Realm realm, Journey realmObject, Journey newObject, Map<RealmModel, RealmObjectProxy> cache) {
        ((JourneyRealmProxyInterface) realmObject).realmSet$vehicleId(((JourneyRealmProxyInterface) newObject).realmGet$vehicleId());
        ((JourneyRealmProxyInterface) realmObject).realmSet$StartTime(((JourneyRealmProxyInterface) newObject).realmGet$StartTime());
        ((JourneyRealmProxyInterface) realmObject).realmSet$EndTime(((JourneyRealmProxyInterface) newObject).realmGet$EndTime());
        ((JourneyRealmProxyInterface) realmObject).realmSet$LastModified(((JourneyRealmProxyInterface) newObject).realmGet$LastModified());
        ((JourneyRealmProxyInterface) realmObject).realmSet$EcoIndex(((JourneyRealmProxyInterface) newObject).realmGet$EcoIndex());
        RealmList<DrivingCategoryScore> DrivingCategoryScoresList = ((JourneyRealmProxyInterface) newObject).realmGet$DrivingCategoryScores();
        RealmList<DrivingCategoryScore> DrivingCategoryScoresRealmList = ((JourneyRealmProxyInterface) realmObject).realmGet$DrivingCategoryScores();
        // Cleared before the null test, so a null source list leaves the stored list empty.
        DrivingCategoryScoresRealmList.clear();
        if (DrivingCategoryScoresList != null) {
            for (int i = 0; i < DrivingCategoryScoresList.size(); i++) {
                DrivingCategoryScore DrivingCategoryScoresItem = DrivingCategoryScoresList.get(i);
                DrivingCategoryScore cacheDrivingCategoryScores = (DrivingCategoryScore) cache.get(DrivingCategoryScoresItem);
                if (cacheDrivingCategoryScores != null) {
                    DrivingCategoryScoresRealmList.add(cacheDrivingCategoryScores);
                } else {
                    // update is passed as true regardless of the caller's flag, so linked objects
                    // with known keys are overwritten as well.
                    DrivingCategoryScoresRealmList.add(DrivingCategoryScoreRealmProxy.copyOrUpdate(realm, DrivingCategoryScoresItem, true, cache));
                }
            }
        }
        ((JourneyRealmProxyInterface) realmObject).realmSet$JourneyType(((JourneyRealmProxyInterface) newObject).realmGet$JourneyType());

        // A null link in newObject clears the stored link.
        FuelSummary ConventionalFuelSummaryObj = ((JourneyRealmProxyInterface) newObject).realmGet$ConventionalFuelSummary();
        if (ConventionalFuelSummaryObj == null) {
            ((JourneyRealmProxyInterface) realmObject).realmSet$ConventionalFuelSummary(null);
        } else {
            FuelSummary cacheConventionalFuelSummary = (FuelSummary) cache.get(ConventionalFuelSummaryObj);
            if (cacheConventionalFuelSummary != null) {
                ((JourneyRealmProxyInterface) realmObject).realmSet$ConventionalFuelSummary(cacheConventionalFuelSummary);
            } else {
                ((JourneyRealmProxyInterface) realmObject).realmSet$ConventionalFuelSummary(FuelSummaryRealmProxy.copyOrUpdate(realm, ConventionalFuelSummaryObj, true, cache));
            }
        }

        FuelSummary AlternateFuelSummaryObj = ((JourneyRealmProxyInterface) newObject).realmGet$AlternateFuelSummary();
        if (AlternateFuelSummaryObj == null) {
            ((JourneyRealmProxyInterface) realmObject).realmSet$AlternateFuelSummary(null);
        } else {
            FuelSummary cacheAlternateFuelSummary = (FuelSummary) cache.get(AlternateFuelSummaryObj);
            if (cacheAlternateFuelSummary != null) {
                ((JourneyRealmProxyInterface) realmObject).realmSet$AlternateFuelSummary(cacheAlternateFuelSummary);
            } else {
                ((JourneyRealmProxyInterface) realmObject).realmSet$AlternateFuelSummary(FuelSummaryRealmProxy.copyOrUpdate(realm, AlternateFuelSummaryObj, true, cache));
            }
        }

        Saving AlternateFuelSavingObj = ((JourneyRealmProxyInterface) newObject).realmGet$AlternateFuelSaving();
        if (AlternateFuelSavingObj == null) {
            ((JourneyRealmProxyInterface) realmObject).realmSet$AlternateFuelSaving(null);
        } else {
            Saving cacheAlternateFuelSaving = (Saving) cache.get(AlternateFuelSavingObj);
            if (cacheAlternateFuelSaving != null) {
                ((JourneyRealmProxyInterface) realmObject).realmSet$AlternateFuelSaving(cacheAlternateFuelSaving);
            } else {
                ((JourneyRealmProxyInterface) realmObject).realmSet$AlternateFuelSaving(SavingRealmProxy.copyOrUpdate(realm, AlternateFuelSavingObj, true, cache));
            }
        }

        Saving AlternateFuelPotentialSavingObj = ((JourneyRealmProxyInterface) newObject).realmGet$AlternateFuelPotentialSaving();
        if (AlternateFuelPotentialSavingObj == null) {
            ((JourneyRealmProxyInterface) realmObject).realmSet$AlternateFuelPotentialSaving(null);
        } else {
            Saving cacheAlternateFuelPotentialSaving = (Saving) cache.get(AlternateFuelPotentialSavingObj);
            if (cacheAlternateFuelPotentialSaving != null) {
                ((JourneyRealmProxyInterface) realmObject).realmSet$AlternateFuelPotentialSaving(cacheAlternateFuelPotentialSaving);
            } else {
                ((JourneyRealmProxyInterface) realmObject).realmSet$AlternateFuelPotentialSaving(SavingRealmProxy.copyOrUpdate(realm, AlternateFuelPotentialSavingObj, true, cache));
            }
        }

        RealmList<AccelerationBandData> AccelerationBandDataList = ((JourneyRealmProxyInterface) newObject).realmGet$AccelerationBandData();
        // The managed list is cleared and rebuilt from the cache or copyOrUpdate, in source order.
        RealmList<AccelerationBandData> AccelerationBandDataRealmList = ((JourneyRealmProxyInterface) realmObject).realmGet$AccelerationBandData();
        AccelerationBandDataRealmList.clear();
        if (AccelerationBandDataList != null) {
            for (int i = 0; i < AccelerationBandDataList.size(); i++) {
                AccelerationBandData AccelerationBandDataItem = AccelerationBandDataList.get(i);
                AccelerationBandData cacheAccelerationBandData = (AccelerationBandData) cache.get(AccelerationBandDataItem);
                if (cacheAccelerationBandData != null) {
                    AccelerationBandDataRealmList.add(cacheAccelerationBandData);
                } else {
                    AccelerationBandDataRealmList.add(AccelerationBandDataRealmProxy.copyOrUpdate(realm, AccelerationBandDataItem, true, cache));
                }
            }
        }

        RealmList<GearData> GearDataList = ((JourneyRealmProxyInterface) newObject).realmGet$GearData();
        RealmList<GearData> GearDataRealmList = ((JourneyRealmProxyInterface) realmObject).realmGet$GearData();
        // Same clear-and-rebuild for GearData.
        GearDataRealmList.clear();
        if (GearDataList != null) {
            for (int i = 0; i < GearDataList.size(); i++) {
                GearData GearDataItem = GearDataList.get(i);
                GearData cacheGearData = (GearData) cache.get(GearDataItem);
                if (cacheGearData != null) {
                    GearDataRealmList.add(cacheGearData);
                } else {
                    GearDataRealmList.add(GearDataRealmProxy.copyOrUpdate(realm, GearDataItem, true, cache));
                }
            }
        }
        ((JourneyRealmProxyInterface) realmObject).realmSet$Cost(((JourneyRealmProxyInterface) newObject).realmGet$Cost());
        ((JourneyRealmProxyInterface) realmObject).realmSet$CO2Emitted(((JourneyRealmProxyInterface) newObject).realmGet$CO2Emitted());
        ((JourneyRealmProxyInterface) realmObject).realmSet$Distance(((JourneyRealmProxyInterface) newObject).realmGet$Distance());

        Load LoadObj = ((JourneyRealmProxyInterface) newObject).realmGet$Load();
        if (LoadObj == null) {
            ((JourneyRealmProxyInterface) realmObject).realmSet$Load(null);
        } else {
            // Load is taken from the cache when present, otherwise upserted through
            // LoadRealmProxy.
            Load cacheLoad = (Load) cache.get(LoadObj);
            if (cacheLoad != null) {
                ((JourneyRealmProxyInterface) realmObject).realmSet$Load(cacheLoad);
            } else {
                ((JourneyRealmProxyInterface) realmObject).realmSet$Load(LoadRealmProxy.copyOrUpdate(realm, LoadObj, true, cache));
            }
        }

        Saving StartStopSavingObj = ((JourneyRealmProxyInterface) newObject).realmGet$StartStopSaving();
        if (StartStopSavingObj == null) {
            ((JourneyRealmProxyInterface) realmObject).realmSet$StartStopSaving(null);
        } else {
            Saving cacheStartStopSaving = (Saving) cache.get(StartStopSavingObj);
            if (cacheStartStopSaving != null) {
                ((JourneyRealmProxyInterface) realmObject).realmSet$StartStopSaving(cacheStartStopSaving);
            } else {
                ((JourneyRealmProxyInterface) realmObject).realmSet$StartStopSaving(SavingRealmProxy.copyOrUpdate(realm, StartStopSavingObj, true, cache));
            }
        }
        // Returns the same managed object it was given, now holding newObject's values.
        return realmObject;
    }

    /**
     * Describes the row for debugging: scalar values are printed, object links only as their type
     * name or null, and lists as their size.
     */
    @Override
    public String toString() {
        // Checked first because every getter below would fail on an invalid object; an invalid one
        // prints Invalid object.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("Journey = proxy[");
        stringBuilder.append("{vehicleId:");
        stringBuilder.append(realmGet$vehicleId() != null ? realmGet$vehicleId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{JourneyId:");
        stringBuilder.append(realmGet$JourneyId() != null ? realmGet$JourneyId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{StartTime:");
        stringBuilder.append(realmGet$StartTime() != null ? realmGet$StartTime() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{EndTime:");
        stringBuilder.append(realmGet$EndTime() != null ? realmGet$EndTime() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{LastModified:");
        stringBuilder.append(realmGet$LastModified() != null ? realmGet$LastModified() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{EcoIndex:");
        stringBuilder.append(realmGet$EcoIndex());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{DrivingCategoryScores:");
        // Lists show only their element count, for example RealmList<GearData>[3].
        stringBuilder.append("RealmList<DrivingCategoryScore>[").append(realmGet$DrivingCategoryScores().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{JourneyType:");
        stringBuilder.append(realmGet$JourneyType() != null ? realmGet$JourneyType() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{ConventionalFuelSummary:");
        // Linked objects print only their type name, so no nested toString is called.
        stringBuilder.append(realmGet$ConventionalFuelSummary() != null ? "FuelSummary" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{AlternateFuelSummary:");
        stringBuilder.append(realmGet$AlternateFuelSummary() != null ? "FuelSummary" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{AlternateFuelSaving:");
        stringBuilder.append(realmGet$AlternateFuelSaving() != null ? "Saving" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{AlternateFuelPotentialSaving:");
        stringBuilder.append(realmGet$AlternateFuelPotentialSaving() != null ? "Saving" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{AccelerationBandData:");
        stringBuilder.append("RealmList<AccelerationBandData>[").append(realmGet$AccelerationBandData().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{GearData:");
        stringBuilder.append("RealmList<GearData>[").append(realmGet$GearData().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{Cost:");
        stringBuilder.append(realmGet$Cost());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{CO2Emitted:");
        stringBuilder.append(realmGet$CO2Emitted());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{Distance:");
        stringBuilder.append(realmGet$Distance());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{Load:");
        stringBuilder.append(realmGet$Load() != null ? "Load" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{StartStopSaving:");
        stringBuilder.append(realmGet$StartStopSaving() != null ? "Saving" : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Gives Realm internals access to the Realm and row behind this object.
     */
    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Hash over file path, table name and row index, so two proxies for the same row hash alike
     * whatever their field values.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit index into 32 bits by XOR of its halves: index 2^32 + 3 gives (2^32 +
        // 3) XOR 1 = 2^32 + 2, which the int cast turns into 2.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal when they point at the same row index of the same table in the same
     * file; field values are not compared, which matches hashCode.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass must match exactly, so a plain Journey never equals a proxy even with identical
        // values.
        if (o == null || getClass() != o.getClass()) return false;

        JourneyRealmProxy aJourney = (JourneyRealmProxy)o;

        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aJourney.proxyState.getRealm$realm().getPath();
        // Null-safe path comparison: two null paths count as equal.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aJourney.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Row index is compared last, once file and table are known to match.
        if (proxyState.getRow$realm().getIndex() != aJourney.proxyState.getRow$realm().getIndex()) return false;

        return true;
    }

}
