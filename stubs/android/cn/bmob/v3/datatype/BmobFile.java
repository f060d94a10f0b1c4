// Stand-in for the Bmob SDK (cn.bmob.v3), which no registry here serves: instead of Bmob's cloud
// storage, "uploading" copies the file into the app's files folder bmob/ and the URL is a
// file:// URL of that copy, which the app can load back.
package cn.bmob.v3.datatype;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.UploadFileListener;

public class BmobFile {
    /** Failure codes of the stand-in; the app tells only 9010 and 9016 (network) apart. */
    private static final int FILE_NOT_FOUND = 9008;
    private static final int UPLOAD_FAILED = 9015;

    private final File file;
    private String url;

    public BmobFile(File file) {
        this.file = file;
    }

    public void uploadblock(final UploadFileListener listener) {
        BmobException error = null;
        if (!file.isFile()) {
            error = new BmobException(FILE_NOT_FOUND, "file not found: " + file);
        } else {
            try {
                File dir = new File(application().getFilesDir(), "bmob");
                dir.mkdirs();
                File copy = new File(dir, System.currentTimeMillis() + "_" + file.getName());
                copy(file, copy);
                url = Uri.fromFile(copy).toString();
            } catch (IOException e) {
                error = new BmobException(UPLOAD_FAILED, e.getMessage());
            }
        }
        final BmobException result = error;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.done(result);
            }
        });
    }

    public String getFileUrl() {
        return url;
    }

    public String getUrl() {
        return url;
    }

    private static void copy(File from, File to) throws IOException {
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
    }

    /** Bmob's SDK finds the app without being handed a Context; so does this stand-in. */
    private static Context application() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
