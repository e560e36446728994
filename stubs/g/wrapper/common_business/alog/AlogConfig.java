// Stand-in for the ALog library's config (g.wrapper.common_business.alog): log directory under the app's files, file size, file naming.
package g.wrapper.common_business.alog;

import android.content.Context;

import java.io.File;

public class AlogConfig {
    final String filePrefix;
    final long maxFileSize;
    private final String logDirPath;

    AlogConfig(Builder b) {
        filePrefix = b.customFileName ? b.context.getPackageName() : "alog";
        maxFileSize = b.maxFileSize;
        logDirPath = new File(b.context.getFilesDir(), "alog").getAbsolutePath();
    }

    public String getLogDirPath() {
        return logDirPath;
    }

    public static class Builder {
        private final Context context;
        private long maxFileSize = 2 * 1024 * 1024;
        private boolean customFileName;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMaxFileSize(int bytes) {
            maxFileSize = bytes;
            return this;
        }

        public Builder setUseCustomFileName(boolean custom) {
            customFileName = custom;
            return this;
        }

        public AlogConfig build() {
            return new AlogConfig(this);
        }
    }
}
