/*
 * Runs the gallery bridge method in two steps: gallery opens the system image picker and stores
 * the BridgeContext in a static field, then the hosting activity hands its result to
 * onActivityResult. That method answers the stored context with the image URI and its base64
 * bytes, or with a failure.
 */
package gsdk.main;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;

import g.wrapper.bridge.authjsbridge.BridgeContext;

/** gallery: the user picks an image; the page gets its URI and its bytes in base64. */
public class GalleryBridge {
    public static final int REQUEST_CODE = 0x6a11;
    /**
     * Only one request waits at a time: a second gallery call before the result replaces the first
     * context, which then gets no answer.
     */
    private static BridgeContext pending;

    public Object gallery(BridgeContext context, JSONObject params) {
        Activity activity = PageViewBridge.activity(context);
        Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        pick.setType("image/*");
        pending = context;
        activity.startActivityForResult(pick, REQUEST_CODE);
        return null;
    }

    /** Called by the page's activity; false when the result is not the gallery's. */
    public static boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        BridgeContext context = pending;
        // Other request codes, and results with no request waiting, are left to the activity.
        if (requestCode != REQUEST_CODE || context == null) {
            return false;
        }
        // Cleared before answering, so the context gets only one reply.
        pending = null;
        Uri uri = data == null ? null : data.getData();
        // A cancelled pick and a result without a URI both fail with "cancelled".
        if (resultCode != Activity.RESULT_OK || uri == null) {
            context.fail("cancelled");
            return true;
        }
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            if (in == null) {
                throw new IOException("cannot open " + uri);
            }
            // The whole image is read into memory, then encoded with NO_WRAP so the base64 is one
            // line.
            context.success(new JSONObject().put("uri", uri.toString())
                    .put("image", Base64.encodeToString(SaveImageBridge.readAll(in), Base64.NO_WRAP)));
        } catch (IOException | JSONException e) {
            // Read and JSON errors fail the request with the exception message, and the result
            // still counts as handled.
            context.fail(e.getMessage());
        }
        return true;
    }
}
