/*
 * Stand-in for Realm Java 3.5.0's io.realm.RealmQuery (Realm is not served by any registry and its
 * native core loads only on Android). Conditions are tested on the objects of a store table, a
 * RealmList or a RealmResults by reflection on their fields ("a.b" follows links and lists; a list
 * matches when any element matches). Conditions are joined with AND unless or() stands between
 * them; beginGroup()/endGroup() bracket and not() negates the next condition or group.
 */
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Deque;
import java.util.List;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.regex.Pattern;

/**
 * Keeps a stack of groups, each a list of AND-lists joined by OR. Each condition wraps a field
 * test into a predicate and appends it to the last AND-list of the top group, and endGroup folds
 * the top group into one predicate for the group below. findAll, count and the aggregates apply
 * the bottom group's predicate to the source list and skip deleted objects.
 */
public class RealmQuery<E> {

    private static final class Group {
        final List<List<Predicate<Object>>> alternatives = new ArrayList<>();
        boolean negateNext;

        Group() {
            alternatives.add(new ArrayList<>());
        }

        Predicate<Object> predicate() {
            final List<List<Predicate<Object>>> alts = new ArrayList<>();
            for (List<Predicate<Object>> a : alternatives) {
                alts.add(new ArrayList<>(a));
            }
            return o -> {
                for (List<Predicate<Object>> all : alts) {
                    boolean ok = true;
                    for (Predicate<Object> p : all) {
                        if (!p.test(o)) {
                            ok = false;
                            break;
                        }
                    }
                    if (ok) {
                        return true;
                    }
                }
                return false;
            };
        }
    }

    private final RealmStore store;
    private final Supplier<List<E>> source;
    private final Deque<Group> groups = new ArrayDeque<>();

    RealmQuery(RealmStore store, Supplier<List<E>> source) {
        this.store = store;
        this.source = source;
        groups.push(new Group());
    }

    /**
     * Always true here, unlike Realm, where a query becomes invalid once its Realm is closed or
     * its parent results are no longer valid.
     */
    public boolean isValid() {
        return true;
    }

    // ---------------------------------------------------------------- grouping

    private RealmQuery<E> add(Predicate<Object> p) {
        Group g = groups.peek();
        if (g.negateNext) {
            p = p.negate();
            g.negateNext = false;
        }
        List<List<Predicate<Object>>> alts = g.alternatives;
        alts.get(alts.size() - 1).add(p);
        return this;
    }

    /**
     * Field names and value types are checked only when the query runs, and only against the
     * objects then in the source: an empty source never throws, and an equality test with a value
     * of the wrong type simply fails to match. Realm throws IllegalArgumentException as soon as a
     * condition names an unknown field or passes the wrong value type.
     */
    private RealmQuery<E> any(final String fieldName, final Predicate<Object> test) {
        return add(o -> {
            for (Object v : RealmModels.values(o, fieldName)) {
                if (test.test(v)) {
                    return true;
                }
            }
            return false;
        });
    }

    public RealmQuery<E> beginGroup() {
        groups.push(new Group());
        return this;
    }

    public RealmQuery<E> endGroup() {
        if (groups.size() < 2) {
            throw new UnsupportedOperationException("endGroup() without a matching beginGroup()");
        }
        Group g = groups.pop();
        return add(g.predicate());
    }

    public RealmQuery<E> or() {
        groups.peek().alternatives.add(new ArrayList<>());
        return this;
    }

    public RealmQuery<E> and() {
        return this;
    }

    public RealmQuery<E> not() {
        groups.peek().negateNext = true;
        return this;
    }

    // ---------------------------------------------------------------- conditions

    private RealmQuery<E> equal(String fieldName, Object value, Case casing) {
        return any(fieldName, v -> RealmModels.equal(v, value, casing));
    }

    private RealmQuery<E> notEqual(String fieldName, Object value, Case casing) {
        return any(fieldName, v -> !RealmModels.equal(v, value, casing));
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return equal(fieldName, value, Case.SENSITIVE);
    }

