/*
 * Reads typed values out of org.json objects or JSON text and returns a caller-supplied default
 * instead of throwing. Each type comes in a pair. The JSONObject variant looks up one key, and the
 * FromString variant parses the text first and delegates to it, so a parse error, a missing key or
 * a value of the wrong type all end in the default. The OrDefault variants take primitive defaults
 * and unbox the result. The FirstOf variants follow a chain of keys into nested objects. Every
 * swallowed JSONException is printed only while enableLog is true.
 */
package app.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Everything can be easily handled without bothering with `Exception`
 */
public final class JsonUtil {

    /**
     * A global switch read by every method; when it is false, parse and lookup failures are
     * dropped silently.
     */
    public static boolean enableLog = true;

    /**
     * Throwing from the private constructor blocks reflective instantiation as well as ordinary
     * calls, which keeps the class a static-only holder.
     */
    private JsonUtil() {
        throw new Error("Do not need instantiate!");
    }

    // ------------------------- Handle to basic Types


    public static Long optLong(JSONObject jsonObj, String name, Long defaultV) {
        Long ret = defaultV;
        // A null object or a null or blank key skips the lookup and returns defaultV directly,
        // without logging.
        if (jsonObj != null && !FormatUtils.isNullOrBlankString(name)) {
            try {
                // getLong also accepts a number stored as a string or as a double, truncating it.
                // A missing key or a non-numeric value throws, which leaves ret at defaultV.
                ret = jsonObj.getLong(name);
            } catch (JSONException ignore) {
                if (enableLog)
                    ignore.printStackTrace();
            }
        }
        return ret;
    }

    public static Long optLongFromString(String jsonString, String name, Long defaultV) {
        Long ret = defaultV;
        if (!FormatUtils.isNullOrBlankString(jsonString)) {
            try {
                // A null or blank string returns defaultV without parsing; malformed text throws
                // here and also returns defaultV.
                JSONObject jsonObj = new JSONObject(jsonString);
                ret = optLong(jsonObj, name, defaultV);
            } catch (JSONException ignore) {
                if (enableLog)
                    ignore.printStackTrace();
            }
        }
        return ret;
    }

    public static long optLongOrDefault(JSONObject jsonObj, String name, long defaultV) {
        // The Long from optLong cannot be null here, because getLong yields a primitive and
        // defaultV is boxed from a primitive, so the unboxing on return cannot fail.
        return optLong(jsonObj, name, defaultV);
    }

    public static long optLongFromStringOrDefault(String jsonString, String name, long defaultV) {
        return optLongFromString(jsonString, name, defaultV);
    }

    public static Integer optInt(JSONObject jsonObj, String name, Integer defaultV) {
        Integer ret = defaultV;
        if (jsonObj != null && !FormatUtils.isNullOrBlankString(name)) {
            try {
                // getInt likewise coerces numeric strings and doubles; a value of 3.9 becomes 3.
                ret = jsonObj.getInt(name);
            } catch (JSONException ignore) {
                if (enableLog)
                    ignore.printStackTrace();
            }
        }
        return ret;
    }

    public static Integer optIntFromString(String jsonString, String name, Integer defaultV) {
        Integer ret = defaultV;
        if (!FormatUtils.isNullOrBlankString(jsonString)) {
            try {
                JSONObject jsonObj = new JSONObject(jsonString);
                ret = optInt(jsonObj, name, defaultV);
            } catch (JSONException ignore) {
                if (enableLog)
                    ignore.printStackTrace();
            }
        }
        return ret;
    }

    public static int optIntOrDefault(JSONObject jsonObj, String name, int defaultV) {
        return optInt(jsonObj, name, defaultV);
    }

    public static int optIntFromStringOrDefault(String jsonString, String name, int defaultV) {
        return optIntFromString(jsonString, name, defaultV);
    }

    public static Double optDouble(JSONObject jsonObj, String name, Double defaultV) {
        Double ret = defaultV;
        if (jsonObj != null && !FormatUtils.isNullOrBlankString(name)) {
            try {
                // getDouble also coerces numeric strings, while text such as "abc" throws and
                // falls back to defaultV.
                ret = jsonObj.getDouble(name);
            } catch (JSONException ignore) {
                if (enableLog)
                    ignore.printStackTrace();
            }
        }
        return ret;
    }

