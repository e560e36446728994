// Stand-in for the base storage helper (gsdk.base): reads PersistentStore, so values stored there (e.g. the location) are seen here.
package gsdk.base;

import android.content.Context;

public class BaseStorageUtils {
    public static String getString(String key, Context context, String defValue) {
        return PersistentStore.getString(key, context, defValue);
    }

    public static String getString(String key, Context context) {
        return PersistentStore.getString(key, context);
    }
}
