package gsdk.main;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

import java.util.Locale;

/**
 * The SDK's current language (the app's locale as language or language_COUNTRY), refreshed on each
 * configuration change; changeContextLocale gives a context whose resources use that locale.
 */
public class LanguageManager {
    private static volatile Locale current;

    public static String getCurrentLanguage() {
        // Before the first updateLanguage this falls back to the default locale. Locale("en",
        // "US") gives "en_US" and Locale("fr") gives "fr".
        Locale locale = current != null ? current : Locale.getDefault();
        return locale.getCountry().isEmpty() ? locale.getLanguage() : locale.getLanguage() + "_" + locale.getCountry();
    }

    public static void updateLanguage(Context context) {
        if (context == null) return;
        Configuration config = context.getResources().getConfiguration();
        // From API 24 the configuration holds a locale list and the first entry is used; older
        // configurations have a single locale field.
        current = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? config.getLocales().get(0) : config.locale;
    }

    public static Context changeContextLocale(Context context) {
        // Returns the context unchanged until a language has been recorded.
        if (context == null || current == null) return context;
        // Works on a copy, so the given context's own configuration is left as it is.
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(current);
        return context.createConfigurationContext(config);
    }
}
