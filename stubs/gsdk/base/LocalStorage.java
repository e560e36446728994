// Stand-in for the local storage helper (gsdk.base): hands on to PersistentStore.
package gsdk.base;

import android.content.Context;

public class LocalStorage {
    public static String getString(String key, Context context, String defValue) {
        return PersistentStore.getString(key, context, defValue);
    }

    public static void putString(String key, String value, Context context) {
        PersistentStore.putString(key, value, context);
    }
}
