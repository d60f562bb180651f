/*
 * Part of the in-memory stand-in for Realm Java 3.5.0 (Realm is not served by any registry and its
 * native core loads only on Android). Reflection over the model classes: their stored fields,
 * primary key, links, and values of dotted field paths, plus value comparison for queries.
 */
package io.realm;

import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class RealmModels {

    private static final Map<Class<?>, List<Field>> FIELDS = new ConcurrentHashMap<>();
    private static final Map<Class<?>, List<Field>> LINKS = new ConcurrentHashMap<>();
    private static final Map<Class<?>, Object> PRIMARY_KEYS = new ConcurrentHashMap<>();
    private static final Object NO_KEY = new Object();

    private RealmModels() {
    }

    static boolean isModelClass(Class<?> c) {
        return c != null && RealmModel.class.isAssignableFrom(c);
    }

    /** Stored fields: every instance field of the class and its model superclasses, except @Ignore. */
    static List<Field> fields(Class<?> c) {
        List<Field> list = FIELDS.get(c);
        if (list == null) {
            list = new ArrayList<>();
            for (Class<?> k = c; k != null && k != RealmObject.class && k != Object.class; k = k.getSuperclass()) {
                for (Field f : k.getDeclaredFields()) {
                    int m = f.getModifiers();
                    if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic()
                            || f.isAnnotationPresent(Ignore.class)) {
                        continue;
                    }
                    f.setAccessible(true);
                    list.add(f);
                }
            }
            list = Collections.unmodifiableList(list);
            FIELDS.put(c, list);
        }
        return list;
    }

    /** Fields holding another model or a RealmList. */
    static List<Field> links(Class<?> c) {
        List<Field> list = LINKS.get(c);
        if (list == null) {
            list = new ArrayList<>();
            for (Field f : fields(c)) {
                if (isModelClass(f.getType()) || RealmList.class.isAssignableFrom(f.getType())) {
                    list.add(f);
                }
            }
            LINKS.put(c, list);
        }
        return list;
    }

    static Field primaryKey(Class<?> c) {
        Object key = PRIMARY_KEYS.get(c);
        if (key == null) {
            key = NO_KEY;
            for (Field f : fields(c)) {
                if (f.isAnnotationPresent(PrimaryKey.class)) {
                    key = f;
                    break;
                }
            }
            PRIMARY_KEYS.put(c, key);
        }
        return key == NO_KEY ? null : (Field) key;
    }

    /** The field of that name; a name differing only in letter case also matches. */
    static Field findField(Class<?> c, String name) {
        for (Field f : fields(c)) {
            if (f.getName().equals(name)) {
                return f;
            }
        }
        for (Field f : fields(c)) {
            if (f.getName().equalsIgnoreCase(name)) {
                return f;
            }
        }
        return null;
    }

    static Field field(Class<?> c, String name) {
        Field f = findField(c, name);
        if (f == null) {
            throw new IllegalArgumentException("Invalid field name: '" + name + "' in class " + c.getSimpleName());
        }
        return f;
    }

    static Object get(Field f, Object o) {
        try {
            return f.get(o);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static void set(Field f, Object o, Object value) {
        try {
            f.set(o, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static <T> T newInstance(Class<T> c) {
        try {
            Constructor<T> ctor = c.getDeclaredConstructor();
            ctor.setAccessible(true);
            return ctor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new io.realm.exceptions.RealmException("Could not create an instance of " + c.getName(), e);
        }
    }

    static Class<?> listElementType(Field f) {
        Type t = f.getGenericType();
        if (t instanceof ParameterizedType) {
            Type arg = ((ParameterizedType) t).getActualTypeArguments()[0];
            if (arg instanceof Class) {
                return (Class<?>) arg;
            }
            if (arg instanceof ParameterizedType) {
                return (Class<?>) ((ParameterizedType) arg).getRawType();
            }
        }
        return Object.class;
    }

    /**
     * Values reached by a field path such as "vin.vin": a link that is null gives null, a list
     * gives the values of each of its elements.
     */
    static List<Object> values(Object o, String path) {
        List<Object> out = new ArrayList<>(1);
        collect(o, path.split("\\."), 0, out);
        return out;
    }

    private static void collect(Object o, String[] parts, int i, List<Object> out) {
        if (o == null) {
            out.add(null);
            return;
        }
        Object v = get(field(o.getClass(), parts[i]), o);
        if (i == parts.length - 1) {
            out.add(v);
        } else if (v instanceof List) {
            for (Object e : (List<?>) v) {
                collect(e, parts, i + 1, out);
            }
        } else {
            collect(v, parts, i + 1, out);
        }
    }

    static Object firstValue(Object o, String path) {
        List<Object> v = values(o, path);
        return v.isEmpty() ? null : v.get(0);
    }

    private static boolean integral(Object n) {
        return n instanceof Long || n instanceof Integer || n instanceof Short || n instanceof Byte;
    }

    /** Compares two non-null values of the same kind: numbers, dates, booleans, strings. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static int compare(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            if (integral(a) && integral(b)) {
                return Long.compare(((Number) a).longValue(), ((Number) b).longValue());
            }
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        if (a instanceof Date && b instanceof Date) {
            return Long.compare(((Date) a).getTime(), ((Date) b).getTime());
        }
        if (a instanceof Date && b instanceof Number) {
            return Long.compare(((Date) a).getTime(), ((Number) b).longValue());
        }
        return ((Comparable) a).compareTo(b);
    }

    /** Sort order: null first, then by compare. */
    static int compareNullable(Object a, Object b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        return compare(a, b);
    }

    static boolean equal(Object a, Object b, Case casing) {
        if (a == null || b == null) {
            return a == b;
        }
        if (a instanceof String && b instanceof String) {
            return casing == Case.INSENSITIVE ? ((String) a).equalsIgnoreCase((String) b) : a.equals(b);
        }
        if (a instanceof byte[] && b instanceof byte[]) {
            return Arrays.equals((byte[]) a, (byte[]) b);
        }
        if ((a instanceof Number && b instanceof Number) || (a instanceof Date && b instanceof Date)) {
            return compare(a, b) == 0;
        }
        return a.equals(b);
    }

    static String fold(String s, Case casing) {
        return casing == Case.INSENSITIVE ? s.toLowerCase(Locale.ROOT) : s;
    }
}
