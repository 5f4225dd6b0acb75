package com.seltevan.foodninja.Utilities;

import com.google.gson.Gson;

import org.json.JSONObject;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Gson helpers for the server's answers {"resultCode": n, "content": ...}.
 */
public class GsonUtil {

    /**
     * Parses the "content" array of a response as listType and adds its items to list, which
     * callers keep bound to their adapters (they clear it first). A response that cannot be
     * parsed leaves list as it was.
     */
    public static <T> void toList(String response, Type listType, List<T> list) {
        try {
            String content = new JSONObject(response).getJSONArray("content").toString();
            List<T> items = new Gson().fromJson(content, listType);
            // Items are added only after the whole array has parsed, so a bad response adds
            // nothing.
            list.addAll(items);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
