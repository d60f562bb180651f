/*
 * Stand-in for Realm Java 3.5.0's io.realm.RealmList (Realm is not served by any registry and its
 * native core loads only on Android). An unmanaged list is a plain list; the list of a managed
 * object belongs to its store: objects added to it are put into the store (only inside a write
 * transaction) and objects deleted from the store drop out of it.
 */
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Keeps the elements in an ArrayList; when a store owns the list, adding or replacing an element
 * first requires a write transaction and copies an unmanaged model object into the store, while
 * queries, sorts and aggregates work on the elements in the list.
 */
public class RealmList<E> extends AbstractList<E> {

    final RealmStore store;
    private final List<E> items = new ArrayList<>();

    public RealmList() {
        this.store = null;
    }

    @SafeVarargs
    public RealmList(E... objects) {
        if (objects == null) {
            throw new IllegalArgumentException("The objects argument cannot be null");
        }
        this.store = null;
        for (E e : objects) {
            items.add(e);
        }
    }

    RealmList(RealmStore store) {
        this.store = store;
    }

    List<E> backing() {
        return items;
    }

    @SuppressWarnings("unchecked")
    private E adopt(E object) {
        if (object == null) {
            throw new IllegalArgumentException("RealmList does not accept null values");
        }
        if (store == null) {
            return object;
        }
        store.checkInTransaction();
        if (object instanceof RealmModel && !store.isManaged(object)) {
            return (E) store.copyIn(object, RealmModels.primaryKey(object.getClass()) != null);
        }
        return object;
    }

    private void checkWrite() {
        if (store != null) {
            store.checkInTransaction();
        }
    }

    @Override
    public E get(int location) {
        return items.get(location);
    }

    @Override
    public int size() {
        return items.size();
    }

    @Override
    public void add(int location, E object) {
        items.add(location, adopt(object));
        modCount++;
    }

    @Override
    public E set(int location, E object) {
        return items.set(location, adopt(object));
    }

    @Override
    public E remove(int location) {
        checkWrite();
        modCount++;
        return items.remove(location);
    }

    @Override
    public void clear() {
        checkWrite();
        modCount++;
        items.clear();
    }

    public void move(int oldPos, int newPos) {
        checkWrite();
        items.add(newPos, items.remove(oldPos));
    }

    /**
     * Always true here, unlike Realm, where a managed list becomes invalid once its Realm is
     * closed or its owning object is deleted.
     */
    public boolean isValid() {
        return true;
    }

    public boolean isManaged() {
        return store != null;
    }

    public boolean isLoaded() {
        return true;
    }

    public boolean load() {
        return true;
    }

    /**
     * Works on an unmanaged list too, as do sort and the aggregates, unlike Realm, which throws
     * UnsupportedOperationException for these on an unmanaged list.
     */
    public RealmQuery<E> where() {
        return new RealmQuery<>(store, () -> new ArrayList<>(items));
    }

    public E first() {
        if (items.isEmpty()) {
            throw new IndexOutOfBoundsException("The list is empty.");
        }
        return items.get(0);
    }

    public E first(E defaultValue) {
        return items.isEmpty() ? defaultValue : items.get(0);
    }

    public E last() {
        if (items.isEmpty()) {
            throw new IndexOutOfBoundsException("The list is empty.");
        }
        return items.get(items.size() - 1);
    }

    public E last(E defaultValue) {
        return items.isEmpty() ? defaultValue : items.get(items.size() - 1);
    }

    public RealmResults<E> sort(String fieldName) {
        return sort(new String[]{fieldName}, new Sort[]{Sort.ASCENDING});
    }

    public RealmResults<E> sort(String fieldName, Sort sortOrder) {
        return sort(new String[]{fieldName}, new Sort[]{sortOrder});
    }

    public RealmResults<E> sort(String fieldName1, Sort sortOrder1, String fieldName2, Sort sortOrder2) {
        return sort(new String[]{fieldName1, fieldName2}, new Sort[]{sortOrder1, sortOrder2});
    }

    public RealmResults<E> sort(String[] fieldNames, Sort[] sortOrders) {
        return new RealmResults<>(store, () -> RealmQuery.sorted(new ArrayList<>(items), fieldNames, sortOrders));
    }

    /** Deletes the listed objects from the store; the list is left empty. */
    public boolean deleteAllFromRealm() {
        if (items.isEmpty()) {
            return false;
        }
        RealmStore.deleteManaged(new ArrayList<>(items));
        items.clear();
        return true;
    }

    public boolean deleteFirstFromRealm() {
        if (items.isEmpty()) {
            return false;
        }
        deleteFromRealm(0);
        return true;
    }

    public boolean deleteLastFromRealm() {
        if (items.isEmpty()) {
            return false;
        }
        deleteFromRealm(items.size() - 1);
        return true;
    }

    public void deleteFromRealm(int location) {
        E e = items.get(location);
        RealmObject.deleteFromRealm((RealmModel) e);
        if (location < items.size() && items.get(location) == e) {
            items.remove(location);
        }
    }

    public Number min(String fieldName) {
        return RealmQuery.extreme(items, fieldName, -1);
    }

    public Number max(String fieldName) {
        return RealmQuery.extreme(items, fieldName, 1);
    }

    public Date minDate(String fieldName) {
        return (Date) RealmQuery.extremeValue(items, fieldName, -1);
    }

    public Date maxDate(String fieldName) {
        return (Date) RealmQuery.extremeValue(items, fieldName, 1);
    }

    public Number sum(String fieldName) {
        return RealmQuery.sum(items, fieldName);
    }

    public double average(String fieldName) {
        return RealmQuery.average(items, fieldName);
    }
}