    public RealmQuery<E> equalTo(String fieldName, String value, Case casing) {
        return equal(fieldName, value, casing);
    }

    public RealmQuery<E> equalTo(String fieldName, Byte value) {
        return equal(fieldName, value, Case.SENSITIVE);
    }

    public RealmQuery<E> equalTo(String fieldName, byte[] value) {
        return equal(fieldName, value, Case.SENSITIVE);
    }

    public RealmQuery<E> equalTo(String fieldName, Short value) {
        return equal(fieldName, value, Case.SENSITIVE);
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return equal(fieldName, value, Case.SENSITIVE);
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        return equal(fieldName, value, Case.SENSITIVE);
    }

    public RealmQuery<E> equalTo(String fieldName, Double value) {
        return equal(fieldName, value, Case.SENSITIVE);
    }

    public RealmQuery<E> equalTo(String fieldName, Float value) {
        return equal(fieldName, value, Case.SENSITIVE);
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return equal(fieldName, value, Case.SENSITIVE);
    }

    public RealmQuery<E> equalTo(String fieldName, Date value) {
        return equal(fieldName, value, Case.SENSITIVE);
    }

    public RealmQuery<E> notEqualTo(String fieldName, String value) {
        return notEqual(fieldName, value, Case.SENSITIVE);
    }

    public RealmQuery<E> notEqualTo(String fieldName, String value, Case casing) {
        return notEqual(fieldName, value, casing);
    }

    public RealmQuery<E> notEqualTo(String fieldName, Integer value) {
        return notEqual(fieldName, value, Case.SENSITIVE);
    }

    public RealmQuery<E> notEqualTo(String fieldName, Long value) {
        return notEqual(fieldName, value, Case.SENSITIVE);
    }

    public RealmQuery<E> notEqualTo(String fieldName, Double value) {
        return notEqual(fieldName, value, Case.SENSITIVE);
    }

    public RealmQuery<E> notEqualTo(String fieldName, Boolean value) {
        return notEqual(fieldName, value, Case.SENSITIVE);
    }

    public RealmQuery<E> notEqualTo(String fieldName, Date value) {
        return notEqual(fieldName, value, Case.SENSITIVE);
    }

    private RealmQuery<E> oneOf(String fieldName, Object[] values, Case casing) {
        if (values == null || values.length == 0) {
            throw new IllegalArgumentException("Non-empty 'values' must be provided.");
        }
        return any(fieldName, v -> {
            for (Object w : values) {
                if (RealmModels.equal(v, w, casing)) {
                    return true;
                }
            }
            return false;
        });
    }

    public RealmQuery<E> in(String fieldName, String[] values) {
        return oneOf(fieldName, values, Case.SENSITIVE);
    }

    public RealmQuery<E> in(String fieldName, String[] values, Case casing) {
        return oneOf(fieldName, values, casing);
    }

    public RealmQuery<E> in(String fieldName, Integer[] values) {
        return oneOf(fieldName, values, Case.SENSITIVE);
    }

    public RealmQuery<E> in(String fieldName, Long[] values) {
        return oneOf(fieldName, values, Case.SENSITIVE);
    }

    public RealmQuery<E> in(String fieldName, Boolean[] values) {
        return oneOf(fieldName, values, Case.SENSITIVE);
    }

    private RealmQuery<E> compared(String fieldName, Object value, int low, int high) {
        return any(fieldName, v -> {
            if (v == null || value == null) {
                return false;
            }
            int c = RealmModels.compare(v, value);
            return c >= low && c <= high;
        });
    }

    public RealmQuery<E> greaterThan(String fieldName, int value) {
        return compared(fieldName, value, 1, 1);
    }

    public RealmQuery<E> greaterThan(String fieldName, long value) {
        return compared(fieldName, value, 1, 1);
    }

