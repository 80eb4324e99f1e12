/*
 * Keeps the paired PCs as a JSON array under "pcs" in the "snapbeam" preferences, along with a
 * generated id and a name for this device. getPcs parses once and caches an unmodifiable list in a
 * static field shared by all instances; findPc, getFirstPc and hasPc read through it. An instance
 * built from a Context holds SharedPreferences in prefs, while one built from a MainActivity holds
 * the activity, which notifyUpload needs. savePcs writes the preferences only and leaves the
 * cached list unchanged.
 */
package app.files;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;

import com.snapbeam.app.MainActivity;
import com.snapbeam.app.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PcStore {
    public static final Object lock = new Object();
    /**
     * Volatile so the unlocked read in getPcs sees a list published by another thread.
     */
    public static volatile List cachedPcs;
    public final Object prefs;

    public PcStore(Context context) {
        this.prefs = context.getSharedPreferences("snapbeam", 0);
    }

    /**
     * Uses the user-set "device_name" from global settings; a failed read, null or blank value
     * falls back to Build.MODEL, and the result is trimmed.
     */
    public static String getDeviceName(Context context) {
        String name;
        try {
            name = Settings.Global.getString(context.getContentResolver(), "device_name");
        } catch (Exception unused) {
            name = null;
        }
        if (name == null || name.trim().isEmpty()) {
            name = Build.MODEL;
        }
        return name.trim();
    }

    public final PcEntry getFirstPc() {
        List pcs = getPcs();
        if (pcs.isEmpty()) {
            return null;
        }
        return (PcEntry) pcs.get(0);
    }

    /**
     * On first use, a random UUID without dashes (32 hex characters) is created and saved; later
     * calls read it back.
     */
    public final String getDeviceId() {
        SharedPreferences sharedPreferences = (SharedPreferences) this.prefs;
        String string = sharedPreferences.getString("device_id", "");
        if (string.isEmpty()) {
            string = UUID.randomUUID().toString().replace("-", "");
            sharedPreferences.edit().putString("device_id", string).apply();
        }
        return string;
    }

    public final boolean hasPc() {
        return getFirstPc() != null;
    }

    public final List getPcs() {
        List list = cachedPcs;
        if (list != null) {
            return list;
        }
        synchronized (lock) {
            // Checked again under the lock so only the first caller parses; later callers return
            // the list it stored.
            if (cachedPcs == null) {
                ArrayList arrayList = new ArrayList();
                boolean migrate = false;
                try {
                    String string = ((SharedPreferences) this.prefs).getString("pcs", null);
                    if (string != null) {
                        JSONArray jSONArray = new JSONArray(string);
                        for (int i = 0; i < jSONArray.length(); i++) {
                            JSONObject jSONObject = jSONArray.getJSONObject(i);
                            // A missing id, host or token makes getString throw, which ends the
                            // loop: entries parsed before it are kept and later ones are dropped.
                            // name defaults to "PC" and port to 5050.
                            arrayList.add(new PcEntry(jSONObject.getString("id"), jSONObject.optString("name", "PC"), jSONObject.getString("host"), jSONObject.optInt("port", 5050), jSONObject.getString("token")));
                        }
                    } else {
                        String token = ((SharedPreferences) this.prefs).getString("token", "");
                        String host = ((SharedPreferences) this.prefs).getString("host", "");
                        // The old keys give one entry only when both token and host are set; the
                        // id falls back to host:port, the id registerPc gives a PC that sent none.
                        if (!token.isEmpty() && !host.isEmpty()) {
                            String pcId = ((SharedPreferences) this.prefs).getString("pc_id", "");
                            arrayList.add(new PcEntry(pcId.isEmpty() ? host + ":" + ((SharedPreferences) this.prefs).getInt("port", 5050) : pcId, ((SharedPreferences) this.prefs).getString("pc_name", "PC"), host, ((SharedPreferences) this.prefs).getInt("port", 5050), token));
                        }
                        // Set even when the old keys held no PC, so an empty "pcs" array is
                        // written and the old keys are removed.
                        migrate = true;
                    }
                } catch (Exception unused) {
                }
                // Stored even after a parse failure, so later calls get this partial list rather
                // than parsing again.
                cachedPcs = Collections.unmodifiableList(arrayList);
                // Legacy single-PC keys are moved into the "pcs" list.
                if (migrate) {
                    savePcs(arrayList);
                    ((SharedPreferences) this.prefs).edit().remove("host").remove("port").remove("token").remove("pc_id").remove("pc_name").apply();
                }
            }
            return cachedPcs;
        }
    }

    public final void notifyUpload(UploadItem uploadItem, String label, int percent) {
        // The "up:" key keeps upload speed samples apart from TransferNotifier's "down:" keys.
        // sent is estimated from percent: for example, 40% of 5,000,000 bytes is 2,000,000.
        String key = "up:" + uploadItem.displayName + label;
        long sent = (percent * uploadItem.size) / 100;
        // Works only for an instance built from a MainActivity; an instance whose prefs is
        // SharedPreferences fails this cast.
        MainActivity mainActivity = (MainActivity) this.prefs;
        String computeTransferSpeed = MainActivity.computeTransferSpeed(mainActivity, key, sent);
        // Each update restarts the 7 s, so only a line that stopped moving (a network error or a
        // PC that forgot this phone) fades.
        mainActivity.showStatus(uploadItem.displayName, mainActivity.getString(R.string.sending_percent, label, percent) + (computeTransferSpeed.isEmpty() ? "" : " · ".concat(computeTransferSpeed)), mainActivity.getColor(R.color.status_progress), percent, 7000L, R.drawable.ic_status_upload, mainActivity.getColor(R.color.status_icon), uploadItem.uri, uploadItem.mimeType, false);
    }

    /**
     * Linear scan by id; returns null when no PC matches, including for a null id.
     */
    public final PcEntry findPc(String id) {
        for (PcEntry pc : (List<PcEntry>) getPcs()) {
            if (pc.id.equals(id)) {
                return pc;
            }
        }
        return null;
    }

    /**
     * Any JSON failure is swallowed and nothing is written.
     */
    public final void savePcs(ArrayList arrayList) {
        try {
            JSONArray jSONArray = new JSONArray();
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                PcEntry pc = (PcEntry) it.next();
                jSONArray.put(new JSONObject().put("id", pc.id).put("name", pc.name).put("host", pc.host).put("port", pc.port).put("token", pc.token));
            }
            ((SharedPreferences) this.prefs).edit().putString("pcs", jSONArray.toString()).apply();
        } catch (Exception unused) {
        }
    }

    /**
     * prefs holds the activity here, so getDeviceId, and any getPcs call that finds no cached
     * list, would fail their SharedPreferences cast.
     */
    public PcStore(MainActivity activity) {
        this.prefs = activity;
    }
}