    public static Double optDoubleFromString(String jsonString, String name, Double defaultV) {
        Double ret = defaultV;
        if (!FormatUtils.isNullOrBlankString(jsonString)) {
            try {
                JSONObject jsonObj = new JSONObject(jsonString);
                ret = optDouble(jsonObj, name, defaultV);
            } catch (JSONException ignore) {
                if (enableLog)
                    ignore.printStackTrace();
            }
        }
        return ret;
    }

    public static double optDoubleOrDefault(JSONObject jsonObj, String name, double defaultV) {
        return optDouble(jsonObj, name, defaultV);
    }

    public static double optDoubleFromStringOrDefault(String jsonString, String name, double defaultV) {
        return optDoubleFromString(jsonString, name, defaultV);
    }

    public static String optString(JSONObject jsonObj, String name, String defaultV) {
        String ret = defaultV;
        if (jsonObj != null && !FormatUtils.isNullOrBlankString(name)) {
            try {
                // A missing key throws and yields defaultV. Numbers, booleans and nested objects
                // come back as their text form rather than failing.
                ret = jsonObj.getString(name);
            } catch (JSONException ignore) {
                if (enableLog)
                    ignore.printStackTrace();
            }
        }
        return ret;
    }

    public static String optStringFromString(String jsonString, String name, String defaultV) {
        String ret = defaultV;
        if (!FormatUtils.isNullOrBlankString(jsonString)) {
            try {
                JSONObject jsonObj = new JSONObject(jsonString);
                ret = optString(jsonObj, name, defaultV);
            } catch (JSONException ignore) {
                if (enableLog)
                    ignore.printStackTrace();
            }
        }
        return ret;
    }

    public static String optStringFirstOf(JSONObject jsonObj, String defaultV, String... names) {
        if (jsonObj != null && names != null && names.length != 0) {
            // Follows the names as a path by going through text at each step: the value under each
            // name is read as a string, then parsed again as an object for the next name. For
            // {"a":{"b":"x"}} with names a and b, step a yields the text {"b":"x"} and step b
            // yields x. An empty or null names array returns defaultV.
            String ret = jsonObj.toString();
            for (String name : names) {
                // If a step's key is missing, ret becomes defaultV and the next step tries to
                // parse defaultV as JSON. A non-JSON default fails that parse and stays defaultV,
                // so the chain ends at the default. The null check ends the loop early only when
                // defaultV itself is null.
                ret = optStringFromString(ret, name, defaultV);
                if (ret == null)
                    return defaultV;
            }
            return ret;
        } else {
            return defaultV;
        }
    }

    public static String optStringFirstOfFromString(String jsonString, String defaultV, String... names) {
        String ret = defaultV;
        if (!FormatUtils.isNullOrBlankString(jsonString)) {
            // Starts the path walk from the raw text. A null or blank string returns defaultV
            // without reading any name, while an empty names array returns the text itself
            // unchanged.
            ret = jsonString;
            for (String name : names) {
                ret = optStringFromString(ret, name, defaultV);
                if (ret == null)
                    return defaultV;
            }
        }
        return ret;
    }

    public static String[] optStringArray(JSONObject jsonObj, String name, String[] defaultV) {
        String[] ret = defaultV;
        if (jsonObj != null && !FormatUtils.isNullOrBlankString(name)) {
            try {
                JSONArray jsnoArr = jsonObj.getJSONArray(name);
                if (jsnoArr != null) {
                    // The array is filled completely before it is assigned, so an element that
                    // fails to convert leaves the whole result at defaultV rather than giving a
                    // partial array.
                    String[] values = new String[jsnoArr.length()];
                    for (int i = 0; i < jsnoArr.length(); i++) {
                        values[i] = jsnoArr.getString(i);
                    }
                    ret = values;
                }
            } catch (JSONException ignore) {
                if (enableLog)
                    ignore.printStackTrace();
            }
        }
        return ret;
    }

