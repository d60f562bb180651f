/*
 * Maps the ElectricVehicle model onto a Realm table named class_ElectricVehicle, which has seven
 * columns: one double, four integers and two nullable strings. A managed instance gets a
 * ProxyState from realm$injectObjectContext, which reads the thread's object context. Every
 * realmGet$/realmSet$ accessor then reads or writes its row through column indices that
 * ElectricVehicleColumnInfo looks up by name. validateTable checks an existing file's table
 * against the same layout that createExpectedObjectSchemaInfo describes, before those indices are
 * trusted. Static helpers bring data in from JSON, by copying unmanaged objects, or by direct
 * native row writes, and createDetachedCopy copies a managed row back out into a plain object.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.torlelor.common.ucSecureStore.ElectricVehicle;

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
 * A managed view of one ElectricVehicle row: it extends the model so callers can use it as one,
 * but no field of the superclass is used for storage, since every accessor goes to the row held in
 * proxyState.
 */
public class ElectricVehicleRealmProxy extends ElectricVehicle
    implements RealmObjectProxy, ElectricVehicleRealmProxyInterface {

  /**
   * Holds the column index of each of the seven properties for one open file; indices are looked
   * up by column name, so they stay right even if the file stores the columns in a different
   * order.
   */
  static final class ElectricVehicleColumnInfo extends ColumnInfo {
    /**
     * Each index below is only valid for the table it was resolved against; the copy methods carry
     * them over unchanged.
     */
    long batteryLevelHVIndex;
    long autonomyEVIndex;
    long plugStatusIndex;
    long chargingStatusIndex;
    long estimatedTimeToFullChargeIndex;
    long levelEVIndex;
    long dateEventBatteryLevelIndex;

    /**
     * Resolves every index from the given table by column name and type; validateTable builds one
     * of these after checking the column count but before checking each column's type and
     * nullability.
     */
    ElectricVehicleColumnInfo(SharedRealm realm, Table table) {
      // Seven is the number of columns registered below; it matches FIELD_NAMES and the count
      // validateTable expects.
      super(7);
      this.batteryLevelHVIndex = addColumnDetails(table, "batteryLevelHV", RealmFieldType.DOUBLE);
      this.autonomyEVIndex = addColumnDetails(table, "autonomyEV", RealmFieldType.INTEGER);
      this.plugStatusIndex = addColumnDetails(table, "plugStatus", RealmFieldType.INTEGER);
      this.chargingStatusIndex = addColumnDetails(table, "chargingStatus", RealmFieldType.INTEGER);
      this.estimatedTimeToFullChargeIndex = addColumnDetails(table, "estimatedTimeToFullCharge", RealmFieldType.INTEGER);
      this.levelEVIndex = addColumnDetails(table, "levelEV", RealmFieldType.STRING);
      this.dateEventBatteryLevelIndex = addColumnDetails(table, "dateEventBatteryLevel", RealmFieldType.STRING);
    }

    /**
     * Copy constructor: the base class takes the mutability flag, then copy(src, this) fills in
     * the seven subclass indices that the base class knows nothing about.
     */
    ElectricVehicleColumnInfo(ColumnInfo src, boolean mutable) {
      super(src, mutable);
      copy(src, this);
    }

    /**
     * Lets the base class ask for a mutable or immutable snapshot without knowing this subclass's
     * fields.
     */
    @Override
    protected final ColumnInfo copy(boolean mutable) {
      return new ElectricVehicleColumnInfo(this, mutable);
    }

    /**
     * Both arguments must be ElectricVehicleColumnInfo instances, or the casts below throw
     * ClassCastException; each of the seven indices is assigned one by one.
     */
    @Override
    protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
      final ElectricVehicleColumnInfo src = (ElectricVehicleColumnInfo) rawSrc;
      final ElectricVehicleColumnInfo dst = (ElectricVehicleColumnInfo) rawDst;
      dst.batteryLevelHVIndex = src.batteryLevelHVIndex;
      dst.autonomyEVIndex = src.autonomyEVIndex;
      dst.plugStatusIndex = src.plugStatusIndex;
      dst.chargingStatusIndex = src.chargingStatusIndex;
      dst.estimatedTimeToFullChargeIndex = src.estimatedTimeToFullChargeIndex;
      dst.levelEVIndex = src.levelEVIndex;
      dst.dateEventBatteryLevelIndex = src.dateEventBatteryLevelIndex;
    }
  }

  /**
   * Built once when the class loads, so every call to getExpectedObjectSchemaInfo returns this
   * same instance.
   */
  private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();
  /**
   * Set only by realm$injectObjectContext; every accessor dereferences it, so it must be set
   * before any getter or setter runs.
   */
  private ElectricVehicleColumnInfo columnInfo;
  /**
   * Null until realm$injectObjectContext runs; that method uses null as its signal that no context
   * has been attached yet.
   */
  private ProxyState<ElectricVehicle> proxyState;
  /**
   * Property names in the same order as the columns registered in ElectricVehicleColumnInfo and in
   * the expected schema.
   */
  private static final List<String> FIELD_NAMES;
  static {
    List<String> fieldNames = new ArrayList<String>();
    fieldNames.add("batteryLevelHV");
    fieldNames.add("autonomyEV");
    fieldNames.add("plugStatus");
    fieldNames.add("chargingStatus");
    fieldNames.add("estimatedTimeToFullCharge");
    fieldNames.add("levelEV");
    fieldNames.add("dateEventBatteryLevel");
    // Wrapped as unmodifiable so callers of getFieldNames cannot change the shared list.
    FIELD_NAMES = Collections.unmodifiableList(fieldNames);
  }

  /**
   * The constructor body dereferences proxyState, so realm$injectObjectContext must already have
   * run by this point, or this line throws NullPointerException.
   */
  ElectricVehicleRealmProxy() {
    // Ends the construction phase: from now on the setters write straight to the row instead of
    // taking the default-value path guarded by isUnderConstruction.
    proxyState.setConstructionFinished();
  }

  /**
   * Runs at most once per instance: a second call finds proxyState set and returns without
   * touching the existing context.
   */
  @SuppressWarnings("cast")
  public void realm$injectObjectContext() {
    if (this.proxyState != null) {
      return;
    }

    // The context is thread-local, so it must have been filled for this thread with the realm,
    // row, column info and flags of the object being created.
    final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
    // The cast assumes the context was prepared for ElectricVehicle; context info for another
    // class would fail here.
    this.columnInfo = (ElectricVehicleColumnInfo) context.getColumnInfo();
    // A fresh ProxyState starts in the under-construction phase, which the setters check until the
    // constructor calls setConstructionFinished.
    this.proxyState = new ProxyState<ElectricVehicle>(this);
    proxyState.setRealm$realm(context.getRealm());
    proxyState.setRow$realm(context.getRow());
    // This flag decides whether writes made during construction, such as field initialisers in the
    // model, reach the row or are dropped.
    proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
    proxyState.setExcludeFields$realm(context.getExcludeFields());
  }

  /**
   * Every getter first calls checkIfValid on the owning realm, so reading after the realm is
   * closed or from the wrong thread throws instead of touching the native row.
   */
  @SuppressWarnings("cast")
  public double realmGet$batteryLevelHV() {
    proxyState.getRealm$realm().checkIfValid();
    return (double) proxyState.getRow$realm().getDouble(columnInfo.batteryLevelHVIndex);
  }

  /**
   * Every setter follows the same two-phase pattern: during construction it either ignores the
   * value or stores it as a default value, and after construction it validates the realm and
   * writes the row directly.
   */
  public void realmSet$batteryLevelHV(double value) {
    if (proxyState.isUnderConstruction()) {
      // When defaults are not accepted, the write is dropped so that values the model sets while
      // it is being built do not overwrite the row.
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      final Row row = proxyState.getRow$realm();
      // Writes through the table instead of the row; the trailing true marks the value as a
      // default value.
      row.getTable().setDouble(columnInfo.batteryLevelHVIndex, row.getIndex(), value, true);
      return;
    }

    // Outside construction, checkIfValid runs first so a write on a closed realm or from another
    // thread fails before reaching the row.
    proxyState.getRealm$realm().checkIfValid();
    proxyState.getRow$realm().setDouble(columnInfo.batteryLevelHVIndex, value);
  }

  /**
   * The column stores a long; the cast to int keeps only the low 32 bits, so a stored 4294967297
   * reads back as 1.
   */
  @SuppressWarnings("cast")
  public int realmGet$autonomyEV() {
    proxyState.getRealm$realm().checkIfValid();
    return (int) proxyState.getRow$realm().getLong(columnInfo.autonomyEVIndex);
  }

  /**
   * The int widens to long without loss, so any int written here reads back unchanged through the
   * getter.
   */
  public void realmSet$autonomyEV(int value) {
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      final Row row = proxyState.getRow$realm();
      row.getTable().setLong(columnInfo.autonomyEVIndex, row.getIndex(), value, true);
      return;
    }

    proxyState.getRealm$realm().checkIfValid();
    proxyState.getRow$realm().setLong(columnInfo.autonomyEVIndex, value);
  }

  /**
   * Same long-to-int narrowing as autonomyEV: stored values outside the int range wrap on read.
   */
  @SuppressWarnings("cast")
  public int realmGet$plugStatus() {
    proxyState.getRealm$realm().checkIfValid();
    return (int) proxyState.getRow$realm().getLong(columnInfo.plugStatusIndex);
  }

  /**
   * Same two-phase write as the other integer setters, with plugStatusIndex as the target column.
   */
  public void realmSet$plugStatus(int value) {
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      final Row row = proxyState.getRow$realm();
      row.getTable().setLong(columnInfo.plugStatusIndex, row.getIndex(), value, true);
      return;
    }

    proxyState.getRealm$realm().checkIfValid();
    proxyState.getRow$realm().setLong(columnInfo.plugStatusIndex, value);
  }

  /**
   * Reads the integer column with the same narrowing cast to int as the other integer getters.
   */
  @SuppressWarnings("cast")
  public int realmGet$chargingStatus() {
    proxyState.getRealm$realm().checkIfValid();
    return (int) proxyState.getRow$realm().getLong(columnInfo.chargingStatusIndex);
  }

  /**
   * Same two-phase write as the other integer setters, with chargingStatusIndex as the target
   * column.
   */
  public void realmSet$chargingStatus(int value) {
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      final Row row = proxyState.getRow$realm();
      row.getTable().setLong(columnInfo.chargingStatusIndex, row.getIndex(), value, true);
      return;
    }

    proxyState.getRealm$realm().checkIfValid();
    proxyState.getRow$realm().setLong(columnInfo.chargingStatusIndex, value);
  }

  /**
   * Reads the integer column with the same narrowing cast to int as the other integer getters.
   */
  @SuppressWarnings("cast")
  public int realmGet$estimatedTimeToFullCharge() {
    proxyState.getRealm$realm().checkIfValid();
    return (int) proxyState.getRow$realm().getLong(columnInfo.estimatedTimeToFullChargeIndex);
  }

  /**
   * Same two-phase write as the other integer setters, with estimatedTimeToFullChargeIndex as the
   * target column.
   */
  public void realmSet$estimatedTimeToFullCharge(int value) {
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      final Row row = proxyState.getRow$realm();
      row.getTable().setLong(columnInfo.estimatedTimeToFullChargeIndex, row.getIndex(), value, true);
      return;
    }

    proxyState.getRealm$realm().checkIfValid();
    proxyState.getRow$realm().setLong(columnInfo.estimatedTimeToFullChargeIndex, value);
  }

  /**
   * Can return null, because validateTable requires this column to be nullable.
   */
  @SuppressWarnings("cast")
  public String realmGet$levelEV() {
    proxyState.getRealm$realm().checkIfValid();
    return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.levelEVIndex);
  }

  /**
   * String setters add a null branch: null becomes an explicit setNull on the column, in both the
   * construction path and the normal path.
   */
  public void realmSet$levelEV(String value) {
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      final Row row = proxyState.getRow$realm();
      // During construction a null is also stored as a default value, matching the trailing true
      // on the non-null branch.
      if (value == null) {
        row.getTable().setNull(columnInfo.levelEVIndex, row.getIndex(), true);
        return;
      }
      row.getTable().setString(columnInfo.levelEVIndex, row.getIndex(), value, true);
      return;
    }

    proxyState.getRealm$realm().checkIfValid();
    // After construction, null clears the column with setNull and returns before setString is
    // reached.
    if (value == null) {
      proxyState.getRow$realm().setNull(columnInfo.levelEVIndex);
      return;
    }
    proxyState.getRow$realm().setString(columnInfo.levelEVIndex, value);
  }

  /**
   * Like levelEV, this column is nullable, so the getter can return null.
   */
  @SuppressWarnings("cast")
  public String realmGet$dateEventBatteryLevel() {
    proxyState.getRealm$realm().checkIfValid();
    return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.dateEventBatteryLevelIndex);
  }

  /**
   * Same null handling as realmSet$levelEV, applied to dateEventBatteryLevelIndex.
   */
  public void realmSet$dateEventBatteryLevel(String value) {
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      final Row row = proxyState.getRow$realm();
      if (value == null) {
        row.getTable().setNull(columnInfo.dateEventBatteryLevelIndex, row.getIndex(), true);
        return;
      }
      row.getTable().setString(columnInfo.dateEventBatteryLevelIndex, row.getIndex(), value, true);
      return;
    }

    proxyState.getRealm$realm().checkIfValid();
    if (value == null) {
      proxyState.getRow$realm().setNull(columnInfo.dateEventBatteryLevelIndex);
      return;
    }
    proxyState.getRow$realm().setString(columnInfo.dateEventBatteryLevelIndex, value);
  }

  /**
   * Describes the layout this class expects: same names, types and order as
   * ElectricVehicleColumnInfo. The last flag is true for the five numeric properties and false for
   * the two strings, which matches the nullability rules validateTable enforces.
   */
  private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
    OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("ElectricVehicle");
    // The two false flags before it are the same for all seven properties; together with the
    // table.hasPrimaryKey rejection in validateTable, this keeps the model without a primary key.
    builder.addProperty("batteryLevelHV", RealmFieldType.DOUBLE, false, false, true);
    builder.addProperty("autonomyEV", RealmFieldType.INTEGER, false, false, true);
    builder.addProperty("plugStatus", RealmFieldType.INTEGER, false, false, true);
    builder.addProperty("chargingStatus", RealmFieldType.INTEGER, false, false, true);
    builder.addProperty("estimatedTimeToFullCharge", RealmFieldType.INTEGER, false, false, true);
    builder.addProperty("levelEV", RealmFieldType.STRING, false, false, false);
    builder.addProperty("dateEventBatteryLevel", RealmFieldType.STRING, false, false, false);
    return builder.build();
  }

  /**
   * Returns the single instance built by the static initialiser rather than building a new schema
   * on each call.
   */
  public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
    return expectedObjectSchemaInfo;
  }

  /**
   * Checks an existing file's table against the expected layout and returns the resolved column
   * indices, or throws RealmMigrationNeededException naming the file path and the first mismatch
   * found. Checks run in a fixed order: table present, column count, primary key, then type and
   * nullability for each field.
   */
  public static ElectricVehicleColumnInfo validateTable(SharedRealm sharedRealm,
      boolean allowExtraColumns) {
    // Model tables are stored under the class name with a class_ prefix, the same name
    // getTableName returns.
    if (!sharedRealm.hasTable("class_ElectricVehicle")) {
      throw new RealmMigrationNeededException(sharedRealm.getPath(), "The 'ElectricVehicle' class is missing from the schema for this Realm.");
    }
    Table table = sharedRealm.getTable("class_ElectricVehicle");
    // Column count decides the first branch: exactly 7 passes straight on, fewer always throws,
    // and more passes only when allowExtraColumns is set.
    final long columnCount = table.getColumnCount();
    if (columnCount != 7) {
      // Fewer than seven columns means at least one property cannot be resolved, so it fails here;
      // for example, 6 columns throws "expected 7 but was 6".
      if (columnCount < 7) {
        throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field count is less than expected - expected 7 but was " + columnCount);
      }
      // With 9 columns and allowExtraColumns true, the extras are only logged at debug level and
      // the checks below still run for the seven known names.
      if (allowExtraColumns) {
        RealmLog.debug("Field count is more than expected - expected 7 but was %1$d", columnCount);
      } else {
        throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field count is more than expected - expected 7 but was " + columnCount);
      }
    }
    // Maps each existing column name to its stored type, so the checks below can test presence and
    // type by name without relying on column order.
    Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
    for (long i = 0; i < columnCount; i++) {
      columnTypes.put(table.getColumnName(i), table.getColumnType(i));
    }

    // Indices are resolved before the per-field checks below, because the nullability checks need
    // the index of each column.
    final ElectricVehicleColumnInfo columnInfo = new ElectricVehicleColumnInfo(sharedRealm, table);

    // The expected schema has no primary key, so a file whose table still has one fails here and
    // names the key column.
    if (table.hasPrimaryKey()) {
      throw new RealmMigrationNeededException(sharedRealm.getPath(), "Primary Key defined for field " + table.getColumnName(table.getPrimaryKey()) + " was removed.");
    }

    // Each property gets the same three checks in turn: the column must exist, must have the
    // expected type, and must have the expected nullability.
    if (!columnTypes.containsKey("batteryLevelHV")) {
      throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'batteryLevelHV' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
    }
    if (columnTypes.get("batteryLevelHV") != RealmFieldType.DOUBLE) {
      throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'double' for field 'batteryLevelHV' in existing Realm file.");
    }
    // Primitive double cannot hold null, so the stored column must not be nullable; a nullable
    // column is rejected.
    if (table.isColumnNullable(columnInfo.batteryLevelHVIndex)) {
      throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'batteryLevelHV' does support null values in the existing Realm file. Use corresponding boxed type for field 'batteryLevelHV' or migrate using RealmObjectSchema.setNullable().");
    }

    if (!columnTypes.containsKey("autonomyEV")) {
      throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'autonomyEV' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
    }
    if (columnTypes.get("autonomyEV") != RealmFieldType.INTEGER) {
      throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'int' for field 'autonomyEV' in existing Realm file.");
    }
    // The four int properties follow the same rule as batteryLevelHV: their columns must not be
    // nullable.
    if (table.isColumnNullable(columnInfo.autonomyEVIndex)) {
      throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'autonomyEV' does support null values in the existing Realm file. Use corresponding boxed type for field 'autonomyEV' or migrate using RealmObjectSchema.setNullable().");
    }

    if (!columnTypes.containsKey("plugStatus")) {
      throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'plugStatus' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
    }
    if (columnTypes.get("plugStatus") != RealmFieldType.INTEGER) {
      throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'int' for field 'plugStatus' in existing Realm file.");
    }
    if (table.isColumnNullable(columnInfo.plugStatusIndex)) {
      throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'plugStatus' does support null values in the existing Realm file. Use corresponding boxed type for field 'plugStatus' or migrate using RealmObjectSchema.setNullable().");
    }

    if (!columnTypes.containsKey("chargingStatus")) {
      throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'chargingStatus' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
    }
    if (columnTypes.get("chargingStatus") != RealmFieldType.INTEGER) {
      throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'int' for field 'chargingStatus' in existing Realm file.");
    }
    if (table.isColumnNullable(columnInfo.chargingStatusIndex)) {
      throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'chargingStatus' does support null values in the existing Realm file. Use corresponding boxed type for field 'chargingStatus' or migrate using RealmObjectSchema.setNullable().");
    }

    if (!columnTypes.containsKey("estimatedTimeToFullCharge")) {
      throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'estimatedTimeToFullCharge' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
    }
    if (columnTypes.get("estimatedTimeToFullCharge") != RealmFieldType.INTEGER) {
      throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'int' for field 'estimatedTimeToFullCharge' in existing Realm file.");
    }
    if (table.isColumnNullable(columnInfo.estimatedTimeToFullChargeIndex)) {
      throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'estimatedTimeToFullCharge' does support null values in the existing Realm file. Use corresponding boxed type for field 'estimatedTimeToFullCharge' or migrate using RealmObjectSchema.setNullable().");
    }

    // The two String properties are checked the other way round on nullability: their columns must
    // allow null.
    if (!columnTypes.containsKey("levelEV")) {
      throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'levelEV' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
    }
    if (columnTypes.get("levelEV") != RealmFieldType.STRING) {
      throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'levelEV' in existing Realm file.");
    }
    // A non-nullable string column would reject the nulls the setters store, so the check requires
    // the column to be nullable.
    if (!table.isColumnNullable(columnInfo.levelEVIndex)) {
      throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'levelEV' is required. Either set @Required to field 'levelEV' or migrate using RealmObjectSchema.setNullable().");
    }

    if (!columnTypes.containsKey("dateEventBatteryLevel")) {
      throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'dateEventBatteryLevel' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
    }
    if (columnTypes.get("dateEventBatteryLevel") != RealmFieldType.STRING) {
      throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'dateEventBatteryLevel' in existing Realm file.");
    }
    if (!table.isColumnNullable(columnInfo.dateEventBatteryLevelIndex)) {
      throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'dateEventBatteryLevel' is required. Either set @Required to field 'dateEventBatteryLevel' or migrate using RealmObjectSchema.setNullable().");
    }

    // Only reached after all seven properties pass, so callers receive indices whose types and
    // nullability match what the accessors expect.
    return columnInfo;
  }

  /**
   * Returns the shared unmodifiable list, in column order.
   */
  public static List<String> getFieldNames() {
    return FIELD_NAMES;
  }

  /**
   * Always creates a new managed object, then sets only the keys present in the JSON; absent keys
   * keep whatever value the new row already has. The update argument is not read in this method.
   */
  public static ElectricVehicle createOrUpdateUsingJsonObject(Realm realm, JSONObject json,
      boolean update) throws JSONException {
    // The object is created in the realm before any field is parsed, so if a later field throws,
    // the row already exists in the surrounding transaction.
    final ElectricVehicle obj = realm.createObjectInternal(ElectricVehicle.class, true, Collections.<String> emptyList());
    // Presence is checked first so a missing key is skipped, while a key that is present but null
    // reaches the check below.
    if (json.has("batteryLevelHV")) {
      // A JSON null for a primitive field cannot be stored, so it throws IllegalArgumentException
      // instead of writing a value.
      if (json.isNull("batteryLevelHV")) {
        throw new IllegalArgumentException("Trying to set non-nullable field 'batteryLevelHV' to null.");
      } else {
        ((ElectricVehicleRealmProxyInterface) obj).realmSet$batteryLevelHV((double) json.getDouble("batteryLevelHV"));
      }
    }
    // getInt parses the value into a Java int; for example, "autonomyEV": 120 stores 120.
    if (json.has("autonomyEV")) {
      if (json.isNull("autonomyEV")) {
        throw new IllegalArgumentException("Trying to set non-nullable field 'autonomyEV' to null.");
      } else {
        ((ElectricVehicleRealmProxyInterface) obj).realmSet$autonomyEV((int) json.getInt("autonomyEV"));
      }
    }
    if (json.has("plugStatus")) {
      if (json.isNull("plugStatus")) {
        throw new IllegalArgumentException("Trying to set non-nullable field 'plugStatus' to null.");
      } else {
        ((ElectricVehicleRealmProxyInterface) obj).realmSet$plugStatus((int) json.getInt("plugStatus"));
      }
    }
    if (json.has("chargingStatus")) {
      if (json.isNull("chargingStatus")) {
        throw new IllegalArgumentException("Trying to set non-nullable field 'chargingStatus' to null.");
      } else {
        ((ElectricVehicleRealmProxyInterface) obj).realmSet$chargingStatus((int) json.getInt("chargingStatus"));
      }
    }
    if (json.has("estimatedTimeToFullCharge")) {
      if (json.isNull("estimatedTimeToFullCharge")) {
        throw new IllegalArgumentException("Trying to set non-nullable field 'estimatedTimeToFullCharge' to null.");
      } else {
        ((ElectricVehicleRealmProxyInterface) obj).realmSet$estimatedTimeToFullCharge((int) json.getInt("estimatedTimeToFullCharge"));
      }
    }
    // String fields accept JSON null: it is passed on as a real null, which the setter turns into
    // a null column value.
    if (json.has("levelEV")) {
      // The isNull check must come first, because getString on a JSON null would yield text
      // instead of a real null.
      if (json.isNull("levelEV")) {
        ((ElectricVehicleRealmProxyInterface) obj).realmSet$levelEV(null);
      } else {
        ((ElectricVehicleRealmProxyInterface) obj).realmSet$levelEV((String) json.getString("levelEV"));
      }
    }
    if (json.has("dateEventBatteryLevel")) {
      if (json.isNull("dateEventBatteryLevel")) {
        ((ElectricVehicleRealmProxyInterface) obj).realmSet$dateEventBatteryLevel(null);
      } else {
        ((ElectricVehicleRealmProxyInterface) obj).realmSet$dateEventBatteryLevel((String) json.getString("dateEventBatteryLevel"));
      }
    }
    // Returned object is managed and already attached to the realm through createObjectInternal.
    return obj;
  }

  /**
   * Parses one JSON object into an unmanaged ElectricVehicle first and copies it into the realm
   * only after the whole object has been read. If parsing fails, no row is created.
   */
  public static ElectricVehicle createUsingJsonStream(Realm realm, JsonReader reader)
      throws IOException {
    // An unmanaged instance, so the setters below are the model's own and touch no realm until
    // copyToRealm.
    final ElectricVehicle obj = new ElectricVehicle();
    // The reader must be positioned at the start of an object, or beginObject throws.
    reader.beginObject();
    while (reader.hasNext()) {
      // Keys may come in any order; each one is matched against the seven property names.
      String name = reader.nextName();
      if (name.equals("batteryLevelHV")) {
        // peek is checked before reading, because nextDouble on a NULL token would throw a parse
        // error instead of the clearer message below.
        if (reader.peek() == JsonToken.NULL) {
          // The null token is consumed before throwing so the reader is not left on the failing
          // value.
          reader.skipValue();
          throw new IllegalArgumentException("Trying to set non-nullable field 'batteryLevelHV' to null.");
        } else {
          ((ElectricVehicleRealmProxyInterface) obj).realmSet$batteryLevelHV((double) reader.nextDouble());
        }
      } else if (name.equals("autonomyEV")) {
        if (reader.peek() == JsonToken.NULL) {
          reader.skipValue();
          throw new IllegalArgumentException("Trying to set non-nullable field 'autonomyEV' to null.");
        } else {
          ((ElectricVehicleRealmProxyInterface) obj).realmSet$autonomyEV((int) reader.nextInt());
        }
      } else if (name.equals("plugStatus")) {
        if (reader.peek() == JsonToken.NULL) {
          reader.skipValue();
          throw new IllegalArgumentException("Trying to set non-nullable field 'plugStatus' to null.");
        } else {
          ((ElectricVehicleRealmProxyInterface) obj).realmSet$plugStatus((int) reader.nextInt());
        }
      } else if (name.equals("chargingStatus")) {
        if (reader.peek() == JsonToken.NULL) {
          reader.skipValue();
          throw new IllegalArgumentException("Trying to set non-nullable field 'chargingStatus' to null.");
        } else {
          ((ElectricVehicleRealmProxyInterface) obj).realmSet$chargingStatus((int) reader.nextInt());
        }
      } else if (name.equals("estimatedTimeToFullCharge")) {
        if (reader.peek() == JsonToken.NULL) {
          reader.skipValue();
          throw new IllegalArgumentException("Trying to set non-nullable field 'estimatedTimeToFullCharge' to null.");
        } else {
          ((ElectricVehicleRealmProxyInterface) obj).realmSet$estimatedTimeToFullCharge((int) reader.nextInt());
        }
      } else if (name.equals("levelEV")) {
        // For string fields a NULL token is consumed with skipValue and the field is set to null,
        // since nextString would not yield a Java null.
        if (reader.peek() == JsonToken.NULL) {
          reader.skipValue();
          ((ElectricVehicleRealmProxyInterface) obj).realmSet$levelEV(null);
        } else {
          ((ElectricVehicleRealmProxyInterface) obj).realmSet$levelEV((String) reader.nextString());
        }
      } else if (name.equals("dateEventBatteryLevel")) {
        if (reader.peek() == JsonToken.NULL) {
          reader.skipValue();
          ((ElectricVehicleRealmProxyInterface) obj).realmSet$dateEventBatteryLevel(null);
        } else {
          ((ElectricVehicleRealmProxyInterface) obj).realmSet$dateEventBatteryLevel((String) reader.nextString());
        }
      } else {
        // Unknown keys are skipped with their whole value, including nested objects or arrays, so
        // extra JSON properties do not stop parsing.
        reader.skipValue();
      }
    }
    // Consumes the closing brace so the reader is left just after this object for the caller.
    reader.endObject();
    // copyToRealm creates the managed row and returns the managed proxy instead of the parsed
    // unmanaged object.
    return realm.copyToRealm(obj);
  }

  /**
   * Returns a managed ElectricVehicle for the given object: the object itself if it is already
   * managed by a realm at the same path, a cached copy from this operation, or a new copy made by
   * copy(). The update flag is only passed through.
   */
  public static ElectricVehicle copyOrUpdate(Realm realm, ElectricVehicle object, boolean update,
      Map<RealmModel, RealmObjectProxy> cache) {
    // An object managed by a realm on another thread is rejected before any other check, even when
    // it points at the same file.
    if (object instanceof RealmObjectProxy) {
      RealmObjectProxy proxy = (RealmObjectProxy) object;
      if (proxy.realmGet$proxyState().getRealm$realm() != null) {
        final BaseRealm otherRealm = proxy.realmGet$proxyState().getRealm$realm();
        if (otherRealm.threadId != realm.threadId) {
          throw new IllegalArgumentException("Objects which belong to Realm instances in other" + " threads cannot be copied into this Realm instance.");
        }
      }
    }
    // If the object is already managed by a realm at the same path, it is returned unchanged and
    // no row is written.
    if (object instanceof RealmObjectProxy) {
      RealmObjectProxy proxy = (RealmObjectProxy) object;
      if (proxy.realmGet$proxyState().getRealm$realm() != null) {
        final BaseRealm otherRealm = proxy.realmGet$proxyState().getRealm$realm();
        if (otherRealm.getPath().equals(realm.getPath())) {
          return object;
        }
      }
    }
    final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
    // The cache maps source objects to their managed copies within one operation, so an object
    // reached twice is copied only once.
    RealmObjectProxy realmObjectProxy = cache.get(object);
    if (realmObjectProxy != null) {
      return (ElectricVehicle) realmObjectProxy;
    } else {
      return copy(realm, object, update, cache);
    }
  }

  /**
   * Creates a new managed row and copies all seven fields from newObject into it through the
   * interface accessors. The copy is registered in the cache before any field is copied.
   */
  public static ElectricVehicle copy(Realm realm, ElectricVehicle newObject, boolean update,
      Map<RealmModel, RealmObjectProxy> cache) {
    // A cache hit returns the copy made earlier in the same operation instead of creating a second
    // row.
    RealmObjectProxy realmObjectProxy = cache.get(newObject);
    if (realmObjectProxy != null) {
      return (ElectricVehicle) realmObjectProxy;
    } else {
      // The false flag here stands where createOrUpdateUsingJsonObject passes true.
      ElectricVehicle realmObject = realm.createObjectInternal(ElectricVehicle.class, false, Collections.<String>emptyList());
      // Registered before the field copies, so the source maps to this managed copy even while its
      // fields are still being written.
      cache.put(newObject, (RealmObjectProxy) realmObject);
      ((ElectricVehicleRealmProxyInterface) realmObject).realmSet$batteryLevelHV(((ElectricVehicleRealmProxyInterface) newObject).realmGet$batteryLevelHV());
      ((ElectricVehicleRealmProxyInterface) realmObject).realmSet$autonomyEV(((ElectricVehicleRealmProxyInterface) newObject).realmGet$autonomyEV());
      ((ElectricVehicleRealmProxyInterface) realmObject).realmSet$plugStatus(((ElectricVehicleRealmProxyInterface) newObject).realmGet$plugStatus());
      ((ElectricVehicleRealmProxyInterface) realmObject).realmSet$chargingStatus(((ElectricVehicleRealmProxyInterface) newObject).realmGet$chargingStatus());
      ((ElectricVehicleRealmProxyInterface) realmObject).realmSet$estimatedTimeToFullCharge(((ElectricVehicleRealmProxyInterface) newObject).realmGet$estimatedTimeToFullCharge());
      ((ElectricVehicleRealmProxyInterface) realmObject).realmSet$levelEV(((ElectricVehicleRealmProxyInterface) newObject).realmGet$levelEV());
      ((ElectricVehicleRealmProxyInterface) realmObject).realmSet$dateEventBatteryLevel(((ElectricVehicleRealmProxyInterface) newObject).realmGet$dateEventBatteryLevel());
      // All seven fields have been written; the string fields carry over null as null.
      return realmObject;
    }
  }

  /**
   * Writes one object as a new row straight through the native table and returns its row index,
   * without creating a managed proxy. An object already managed by a realm at the same path is not
   * copied, and its existing row index is returned.
   */
  public static long insert(Realm realm, ElectricVehicle object, Map<RealmModel, Long> cache) {
    if (object instanceof RealmObjectProxy) {
      RealmObjectProxy proxy = (RealmObjectProxy) object;
      if (proxy.realmGet$proxyState().getRealm$realm() != null) {
        final BaseRealm otherRealm = proxy.realmGet$proxyState().getRealm$realm();
        if (otherRealm.getPath().equals(realm.getPath())) {
          // Returns the existing row index, so inserting a managed object from the same file never
          // duplicates it.
          return proxy.realmGet$proxyState().getRow$realm().getIndex();
        }
      }
    }
    // Table, pointer and column info are looked up on each call; the bulk overload looks them up
    // once for all objects.
    Table table = realm.getTable(ElectricVehicle.class);
    long tableNativePtr = table.getNativePtr();
    ElectricVehicleColumnInfo columnInfo = (ElectricVehicleColumnInfo) realm.schema.getColumnInfo(ElectricVehicle.class);
    // A new row is always created; nothing here searches for an existing row to reuse.
    long rowIndex = OsObject.createRow(table);
    // The row index is cached before the fields are written, so callers sharing this cache can
    // find the object's row.
    cache.put(object, rowIndex);
    // The final false on each native write means the value is stored as a real value, not as a
    // default.
    Table.nativeSetDouble(tableNativePtr, columnInfo.batteryLevelHVIndex, rowIndex, ((ElectricVehicleRealmProxyInterface)object).realmGet$batteryLevelHV(), false);
    Table.nativeSetLong(tableNativePtr, columnInfo.autonomyEVIndex, rowIndex, ((ElectricVehicleRealmProxyInterface)object).realmGet$autonomyEV(), false);
    Table.nativeSetLong(tableNativePtr, columnInfo.plugStatusIndex, rowIndex, ((ElectricVehicleRealmProxyInterface)object).realmGet$plugStatus(), false);
    Table.nativeSetLong(tableNativePtr, columnInfo.chargingStatusIndex, rowIndex, ((ElectricVehicleRealmProxyInterface)object).realmGet$chargingStatus(), false);
    Table.nativeSetLong(tableNativePtr, columnInfo.estimatedTimeToFullChargeIndex, rowIndex, ((ElectricVehicleRealmProxyInterface)object).realmGet$estimatedTimeToFullCharge(), false);
    // Null strings are skipped rather than written, so the column keeps whatever value the newly
    // created row starts with.
    String realmGet$levelEV = ((ElectricVehicleRealmProxyInterface)object).realmGet$levelEV();
    if (realmGet$levelEV != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.levelEVIndex, rowIndex, realmGet$levelEV, false);
    }
    String realmGet$dateEventBatteryLevel = ((ElectricVehicleRealmProxyInterface)object).realmGet$dateEventBatteryLevel();
    if (realmGet$dateEventBatteryLevel != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.dateEventBatteryLevelIndex, rowIndex, realmGet$dateEventBatteryLevel, false);
    }
    // The index returned is of the row just created; it is also the value stored in the cache for
    // this object.
    return rowIndex;
  }

  /**
   * Bulk form of insert: the table and column info are looked up once, then each object is written
   * as a new row. Objects already in the cache are skipped, so an object repeated in the iterator
   * gets one row.
   */
  public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
    Table table = realm.getTable(ElectricVehicle.class);
    long tableNativePtr = table.getNativePtr();
    ElectricVehicleColumnInfo columnInfo = (ElectricVehicleColumnInfo) realm.schema.getColumnInfo(ElectricVehicle.class);
    ElectricVehicle object = null;
    // Every element is cast to ElectricVehicle, so an iterator holding another model type fails
    // with ClassCastException.
    while (objects.hasNext()) {
      object = (ElectricVehicle) objects.next();
      // The cache check comes first, so an object seen earlier in this call or by an earlier
      // caller sharing the cache is not inserted again.
      if(!cache.containsKey(object)) {
        if (object instanceof RealmObjectProxy) {
          RealmObjectProxy proxy = (RealmObjectProxy) object;
          if (proxy.realmGet$proxyState().getRealm$realm() != null) {
            final BaseRealm otherRealm = proxy.realmGet$proxyState().getRealm$realm();
            // A managed object from the same file is only recorded with its current row index, and
            // continue skips the row creation below.
            if (otherRealm.getPath().equals(realm.getPath())) {
              cache.put(object, proxy.realmGet$proxyState().getRow$realm().getIndex());
              continue;
            }
          }
        }
        // From here on, each remaining object gets a new row, with the same field writes as the
        // single-object insert.
        long rowIndex = OsObject.createRow(table);
        cache.put(object, rowIndex);
        Table.nativeSetDouble(tableNativePtr, columnInfo.batteryLevelHVIndex, rowIndex, ((ElectricVehicleRealmProxyInterface)object).realmGet$batteryLevelHV(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.autonomyEVIndex, rowIndex, ((ElectricVehicleRealmProxyInterface)object).realmGet$autonomyEV(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.plugStatusIndex, rowIndex, ((ElectricVehicleRealmProxyInterface)object).realmGet$plugStatus(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.chargingStatusIndex, rowIndex, ((ElectricVehicleRealmProxyInterface)object).realmGet$chargingStatus(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.estimatedTimeToFullChargeIndex, rowIndex, ((ElectricVehicleRealmProxyInterface)object).realmGet$estimatedTimeToFullCharge(), false);
        // As in the single insert, a null string leaves the column at the new row's starting value
        // instead of writing null.
        String realmGet$levelEV = ((ElectricVehicleRealmProxyInterface)object).realmGet$levelEV();
        if (realmGet$levelEV != null) {
          Table.nativeSetString(tableNativePtr, columnInfo.levelEVIndex, rowIndex, realmGet$levelEV, false);
        }
        String realmGet$dateEventBatteryLevel = ((ElectricVehicleRealmProxyInterface)object).realmGet$dateEventBatteryLevel();
        if (realmGet$dateEventBatteryLevel != null) {
          Table.nativeSetString(tableNativePtr, columnInfo.dateEventBatteryLevelIndex, rowIndex, realmGet$dateEventBatteryLevel, false);
        }
      }
    }
  }

  /**
   * Same steps as the single-object insert, except that null strings are written explicitly as
   * null. There is no lookup of an existing row; every object not already managed at the same path
   * gets a new row.
   */
  public static long insertOrUpdate(Realm realm, ElectricVehicle object, Map<RealmModel, Long> cache) {
    if (object instanceof RealmObjectProxy) {
      RealmObjectProxy proxy = (RealmObjectProxy) object;
      if (proxy.realmGet$proxyState().getRealm$realm() != null) {
        final BaseRealm otherRealm = proxy.realmGet$proxyState().getRealm$realm();
        if (otherRealm.getPath().equals(realm.getPath())) {
          return proxy.realmGet$proxyState().getRow$realm().getIndex();
        }
      }
    }
    Table table = realm.getTable(ElectricVehicle.class);
    long tableNativePtr = table.getNativePtr();
    ElectricVehicleColumnInfo columnInfo = (ElectricVehicleColumnInfo) realm.schema.getColumnInfo(ElectricVehicle.class);
    // A new row is created here as in insert, since no key is read to find an existing row.
    long rowIndex = OsObject.createRow(table);
    cache.put(object, rowIndex);
    Table.nativeSetDouble(tableNativePtr, columnInfo.batteryLevelHVIndex, rowIndex, ((ElectricVehicleRealmProxyInterface)object).realmGet$batteryLevelHV(), false);
    Table.nativeSetLong(tableNativePtr, columnInfo.autonomyEVIndex, rowIndex, ((ElectricVehicleRealmProxyInterface)object).realmGet$autonomyEV(), false);
    Table.nativeSetLong(tableNativePtr, columnInfo.plugStatusIndex, rowIndex, ((ElectricVehicleRealmProxyInterface)object).realmGet$plugStatus(), false);
    Table.nativeSetLong(tableNativePtr, columnInfo.chargingStatusIndex, rowIndex, ((ElectricVehicleRealmProxyInterface)object).realmGet$chargingStatus(), false);
    Table.nativeSetLong(tableNativePtr, columnInfo.estimatedTimeToFullChargeIndex, rowIndex, ((ElectricVehicleRealmProxyInterface)object).realmGet$estimatedTimeToFullCharge(), false);
    // Unlike insert, both string branches write the column, so the stored value always reflects
    // the object's current value, including null.
    String realmGet$levelEV = ((ElectricVehicleRealmProxyInterface)object).realmGet$levelEV();
    if (realmGet$levelEV != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.levelEVIndex, rowIndex, realmGet$levelEV, false);
    } else {
      // Writes null explicitly instead of leaving the column as the new row starts.
      Table.nativeSetNull(tableNativePtr, columnInfo.levelEVIndex, rowIndex, false);
    }
    String realmGet$dateEventBatteryLevel = ((ElectricVehicleRealmProxyInterface)object).realmGet$dateEventBatteryLevel();
    if (realmGet$dateEventBatteryLevel != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.dateEventBatteryLevelIndex, rowIndex, realmGet$dateEventBatteryLevel, false);
    } else {
      Table.nativeSetNull(tableNativePtr, columnInfo.dateEventBatteryLevelIndex, rowIndex, false);
    }
    return rowIndex;
  }

  /**
   * Bulk form of insertOrUpdate: same cache and same-path rules as the bulk insert, but null
   * strings are written as explicit nulls.
   */
  public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
    Table table = realm.getTable(ElectricVehicle.class);
    long tableNativePtr = table.getNativePtr();
    ElectricVehicleColumnInfo columnInfo = (ElectricVehicleColumnInfo) realm.schema.getColumnInfo(ElectricVehicle.class);
    ElectricVehicle object = null;
    while (objects.hasNext()) {
      object = (ElectricVehicle) objects.next();
      // Objects already in the cache are skipped, so one that appears twice in the iterator
      // produces one row.
      if(!cache.containsKey(object)) {
        if (object instanceof RealmObjectProxy) {
          RealmObjectProxy proxy = (RealmObjectProxy) object;
          if (proxy.realmGet$proxyState().getRealm$realm() != null) {
            final BaseRealm otherRealm = proxy.realmGet$proxyState().getRealm$realm();
            if (otherRealm.getPath().equals(realm.getPath())) {
              cache.put(object, proxy.realmGet$proxyState().getRow$realm().getIndex());
              continue;
            }
          }
        }
        // Each remaining object gets a fresh row, and its index is cached before the fields are
        // written.
        long rowIndex = OsObject.createRow(table);
        cache.put(object, rowIndex);
        Table.nativeSetDouble(tableNativePtr, columnInfo.batteryLevelHVIndex, rowIndex, ((ElectricVehicleRealmProxyInterface)object).realmGet$batteryLevelHV(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.autonomyEVIndex, rowIndex, ((ElectricVehicleRealmProxyInterface)object).realmGet$autonomyEV(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.plugStatusIndex, rowIndex, ((ElectricVehicleRealmProxyInterface)object).realmGet$plugStatus(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.chargingStatusIndex, rowIndex, ((ElectricVehicleRealmProxyInterface)object).realmGet$chargingStatus(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.estimatedTimeToFullChargeIndex, rowIndex, ((ElectricVehicleRealmProxyInterface)object).realmGet$estimatedTimeToFullCharge(), false);
        // Both string columns are always written, with nullable values turned into explicit native
        // nulls.
        String realmGet$levelEV = ((ElectricVehicleRealmProxyInterface)object).realmGet$levelEV();
        if (realmGet$levelEV != null) {
          Table.nativeSetString(tableNativePtr, columnInfo.levelEVIndex, rowIndex, realmGet$levelEV, false);
        } else {
          Table.nativeSetNull(tableNativePtr, columnInfo.levelEVIndex, rowIndex, false);
        }
        String realmGet$dateEventBatteryLevel = ((ElectricVehicleRealmProxyInterface)object).realmGet$dateEventBatteryLevel();
        if (realmGet$dateEventBatteryLevel != null) {
          Table.nativeSetString(tableNativePtr, columnInfo.dateEventBatteryLevelIndex, rowIndex, realmGet$dateEventBatteryLevel, false);
        } else {
          Table.nativeSetNull(tableNativePtr, columnInfo.dateEventBatteryLevelIndex, rowIndex, false);
        }
      }
    }
  }

  /**
   * Copies a managed object into a new unmanaged ElectricVehicle, with currentDepth and maxDepth
   * limiting how deep the copy goes. The cache keeps one unmanaged copy per source object,
   * together with the smallest depth at which that copy was filled.
   */
  public static ElectricVehicle createDetachedCopy(ElectricVehicle realmObject, int currentDepth,
      int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
    // Returns null past the depth limit; for example, currentDepth 1 with maxDepth 0 yields null,
    // as does a null source.
    if (currentDepth > maxDepth || realmObject == null) {
      return null;
    }
    // A cache hit means this source has already been copied during this operation.
    CacheData<RealmModel> cachedObject = cache.get(realmObject);
    ElectricVehicle unmanagedObject;
    if (cachedObject == null) {
      // A first visit creates the copy and records the depth it was reached at.
      unmanagedObject = new ElectricVehicle();
      // The entry is stored before the fields are copied, so a second visit finds it even while
      // this copy is still being filled.
      cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
    } else {
      // Reuse the cached object; refill it when it is now reached at a lower depth.
      if (currentDepth >= cachedObject.minDepth) {
        return (ElectricVehicle)cachedObject.object;
      }
      // Reached only when the object is now found at a smaller depth than before: for example,
      // first copied at depth 2 and now reached at depth 1.
      unmanagedObject = (ElectricVehicle)cachedObject.object;
      // Lowering minDepth means a later visit at depth 1 or deeper reuses this copy without
      // copying again.
      cachedObject.minDepth = currentDepth;
    }
    ((ElectricVehicleRealmProxyInterface) unmanagedObject).realmSet$batteryLevelHV(((ElectricVehicleRealmProxyInterface) realmObject).realmGet$batteryLevelHV());
    ((ElectricVehicleRealmProxyInterface) unmanagedObject).realmSet$autonomyEV(((ElectricVehicleRealmProxyInterface) realmObject).realmGet$autonomyEV());
    ((ElectricVehicleRealmProxyInterface) unmanagedObject).realmSet$plugStatus(((ElectricVehicleRealmProxyInterface) realmObject).realmGet$plugStatus());
    ((ElectricVehicleRealmProxyInterface) unmanagedObject).realmSet$chargingStatus(((ElectricVehicleRealmProxyInterface) realmObject).realmGet$chargingStatus());
    ((ElectricVehicleRealmProxyInterface) unmanagedObject).realmSet$estimatedTimeToFullCharge(((ElectricVehicleRealmProxyInterface) realmObject).realmGet$estimatedTimeToFullCharge());
    ((ElectricVehicleRealmProxyInterface) unmanagedObject).realmSet$levelEV(((ElectricVehicleRealmProxyInterface) realmObject).realmGet$levelEV());
    ((ElectricVehicleRealmProxyInterface) unmanagedObject).realmSet$dateEventBatteryLevel(((ElectricVehicleRealmProxyInterface) realmObject).realmGet$dateEventBatteryLevel());
    // The returned object is unmanaged; its fields are plain copies and are no longer tied to the
    // row.
    return unmanagedObject;
  }

  /**
   * Builds a text form only while the object is valid; each field is read through its getter, so
   * every read also runs checkIfValid.
   */
  @Override
  public String toString() {
    // A deleted or otherwise invalid object returns a fixed string instead of reading its fields.
    if (!RealmObject.isValid(this)) {
      return "Invalid object";
    }
    // Output looks like ElectricVehicle = proxy[{batteryLevelHV:0.5},{autonomyEV:120},...] with
    // the seven fields in column order.
    StringBuilder stringBuilder = new StringBuilder("ElectricVehicle = proxy[");
    stringBuilder.append("{batteryLevelHV:");
    stringBuilder.append(realmGet$batteryLevelHV());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{autonomyEV:");
    stringBuilder.append(realmGet$autonomyEV());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{plugStatus:");
    stringBuilder.append(realmGet$plugStatus());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{chargingStatus:");
    stringBuilder.append(realmGet$chargingStatus());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{estimatedTimeToFullCharge:");
    stringBuilder.append(realmGet$estimatedTimeToFullCharge());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{levelEV:");
    // A null string is printed as the text null.
    stringBuilder.append(realmGet$levelEV() != null ? realmGet$levelEV() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{dateEventBatteryLevel:");
    stringBuilder.append(realmGet$dateEventBatteryLevel() != null ? realmGet$dateEventBatteryLevel() : "null");
    stringBuilder.append("}");
    stringBuilder.append("]");
    return stringBuilder.toString();
  }

  /**
   * Exposes the proxy state so static helpers can reach the owning realm and row of any managed
   * object.
   */
  @Override
  public ProxyState<?> realmGet$proxyState() {
    return proxyState;
  }

  /**
   * Hashes the row's identity, not its field values: realm path, table name and row index,
   * combined with the usual 17 and 31 multipliers. This keeps it consistent with equals.
   */
  @Override
  public int hashCode() {
    // Needs a live proxyState; calling this before a context is attached throws
    // NullPointerException.
    String realmName = proxyState.getRealm$realm().getPath();
    String tableName = proxyState.getRow$realm().getTable().getName();
    long rowIndex = proxyState.getRow$realm().getIndex();

    int result = 17;
    result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
    result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
    // Folds the 64-bit index into an int: for index 5 this adds 5, and for 4294967297 the high and
    // low halves cancel to 0.
    result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
    return result;
  }

  /**
   * Two proxies are equal when they refer to the same row: same realm path, same table name and
   * same row index. Field values are never compared.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    // getClass comparison means an unmanaged ElectricVehicle never equals a proxy, even with
    // identical field values.
    if (o == null || getClass() != o.getClass()) return false;
    ElectricVehicleRealmProxy aElectricVehicle = (ElectricVehicleRealmProxy)o;

    String path = proxyState.getRealm$realm().getPath();
    String otherPath = aElectricVehicle.proxyState.getRealm$realm().getPath();
    // Null-safe comparison: two null paths count as equal, and a null path never equals a non-null
    // one.
    if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

    String tableName = proxyState.getRow$realm().getTable().getName();
    String otherTableName = aElectricVehicle.proxyState.getRow$realm().getTable().getName();
    if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;


    // After path and table match, the row index alone decides equality.
    return proxyState.getRow$realm().getIndex() == aElectricVehicle.proxyState.getRow$realm().getIndex();

  }

  /**
   * The class_ prefix plus the model name gives the same name validateTable looks up in the file.
   */
  public static String getTableName() {
    return "class_ElectricVehicle";
  }
}
