package com.seltevan.foodninja.Utilities;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Converts a cart line's chosen options between the cart's strings and the server's maps. The cart
 * keeps each option as the string of a one-entry map, "{id=name}" (e.g. "{12=Cheese}"); the server
 * sends and takes a list of one-entry maps, [{"12":"Cheese"}].
 */
public class HashMapUtil {

    // The cart strings as the server's list of one-entry objects, for "menuItemOptionsList".
    public static JSONArray stringToJsonHM(ArrayList<String> optionList) throws JSONException {
        JSONArray jsonArray = new JSONArray();
        for (String option : optionList) {
            String[] entry = splitEntry(option);
            // The id stays a string key in the JSON object, e.g. {"12":"Cheese"}.
            jsonArray.put(new JSONObject().put(entry[0], entry[1]));
        }
        return jsonArray;
    }

    // The option ids of the cart strings.
    public static ArrayList<Long> stringHMtoKeyLongList(ArrayList<String> optionList) {
        ArrayList<Long> idList = new ArrayList<>();
        for (String option : optionList) {
            // Long.valueOf throws NumberFormatException for an id that is not a number.
            idList.add(Long.valueOf(splitEntry(option)[0]));
        }
        return idList;
    }

    // The server's maps as cart strings; a one-entry HashMap's toString() is "{id=name}".
    public static ArrayList<String> hashMapListToStringList(ArrayList<HashMap<String, String>> mapList) {
        ArrayList<String> optionList = new ArrayList<>();
        for (HashMap<String, String> map : mapList) {
            // Each map should hold one entry. A map of two entries gives "{a=x, b=y}", which
            // splitEntry reads as id "a" and name "x, b=y".
            optionList.add(map.toString());
        }
        return optionList;
    }

    // "{12=Cheese}" to {"12", "Cheese"}; the id ends at the first '=', the name may hold more.
    private static String[] splitEntry(String option) {
        // The string must have the "{id=name}" form. Without '=', indexOf gives -1 and substring
        // throws.
        String entry = option.substring(1, option.length() - 1);
        int split = entry.indexOf('=');
        return new String[]{entry.substring(0, split), entry.substring(split + 1)};
    }
}
