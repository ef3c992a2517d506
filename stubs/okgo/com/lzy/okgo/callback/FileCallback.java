/* Stand-in for OkGo 3 (com.lzy.okgo.callback.FileCallback), written for colaplay: saves the body to <external storage>/download/<name>. */
package com.lzy.okgo.callback;

import android.os.Environment;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.utils.MainThread;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

public abstract class FileCallback extends AbsCallback<File> {

    private final String destFileName;

    public FileCallback(String destFileName) {
        this.destFileName = destFileName;
    }

    /** Download progress, on the main thread. The last call has fraction 1. */
    public void downloadProgress(Progress progress) {
    }

    @Override
    public File convertResponse(okhttp3.Response response) throws Throwable {
        ResponseBody body = response.body();
        if (body == null) {
            throw new IOException("empty response body");
        }
        File dir = new File(Environment.getExternalStorageDirectory(), "download");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File file = new File(dir, destFileName);
        long total = body.contentLength();
        long written = 0;
        int lastPercent = -1;
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                written += n;
                if (total > 0) {
                    int percent = (int) (written * 100 / total);
                    if (percent != lastPercent && written < total) {
                        lastPercent = percent;
                        postProgress((float) written / total);
                    }
                }
            }
        } catch (IOException e) {
            file.delete();
            throw e;
        }
        postProgress(1f);
        return file;
    }

    private void postProgress(float fraction) {
        Progress progress = new Progress();
        progress.fraction = fraction;
        MainThread.post(() -> downloadProgress(progress));
    }
}
