// Stand-in for the FileLoader library (not served): the builder behind FileLoader.multiFileDownload.
package com.krishna.fileloader;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.krishna.fileloader.listener.MultiFileDownloadListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class MultiFileDownloader {
    /** Directory type for a public folder of the shared external storage, e.g. Pictures. */
    public static final int DIR_EXTERNAL_PUBLIC = 4;

    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String directoryName = "";
    private int directoryType = DIR_EXTERNAL_PUBLIC;
    private MultiFileDownloadListener listener;

    MultiFileDownloader(Context context) {
        this.context = context;
    }

    public MultiFileDownloader fromDirectory(String directoryName, int directoryType) {
        this.directoryName = directoryName;
        this.directoryType = directoryType;
        return this;
    }

    public MultiFileDownloader progressListener(MultiFileDownloadListener listener) {
        this.listener = listener;
        return this;
    }

    public void loadMultiple(final String... urls) {
        final File directory = directoryType == DIR_EXTERNAL_PUBLIC
                ? new File(Environment.getExternalStorageDirectory(), directoryName)
                : new File(context.getFilesDir(), directoryName);
        new Thread(() -> {
            for (int i = 0; i < urls.length; i++) {
                final int progress = i + 1;
                try {
                    final File file = download(urls[i], directory);
                    mainHandler.post(() -> listener.onProgress(file, progress, urls.length));
                } catch (final Exception e) {
                    mainHandler.post(() -> listener.onError(e, progress));
                }
            }
        }).start();
    }

    private static File download(String url, File directory) throws IOException {
        if (!directory.isDirectory() && !directory.mkdirs()) {
            throw new IOException("Cannot create " + directory);
        }
        File file = new File(directory, Uri.parse(url).getLastPathSegment());
        try (Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " for " + url);
            }
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
        }
        return file;
    }
}
