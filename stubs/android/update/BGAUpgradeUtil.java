// Stand-in for BGAUpdate's BGAUpgradeUtil (cn.bingoogolapple:bga-update), which no registry here
// serves, in the package the app imports it from: downloads an update's APK over HTTP into the
// app's files as <version>.apk and starts its install through the app's FileProvider.
package update;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BGAUpgradeUtil {
    private static final String AUTHORITY = "com.solrator.solrator.fileprovider";

    /** Downloads on an io thread and emits the finished file on the main thread. */
    public static Observable<File> downloadApkFile(final String url, final String version) {
        return Observable.fromCallable(new Callable<File>() {
            @Override
            public File call() throws Exception {
                File apk = apkFile(version);
                File part = new File(apk.getPath() + ".part");
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                try {
                    if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
                    }
                    try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                        }
                    }
                } finally {
                    connection.disconnect();
                }
                if (!part.renameTo(apk)) {
                    throw new IOException("cannot write " + apk);
                }
                return apk;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public static boolean isApkFileDownloaded(String version) {
        return apkFile(version).isFile();
    }

    public static void installApk(File apk) {
        Context app = application();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = FileProvider.getUriForFile(app, AUTHORITY, apk);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        app.startActivity(intent);
    }

    private static File apkFile(String version) {
        return new File(application().getFilesDir(), version + ".apk");
    }

    /** BGAUpdate finds the app without being handed a Context; so does this stand-in. */
    private static Context application() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
