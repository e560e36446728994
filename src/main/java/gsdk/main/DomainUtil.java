package gsdk.main;

import android.net.Uri;

import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.google.gson.Gson;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import gsdk.base.PersistentStore;

/** The JS bridge whitelist: a page may use protected bridge methods when its host is a listed domain or under one. */
public final class DomainUtil {
    /** The list from the server; until it arrives, the list cached by the last fetch is used. */
    public static volatile List<String> sWhiteList;

    private DomainUtil() {
    }

    /** Whether the URL's host (or the string itself when it has none) is a whitelisted domain or under one. */
    public static boolean isSafeDomain(String url) {
        if (url == null || url.trim().isEmpty()) {
            return false;
        }
        String host = Uri.parse(url.trim()).getHost();
        // A bare host such as "example.com" parses with no scheme and no host, so the trimmed
        // string itself is compared.
        if (host == null) {
            host = url.trim();
        }
        // Lowercased with Locale.ROOT so the match ignores case the same way in every locale.
        host = host.toLowerCase(Locale.ROOT);
        for (String entry : whiteList()) {
            String domain = entry.trim().toLowerCase(Locale.ROOT);
            // A leading "*." or "." is stripped, so "*.example.com" and ".example.com" match the
            // same hosts as "example.com".
            domain = domain.startsWith("*.") ? domain.substring(2) : domain.startsWith(".") ? domain.substring(1) : domain;
            // The dot before the suffix keeps "notexample.com" from matching "example.com"; an
            // entry left empty matches nothing.
            if (!domain.isEmpty() && (host.equals(domain) || host.endsWith("." + domain))) {
                return true;
            }
        }
        return false;
    }

    /** A page URL: http or https with a whitelisted host. */
    public static boolean isSafeUrl(String url) {
        String scheme = url == null ? null : Uri.parse(url.trim()).getScheme();
        // A listed host with any scheme but http or https is refused; a null URL gives false.
        return ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) && isSafeDomain(url);
    }

    private static List<String> whiteList() {
        // Read once into a local so a concurrent update cannot change the list within one call.
        List<String> list = sWhiteList;
        if (list != null) {
            return list;
        }
        IMainInternalService main = ModuleManager.INSTANCE.getService(IMainInternalService.class);
        String cached = main == null ? null : PersistentStore.load("bridge_white_list", main.getAppContext());
        // The cache holds a JSON string array; no cache or no service gives an empty list that
        // allows no host. The loaded list is not stored, so it is read again on each call.
        String[] domains = cached == null ? null : new Gson().fromJson(cached, String[].class);
        return domains == null ? Arrays.asList() : Arrays.asList(domains);
    }
}
