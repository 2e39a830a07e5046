// Stand-in for google-http-client's GenericData (shrunk): fields marked with @m plus other named values; b() = copy, b(name, value) = set.
package com.google.a.a.f;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;
import java.util.Map;

public class k implements Cloneable {
    private LinkedHashMap<String, Object> unknownKeys = new LinkedHashMap<String, Object>();

    public k b() {
        try {
            k copy = (k) super.clone();
            copy.unknownKeys = new LinkedHashMap<String, Object>(unknownKeys);
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    public k b(String name, Object value) {
        Field field = keyFields().get(name);
        if (field == null) {
            unknownKeys.put(name, value);
            return this;
        }
        try {
            field.set(this, convert(value, field.getType()));
        } catch (IllegalAccessException e) {
            throw new IllegalArgumentException(e);
        }
        return this;
    }

    // The non-null values by key name: the marked fields, then the other values.
    protected final Map<String, Object> values() {
        Map<String, Object> values = new LinkedHashMap<String, Object>();
        try {
            for (Map.Entry<String, Field> entry : keyFields().entrySet()) {
                Object value = entry.getValue().get(this);
                if (value != null) {
                    values.put(entry.getKey(), value);
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        for (Map.Entry<String, Object> entry : unknownKeys.entrySet()) {
            if (entry.getValue() != null) {
                values.put(entry.getKey(), entry.getValue());
            }
        }
        return values;
    }

    private Map<String, Field> keyFields() {
        Map<String, Field> fields = new LinkedHashMap<String, Field>();
        for (Class<?> type = getClass(); type != k.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                m key = field.getAnnotation(m.class);
                if (key != null && !Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    String name = "##default".equals(key.a()) ? field.getName() : key.a();
                    if (!fields.containsKey(name)) {
                        fields.put(name, field);
                    }
                }
            }
        }
        return fields;
    }

    private static Object convert(Object value, Class<?> type) {
        if (value instanceof Number) {
            Number number = (Number) value;
            if (type == Integer.class || type == int.class) {
                return number.intValue();
            }
            if (type == Long.class || type == long.class) {
                return number.longValue();
            }
            if (type == Double.class || type == double.class) {
                return number.doubleValue();
            }
        }
        if (type == String.class && value != null) {
            return value.toString();
        }
        return value;
    }
}
