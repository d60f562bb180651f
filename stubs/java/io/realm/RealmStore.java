/*
 * Part of the in-memory stand-in for Realm Java 3.5.0 (Realm is not served by any registry and its
 * native core loads only on Android). One store per configuration path, kept for the whole process:
 * a table of objects per model class, the write lock of the transactions, and the copy, update and
 * delete rules (primary keys, links, lists). The objects in the tables are the "managed" objects
 * that queries hand out.
 */
package io.realm;

import io.realm.exceptions.RealmPrimaryKeyConstraintException;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

final class RealmStore {

    /**
     * Stores live only in this process's memory, keyed by path, and nothing is written under that
     * path. Realm keeps its data in a file at the configuration path, which outlives the process.
     */
    private static final Map<String, RealmStore> STORES = new HashMap<>();

    final String path;
    long schemaVersion;
    byte[] encryptionKey;
    final Map<Class<?>, List<Object>> tables = new LinkedHashMap<>();
    private final Map<Object, Boolean> managed = new IdentityHashMap<>();
    final ReentrantLock writeLock = new ReentrantLock();
    /** Changes whenever objects are added or removed or a transaction ends; live results re-run then. */
    volatile long version;
    /** Class names and field names added through the migration schema. */
    final Map<String, List<String>> addedSchema = new LinkedHashMap<>();
    int openInstances;

    private Map<Class<?>, List<Object>> savedTables;
    private Map<Object, Object[]> savedValues;

    private RealmStore(String path) {
        this.path = path;
    }

    static synchronized RealmStore find(String path) {
        return STORES.get(path);
    }

    static synchronized RealmStore open(String path, boolean[] created) {
        RealmStore s = STORES.get(path);
        created[0] = s == null;
        if (s == null) {
            s = new RealmStore(path);
            STORES.put(path, s);
        }
        return s;
    }

    static synchronized boolean delete(String path) {
        RealmStore s = STORES.get(path);
        if (s != null && s.openInstances > 0) {
            throw new IllegalStateException("It's not allowed to delete the file associated with an open Realm. Remember to close() all the instances of the Realm before deleting its file: " + path);
        }
        return STORES.remove(path) != null;
    }

    static synchronized List<RealmStore> all() {
        return new ArrayList<>(STORES.values());
    }

    // ---------------------------------------------------------------- transactions

    boolean inTransaction() {
        return writeLock.isHeldByCurrentThread();
    }

    void checkInTransaction() {
        if (!inTransaction()) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
    }

    void begin() {
        if (inTransaction()) {
            throw new IllegalStateException("The Realm is already in a write transaction in " + path);
        }
        writeLock.lock();
        synchronized (this) {
            savedTables = new LinkedHashMap<>();
            savedValues = new IdentityHashMap<>();
            for (Map.Entry<Class<?>, List<Object>> e : tables.entrySet()) {
                savedTables.put(e.getKey(), new ArrayList<>(e.getValue()));
                List<Field> fields = RealmModels.fields(e.getKey());
                for (Object o : e.getValue()) {
                    Object[] values = new Object[fields.size() * 2];
                    for (int i = 0; i < fields.size(); i++) {
                        Object v = RealmModels.get(fields.get(i), o);
                        values[2 * i] = v;
                        if (v instanceof RealmList) {
                            values[2 * i + 1] = new ArrayList<Object>((RealmList<?>) v);
                        }
                    }
                    savedValues.put(o, values);
                }
            }
        }
    }

    void commit() {
        if (!inTransaction()) {
            throw new IllegalStateException("Changes cannot be committed if the Realm is not in a write transaction.");
        }
        synchronized (this) {
            adoptLinks();
            savedTables = null;
            savedValues = null;
            version++;
        }
        writeLock.unlock();
    }

    @SuppressWarnings("unchecked")
    void cancel() {
        if (!inTransaction()) {
            throw new IllegalStateException("Changes cannot be cancelled if the Realm is not in a write transaction.");
        }
        synchronized (this) {
            for (List<Object> table : tables.values()) {
                for (Object o : table) {
                    if (!savedValues.containsKey(o)) {
                        markDeleted(o);
                    }
                }
            }
            tables.clear();
            tables.putAll(savedTables);
            managed.clear();
            for (List<Object> table : tables.values()) {
                for (Object o : table) {
                    managed.put(o, Boolean.TRUE);
                    if (o instanceof RealmObject) {
                        ((RealmObject) o).realm$deleted = false;
                        ((RealmObject) o).realm$store = this;
                    }
                    List<Field> fields = RealmModels.fields(o.getClass());
                    Object[] values = savedValues.get(o);
                    for (int i = 0; i < fields.size(); i++) {
                        RealmModels.set(fields.get(i), o, values[2 * i]);
                        if (values[2 * i + 1] != null) {
                            RealmList<Object> list = (RealmList<Object>) values[2 * i];
                            list.backing().clear();
                            list.backing().addAll((List<Object>) values[2 * i + 1]);
                        }
                    }
                }
            }
            savedTables = null;
            savedValues = null;
            version++;
        }
        writeLock.unlock();
    }

