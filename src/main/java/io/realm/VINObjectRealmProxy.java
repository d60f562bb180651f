/*
 * Maps the VINObject model onto a Realm table named class_VINObject with 30 columns keyed by the
 * string primary key vin, and moves data between that table, unmanaged VINObject instances and
 * JSON. A proxy instance is bound to one row through ProxyState, which is filled from an object
 * context that callers set just before construction and clear right after; outside construction,
 * each accessor checks that the owning Realm is valid and then reads or writes the row through the
 * column indices held in VINObjectColumnInfo. validateTable builds those indices from an existing
 * file and rejects a table that differs from getExpectedObjectSchemaInfo in columns, types,
 * nullability, key or index. copyOrUpdate, insert, insertOrUpdate and
 * createOrUpdateUsingJsonObject look existing rows up by vin; the update paths write through the
 * proxy setters, while insert and insertOrUpdate write table cells directly through native calls.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.torlelor.common.ucSecureStore.VINObject;

import io.realm.exceptions.RealmException;
import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.SharedRealm;
import io.realm.internal.Table;
import io.realm.log.RealmLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stands in for VINObject whenever the object is managed: it inherits the model type so callers
 * keep using VINObject, while each realmGet$/realmSet$ accessor of VINObjectRealmProxyInterface is
 * overridden to read or write the bound row instead of Java fields. The constructor is
 * package-private, and within this class it is called only after the object context has been
 * filled, so the row binding is fixed from the moment the instance exists.
 */
