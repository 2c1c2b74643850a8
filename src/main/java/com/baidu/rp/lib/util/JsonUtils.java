/*
 * Converts between objects and JSON by reflection over public instance fields, inherited ones
 * included, and uses each field's name as its key. Writing emits every such field. Reading creates
 * each item and sets only the fields whose key is present and not null.
 */
package com.baidu.rp.lib.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.List;

/**
 * 按 public 字段名和 JSON 字段互转（同步接口的 wire model）
 */
public final class JsonUtils {
    private JsonUtils() {
    }

    public static String toJson(Object obj) throws IllegalAccessException, JSONException {
        return toJsonObject(obj).toString();
    }

    public static JSONArray toJsonArray(List list) throws IllegalAccessException, JSONException {
        JSONArray array = new JSONArray();
        for (Object obj : list) {
            array.put(toJsonObject(obj));
        }
        return array;
    }

    public static <T> void parseArray(List<T> list, JSONArray array, Class<T> clazz) throws Exception {
        for (int i = 0; i < array.length(); i++) {
            JSONObject json = array.getJSONObject(i);
            // Needs an accessible no-argument constructor, otherwise newInstance throws.
            T item = clazz.newInstance();
            for (Field field : fields(clazz)) {
                // Missing and null keys are skipped, so those fields keep their initial values.
                if (json.has(field.getName()) && !json.isNull(field.getName())) {
                    field.set(item, convert(json.get(field.getName()), field.getType()));
                }
            }
            list.add(item);
        }
    }

    private static JSONObject toJsonObject(Object obj) throws IllegalAccessException, JSONException {
        JSONObject json = new JSONObject();
        for (Field field : fields(obj.getClass())) {
            Object value = field.get(obj);
            // Null fields are written as JSON null rather than left out.
            json.put(field.getName(), value == null ? JSONObject.NULL : value);
        }
        return json;
    }

    private static Field[] fields(Class<?> clazz) {
        Field[] all = clazz.getFields();
        int n = 0;
        for (Field field : all) {
            if (!Modifier.isStatic(field.getModifiers())) {
                // Non-static fields are compacted to the front of the same array before the copy.
                all[n++] = field;
            }
        }
        Field[] result = new Field[n];
        System.arraycopy(all, 0, result, 0, n);
        return result;
    }

    private static Object convert(Object value, Class<?> type) {
        if (type == String.class) {
            // Any value becomes its text, so 5 is stored as "5".
            return String.valueOf(value);
        }
        if (type == int.class || type == Integer.class) {
            // Going through BigDecimal accepts both numbers and numeric strings: "42" gives 42 and
            // 3.7 gives 3. Values out of range keep only their low-order bits.
            return Integer.valueOf(new java.math.BigDecimal(String.valueOf(value)).intValue());
        }
        if (type == long.class || type == Long.class) {
            return Long.valueOf(new java.math.BigDecimal(String.valueOf(value)).longValue());
        }
        // Other types pass through unchanged, so field.set must accept the JSON value as it is.
        return value;
    }
}