    public RealmQuery<E> greaterThan(String fieldName, double value) {
        return compared(fieldName, value, 1, 1);
    }

    public RealmQuery<E> greaterThan(String fieldName, float value) {
        return compared(fieldName, value, 1, 1);
    }

    public RealmQuery<E> greaterThan(String fieldName, Date value) {
        return compared(fieldName, value, 1, 1);
    }

    public RealmQuery<E> greaterThanOrEqualTo(String fieldName, int value) {
        return compared(fieldName, value, 0, 1);
    }

    public RealmQuery<E> greaterThanOrEqualTo(String fieldName, long value) {
        return compared(fieldName, value, 0, 1);
    }

    public RealmQuery<E> greaterThanOrEqualTo(String fieldName, double value) {
        return compared(fieldName, value, 0, 1);
    }

    public RealmQuery<E> greaterThanOrEqualTo(String fieldName, Date value) {
        return compared(fieldName, value, 0, 1);
    }

    public RealmQuery<E> lessThan(String fieldName, int value) {
        return compared(fieldName, value, -1, -1);
    }

    public RealmQuery<E> lessThan(String fieldName, long value) {
        return compared(fieldName, value, -1, -1);
    }

    public RealmQuery<E> lessThan(String fieldName, double value) {
        return compared(fieldName, value, -1, -1);
    }

    public RealmQuery<E> lessThan(String fieldName, float value) {
        return compared(fieldName, value, -1, -1);
    }

    public RealmQuery<E> lessThan(String fieldName, Date value) {
        return compared(fieldName, value, -1, -1);
    }

    public RealmQuery<E> lessThanOrEqualTo(String fieldName, int value) {
        return compared(fieldName, value, -1, 0);
    }

    public RealmQuery<E> lessThanOrEqualTo(String fieldName, long value) {
        return compared(fieldName, value, -1, 0);
    }

    public RealmQuery<E> lessThanOrEqualTo(String fieldName, double value) {
        return compared(fieldName, value, -1, 0);
    }

    public RealmQuery<E> lessThanOrEqualTo(String fieldName, Date value) {
        return compared(fieldName, value, -1, 0);
    }

    private RealmQuery<E> within(String fieldName, Object from, Object to) {
        return any(fieldName, v -> v != null && RealmModels.compare(v, from) >= 0 && RealmModels.compare(v, to) <= 0);
    }

    public RealmQuery<E> between(String fieldName, int from, int to) {
        return within(fieldName, from, to);
    }

    public RealmQuery<E> between(String fieldName, long from, long to) {
        return within(fieldName, from, to);
    }

    public RealmQuery<E> between(String fieldName, double from, double to) {
        return within(fieldName, from, to);
    }

    public RealmQuery<E> between(String fieldName, float from, float to) {
        return within(fieldName, from, to);
    }

    public RealmQuery<E> between(String fieldName, Date from, Date to) {
        return within(fieldName, from, to);
    }

    private interface StringTest {
        boolean test(String value, String wanted);
    }

    private RealmQuery<E> text(String fieldName, String value, Case casing, StringTest test) {
        if (value == null) {
            throw new IllegalArgumentException("Non-null 'value' required for a string condition on '" + fieldName + "'.");
        }
        final String wanted = RealmModels.fold(value, casing);
        return any(fieldName, v -> v instanceof String && test.test(RealmModels.fold((String) v, casing), wanted));
    }

    public RealmQuery<E> contains(String fieldName, String value) {
        return text(fieldName, value, Case.SENSITIVE, String::contains);
    }

    public RealmQuery<E> contains(String fieldName, String value, Case casing) {
        return text(fieldName, value, casing, String::contains);
    }

    public RealmQuery<E> beginsWith(String fieldName, String value) {
        return text(fieldName, value, Case.SENSITIVE, String::startsWith);
    }

    public RealmQuery<E> beginsWith(String fieldName, String value, Case casing) {
        return text(fieldName, value, casing, String::startsWith);
    }

