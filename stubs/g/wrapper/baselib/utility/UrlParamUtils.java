// Stand-in for the URL params utility (g.wrapper.baselib.utility): URL-encoded key=value pairs joined by &.
package g.wrapper.baselib.utility;

import android.util.Pair;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class UrlParamUtils {
    public static String format(List<Pair<String, String>> params, String encoding) {
        StringBuilder sb = new StringBuilder();
        try {
            for (Pair<String, String> p : params) {
                if (sb.length() > 0) sb.append('&');
                sb.append(URLEncoder.encode(p.first, encoding)).append('=')
                        .append(URLEncoder.encode(p.second, encoding));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalArgumentException(e);
        }
        return sb.toString();
    }
}
