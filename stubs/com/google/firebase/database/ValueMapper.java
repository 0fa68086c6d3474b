/*
 * Part of the stand-in for the Firebase Realtime Database client: turns the app's values into the
 * in-memory tree's form (String, Boolean, Long, Double, or sorted maps of children) and back.
 * An object is stored as its bean properties: getX()/isX() under x, and its public fields.
 */
package com.google.firebase.database;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Converts values recursively: toTree turns primitives into Long or Double leaves and maps or
 * beans into sorted child maps, dropping null or empty children. fromTree reverses it, filling a
 * bean through its no-argument constructor, then its setters or public fields.
 */
final class ValueMapper {

    /** Firebase's key order: keys that are whole numbers first, by value, then the rest as strings. */
    static final Comparator<String> KEY_ORDER = (a, b) -> {
        Long x = wholeNumber(a);
        Long y = wholeNumber(b);
        if (x != null && y != null && !x.equals(y)) {
            return x.compareTo(y);
        }
        if ((x == null) != (y == null)) {
            return x != null ? -1 : 1;
        }
        return a.compareTo(b);
    };

    private ValueMapper() {
    }

    private static Long wholeNumber(String key) {
        return key.matches("-?\\d{1,18}") ? Long.valueOf(key) : null;
    }

    static Object toTree(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean
                || value instanceof Long || value instanceof Double) {
            return value;
        }
        if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            return ((Number) value).longValue();
        }
        if (value instanceof Float) {
            return ((Float) value).doubleValue();
        }
        TreeMap<String, Object> children = new TreeMap<>(KEY_ORDER);
        try {
            if (value instanceof Map) {
                for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                    // Any key is turned into a string here, whereas the real Firebase client
                    // rejects a map whose keys are not strings.
                    putChild(children, String.valueOf(entry.getKey()), entry.getValue());
                }
            } else {
                for (Method getter : value.getClass().getMethods()) {
                    int prefix = getterPrefix(getter);
                    if (prefix > 0) {
                        getter.setAccessible(true);
                        putChild(children, property(getter.getName(), prefix), getter.invoke(value));
                    }
                }
                for (Field field : value.getClass().getFields()) {
                    if (!Modifier.isStatic(field.getModifiers())) {
                        putChild(children, field.getName(), field.get(value));
                    }
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot store " + value.getClass().getName(), e);
        }
        return children.isEmpty() ? null : children;
    }

    private static void putChild(Map<String, Object> children, String key, Object value) {
        Object child = toTree(value);
        if (child != null) {
            children.put(key, child);
        }
    }

    private static int getterPrefix(Method method) {
        String name = method.getName();
        if (method.getParameterCount() != 0 || Modifier.isStatic(method.getModifiers())
                || method.getDeclaringClass() == Object.class) {
            return 0;
        }
        if (name.startsWith("get") && name.length() > 3) {
            return 3;
        }
        boolean bool = method.getReturnType() == boolean.class || method.getReturnType() == Boolean.class;
        return bool && name.startsWith("is") && name.length() > 2 ? 2 : 0;
    }

    private static String property(String accessor, int prefix) {
        return Character.toLowerCase(accessor.charAt(prefix)) + accessor.substring(prefix + 1);
    }

    /** The tree's node as getValue() gives it: a leaf as it is, children as a plain map. */
    static Object plain(Object node) {
        if (!(node instanceof Map)) {
            return node;
        }
        Map<String, Object> copy = new HashMap<>();
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) node).entrySet()) {
            copy.put((String) entry.getKey(), plain(entry.getValue()));
        }
        return copy;
    }

    @SuppressWarnings("unchecked")
    static <T> T fromTree(Object node, Class<T> type) {
        if (node == null) {
            return null;
        }
        if (type == Object.class || Map.class.isAssignableFrom(type)) {
            return (T) plain(node);
        }
        if (type == String.class) {
            // Any leaf, such as a Long or Boolean, is read as a String through toString here,
            // whereas the real Firebase client throws when the stored value is not a string.
            return (T) node.toString();
        }
        if (type == Boolean.class || type == boolean.class) {
            return (T) node;
        }
        if (node instanceof Number) {
            Number number = (Number) node;
            if (type == Long.class || type == long.class) {
                return (T) Long.valueOf(number.longValue());
            }
            if (type == Integer.class || type == int.class) {
                return (T) Integer.valueOf(number.intValue());
            }
            if (type == Double.class || type == double.class) {
                return (T) Double.valueOf(number.doubleValue());
            }
            if (type == Float.class || type == float.class) {
                return (T) Float.valueOf(number.floatValue());
            }
        }
        if (!(node instanceof Map)) {
            throw new IllegalArgumentException("Cannot read " + node + " as " + type.getName());
        }
        try {
            Constructor<T> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            T bean = constructor.newInstance();
            Map<String, Method> setters = new HashMap<>();
            for (Method method : type.getMethods()) {
                if (method.getName().startsWith("set") && method.getName().length() > 3 && method.getParameterCount() == 1) {
                    setters.put(property(method.getName(), 3), method);
                }
            }
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) node).entrySet()) {
                Method setter = setters.get(entry.getKey());
                if (setter != null) {
                    setter.setAccessible(true);
                    setter.invoke(bean, fromTree(entry.getValue(), setter.getParameterTypes()[0]));
                    continue;
                }
                for (Field field : type.getFields()) {
                    if (field.getName().equals(entry.getKey())) {
                        field.set(bean, fromTree(entry.getValue(), field.getType()));
                    }
                }
            }
            return bean;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot read " + type.getName(), e);
        }
    }
}