    public RealmQuery<E> endsWith(String fieldName, String value) {
        return text(fieldName, value, Case.SENSITIVE, String::endsWith);
    }

    public RealmQuery<E> endsWith(String fieldName, String value, Case casing) {
        return text(fieldName, value, casing, String::endsWith);
    }

    public RealmQuery<E> like(String fieldName, String value) {
        return like(fieldName, value, Case.SENSITIVE);
    }

    /** '?' stands for one character and '*' for any run of characters. */
    public RealmQuery<E> like(String fieldName, String value, Case casing) {
        return text(fieldName, value, casing, (v, w) -> {
            StringBuilder regex = new StringBuilder();
            for (char ch : w.toCharArray()) {
                if (ch == '*') {
                    regex.append(".*");
                } else if (ch == '?') {
                    regex.append('.');
                } else {
                    regex.append(Pattern.quote(String.valueOf(ch)));
                }
            }
            return Pattern.compile(regex.toString(), Pattern.DOTALL).matcher(v).matches();
        });
    }

    public RealmQuery<E> isNull(String fieldName) {
        return any(fieldName, v -> v == null);
    }

    public RealmQuery<E> isNotNull(String fieldName) {
        return any(fieldName, v -> v != null);
    }

    private static boolean empty(Object v) {
        return (v instanceof String && ((String) v).isEmpty())
                || (v instanceof Collection && ((Collection<?>) v).isEmpty())
                || (v instanceof byte[] && ((byte[]) v).length == 0);
    }

    public RealmQuery<E> isEmpty(String fieldName) {
        return any(fieldName, RealmQuery::empty);
    }

    public RealmQuery<E> isNotEmpty(String fieldName) {
        return any(fieldName, v -> v != null && !empty(v));
    }

    // ---------------------------------------------------------------- results

    private List<E> run() {
        if (groups.size() > 1) {
            throw new UnsupportedOperationException("Missing right parenthesis: endGroup() is missing");
        }
        Predicate<Object> p = groups.peek().predicate();
        List<E> out = new ArrayList<>();
        for (E e : source.get()) {
            if (e instanceof RealmObject && ((RealmObject) e).realm$deleted) {
                continue;
            }
            if (p.test(e)) {
                out.add(e);
            }
        }
        return out;
    }

    private Supplier<List<E>> filtered() {
        if (groups.size() > 1) {
            throw new UnsupportedOperationException("Missing right parenthesis: endGroup() is missing");
        }
        final Predicate<Object> p = groups.peek().predicate();
        return () -> {
            List<E> out = new ArrayList<>();
            for (E e : source.get()) {
                if (!(e instanceof RealmObject && ((RealmObject) e).realm$deleted) && p.test(e)) {
                    out.add(e);
                }
            }
            return out;
        };
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(store, filtered());
    }

    /**
     * Filters at once and returns loaded results, unlike Realm, which returns immediately and
     * fills the results later on a background thread.
     */
    public RealmResults<E> findAllAsync() {
        return findAll();
    }

    public E findFirst() {
        List<E> all = run();
        return all.isEmpty() ? null : all.get(0);
    }

    /**
     * Returns the first match or null right away, unlike Realm, which returns a placeholder object
     * that is not yet loaded and is never null.
     */
    public E findFirstAsync() {
        return findFirst();
    }

    public RealmResults<E> findAllSorted(String fieldName) {
        return findAllSorted(new String[]{fieldName}, new Sort[]{Sort.ASCENDING});
    }

    public RealmResults<E> findAllSorted(String fieldName, Sort sortOrder) {
        return findAllSorted(new String[]{fieldName}, new Sort[]{sortOrder});
    }

    public RealmResults<E> findAllSorted(String fieldName1, Sort sortOrder1, String fieldName2, Sort sortOrder2) {
        return findAllSorted(new String[]{fieldName1, fieldName2}, new Sort[]{sortOrder1, sortOrder2});
    }

