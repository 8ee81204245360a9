// Stand-in for OkGo, written from the app's calls.
package com.lzy.okgo.callback;

import android.os.Environment;
import java.io.File;
import java.util.List;
import okio.BufferedSink;
import okio.Okio;

public abstract class FileCallback extends AbsCallback<File> {
    private final String destFileDir;
    private final String destFileName;

    public FileCallback() { this(null, null); }

    public FileCallback(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File convertResponse(okhttp3.Response response) throws Throwable {
        File dir = destFileDir != null ? new File(destFileDir)
                : Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        String name = destFileName;
        // The name comes only from the URL's last path segment, while OkGo first tries a
        // Content-Disposition file name.
        if (name == null) {
            List<String> segs = response.request().url().pathSegments();
            name = segs.get(segs.size() - 1);
        }
        dir.mkdirs();
        File file = new File(dir, name);
        try (BufferedSink sink = Okio.buffer(Okio.sink(file))) {
            sink.writeAll(response.body().source());
        }
        return file;
    }
}
