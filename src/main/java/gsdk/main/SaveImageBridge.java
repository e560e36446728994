/*
 * saveImage checks that url or data is present and then returns null at once. The real result
 * arrives later through the context's success or fail, after the work runs on executor 1. That
 * task gets the bytes either by HTTP download or by base64 decoding, inserts a new gallery row
 * with a MIME type, and writes the bytes into it. On success it reports the new row's uri and the
 * byte count.
 */
package gsdk.main;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import g.wrapper.bridge.authjsbridge.BridgeContext;

/** saveImage: the image at params.url, or params.data in base64 (a data: URL too), goes into the gallery. */
public class SaveImageBridge {

    public Object saveImage(BridgeContext context, JSONObject params) {
        String url = params.optString("url");
        String data = params.optString("data");
        // Missing keys read as "". When both are given, url wins and data is ignored.
        if (url.isEmpty() && data.isEmpty()) {
            throw new IllegalArgumentException("url or data is required");
        }
        // The application context's resolver is captured on the calling thread, before the work
        // moves to the executor.
        ContentResolver resolver = context.getActivity().getApplicationContext().getContentResolver();
        TaskExecutors.getInstance().getExecutor(1).execute(() -> {
            try {
                // PNG is the fallback when the server sends no image/ content type, or when data
                // is plain base64.
                String mime = "image/png";
                byte[] bytes;
                if (!url.isEmpty()) {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    try (InputStream in = conn.getInputStream()) {
                        if (conn.getContentType() != null && conn.getContentType().startsWith("image/")) {
                            // Parameters are stripped, so "image/jpeg; charset=x" becomes
                            // "image/jpeg".
                            mime = conn.getContentType().split(";")[0];
                        }
                        bytes = readAll(in);
                    } finally {
                        conn.disconnect();
                    }
                } else {
                    String b64 = data;
                    if (b64.startsWith("data:")) {
                        // For a prefix "data:image/jpeg;base64,", the mime is image/jpeg, and
                        // everything after the first comma is decoded.
                        mime = b64.substring(5, b64.indexOf(';'));
                        b64 = b64.substring(b64.indexOf(',') + 1);
                    }
                    bytes = Base64.decode(b64, Base64.DEFAULT);
                }
                ContentValues values = new ContentValues();
                // The timestamp keeps the display names of separate saves apart.
                values.put(MediaStore.Images.Media.DISPLAY_NAME, "gsdk_" + System.currentTimeMillis());
                values.put(MediaStore.Images.Media.MIME_TYPE, mime);
                Uri saved = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                if (saved == null) {
                    throw new IOException("gallery refused the image");
                }
                try (OutputStream out = resolver.openOutputStream(saved)) {
                    out.write(bytes);
                }
                context.success(new JSONObject().put("uri", saved.toString()).put("size", bytes.length));
            } catch (IOException | JSONException | RuntimeException e) {
                context.fail("save image failed: " + e.getMessage());
            }
        });
        return null;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        // Copies in 8 KB chunks until read returns no bytes.
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