    public static String[] optStringArrayFromString(String jsonString, String name, String[] defaultV) {
        String[] ret = defaultV;
        if (!FormatUtils.isNullOrBlankString(jsonString)) {
            try {
                JSONObject jsonObj = new JSONObject(jsonString);
                ret = optStringArray(jsonObj, name, defaultV);
            } catch (JSONException ignore) {
                if (enableLog)
                    ignore.printStackTrace();
            }
        }
        return ret;
    }

    public static List<String> optStringList(JSONObject jsonObj, String name, List<String> defaultV) {
        List<String> ret = defaultV;
        if (jsonObj != null && !FormatUtils.isNullOrBlankString(name)) {
            try {
                JSONArray jsnoArr = jsonObj.getJSONArray(name);
                if (jsnoArr != null) {
                    // The same all-or-nothing rule as the array variant applies: ret is replaced
                    // only after every element converts, and an empty JSON array gives an empty
                    // list.
                    List<String> values = new ArrayList<>();
                    for (int i = 0; i < jsnoArr.length(); i++) {
                        String v = jsnoArr.getString(i);
                        values.add(v);
                    }
                    ret = values;
                }
            } catch (JSONException ignore) {
                if (enableLog)
                    ignore.printStackTrace();
            }
        }
        return ret;
    }

    public static List<String> optStringListFromString(String jsonString, String name, List<String> defaultV) {
        List<String> ret = defaultV;
        if (!FormatUtils.isNullOrBlankString(jsonString)) {
            try {
                JSONObject jsonObj = new JSONObject(jsonString);
                ret = optStringList(jsonObj, name, defaultV);
            } catch (JSONException ignore) {
                if (enableLog)
                    ignore.printStackTrace();
            }
        }
        return ret;
    }

    // ------------------------ Handle to `JSONObject` Types

    public static JSONObject optJsonObject(JSONObject jsonObj, String name, JSONObject defaultV) {
        JSONObject ret = defaultV;
        if (jsonObj != null && !FormatUtils.isNullOrBlankString(name)) {
            try {
                // getJSONObject throws when the value is not an object, including a string that
                // holds object text, so such values fall back to defaultV.
                ret = jsonObj.getJSONObject(name);
            } catch (JSONException ignore) {
                if (enableLog)
                    ignore.printStackTrace();
            }
        }
        return ret;
    }

    public static JSONObject optJsonObjectFromString(String jsonString, String name, JSONObject defaultV) {
        JSONObject ret = defaultV;
        if (!FormatUtils.isNullOrBlankString(jsonString)) {
            try {
                JSONObject jsonObj = new JSONObject(jsonString);
                ret = optJsonObject(jsonObj, name, defaultV);
            } catch (JSONException ignore) {
                if (enableLog)
                    ignore.printStackTrace();
            }
        }
        return ret;
    }

    public static JSONObject optJsonObjectFirstOf(JSONObject jsonObj, JSONObject defaultV, String... names) {
        if (jsonObj != null && names != null && names.length != 0) {
            // Walks nested objects directly, without the text round trip used for strings. When a
            // step's key is missing, ret becomes defaultV and the remaining names are looked up
            // inside defaultV. With names a and b, input {"x":1} and default D, the result is D's
            // own "b" object if it has one, otherwise D.
            JSONObject ret = jsonObj;
            for (String name : names) {
                ret = optJsonObject(ret, name, defaultV);
                if (ret == null)
                    return defaultV;
            }
            return ret;
        } else {
            return defaultV;
        }
    }


    public static JSONObject optJsonObjectFirstOfFromString(String jsonString, JSONObject defaultV, String... names) {
        JSONObject ret = defaultV;
        if (!FormatUtils.isNullOrBlankString(jsonString)) {
            try {
                JSONObject jsonObj = new JSONObject(jsonString);
                // Parse errors return defaultV. Otherwise the result is whatever
                // optJsonObjectFirstOf gives, which is defaultV for an empty names array.
                ret = optJsonObjectFirstOf(jsonObj, defaultV, names);
            } catch (JSONException ignore) {
                if (enableLog)
                    ignore.printStackTrace();
            }
        }
        return ret;
    }

