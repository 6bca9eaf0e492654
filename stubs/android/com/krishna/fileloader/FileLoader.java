// Stand-in for the FileLoader library (not served): downloads files with OkHttp into a folder and
// reports each one on the main thread.
package com.krishna.fileloader;

import android.content.Context;

public final class FileLoader {
    private FileLoader() {
    }

    public static MultiFileDownloader multiFileDownload(Context context) {
        return new MultiFileDownloader(context);
    }
}
