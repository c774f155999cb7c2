/*
 * Gives named access to SharedPreferences files through PrefStore wrappers. INSTANCE holds the app
 * context, and getStore keeps one PrefStore per file name in a static map, creating it on first
 * use. Each PrefStore method reopens its file with MODE_MULTI_PROCESS and writes with commit,
 * which runs synchronously on the calling thread. clearAll empties the contents of every store
 * currently in the map, except the one named "qidong", then forgets them all.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.dravizo.qiaotalk.MainApp;

import java.util.HashMap;
import java.util.Map;

public class PrefsManager {
    private Context context;
    /**
     * Static cache keyed by preferences file name and shared by every PrefsManager instance; it is
     * not synchronized.
     */
    private static Map<String, PrefStore> stores = new HashMap();

    private PrefsManager(Context context) {
        this.context = context;
    }

    /**
     * The userId argument is used directly as the SharedPreferences file name.
     */
    private PrefStore getStore(String userId, Context context) {
        PrefStore store = null;
        if(stores.containsKey(userId)) {
            store = stores.get(userId);
        } else {
            store = new PrefStore(userId, context);
            stores.put(userId, store);
        }

        return store;
    }

    /**
     * Created when the class is first loaded, capturing whatever MainApp.getAppContext() returns
     * at that moment for every store.
     */
    public static final PrefsManager INSTANCE = new PrefsManager(MainApp.getAppContext());
    /**
     * Public and non-final, so changing it redirects getDefaultStore to a different file.
     */
    public static String defaultCacheName = "file_cache";

    public PrefStore getDefaultStore() {
        return getStore(defaultCacheName, context);
    }

    public void clearAll() {
        for(PrefStore store: stores.values()){
            // Only stores opened through getStore since the last clearAll are wiped; the "qidong"
            // file keeps its data.
            if(store != null && !"qidong".equals(store.name)){
                store.clearAll();
            }
        }
        // Dropping every entry, including the kept one, means the next getStore call creates fresh
        // wrappers.
        stores.clear();
    }

    public class PrefStore {
        private String name;
        private Context context;
        PrefStore(String name, Context context) {
            this.name = name;
            this.context = context;
        }

        public String getString(String query, String defaultValue) {
            // MODE_MULTI_PROCESS makes Android re-check the file on disk when it is reopened, so
            // writes from other processes can be seen.
            return context.getSharedPreferences(name,Context.MODE_MULTI_PROCESS).getString(query, defaultValue);
        }

        public void putString(String query, String value) {
            // commit writes to disk before returning; its success result is ignored.
            context.getSharedPreferences(name,Context.MODE_MULTI_PROCESS).edit().putString(query, value).commit();
        }

        /**
         * Alias of getString; put below likewise forwards to putString.
         */
        public String get(String query, String defaultValue) {
            return getString(query, defaultValue);
        }

        public void put(String query, String value) {
            putString(query, value);
        }

        public boolean getBoolean(String query, boolean defaultValue) {
            return context.getSharedPreferences(name,Context.MODE_MULTI_PROCESS).getBoolean(query, defaultValue);
        }

        public boolean contains2(String query) {
            return context.getSharedPreferences(name,Context.MODE_MULTI_PROCESS).contains(query);
        }

        public void putBoolean(String query, boolean value) {
            context.getSharedPreferences(name,Context.MODE_MULTI_PROCESS).edit().putBoolean(query, value).commit();
        }

        public void putInt(String query, int value) {
            context.getSharedPreferences(name,Context.MODE_MULTI_PROCESS).edit().putInt(query, value).commit();
        }

        public int getInt(String query, int defaultValue) {
            return context.getSharedPreferences(name,Context.MODE_MULTI_PROCESS).getInt(query, defaultValue);
        }

        public void putFloat2(String query, float value) {
            context.getSharedPreferences(name,Context.MODE_MULTI_PROCESS).edit().putFloat(query, value).commit();
        }

        public float getFloat2(String query, float defaultValue) {
            return context.getSharedPreferences(name,Context.MODE_MULTI_PROCESS).getFloat(query, defaultValue);
        }

        public void putLong2(String query, long value) {
            context.getSharedPreferences(name, Context.MODE_MULTI_PROCESS).edit().putLong(query, value).commit();
        }

        /**
         * The parameter named value is the default returned when the key is missing.
         */
        public long getLong2(String query, long value) {
            return context.getSharedPreferences(name, Context.MODE_MULTI_PROCESS).getLong(query, value);
        }

        public void clearAll() {
            // Clearing and committing through one editor removes every key in this file.
            SharedPreferences.Editor editor = context.getSharedPreferences(this.name,Context.MODE_MULTI_PROCESS).edit();
            editor.clear();
            editor.commit();
        }

    }
}
