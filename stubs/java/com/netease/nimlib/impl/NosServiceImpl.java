// Stand-in for the NetEase NIM SDK (not served; its cloud is out of reach): called members only.
package com.netease.nimlib.impl;

import android.content.Context;
import android.net.Uri;

import com.netease.nimlib.b_2;
import com.netease.nimlib.g.a_2;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.nos.model.NosTransferProgress;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** NOS upload: the file is copied into the SDK's storage and its file:// URI is the URL handed back. */
public class NosServiceImpl {
    private static final ExecutorService worker = Executors.newSingleThreadExecutor();

    /**
     * The URL handed back points at a file on this device, so, unlike a real NOS URL, the devices
     * of other accounts cannot fetch it.
     */
    public AbortableFuture<String> upload(final File file, String mimeType) {
        final Future<String> future = new Future<>();
        worker.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String url = copy(file, future);
                    if (url != null) {
                        future.success(url);
                    }
                } catch (IOException e) {
                    future.error(e);
                }
            }
        });
        return future;
    }

    /** Stores a copy at once (message attachments) and returns its URL. */
    public static String store(File file) throws IOException {
        return copy(file, null);
    }

    private static String copy(File file, Future<String> future) throws IOException {
        Context context = b_2.context();
        File dir = new File(context != null ? context.getFilesDir() : new File(System.getProperty("java.io.tmpdir")), "nos");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        String name = file.getName();
        String key = UUID.randomUUID().toString() + (name.contains(".") ? name.substring(name.lastIndexOf('.')) : "");
        File target = new File(dir, key);
        long total = file.length();
        long done = 0;
        InputStream in = new FileInputStream(file);
        OutputStream out = new FileOutputStream(target);
        try {
            byte[] buffer = new byte[64 * 1024];
            int n;
            while ((n = in.read(buffer)) > 0) {
                if (future != null && future.isAborted()) {
                    out.close();
                    target.delete();
                    return null;
                }
                out.write(buffer, 0, n);
                done += n;
                a_2.a("NosServiceObserve/observeNosTransferProgress", new NosTransferProgress(key, done, total));
            }
        } finally {
            in.close();
            out.close();
        }
        return Uri.fromFile(target).toString();
    }
}
