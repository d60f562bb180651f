/*
 * Stand-in for Realm Java 3.5.0's io.realm.RealmResults (Realm is not served by any registry and
 * its native core loads only on Android). A live list: it re-runs its query whenever its store
 * changed; an iterator walks the objects found when it was made.
 */
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.function.Supplier;

public class RealmResults<E> extends AbstractList<E> {

    final RealmStore store;
    private final Supplier<List<E>> source;
    private List<E> items;
    private long itemsVersion = -1;

    RealmResults(RealmStore store, Supplier<List<E>> source) {
        this.store = store;
        this.source = source;
    }

    /**
     * No thread check is made, so any thread may read these results. Realm throws
     * IllegalStateException when results are accessed from a thread other than the one whose Realm
     * made them.
     */
    private synchronized List<E> items() {
        if (items == null || (store != null && store.version != itemsVersion)) {
            long v = store == null ? 0 : store.version;
            items = source.get();
            itemsVersion = v;
        }
        return items;
    }

    @Override
    public E get(int location) {
        return items().get(location);
    }

    @Override
    public int size() {
        return items().size();
    }

    @Override
    public Iterator<E> iterator() {
        return new ArrayList<>(items()).iterator();
    }

    /**
     * Always true in this stub, unlike Realm, where results stop being valid once their Realm
     * instance is closed.
     */
    public boolean isValid() {
        return true;
    }

    public boolean isManaged() {
        return store != null;
    }

    /**
     * Always true here because the query runs synchronously on each read. In Realm, results of an
     * asynchronous query report false until the background query finishes.
     */
    public boolean isLoaded() {
        return true;
    }

    /**
     * Returns true at once. Realm instead blocks here until an asynchronous query has loaded.
     */
    public boolean load() {
        return true;
    }

    public RealmQuery<E> where() {
        return new RealmQuery<>(store, () -> new ArrayList<>(items()));
    }

    public E first() {
        List<E> l = items();
        if (l.isEmpty()) {
            throw new IndexOutOfBoundsException("No results were found.");
        }
        return l.get(0);
    }

    public E first(E defaultValue) {
        List<E> l = items();
        return l.isEmpty() ? defaultValue : l.get(0);
    }

    public E last() {
        List<E> l = items();
        if (l.isEmpty()) {
            throw new IndexOutOfBoundsException("No results were found.");
        }
        return l.get(l.size() - 1);
    }

    public E last(E defaultValue) {
        List<E> l = items();
        return l.isEmpty() ? defaultValue : l.get(l.size() - 1);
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
        return new RealmResults<>(store, () -> RealmQuery.sorted(items(), fieldNames, sortOrders));
    }

    public boolean deleteAllFromRealm() {
        List<E> l = new ArrayList<>(items());
        RealmStore.deleteManaged(l);
        return !l.isEmpty();
    }

    public boolean deleteFirstFromRealm() {
        List<E> l = items();
        if (l.isEmpty()) {
            return false;
        }
        RealmObject.deleteFromRealm((RealmModel) l.get(0));
        return true;
    }

    public boolean deleteLastFromRealm() {
        List<E> l = items();
        if (l.isEmpty()) {
            return false;
        }
        RealmObject.deleteFromRealm((RealmModel) l.get(l.size() - 1));
        return true;
    }

    public void deleteFromRealm(int location) {
        RealmObject.deleteFromRealm((RealmModel) items().get(location));
    }

    public Number min(String fieldName) {
        return RealmQuery.extreme(items(), fieldName, -1);
    }

    public Number max(String fieldName) {
        return RealmQuery.extreme(items(), fieldName, 1);
    }

    public Date minDate(String fieldName) {
        return (Date) RealmQuery.extremeValue(items(), fieldName, -1);
    }

    public Date maxDate(String fieldName) {
        return (Date) RealmQuery.extremeValue(items(), fieldName, 1);
    }

    public Number sum(String fieldName) {
        return RealmQuery.sum(items(), fieldName);
    }

    public double average(String fieldName) {
        return RealmQuery.average(items(), fieldName);
    }
}