public class VINObjectRealmProxy extends VINObject
    implements RealmObjectProxy, VINObjectRealmProxyInterface {

    /**
     * Caches the column index of each of the 30 VINObject properties so accessors can address
     * cells by number instead of by name. One instance is built from a live table inside
     * validateTable; further instances are snapshots made by copy(boolean), which carry the same
     * index values.
     */
    static final class VINObjectColumnInfo extends ColumnInfo {
        long vinIndex;
        long brandCodeIndex;
        long brandDescriptionIndex;
        long modelTypeIndex;
        long modelDescriptionIndex;
        long versionIndex;
        long vehiclePhotoIndex;
        long modelYearIndex;
        long seriesIndex;
        long marketUCIndex;
        long nickNameIndex;
        long bluetoothDetectedIndex;
        long plateIndex;
        long contractTypeIndex;
        long hasActiveServiceIndex;
        long serviceAvailableIndex;
        long userTypeIndex;
        long hasUCLiveIndex;
        long hasGapFillerIndex;
        long telepassTokenIndex;
        long telepassTokenExpirationIndex;
        long telepassRefreshTokenIndex;
        long telepassUsernameIndex;
        long telepassPasswordIndex;
        long telepassFuelPaymentCodeIndex;
        long telepassFuelPaymentExpirationIndex;
        long telepassParkingIdIndex;
        long telepassParkingExpirationIndex;
        long telepassParkingAuthorityNameIndex;
        long telepassParkingZoneDescriptionIndex;

        /**
         * Looks up every property in the given table, in the same order as FIELD_NAMES, and
         * records its index together with the expected RealmFieldType; the realm argument is not
         * read in this body.
         */
        VINObjectColumnInfo(SharedRealm realm, Table table) {
            // The 30 passed to the base class is the number of column entries this instance
            // registers, matching the 30 addColumnDetails calls below, the 30 FIELD_NAMES entries
            // and the column count that validateTable requires.
            super(30);
            // The index returned here is the one every vin accessor passes to the row, and
            // validateTable compares it with the table's primary-key column, so a table whose key
            // sits on a different column fails validation.
            this.vinIndex = addColumnDetails(table, "vin", RealmFieldType.STRING);
            this.brandCodeIndex = addColumnDetails(table, "brandCode", RealmFieldType.STRING);
            this.brandDescriptionIndex = addColumnDetails(table, "brandDescription", RealmFieldType.STRING);
            this.modelTypeIndex = addColumnDetails(table, "modelType", RealmFieldType.STRING);
            this.modelDescriptionIndex = addColumnDetails(table, "modelDescription", RealmFieldType.STRING);
            this.versionIndex = addColumnDetails(table, "version", RealmFieldType.STRING);
            this.vehiclePhotoIndex = addColumnDetails(table, "vehiclePhoto", RealmFieldType.STRING);
            this.modelYearIndex = addColumnDetails(table, "modelYear", RealmFieldType.STRING);
            this.seriesIndex = addColumnDetails(table, "series", RealmFieldType.STRING);
            this.marketUCIndex = addColumnDetails(table, "marketUC", RealmFieldType.STRING);
            this.nickNameIndex = addColumnDetails(table, "nickName", RealmFieldType.STRING);
            // bluetoothDetected is the first of three BOOLEAN columns; unlike the STRING columns
            // its accessors have no null path, and validateTable rejects a stored column that
            // allows null.
            this.bluetoothDetectedIndex = addColumnDetails(table, "bluetoothDetected", RealmFieldType.BOOLEAN);
            this.plateIndex = addColumnDetails(table, "plate", RealmFieldType.STRING);
            this.contractTypeIndex = addColumnDetails(table, "contractType", RealmFieldType.STRING);
            this.hasActiveServiceIndex = addColumnDetails(table, "hasActiveService", RealmFieldType.STRING);
            this.serviceAvailableIndex = addColumnDetails(table, "serviceAvailable", RealmFieldType.STRING);
            this.userTypeIndex = addColumnDetails(table, "userType", RealmFieldType.STRING);
            this.hasUCLiveIndex = addColumnDetails(table, "hasUCLive", RealmFieldType.BOOLEAN);
            this.hasGapFillerIndex = addColumnDetails(table, "hasGapFiller", RealmFieldType.BOOLEAN);
            this.telepassTokenIndex = addColumnDetails(table, "telepassToken", RealmFieldType.STRING);
            // The INTEGER type covers both Java long and Java int properties:
            // telepassTokenExpiration here and telepassParkingId below share one column type, and
            // only the getter's cast tells them apart.
            this.telepassTokenExpirationIndex = addColumnDetails(table, "telepassTokenExpiration", RealmFieldType.INTEGER);
            this.telepassRefreshTokenIndex = addColumnDetails(table, "telepassRefreshToken", RealmFieldType.STRING);
            this.telepassUsernameIndex = addColumnDetails(table, "telepassUsername", RealmFieldType.STRING);
            this.telepassPasswordIndex = addColumnDetails(table, "telepassPassword", RealmFieldType.STRING);
            this.telepassFuelPaymentCodeIndex = addColumnDetails(table, "telepassFuelPaymentCode", RealmFieldType.STRING);
            this.telepassFuelPaymentExpirationIndex = addColumnDetails(table, "telepassFuelPaymentExpiration", RealmFieldType.INTEGER);
            // telepassParkingId is an int in Java but lives in a 64-bit INTEGER column; every int
            // written from Java fits, while a larger value already in the file is narrowed by the
            // getter's (int) cast.
            this.telepassParkingIdIndex = addColumnDetails(table, "telepassParkingId", RealmFieldType.INTEGER);
            this.telepassParkingExpirationIndex = addColumnDetails(table, "telepassParkingExpiration", RealmFieldType.INTEGER);
            this.telepassParkingAuthorityNameIndex = addColumnDetails(table, "telepassParkingAuthorityName", RealmFieldType.STRING);
            this.telepassParkingZoneDescriptionIndex = addColumnDetails(table, "telepassParkingZoneDescription", RealmFieldType.STRING);
        }

        /**
         * Snapshot constructor used by copy(boolean): the base constructor handles the base-class
         * state, and copy(src, this) then transfers the 30 subclass index fields, which the base
         * class cannot see.
         */
        VINObjectColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        @Override
        protected final ColumnInfo copy(boolean mutable) {
            // Returns a new instance rather than this one, so the caller gets a separate object
            // whose mutability follows the flag and whose index fields start equal to this one's.
            return new VINObjectColumnInfo(this, mutable);
        }

        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final VINObjectColumnInfo src = (VINObjectColumnInfo) rawSrc;
            final VINObjectColumnInfo dst = (VINObjectColumnInfo) rawDst;
            // Every index field needs an assignment in this list: a field left out would keep its
            // Java default of 0 in the destination, and its accessors would then silently address
            // column 0 instead of their own column.
            dst.vinIndex = src.vinIndex;
            dst.brandCodeIndex = src.brandCodeIndex;
            dst.brandDescriptionIndex = src.brandDescriptionIndex;
            dst.modelTypeIndex = src.modelTypeIndex;
            dst.modelDescriptionIndex = src.modelDescriptionIndex;
            dst.versionIndex = src.versionIndex;
            dst.vehiclePhotoIndex = src.vehiclePhotoIndex;
            dst.modelYearIndex = src.modelYearIndex;
            dst.seriesIndex = src.seriesIndex;
            dst.marketUCIndex = src.marketUCIndex;
            dst.nickNameIndex = src.nickNameIndex;
            dst.bluetoothDetectedIndex = src.bluetoothDetectedIndex;
            dst.plateIndex = src.plateIndex;
            dst.contractTypeIndex = src.contractTypeIndex;
            dst.hasActiveServiceIndex = src.hasActiveServiceIndex;
            dst.serviceAvailableIndex = src.serviceAvailableIndex;
            dst.userTypeIndex = src.userTypeIndex;
            dst.hasUCLiveIndex = src.hasUCLiveIndex;
            dst.hasGapFillerIndex = src.hasGapFillerIndex;
            dst.telepassTokenIndex = src.telepassTokenIndex;
            dst.telepassTokenExpirationIndex = src.telepassTokenExpirationIndex;
            dst.telepassRefreshTokenIndex = src.telepassRefreshTokenIndex;
            dst.telepassUsernameIndex = src.telepassUsernameIndex;
            dst.telepassPasswordIndex = src.telepassPasswordIndex;
            dst.telepassFuelPaymentCodeIndex = src.telepassFuelPaymentCodeIndex;
            dst.telepassFuelPaymentExpirationIndex = src.telepassFuelPaymentExpirationIndex;
            dst.telepassParkingIdIndex = src.telepassParkingIdIndex;
            dst.telepassParkingExpirationIndex = src.telepassParkingExpirationIndex;
            dst.telepassParkingAuthorityNameIndex = src.telepassParkingAuthorityNameIndex;
            dst.telepassParkingZoneDescriptionIndex = src.telepassParkingZoneDescriptionIndex;
        }
    }

    /**
     * Index map used by every accessor of this proxy, assigned only in realm$injectObjectContext.
     * It has no initializer, so a value assigned while the VINObject superclass constructor runs
     * is not overwritten when this class's field initializers run; adding an explicit null
     * initializer would erase it.
     */
    private VINObjectColumnInfo columnInfo;
    /**
     * Holds the Realm, row, default-value flag and excluded-field list for this proxy. The same
     * no-initializer rule applies, and the constructor body dereferences it, so it must already be
     * set by the time that body runs.
     */
    private ProxyState<VINObject> proxyState;
    /**
     * Property names in declaration order, returned by getFieldNames; the order matches the column
     * registration in VINObjectColumnInfo and the builder calls in createExpectedObjectSchemaInfo,
     * so adding a property means adding it in all three places.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("vin");
        fieldNames.add("brandCode");
        fieldNames.add("brandDescription");
        fieldNames.add("modelType");
        fieldNames.add("modelDescription");
        fieldNames.add("version");
        fieldNames.add("vehiclePhoto");
        fieldNames.add("modelYear");
        fieldNames.add("series");
        fieldNames.add("marketUC");
        fieldNames.add("nickName");
        fieldNames.add("bluetoothDetected");
        fieldNames.add("plate");
        fieldNames.add("contractType");
        fieldNames.add("hasActiveService");
        fieldNames.add("serviceAvailable");
        fieldNames.add("userType");
        fieldNames.add("hasUCLive");
        fieldNames.add("hasGapFiller");
        fieldNames.add("telepassToken");
        fieldNames.add("telepassTokenExpiration");
        fieldNames.add("telepassRefreshToken");
        fieldNames.add("telepassUsername");
        fieldNames.add("telepassPassword");
        fieldNames.add("telepassFuelPaymentCode");
        fieldNames.add("telepassFuelPaymentExpiration");
        fieldNames.add("telepassParkingId");
        fieldNames.add("telepassParkingExpiration");
        fieldNames.add("telepassParkingAuthorityName");
        fieldNames.add("telepassParkingZoneDescription");
        // Wrapping makes the shared list read-only, so a caller's add or remove throws
        // UnsupportedOperationException instead of altering the names that every other caller
        // sees.
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * Package-private, so only code in io.realm can construct a proxy; in this class construction
     * happens only between objectContext.set and objectContext.clear, which is where the row for
     * the new proxy comes from.
     */
    VINObjectRealmProxy() {
        // Marks construction as over: from here on the realmSet$ methods leave their construction
        // branch and write through the row after a validity check, and realmSet$vin starts
        // throwing. If proxyState were still null at this point, construction would fail with a
        // NullPointerException.
        proxyState.setConstructionFinished();
    }

    @SuppressWarnings("cast")
    @Override
    public void realm$injectObjectContext() {
        // Makes injection idempotent: once a ProxyState exists, later calls return without
        // touching it, so the first row binding cannot be replaced by calling this again.
        if (this.proxyState != null) {
            return;
        }
        // Reads the context that the creating code filled just before calling the constructor;
        // copyOrUpdate and createOrUpdateUsingJsonObject set it and clear it in a finally block
        // around the construction.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        // The cast relies on the context carrying column info for VINObject; a context filled for
        // another model class would make it throw ClassCastException here.
        this.columnInfo = (VINObjectColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<VINObject>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        // Copied so the construction branch of each realmSet$ method knows whether values assigned
        // by VINObject's own initializers should be written to the row as defaults (true) or
        // dropped (false).
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        // The excluded-field list is handed to ProxyState unchanged; every call site in this class
        // supplies an empty list.
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    @SuppressWarnings("cast")
    public String realmGet$vin() {
        // checkIfValid runs before the row is touched, so an unusable Realm is reported by the
        // Realm itself instead of surfacing as an error from the row access.
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.vinIndex);
    }

    /**
     * During construction the key has already been written when the row was created, because copy
     * and createOrUpdateUsingJsonObject pass vin to createObjectInternal; any value assigned by
     * VINObject's initializers is therefore ignored here.
     */
    public void realmSet$vin(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        // The primary key cannot be changed once the object exists.
        proxyState.getRealm$realm().checkIfValid();
        // Outside construction the setter always throws, even when the new value equals the stored
        // one; the validity check before it means a closed Realm reports that problem first.
        // update and copy never call this setter for that reason.
        throw new RealmException("Primary key field 'vin' cannot be changed after object was created.");
    }

    @SuppressWarnings("cast")
    public String realmGet$brandCode() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.brandCodeIndex);
    }

    /**
     * Two paths: while the proxy is still under construction the value is treated as an
     * initializer default, and afterwards it is an ordinary write to the row. Null maps to a null
     * cell, which the schema allows for brandCode.
     */
    public void realmSet$brandCode(String value) {
        if (proxyState.isUnderConstruction()) {
            // When defaults are not accepted, values coming from VINObject's field initializers
            // are dropped and the row keeps what it already holds; copy passes false to
            // createObjectInternal, and proxies built over existing rows are given false in their
            // context.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // During construction the write goes through the Table with the row's index instead of
            // through Row, because the trailing true argument flags the value as a default.
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.brandCodeIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.brandCodeIndex, row.getIndex(), value, true);
            return;
        }

        // After construction a write requires a valid Realm; Realm also expects such changes
        // inside a write transaction, and this method opens none itself, so the caller must
        // already be in one.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            // setNull clears the cell, and realmGet$brandCode then reads null back; the column
            // must be nullable, which validateTable checks when the Realm is opened.
            proxyState.getRow$realm().setNull(columnInfo.brandCodeIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.brandCodeIndex, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$brandDescription() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.brandDescriptionIndex);
    }

    /**
     * Same construction and null rules as realmSet$brandCode; createOrUpdateUsingJsonObject
     * reaches this method only after construction, so a JSON null for brandDescription clears any
     * stored text.
     */
    public void realmSet$brandDescription(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.brandDescriptionIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.brandDescriptionIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.brandDescriptionIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.brandDescriptionIndex, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$modelType() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.modelTypeIndex);
    }

    /**
     * A null here becomes a null cell, not an empty string; readers must check for null before
     * using the text.
     */
    public void realmSet$modelType(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.modelTypeIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.modelTypeIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.modelTypeIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.modelTypeIndex, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$modelDescription() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.modelDescriptionIndex);
    }

    /**
     * The construction branch writes only when defaults are accepted, so a modelDescription
     * initializer in VINObject reaches the row through createOrUpdateUsingJsonObject but not
     * through copy.
     */
    public void realmSet$modelDescription(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.modelDescriptionIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.modelDescriptionIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.modelDescriptionIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.modelDescriptionIndex, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$version() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.versionIndex);
    }

    /**
     * Null clears the version cell; any non-null string, including an empty one, is stored as
     * given.
     */
    public void realmSet$version(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.versionIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.versionIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.versionIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.versionIndex, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$vehiclePhoto() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.vehiclePhotoIndex);
    }

    /**
     * Follows the common setter pattern; the validity check comes before either branch that
     * writes, so nothing reaches the row from a closed Realm after construction.
     */
    public void realmSet$vehiclePhoto(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.vehiclePhotoIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.vehiclePhotoIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.vehiclePhotoIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.vehiclePhotoIndex, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$modelYear() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.modelYearIndex);
    }

    /**
     * Whatever text is given is stored unchanged; no parsing or range check is applied to
     * modelYear here.
     */
    public void realmSet$modelYear(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.modelYearIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.modelYearIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.modelYearIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.modelYearIndex, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$series() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.seriesIndex);
    }

    /**
     * Writes during construction are flagged as defaults through the Table call, later writes go
     * through Row, matching every other nullable string setter in this class.
     */
    public void realmSet$series(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.seriesIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.seriesIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.seriesIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.seriesIndex, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$marketUC() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.marketUCIndex);
    }

    /**
     * A null value writes a null cell; insertOrUpdate also writes null here when the source object
     * holds null, while insert leaves the new row's cell untouched.
     */
    public void realmSet$marketUC(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.marketUCIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.marketUCIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.marketUCIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.marketUCIndex, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$nickName() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.nickNameIndex);
    }

    /**
     * Same two-path logic as the other nullable string setters; a JSON null for nickName clears it
     * in createOrUpdateUsingJsonObject.
     */
    public void realmSet$nickName(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.nickNameIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.nickNameIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.nickNameIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.nickNameIndex, value);
    }

    /**
     * Primitive boolean, so there is no null to report; getBoolean's result is returned as is and
     * the (boolean) cast has no effect.
     */
    public boolean realmGet$bluetoothDetected() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.bluetoothDetectedIndex);
    }

    /**
     * No null branch exists because the Java type is primitive; a JSON null for bluetoothDetected
     * is rejected with IllegalArgumentException before this setter is reached.
     */
    public void realmSet$bluetoothDetected(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            // During construction a boolean initializer default is written only when defaults are
            // accepted, as with the string setters.
            row.getTable().setBoolean(columnInfo.bluetoothDetectedIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.bluetoothDetectedIndex, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$plate() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.plateIndex);
    }

    /**
     * Null and non-null values are handled exactly as for brandCode; no format check is made on
     * plate.
     */
    public void realmSet$plate(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.plateIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.plateIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.plateIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.plateIndex, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$contractType() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.contractTypeIndex);
    }

    /**
     * Writes follow the common setter pattern; the construction branch honours the default-value
     * flag from the object context.
     */
    public void realmSet$contractType(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.contractTypeIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.contractTypeIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.contractTypeIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.contractTypeIndex, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$hasActiveService() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.hasActiveServiceIndex);
    }

    /**
     * Because hasActiveService is a string, a JSON boolean given for it reaches this setter
     * through getString or nextString as text, not as a boolean.
     */
    public void realmSet$hasActiveService(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.hasActiveServiceIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.hasActiveServiceIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.hasActiveServiceIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.hasActiveServiceIndex, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$serviceAvailable() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.serviceAvailableIndex);
    }

    /**
     * Null and non-null values follow the common pattern; nothing here links this value to
     * hasActiveService.
     */
    public void realmSet$serviceAvailable(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.serviceAvailableIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.serviceAvailableIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.serviceAvailableIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.serviceAvailableIndex, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$userType() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.userTypeIndex);
    }

    /**
     * Same construction and post-construction paths as the other nullable string setters.
     */
    public void realmSet$userType(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.userTypeIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.userTypeIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.userTypeIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.userTypeIndex, value);
    }

    /**
     * hasUCLive is the second BOOLEAN column; validateTable requires it to be non-nullable so that
     * this primitive getter always has a value to return.
     */
    public boolean realmGet$hasUCLive() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.hasUCLiveIndex);
    }

    /**
     * The construction branch writes through Table.setBoolean with the default flag; afterwards
     * Row.setBoolean is used after the validity check.
     */
    public void realmSet$hasUCLive(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.hasUCLiveIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.hasUCLiveIndex, value);
    }

    /**
     * hasGapFiller is the third BOOLEAN column, read exactly like hasUCLive.
     */
    public boolean realmGet$hasGapFiller() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.hasGapFillerIndex);
    }

    /**
     * As with the other primitive setters, a null can never arrive here; JSON nulls for
     * hasGapFiller are turned into IllegalArgumentException by the JSON helpers.
     */
    public void realmSet$hasGapFiller(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.hasGapFillerIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.hasGapFillerIndex, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$telepassToken() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.telepassTokenIndex);
    }

    /**
     * Null clears the cell; a non-null value is stored unchanged.
     */
    public void realmSet$telepassToken(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.telepassTokenIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.telepassTokenIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.telepassTokenIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.telepassTokenIndex, value);
    }

    /**
     * getLong returns the stored 64-bit value unchanged; the (long) cast has no effect, and the
     * column is non-nullable, so there is always a number to return.
     */
    public long realmGet$telepassTokenExpiration() {
        proxyState.getRealm$realm().checkIfValid();
        return (long) proxyState.getRow$realm().getLong(columnInfo.telepassTokenExpirationIndex);
    }

    /**
     * The value is written as a 64-bit integer with no range check; any long, including negative
     * values, is stored exactly.
     */
    public void realmSet$telepassTokenExpiration(long value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.telepassTokenExpirationIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.telepassTokenExpirationIndex, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$telepassRefreshToken() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.telepassRefreshTokenIndex);
    }

    /**
     * Same write rules as the other nullable string setters; insertOrUpdate writes null here when
     * the source holds null.
     */
    public void realmSet$telepassRefreshToken(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.telepassRefreshTokenIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.telepassRefreshTokenIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.telepassRefreshTokenIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.telepassRefreshTokenIndex, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$telepassUsername() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.telepassUsernameIndex);
    }

    /**
     * Common nullable string setter; during construction the write goes through the Table with the
     * default flag.
     */
    public void realmSet$telepassUsername(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.telepassUsernameIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.telepassUsernameIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.telepassUsernameIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.telepassUsernameIndex, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$telepassPassword() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.telepassPasswordIndex);
    }

    /**
     * Common nullable string setter; null clears the cell after construction.
     */
    public void realmSet$telepassPassword(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.telepassPasswordIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.telepassPasswordIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.telepassPasswordIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.telepassPasswordIndex, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$telepassFuelPaymentCode() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.telepassFuelPaymentCodeIndex);
    }

    /**
     * Same construction and post-construction paths as the other nullable string setters.
     */
    public void realmSet$telepassFuelPaymentCode(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.telepassFuelPaymentCodeIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.telepassFuelPaymentCodeIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.telepassFuelPaymentCodeIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.telepassFuelPaymentCodeIndex, value);
    }

    /**
     * Non-nullable INTEGER column returned as long; validateTable rejects a nullable column for
     * this field.
     */
    public long realmGet$telepassFuelPaymentExpiration() {
        proxyState.getRealm$realm().checkIfValid();
        return (long) proxyState.getRow$realm().getLong(columnInfo.telepassFuelPaymentExpirationIndex);
    }

    /**
     * Stores the long unchanged; no range check is applied.
     */
    public void realmSet$telepassFuelPaymentExpiration(long value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.telepassFuelPaymentExpirationIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.telepassFuelPaymentExpirationIndex, value);
    }

    /**
     * The stored 64-bit value is narrowed to int: 42 comes back as 42, but a stored 4294967297
     * (2^32 + 1) comes back as 1, since only the low 32 bits survive the cast.
     */
    public int realmGet$telepassParkingId() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.telepassParkingIdIndex);
    }

    /**
     * The int is widened to long for setLong, so every int value, negatives such as -1 included,
     * is stored exactly and reads back unchanged.
     */
    public void realmSet$telepassParkingId(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.telepassParkingIdIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.telepassParkingIdIndex, value);
    }

    /**
     * Non-nullable INTEGER column returned as a long with no conversion.
     */
    public long realmGet$telepassParkingExpiration() {
        proxyState.getRealm$realm().checkIfValid();
        return (long) proxyState.getRow$realm().getLong(columnInfo.telepassParkingExpirationIndex);
    }

    /**
     * Stores the long unchanged; the construction branch uses Table.setLong with the default flag.
     */
    public void realmSet$telepassParkingExpiration(long value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.telepassParkingExpirationIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.telepassParkingExpirationIndex, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$telepassParkingAuthorityName() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.telepassParkingAuthorityNameIndex);
    }

    /**
     * Common nullable string setter pattern.
     */
    public void realmSet$telepassParkingAuthorityName(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.telepassParkingAuthorityNameIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.telepassParkingAuthorityNameIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.telepassParkingAuthorityNameIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.telepassParkingAuthorityNameIndex, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$telepassParkingZoneDescription() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.telepassParkingZoneDescriptionIndex);
    }

    /**
     * Same null and construction handling as the other nullable string setters.
     */
    public void realmSet$telepassParkingZoneDescription(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.telepassParkingZoneDescriptionIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.telepassParkingZoneDescriptionIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.telepassParkingZoneDescriptionIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.telepassParkingZoneDescriptionIndex, value);
    }

    // Arguments after the type: isPrimaryKey, isIndexed, isRequired.
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // The builder takes the model class name; the stored table name adds the class_ prefix, as
        // getTableName and validateTable show.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("VINObject");
        // vin is the only property flagged as primary key, indexed and required; validateTable
        // checks each of these three facts against an existing file.
        builder.addProperty("vin", RealmFieldType.STRING, true, true, true);
        // Every STRING property other than vin is declared not key, not indexed and not required,
        // which is why validateTable demands nullable columns for them.
        builder.addProperty("brandCode", RealmFieldType.STRING, false, false, false);
        builder.addProperty("brandDescription", RealmFieldType.STRING, false, false, false);
        builder.addProperty("modelType", RealmFieldType.STRING, false, false, false);
        builder.addProperty("modelDescription", RealmFieldType.STRING, false, false, false);
        builder.addProperty("version", RealmFieldType.STRING, false, false, false);
        builder.addProperty("vehiclePhoto", RealmFieldType.STRING, false, false, false);
        builder.addProperty("modelYear", RealmFieldType.STRING, false, false, false);
        builder.addProperty("series", RealmFieldType.STRING, false, false, false);
        builder.addProperty("marketUC", RealmFieldType.STRING, false, false, false);
        builder.addProperty("nickName", RealmFieldType.STRING, false, false, false);
        // Primitive fields are declared required because a Java boolean, int or long cannot hold
        // null; the same holds for the INTEGER properties below.
        builder.addProperty("bluetoothDetected", RealmFieldType.BOOLEAN, false, false, true);
        builder.addProperty("plate", RealmFieldType.STRING, false, false, false);
        builder.addProperty("contractType", RealmFieldType.STRING, false, false, false);
        builder.addProperty("hasActiveService", RealmFieldType.STRING, false, false, false);
        builder.addProperty("serviceAvailable", RealmFieldType.STRING, false, false, false);
        builder.addProperty("userType", RealmFieldType.STRING, false, false, false);
        builder.addProperty("hasUCLive", RealmFieldType.BOOLEAN, false, false, true);
        builder.addProperty("hasGapFiller", RealmFieldType.BOOLEAN, false, false, true);
        builder.addProperty("telepassToken", RealmFieldType.STRING, false, false, false);
        builder.addProperty("telepassTokenExpiration", RealmFieldType.INTEGER, false, false, true);
        builder.addProperty("telepassRefreshToken", RealmFieldType.STRING, false, false, false);
        builder.addProperty("telepassUsername", RealmFieldType.STRING, false, false, false);
        builder.addProperty("telepassPassword", RealmFieldType.STRING, false, false, false);
        builder.addProperty("telepassFuelPaymentCode", RealmFieldType.STRING, false, false, false);
        builder.addProperty("telepassFuelPaymentExpiration", RealmFieldType.INTEGER, false, false, true);
        // telepassParkingId is declared as INTEGER like the long properties; the int/long
        // distinction exists only on the Java side.
        builder.addProperty("telepassParkingId", RealmFieldType.INTEGER, false, false, true);
        builder.addProperty("telepassParkingExpiration", RealmFieldType.INTEGER, false, false, true);
        builder.addProperty("telepassParkingAuthorityName", RealmFieldType.STRING, false, false, false);
        builder.addProperty("telepassParkingZoneDescription", RealmFieldType.STRING, false, false, false);
        // The resulting description lists 30 properties in the same order as FIELD_NAMES.
        return builder.build();
    }

    /**
     * Built once when the class is initialised and then shared; static initialisers run in source
     * order, so FIELD_NAMES is also ready by the time this runs.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Returns the shared instance built at class load; it is not rebuilt per call.
     */
    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Checks an existing Realm file against the expected VINObject layout and returns fresh column
     * indices for it. Each mismatch throws RealmMigrationNeededException with the file path, and
     * the checks run in a fixed order, so the first failing check decides the message.
     */
    public static VINObjectColumnInfo validateTable(SharedRealm sharedRealm, boolean allowExtraColumns) {
        // A missing table is reported before anything else, since no column can be examined
        // without it.
        if (!sharedRealm.hasTable("class_VINObject")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "The 'VINObject' class is missing from the schema for this Realm.");
        }
        Table table = sharedRealm.getTable("class_VINObject");
        final long columnCount = table.getColumnCount();
        // Exactly 30 columns passes silently. With 29 the method throws whatever allowExtraColumns
        // says; with 31 and allowExtraColumns true it only logs a debug line and continues; with
        // 31 and false it throws.
        if (columnCount != 30) {
            if (columnCount < 30) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field count is less than expected - expected 30 but was " + columnCount);
            }
            if (allowExtraColumns) {
                RealmLog.debug("Field count is more than expected - expected 30 but was %1$d", columnCount);
            } else {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field count is more than expected - expected 30 but was " + columnCount);
            }
        }
        // Builds a name-to-type map of all existing columns, so each property check below is a
        // lookup by name and does not depend on column order.
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        for (long i = 0; i < columnCount; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        // Column indices are resolved before the individual properties are checked, so the key and
        // nullability checks below can use them.
        final VINObjectColumnInfo columnInfo = new VINObjectColumnInfo(sharedRealm, table);

        // Check primary key.
        if (!table.hasPrimaryKey()) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Primary key not defined for field 'vin' in existing Realm file. @PrimaryKey was added.");
        }
        // The key must sit on the vin column; if it sits elsewhere, the message names the column
        // that currently holds the key.
        if (table.getPrimaryKey() != columnInfo.vinIndex) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Primary Key annotation definition was changed, from field " + table.getColumnName(table.getPrimaryKey()) + " to field vin");
        }
        // Each property is checked in three steps, presence, then type, then nullability; vin
        // additionally needs a search index.
        if (!columnTypes.containsKey("vin")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'vin' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("vin") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'vin' in existing Realm file.");
        }
        // vin must not allow null, because the primary key is declared required.
        if (table.isColumnNullable(columnInfo.vinIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'vin' does support null values in the existing Realm file. Remove @Required or @PrimaryKey from field 'vin' or migrate using RealmObjectSchema.setNullable().");
        }
        // vin must carry a search index, matching the isIndexed flag in the expected schema.
        if (!table.hasSearchIndex(table.getColumnIndex("vin"))) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Index not defined for field 'vin' in existing Realm file. Either set @Index or migrate using io.realm.internal.Table.removeSearchIndex().");
        }
        if (!columnTypes.containsKey("brandCode")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'brandCode' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("brandCode") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'brandCode' in existing Realm file.");
        }
        // Non-key STRING properties must allow null, because the expected schema declares them not
        // required; a non-nullable column here means the file and the model disagree.
        if (!table.isColumnNullable(columnInfo.brandCodeIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'brandCode' is required. Either set @Required to field 'brandCode' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("brandDescription")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'brandDescription' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("brandDescription") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'brandDescription' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.brandDescriptionIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'brandDescription' is required. Either set @Required to field 'brandDescription' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("modelType")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'modelType' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("modelType") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'modelType' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.modelTypeIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'modelType' is required. Either set @Required to field 'modelType' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("modelDescription")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'modelDescription' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("modelDescription") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'modelDescription' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.modelDescriptionIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'modelDescription' is required. Either set @Required to field 'modelDescription' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("version")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'version' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("version") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'version' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.versionIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'version' is required. Either set @Required to field 'version' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("vehiclePhoto")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'vehiclePhoto' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("vehiclePhoto") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'vehiclePhoto' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.vehiclePhotoIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'vehiclePhoto' is required. Either set @Required to field 'vehiclePhoto' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("modelYear")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'modelYear' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("modelYear") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'modelYear' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.modelYearIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'modelYear' is required. Either set @Required to field 'modelYear' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("series")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'series' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("series") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'series' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.seriesIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'series' is required. Either set @Required to field 'series' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("marketUC")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'marketUC' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("marketUC") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'marketUC' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.marketUCIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'marketUC' is required. Either set @Required to field 'marketUC' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("nickName")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'nickName' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("nickName") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'nickName' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.nickNameIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'nickName' is required. Either set @Required to field 'nickName' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("bluetoothDetected")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'bluetoothDetected' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("bluetoothDetected") != RealmFieldType.BOOLEAN) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'boolean' for field 'bluetoothDetected' in existing Realm file.");
        }
        // Primitive properties are the reverse case: their columns must not allow null, because a
        // Java boolean cannot represent a null cell.
        if (table.isColumnNullable(columnInfo.bluetoothDetectedIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'bluetoothDetected' does support null values in the existing Realm file. Use corresponding boxed type for field 'bluetoothDetected' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("plate")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'plate' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("plate") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'plate' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.plateIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'plate' is required. Either set @Required to field 'plate' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("contractType")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'contractType' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("contractType") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'contractType' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.contractTypeIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'contractType' is required. Either set @Required to field 'contractType' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("hasActiveService")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'hasActiveService' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("hasActiveService") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'hasActiveService' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.hasActiveServiceIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'hasActiveService' is required. Either set @Required to field 'hasActiveService' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("serviceAvailable")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'serviceAvailable' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("serviceAvailable") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'serviceAvailable' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.serviceAvailableIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'serviceAvailable' is required. Either set @Required to field 'serviceAvailable' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("userType")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'userType' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("userType") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'userType' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.userTypeIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'userType' is required. Either set @Required to field 'userType' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("hasUCLive")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'hasUCLive' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("hasUCLive") != RealmFieldType.BOOLEAN) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'boolean' for field 'hasUCLive' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.hasUCLiveIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'hasUCLive' does support null values in the existing Realm file. Use corresponding boxed type for field 'hasUCLive' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("hasGapFiller")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'hasGapFiller' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("hasGapFiller") != RealmFieldType.BOOLEAN) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'boolean' for field 'hasGapFiller' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.hasGapFillerIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'hasGapFiller' does support null values in the existing Realm file. Use corresponding boxed type for field 'hasGapFiller' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("telepassToken")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'telepassToken' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("telepassToken") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'telepassToken' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.telepassTokenIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'telepassToken' is required. Either set @Required to field 'telepassToken' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("telepassTokenExpiration")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'telepassTokenExpiration' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("telepassTokenExpiration") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'long' for field 'telepassTokenExpiration' in existing Realm file.");
        }
        // The same non-nullable rule applies to each INTEGER property, since the Java long cannot
        // hold null.
        if (table.isColumnNullable(columnInfo.telepassTokenExpirationIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'telepassTokenExpiration' does support null values in the existing Realm file. Use corresponding boxed type for field 'telepassTokenExpiration' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("telepassRefreshToken")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'telepassRefreshToken' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("telepassRefreshToken") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'telepassRefreshToken' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.telepassRefreshTokenIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'telepassRefreshToken' is required. Either set @Required to field 'telepassRefreshToken' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("telepassUsername")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'telepassUsername' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("telepassUsername") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'telepassUsername' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.telepassUsernameIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'telepassUsername' is required. Either set @Required to field 'telepassUsername' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("telepassPassword")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'telepassPassword' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("telepassPassword") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'telepassPassword' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.telepassPasswordIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'telepassPassword' is required. Either set @Required to field 'telepassPassword' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("telepassFuelPaymentCode")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'telepassFuelPaymentCode' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("telepassFuelPaymentCode") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'telepassFuelPaymentCode' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.telepassFuelPaymentCodeIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'telepassFuelPaymentCode' is required. Either set @Required to field 'telepassFuelPaymentCode' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("telepassFuelPaymentExpiration")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'telepassFuelPaymentExpiration' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("telepassFuelPaymentExpiration") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'long' for field 'telepassFuelPaymentExpiration' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.telepassFuelPaymentExpirationIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'telepassFuelPaymentExpiration' does support null values in the existing Realm file. Use corresponding boxed type for field 'telepassFuelPaymentExpiration' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("telepassParkingId")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'telepassParkingId' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        // telepassParkingId must be an INTEGER column even though its Java type is int.
        if (columnTypes.get("telepassParkingId") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'int' for field 'telepassParkingId' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.telepassParkingIdIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'telepassParkingId' does support null values in the existing Realm file. Use corresponding boxed type for field 'telepassParkingId' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("telepassParkingExpiration")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'telepassParkingExpiration' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("telepassParkingExpiration") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'long' for field 'telepassParkingExpiration' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.telepassParkingExpirationIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'telepassParkingExpiration' does support null values in the existing Realm file. Use corresponding boxed type for field 'telepassParkingExpiration' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("telepassParkingAuthorityName")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'telepassParkingAuthorityName' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("telepassParkingAuthorityName") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'telepassParkingAuthorityName' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.telepassParkingAuthorityNameIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'telepassParkingAuthorityName' is required. Either set @Required to field 'telepassParkingAuthorityName' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("telepassParkingZoneDescription")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'telepassParkingZoneDescription' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("telepassParkingZoneDescription") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'telepassParkingZoneDescription' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.telepassParkingZoneDescriptionIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'telepassParkingZoneDescription' is required. Either set @Required to field 'telepassParkingZoneDescription' or migrate using RealmObjectSchema.setNullable().");
        }

        // Reaching this point means every property was found with the right type and nullability
        // and the key is on vin; the returned indices are what the accessors will use.
        return columnInfo;
    }

    /**
     * Returns the shared read-only list built in the static block.
     */
    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * Creates or updates one managed VINObject from a parsed JSON object. Properties absent from
     * the JSON are left as they are, JSON nulls clear string properties, and JSON nulls for
     * primitive properties throw IllegalArgumentException. The caller is expected to be inside a
     * write transaction, as the setters write to the row.
     */
    @SuppressWarnings("cast")
    public static VINObject createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // New objects are created with no excluded fields.
        final List<String> excludeFields = Collections.<String> emptyList();
        VINObject obj = null;
        // With update set, an existing row with the same vin is reused; without it, a new object
        // is always created, so a duplicate vin is left to createObjectInternal to handle.
        if (update) {
            Table table = realm.getTable(VINObject.class);
            long pkColumnIndex = table.getPrimaryKey();
            long rowIndex = Table.NO_MATCH;
            // JSONObject.isNull is true both for a missing key and for an explicit null, so
            // neither case performs a lookup and both leave rowIndex at NO_MATCH.
            if (!json.isNull("vin")) {
                rowIndex = table.findFirstString(pkColumnIndex, json.getString("vin"));
            }
            // A match binds a new proxy to the existing row instead of creating one; no match
            // falls through to creation below.
            if (rowIndex != Table.NO_MATCH) {
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
                try {
                    // Defaults are not accepted here, so VINObject's field initializers do not
                    // overwrite the stored values of the row being reused.
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.schema.getColumnInfo(VINObject.class), false, Collections.<String> emptyList());
                    // The proxy reads its row from the context set just above; constructing it
                    // outside the set/clear pair would leave it without a row.
                    obj = new io.realm.VINObjectRealmProxy();
                } finally {
                    // Clearing in finally keeps a failed construction from leaving this row in the
                    // shared context for the next proxy created on this thread.
                    objectContext.clear();
                }
            }
        }
        // obj is still null when update is false or no row matched; a new row is created in both
        // cases.
        if (obj == null) {
            // A new object needs a vin entry: {"brandCode":"X"} with no vin key throws, even when
            // update is true.
            if (json.has("vin")) {
                if (json.isNull("vin")) {
                    // An explicit JSON null for vin is passed to createObjectInternal as a null
                    // key.
                    obj = (io.realm.VINObjectRealmProxy) realm.createObjectInternal(VINObject.class, null, true, excludeFields);
                } else {
                    // The true argument accepts defaults, so VINObject's field initializers are
                    // written into the new row before the JSON values below are applied.
                    obj = (io.realm.VINObjectRealmProxy) realm.createObjectInternal(VINObject.class, json.getString("vin"), true, excludeFields);
                }
            } else {
                // Thrown before any property is written, so no row is created for JSON without a
                // vin key.
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'vin'.");
            }
        }
        // Each property is written only when its key is present, so for an updated row an absent
        // key keeps the stored value and a null key clears it.
        if (json.has("brandCode")) {
            if (json.isNull("brandCode")) {
                ((VINObjectRealmProxyInterface) obj).realmSet$brandCode(null);
            } else {
                ((VINObjectRealmProxyInterface) obj).realmSet$brandCode((String) json.getString("brandCode"));
            }
        }
        if (json.has("brandDescription")) {
            if (json.isNull("brandDescription")) {
                ((VINObjectRealmProxyInterface) obj).realmSet$brandDescription(null);
            } else {
                ((VINObjectRealmProxyInterface) obj).realmSet$brandDescription((String) json.getString("brandDescription"));
            }
        }
        if (json.has("modelType")) {
            if (json.isNull("modelType")) {
                ((VINObjectRealmProxyInterface) obj).realmSet$modelType(null);
            } else {
                ((VINObjectRealmProxyInterface) obj).realmSet$modelType((String) json.getString("modelType"));
            }
        }
        if (json.has("modelDescription")) {
            if (json.isNull("modelDescription")) {
                ((VINObjectRealmProxyInterface) obj).realmSet$modelDescription(null);
            } else {
                ((VINObjectRealmProxyInterface) obj).realmSet$modelDescription((String) json.getString("modelDescription"));
            }
        }
        if (json.has("version")) {
            if (json.isNull("version")) {
                ((VINObjectRealmProxyInterface) obj).realmSet$version(null);
            } else {
                ((VINObjectRealmProxyInterface) obj).realmSet$version((String) json.getString("version"));
            }
        }
        if (json.has("vehiclePhoto")) {
            if (json.isNull("vehiclePhoto")) {
                ((VINObjectRealmProxyInterface) obj).realmSet$vehiclePhoto(null);
            } else {
                ((VINObjectRealmProxyInterface) obj).realmSet$vehiclePhoto((String) json.getString("vehiclePhoto"));
            }
        }
        if (json.has("modelYear")) {
            if (json.isNull("modelYear")) {
                ((VINObjectRealmProxyInterface) obj).realmSet$modelYear(null);
            } else {
                ((VINObjectRealmProxyInterface) obj).realmSet$modelYear((String) json.getString("modelYear"));
            }
        }
        if (json.has("series")) {
            if (json.isNull("series")) {
                ((VINObjectRealmProxyInterface) obj).realmSet$series(null);
            } else {
                ((VINObjectRealmProxyInterface) obj).realmSet$series((String) json.getString("series"));
            }
        }
        if (json.has("marketUC")) {
            if (json.isNull("marketUC")) {
                ((VINObjectRealmProxyInterface) obj).realmSet$marketUC(null);
            } else {
                ((VINObjectRealmProxyInterface) obj).realmSet$marketUC((String) json.getString("marketUC"));
            }
        }
        if (json.has("nickName")) {
            if (json.isNull("nickName")) {
                ((VINObjectRealmProxyInterface) obj).realmSet$nickName(null);
            } else {
                ((VINObjectRealmProxyInterface) obj).realmSet$nickName((String) json.getString("nickName"));
            }
        }
        // bluetoothDetected has no null form in Java; a JSON null for it throws, while a missing
        // key leaves the stored or default value.
        if (json.has("bluetoothDetected")) {
            if (json.isNull("bluetoothDetected")) {
                // Properties earlier in this list may already have been written to the row when
                // this throws; nothing is rolled back here.
                throw new IllegalArgumentException("Trying to set non-nullable field 'bluetoothDetected' to null.");
            } else {
                ((VINObjectRealmProxyInterface) obj).realmSet$bluetoothDetected((boolean) json.getBoolean("bluetoothDetected"));
            }
        }
        if (json.has("plate")) {
            if (json.isNull("plate")) {
                ((VINObjectRealmProxyInterface) obj).realmSet$plate(null);
            } else {
                ((VINObjectRealmProxyInterface) obj).realmSet$plate((String) json.getString("plate"));
            }
        }
        if (json.has("contractType")) {
            if (json.isNull("contractType")) {
                ((VINObjectRealmProxyInterface) obj).realmSet$contractType(null);
            } else {
                ((VINObjectRealmProxyInterface) obj).realmSet$contractType((String) json.getString("contractType"));
            }
        }
        if (json.has("hasActiveService")) {
            if (json.isNull("hasActiveService")) {
                ((VINObjectRealmProxyInterface) obj).realmSet$hasActiveService(null);
            } else {
                ((VINObjectRealmProxyInterface) obj).realmSet$hasActiveService((String) json.getString("hasActiveService"));
            }
        }
        if (json.has("serviceAvailable")) {
            if (json.isNull("serviceAvailable")) {
                ((VINObjectRealmProxyInterface) obj).realmSet$serviceAvailable(null);
            } else {
                ((VINObjectRealmProxyInterface) obj).realmSet$serviceAvailable((String) json.getString("serviceAvailable"));
            }
        }
        if (json.has("userType")) {
            if (json.isNull("userType")) {
                ((VINObjectRealmProxyInterface) obj).realmSet$userType(null);
            } else {
                ((VINObjectRealmProxyInterface) obj).realmSet$userType((String) json.getString("userType"));
            }
        }
        if (json.has("hasUCLive")) {
            if (json.isNull("hasUCLive")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'hasUCLive' to null.");
            } else {
                ((VINObjectRealmProxyInterface) obj).realmSet$hasUCLive((boolean) json.getBoolean("hasUCLive"));
            }
        }
        if (json.has("hasGapFiller")) {
            if (json.isNull("hasGapFiller")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'hasGapFiller' to null.");
            } else {
                ((VINObjectRealmProxyInterface) obj).realmSet$hasGapFiller((boolean) json.getBoolean("hasGapFiller"));
            }
        }
        if (json.has("telepassToken")) {
            if (json.isNull("telepassToken")) {
                ((VINObjectRealmProxyInterface) obj).realmSet$telepassToken(null);
            } else {
                ((VINObjectRealmProxyInterface) obj).realmSet$telepassToken((String) json.getString("telepassToken"));
            }
        }
        // getLong converts the JSON value to a long; a value it cannot convert makes it throw
        // JSONException, which this method declares.
        if (json.has("telepassTokenExpiration")) {
            if (json.isNull("telepassTokenExpiration")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'telepassTokenExpiration' to null.");
            } else {
                ((VINObjectRealmProxyInterface) obj).realmSet$telepassTokenExpiration((long) json.getLong("telepassTokenExpiration"));
            }
        }
        if (json.has("telepassRefreshToken")) {
            if (json.isNull("telepassRefreshToken")) {
                ((VINObjectRealmProxyInterface) obj).realmSet$telepassRefreshToken(null);
            } else {
                ((VINObjectRealmProxyInterface) obj).realmSet$telepassRefreshToken((String) json.getString("telepassRefreshToken"));
            }
        }
        if (json.has("telepassUsername")) {
            if (json.isNull("telepassUsername")) {
                ((VINObjectRealmProxyInterface) obj).realmSet$telepassUsername(null);
            } else {
                ((VINObjectRealmProxyInterface) obj).realmSet$telepassUsername((String) json.getString("telepassUsername"));
            }
        }
        if (json.has("telepassPassword")) {
            if (json.isNull("telepassPassword")) {
                ((VINObjectRealmProxyInterface) obj).realmSet$telepassPassword(null);
            } else {
                ((VINObjectRealmProxyInterface) obj).realmSet$telepassPassword((String) json.getString("telepassPassword"));
            }
        }
        if (json.has("telepassFuelPaymentCode")) {
            if (json.isNull("telepassFuelPaymentCode")) {
                ((VINObjectRealmProxyInterface) obj).realmSet$telepassFuelPaymentCode(null);
            } else {
                ((VINObjectRealmProxyInterface) obj).realmSet$telepassFuelPaymentCode((String) json.getString("telepassFuelPaymentCode"));
            }
        }
        if (json.has("telepassFuelPaymentExpiration")) {
            if (json.isNull("telepassFuelPaymentExpiration")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'telepassFuelPaymentExpiration' to null.");
            } else {
                ((VINObjectRealmProxyInterface) obj).realmSet$telepassFuelPaymentExpiration((long) json.getLong("telepassFuelPaymentExpiration"));
            }
        }
        // getInt supplies an int, which the setter then widens for storage.
        if (json.has("telepassParkingId")) {
            if (json.isNull("telepassParkingId")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'telepassParkingId' to null.");
            } else {
                ((VINObjectRealmProxyInterface) obj).realmSet$telepassParkingId((int) json.getInt("telepassParkingId"));
            }
        }
        if (json.has("telepassParkingExpiration")) {
            if (json.isNull("telepassParkingExpiration")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'telepassParkingExpiration' to null.");
            } else {
                ((VINObjectRealmProxyInterface) obj).realmSet$telepassParkingExpiration((long) json.getLong("telepassParkingExpiration"));
            }
        }
        if (json.has("telepassParkingAuthorityName")) {
            if (json.isNull("telepassParkingAuthorityName")) {
                ((VINObjectRealmProxyInterface) obj).realmSet$telepassParkingAuthorityName(null);
            } else {
                ((VINObjectRealmProxyInterface) obj).realmSet$telepassParkingAuthorityName((String) json.getString("telepassParkingAuthorityName"));
            }
        }
        if (json.has("telepassParkingZoneDescription")) {
            if (json.isNull("telepassParkingZoneDescription")) {
                ((VINObjectRealmProxyInterface) obj).realmSet$telepassParkingZoneDescription(null);
            } else {
                ((VINObjectRealmProxyInterface) obj).realmSet$telepassParkingZoneDescription((String) json.getString("telepassParkingZoneDescription"));
            }
        }
        // Returns the managed proxy, either the one bound to the reused row or the newly created
        // one.
        return obj;
    }

    /**
     * Reads one JSON object from a stream into an unmanaged VINObject and then copies it into the
     * Realm. Unlike createOrUpdateUsingJsonObject it never updates an existing row and reads the
     * stream only once, in whatever order the keys appear.
     */
    @SuppressWarnings("cast")
    public static VINObject createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        // Set when a vin key is seen, even if its value is null; the check after the loop rejects
        // only a missing key.
        boolean jsonHasPrimaryKey = false;
        // A plain unmanaged VINObject collects the values, so the setters called below are
        // VINObject's own, not this proxy's.
        final VINObject obj = new VINObject();
        // The reader must be positioned at the start of an object; beginObject throws otherwise.
        reader.beginObject();
        // Keys are handled in stream order; a repeated key simply overwrites the earlier value on
        // the unmanaged object.
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("vin")) {
                if (reader.peek() == JsonToken.NULL) {
                    // skipValue consumes the null token so the reader stays aligned for the next
                    // name.
                    reader.skipValue();
                    ((VINObjectRealmProxyInterface) obj).realmSet$vin(null);
                } else {
                    ((VINObjectRealmProxyInterface) obj).realmSet$vin((String) reader.nextString());
                }
                // Recorded after either branch, so {"vin":null} passes the primary-key check and a
                // null key reaches copyToRealm.
                jsonHasPrimaryKey = true;
            } else if (name.equals("brandCode")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((VINObjectRealmProxyInterface) obj).realmSet$brandCode(null);
                } else {
                    ((VINObjectRealmProxyInterface) obj).realmSet$brandCode((String) reader.nextString());
                }
            } else if (name.equals("brandDescription")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((VINObjectRealmProxyInterface) obj).realmSet$brandDescription(null);
                } else {
                    ((VINObjectRealmProxyInterface) obj).realmSet$brandDescription((String) reader.nextString());
                }
            } else if (name.equals("modelType")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((VINObjectRealmProxyInterface) obj).realmSet$modelType(null);
                } else {
                    ((VINObjectRealmProxyInterface) obj).realmSet$modelType((String) reader.nextString());
                }
            } else if (name.equals("modelDescription")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((VINObjectRealmProxyInterface) obj).realmSet$modelDescription(null);
                } else {
                    ((VINObjectRealmProxyInterface) obj).realmSet$modelDescription((String) reader.nextString());
                }
            } else if (name.equals("version")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((VINObjectRealmProxyInterface) obj).realmSet$version(null);
                } else {
                    ((VINObjectRealmProxyInterface) obj).realmSet$version((String) reader.nextString());
                }
            } else if (name.equals("vehiclePhoto")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((VINObjectRealmProxyInterface) obj).realmSet$vehiclePhoto(null);
                } else {
                    ((VINObjectRealmProxyInterface) obj).realmSet$vehiclePhoto((String) reader.nextString());
                }
            } else if (name.equals("modelYear")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((VINObjectRealmProxyInterface) obj).realmSet$modelYear(null);
                } else {
                    ((VINObjectRealmProxyInterface) obj).realmSet$modelYear((String) reader.nextString());
                }
            } else if (name.equals("series")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((VINObjectRealmProxyInterface) obj).realmSet$series(null);
                } else {
                    ((VINObjectRealmProxyInterface) obj).realmSet$series((String) reader.nextString());
                }
            } else if (name.equals("marketUC")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((VINObjectRealmProxyInterface) obj).realmSet$marketUC(null);
                } else {
                    ((VINObjectRealmProxyInterface) obj).realmSet$marketUC((String) reader.nextString());
                }
            } else if (name.equals("nickName")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((VINObjectRealmProxyInterface) obj).realmSet$nickName(null);
                } else {
                    ((VINObjectRealmProxyInterface) obj).realmSet$nickName((String) reader.nextString());
                }
            } else if (name.equals("bluetoothDetected")) {
                // The null token is consumed before throwing, so the reader is positioned after it
                // if the caller catches the exception.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    // Thrown mid-object: properties read before this key are already set on the
                    // unmanaged object, but nothing has been written to the Realm yet.
                    throw new IllegalArgumentException("Trying to set non-nullable field 'bluetoothDetected' to null.");
                } else {
                    ((VINObjectRealmProxyInterface) obj).realmSet$bluetoothDetected((boolean) reader.nextBoolean());
                }
            } else if (name.equals("plate")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((VINObjectRealmProxyInterface) obj).realmSet$plate(null);
                } else {
                    ((VINObjectRealmProxyInterface) obj).realmSet$plate((String) reader.nextString());
                }
            } else if (name.equals("contractType")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((VINObjectRealmProxyInterface) obj).realmSet$contractType(null);
                } else {
                    ((VINObjectRealmProxyInterface) obj).realmSet$contractType((String) reader.nextString());
                }
            } else if (name.equals("hasActiveService")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((VINObjectRealmProxyInterface) obj).realmSet$hasActiveService(null);
                } else {
                    ((VINObjectRealmProxyInterface) obj).realmSet$hasActiveService((String) reader.nextString());
                }
            } else if (name.equals("serviceAvailable")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((VINObjectRealmProxyInterface) obj).realmSet$serviceAvailable(null);
                } else {
                    ((VINObjectRealmProxyInterface) obj).realmSet$serviceAvailable((String) reader.nextString());
                }
            } else if (name.equals("userType")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((VINObjectRealmProxyInterface) obj).realmSet$userType(null);
                } else {
                    ((VINObjectRealmProxyInterface) obj).realmSet$userType((String) reader.nextString());
                }
            } else if (name.equals("hasUCLive")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'hasUCLive' to null.");
                } else {
                    ((VINObjectRealmProxyInterface) obj).realmSet$hasUCLive((boolean) reader.nextBoolean());
                }
            } else if (name.equals("hasGapFiller")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'hasGapFiller' to null.");
                } else {
                    ((VINObjectRealmProxyInterface) obj).realmSet$hasGapFiller((boolean) reader.nextBoolean());
                }
            } else if (name.equals("telepassToken")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((VINObjectRealmProxyInterface) obj).realmSet$telepassToken(null);
                } else {
                    ((VINObjectRealmProxyInterface) obj).realmSet$telepassToken((String) reader.nextString());
                }
            } else if (name.equals("telepassTokenExpiration")) {
                // Like the other primitive properties, a null telepassTokenExpiration is refused,
                // because a long cannot hold null.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'telepassTokenExpiration' to null.");
                } else {
                    ((VINObjectRealmProxyInterface) obj).realmSet$telepassTokenExpiration((long) reader.nextLong());
                }
            } else if (name.equals("telepassRefreshToken")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((VINObjectRealmProxyInterface) obj).realmSet$telepassRefreshToken(null);
                } else {
                    ((VINObjectRealmProxyInterface) obj).realmSet$telepassRefreshToken((String) reader.nextString());
                }
            } else if (name.equals("telepassUsername")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((VINObjectRealmProxyInterface) obj).realmSet$telepassUsername(null);
                } else {
                    ((VINObjectRealmProxyInterface) obj).realmSet$telepassUsername((String) reader.nextString());
                }
            } else if (name.equals("telepassPassword")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((VINObjectRealmProxyInterface) obj).realmSet$telepassPassword(null);
                } else {
                    ((VINObjectRealmProxyInterface) obj).realmSet$telepassPassword((String) reader.nextString());
                }
            } else if (name.equals("telepassFuelPaymentCode")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((VINObjectRealmProxyInterface) obj).realmSet$telepassFuelPaymentCode(null);
                } else {
                    ((VINObjectRealmProxyInterface) obj).realmSet$telepassFuelPaymentCode((String) reader.nextString());
                }
            } else if (name.equals("telepassFuelPaymentExpiration")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'telepassFuelPaymentExpiration' to null.");
                } else {
                    ((VINObjectRealmProxyInterface) obj).realmSet$telepassFuelPaymentExpiration((long) reader.nextLong());
                }
            } else if (name.equals("telepassParkingId")) {
                // nextInt reads an int directly; numbers outside int range make the reader throw
                // instead of wrapping.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'telepassParkingId' to null.");
                } else {
                    ((VINObjectRealmProxyInterface) obj).realmSet$telepassParkingId((int) reader.nextInt());
                }
            } else if (name.equals("telepassParkingExpiration")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'telepassParkingExpiration' to null.");
                } else {
                    ((VINObjectRealmProxyInterface) obj).realmSet$telepassParkingExpiration((long) reader.nextLong());
                }
            } else if (name.equals("telepassParkingAuthorityName")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((VINObjectRealmProxyInterface) obj).realmSet$telepassParkingAuthorityName(null);
                } else {
                    ((VINObjectRealmProxyInterface) obj).realmSet$telepassParkingAuthorityName((String) reader.nextString());
                }
            } else if (name.equals("telepassParkingZoneDescription")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((VINObjectRealmProxyInterface) obj).realmSet$telepassParkingZoneDescription(null);
                } else {
                    ((VINObjectRealmProxyInterface) obj).realmSet$telepassParkingZoneDescription((String) reader.nextString());
                }
            } else {
                // Unknown names are skipped with their values, so extra JSON properties are
                // ignored rather than rejected.
                reader.skipValue();
            }
        }
        // endObject consumes the closing brace, leaving the reader positioned after this object.
        reader.endObject();
        // Checked only after the whole object is read, so a missing vin is detected no matter
        // where the key would have appeared.
        if (!jsonHasPrimaryKey) {
            throw new IllegalArgumentException("JSON object doesn't have the primary key field 'vin'.");
        }
        // copyToRealm turns the unmanaged object into a managed one; the unmanaged VINObject built
        // here is not the object returned.
        return realm.copyToRealm(obj);
    }

    /**
     * Returns a managed VINObject for the given object, either by reusing it, by updating the row
     * that has the same vin, or by copying it into a new row. The cache maps source objects to
     * their managed counterparts within one call, so the same source object is handled once.
     */
    public static VINObject copyOrUpdate(Realm realm, VINObject object, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        // An object managed by a Realm on another thread cannot be read here, so the copy is
        // refused before any field access.
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy realmObjectProxy = (RealmObjectProxy) object;
            if (realmObjectProxy.realmGet$proxyState().getRealm$realm() != null) {
                final BaseRealm otherRealm = realmObjectProxy.realmGet$proxyState().getRealm$realm();
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
            }
        }
        // An object already managed by a Realm with the same path is returned unchanged, even when
        // update is true; no fields are copied.
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy realmObjectProxy = (RealmObjectProxy) object;
            if (realmObjectProxy.realmGet$proxyState().getRealm$realm() != null) {
                final BaseRealm otherRealm = realmObjectProxy.realmGet$proxyState().getRealm$realm();
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        // The thread's object context is fetched here and filled only if an existing row is found.
        BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // A source object already handled in this call returns the proxy recorded for it.
        RealmModel cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (VINObject) cachedRealmObject;
        }

        VINObject realmObject = null;
        // canUpdate starts as the caller's choice and is switched off when no row with this vin
        // exists, so update=true on a new vin still ends in a copy.
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.getTable(VINObject.class);
            long pkColumnIndex = table.getPrimaryKey();
            String value = ((VINObjectRealmProxyInterface) object).realmGet$vin();
            // The lookup uses the table's primary-key column and the source object's vin.
            long rowIndex = table.findFirstString(pkColumnIndex, value);
            if (rowIndex != Table.NO_MATCH) {
                try {
                    // Defaults are not accepted, so VINObject's field initializers do not reach
                    // the existing row; update then writes every non-key property explicitly.
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.schema.getColumnInfo(VINObject.class), false, Collections.<String>emptyList());
                    realmObject = new io.realm.VINObjectRealmProxy();
                    // Recorded before update runs, so a later request for the same source object
                    // in this call gets this proxy.
                    cache.put(object, (RealmObjectProxy) realmObject);
                } finally {
                    // Clearing in finally keeps the context from pointing at this row if
                    // construction throws.
                    objectContext.clear();
                }
            } else {
                // No row with this vin exists, so the object falls through to copy and a new row
                // is created.
                canUpdate = false;
            }
        }

        if (canUpdate) {
            return update(realm, realmObject, object, cache);
        } else {
            // copy also receives the update flag, but in the shown body copy does not read it.
            return copy(realm, object, update, cache);
        }
    }

    /**
     * Creates a new row keyed by the object's vin and copies the other 29 properties into it
     * through the proxy setters; the caller must be inside a write transaction.
     */
    public static VINObject copy(Realm realm, VINObject newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        // Returns the proxy already created for this source object in the same call, so one object
        // is never copied twice.
        RealmModel cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (VINObject) cachedRealmObject;
        }

        // vin is passed as the key at creation because realmSet$vin throws once construction is
        // over; false means VINObject's initializers are not written, since every property is set
        // explicitly below.
        VINObject realmObject = realm.createObjectInternal(VINObject.class, ((VINObjectRealmProxyInterface) newObject).realmGet$vin(), false, Collections.<String>emptyList());
        // Cached before the property copies, so the entry exists even if a later setter throws.
        cache.put(newObject, (RealmObjectProxy) realmObject);
        ((VINObjectRealmProxyInterface) realmObject).realmSet$brandCode(((VINObjectRealmProxyInterface) newObject).realmGet$brandCode());
        ((VINObjectRealmProxyInterface) realmObject).realmSet$brandDescription(((VINObjectRealmProxyInterface) newObject).realmGet$brandDescription());
        ((VINObjectRealmProxyInterface) realmObject).realmSet$modelType(((VINObjectRealmProxyInterface) newObject).realmGet$modelType());
        ((VINObjectRealmProxyInterface) realmObject).realmSet$modelDescription(((VINObjectRealmProxyInterface) newObject).realmGet$modelDescription());
        ((VINObjectRealmProxyInterface) realmObject).realmSet$version(((VINObjectRealmProxyInterface) newObject).realmGet$version());
        ((VINObjectRealmProxyInterface) realmObject).realmSet$vehiclePhoto(((VINObjectRealmProxyInterface) newObject).realmGet$vehiclePhoto());
        ((VINObjectRealmProxyInterface) realmObject).realmSet$modelYear(((VINObjectRealmProxyInterface) newObject).realmGet$modelYear());
        ((VINObjectRealmProxyInterface) realmObject).realmSet$series(((VINObjectRealmProxyInterface) newObject).realmGet$series());
        ((VINObjectRealmProxyInterface) realmObject).realmSet$marketUC(((VINObjectRealmProxyInterface) newObject).realmGet$marketUC());
        ((VINObjectRealmProxyInterface) realmObject).realmSet$nickName(((VINObjectRealmProxyInterface) newObject).realmGet$nickName());
        ((VINObjectRealmProxyInterface) realmObject).realmSet$bluetoothDetected(((VINObjectRealmProxyInterface) newObject).realmGet$bluetoothDetected());
        ((VINObjectRealmProxyInterface) realmObject).realmSet$plate(((VINObjectRealmProxyInterface) newObject).realmGet$plate());
        ((VINObjectRealmProxyInterface) realmObject).realmSet$contractType(((VINObjectRealmProxyInterface) newObject).realmGet$contractType());
        ((VINObjectRealmProxyInterface) realmObject).realmSet$hasActiveService(((VINObjectRealmProxyInterface) newObject).realmGet$hasActiveService());
        ((VINObjectRealmProxyInterface) realmObject).realmSet$serviceAvailable(((VINObjectRealmProxyInterface) newObject).realmGet$serviceAvailable());
        ((VINObjectRealmProxyInterface) realmObject).realmSet$userType(((VINObjectRealmProxyInterface) newObject).realmGet$userType());
        ((VINObjectRealmProxyInterface) realmObject).realmSet$hasUCLive(((VINObjectRealmProxyInterface) newObject).realmGet$hasUCLive());
        ((VINObjectRealmProxyInterface) realmObject).realmSet$hasGapFiller(((VINObjectRealmProxyInterface) newObject).realmGet$hasGapFiller());
        ((VINObjectRealmProxyInterface) realmObject).realmSet$telepassToken(((VINObjectRealmProxyInterface) newObject).realmGet$telepassToken());
        ((VINObjectRealmProxyInterface) realmObject).realmSet$telepassTokenExpiration(((VINObjectRealmProxyInterface) newObject).realmGet$telepassTokenExpiration());
        ((VINObjectRealmProxyInterface) realmObject).realmSet$telepassRefreshToken(((VINObjectRealmProxyInterface) newObject).realmGet$telepassRefreshToken());
        ((VINObjectRealmProxyInterface) realmObject).realmSet$telepassUsername(((VINObjectRealmProxyInterface) newObject).realmGet$telepassUsername());
        ((VINObjectRealmProxyInterface) realmObject).realmSet$telepassPassword(((VINObjectRealmProxyInterface) newObject).realmGet$telepassPassword());
        ((VINObjectRealmProxyInterface) realmObject).realmSet$telepassFuelPaymentCode(((VINObjectRealmProxyInterface) newObject).realmGet$telepassFuelPaymentCode());
        ((VINObjectRealmProxyInterface) realmObject).realmSet$telepassFuelPaymentExpiration(((VINObjectRealmProxyInterface) newObject).realmGet$telepassFuelPaymentExpiration());
        ((VINObjectRealmProxyInterface) realmObject).realmSet$telepassParkingId(((VINObjectRealmProxyInterface) newObject).realmGet$telepassParkingId());
        ((VINObjectRealmProxyInterface) realmObject).realmSet$telepassParkingExpiration(((VINObjectRealmProxyInterface) newObject).realmGet$telepassParkingExpiration());
        ((VINObjectRealmProxyInterface) realmObject).realmSet$telepassParkingAuthorityName(((VINObjectRealmProxyInterface) newObject).realmGet$telepassParkingAuthorityName());
        ((VINObjectRealmProxyInterface) realmObject).realmSet$telepassParkingZoneDescription(((VINObjectRealmProxyInterface) newObject).realmGet$telepassParkingZoneDescription());
        // Returns the new proxy, now holding every property of the source object.
        return realmObject;
    }

    /**
     * Writes one object straight into the table through native calls and returns its row index,
     * without creating a proxy. Unlike insertOrUpdate, an existing row with the same vin is an
     * error here. The caller must be inside a write transaction.
     */
    public static long insert(Realm realm, VINObject object, Map<RealmModel,Long> cache) {
        // An object already managed by this Realm path is not inserted again; its current row
        // index is returned.
        if (object instanceof RealmObjectProxy
                && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null
                && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        // The table, native pointer, column indices and key column are fetched once for the writes
        // below.
        Table table = realm.getTable(VINObject.class);
        long tableNativePtr = table.getNativePtr();
        VINObjectColumnInfo columnInfo = (VINObjectColumnInfo) realm.schema.getColumnInfo(VINObject.class);
        long pkColumnIndex = table.getPrimaryKey();
        long rowIndex = Table.NO_MATCH;
        // Read through the interface so both unmanaged VINObject instances and proxies from other
        // Realms supply their value.
        Object primaryKeyValue = ((VINObjectRealmProxyInterface) object).realmGet$vin();
        // A null vin skips the lookup, so the row-creation call below receives null as the key.
        if (primaryKeyValue != null) {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, (String)primaryKeyValue);
        }
        if (rowIndex == Table.NO_MATCH) {
            // No match means a new row is created with the key already set, so no key write is
            // needed afterwards.
            rowIndex = OsObject.createRowWithPrimaryKey(table, primaryKeyValue);
        } else {
            // A match means the vin is taken, and throwDuplicatePrimaryKeyException raises an
            // error instead of overwriting the row.
            Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
        }
        // Recorded before the property writes, mapping the source object to its row index.
        cache.put(object, rowIndex);
        String realmGet$brandCode = ((VINObjectRealmProxyInterface) object).realmGet$brandCode();
        // A null string is not written at all, so the new row's cell keeps whatever the row was
        // created with; insertOrUpdate writes an explicit null instead.
        if (realmGet$brandCode != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.brandCodeIndex, rowIndex, realmGet$brandCode, false);
        }
        String realmGet$brandDescription = ((VINObjectRealmProxyInterface) object).realmGet$brandDescription();
        if (realmGet$brandDescription != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.brandDescriptionIndex, rowIndex, realmGet$brandDescription, false);
        }
        String realmGet$modelType = ((VINObjectRealmProxyInterface) object).realmGet$modelType();
        if (realmGet$modelType != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.modelTypeIndex, rowIndex, realmGet$modelType, false);
        }
        String realmGet$modelDescription = ((VINObjectRealmProxyInterface) object).realmGet$modelDescription();
        if (realmGet$modelDescription != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.modelDescriptionIndex, rowIndex, realmGet$modelDescription, false);
        }
        String realmGet$version = ((VINObjectRealmProxyInterface) object).realmGet$version();
        if (realmGet$version != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.versionIndex, rowIndex, realmGet$version, false);
        }
        String realmGet$vehiclePhoto = ((VINObjectRealmProxyInterface) object).realmGet$vehiclePhoto();
        if (realmGet$vehiclePhoto != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.vehiclePhotoIndex, rowIndex, realmGet$vehiclePhoto, false);
        }
        String realmGet$modelYear = ((VINObjectRealmProxyInterface) object).realmGet$modelYear();
        if (realmGet$modelYear != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.modelYearIndex, rowIndex, realmGet$modelYear, false);
        }
        String realmGet$series = ((VINObjectRealmProxyInterface) object).realmGet$series();
        if (realmGet$series != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.seriesIndex, rowIndex, realmGet$series, false);
        }
        String realmGet$marketUC = ((VINObjectRealmProxyInterface) object).realmGet$marketUC();
        if (realmGet$marketUC != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.marketUCIndex, rowIndex, realmGet$marketUC, false);
        }
        String realmGet$nickName = ((VINObjectRealmProxyInterface) object).realmGet$nickName();
        if (realmGet$nickName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.nickNameIndex, rowIndex, realmGet$nickName, false);
        }
        // Primitive properties have no null case and are always written; the trailing false marks
        // these as ordinary values, not defaults.
        Table.nativeSetBoolean(tableNativePtr, columnInfo.bluetoothDetectedIndex, rowIndex, ((VINObjectRealmProxyInterface) object).realmGet$bluetoothDetected(), false);
        String realmGet$plate = ((VINObjectRealmProxyInterface) object).realmGet$plate();
        if (realmGet$plate != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.plateIndex, rowIndex, realmGet$plate, false);
        }
        String realmGet$contractType = ((VINObjectRealmProxyInterface) object).realmGet$contractType();
        if (realmGet$contractType != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.contractTypeIndex, rowIndex, realmGet$contractType, false);
        }
        String realmGet$hasActiveService = ((VINObjectRealmProxyInterface) object).realmGet$hasActiveService();
        if (realmGet$hasActiveService != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.hasActiveServiceIndex, rowIndex, realmGet$hasActiveService, false);
        }
        String realmGet$serviceAvailable = ((VINObjectRealmProxyInterface) object).realmGet$serviceAvailable();
        if (realmGet$serviceAvailable != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.serviceAvailableIndex, rowIndex, realmGet$serviceAvailable, false);
        }
        String realmGet$userType = ((VINObjectRealmProxyInterface) object).realmGet$userType();
        if (realmGet$userType != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.userTypeIndex, rowIndex, realmGet$userType, false);
        }
        Table.nativeSetBoolean(tableNativePtr, columnInfo.hasUCLiveIndex, rowIndex, ((VINObjectRealmProxyInterface) object).realmGet$hasUCLive(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.hasGapFillerIndex, rowIndex, ((VINObjectRealmProxyInterface) object).realmGet$hasGapFiller(), false);
        String realmGet$telepassToken = ((VINObjectRealmProxyInterface) object).realmGet$telepassToken();
        if (realmGet$telepassToken != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.telepassTokenIndex, rowIndex, realmGet$telepassToken, false);
        }
        // telepassTokenExpiration is written as a 64-bit value exactly as held by the object.
        Table.nativeSetLong(tableNativePtr, columnInfo.telepassTokenExpirationIndex, rowIndex, ((VINObjectRealmProxyInterface) object).realmGet$telepassTokenExpiration(), false);
        String realmGet$telepassRefreshToken = ((VINObjectRealmProxyInterface) object).realmGet$telepassRefreshToken();
        if (realmGet$telepassRefreshToken != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.telepassRefreshTokenIndex, rowIndex, realmGet$telepassRefreshToken, false);
        }
        String realmGet$telepassUsername = ((VINObjectRealmProxyInterface) object).realmGet$telepassUsername();
        if (realmGet$telepassUsername != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.telepassUsernameIndex, rowIndex, realmGet$telepassUsername, false);
        }
        String realmGet$telepassPassword = ((VINObjectRealmProxyInterface) object).realmGet$telepassPassword();
        if (realmGet$telepassPassword != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.telepassPasswordIndex, rowIndex, realmGet$telepassPassword, false);
        }
        String realmGet$telepassFuelPaymentCode = ((VINObjectRealmProxyInterface) object).realmGet$telepassFuelPaymentCode();
        if (realmGet$telepassFuelPaymentCode != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.telepassFuelPaymentCodeIndex, rowIndex, realmGet$telepassFuelPaymentCode, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.telepassFuelPaymentExpirationIndex, rowIndex, ((VINObjectRealmProxyInterface) object).realmGet$telepassFuelPaymentExpiration(), false);
        // The int getter result is widened to long for the native write, so -1 is stored as -1.
        Table.nativeSetLong(tableNativePtr, columnInfo.telepassParkingIdIndex, rowIndex, ((VINObjectRealmProxyInterface) object).realmGet$telepassParkingId(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.telepassParkingExpirationIndex, rowIndex, ((VINObjectRealmProxyInterface) object).realmGet$telepassParkingExpiration(), false);
        String realmGet$telepassParkingAuthorityName = ((VINObjectRealmProxyInterface) object).realmGet$telepassParkingAuthorityName();
        if (realmGet$telepassParkingAuthorityName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.telepassParkingAuthorityNameIndex, rowIndex, realmGet$telepassParkingAuthorityName, false);
        }
        String realmGet$telepassParkingZoneDescription = ((VINObjectRealmProxyInterface) object).realmGet$telepassParkingZoneDescription();
        if (realmGet$telepassParkingZoneDescription != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.telepassParkingZoneDescriptionIndex, rowIndex, realmGet$telepassParkingZoneDescription, false);
        }
        // Returns the index of the new row; the same value is also in the cache.
        return rowIndex;
    }

    /**
     * Inserts many objects with the same rules as the single-object insert, reusing one table
     * lookup for all of them. Objects already in the cache are skipped, so an object appearing
     * twice in the iterator is written once.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        // Looked up once before the loop instead of for every object.
        Table table = realm.getTable(VINObject.class);
        long tableNativePtr = table.getNativePtr();
        VINObjectColumnInfo columnInfo = (VINObjectColumnInfo) realm.schema.getColumnInfo(VINObject.class);
        long pkColumnIndex = table.getPrimaryKey();
        // Every element is cast to VINObject; an element of another model class makes the cast
        // throw ClassCastException.
        VINObject object = null;
        while (objects.hasNext()) {
            object = (VINObject) objects.next();
            // Objects already in the cache were handled earlier in this call or by the caller, and
            // are not written again.
            if(!cache.containsKey(object)) {
                // A managed object of this Realm path is only recorded with its existing row index
                // and not inserted again.
                if (object instanceof RealmObjectProxy
                        && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null
                        && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    // Caching here lets later duplicates in the iterator take the containsKey
                    // branch above.
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                // Reset for every object, so a lookup result never carries over from the previous
                // element.
                long rowIndex = Table.NO_MATCH;
                Object primaryKeyValue = ((VINObjectRealmProxyInterface) object).realmGet$vin();
                if (primaryKeyValue != null) {
                    rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, (String)primaryKeyValue);
                }
                if (rowIndex == Table.NO_MATCH) {
                    // A new row is created with the object's vin as key when no row has it.
                    rowIndex = OsObject.createRowWithPrimaryKey(table, primaryKeyValue);
                } else {
                    // A duplicate vin throws in the middle of the loop; objects handled before it
                    // are already written.
                    Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
                }
                // Recorded before the property writes for this object.
                cache.put(object, rowIndex);
                String realmGet$brandCode = ((VINObjectRealmProxyInterface) object).realmGet$brandCode();
                if (realmGet$brandCode != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.brandCodeIndex, rowIndex, realmGet$brandCode, false);
                }
                String realmGet$brandDescription = ((VINObjectRealmProxyInterface) object).realmGet$brandDescription();
                if (realmGet$brandDescription != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.brandDescriptionIndex, rowIndex, realmGet$brandDescription, false);
                }
                String realmGet$modelType = ((VINObjectRealmProxyInterface) object).realmGet$modelType();
                if (realmGet$modelType != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.modelTypeIndex, rowIndex, realmGet$modelType, false);
                }
                String realmGet$modelDescription = ((VINObjectRealmProxyInterface) object).realmGet$modelDescription();
                if (realmGet$modelDescription != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.modelDescriptionIndex, rowIndex, realmGet$modelDescription, false);
                }
                String realmGet$version = ((VINObjectRealmProxyInterface) object).realmGet$version();
                if (realmGet$version != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.versionIndex, rowIndex, realmGet$version, false);
                }
                String realmGet$vehiclePhoto = ((VINObjectRealmProxyInterface) object).realmGet$vehiclePhoto();
                if (realmGet$vehiclePhoto != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.vehiclePhotoIndex, rowIndex, realmGet$vehiclePhoto, false);
                }
                String realmGet$modelYear = ((VINObjectRealmProxyInterface) object).realmGet$modelYear();
                if (realmGet$modelYear != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.modelYearIndex, rowIndex, realmGet$modelYear, false);
                }
                String realmGet$series = ((VINObjectRealmProxyInterface) object).realmGet$series();
                if (realmGet$series != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.seriesIndex, rowIndex, realmGet$series, false);
                }
                String realmGet$marketUC = ((VINObjectRealmProxyInterface) object).realmGet$marketUC();
                if (realmGet$marketUC != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.marketUCIndex, rowIndex, realmGet$marketUC, false);
                }
                String realmGet$nickName = ((VINObjectRealmProxyInterface) object).realmGet$nickName();
                if (realmGet$nickName != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.nickNameIndex, rowIndex, realmGet$nickName, false);
                }
                // The primitive properties are always written; string properties are written only
                // when non-null, as in the single insert.
                Table.nativeSetBoolean(tableNativePtr, columnInfo.bluetoothDetectedIndex, rowIndex, ((VINObjectRealmProxyInterface) object).realmGet$bluetoothDetected(), false);
                String realmGet$plate = ((VINObjectRealmProxyInterface) object).realmGet$plate();
                if (realmGet$plate != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.plateIndex, rowIndex, realmGet$plate, false);
                }
                String realmGet$contractType = ((VINObjectRealmProxyInterface) object).realmGet$contractType();
                if (realmGet$contractType != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.contractTypeIndex, rowIndex, realmGet$contractType, false);
                }
                String realmGet$hasActiveService = ((VINObjectRealmProxyInterface) object).realmGet$hasActiveService();
                if (realmGet$hasActiveService != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.hasActiveServiceIndex, rowIndex, realmGet$hasActiveService, false);
                }
                String realmGet$serviceAvailable = ((VINObjectRealmProxyInterface) object).realmGet$serviceAvailable();
                if (realmGet$serviceAvailable != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.serviceAvailableIndex, rowIndex, realmGet$serviceAvailable, false);
                }
                String realmGet$userType = ((VINObjectRealmProxyInterface) object).realmGet$userType();
                if (realmGet$userType != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.userTypeIndex, rowIndex, realmGet$userType, false);
                }
                Table.nativeSetBoolean(tableNativePtr, columnInfo.hasUCLiveIndex, rowIndex, ((VINObjectRealmProxyInterface) object).realmGet$hasUCLive(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.hasGapFillerIndex, rowIndex, ((VINObjectRealmProxyInterface) object).realmGet$hasGapFiller(), false);
                String realmGet$telepassToken = ((VINObjectRealmProxyInterface) object).realmGet$telepassToken();
                if (realmGet$telepassToken != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.telepassTokenIndex, rowIndex, realmGet$telepassToken, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.telepassTokenExpirationIndex, rowIndex, ((VINObjectRealmProxyInterface) object).realmGet$telepassTokenExpiration(), false);
                String realmGet$telepassRefreshToken = ((VINObjectRealmProxyInterface) object).realmGet$telepassRefreshToken();
                if (realmGet$telepassRefreshToken != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.telepassRefreshTokenIndex, rowIndex, realmGet$telepassRefreshToken, false);
                }
                String realmGet$telepassUsername = ((VINObjectRealmProxyInterface) object).realmGet$telepassUsername();
                if (realmGet$telepassUsername != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.telepassUsernameIndex, rowIndex, realmGet$telepassUsername, false);
                }
                String realmGet$telepassPassword = ((VINObjectRealmProxyInterface) object).realmGet$telepassPassword();
                if (realmGet$telepassPassword != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.telepassPasswordIndex, rowIndex, realmGet$telepassPassword, false);
                }
                String realmGet$telepassFuelPaymentCode = ((VINObjectRealmProxyInterface) object).realmGet$telepassFuelPaymentCode();
                if (realmGet$telepassFuelPaymentCode != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.telepassFuelPaymentCodeIndex, rowIndex, realmGet$telepassFuelPaymentCode, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.telepassFuelPaymentExpirationIndex, rowIndex, ((VINObjectRealmProxyInterface) object).realmGet$telepassFuelPaymentExpiration(), false);
                // telepassParkingId is widened from int before the native write.
                Table.nativeSetLong(tableNativePtr, columnInfo.telepassParkingIdIndex, rowIndex, ((VINObjectRealmProxyInterface) object).realmGet$telepassParkingId(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.telepassParkingExpirationIndex, rowIndex, ((VINObjectRealmProxyInterface) object).realmGet$telepassParkingExpiration(), false);
                String realmGet$telepassParkingAuthorityName = ((VINObjectRealmProxyInterface) object).realmGet$telepassParkingAuthorityName();
                if (realmGet$telepassParkingAuthorityName != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.telepassParkingAuthorityNameIndex, rowIndex, realmGet$telepassParkingAuthorityName, false);
                }
                String realmGet$telepassParkingZoneDescription = ((VINObjectRealmProxyInterface) object).realmGet$telepassParkingZoneDescription();
                if (realmGet$telepassParkingZoneDescription != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.telepassParkingZoneDescriptionIndex, rowIndex, realmGet$telepassParkingZoneDescription, false);
                }
            }
        }
    }

    /**
     * Writes one object into the table, reusing the row with the same vin when one exists, and
     * returns the row index. Every property is written, nulls included, so the row ends up
     * matching the object exactly. The caller must be inside a write transaction.
     */
    public static long insertOrUpdate(Realm realm, VINObject object, Map<RealmModel,Long> cache) {
        // An object already managed by this Realm path is returned as is, without rewriting its
        // row.
        if (object instanceof RealmObjectProxy
                && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null
                && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(VINObject.class);
        long tableNativePtr = table.getNativePtr();
        VINObjectColumnInfo columnInfo = (VINObjectColumnInfo) realm.schema.getColumnInfo(VINObject.class);
        long pkColumnIndex = table.getPrimaryKey();
        // Stays NO_MATCH when vin is null, so a null key always leads to row creation.
        long rowIndex = Table.NO_MATCH;
        Object primaryKeyValue = ((VINObjectRealmProxyInterface) object).realmGet$vin();
        if (primaryKeyValue != null) {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, (String)primaryKeyValue);
        }
        // No duplicate check: a found row is simply overwritten below, which is the difference
        // from insert.
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, primaryKeyValue);
        }
        // Recorded before the property writes, mapping the source object to the row it updates.
        cache.put(object, rowIndex);
        String realmGet$brandCode = ((VINObjectRealmProxyInterface) object).realmGet$brandCode();
        if (realmGet$brandCode != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.brandCodeIndex, rowIndex, realmGet$brandCode, false);
        } else {
            // A null source value writes an explicit null, so a value stored earlier in a reused
            // row is cleared instead of kept.
            Table.nativeSetNull(tableNativePtr, columnInfo.brandCodeIndex, rowIndex, false);
        }
        String realmGet$brandDescription = ((VINObjectRealmProxyInterface) object).realmGet$brandDescription();
        if (realmGet$brandDescription != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.brandDescriptionIndex, rowIndex, realmGet$brandDescription, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.brandDescriptionIndex, rowIndex, false);
        }
        String realmGet$modelType = ((VINObjectRealmProxyInterface) object).realmGet$modelType();
        if (realmGet$modelType != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.modelTypeIndex, rowIndex, realmGet$modelType, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.modelTypeIndex, rowIndex, false);
        }
        String realmGet$modelDescription = ((VINObjectRealmProxyInterface) object).realmGet$modelDescription();
        if (realmGet$modelDescription != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.modelDescriptionIndex, rowIndex, realmGet$modelDescription, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.modelDescriptionIndex, rowIndex, false);
        }
        String realmGet$version = ((VINObjectRealmProxyInterface) object).realmGet$version();
        if (realmGet$version != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.versionIndex, rowIndex, realmGet$version, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.versionIndex, rowIndex, false);
        }
        String realmGet$vehiclePhoto = ((VINObjectRealmProxyInterface) object).realmGet$vehiclePhoto();
        if (realmGet$vehiclePhoto != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.vehiclePhotoIndex, rowIndex, realmGet$vehiclePhoto, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.vehiclePhotoIndex, rowIndex, false);
        }
        String realmGet$modelYear = ((VINObjectRealmProxyInterface) object).realmGet$modelYear();
        if (realmGet$modelYear != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.modelYearIndex, rowIndex, realmGet$modelYear, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.modelYearIndex, rowIndex, false);
        }
        String realmGet$series = ((VINObjectRealmProxyInterface) object).realmGet$series();
        if (realmGet$series != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.seriesIndex, rowIndex, realmGet$series, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.seriesIndex, rowIndex, false);
        }
        String realmGet$marketUC = ((VINObjectRealmProxyInterface) object).realmGet$marketUC();
        if (realmGet$marketUC != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.marketUCIndex, rowIndex, realmGet$marketUC, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.marketUCIndex, rowIndex, false);
        }
        String realmGet$nickName = ((VINObjectRealmProxyInterface) object).realmGet$nickName();
        if (realmGet$nickName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.nickNameIndex, rowIndex, realmGet$nickName, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.nickNameIndex, rowIndex, false);
        }
        // Primitive properties are always overwritten with the object's current value.
        Table.nativeSetBoolean(tableNativePtr, columnInfo.bluetoothDetectedIndex, rowIndex, ((VINObjectRealmProxyInterface) object).realmGet$bluetoothDetected(), false);
        String realmGet$plate = ((VINObjectRealmProxyInterface) object).realmGet$plate();
        if (realmGet$plate != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.plateIndex, rowIndex, realmGet$plate, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.plateIndex, rowIndex, false);
        }
        String realmGet$contractType = ((VINObjectRealmProxyInterface) object).realmGet$contractType();
        if (realmGet$contractType != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.contractTypeIndex, rowIndex, realmGet$contractType, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.contractTypeIndex, rowIndex, false);
        }
        String realmGet$hasActiveService = ((VINObjectRealmProxyInterface) object).realmGet$hasActiveService();
        if (realmGet$hasActiveService != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.hasActiveServiceIndex, rowIndex, realmGet$hasActiveService, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.hasActiveServiceIndex, rowIndex, false);
        }
        String realmGet$serviceAvailable = ((VINObjectRealmProxyInterface) object).realmGet$serviceAvailable();
        if (realmGet$serviceAvailable != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.serviceAvailableIndex, rowIndex, realmGet$serviceAvailable, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.serviceAvailableIndex, rowIndex, false);
        }
        String realmGet$userType = ((VINObjectRealmProxyInterface) object).realmGet$userType();
        if (realmGet$userType != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.userTypeIndex, rowIndex, realmGet$userType, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.userTypeIndex, rowIndex, false);
        }
        Table.nativeSetBoolean(tableNativePtr, columnInfo.hasUCLiveIndex, rowIndex, ((VINObjectRealmProxyInterface) object).realmGet$hasUCLive(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.hasGapFillerIndex, rowIndex, ((VINObjectRealmProxyInterface) object).realmGet$hasGapFiller(), false);
        String realmGet$telepassToken = ((VINObjectRealmProxyInterface) object).realmGet$telepassToken();
        if (realmGet$telepassToken != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.telepassTokenIndex, rowIndex, realmGet$telepassToken, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.telepassTokenIndex, rowIndex, false);
        }
        // telepassTokenExpiration is overwritten as a 64-bit value.
        Table.nativeSetLong(tableNativePtr, columnInfo.telepassTokenExpirationIndex, rowIndex, ((VINObjectRealmProxyInterface) object).realmGet$telepassTokenExpiration(), false);
        String realmGet$telepassRefreshToken = ((VINObjectRealmProxyInterface) object).realmGet$telepassRefreshToken();
        if (realmGet$telepassRefreshToken != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.telepassRefreshTokenIndex, rowIndex, realmGet$telepassRefreshToken, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.telepassRefreshTokenIndex, rowIndex, false);
        }
        String realmGet$telepassUsername = ((VINObjectRealmProxyInterface) object).realmGet$telepassUsername();
        if (realmGet$telepassUsername != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.telepassUsernameIndex, rowIndex, realmGet$telepassUsername, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.telepassUsernameIndex, rowIndex, false);
        }
        String realmGet$telepassPassword = ((VINObjectRealmProxyInterface) object).realmGet$telepassPassword();
        if (realmGet$telepassPassword != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.telepassPasswordIndex, rowIndex, realmGet$telepassPassword, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.telepassPasswordIndex, rowIndex, false);
        }
        String realmGet$telepassFuelPaymentCode = ((VINObjectRealmProxyInterface) object).realmGet$telepassFuelPaymentCode();
        if (realmGet$telepassFuelPaymentCode != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.telepassFuelPaymentCodeIndex, rowIndex, realmGet$telepassFuelPaymentCode, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.telepassFuelPaymentCodeIndex, rowIndex, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.telepassFuelPaymentExpirationIndex, rowIndex, ((VINObjectRealmProxyInterface) object).realmGet$telepassFuelPaymentExpiration(), false);
        // telepassParkingId is widened to long before being written.
        Table.nativeSetLong(tableNativePtr, columnInfo.telepassParkingIdIndex, rowIndex, ((VINObjectRealmProxyInterface) object).realmGet$telepassParkingId(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.telepassParkingExpirationIndex, rowIndex, ((VINObjectRealmProxyInterface) object).realmGet$telepassParkingExpiration(), false);
        String realmGet$telepassParkingAuthorityName = ((VINObjectRealmProxyInterface) object).realmGet$telepassParkingAuthorityName();
        if (realmGet$telepassParkingAuthorityName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.telepassParkingAuthorityNameIndex, rowIndex, realmGet$telepassParkingAuthorityName, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.telepassParkingAuthorityNameIndex, rowIndex, false);
        }
        String realmGet$telepassParkingZoneDescription = ((VINObjectRealmProxyInterface) object).realmGet$telepassParkingZoneDescription();
        if (realmGet$telepassParkingZoneDescription != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.telepassParkingZoneDescriptionIndex, rowIndex, realmGet$telepassParkingZoneDescription, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.telepassParkingZoneDescriptionIndex, rowIndex, false);
        }
        // Returns the index of the row that was either found or created.
        return rowIndex;
    }

    /**
     * Upserts many objects with the same rules as the single insertOrUpdate, reusing one table
     * lookup for all of them. An object met a second time is skipped because it is already in the
     * cache.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        // Looked up once before the loop instead of for every object.
        Table table = realm.getTable(VINObject.class);
        long tableNativePtr = table.getNativePtr();
        VINObjectColumnInfo columnInfo = (VINObjectColumnInfo) realm.schema.getColumnInfo(VINObject.class);
        long pkColumnIndex = table.getPrimaryKey();
        VINObject object = null;
        while (objects.hasNext()) {
            object = (VINObject) objects.next();
            // Skips objects already recorded in this call or by the caller.
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy
                        && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null
                        && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    // Managed objects of this Realm path are recorded by their current row index
                    // and not rewritten.
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                long rowIndex = Table.NO_MATCH;
                Object primaryKeyValue = ((VINObjectRealmProxyInterface) object).realmGet$vin();
                if (primaryKeyValue != null) {
                    rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, (String)primaryKeyValue);
                }
                // A new row is created only when no row has this vin; an existing row is reused
                // without error.
                if (rowIndex == Table.NO_MATCH) {
                    rowIndex = OsObject.createRowWithPrimaryKey(table, primaryKeyValue);
                }
                // Recorded before the property writes for this object.
                cache.put(object, rowIndex);
                String realmGet$brandCode = ((VINObjectRealmProxyInterface) object).realmGet$brandCode();
                if (realmGet$brandCode != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.brandCodeIndex, rowIndex, realmGet$brandCode, false);
                } else {
                    // Null source strings overwrite the cell with null, clearing any earlier
                    // value.
                    Table.nativeSetNull(tableNativePtr, columnInfo.brandCodeIndex, rowIndex, false);
                }
                String realmGet$brandDescription = ((VINObjectRealmProxyInterface) object).realmGet$brandDescription();
                if (realmGet$brandDescription != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.brandDescriptionIndex, rowIndex, realmGet$brandDescription, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.brandDescriptionIndex, rowIndex, false);
                }
                String realmGet$modelType = ((VINObjectRealmProxyInterface) object).realmGet$modelType();
                if (realmGet$modelType != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.modelTypeIndex, rowIndex, realmGet$modelType, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.modelTypeIndex, rowIndex, false);
                }
                String realmGet$modelDescription = ((VINObjectRealmProxyInterface) object).realmGet$modelDescription();
                if (realmGet$modelDescription != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.modelDescriptionIndex, rowIndex, realmGet$modelDescription, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.modelDescriptionIndex, rowIndex, false);
                }
                String realmGet$version = ((VINObjectRealmProxyInterface) object).realmGet$version();
                if (realmGet$version != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.versionIndex, rowIndex, realmGet$version, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.versionIndex, rowIndex, false);
                }
                String realmGet$vehiclePhoto = ((VINObjectRealmProxyInterface) object).realmGet$vehiclePhoto();
                if (realmGet$vehiclePhoto != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.vehiclePhotoIndex, rowIndex, realmGet$vehiclePhoto, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.vehiclePhotoIndex, rowIndex, false);
                }
                String realmGet$modelYear = ((VINObjectRealmProxyInterface) object).realmGet$modelYear();
                if (realmGet$modelYear != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.modelYearIndex, rowIndex, realmGet$modelYear, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.modelYearIndex, rowIndex, false);
                }
                String realmGet$series = ((VINObjectRealmProxyInterface) object).realmGet$series();
                if (realmGet$series != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.seriesIndex, rowIndex, realmGet$series, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.seriesIndex, rowIndex, false);
                }
                String realmGet$marketUC = ((VINObjectRealmProxyInterface) object).realmGet$marketUC();
                if (realmGet$marketUC != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.marketUCIndex, rowIndex, realmGet$marketUC, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.marketUCIndex, rowIndex, false);
                }
                String realmGet$nickName = ((VINObjectRealmProxyInterface) object).realmGet$nickName();
                if (realmGet$nickName != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.nickNameIndex, rowIndex, realmGet$nickName, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.nickNameIndex, rowIndex, false);
                }
                Table.nativeSetBoolean(tableNativePtr, columnInfo.bluetoothDetectedIndex, rowIndex, ((VINObjectRealmProxyInterface) object).realmGet$bluetoothDetected(), false);
                String realmGet$plate = ((VINObjectRealmProxyInterface) object).realmGet$plate();
                if (realmGet$plate != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.plateIndex, rowIndex, realmGet$plate, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.plateIndex, rowIndex, false);
                }
                String realmGet$contractType = ((VINObjectRealmProxyInterface) object).realmGet$contractType();
                if (realmGet$contractType != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.contractTypeIndex, rowIndex, realmGet$contractType, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.contractTypeIndex, rowIndex, false);
                }
                String realmGet$hasActiveService = ((VINObjectRealmProxyInterface) object).realmGet$hasActiveService();
                if (realmGet$hasActiveService != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.hasActiveServiceIndex, rowIndex, realmGet$hasActiveService, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.hasActiveServiceIndex, rowIndex, false);
                }
                String realmGet$serviceAvailable = ((VINObjectRealmProxyInterface) object).realmGet$serviceAvailable();
                if (realmGet$serviceAvailable != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.serviceAvailableIndex, rowIndex, realmGet$serviceAvailable, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.serviceAvailableIndex, rowIndex, false);
                }
                String realmGet$userType = ((VINObjectRealmProxyInterface) object).realmGet$userType();
                if (realmGet$userType != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.userTypeIndex, rowIndex, realmGet$userType, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.userTypeIndex, rowIndex, false);
                }
                Table.nativeSetBoolean(tableNativePtr, columnInfo.hasUCLiveIndex, rowIndex, ((VINObjectRealmProxyInterface) object).realmGet$hasUCLive(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.hasGapFillerIndex, rowIndex, ((VINObjectRealmProxyInterface) object).realmGet$hasGapFiller(), false);
                String realmGet$telepassToken = ((VINObjectRealmProxyInterface) object).realmGet$telepassToken();
                if (realmGet$telepassToken != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.telepassTokenIndex, rowIndex, realmGet$telepassToken, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.telepassTokenIndex, rowIndex, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.telepassTokenExpirationIndex, rowIndex, ((VINObjectRealmProxyInterface) object).realmGet$telepassTokenExpiration(), false);
                String realmGet$telepassRefreshToken = ((VINObjectRealmProxyInterface) object).realmGet$telepassRefreshToken();
                if (realmGet$telepassRefreshToken != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.telepassRefreshTokenIndex, rowIndex, realmGet$telepassRefreshToken, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.telepassRefreshTokenIndex, rowIndex, false);
                }
                String realmGet$telepassUsername = ((VINObjectRealmProxyInterface) object).realmGet$telepassUsername();
                if (realmGet$telepassUsername != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.telepassUsernameIndex, rowIndex, realmGet$telepassUsername, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.telepassUsernameIndex, rowIndex, false);
                }
                String realmGet$telepassPassword = ((VINObjectRealmProxyInterface) object).realmGet$telepassPassword();
                if (realmGet$telepassPassword != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.telepassPasswordIndex, rowIndex, realmGet$telepassPassword, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.telepassPasswordIndex, rowIndex, false);
                }
                String realmGet$telepassFuelPaymentCode = ((VINObjectRealmProxyInterface) object).realmGet$telepassFuelPaymentCode();
                if (realmGet$telepassFuelPaymentCode != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.telepassFuelPaymentCodeIndex, rowIndex, realmGet$telepassFuelPaymentCode, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.telepassFuelPaymentCodeIndex, rowIndex, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.telepassFuelPaymentExpirationIndex, rowIndex, ((VINObjectRealmProxyInterface) object).realmGet$telepassFuelPaymentExpiration(), false);
                // The int property is widened to long for the native write.
                Table.nativeSetLong(tableNativePtr, columnInfo.telepassParkingIdIndex, rowIndex, ((VINObjectRealmProxyInterface) object).realmGet$telepassParkingId(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.telepassParkingExpirationIndex, rowIndex, ((VINObjectRealmProxyInterface) object).realmGet$telepassParkingExpiration(), false);
                String realmGet$telepassParkingAuthorityName = ((VINObjectRealmProxyInterface) object).realmGet$telepassParkingAuthorityName();
                if (realmGet$telepassParkingAuthorityName != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.telepassParkingAuthorityNameIndex, rowIndex, realmGet$telepassParkingAuthorityName, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.telepassParkingAuthorityNameIndex, rowIndex, false);
                }
                String realmGet$telepassParkingZoneDescription = ((VINObjectRealmProxyInterface) object).realmGet$telepassParkingZoneDescription();
                if (realmGet$telepassParkingZoneDescription != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.telepassParkingZoneDescriptionIndex, rowIndex, realmGet$telepassParkingZoneDescription, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.telepassParkingZoneDescriptionIndex, rowIndex, false);
                }
            }
        }
    }

    /**
     * Builds an unmanaged VINObject holding the same values as a managed one, so it can be used
     * after the Realm is closed. The cache maps each managed object to its copy and the smallest
     * depth at which it was copied. VINObject has no link properties, so the depth only decides
     * whether a copy is made at all.
     */
    public static VINObject createDetachedCopy(VINObject realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        // Depth beyond the limit, or a null source, yields null: with maxDepth 2, a call at
        // currentDepth 3 returns null before the cache is consulted.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        // Looked up by the managed object, so a second request for the same object can reuse its
        // copy.
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        VINObject unmanagedObject;
        if (cachedObject == null) {
            // A new unmanaged object is created on first sight; it receives no row binding.
            unmanagedObject = new VINObject();
            // Recorded with the current depth before its properties are filled.
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                // Seen before at the same or a smaller depth: with minDepth 1, a request at depth
                // 2 reuses the existing copy unchanged.
                return (VINObject)cachedObject.object;
            }
            // Seen before only at a larger depth: the same object is refilled instead of creating
            // a second copy.
            unmanagedObject = (VINObject)cachedObject.object;
            // Records the smaller depth, so a request at depth 1 after one at depth 2 lowers
            // minDepth from 2 to 1.
            cachedObject.minDepth = currentDepth;
        }
        ((VINObjectRealmProxyInterface) unmanagedObject).realmSet$vin(((VINObjectRealmProxyInterface) realmObject).realmGet$vin());
        ((VINObjectRealmProxyInterface) unmanagedObject).realmSet$brandCode(((VINObjectRealmProxyInterface) realmObject).realmGet$brandCode());
        ((VINObjectRealmProxyInterface) unmanagedObject).realmSet$brandDescription(((VINObjectRealmProxyInterface) realmObject).realmGet$brandDescription());
        ((VINObjectRealmProxyInterface) unmanagedObject).realmSet$modelType(((VINObjectRealmProxyInterface) realmObject).realmGet$modelType());
        ((VINObjectRealmProxyInterface) unmanagedObject).realmSet$modelDescription(((VINObjectRealmProxyInterface) realmObject).realmGet$modelDescription());
        ((VINObjectRealmProxyInterface) unmanagedObject).realmSet$version(((VINObjectRealmProxyInterface) realmObject).realmGet$version());
        ((VINObjectRealmProxyInterface) unmanagedObject).realmSet$vehiclePhoto(((VINObjectRealmProxyInterface) realmObject).realmGet$vehiclePhoto());
        ((VINObjectRealmProxyInterface) unmanagedObject).realmSet$modelYear(((VINObjectRealmProxyInterface) realmObject).realmGet$modelYear());
        ((VINObjectRealmProxyInterface) unmanagedObject).realmSet$series(((VINObjectRealmProxyInterface) realmObject).realmGet$series());
        ((VINObjectRealmProxyInterface) unmanagedObject).realmSet$marketUC(((VINObjectRealmProxyInterface) realmObject).realmGet$marketUC());
        ((VINObjectRealmProxyInterface) unmanagedObject).realmSet$nickName(((VINObjectRealmProxyInterface) realmObject).realmGet$nickName());
        ((VINObjectRealmProxyInterface) unmanagedObject).realmSet$bluetoothDetected(((VINObjectRealmProxyInterface) realmObject).realmGet$bluetoothDetected());
        ((VINObjectRealmProxyInterface) unmanagedObject).realmSet$plate(((VINObjectRealmProxyInterface) realmObject).realmGet$plate());
        ((VINObjectRealmProxyInterface) unmanagedObject).realmSet$contractType(((VINObjectRealmProxyInterface) realmObject).realmGet$contractType());
        ((VINObjectRealmProxyInterface) unmanagedObject).realmSet$hasActiveService(((VINObjectRealmProxyInterface) realmObject).realmGet$hasActiveService());
        ((VINObjectRealmProxyInterface) unmanagedObject).realmSet$serviceAvailable(((VINObjectRealmProxyInterface) realmObject).realmGet$serviceAvailable());
        ((VINObjectRealmProxyInterface) unmanagedObject).realmSet$userType(((VINObjectRealmProxyInterface) realmObject).realmGet$userType());
        ((VINObjectRealmProxyInterface) unmanagedObject).realmSet$hasUCLive(((VINObjectRealmProxyInterface) realmObject).realmGet$hasUCLive());
        ((VINObjectRealmProxyInterface) unmanagedObject).realmSet$hasGapFiller(((VINObjectRealmProxyInterface) realmObject).realmGet$hasGapFiller());
        ((VINObjectRealmProxyInterface) unmanagedObject).realmSet$telepassToken(((VINObjectRealmProxyInterface) realmObject).realmGet$telepassToken());
        ((VINObjectRealmProxyInterface) unmanagedObject).realmSet$telepassTokenExpiration(((VINObjectRealmProxyInterface) realmObject).realmGet$telepassTokenExpiration());
        ((VINObjectRealmProxyInterface) unmanagedObject).realmSet$telepassRefreshToken(((VINObjectRealmProxyInterface) realmObject).realmGet$telepassRefreshToken());
        ((VINObjectRealmProxyInterface) unmanagedObject).realmSet$telepassUsername(((VINObjectRealmProxyInterface) realmObject).realmGet$telepassUsername());
        ((VINObjectRealmProxyInterface) unmanagedObject).realmSet$telepassPassword(((VINObjectRealmProxyInterface) realmObject).realmGet$telepassPassword());
        ((VINObjectRealmProxyInterface) unmanagedObject).realmSet$telepassFuelPaymentCode(((VINObjectRealmProxyInterface) realmObject).realmGet$telepassFuelPaymentCode());
        ((VINObjectRealmProxyInterface) unmanagedObject).realmSet$telepassFuelPaymentExpiration(((VINObjectRealmProxyInterface) realmObject).realmGet$telepassFuelPaymentExpiration());
        ((VINObjectRealmProxyInterface) unmanagedObject).realmSet$telepassParkingId(((VINObjectRealmProxyInterface) realmObject).realmGet$telepassParkingId());
        ((VINObjectRealmProxyInterface) unmanagedObject).realmSet$telepassParkingExpiration(((VINObjectRealmProxyInterface) realmObject).realmGet$telepassParkingExpiration());
        ((VINObjectRealmProxyInterface) unmanagedObject).realmSet$telepassParkingAuthorityName(((VINObjectRealmProxyInterface) realmObject).realmGet$telepassParkingAuthorityName());
        ((VINObjectRealmProxyInterface) unmanagedObject).realmSet$telepassParkingZoneDescription(((VINObjectRealmProxyInterface) realmObject).realmGet$telepassParkingZoneDescription());
        // Returns the unmanaged copy; it shares no state with the managed row afterwards.
        return unmanagedObject;
    }

    /**
     * Overwrites every property of a managed proxy with the values of another VINObject, except
     * vin, whose setter throws after construction. Strings are copied including nulls, so the row
     * ends up matching newObject apart from the key; the caller must be inside a write
     * transaction.
     */
    static VINObject update(Realm realm, VINObject realmObject, VINObject newObject, Map<RealmModel, RealmObjectProxy> cache) {
        ((VINObjectRealmProxyInterface) realmObject).realmSet$brandCode(((VINObjectRealmProxyInterface) newObject).realmGet$brandCode());
        ((VINObjectRealmProxyInterface) realmObject).realmSet$brandDescription(((VINObjectRealmProxyInterface) newObject).realmGet$brandDescription());
        ((VINObjectRealmProxyInterface) realmObject).realmSet$modelType(((VINObjectRealmProxyInterface) newObject).realmGet$modelType());
        ((VINObjectRealmProxyInterface) realmObject).realmSet$modelDescription(((VINObjectRealmProxyInterface) newObject).realmGet$modelDescription());
        ((VINObjectRealmProxyInterface) realmObject).realmSet$version(((VINObjectRealmProxyInterface) newObject).realmGet$version());
        ((VINObjectRealmProxyInterface) realmObject).realmSet$vehiclePhoto(((VINObjectRealmProxyInterface) newObject).realmGet$vehiclePhoto());
        ((VINObjectRealmProxyInterface) realmObject).realmSet$modelYear(((VINObjectRealmProxyInterface) newObject).realmGet$modelYear());
        ((VINObjectRealmProxyInterface) realmObject).realmSet$series(((VINObjectRealmProxyInterface) newObject).realmGet$series());
        ((VINObjectRealmProxyInterface) realmObject).realmSet$marketUC(((VINObjectRealmProxyInterface) newObject).realmGet$marketUC());
        ((VINObjectRealmProxyInterface) realmObject).realmSet$nickName(((VINObjectRealmProxyInterface) newObject).realmGet$nickName());
        ((VINObjectRealmProxyInterface) realmObject).realmSet$bluetoothDetected(((VINObjectRealmProxyInterface) newObject).realmGet$bluetoothDetected());
        ((VINObjectRealmProxyInterface) realmObject).realmSet$plate(((VINObjectRealmProxyInterface) newObject).realmGet$plate());
        ((VINObjectRealmProxyInterface) realmObject).realmSet$contractType(((VINObjectRealmProxyInterface) newObject).realmGet$contractType());
        ((VINObjectRealmProxyInterface) realmObject).realmSet$hasActiveService(((VINObjectRealmProxyInterface) newObject).realmGet$hasActiveService());
        ((VINObjectRealmProxyInterface) realmObject).realmSet$serviceAvailable(((VINObjectRealmProxyInterface) newObject).realmGet$serviceAvailable());
        ((VINObjectRealmProxyInterface) realmObject).realmSet$userType(((VINObjectRealmProxyInterface) newObject).realmGet$userType());
        ((VINObjectRealmProxyInterface) realmObject).realmSet$hasUCLive(((VINObjectRealmProxyInterface) newObject).realmGet$hasUCLive());
        ((VINObjectRealmProxyInterface) realmObject).realmSet$hasGapFiller(((VINObjectRealmProxyInterface) newObject).realmGet$hasGapFiller());
        ((VINObjectRealmProxyInterface) realmObject).realmSet$telepassToken(((VINObjectRealmProxyInterface) newObject).realmGet$telepassToken());
        ((VINObjectRealmProxyInterface) realmObject).realmSet$telepassTokenExpiration(((VINObjectRealmProxyInterface) newObject).realmGet$telepassTokenExpiration());
        ((VINObjectRealmProxyInterface) realmObject).realmSet$telepassRefreshToken(((VINObjectRealmProxyInterface) newObject).realmGet$telepassRefreshToken());
        ((VINObjectRealmProxyInterface) realmObject).realmSet$telepassUsername(((VINObjectRealmProxyInterface) newObject).realmGet$telepassUsername());
        ((VINObjectRealmProxyInterface) realmObject).realmSet$telepassPassword(((VINObjectRealmProxyInterface) newObject).realmGet$telepassPassword());
        ((VINObjectRealmProxyInterface) realmObject).realmSet$telepassFuelPaymentCode(((VINObjectRealmProxyInterface) newObject).realmGet$telepassFuelPaymentCode());
        ((VINObjectRealmProxyInterface) realmObject).realmSet$telepassFuelPaymentExpiration(((VINObjectRealmProxyInterface) newObject).realmGet$telepassFuelPaymentExpiration());
        ((VINObjectRealmProxyInterface) realmObject).realmSet$telepassParkingId(((VINObjectRealmProxyInterface) newObject).realmGet$telepassParkingId());
        ((VINObjectRealmProxyInterface) realmObject).realmSet$telepassParkingExpiration(((VINObjectRealmProxyInterface) newObject).realmGet$telepassParkingExpiration());
        ((VINObjectRealmProxyInterface) realmObject).realmSet$telepassParkingAuthorityName(((VINObjectRealmProxyInterface) newObject).realmGet$telepassParkingAuthorityName());
        ((VINObjectRealmProxyInterface) realmObject).realmSet$telepassParkingZoneDescription(((VINObjectRealmProxyInterface) newObject).realmGet$telepassParkingZoneDescription());
        // Returns the same managed proxy it received; the cache argument is not read in the shown
        // body.
        return realmObject;
    }

    /**
     * Builds a text dump of all 30 properties of the bound row.
     */
    @Override
    public String toString() {
        // A deleted row or closed Realm returns a fixed message instead of reading the row, so
        // toString does not throw for an invalid proxy.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        // The output looks like VINObject = proxy[{vin:ABC},{brandCode:null},...], with one braced
        // pair per property in FIELD_NAMES order.
        StringBuilder stringBuilder = new StringBuilder("VINObject = proxy[");
        stringBuilder.append("{vin:");
        // vin has no null guard, since the column is required; StringBuilder would print null for
        // a null String anyway.
        stringBuilder.append(realmGet$vin());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{brandCode:");
        // Each nullable string is replaced by the text null when absent, and each getter call
        // reads the row again.
        stringBuilder.append(realmGet$brandCode() != null ? realmGet$brandCode() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{brandDescription:");
        stringBuilder.append(realmGet$brandDescription() != null ? realmGet$brandDescription() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{modelType:");
        stringBuilder.append(realmGet$modelType() != null ? realmGet$modelType() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{modelDescription:");
        stringBuilder.append(realmGet$modelDescription() != null ? realmGet$modelDescription() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{version:");
        stringBuilder.append(realmGet$version() != null ? realmGet$version() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{vehiclePhoto:");
        stringBuilder.append(realmGet$vehiclePhoto() != null ? realmGet$vehiclePhoto() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{modelYear:");
        stringBuilder.append(realmGet$modelYear() != null ? realmGet$modelYear() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{series:");
        stringBuilder.append(realmGet$series() != null ? realmGet$series() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{marketUC:");
        stringBuilder.append(realmGet$marketUC() != null ? realmGet$marketUC() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{nickName:");
        stringBuilder.append(realmGet$nickName() != null ? realmGet$nickName() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{bluetoothDetected:");
        // Primitive values are appended directly, as true or false or as decimal numbers.
        stringBuilder.append(realmGet$bluetoothDetected());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{plate:");
        stringBuilder.append(realmGet$plate() != null ? realmGet$plate() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{contractType:");
        stringBuilder.append(realmGet$contractType() != null ? realmGet$contractType() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{hasActiveService:");
        stringBuilder.append(realmGet$hasActiveService() != null ? realmGet$hasActiveService() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{serviceAvailable:");
        stringBuilder.append(realmGet$serviceAvailable() != null ? realmGet$serviceAvailable() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{userType:");
        stringBuilder.append(realmGet$userType() != null ? realmGet$userType() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{hasUCLive:");
        stringBuilder.append(realmGet$hasUCLive());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{hasGapFiller:");
        stringBuilder.append(realmGet$hasGapFiller());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{telepassToken:");
        stringBuilder.append(realmGet$telepassToken() != null ? realmGet$telepassToken() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{telepassTokenExpiration:");
        stringBuilder.append(realmGet$telepassTokenExpiration());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{telepassRefreshToken:");
        stringBuilder.append(realmGet$telepassRefreshToken() != null ? realmGet$telepassRefreshToken() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{telepassUsername:");
        stringBuilder.append(realmGet$telepassUsername() != null ? realmGet$telepassUsername() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{telepassPassword:");
        stringBuilder.append(realmGet$telepassPassword() != null ? realmGet$telepassPassword() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{telepassFuelPaymentCode:");
        stringBuilder.append(realmGet$telepassFuelPaymentCode() != null ? realmGet$telepassFuelPaymentCode() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{telepassFuelPaymentExpiration:");
        stringBuilder.append(realmGet$telepassFuelPaymentExpiration());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{telepassParkingId:");
        stringBuilder.append(realmGet$telepassParkingId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{telepassParkingExpiration:");
        stringBuilder.append(realmGet$telepassParkingExpiration());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{telepassParkingAuthorityName:");
        stringBuilder.append(realmGet$telepassParkingAuthorityName() != null ? realmGet$telepassParkingAuthorityName() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{telepassParkingZoneDescription:");
        stringBuilder.append(realmGet$telepassParkingZoneDescription() != null ? realmGet$telepassParkingZoneDescription() : "null");
        stringBuilder.append("}");
        // Closes the bracket opened at the start; there is no trailing comma after the last
        // property.
        stringBuilder.append("]");
        // Each property getter performs its own validity check, so a Realm that becomes invalid
        // during the build would throw here.
        return stringBuilder.toString();
    }

    /**
     * Exposes the shared ProxyState so code such as copyOrUpdate and insert can find this object's
     * Realm and row.
     */
    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Hashes the Realm path, table name and row index, the same three values equals compares, so
     * equal proxies get equal hashes.
     */
    @Override
    public int hashCode() {
        // The row binding must be present; hashCode reads it without a validity check.
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        // Standard 17/31 combination: for path hash p, table hash t and row 5 the result is
        // 31*(31*(31*17 + p) + t) + 5, computed with int overflow.
        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit row index into 32 bits: row 5 gives 5, and row 4294967296 gives
        // (int)(4294967296 ^ 1) = 1.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal when they point at the same row of the same table in the same Realm
     * file, regardless of their current values.
     */
    @Override
    public boolean equals(Object o) {
        // Same instance is equal without reading any Realm state.
        if (this == o) return true;
        // getClass comparison means an unmanaged VINObject never equals a proxy, even with
        // identical values.
        if (o == null || getClass() != o.getClass()) return false;

        VINObjectRealmProxy aVINObject = (VINObjectRealmProxy)o;

        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aVINObject.proxyState.getRealm$realm().getPath();
        // Null-aware comparison of the Realm paths; two null paths count as equal.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aVINObject.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Same file and table but a different row index means a different object.
        if (proxyState.getRow$realm().getIndex() != aVINObject.proxyState.getRow$realm().getIndex()) return false;

        // All three values matched, so both proxies address the same row.
        return true;
    }

    /**
     * Table name for VINObject, matching the name validateTable checks for and the class_ prefix
     * added to the schema class name VINObject.
     */
    public static String getTableName() {
        return "class_VINObject";
    }
}