    // ---------------------------------------------------------------- reads

    synchronized boolean isManaged(Object o) {
        return managed.containsKey(o);
    }

    synchronized List<Object> table(Class<?> c) {
        List<Object> t = tables.get(c);
        return t == null ? new ArrayList<>() : new ArrayList<>(t);
    }

    synchronized boolean isEmpty() {
        for (List<Object> t : tables.values()) {
            if (!t.isEmpty()) {
                return false;
            }
        }
        return true;
    }

    private List<Object> tableForWrite(Class<?> c) {
        List<Object> t = tables.get(c);
        if (t == null) {
            t = new ArrayList<>();
            tables.put(c, t);
        }
        return t;
    }

    private Object findByPrimaryKey(Class<?> c, Field pk, Object key) {
        List<Object> t = tables.get(c);
        if (t != null) {
            for (Object o : t) {
                if (RealmModels.equal(RealmModels.get(pk, o), key, Case.SENSITIVE)) {
                    return o;
                }
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- writes

    private void add(Object o) {
        tableForWrite(o.getClass()).add(o);
        managed.put(o, Boolean.TRUE);
        if (o instanceof RealmObject) {
            ((RealmObject) o).realm$store = this;
            ((RealmObject) o).realm$deleted = false;
        }
        version++;
    }

    synchronized <E> E createObject(Class<E> c, boolean withKey, Object key) {
        checkInTransaction();
        Field pk = RealmModels.primaryKey(c);
        if (pk != null && !withKey) {
            throw new io.realm.exceptions.RealmException("'" + c.getSimpleName() + "' has a primary key, use 'createObject(Class<E>, Object)' instead.");
        }
        if (pk == null && withKey) {
            throw new io.realm.exceptions.RealmException("'" + c.getSimpleName() + "' has no primary key, use 'createObject(Class<E>)' instead.");
        }
        if (pk != null && findByPrimaryKey(c, pk, key) != null) {
            throw new RealmPrimaryKeyConstraintException("Value already exists: " + key);
        }
        E o = RealmModels.newInstance(c);
        for (Field f : RealmModels.links(c)) {
            if (RealmList.class.isAssignableFrom(f.getType())) {
                RealmModels.set(f, o, new RealmList<>(this));
            } else {
                RealmModels.set(f, o, null);
            }
        }
        if (pk != null) {
            RealmModels.set(pk, o, key);
        }
        add(o);
        return o;
    }

    /**
     * Puts an unmanaged object (and the objects it links to) into the store and returns the managed
     * object. With update, an object whose primary key is already stored is overwritten in place;
     * without, it is an error.
     */
    synchronized Object copyIn(Object src, boolean update) {
        checkInTransaction();
        return copyIn(src, update, new IdentityHashMap<>());
    }

    private Object copyIn(Object src, boolean update, Map<Object, Object> done) {
        if (src == null || managed.containsKey(src)) {
            return src;
        }
        Object prev = done.get(src);
        if (prev != null) {
            return prev;
        }
        if (src instanceof RealmObject && ((RealmObject) src).realm$deleted) {
            throw new IllegalStateException("Object is no longer valid to operate on. Was it deleted by another thread?");
        }
        Class<?> c = src.getClass();
        Field pk = RealmModels.primaryKey(c);
        Object target = null;
        if (pk != null) {
            Object key = RealmModels.get(pk, src);
            target = findByPrimaryKey(c, pk, key);
            if (target != null && !update) {
                throw new RealmPrimaryKeyConstraintException("Value already exists: " + key);
            }
        }
        boolean fresh = target == null;
        if (fresh) {
            target = RealmModels.newInstance(c);
        }
        done.put(src, target);
        for (Field f : RealmModels.fields(c)) {
            RealmModels.set(f, target, importValue(f, RealmModels.get(f, src), update, done));
        }
        if (fresh) {
            add(target);
        }
        return target;
    }

    @SuppressWarnings("unchecked")
    private Object importValue(Field f, Object v, boolean update, Map<Object, Object> done) {
        if (v instanceof RealmModel) {
            return copyIn(v, update || RealmModels.primaryKey(v.getClass()) != null, done);
        }
        if (RealmList.class.isAssignableFrom(f.getType())) {
            RealmList<Object> list = new RealmList<>(this);
            if (v != null) {
                for (Object e : new ArrayList<>((List<Object>) v)) {
                    list.backing().add(e instanceof RealmModel
                            ? copyIn(e, update || RealmModels.primaryKey(e.getClass()) != null, done) : e);
                }
            }
            return list;
        }
        if (v instanceof Date) {
            return new Date(((Date) v).getTime());
        }
        if (v instanceof byte[]) {
            return ((byte[]) v).clone();
        }
        return v;
    }

    /** Brings into the store objects that managed objects were given through their setters. */
    @SuppressWarnings("unchecked")
    private void adoptLinks() {
        Map<Object, Object> done = new IdentityHashMap<>();
        for (Class<?> c : new ArrayList<>(tables.keySet())) {
            List<Field> links = RealmModels.links(c);
            if (links.isEmpty()) {
                continue;
            }
            for (Object o : new ArrayList<>(tables.get(c))) {
                for (Field f : links) {
                    Object v = RealmModels.get(f, o);
                    if (v instanceof RealmModel) {
                        if (!managed.containsKey(v)) {
                            RealmModels.set(f, o, copyIn(v, RealmModels.primaryKey(v.getClass()) != null, done));
                        }
                    } else if (v == null && RealmList.class.isAssignableFrom(f.getType())) {
                        RealmModels.set(f, o, new RealmList<>(this));
                    } else if (v instanceof RealmList) {
                        RealmList<Object> list = (RealmList<Object>) v;
                        if (list.store != this) {
                            RealmModels.set(f, o, importValue(f, list, true, done));
                        } else {
                            List<Object> items = list.backing();
                            for (int i = 0; i < items.size(); i++) {
                                Object e = items.get(i);
                                if (e instanceof RealmModel && !managed.containsKey(e)) {
                                    items.set(i, copyIn(e, RealmModels.primaryKey(e.getClass()) != null, done));
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /** Copies a managed object back to plain Java objects, down to maxDepth links. */
    @SuppressWarnings("unchecked")
    static Object copyOut(Object src, int depth, int maxDepth, Map<Object, Object> done) {
        if (src == null) {
            return null;
        }
        Object prev = done.get(src);
        if (prev != null) {
            return prev;
        }
        Class<?> c = src.getClass();
        Object target = RealmModels.newInstance(c);
        done.put(src, target);
        for (Field f : RealmModels.fields(c)) {
            Object v = RealmModels.get(f, src);
            if (v instanceof RealmModel) {
                v = depth < maxDepth ? copyOut(v, depth + 1, maxDepth, done) : null;
            } else if (v instanceof RealmList) {
                RealmList<Object> list = new RealmList<>();
                if (depth < maxDepth) {
                    for (Object e : (RealmList<Object>) v) {
                        list.add(e instanceof RealmModel ? copyOut(e, depth + 1, maxDepth, done) : e);
                    }
                }
                v = list;
            } else if (v instanceof Date) {
                v = new Date(((Date) v).getTime());
            } else if (v instanceof byte[]) {
                v = ((byte[]) v).clone();
            }
            RealmModels.set(f, target, v);
        }
        return target;
    }

    synchronized void deleteObjects(List<?> objects) {
        checkInTransaction();
        Map<Object, Boolean> gone = new IdentityHashMap<>();
        for (Object o : objects) {
            if (o != null && managed.remove(o) != null) {
                gone.put(o, Boolean.TRUE);
                List<Object> t = tables.get(o.getClass());
                for (int i = 0; i < t.size(); i++) {
                    if (t.get(i) == o) {
                        t.remove(i);
                        break;
                    }
                }
                markDeleted(o);
            }
        }
        if (!gone.isEmpty()) {
            unlink(gone);
            version++;
        }
    }

    /** Deletes the managed objects of the list from the stores that hold them. */
    static void deleteManaged(List<?> objects) {
        Map<RealmStore, List<Object>> byStore = new IdentityHashMap<>();
        for (Object o : objects) {
            RealmStore s = RealmObject.storeOf(o);
            if (s != null) {
                byStore.computeIfAbsent(s, k -> new ArrayList<>()).add(o);
            }
        }
        for (Map.Entry<RealmStore, List<Object>> e : byStore.entrySet()) {
            e.getKey().deleteObjects(e.getValue());
        }
    }

    synchronized void deleteClass(Class<?> c) {
        checkInTransaction();
        List<Object> t = tables.get(c);
        if (t != null && !t.isEmpty()) {
            deleteObjects(new ArrayList<>(t));
        }
    }

    synchronized void deleteAll() {
        checkInTransaction();
        for (List<Object> t : tables.values()) {
            for (Object o : t) {
                markDeleted(o);
            }
            t.clear();
        }
        managed.clear();
        version++;
    }

    private static void markDeleted(Object o) {
        if (o instanceof RealmObject) {
            ((RealmObject) o).realm$deleted = true;
            ((RealmObject) o).realm$store = null;
        }
    }

    /** Links to deleted objects become null and lists drop them. */
    @SuppressWarnings("unchecked")
    private void unlink(Map<Object, Boolean> gone) {
        for (Map.Entry<Class<?>, List<Object>> e : tables.entrySet()) {
            List<Field> links = RealmModels.links(e.getKey());
            if (links.isEmpty()) {
                continue;
            }
            for (Object o : e.getValue()) {
                for (Field f : links) {
                    Object v = RealmModels.get(f, o);
                    if (v instanceof RealmList) {
                        ((RealmList<Object>) v).backing().removeIf(gone::containsKey);
                    } else if (v != null && gone.containsKey(v)) {
                        RealmModels.set(f, o, null);
                    }
                }
            }
        }
    }
}
