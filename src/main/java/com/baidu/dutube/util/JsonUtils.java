/*
 * Converts objects to org.json values by reflection. toJson wraps a Map directly and otherwise
 * walks the object's public instance fields, writing plain values unchanged and turning array,
 * collection and map fields into JSON arrays or objects. The two toJsonArray overloads walk
 * elements and recurse: nested collections and arrays become nested arrays and any other element
 * goes back through toJson, so object graphs convert depth-first. Passing a collection or array
 * straight to toJson throws IllegalArgumentException; those go through toJsonArray.
 */
package com.baidu.dutube.util;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {
    public static JSONObject toJson(Object bean) throws IllegalAccessException, IllegalArgumentException, JSONException {
        if (bean == null) {
            return null;
        } else if (bean instanceof Map) {
            return new JSONObject((Map) bean);
        }

        if ((bean instanceof Collection) || bean.getClass().isArray()) {
            throw new IllegalArgumentException("Do not support array here");
        }

        JSONObject json = null;
        Class<?> clazz = bean.getClass();
        // getFields returns only public fields, inherited ones included, so private or protected
        // state is never serialized.
        Field[] fields = clazz.getFields();

        json = new JSONObject();
        JSONArray array;
        for (Field f : fields) {
            // ignore static field
            if (Modifier.isStatic(f.getModifiers())) {
                continue;
            }
            Class<?> fieldType = f.getType();
            Object fieldValue = f.get(bean);
            String fieldName = f.getName();
            // A null field counts as a plain value, and JSONObject.put with a null value removes
            // the key, so null fields are absent from the output.
            if (isPlainValue(fieldValue)) {
                json.put(fieldName, fieldValue);
            } else if (fieldType.isArray()) {
                // Elements are read through Array, so those of a primitive type come boxed.
                Object[] items = new Object[Array.getLength(fieldValue)];
                for (int i = 0; i < items.length; i++) {
                    items[i] = Array.get(fieldValue, i);
                }
                array = toJsonArray(items);
                json.put(fieldName, array);
            } else if (Collection.class.isAssignableFrom(fieldType)) {
                // fieldValue is non-null here because null was already taken as a plain value.
                array = toJsonArray((Collection) fieldValue);
                json.put(fieldName, array);
            } else if (Map.class.isAssignableFrom(fieldType)) {
                // Field types that are not plain values, arrays, collections or maps, such as a
                // nested bean, are left out silently.
                json.put(fieldName, new JSONObject((Map) fieldValue));
            }
        }
        return json;
    }

    public static JSONArray toJsonArray(Collection<? extends Object> collection) throws IllegalAccessException, IllegalArgumentException, JSONException {
        if (collection == null) {
            return null;
        }

        JSONArray array = new JSONArray();
        for (Object item : collection) {
            // Null elements are appended as entries, so element positions match the source
            // collection.
            if (item == null || isPlainValue(item)) {
                array.put(item);
            } else if (item instanceof Collection) {
                array.put(toJsonArray((Collection<? extends Object>) item));
            } else if (item.getClass().isArray()) {
                // Nested arrays recurse through the Object[] overload and nested collections
                // through this one.
                array.put(toJsonArray((Object[]) item));
            } else {
                // Any other element, maps included, is converted by toJson.
                array.put(toJson(item));
            }
        }

        return array;
    }

    /**
     * Uses the same per-element dispatch as the Collection overload.
     */
    public static JSONArray toJsonArray(Object[] arrayVal) throws IllegalAccessException, IllegalArgumentException, JSONException {
        if (arrayVal == null) {
            return null;
        }

        JSONArray array = new JSONArray();
        for (Object o : arrayVal) {
            if (o == null || isPlainValue(o)) {
                array.put(o);
            } else if (o instanceof Collection) {
                array.put(toJsonArray((Collection<? extends Object>) o));
            } else if (o.getClass().isArray()) {
                array.put(toJsonArray((Object[]) o));
            } else {
                array.put(toJson(o));
            }
        }

        return array;
    }

    private static boolean isPlainValue(Object obj) {
        // Boxed values are never primitive classes, so that check never passes; every Number,
        // such as a Long or a Float, is a plain value.
        return obj == null || (obj.getClass().isPrimitive())
                || obj instanceof CharSequence
                || obj instanceof Number
                || obj instanceof Boolean;
    }
}