    public RealmResults<E> findAllSorted(String[] fieldNames, Sort[] sortOrders) {
        final Supplier<List<E>> all = filtered();
        return new RealmResults<>(store, () -> sorted(all.get(), fieldNames, sortOrders));
    }

    public long count() {
        return run().size();
    }

    public Number sum(String fieldName) {
        return sum(run(), fieldName);
    }

    public double average(String fieldName) {
        return average(run(), fieldName);
    }

    public Number min(String fieldName) {
        return extreme(run(), fieldName, -1);
    }

    public Number max(String fieldName) {
        return extreme(run(), fieldName, 1);
    }

    public Date minimumDate(String fieldName) {
        return (Date) extremeValue(run(), fieldName, -1);
    }

    public Date maximumDate(String fieldName) {
        return (Date) extremeValue(run(), fieldName, 1);
    }

    // ---------------------------------------------------------------- shared by lists and results

    static <E> List<E> sorted(List<E> items, String[] fieldNames, Sort[] sortOrders) {
        if (fieldNames.length != sortOrders.length) {
            throw new IllegalArgumentException("Number of fields and sort orders do not match.");
        }
        List<E> out = new ArrayList<>(items);
        out.sort((a, b) -> {
            for (int i = 0; i < fieldNames.length; i++) {
                int c = RealmModels.compareNullable(RealmModels.firstValue(a, fieldNames[i]), RealmModels.firstValue(b, fieldNames[i]));
                if (c != 0) {
                    return sortOrders[i] == Sort.DESCENDING ? -c : c;
                }
            }
            return 0;
        });
        return out;
    }

    private static boolean wholeNumbers(List<?> items, String fieldName) {
        if (items.isEmpty()) {
            return true;
        }
        Class<?> t = fieldType(items.get(0), fieldName);
        return t == long.class || t == int.class || t == short.class || t == byte.class
                || t == Long.class || t == Integer.class || t == Short.class || t == Byte.class;
    }

    private static Class<?> fieldType(Object o, String path) {
        String[] parts = path.split("\\.");
        Class<?> c = o.getClass();
        Field f = null;
        for (String part : parts) {
            f = RealmModels.field(c, part);
            c = RealmList.class.isAssignableFrom(f.getType()) ? RealmModels.listElementType(f) : f.getType();
        }
        return f.getType();
    }

    /**
     * With no items the result is a Long zero and the field name is never checked, unlike Realm,
     * which validates the name and returns a Double for floating-point fields.
     */
    static Number sum(List<?> items, String fieldName) {
        boolean whole = wholeNumbers(items, fieldName);
        long l = 0;
        double d = 0;
        for (Object o : items) {
            for (Object v : RealmModels.values(o, fieldName)) {
                if (v instanceof Number) {
                    l += ((Number) v).longValue();
                    d += ((Number) v).doubleValue();
                }
            }
        }
        return whole ? (Number) l : (Number) d;
    }

    static double average(List<?> items, String fieldName) {
        double d = 0;
        int n = 0;
        for (Object o : items) {
            for (Object v : RealmModels.values(o, fieldName)) {
                if (v instanceof Number) {
                    d += ((Number) v).doubleValue();
                    n++;
                }
            }
        }
        return n == 0 ? 0 : d / n;
    }

    static Object extremeValue(List<?> items, String fieldName, int sign) {
        Object best = null;
        for (Object o : items) {
            for (Object v : RealmModels.values(o, fieldName)) {
                if (v != null && (best == null || RealmModels.compare(v, best) * sign > 0)) {
                    best = v;
                }
            }
        }
        return best;
    }

    static Number extreme(List<?> items, String fieldName, int sign) {
        Object best = extremeValue(items, fieldName, sign);
        if (best == null) {
            return null;
        }
        if (best instanceof Integer || best instanceof Short || best instanceof Byte) {
            return ((Number) best).longValue();
        }
        return (Number) best;
    }
}