    // ----------------------- Handle to `JSONArray`

    public static JSONArray optJsonArray(JSONObject jsonObj, String name, JSONArray defaultV) {
        JSONArray ret = defaultV;
        if (jsonObj != null && !FormatUtils.isNullOrBlankString(name)) {
            try {
                // A value that is not a JSONArray, including a string containing array text, makes
                // getJSONArray throw and leaves defaultV.
                ret = jsonObj.getJSONArray(name);
            } catch (JSONException ignore) {
                if (enableLog)
                    ignore.printStackTrace();
            }
        }
        return ret;
    }

    public static JSONArray optJsonArrayFromString(String jsonString, String name, JSONArray defaultV) {
        JSONArray ret = defaultV;
        if (!FormatUtils.isNullOrBlankString(jsonString)) {
            try {
                JSONObject jsonObj = new JSONObject(jsonString);
                ret = optJsonArray(jsonObj, name, defaultV);
            } catch (JSONException ignore) {
                if (enableLog)
                    ignore.printStackTrace();
            }
        }
        return ret;
    }

    public static boolean optBoolean(JSONObject jsonObj, String name, Boolean defaultV) {
        Boolean ret = defaultV;
        if (jsonObj != null && !FormatUtils.isNullOrBlankString(name)) {
            try {
                // getBoolean also accepts the strings "true" and "false" in any letter case.
                ret = jsonObj.getBoolean(name);
            } catch (JSONException ignore) {
                if (enableLog)
                    ignore.printStackTrace();
            }
        }
        // ret is unboxed here. When defaultV is null and the key is missing or not a boolean, this
        // line throws NullPointerException instead of returning.
        return ret;
    }

    public static boolean optBooleanFromString(String jsonString, String name, Boolean defaultV) {
        Boolean ret = defaultV;
        if (!FormatUtils.isNullOrBlankString(jsonString)) {
            try {
                JSONObject jsonObj = new JSONObject(jsonString);
                ret = optBoolean(jsonObj, name, defaultV);
            } catch (JSONException ignore) {
                if (enableLog)
                    ignore.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Convert JSON Object to a <code>Map<String, String></code>
     *
     * @param jsonObj JSON Object
     * @param name    key to its JSONObject
     * @return <code>Map<String, String></code> or <code>null</code>
     */
    public static Map<String, String> optStringMap(JSONObject jsonObj, String name) {
        // Reads the value under name as text and parses that text as an object, so it works both
        // for a nested object and for a string field holding object text. A missing key or
        // unparsable text returns null.
        return toStringMapFromString(optString(jsonObj, name, null));
    }

    public static Map<String, String> optStringMapFromString(String jsonString, String name) {
        Map<String, String> ret = null;
        if (jsonString != null) {
            // An empty string yields an empty map. Whitespace-only text goes to the parser, fails
            // and returns null, whereas toStringMapFromString returns null for both.
            if (jsonString.length() == 0) {
                ret = new HashMap<>();
            } else {
                try {
                    JSONObject jsonObj = new JSONObject(jsonString);
                    ret = optStringMap(jsonObj, name);
                } catch (JSONException ignore) {
                    if (enableLog)
                        ignore.printStackTrace();
                }
            }
        }
        return ret;
    }

    public static Map<String, String> toStringMap(JSONObject jsonObj) {
        Map<String, String> ret = null;
        if (jsonObj != null) {
            ret = new HashMap<>();
            Iterator<String> iterator = jsonObj.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                // Every value is stored as text, so numbers and nested objects become their string
                // form. Key order is not kept, because the result is a HashMap.
                ret.put(key, optString(jsonObj, key, ""));
            }
        }
        return ret;
    }

    public static Map<String, String> toStringMapFromString(String jsonString) {
        Map<String, String> ret = null;
        if (!FormatUtils.isNullOrBlankString(jsonString)) {
            try {
                JSONObject jsonObj = new JSONObject(jsonString);
                ret = toStringMap(jsonObj);
            } catch (JSONException ignore) {
                if (enableLog)
                    ignore.printStackTrace();
            }
        }
        return ret;
    }

}
