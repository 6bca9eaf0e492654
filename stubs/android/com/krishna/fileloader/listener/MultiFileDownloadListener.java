// Stand-in for the FileLoader library (not served): told of each downloaded file, or of a failure.
package com.krishna.fileloader.listener;

import java.io.File;

public abstract class MultiFileDownloadListener {
    public abstract void onProgress(File downloadedFile, int progress, int totalFiles);

    public void onError(Exception e, int progress) {
    }
}
