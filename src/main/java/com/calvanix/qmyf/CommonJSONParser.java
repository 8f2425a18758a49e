/*
 * Flattens the top level of a JSON object string into a map. Nested objects and arrays stay as
 * org.json values, and a string that fails to parse is logged and gives an empty map rather than
 * an exception.
 */
package com.calvanix.qmyf;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonJSONParser {
    // JSON 对象的字段；不是 JSON 时返回空表
    public Map<String, Object> parse(String jsonStr) {
        Map<String, Object> result = new HashMap<>();
        try {
            JSONObject json = new JSONObject(jsonStr);
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                result.put(key, json.get(key));
            }
        } catch (JSONException e) {
            Constants.Log("json解析失败: " + jsonStr);
        }
        return result;
    }
}
