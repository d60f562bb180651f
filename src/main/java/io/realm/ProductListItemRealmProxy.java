/*
 * Maps the ProductListItem model onto rows of the class_ProductListItem table. The proxy subclass
 * overrides every field accessor so that reads and writes go through ProxyState to a native Row.
 * The static helpers check the stored schema, build objects from JSON, copy unmanaged objects into
 * a Realm, bulk insert them, and make detached copies. Column positions are resolved by name into
 * ProductListItemColumnInfo, and every accessor and helper uses those positions. Thirteen fields
 * are nullable strings, productUrls is a link, and isExpanded is a non-null boolean. The link is
 * handed to ProductURLsRealmProxy, and a cache map shared through each pass lets an object already
 * handled be reused rather than written again.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.torlelor.common.jeniot.ProductURLs;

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
 * Each instance fronts one table row: proxyState supplies the Realm and the row, and columnInfo
 * supplies the column positions, so both must be set before any accessor runs.
 */
@SuppressWarnings("all")
public class ProductListItemRealmProxy extends com.torlelor.common.jeniot.ProductListItem
    implements RealmObjectProxy, ProductListItemRealmProxyInterface {

    /**
     * Holds the native column index of each of the 15 persisted fields. The indices are looked up
     * by name in the live table, so the accessors do not depend on the physical column order in
     * the file.
     */
    static final class ProductListItemColumnInfo extends ColumnInfo {
        /**
         * Each index below is a column position in class_ProductListItem. It is filled once by the
         * table constructor or copied by copy(ColumnInfo, ColumnInfo); a wrong value would make an
         * accessor read or write a different column.
         */
        long productGUIDIndex;
        long productTitleIndex;
        long productShortDescriptionIndex;
        long productImageURLIndex;
        long backgroundColorIndex;
        /**
         * This column has OBJECT type and stores a link to a row of the ProductURLs table, not a
         * value of its own.
         */
        long productUrlsIndex;
        long productPriceIndex;
        long priceCoverageIndex;
        long productDiscountIndex;
        long productFinalPriceIndex;
        long productStatusIndex;
        long expirationDateIndex;
        long purchaseDateIndex;
        long encryptionKeyParameterIndex;
        /**
         * This is the only BOOLEAN column, and it is the one column that validateTable requires to
         * be non-nullable.
         */
        long isExpandedIndex;

        /**
         * Resolves each field name against the table and records its name, index and type through
         * addColumnDetails. The order is the same as in FIELD_NAMES and in
         * createExpectedObjectSchemaInfo, which keeps the three lists easy to compare.
         */
        ProductListItemColumnInfo(SharedRealm realm, Table table) {
            // The base class is sized for the 15 column details registered below; a new field
            // needs both a larger number here and a new addColumnDetails call.
            super(15);
            this.productGUIDIndex = addColumnDetails(table, "productGUID", RealmFieldType.STRING);
            this.productTitleIndex = addColumnDetails(table, "productTitle", RealmFieldType.STRING);
            this.productShortDescriptionIndex = addColumnDetails(table, "productShortDescription", RealmFieldType.STRING);
            this.productImageURLIndex = addColumnDetails(table, "productImageURL", RealmFieldType.STRING);
            this.backgroundColorIndex = addColumnDetails(table, "backgroundColor", RealmFieldType.STRING);
            // The link column is registered only by name and OBJECT type; validateTable checks
            // separately that its target table matches class_ProductURLs.
            this.productUrlsIndex = addColumnDetails(table, "productUrls", RealmFieldType.OBJECT);
            this.productPriceIndex = addColumnDetails(table, "productPrice", RealmFieldType.STRING);
            this.priceCoverageIndex = addColumnDetails(table, "priceCoverage", RealmFieldType.STRING);
            this.productDiscountIndex = addColumnDetails(table, "productDiscount", RealmFieldType.STRING);
            this.productFinalPriceIndex = addColumnDetails(table, "productFinalPrice", RealmFieldType.STRING);
            this.productStatusIndex = addColumnDetails(table, "productStatus", RealmFieldType.STRING);
            this.expirationDateIndex = addColumnDetails(table, "expirationDate", RealmFieldType.STRING);
            this.purchaseDateIndex = addColumnDetails(table, "purchaseDate", RealmFieldType.STRING);
            this.encryptionKeyParameterIndex = addColumnDetails(table, "encryptionKeyParameter", RealmFieldType.STRING);
            this.isExpandedIndex = addColumnDetails(table, "isExpanded", RealmFieldType.BOOLEAN);
        }

        /**
         * Copy constructor used by copy(boolean). The base class receives the mutability flag, and
         * copy(src, this) then carries over the fifteen index fields that only this subclass
         * declares.
         */
        ProductListItemColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        @Override
        protected final ColumnInfo copy(boolean mutable) {
            return new ProductListItemColumnInfo(this, mutable);
        }

        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final ProductListItemColumnInfo src = (ProductListItemColumnInfo) rawSrc;
            final ProductListItemColumnInfo dst = (ProductListItemColumnInfo) rawDst;
            dst.productGUIDIndex = src.productGUIDIndex;
            dst.productTitleIndex = src.productTitleIndex;
            dst.productShortDescriptionIndex = src.productShortDescriptionIndex;
            dst.productImageURLIndex = src.productImageURLIndex;
            dst.backgroundColorIndex = src.backgroundColorIndex;
            dst.productUrlsIndex = src.productUrlsIndex;
            dst.productPriceIndex = src.productPriceIndex;
            dst.priceCoverageIndex = src.priceCoverageIndex;
            dst.productDiscountIndex = src.productDiscountIndex;
            dst.productFinalPriceIndex = src.productFinalPriceIndex;
            dst.productStatusIndex = src.productStatusIndex;
            dst.expirationDateIndex = src.expirationDateIndex;
            dst.purchaseDateIndex = src.purchaseDateIndex;
            dst.encryptionKeyParameterIndex = src.encryptionKeyParameterIndex;
            dst.isExpandedIndex = src.isExpandedIndex;
        }
    }

    /**
     * Built once when the class loads and returned unchanged by getExpectedObjectSchemaInfo; it
     * does not depend on FIELD_NAMES, so the static initialisation order between the two is
     * irrelevant.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();
    /**
     * Null until realm$injectObjectContext runs. Every getter and setter dereferences it to find
     * its column.
     */
    private ProductListItemColumnInfo columnInfo;
    /**
     * Holds the Realm, row, default-value flag and excluded fields for this instance. It also
     * marks whether injection has happened, since realm$injectObjectContext returns early once it
     * is non-null.
     */
    private ProxyState<com.torlelor.common.jeniot.ProductListItem> proxyState;
    /**
     * Persisted field names in schema order, wrapped as an unmodifiable list so that callers of
     * getFieldNames cannot change the shared instance.
     */
    private static final List<String> FIELD_NAMES;
    static {
        // The order here matches the column order in createExpectedObjectSchemaInfo and in the
        // ColumnInfo constructor.
        List<String> fieldNames = new ArrayList<>();
        fieldNames.add("productGUID");
        fieldNames.add("productTitle");
        fieldNames.add("productShortDescription");
        fieldNames.add("productImageURL");
        fieldNames.add("backgroundColor");
        fieldNames.add("productUrls");
        fieldNames.add("productPrice");
        fieldNames.add("priceCoverage");
        fieldNames.add("productDiscount");
        fieldNames.add("productFinalPrice");
        fieldNames.add("productStatus");
        fieldNames.add("expirationDate");
        fieldNames.add("purchaseDate");
        fieldNames.add("encryptionKeyParameter");
        fieldNames.add("isExpanded");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * The body dereferences proxyState directly, so realm$injectObjectContext must already have
     * bound it. Marking construction finished switches every setter from the default-value path to
     * the checked write-through path.
     */
    ProductListItemRealmProxy() {
        proxyState.setConstructionFinished();
    }

    @Override
    public void realm$injectObjectContext() {
        if (this.proxyState != null) {
            return;
        }
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (ProductListItemColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<com.torlelor.common.jeniot.ProductListItem>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        // Both flags matter only while construction is unfinished. Defaults assigned by the
        // model's constructor are written to the row only if accepted, and a field named in the
        // exclude list is skipped; only the productUrls setter consults that list.
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    @SuppressWarnings("cast")
    public String realmGet$productGUID() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.productGUIDIndex);
    }

    /**
     * Has two paths. While the object is under construction, the value is a constructor default:
     * it is dropped when defaults are not accepted, or otherwise written through the Table with
     * the trailing flag true. After construction, the Realm is validated and the value goes
     * through the Row. In both paths null clears the cell.
     */
    public void realmSet$productGUID(String value) {
        if (proxyState.isUnderConstruction()) {
            // Returning here stops a constructor default from overwriting the row when the creator
            // passed false for default values, as copy() does through createObjectInternal.
            if (!proxyState.getAcceptDefaultValue$realm()) return;
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.productGUIDIndex, row.getIndex(), true);
                return;
            }
            // The row object is not used directly here; its table and index address the cell, and
            // true marks the write as a default value.
            row.getTable().setString(columnInfo.productGUIDIndex, row.getIndex(), value, true);
            return;
        }

        // This is the normal path for user code: the Realm must still be valid, and the write goes
        // straight to the bound row.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.productGUIDIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.productGUIDIndex, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$productTitle() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.productTitleIndex);
    }

    /**
     * Same two-path pattern as realmSet$productGUID: a construction-time default write or a
     * checked direct write, with null clearing the cell.
     */
    public void realmSet$productTitle(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) return;
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.productTitleIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.productTitleIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.productTitleIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.productTitleIndex, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$productShortDescription() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.productShortDescriptionIndex);
    }

    /**
     * Constructor defaults are written only while defaults are accepted. After construction, each
     * call writes through to the row immediately.
     */
    public void realmSet$productShortDescription(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) return;
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.productShortDescriptionIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.productShortDescriptionIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.productShortDescriptionIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.productShortDescriptionIndex, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$productImageURL() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.productImageURLIndex);
    }

    /**
     * Follows the shared setter pattern; a null value sets the cell to null instead of storing an
     * empty string.
     */
    public void realmSet$productImageURL(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) return;
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.productImageURLIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.productImageURLIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.productImageURLIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.productImageURLIndex, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$backgroundColor() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.backgroundColorIndex);
    }

    /**
     * Follows the same default-value and direct-write split as the other string setters.
     */
    public void realmSet$backgroundColor(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) return;
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.backgroundColorIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.backgroundColorIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.backgroundColorIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.backgroundColorIndex, value);
    }

    @SuppressWarnings("cast")
    public ProductURLs realmGet$productUrls() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNullLink(columnInfo.productUrlsIndex)) {
            return null;
        }
        return (ProductURLs) proxyState.getRealm$realm().get(ProductURLs.class, proxyState.getRow$realm().getLink(columnInfo.productUrlsIndex), false, Collections.<String>emptyList());
    }

    /**
     * During construction this setter checks both the default-value flag and the exclude list.
     * createOrUpdateUsingJsonObject excludes productUrls when the JSON carries that key, so a
     * constructor default cannot create a link that the JSON is about to replace.
     */
    public void realmSet$productUrls(ProductURLs value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) return;
            if (proxyState.getExcludeFields$realm().contains("productUrls")) return;
            // An unmanaged default is first copied into this Realm so that it has a row index to
            // link to. The cast requires the owning instance to be a Realm.
            if (value != null && !RealmObject.isManaged(value)) {
                value = ((Realm) proxyState.getRealm$realm()).copyToRealm(value);
            }

            final Row row = proxyState.getRow$realm();

            // nullifyLink clears the link cell; the linked ProductURLs row itself is left in
            // place.
            if (value == null) {
                row.nullifyLink(columnInfo.productUrlsIndex);
                return;
            }

            // Even after copying, the value must still be valid and must belong to this very Realm
            // instance, compared by reference, because setLink stores only a row index that means
            // nothing in another Realm.
            if (!RealmObject.isValid(value)) {
                throw new IllegalArgumentException("'value' is not a valid managed object.");
            }

            if (((RealmObjectProxy)value).realmGet$proxyState().getRealm$realm() != proxyState.getRealm$realm()) {
                throw new IllegalArgumentException("'value' belongs to a different Realm.");
            }

            // The link is stored as the row index of the target in the ProductURLs table, and true
            // marks the write as a default value.
            row.getTable().setLink(columnInfo.productUrlsIndex, row.getIndex(), ((RealmObjectProxy)value).realmGet$proxyState().getRow$realm().getIndex(), true);
            return;
        }

        // Unlike the construction path, an unmanaged value is rejected here rather than copied, so
        // callers must pass an object that is already managed in this Realm.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().nullifyLink(columnInfo.productUrlsIndex);
            return;
        }
        // Both conditions must hold: the object must be managed, and its row must not be deleted
        // or detached.
        if (!RealmObject.isManaged(value) || !RealmObject.isValid(value)) {
            throw new IllegalArgumentException("'value' is not a valid managed object.");
        }
        if (((RealmObjectProxy)value).realmGet$proxyState().getRealm$realm() != proxyState.getRealm$realm()) {
            throw new IllegalArgumentException("'value' belongs to a different Realm.");
        }
        // The target's proxyState supplies its row index, which becomes the link value.
        proxyState.getRow$realm().setLink(columnInfo.productUrlsIndex, ((RealmObjectProxy)value).realmGet$proxyState().getRow$realm().getIndex());
    }

    @SuppressWarnings("cast")
    public String realmGet$productPrice() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.productPriceIndex);
    }

    /**
     * Shared string-setter pattern. Any text, including non-numeric text, is stored unchanged.
     */
    public void realmSet$productPrice(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) return;
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.productPriceIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.productPriceIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.productPriceIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.productPriceIndex, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$priceCoverage() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.priceCoverageIndex);
    }

    /**
     * A construction-time default is written only when defaults are accepted; otherwise the write
     * is checked and direct.
     */
    public void realmSet$priceCoverage(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) return;
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.priceCoverageIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.priceCoverageIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.priceCoverageIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.priceCoverageIndex, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$productDiscount() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.productDiscountIndex);
    }

    /**
     * Same rules as the other string setters, including null clearing the cell.
     */
    public void realmSet$productDiscount(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) return;
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.productDiscountIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.productDiscountIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.productDiscountIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.productDiscountIndex, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$productFinalPrice() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.productFinalPriceIndex);
    }

    /**
     * Stores the given text as is. No relation to the price or discount columns is enforced by
     * this setter.
     */
    public void realmSet$productFinalPrice(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) return;
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.productFinalPriceIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.productFinalPriceIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.productFinalPriceIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.productFinalPriceIndex, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$productStatus() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.productStatusIndex);
    }

    /**
     * Follows the shared string-setter pattern for productStatus.
     */
    public void realmSet$productStatus(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) return;
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.productStatusIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.productStatusIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.productStatusIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.productStatusIndex, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$expirationDate() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.expirationDateIndex);
    }

    /**
     * Stores any string or null; the date format is not checked here.
     */
    public void realmSet$expirationDate(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) return;
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.expirationDateIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.expirationDateIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.expirationDateIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.expirationDateIndex, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$purchaseDate() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.purchaseDateIndex);
    }

    /**
     * Same as realmSet$expirationDate, applied to purchaseDate.
     */
    public void realmSet$purchaseDate(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) return;
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.purchaseDateIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.purchaseDateIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.purchaseDateIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.purchaseDateIndex, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$encryptionKeyParameter() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.encryptionKeyParameterIndex);
    }

    /**
     * Stores the value as plain text through the shared setter pattern; this class neither
     * transforms nor checks it.
     */
    public void realmSet$encryptionKeyParameter(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) return;
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.encryptionKeyParameterIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.encryptionKeyParameterIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.encryptionKeyParameterIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.encryptionKeyParameterIndex, value);
    }

    @SuppressWarnings("cast")
    public boolean realmGet$isExpanded() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.isExpandedIndex);
    }

    /**
     * A primitive cannot be null, so there is no null branch; the default-value gate during
     * construction still applies.
     */
    public void realmSet$isExpanded(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) return;
            final Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.isExpandedIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.isExpandedIndex, value);
    }

    /**
     * Describes the class as Realm should create it. The three flags of each addProperty are
     * primary key, indexed and required, in that order. So no field is a key or indexed, every
     * string is optional, and only isExpanded is required.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("ProductListItem");
        builder.addProperty("productGUID", RealmFieldType.STRING, false, false, false);
        builder.addProperty("productTitle", RealmFieldType.STRING, false, false, false);
        builder.addProperty("productShortDescription", RealmFieldType.STRING, false, false, false);
        builder.addProperty("productImageURL", RealmFieldType.STRING, false, false, false);
        builder.addProperty("backgroundColor", RealmFieldType.STRING, false, false, false);
        // The link names its target by class name, "ProductURLs", without the class_ prefix that
        // table names carry.
        builder.addLinkedProperty("productUrls", RealmFieldType.OBJECT, "ProductURLs");
        builder.addProperty("productPrice", RealmFieldType.STRING, false, false, false);
        builder.addProperty("priceCoverage", RealmFieldType.STRING, false, false, false);
        builder.addProperty("productDiscount", RealmFieldType.STRING, false, false, false);
        builder.addProperty("productFinalPrice", RealmFieldType.STRING, false, false, false);
        builder.addProperty("productStatus", RealmFieldType.STRING, false, false, false);
        builder.addProperty("expirationDate", RealmFieldType.STRING, false, false, false);
        builder.addProperty("purchaseDate", RealmFieldType.STRING, false, false, false);
        builder.addProperty("encryptionKeyParameter", RealmFieldType.STRING, false, false, false);
        // isExpanded is the one property marked required, which matches the non-nullable check in
        // validateTable.
        builder.addProperty("isExpanded", RealmFieldType.BOOLEAN, false, false, true);
        return builder.build();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        // Returns the schema built once at class load; the same instance is returned on each call.
        return expectedObjectSchemaInfo;
    }

    /**
     * Checks an existing file against this model and returns the column indices resolved from it.
     * Any mismatch throws RealmMigrationNeededException with the file path. The checks run in
     * order: the table must exist, then the column count, then a name-to-type map is built, and
     * only then do the per-field checks run, using indices from the same table.
     */
    public static ProductListItemColumnInfo validateTable(SharedRealm sharedRealm, boolean allowExtraColumns) {
        if (!sharedRealm.hasTable("class_ProductListItem")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "The 'ProductListItem' class is missing from the schema for this Realm.");
        }
        Table table = sharedRealm.getTable("class_ProductListItem");
        // The count is read once and reused both for the size check and for the loop that builds
        // the type map.
        final long columnCount = table.getColumnCount();
        // Fewer than 15 columns always fails. More than 15 fails unless allowExtraColumns is true;
        // then, for example, 17 columns logs the count and carries on, and the two extra columns
        // are simply never looked up.
        if (columnCount != 15) {
            if (columnCount < 15) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(),
                        "Field count is less than expected - expected 15 but was " + columnCount);
            }
            if (allowExtraColumns) {
                RealmLog.debug("Field count is more than expected - expected 15 but was %1$d", columnCount);
            } else {
                throw new RealmMigrationNeededException(sharedRealm.getPath(),
                        "Field count is more than expected - expected 15 but was " + columnCount);
            }
        }
        // Keying types by column name lets each field be checked by name, regardless of where it
        // sits in the table.
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        for (long i = 0; i < columnCount; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        // Built from the same table before the per-field checks, so that the nullability tests
        // below use indices resolved by name.
        final ProductListItemColumnInfo columnInfo = new ProductListItemColumnInfo(sharedRealm, table);

        // This model declares no primary key, so a key on the stored table fails validation.
        if (table.hasPrimaryKey()) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Primary Key defined for field " + table.getColumnName(table.getPrimaryKey()) + " was removed.");
        }

        // Each string field gets three checks in turn: the column exists, it has STRING type, and
        // it is nullable. A non-nullable stored column fails because the model's string fields may
        // hold null.
        if (!columnTypes.containsKey("productGUID")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'productGUID' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("productGUID") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'productGUID' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.productGUIDIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'productGUID' is required. Either set @Required to field 'productGUID' or migrate using RealmObjectSchema.setNullable().");
        }

        // Same three checks for productTitle: present, STRING, nullable.
        if (!columnTypes.containsKey("productTitle")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'productTitle' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("productTitle") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'productTitle' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.productTitleIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'productTitle' is required. Either set @Required to field 'productTitle' or migrate using RealmObjectSchema.setNullable().");
        }

        // Same three checks for productShortDescription.
        if (!columnTypes.containsKey("productShortDescription")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'productShortDescription' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("productShortDescription") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'productShortDescription' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.productShortDescriptionIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'productShortDescription' is required. Either set @Required to field 'productShortDescription' or migrate using RealmObjectSchema.setNullable().");
        }

        // Same three checks for productImageURL.
        if (!columnTypes.containsKey("productImageURL")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'productImageURL' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("productImageURL") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'productImageURL' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.productImageURLIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'productImageURL' is required. Either set @Required to field 'productImageURL' or migrate using RealmObjectSchema.setNullable().");
        }

        // Same three checks for backgroundColor.
        if (!columnTypes.containsKey("backgroundColor")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'backgroundColor' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("backgroundColor") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'backgroundColor' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.backgroundColorIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'backgroundColor' is required. Either set @Required to field 'backgroundColor' or migrate using RealmObjectSchema.setNullable().");
        }

        // The link field needs an OBJECT column, an existing class_ProductURLs table, and a link
        // target whose schema matches that table; a failure in any of the three throws.
        if (!columnTypes.containsKey("productUrls")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'productUrls' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("productUrls") != RealmFieldType.OBJECT) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'ProductURLs' for field 'productUrls'");
        }
        if (!sharedRealm.hasTable("class_ProductURLs")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing class 'class_ProductURLs' for field 'productUrls'");
        }
        // The target table is fetched by its fixed name so that its schema can be compared with
        // the link target recorded on the column.
        Table table_8 = sharedRealm.getTable("class_ProductURLs");
        if (!table.getLinkTarget(columnInfo.productUrlsIndex).hasSameSchema(table_8)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid RealmObject for field 'productUrls': '" + table.getLinkTarget(columnInfo.productUrlsIndex).getName() + "' expected - was '" + table_8.getName() + "'");
        }

        // Same three string checks for productPrice.
        if (!columnTypes.containsKey("productPrice")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'productPrice' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("productPrice") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'productPrice' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.productPriceIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'productPrice' is required. Either set @Required to field 'productPrice' or migrate using RealmObjectSchema.setNullable().");
        }

        // Same three string checks for priceCoverage.
        if (!columnTypes.containsKey("priceCoverage")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'priceCoverage' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("priceCoverage") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'priceCoverage' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.priceCoverageIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'priceCoverage' is required. Either set @Required to field 'priceCoverage' or migrate using RealmObjectSchema.setNullable().");
        }

        // Same three string checks for productDiscount.
        if (!columnTypes.containsKey("productDiscount")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'productDiscount' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("productDiscount") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'productDiscount' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.productDiscountIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'productDiscount' is required. Either set @Required to field 'productDiscount' or migrate using RealmObjectSchema.setNullable().");
        }

        // Same three string checks for productFinalPrice.
        if (!columnTypes.containsKey("productFinalPrice")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'productFinalPrice' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("productFinalPrice") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'productFinalPrice' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.productFinalPriceIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'productFinalPrice' is required. Either set @Required to field 'productFinalPrice' or migrate using RealmObjectSchema.setNullable().");
        }

        // Same three string checks for productStatus.
        if (!columnTypes.containsKey("productStatus")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'productStatus' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("productStatus") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'productStatus' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.productStatusIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'productStatus' is required. Either set @Required to field 'productStatus' or migrate using RealmObjectSchema.setNullable().");
        }

        // Same three string checks for expirationDate.
        if (!columnTypes.containsKey("expirationDate")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'expirationDate' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("expirationDate") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'expirationDate' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.expirationDateIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'expirationDate' is required. Either set @Required to field 'expirationDate' or migrate using RealmObjectSchema.setNullable().");
        }

        // Same three string checks for purchaseDate.
        if (!columnTypes.containsKey("purchaseDate")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'purchaseDate' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("purchaseDate") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'purchaseDate' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.purchaseDateIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'purchaseDate' is required. Either set @Required to field 'purchaseDate' or migrate using RealmObjectSchema.setNullable().");
        }

        // Same three string checks for encryptionKeyParameter.
        if (!columnTypes.containsKey("encryptionKeyParameter")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'encryptionKeyParameter' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("encryptionKeyParameter") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'encryptionKeyParameter' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.encryptionKeyParameterIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'encryptionKeyParameter' is required. Either set @Required to field 'encryptionKeyParameter' or migrate using RealmObjectSchema.setNullable().");
        }

        // isExpanded must exist and be BOOLEAN like the others, but its nullability test is
        // reversed below.
        if (!columnTypes.containsKey("isExpanded")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'isExpanded' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("isExpanded") != RealmFieldType.BOOLEAN) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'boolean' for field 'isExpanded' in existing Realm file.");
        }
        // Here a nullable column fails, because the model field is a primitive boolean that cannot
        // represent null.
        if (table.isColumnNullable(columnInfo.isExpandedIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'isExpanded' does support null values in the existing Realm file. Use corresponding boxed type for field 'isExpanded' or migrate using RealmObjectSchema.setNullable().");
        }

        // This is reached only after all fifteen fields pass, so callers never receive indices for
        // a table that failed any check.
        return columnInfo;
    }

    public static String getTableName() {
        // The class name with the class_ prefix; it is the same name that validateTable looks up.
        return "class_ProductListItem";
    }

    public static List<String> getFieldNames() {
        // Returns the shared unmodifiable list, so the result is the same object on every call.
        return FIELD_NAMES;
    }

    @SuppressWarnings("cast")
    public static com.torlelor.common.jeniot.ProductListItem createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // Sized for the one field that this method can exclude.
        final List<String> excludeFields = new ArrayList<String>(1);
        // When the JSON supplies productUrls, the field is excluded so that the link setter
        // ignores any constructor default while the object is created; the nested object is built
        // and linked further down.
        if (json.has("productUrls")) {
            excludeFields.add("productUrls");
        }
        // true accepts constructor defaults for every field not named in excludeFields.
        com.torlelor.common.jeniot.ProductListItem obj = realm.createObjectInternal(com.torlelor.common.jeniot.ProductListItem.class, true, excludeFields);

        // Writes go through the interface so that the proxy's realmSet$ methods, and not plain
        // fields, receive the values.
        final ProductListItemRealmProxyInterface objProxy = (ProductListItemRealmProxyInterface) obj;
        // has() separates a missing key, which leaves the field untouched, from an explicit null,
        // which clears it.
        if (json.has("productGUID")) {
            if (json.isNull("productGUID")) {
                objProxy.realmSet$productGUID(null);
            } else {
                objProxy.realmSet$productGUID((String) json.getString("productGUID"));
            }
        }
        if (json.has("productTitle")) {
            if (json.isNull("productTitle")) {
                objProxy.realmSet$productTitle(null);
            } else {
                objProxy.realmSet$productTitle((String) json.getString("productTitle"));
            }
        }
        if (json.has("productShortDescription")) {
            if (json.isNull("productShortDescription")) {
                objProxy.realmSet$productShortDescription(null);
            } else {
                objProxy.realmSet$productShortDescription((String) json.getString("productShortDescription"));
            }
        }
        if (json.has("productImageURL")) {
            if (json.isNull("productImageURL")) {
                objProxy.realmSet$productImageURL(null);
            } else {
                objProxy.realmSet$productImageURL((String) json.getString("productImageURL"));
            }
        }
        if (json.has("backgroundColor")) {
            if (json.isNull("backgroundColor")) {
                objProxy.realmSet$backgroundColor(null);
            } else {
                objProxy.realmSet$backgroundColor((String) json.getString("backgroundColor"));
            }
        }
        if (json.has("productUrls")) {
            if (json.isNull("productUrls")) {
                objProxy.realmSet$productUrls(null);
            } else {
                // The nested JSON object is created or updated by ProductURLsRealmProxy using the
                // same update flag, and is then linked. The result is passed to the
                // post-construction link setter, which accepts only managed objects from this
                // Realm.
                ProductURLs productUrlsObj = ProductURLsRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("productUrls"), update);
                objProxy.realmSet$productUrls(productUrlsObj);
            }
        }
        if (json.has("productPrice")) {
            if (json.isNull("productPrice")) {
                objProxy.realmSet$productPrice(null);
            } else {
                // Android's JSONObject.getString coerces non-string values to text, so
                // {"productPrice": 9.5} is stored as "9.5".
                objProxy.realmSet$productPrice((String) json.getString("productPrice"));
            }
        }
        if (json.has("priceCoverage")) {
            if (json.isNull("priceCoverage")) {
                objProxy.realmSet$priceCoverage(null);
            } else {
                objProxy.realmSet$priceCoverage((String) json.getString("priceCoverage"));
            }
        }
        if (json.has("productDiscount")) {
            if (json.isNull("productDiscount")) {
                objProxy.realmSet$productDiscount(null);
            } else {
                objProxy.realmSet$productDiscount((String) json.getString("productDiscount"));
            }
        }
        if (json.has("productFinalPrice")) {
            if (json.isNull("productFinalPrice")) {
                objProxy.realmSet$productFinalPrice(null);
            } else {
                objProxy.realmSet$productFinalPrice((String) json.getString("productFinalPrice"));
            }
        }
        if (json.has("productStatus")) {
            if (json.isNull("productStatus")) {
                objProxy.realmSet$productStatus(null);
            } else {
                objProxy.realmSet$productStatus((String) json.getString("productStatus"));
            }
        }
        if (json.has("expirationDate")) {
            if (json.isNull("expirationDate")) {
                objProxy.realmSet$expirationDate(null);
            } else {
                objProxy.realmSet$expirationDate((String) json.getString("expirationDate"));
            }
        }
        if (json.has("purchaseDate")) {
            if (json.isNull("purchaseDate")) {
                objProxy.realmSet$purchaseDate(null);
            } else {
                objProxy.realmSet$purchaseDate((String) json.getString("purchaseDate"));
            }
        }
        if (json.has("encryptionKeyParameter")) {
            if (json.isNull("encryptionKeyParameter")) {
                objProxy.realmSet$encryptionKeyParameter(null);
            } else {
                objProxy.realmSet$encryptionKeyParameter((String) json.getString("encryptionKeyParameter"));
            }
        }
        if (json.has("isExpanded")) {
            // Unlike the string fields, a null here cannot be stored in the non-nullable column,
            // so it throws instead.
            if (json.isNull("isExpanded")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'isExpanded' to null.");
            } else {
                objProxy.realmSet$isExpanded((boolean) json.getBoolean("isExpanded"));
            }
        }
        // The returned object is the managed proxy created at the start, with every supplied key
        // already written.
        return obj;
    }

    @SuppressWarnings("cast")
    public static com.torlelor.common.jeniot.ProductListItem createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        com.torlelor.common.jeniot.ProductListItem obj = new com.torlelor.common.jeniot.ProductListItem();
        // The setters called through this interface act on the unmanaged instance, which is not
        // bound to any row until copyToRealm at the end.
        final ProductListItemRealmProxyInterface objProxy = (ProductListItemRealmProxyInterface) obj;
        // The reader must be positioned at the start of an object; beginObject and endObject
        // bracket the loop so the reader ends just past this object.
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("productGUID")) {
                // A JSON null must be consumed with skipValue; otherwise the next nextName call
                // would meet the null token and fail.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$productGUID(null);
                } else {
                    objProxy.realmSet$productGUID((String) reader.nextString());
                }
            } else if (name.equals("productTitle")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$productTitle(null);
                } else {
                    objProxy.realmSet$productTitle((String) reader.nextString());
                }
            } else if (name.equals("productShortDescription")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$productShortDescription(null);
                } else {
                    objProxy.realmSet$productShortDescription((String) reader.nextString());
                }
            } else if (name.equals("productImageURL")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$productImageURL(null);
                } else {
                    objProxy.realmSet$productImageURL((String) reader.nextString());
                }
            } else if (name.equals("backgroundColor")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$backgroundColor(null);
                } else {
                    objProxy.realmSet$backgroundColor((String) reader.nextString());
                }
            } else if (name.equals("productUrls")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$productUrls(null);
                } else {
                    // The reader is positioned at the start of the nested object, and
                    // ProductURLsRealmProxy consumes it completely, so the loop resumes at the
                    // next key of this object.
                    ProductURLs productUrlsObj = ProductURLsRealmProxy.createUsingJsonStream(realm, reader);
                    objProxy.realmSet$productUrls(productUrlsObj);
                }
            } else if (name.equals("productPrice")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$productPrice(null);
                } else {
                    objProxy.realmSet$productPrice((String) reader.nextString());
                }
            } else if (name.equals("priceCoverage")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$priceCoverage(null);
                } else {
                    objProxy.realmSet$priceCoverage((String) reader.nextString());
                }
            } else if (name.equals("productDiscount")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$productDiscount(null);
                } else {
                    objProxy.realmSet$productDiscount((String) reader.nextString());
                }
            } else if (name.equals("productFinalPrice")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$productFinalPrice(null);
                } else {
                    objProxy.realmSet$productFinalPrice((String) reader.nextString());
                }
            } else if (name.equals("productStatus")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$productStatus(null);
                } else {
                    objProxy.realmSet$productStatus((String) reader.nextString());
                }
            } else if (name.equals("expirationDate")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$expirationDate(null);
                } else {
                    objProxy.realmSet$expirationDate((String) reader.nextString());
                }
            } else if (name.equals("purchaseDate")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$purchaseDate(null);
                } else {
                    objProxy.realmSet$purchaseDate((String) reader.nextString());
                }
            } else if (name.equals("encryptionKeyParameter")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$encryptionKeyParameter(null);
                } else {
                    objProxy.realmSet$encryptionKeyParameter((String) reader.nextString());
                }
            } else if (name.equals("isExpanded")) {
                // The reader is moved past the null before the exception is thrown, although
                // parsing does not continue after it.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'isExpanded' to null.");
                } else {
                    // nextBoolean requires a JSON true or false token at this position.
                    objProxy.realmSet$isExpanded((boolean) reader.nextBoolean());
                }
            } else {
                // Skipping the whole value, whether scalar, array or object, keeps the reader
                // aligned on the next key.
                reader.skipValue();
            }
        }
        reader.endObject();
        // The return value is the managed copy, not the unmanaged obj built above.
        return realm.copyToRealm(obj);
    }

    /**
     * Returns the object itself when a Realm at the same path already manages it, a cached copy
     * when this pass has already copied it, and otherwise a new managed copy from copy(). An
     * object whose Realm runs on another thread is rejected first.
     */
    public static com.torlelor.common.jeniot.ProductListItem copyOrUpdate(Realm realm, com.torlelor.common.jeniot.ProductListItem object, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            BaseRealm otherRealm = proxy.realmGet$proxyState().getRealm$realm();
            // A managed object from another thread's Realm fails here, before any path comparison
            // or copying.
            if (otherRealm != null && otherRealm.threadId != realm.threadId) {
                throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
            }
        }
        if (object instanceof RealmObjectProxy) {
            final RealmObjectProxy realmObjectProxy = (RealmObjectProxy) object;
            final BaseRealm otherRealm = realmObjectProxy.realmGet$proxyState().getRealm$realm();
            // Matching on path rather than on instance means that a managed object from another
            // instance of the same file on this thread is returned unchanged.
            if (otherRealm != null && otherRealm.getPath().equals(realm.getPath())) {
                return object;
            }
        }
        BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // Within one copy operation the cache maps source objects to their managed copies, so an
        // object reached twice is copied only once.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (com.torlelor.common.jeniot.ProductListItem) cachedRealmObject;
        }

        return copy(realm, object, update, cache);
    }

    /**
     * Creates an empty managed row without constructor defaults, registers it in the cache, and
     * then copies each field through the accessors. Registering first means that any later lookup
     * of newObject in the same pass finds this copy.
     */
    public static com.torlelor.common.jeniot.ProductListItem copy(Realm realm, com.torlelor.common.jeniot.ProductListItem newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (com.torlelor.common.jeniot.ProductListItem) cachedRealmObject;
        }

        // false means constructor defaults are not written. Every field is set explicitly below,
        // so the result does not depend on them.
        com.torlelor.common.jeniot.ProductListItem realmObject = realm.createObjectInternal(com.torlelor.common.jeniot.ProductListItem.class, false, Collections.<String>emptyList());
        cache.put(newObject, (RealmObjectProxy) realmObject);

        final ProductListItemRealmProxyInterface realmObjectSource = (ProductListItemRealmProxyInterface) newObject;
        final ProductListItemRealmProxyInterface realmObjectCopy = (ProductListItemRealmProxyInterface) realmObject;

        // Each value passes through the copy's public setters, which run the post-construction
        // path with its validity checks.
        realmObjectCopy.realmSet$productGUID(realmObjectSource.realmGet$productGUID());
        realmObjectCopy.realmSet$productTitle(realmObjectSource.realmGet$productTitle());
        realmObjectCopy.realmSet$productShortDescription(realmObjectSource.realmGet$productShortDescription());
        realmObjectCopy.realmSet$productImageURL(realmObjectSource.realmGet$productImageURL());
        realmObjectCopy.realmSet$backgroundColor(realmObjectSource.realmGet$backgroundColor());

        // The linked object is looked up in the cache first. Only when it is absent is it passed
        // to ProductURLsRealmProxy.copyOrUpdate together with the same cache.
        ProductURLs productUrlsObj = realmObjectSource.realmGet$productUrls();
        if (productUrlsObj == null) {
            realmObjectCopy.realmSet$productUrls(null);
        } else {
            ProductURLs cacheproductUrls = (ProductURLs) cache.get(productUrlsObj);
            if (cacheproductUrls != null) {
                realmObjectCopy.realmSet$productUrls(cacheproductUrls);
            } else {
                realmObjectCopy.realmSet$productUrls(ProductURLsRealmProxy.copyOrUpdate(realm, productUrlsObj, update, cache));
            }
        }
        realmObjectCopy.realmSet$productPrice(realmObjectSource.realmGet$productPrice());
        realmObjectCopy.realmSet$priceCoverage(realmObjectSource.realmGet$priceCoverage());
        realmObjectCopy.realmSet$productDiscount(realmObjectSource.realmGet$productDiscount());
        realmObjectCopy.realmSet$productFinalPrice(realmObjectSource.realmGet$productFinalPrice());
        realmObjectCopy.realmSet$productStatus(realmObjectSource.realmGet$productStatus());
        realmObjectCopy.realmSet$expirationDate(realmObjectSource.realmGet$expirationDate());
        realmObjectCopy.realmSet$purchaseDate(realmObjectSource.realmGet$purchaseDate());
        realmObjectCopy.realmSet$encryptionKeyParameter(realmObjectSource.realmGet$encryptionKeyParameter());
        // The primitive boolean is always copied; it has no null case to skip.
        realmObjectCopy.realmSet$isExpanded(realmObjectSource.realmGet$isExpanded());
        return realmObject;
    }

    /**
     * Writes the object's fields straight into a new row through native table calls, creates no
     * managed proxy, and returns the row index. An object already managed by a Realm at the same
     * path is not written again; its own row index is returned. Null strings and a null link are
     * skipped, leaving those cells as the new row holds them.
     */
    public static long insert(Realm realm, com.torlelor.common.jeniot.ProductListItem object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(com.torlelor.common.jeniot.ProductListItem.class);
        // Fetched once so that each field write below can call the static native setters directly.
        long tableNativePtr = table.getNativePtr();
        ProductListItemColumnInfo columnInfo = (ProductListItemColumnInfo) realm.schema.getColumnInfo(com.torlelor.common.jeniot.ProductListItem.class);
        long rowIndex = OsObject.createRow(table);
        // Recorded before the link is followed, so that the nested insert, which shares this
        // cache, sees this object as already written.
        cache.put(object, rowIndex);
        String realmGet$productGUID = ((ProductListItemRealmProxyInterface) object).realmGet$productGUID();
        if (realmGet$productGUID != null) {
            // false marks these as ordinary writes rather than default-value writes.
            Table.nativeSetString(tableNativePtr, columnInfo.productGUIDIndex, rowIndex, realmGet$productGUID, false);
        }
        String realmGet$productTitle = ((ProductListItemRealmProxyInterface) object).realmGet$productTitle();
        if (realmGet$productTitle != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.productTitleIndex, rowIndex, realmGet$productTitle, false);
        }
        String realmGet$productShortDescription = ((ProductListItemRealmProxyInterface) object).realmGet$productShortDescription();
        if (realmGet$productShortDescription != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.productShortDescriptionIndex, rowIndex, realmGet$productShortDescription, false);
        }
        String realmGet$productImageURL = ((ProductListItemRealmProxyInterface) object).realmGet$productImageURL();
        if (realmGet$productImageURL != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.productImageURLIndex, rowIndex, realmGet$productImageURL, false);
        }
        String realmGet$backgroundColor = ((ProductListItemRealmProxyInterface) object).realmGet$backgroundColor();
        if (realmGet$backgroundColor != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.backgroundColorIndex, rowIndex, realmGet$backgroundColor, false);
        }

        ProductURLs productUrlsObj = ((ProductListItemRealmProxyInterface) object).realmGet$productUrls();
        if (productUrlsObj != null) {
            // A ProductURLs already inserted in this pass reuses its row index. Otherwise it is
            // inserted now, and the returned index is linked.
            Long cacheproductUrls = cache.get(productUrlsObj);
            if (cacheproductUrls == null) {
                cacheproductUrls = ProductURLsRealmProxy.insert(realm, productUrlsObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.productUrlsIndex, rowIndex, cacheproductUrls, false);
        }
        String realmGet$productPrice = ((ProductListItemRealmProxyInterface) object).realmGet$productPrice();
        if (realmGet$productPrice != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.productPriceIndex, rowIndex, realmGet$productPrice, false);
        }
        String realmGet$priceCoverage = ((ProductListItemRealmProxyInterface) object).realmGet$priceCoverage();
        if (realmGet$priceCoverage != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.priceCoverageIndex, rowIndex, realmGet$priceCoverage, false);
        }
        String realmGet$productDiscount = ((ProductListItemRealmProxyInterface) object).realmGet$productDiscount();
        if (realmGet$productDiscount != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.productDiscountIndex, rowIndex, realmGet$productDiscount, false);
        }
        String realmGet$productFinalPrice = ((ProductListItemRealmProxyInterface) object).realmGet$productFinalPrice();
        if (realmGet$productFinalPrice != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.productFinalPriceIndex, rowIndex, realmGet$productFinalPrice, false);
        }
        String realmGet$productStatus = ((ProductListItemRealmProxyInterface) object).realmGet$productStatus();
        if (realmGet$productStatus != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.productStatusIndex, rowIndex, realmGet$productStatus, false);
        }
        String realmGet$expirationDate = ((ProductListItemRealmProxyInterface) object).realmGet$expirationDate();
        if (realmGet$expirationDate != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.expirationDateIndex, rowIndex, realmGet$expirationDate, false);
        }
        String realmGet$purchaseDate = ((ProductListItemRealmProxyInterface) object).realmGet$purchaseDate();
        if (realmGet$purchaseDate != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.purchaseDateIndex, rowIndex, realmGet$purchaseDate, false);
        }
        String realmGet$encryptionKeyParameter = ((ProductListItemRealmProxyInterface) object).realmGet$encryptionKeyParameter();
        if (realmGet$encryptionKeyParameter != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.encryptionKeyParameterIndex, rowIndex, realmGet$encryptionKeyParameter, false);
        }
        // Always written, because a primitive has no null to skip.
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isExpandedIndex, rowIndex, ((ProductListItemRealmProxyInterface) object).realmGet$isExpanded(), false);
        return rowIndex;
    }

    /**
     * Performs the same writes as the single-object insert, but the table, native pointer and
     * column info are fetched once for the whole iterator. An object already in the cache is
     * skipped, so iterating [a, b, a] creates two rows.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(com.torlelor.common.jeniot.ProductListItem.class);
        long tableNativePtr = table.getNativePtr();
        ProductListItemColumnInfo columnInfo = (ProductListItemColumnInfo) realm.schema.getColumnInfo(com.torlelor.common.jeniot.ProductListItem.class);
        com.torlelor.common.jeniot.ProductListItem object = null;
        while (objects.hasNext()) {
            object = (com.torlelor.common.jeniot.ProductListItem) objects.next();
            if(!cache.containsKey(object)) {
                // A managed object from the same path is recorded with its existing row index and
                // is not rewritten.
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                long rowIndex = OsObject.createRow(table);
                // The cache entry is made before the nested insert, for the same reason as in the
                // single-object insert.
                cache.put(object, rowIndex);
                String realmGet$productGUID = ((ProductListItemRealmProxyInterface) object).realmGet$productGUID();
                if (realmGet$productGUID != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.productGUIDIndex, rowIndex, realmGet$productGUID, false);
                }
                String realmGet$productTitle = ((ProductListItemRealmProxyInterface) object).realmGet$productTitle();
                if (realmGet$productTitle != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.productTitleIndex, rowIndex, realmGet$productTitle, false);
                }
                String realmGet$productShortDescription = ((ProductListItemRealmProxyInterface) object).realmGet$productShortDescription();
                if (realmGet$productShortDescription != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.productShortDescriptionIndex, rowIndex, realmGet$productShortDescription, false);
                }
                String realmGet$productImageURL = ((ProductListItemRealmProxyInterface) object).realmGet$productImageURL();
                if (realmGet$productImageURL != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.productImageURLIndex, rowIndex, realmGet$productImageURL, false);
                }
                String realmGet$backgroundColor = ((ProductListItemRealmProxyInterface) object).realmGet$backgroundColor();
                if (realmGet$backgroundColor != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.backgroundColorIndex, rowIndex, realmGet$backgroundColor, false);
                }

                ProductURLs productUrlsObj = ((ProductListItemRealmProxyInterface) object).realmGet$productUrls();
                if (productUrlsObj != null) {
                    Long cacheproductUrls = cache.get(productUrlsObj);
                    if (cacheproductUrls == null) {
                        cacheproductUrls = ProductURLsRealmProxy.insert(realm, productUrlsObj, cache);
                    }
                    // Written through the Table instance, with the same column, row, target index
                    // and false flag as the native call in the single-object insert.
                    table.setLink(columnInfo.productUrlsIndex, rowIndex, cacheproductUrls, false);
                }
                String realmGet$productPrice = ((ProductListItemRealmProxyInterface) object).realmGet$productPrice();
                if (realmGet$productPrice != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.productPriceIndex, rowIndex, realmGet$productPrice, false);
                }
                String realmGet$priceCoverage = ((ProductListItemRealmProxyInterface) object).realmGet$priceCoverage();
                if (realmGet$priceCoverage != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.priceCoverageIndex, rowIndex, realmGet$priceCoverage, false);
                }
                String realmGet$productDiscount = ((ProductListItemRealmProxyInterface) object).realmGet$productDiscount();
                if (realmGet$productDiscount != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.productDiscountIndex, rowIndex, realmGet$productDiscount, false);
                }
                String realmGet$productFinalPrice = ((ProductListItemRealmProxyInterface) object).realmGet$productFinalPrice();
                if (realmGet$productFinalPrice != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.productFinalPriceIndex, rowIndex, realmGet$productFinalPrice, false);
                }
                String realmGet$productStatus = ((ProductListItemRealmProxyInterface) object).realmGet$productStatus();
                if (realmGet$productStatus != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.productStatusIndex, rowIndex, realmGet$productStatus, false);
                }
                String realmGet$expirationDate = ((ProductListItemRealmProxyInterface) object).realmGet$expirationDate();
                if (realmGet$expirationDate != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.expirationDateIndex, rowIndex, realmGet$expirationDate, false);
                }
                String realmGet$purchaseDate = ((ProductListItemRealmProxyInterface) object).realmGet$purchaseDate();
                if (realmGet$purchaseDate != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.purchaseDateIndex, rowIndex, realmGet$purchaseDate, false);
                }
                String realmGet$encryptionKeyParameter = ((ProductListItemRealmProxyInterface) object).realmGet$encryptionKeyParameter();
                if (realmGet$encryptionKeyParameter != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.encryptionKeyParameterIndex, rowIndex, realmGet$encryptionKeyParameter, false);
                }
                // The boolean is written unconditionally for each new row.
                Table.nativeSetBoolean(tableNativePtr, columnInfo.isExpandedIndex, rowIndex, ((ProductListItemRealmProxyInterface) object).realmGet$isExpanded(), false);
            }
        }
    }

    /**
     * Like insert, except that every null string is written as an explicit null and a null link is
     * cleared with nativeNullifyLink, so every cell of the new row is set from the object. As in
     * insert, the row comes from OsObject.createRow.
     */
    public static long insertOrUpdate(Realm realm, com.torlelor.common.jeniot.ProductListItem object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(com.torlelor.common.jeniot.ProductListItem.class);
        long tableNativePtr = table.getNativePtr();
        ProductListItemColumnInfo columnInfo = (ProductListItemColumnInfo) realm.schema.getColumnInfo(com.torlelor.common.jeniot.ProductListItem.class);
        long rowIndex = OsObject.createRow(table);
        cache.put(object, rowIndex);
        String realmGet$productGUID = ((ProductListItemRealmProxyInterface) object).realmGet$productGUID();
        if (realmGet$productGUID != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.productGUIDIndex, rowIndex, realmGet$productGUID, false);
        } else {
            // The explicit null makes the stored cell match the object's null.
            Table.nativeSetNull(tableNativePtr, columnInfo.productGUIDIndex, rowIndex, false);
        }
        String realmGet$productTitle = ((ProductListItemRealmProxyInterface) object).realmGet$productTitle();
        if (realmGet$productTitle != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.productTitleIndex, rowIndex, realmGet$productTitle, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.productTitleIndex, rowIndex, false);
        }
        String realmGet$productShortDescription = ((ProductListItemRealmProxyInterface) object).realmGet$productShortDescription();
        if (realmGet$productShortDescription != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.productShortDescriptionIndex, rowIndex, realmGet$productShortDescription, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.productShortDescriptionIndex, rowIndex, false);
        }
        String realmGet$productImageURL = ((ProductListItemRealmProxyInterface) object).realmGet$productImageURL();
        if (realmGet$productImageURL != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.productImageURLIndex, rowIndex, realmGet$productImageURL, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.productImageURLIndex, rowIndex, false);
        }
        String realmGet$backgroundColor = ((ProductListItemRealmProxyInterface) object).realmGet$backgroundColor();
        if (realmGet$backgroundColor != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.backgroundColorIndex, rowIndex, realmGet$backgroundColor, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.backgroundColorIndex, rowIndex, false);
        }

        ProductURLs productUrlsObj = ((ProductListItemRealmProxyInterface) object).realmGet$productUrls();
        if (productUrlsObj != null) {
            Long cacheproductUrls = cache.get(productUrlsObj);
            if (cacheproductUrls == null) {
                // The nested object goes through ProductURLsRealmProxy.insertOrUpdate rather than
                // insert, keeping the same mode for the whole graph.
                cacheproductUrls = ProductURLsRealmProxy.insertOrUpdate(realm, productUrlsObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.productUrlsIndex, rowIndex, cacheproductUrls, false);
        } else {
            // Clears the link cell when the object has no ProductURLs.
            Table.nativeNullifyLink(tableNativePtr, columnInfo.productUrlsIndex, rowIndex);
        }
        String realmGet$productPrice = ((ProductListItemRealmProxyInterface) object).realmGet$productPrice();
        if (realmGet$productPrice != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.productPriceIndex, rowIndex, realmGet$productPrice, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.productPriceIndex, rowIndex, false);
        }
        String realmGet$priceCoverage = ((ProductListItemRealmProxyInterface) object).realmGet$priceCoverage();
        if (realmGet$priceCoverage != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.priceCoverageIndex, rowIndex, realmGet$priceCoverage, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.priceCoverageIndex, rowIndex, false);
        }
        String realmGet$productDiscount = ((ProductListItemRealmProxyInterface) object).realmGet$productDiscount();
        if (realmGet$productDiscount != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.productDiscountIndex, rowIndex, realmGet$productDiscount, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.productDiscountIndex, rowIndex, false);
        }
        String realmGet$productFinalPrice = ((ProductListItemRealmProxyInterface) object).realmGet$productFinalPrice();
        if (realmGet$productFinalPrice != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.productFinalPriceIndex, rowIndex, realmGet$productFinalPrice, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.productFinalPriceIndex, rowIndex, false);
        }
        String realmGet$productStatus = ((ProductListItemRealmProxyInterface) object).realmGet$productStatus();
        if (realmGet$productStatus != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.productStatusIndex, rowIndex, realmGet$productStatus, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.productStatusIndex, rowIndex, false);
        }
        String realmGet$expirationDate = ((ProductListItemRealmProxyInterface) object).realmGet$expirationDate();
        if (realmGet$expirationDate != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.expirationDateIndex, rowIndex, realmGet$expirationDate, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.expirationDateIndex, rowIndex, false);
        }
        String realmGet$purchaseDate = ((ProductListItemRealmProxyInterface) object).realmGet$purchaseDate();
        if (realmGet$purchaseDate != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.purchaseDateIndex, rowIndex, realmGet$purchaseDate, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.purchaseDateIndex, rowIndex, false);
        }
        String realmGet$encryptionKeyParameter = ((ProductListItemRealmProxyInterface) object).realmGet$encryptionKeyParameter();
        if (realmGet$encryptionKeyParameter != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.encryptionKeyParameterIndex, rowIndex, realmGet$encryptionKeyParameter, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.encryptionKeyParameterIndex, rowIndex, false);
        }
        // The primitive boolean is written the same way in both insert modes.
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isExpandedIndex, rowIndex, ((ProductListItemRealmProxyInterface) object).realmGet$isExpanded(), false);
        return rowIndex;
    }

    /**
     * The bulk form of insertOrUpdate: lookups happen once per call, objects already in the cache
     * are skipped, and same-path managed objects keep their row index.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(com.torlelor.common.jeniot.ProductListItem.class);
        long tableNativePtr = table.getNativePtr();
        ProductListItemColumnInfo columnInfo = (ProductListItemColumnInfo) realm.schema.getColumnInfo(com.torlelor.common.jeniot.ProductListItem.class);
        com.torlelor.common.jeniot.ProductListItem object = null;
        while (objects.hasNext()) {
            object = (com.torlelor.common.jeniot.ProductListItem) objects.next();
            if(!cache.containsKey(object)) {
                // A managed object from this Realm's file contributes only its row index to the
                // cache.
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                long rowIndex = OsObject.createRow(table);
                cache.put(object, rowIndex);
                String realmGet$productGUID = ((ProductListItemRealmProxyInterface) object).realmGet$productGUID();
                if (realmGet$productGUID != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.productGUIDIndex, rowIndex, realmGet$productGUID, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.productGUIDIndex, rowIndex, false);
                }
                String realmGet$productTitle = ((ProductListItemRealmProxyInterface) object).realmGet$productTitle();
                if (realmGet$productTitle != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.productTitleIndex, rowIndex, realmGet$productTitle, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.productTitleIndex, rowIndex, false);
                }
                String realmGet$productShortDescription = ((ProductListItemRealmProxyInterface) object).realmGet$productShortDescription();
                if (realmGet$productShortDescription != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.productShortDescriptionIndex, rowIndex, realmGet$productShortDescription, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.productShortDescriptionIndex, rowIndex, false);
                }
                String realmGet$productImageURL = ((ProductListItemRealmProxyInterface) object).realmGet$productImageURL();
                if (realmGet$productImageURL != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.productImageURLIndex, rowIndex, realmGet$productImageURL, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.productImageURLIndex, rowIndex, false);
                }
                String realmGet$backgroundColor = ((ProductListItemRealmProxyInterface) object).realmGet$backgroundColor();
                if (realmGet$backgroundColor != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.backgroundColorIndex, rowIndex, realmGet$backgroundColor, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.backgroundColorIndex, rowIndex, false);
                }

                ProductURLs productUrlsObj = ((ProductListItemRealmProxyInterface) object).realmGet$productUrls();
                if (productUrlsObj != null) {
                    Long cacheproductUrls = cache.get(productUrlsObj);
                    if (cacheproductUrls == null) {
                        // The nested object shares the cache, so a ProductURLs linked from several
                        // items in the iterator is handled once.
                        cacheproductUrls = ProductURLsRealmProxy.insertOrUpdate(realm, productUrlsObj, cache);
                    }
                    Table.nativeSetLink(tableNativePtr, columnInfo.productUrlsIndex, rowIndex, cacheproductUrls, false);
                } else {
                    // Clears the link on the new row when the item has no ProductURLs.
                    Table.nativeNullifyLink(tableNativePtr, columnInfo.productUrlsIndex, rowIndex);
                }
                String realmGet$productPrice = ((ProductListItemRealmProxyInterface) object).realmGet$productPrice();
                if (realmGet$productPrice != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.productPriceIndex, rowIndex, realmGet$productPrice, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.productPriceIndex, rowIndex, false);
                }
                String realmGet$priceCoverage = ((ProductListItemRealmProxyInterface) object).realmGet$priceCoverage();
                if (realmGet$priceCoverage != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.priceCoverageIndex, rowIndex, realmGet$priceCoverage, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.priceCoverageIndex, rowIndex, false);
                }
                String realmGet$productDiscount = ((ProductListItemRealmProxyInterface) object).realmGet$productDiscount();
                if (realmGet$productDiscount != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.productDiscountIndex, rowIndex, realmGet$productDiscount, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.productDiscountIndex, rowIndex, false);
                }
                String realmGet$productFinalPrice = ((ProductListItemRealmProxyInterface) object).realmGet$productFinalPrice();
                if (realmGet$productFinalPrice != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.productFinalPriceIndex, rowIndex, realmGet$productFinalPrice, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.productFinalPriceIndex, rowIndex, false);
                }
                String realmGet$productStatus = ((ProductListItemRealmProxyInterface) object).realmGet$productStatus();
                if (realmGet$productStatus != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.productStatusIndex, rowIndex, realmGet$productStatus, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.productStatusIndex, rowIndex, false);
                }
                String realmGet$expirationDate = ((ProductListItemRealmProxyInterface) object).realmGet$expirationDate();
                if (realmGet$expirationDate != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.expirationDateIndex, rowIndex, realmGet$expirationDate, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.expirationDateIndex, rowIndex, false);
                }
                String realmGet$purchaseDate = ((ProductListItemRealmProxyInterface) object).realmGet$purchaseDate();
                if (realmGet$purchaseDate != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.purchaseDateIndex, rowIndex, realmGet$purchaseDate, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.purchaseDateIndex, rowIndex, false);
                }
                String realmGet$encryptionKeyParameter = ((ProductListItemRealmProxyInterface) object).realmGet$encryptionKeyParameter();
                if (realmGet$encryptionKeyParameter != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.encryptionKeyParameterIndex, rowIndex, realmGet$encryptionKeyParameter, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.encryptionKeyParameterIndex, rowIndex, false);
                }
                // Written for every object that reaches this point, whatever its other fields
                // hold.
                Table.nativeSetBoolean(tableNativePtr, columnInfo.isExpandedIndex, rowIndex, ((ProductListItemRealmProxyInterface) object).realmGet$isExpanded(), false);
            }
        }
    }

    /**
     * Builds an unmanaged copy of a managed object that follows links down to maxDepth. The cache
     * records the smallest depth at which each object was copied. Meeting the object again at the
     * same or a deeper level returns that copy; meeting it at a shallower level refills the same
     * copy so its links reach further. For example, with maxDepth 1, productUrls is copied at
     * depth 1, and anything ProductURLs links to would be requested at depth 2 and come back null.
     */
    public static com.torlelor.common.jeniot.ProductListItem createDetachedCopy(com.torlelor.common.jeniot.ProductListItem realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        // Past maxDepth, or for a null link, the parent copy receives null in that field.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        com.torlelor.common.jeniot.ProductListItem standaloneObject;
        if (cachedObject == null) {
            standaloneObject = new com.torlelor.common.jeniot.ProductListItem();
            // The copy is cached before its fields are filled, so a link that leads back to this
            // object reuses it instead of recursing further.
            cache.put(realmObject, new CacheData<RealmModel>(currentDepth, standaloneObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                return (com.torlelor.common.jeniot.ProductListItem)cachedObject.object;
            }
            standaloneObject = (com.torlelor.common.jeniot.ProductListItem) cachedObject.object;
            // Lowering minDepth before refilling ensures that a later, deeper encounter returns
            // this copy and does not refill it again.
            cachedObject.minDepth = currentDepth;
        }
        final ProductListItemRealmProxyInterface standaloneObjectProxy = (ProductListItemRealmProxyInterface) standaloneObject;
        final ProductListItemRealmProxyInterface realmObjectProxy = (ProductListItemRealmProxyInterface) realmObject;
        standaloneObjectProxy.realmSet$productGUID(realmObjectProxy.realmGet$productGUID());
        standaloneObjectProxy.realmSet$productTitle(realmObjectProxy.realmGet$productTitle());
        standaloneObjectProxy.realmSet$productShortDescription(realmObjectProxy.realmGet$productShortDescription());
        standaloneObjectProxy.realmSet$productImageURL(realmObjectProxy.realmGet$productImageURL());
        standaloneObjectProxy.realmSet$backgroundColor(realmObjectProxy.realmGet$backgroundColor());

        // Deep copy of productUrls
        standaloneObjectProxy.realmSet$productUrls(ProductURLsRealmProxy.createDetachedCopy(realmObjectProxy.realmGet$productUrls(), currentDepth + 1, maxDepth, cache));

        // The remaining values are read from the managed row and set on the unmanaged copy, which
        // then no longer depends on the Realm.
        standaloneObjectProxy.realmSet$productPrice(realmObjectProxy.realmGet$productPrice());
        standaloneObjectProxy.realmSet$priceCoverage(realmObjectProxy.realmGet$priceCoverage());
        standaloneObjectProxy.realmSet$productDiscount(realmObjectProxy.realmGet$productDiscount());
        standaloneObjectProxy.realmSet$productFinalPrice(realmObjectProxy.realmGet$productFinalPrice());
        standaloneObjectProxy.realmSet$productStatus(realmObjectProxy.realmGet$productStatus());
        standaloneObjectProxy.realmSet$expirationDate(realmObjectProxy.realmGet$expirationDate());
        standaloneObjectProxy.realmSet$purchaseDate(realmObjectProxy.realmGet$purchaseDate());
        standaloneObjectProxy.realmSet$encryptionKeyParameter(realmObjectProxy.realmGet$encryptionKeyParameter());
        // The copied boolean comes straight from the non-null column.
        standaloneObjectProxy.realmSet$isExpanded(realmObjectProxy.realmGet$isExpanded());
        return standaloneObject;
    }

    @Override
    @SuppressWarnings("ArrayToString")
    public String toString() {
        // A deleted row or closed Realm yields "Invalid object" rather than a read attempt.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        // Each field appears as {name:value}, in schema order and separated by commas; null
        // strings print as null, e.g. "ProductListItem =
        // proxy[{productGUID:null},...,{isExpanded:false}]".
        StringBuilder stringBuilder = new StringBuilder("ProductListItem = proxy[");
        stringBuilder.append("{productGUID:");
        stringBuilder.append(realmGet$productGUID() != null ? realmGet$productGUID() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{productTitle:");
        stringBuilder.append(realmGet$productTitle() != null ? realmGet$productTitle() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{productShortDescription:");
        stringBuilder.append(realmGet$productShortDescription() != null ? realmGet$productShortDescription() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{productImageURL:");
        stringBuilder.append(realmGet$productImageURL() != null ? realmGet$productImageURL() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{backgroundColor:");
        stringBuilder.append(realmGet$backgroundColor() != null ? realmGet$backgroundColor() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{productUrls:");
        // The link prints only the word ProductURLs or null, so the contents of the linked object
        // never appear here.
        stringBuilder.append(realmGet$productUrls() != null ? "ProductURLs" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{productPrice:");
        stringBuilder.append(realmGet$productPrice() != null ? realmGet$productPrice() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{priceCoverage:");
        stringBuilder.append(realmGet$priceCoverage() != null ? realmGet$priceCoverage() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{productDiscount:");
        stringBuilder.append(realmGet$productDiscount() != null ? realmGet$productDiscount() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{productFinalPrice:");
        stringBuilder.append(realmGet$productFinalPrice() != null ? realmGet$productFinalPrice() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{productStatus:");
        stringBuilder.append(realmGet$productStatus() != null ? realmGet$productStatus() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{expirationDate:");
        stringBuilder.append(realmGet$expirationDate() != null ? realmGet$expirationDate() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{purchaseDate:");
        stringBuilder.append(realmGet$purchaseDate() != null ? realmGet$purchaseDate() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{encryptionKeyParameter:");
        stringBuilder.append(realmGet$encryptionKeyParameter() != null ? realmGet$encryptionKeyParameter() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{isExpanded:");
        stringBuilder.append(realmGet$isExpanded());
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null) return false;
        // Comparing getClass means that an unmanaged ProductListItem is never equal to a proxy,
        // even one holding the same values.
        if (getClass() != o.getClass()) return false;

        ProductListItemRealmProxy aProductListItem = (ProductListItemRealmProxy)o;

        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aProductListItem.proxyState.getRealm$realm().getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aProductListItem.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // This is checked last because it is meaningful only once the path and the table are known
        // to match.
        if (proxyState.getRow$realm().getIndex() != aProductListItem.proxyState.getRow$realm().getIndex()) return false;

        return true;
    }

}
