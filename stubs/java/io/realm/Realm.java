/*
 * Stand-in for Realm Java 3.5.0's io.realm.Realm (Realm is not served by any registry and its
 * native core loads only on Android). Keeps the objects in memory, one store per configuration
 * path for the life of the process. As with Realm, one instance per thread and configuration is
 * shared and counted (getInstance/close), writes need a write transaction (one thread at a time),
 * cancelTransaction puts back the state of beginTransaction, copyToRealm/insert store copies,
 * the *OrUpdate forms replace the stored object with the same @PrimaryKey, copyFromRealm gives
 * detached copies, and deleting an object removes it from the lists and links that held it.
 */
package io.realm;

import android.content.Context;

import io.realm.exceptions.RealmException;
import io.realm.exceptions.RealmMigrationNeededException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class Realm {

    public interface Transaction {
        void execute(Realm realm);
    }

    static volatile Context applicationContext;
    private static RealmConfiguration defaultConfiguration;
    private static final ThreadLocal<Map<String, Realm>> INSTANCES = ThreadLocal.withInitial(HashMap::new);

    private final RealmConfiguration configuration;
    final RealmStore store;
    private int references;
    private boolean closed;

    private Realm(RealmConfiguration configuration, RealmStore store) {
        this.configuration = configuration;
        this.store = store;
    }

    public static synchronized void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Non-null context required.");
        }
        if (applicationContext == null) {
            Context app = context.getApplicationContext();
            applicationContext = app != null ? app : context;
            setDefaultConfiguration(new RealmConfiguration.Builder().build());
        }
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        defaultConfiguration = configuration;
    }

    public static synchronized RealmConfiguration getDefaultConfiguration() {
        return defaultConfiguration;
    }

    public static Realm getDefaultInstance() {
        RealmConfiguration configuration = getDefaultConfiguration();
        if (configuration == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        return getInstance(configuration);
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        Map<String, Realm> mine = INSTANCES.get();
        Realm realm = mine.get(configuration.getPath());
        if (realm == null) {
            realm = new Realm(configuration, openStore(configuration));
            mine.put(configuration.getPath(), realm);
            synchronized (RealmStore.class) {
                realm.store.openInstances++;
            }
        }
        realm.references++;
        return realm;
    }

    /** Opens (or makes) the store and runs the migration when the schema version went up. */
    private static RealmStore openStore(RealmConfiguration configuration) {
        boolean[] created = new boolean[1];
        RealmStore store = RealmStore.open(configuration.getPath(), created);
        synchronized (store) {
            if (created[0]) {
                store.schemaVersion = configuration.getSchemaVersion();
                store.encryptionKey = configuration.getEncryptionKey();
                return store;
            }
        }
        if (store.encryptionKey != null && !java.util.Arrays.equals(store.encryptionKey, configuration.getEncryptionKey())) {
            throw new IllegalArgumentException("Illegal Argument: Invalid format of Realm file: " + configuration.getPath());
        }
        long old = store.schemaVersion;
        long current = configuration.getSchemaVersion();
        if (current < old) {
            throw new IllegalArgumentException(String.format(Locale.US,
                    "Provided schema version %d is less than last set version %d.", current, old));
        }
        if (current > old) {
            if (configuration.getMigration() != null) {
                DynamicRealm dynamic = new DynamicRealm(configuration, store);
                store.begin();
                try {
                    configuration.getMigration().migrate(dynamic, old, current);
                    store.schemaVersion = current;
                    store.commit();
                } catch (RuntimeException e) {
                    store.cancel();
                    throw e;
                }
            } else if (configuration.shouldDeleteRealmIfMigrationNeeded()) {
                RealmStore.delete(configuration.getPath());
                return openStore(configuration);
            } else {
                throw new RealmMigrationNeededException(configuration.getPath(),
                        "Realm on disk need to migrate from v" + old + " to v" + current);
            }
        }
        return store;
    }

    public static boolean deleteRealm(RealmConfiguration configuration) {
        return RealmStore.delete(configuration.getPath());
    }

    // ---------------------------------------------------------------- instance

    private void checkOpen() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    public void close() {
        if (closed) {
            return;
        }
        references--;
        if (references <= 0) {
            if (store.inTransaction()) {
                store.cancel();
            }
            closed = true;
            INSTANCES.get().remove(configuration.getPath());
            synchronized (RealmStore.class) {
                store.openInstances--;
            }
        }
    }

    public boolean isClosed() {
        return closed;
    }

    public RealmConfiguration getConfiguration() {
        return configuration;
    }

    public String getPath() {
        return configuration.getPath();
    }

    public long getVersion() {
        return store.schemaVersion;
    }

    public boolean isEmpty() {
        checkOpen();
        return store.isEmpty();
    }

    /**
     * Only checks that the instance is open, while Realm itself moves the instance forward to the
     * newest committed data.
     */
    public void refresh() {
        checkOpen();
    }

    public RealmSchema getSchema() {
        return new RealmSchema(store);
    }

    // ---------------------------------------------------------------- transactions

    public void beginTransaction() {
        checkOpen();
        store.begin();
    }

    public void commitTransaction() {
        checkOpen();
        store.commit();
    }

    public void cancelTransaction() {
        checkOpen();
        store.cancel();
    }

    public boolean isInTransaction() {
        return !closed && store.inTransaction();
    }

    public void executeTransaction(Transaction transaction) {
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        beginTransaction();
        try {
            transaction.execute(this);
            commitTransaction();
        } catch (RuntimeException | Error e) {
            if (isInTransaction()) {
                cancelTransaction();
            }
            throw e;
        }
    }

    // ---------------------------------------------------------------- queries

    @SuppressWarnings("unchecked")
    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(store, () -> (List<E>) (List<?>) store.table(clazz));
    }

    // ---------------------------------------------------------------- writes

    private void checkObject(Object object) {
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
    }

    public <E extends RealmModel> E createObject(Class<E> clazz) {
        checkOpen();
        return store.createObject(clazz, false, null);
    }

    public <E extends RealmModel> E createObject(Class<E> clazz, Object primaryKeyValue) {
        checkOpen();
        return store.createObject(clazz, true, primaryKeyValue);
    }

    @SuppressWarnings("unchecked")
    public <E extends RealmModel> E copyToRealm(E object) {
        checkOpen();
        checkObject(object);
        return (E) store.copyIn(object, false);
    }

    @SuppressWarnings("unchecked")
    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        checkOpen();
        checkObject(object);
        checkHasPrimaryKey(object.getClass());
        return (E) store.copyIn(object, true);
    }

    public <E extends RealmModel> List<E> copyToRealm(Iterable<E> objects) {
        List<E> out = new ArrayList<>();
        if (objects != null) {
            for (E e : objects) {
                out.add(copyToRealm(e));
            }
        }
        return out;
    }

    public <E extends RealmModel> List<E> copyToRealmOrUpdate(Iterable<E> objects) {
        List<E> out = new ArrayList<>();
        if (objects != null) {
            for (E e : objects) {
                out.add(copyToRealmOrUpdate(e));
            }
        }
        return out;
    }

    public void insert(RealmModel object) {
        copyToRealm(object);
    }

    public void insert(Collection<? extends RealmModel> objects) {
        for (RealmModel o : objects) {
            insert(o);
        }
    }

    /** Objects without a primary key are added; those with one replace the stored one. */
    public void insertOrUpdate(RealmModel object) {
        checkOpen();
        checkObject(object);
        store.copyIn(object, RealmModels.primaryKey(object.getClass()) != null);
    }

    public void insertOrUpdate(Collection<? extends RealmModel> objects) {
        for (RealmModel o : objects) {
            insertOrUpdate(o);
        }
    }

    private static void checkHasPrimaryKey(Class<?> clazz) {
        if (RealmModels.primaryKey(clazz) == null) {
            throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: " + clazz.toString());
        }
    }

    /**
     * Only a RealmObject marked deleted is rejected here, so an object that was never managed is
     * copied as well, while Realm itself throws this error for any object that is not a valid
     * managed one.
     */
    private static void checkValidManaged(Object object) {
        if (object instanceof RealmObject && ((RealmObject) object).realm$deleted) {
            throw new IllegalArgumentException("Only valid managed objects can be copied from Realm.");
        }
    }

    public <E extends RealmModel> E copyFromRealm(E realmObject) {
        return copyFromRealm(realmObject, Integer.MAX_VALUE);
    }

    @SuppressWarnings("unchecked")
    public <E extends RealmModel> E copyFromRealm(E realmObject, int maxDepth) {
        checkOpen();
        if (maxDepth < 0) {
            throw new IllegalArgumentException("maxDepth must be > 0. It was: " + maxDepth);
        }
        checkValidManaged(realmObject);
        return (E) RealmStore.copyOut(realmObject, 0, maxDepth, new IdentityHashMap<>());
    }

    public <E extends RealmModel> List<E> copyFromRealm(Iterable<E> realmObjects) {
        return copyFromRealm(realmObjects, Integer.MAX_VALUE);
    }

    @SuppressWarnings("unchecked")
    public <E extends RealmModel> List<E> copyFromRealm(Iterable<E> realmObjects, int maxDepth) {
        checkOpen();
        List<E> out = new ArrayList<>();
        if (realmObjects == null) {
            return out;
        }
        Map<Object, Object> done = new IdentityHashMap<>();
        for (E e : realmObjects) {
            checkValidManaged(e);
            out.add((E) RealmStore.copyOut(e, 0, maxDepth, done));
        }
        return out;
    }

    public void delete(Class<? extends RealmModel> clazz) {
        checkOpen();
        store.deleteClass(clazz);
    }

    public void deleteAll() {
        checkOpen();
        store.deleteAll();
    }

    // ---------------------------------------------------------------- JSON

    /**
     * Makes or updates (by primary key) an object from JSON: keys name fields (letter case may
     * differ), nested objects and arrays fill links and lists, dates are milliseconds,
     * "/Date(ms)/" or ISO-8601. On update, fields the JSON does not name keep their values.
     */
    @SuppressWarnings("unchecked")
    public <E extends RealmModel> E createOrUpdateObjectFromJson(Class<E> clazz, JSONObject json) {
        checkOpen();
        store.checkInTransaction();
        checkHasPrimaryKey(clazz);
        try {
            return (E) fromJson(clazz, json, true);
        } catch (JSONException e) {
            throw new RealmException("Could not map Json", e);
        }
    }

    public <E extends RealmModel> E createObjectFromJson(Class<E> clazz, JSONObject json) {
        checkOpen();
        store.checkInTransaction();
        try {
            return clazz.cast(fromJson(clazz, json, false));
        } catch (JSONException e) {
            throw new RealmException("Could not map Json", e);
        }
    }

    private Object fromJson(Class<?> clazz, JSONObject json, boolean update) throws JSONException {
        Field pk = RealmModels.primaryKey(clazz);
        Object target = null;
        if (update && pk != null && json.has(pk.getName())) {
            Object key = jsonValue(pk, json.get(pk.getName()), true);
            for (Object o : store.table(clazz)) {
                if (RealmModels.equal(RealmModels.get(pk, o), key, Case.SENSITIVE)) {
                    target = o;
                    break;
                }
            }
        }
        boolean fresh = target == null;
        if (fresh) {
            target = RealmModels.newInstance(clazz);
        }
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String name = keys.next();
            Field f = RealmModels.findField(clazz, name);
            if (f != null) {
                RealmModels.set(f, target, jsonValue(f, json.get(name), update));
            }
        }
        if (fresh) {
            target = store.copyIn(target, update && pk != null);
        }
        return target;
    }

    private Object jsonValue(Field f, Object v, boolean update) throws JSONException {
        Class<?> t = f.getType();
        // A JSON null on a primitive field takes the value a freshly made instance of the
        // declaring class holds, while Realm's generated code throws IllegalArgumentException when
        // a non-nullable field is set to null from JSON.
        if (v == null || v == JSONObject.NULL) {
            return t.isPrimitive() ? RealmModels.get(f, RealmModels.newInstance(f.getDeclaringClass())) : null;
        }
        if (RealmModels.isModelClass(t)) {
            return fromJson(t, (JSONObject) v, update || RealmModels.primaryKey(t) != null);
        }
        if (RealmList.class.isAssignableFrom(t)) {
            JSONArray array = (JSONArray) v;
            Class<?> element = RealmModels.listElementType(f);
            RealmList<Object> list = new RealmList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(fromJson(element, array.getJSONObject(i), update || RealmModels.primaryKey(element) != null));
            }
            return list;
        }
        if (t == String.class) {
            return v.toString();
        }
        if (t == Date.class) {
            return toDate(v);
        }
        if (t == byte[].class) {
            return android.util.Base64.decode(v.toString(), android.util.Base64.DEFAULT);
        }
        if (t == boolean.class || t == Boolean.class) {
            return v instanceof Boolean ? v : Boolean.valueOf(v.toString());
        }
        Number n = v instanceof Number ? (Number) v : Double.valueOf(v.toString());
        if (t == int.class || t == Integer.class) {
            return n.intValue();
        }
        if (t == long.class || t == Long.class) {
            return n.longValue();
        }
        if (t == double.class || t == Double.class) {
            return n.doubleValue();
        }
        if (t == float.class || t == Float.class) {
            return n.floatValue();
        }
        if (t == short.class || t == Short.class) {
            return n.shortValue();
        }
        if (t == byte.class || t == Byte.class) {
            return n.byteValue();
        }
        return v;
    }

    private static Date toDate(Object v) {
        if (v instanceof Number) {
            return new Date(((Number) v).longValue());
        }
        String s = v.toString().trim();
        if (s.startsWith("/Date(") && s.endsWith(")/")) {
            String inner = s.substring(6, s.length() - 2);
            int zone = Math.max(inner.indexOf('+', 1), inner.indexOf('-', 1));
            return new Date(Long.parseLong(zone > 0 ? inner.substring(0, zone) : inner));
        }
        if (s.matches("-?\\d+")) {
            return new Date(Long.parseLong(s));
        }
        String[] patterns = {"yyyy-MM-dd'T'HH:mm:ss.SSSXXX", "yyyy-MM-dd'T'HH:mm:ssXXX",
                "yyyy-MM-dd'T'HH:mm:ss.SSS", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd"};
        for (String p : patterns) {
            SimpleDateFormat format = new SimpleDateFormat(p, Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            format.setLenient(false);
            try {
                return format.parse(s);
            } catch (ParseException ignored) {
                // next pattern
            }
        }
        throw new RealmException("Could not parse the date " + s);
    }
}
