// Stand-in for the data-manager library's class of the same name (that library is not served
// here); written from what the app's callers use. Gson does the parsing.
package com.whitebeard.datamanager.Parser;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Turns JSON text into plain Java values: objects become HashMap, arrays ArrayList, strings
 * String, whole numbers Integer (Long when too big for an int, Double beyond that), other numbers
 * Double, true/false Boolean and null null.
 */
public class JsonConverter {

    /**
     * Always returns a list: the elements of a JSON array, or a one-element list holding any other
     * value, so Parse(text).get(0) is the first object either way. Text that is not JSON throws
     * com.google.gson.JsonParseException; null throws NullPointerException.
     */
    public static ArrayList<Object> Parse(String json) {
        JsonElement root = JsonParser.parseString(json);
        ArrayList<Object> result = new ArrayList<Object>();
        if (root.isJsonArray()) {
            for (JsonElement element : root.getAsJsonArray()) {
                result.add(convert(element));
            }
        } else {
            result.add(convert(root));
        }
        return result;
    }

    private static Object convert(JsonElement element) {
        if (element == null || element.isJsonNull())
            return null;
        if (element.isJsonObject()) {
            HashMap<Object, Object> map = new HashMap<Object, Object>();
            for (Map.Entry<String, JsonElement> entry : ((JsonObject) element).entrySet()) {
                map.put(entry.getKey(), convert(entry.getValue()));
            }
            return map;
        }
        if (element.isJsonArray()) {
            ArrayList<Object> list = new ArrayList<Object>();
            for (JsonElement item : (JsonArray) element) {
                list.add(convert(item));
            }
            return list;
        }
        JsonPrimitive primitive = (JsonPrimitive) element;
        if (primitive.isBoolean())
            return primitive.getAsBoolean();
        if (primitive.isNumber())
            return convertNumber(primitive.getAsString());
        return primitive.getAsString();
    }

    private static Object convertNumber(String text) {
        BigDecimal number = new BigDecimal(text);
        if (text.indexOf('.') < 0 && text.indexOf('e') < 0 && text.indexOf('E') < 0) {
            try {
                return number.intValueExact();
            } catch (ArithmeticException notAnInt) {
            }
            try {
                return number.longValueExact();
            } catch (ArithmeticException notALong) {
            }
        }
        return number.doubleValue();
    }
}
