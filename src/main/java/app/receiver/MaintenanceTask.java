/*
 * Runs one of several maintenance jobs, chosen by kind. Kind 0 only hands a kind-1 task to a fresh
 * single-thread executor, so the profile write runs off the caller's thread. Kind 2 turns the
 * shared HistoryStore list into a JSON array and replaces history.json by writing a temporary file
 * and renaming it. Any other kind, on API 33 and above, copies stored locale tags into the
 * platform locale service once. It then marks the work done by enabling a component, and it always
 * sets Delegate.localesSynced.
 */
package app.receiver;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import app.files.HistoryStore;
import app.files.TransferRecord;

import compat.Delegate;
import compat.DelegateImpl;
import compat.LocaleManagerAccess;
import compat.LocaleTags;

import diagnostics.ProfileListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import locale.AppLocales;
import locale.PlatformLocales;
import locale.VersionCheck;

import org.json.JSONArray;
import org.json.JSONObject;

import support.SupportUtil;

public final class MaintenanceTask implements Runnable {
    /**
     * 0, 1 and 2 pick the jobs above; any other value takes the locale branch in default.
     */
    public final int kind;
    public final Context context;

    public MaintenanceTask(Context context, int kind) {
        this.kind = kind;
        this.context = context;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                // With a core size of 0, the one worker thread is started for the queued task and
                // ends once the queue is empty, because the keep-alive of 0 applies to non-core
                // threads.
                ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(0, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue());
                threadPoolExecutor.execute(new MaintenanceTask(this.context, 1));
                return;
            case 1:
                DirectExecutor directExecutor = new DirectExecutor();
                ProfileListener profileListener = ProfileWriter.DEFAULT_LISTENER;
                // Runs on whatever thread executes this task; kind 0 is what moves it to the
                // background.
                ProfileWriter.write(this.context, directExecutor, profileListener, false);
                return;
            case 2:
                Context context = this.context;
                JSONArray jSONArray = new JSONArray();
                // Iterates while holding the HistoryStore.class monitor; this keeps the list
                // stable only against code that locks the same monitor.
                synchronized (HistoryStore.class) {
                    Iterator it = HistoryStore.history.iterator();
                    while (it.hasNext()) {
                        TransferRecord transferRecord = (TransferRecord) it.next();
                        // A record that fails to serialize is dropped, and the remaining records
                        // are still written.
                        try {
                            jSONArray.put(new JSONObject().put("name", transferRecord.name).put("uri", transferRecord.uri).put("mime", transferRecord.mimeType).put("size", transferRecord.size).put("time", transferRecord.time));
                        } catch (Exception unused) {
                        }
                    }
                }
                File file = new File(context.getApplicationContext().getFilesDir(), "history.json");
                // The JSON is written to "history.json.tmp" first, so a failed write leaves the
                // previous history.json in place.
                File file2 = new File(file.getPath() + ".tmp");
                try {
                    FileOutputStream fileOutputStream = new FileOutputStream(file2);
                    try {
                        fileOutputStream.write(jSONArray.toString().getBytes(StandardCharsets.UTF_8));
                        // The close in the try and the close in the catch, with the suppressed
                        // exception, act like try-with-resources: the stream is closed on every
                        // path and a close failure never hides the write failure.
                        fileOutputStream.close();
                    } catch (Throwable th) {
                        try {
                            fileOutputStream.close();
                        } catch (Throwable th2) {
                            th.addSuppressed(th2);
                        }
                        throw th;
                    }
                } catch (IOException unused2) {
                    // An IOException from opening, writing or closing skips the rename. The old
                    // file stays, and a partial .tmp file may remain.
                    return;
                }
                // The boolean result of renameTo is not checked; if the rename fails, history.json
                // keeps its old content.
                file2.renameTo(file);
                return;
            default:
                // Context.LOCALE_SERVICE (LocaleManager) exists only from API 33, so older devices
                // skip straight to setting the flag.
                if (Build.VERSION.SDK_INT >= 33) {
                    Context context2 = this.context;
                    // The enabled state of this component acts as a persisted "already migrated"
                    // marker, so the copy below happens at most once per install state.
                    ComponentName componentName = new ComponentName(context2, "androidx.appcompat.app.AppLocalesMetadataHolderService");
                    if (context2.getPackageManager().getComponentEnabledSetting(componentName) != PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
                        AppLocales appLocales = AppLocales.EMPTY;
                        // On the platform path the current locales come from the system service.
                        // Otherwise they come from the static Delegate.appLocales, and null is
                        // treated as empty.
                        if (VersionCheck.isPlatformSupported()) {
                            // the first live delegate with a context decides
                            Iterator it2 = Delegate.activeDelegates.iterator();
                            while (it2.hasNext()) {
                                // The delegates are held through weak references, so cleared
                                // entries come back as null and are skipped.
                                Delegate delegate = (Delegate) ((WeakReference) it2.next()).get();
                                if (delegate != null) {
                                    Context context3 = ((DelegateImpl) delegate).context;
                                    if (context3 != null) {
                                        Object localeManager = context3.getSystemService(Context.LOCALE_SERVICE);
                                        if (localeManager != null) {
                                            appLocales = new AppLocales(new PlatformLocales(LocaleManagerAccess.getLocales(localeManager)));
                                        }
                                        // The loop stops at the first delegate with a context even
                                        // when its locale service is null; in that case appLocales
                                        // stays EMPTY.
                                        break;
                                    }
                                }
                            }
                        } else {
                            appLocales = Delegate.appLocales;
                            if (appLocales == null) {
                                appLocales = AppLocales.EMPTY;
                            }
                        }
                        // Stored tags are pushed to the platform only when it has no app locales
                        // yet, so a choice already made on the platform is never overwritten.
                        if (appLocales.impl.list.isEmpty()) {
                            String localeTags = SupportUtil.readLocaleTags(context2);
                            Object systemService = context2.getSystemService(Context.LOCALE_SERVICE);
                            if (systemService != null) {
                                LocaleManagerAccess.setLocales(systemService, LocaleTags.toLocaleList(localeTags));
                            }
                        }
                        // DONT_KILL_APP keeps the process alive when the component state changes;
                        // once enabled, later runs skip the whole block.
                        context2.getPackageManager().setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
                    }
                }
                // Set on every path through the default branch, including below API 33 and when
                // the migration was already done.
                Delegate.localesSynced = true;
                return;
        }
    }
}
