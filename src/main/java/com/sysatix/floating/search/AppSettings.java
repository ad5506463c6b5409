/*
 * Wraps the app's default SharedPreferences in a process-wide singleton that holds the floating
 * point's position, on/off switches, size and alpha, version codes and two ordered lists of search
 * sources. init must run before getInstance, which returns null until then, and each init call
 * replaces the instance. Every write goes through commit, which writes synchronously, so the value
 * is stored by the time the setter returns. The two source lists are kept as comma-separated
 * strings and parsed into new lists on each read.
 */
package com.sysatix.floating.search;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.sysatix.floating.search.source.SearchType;
import com.sysatix.floating.search.util.BrowserUtils;
import com.sysatix.floating.search.util.Logger;

import java.util.ArrayList;

public class AppSettings {

    private static AppSettings instance;

    public static final String externalStorageDir = Environment
            .getExternalStorageDirectory().getPath();
    /**
     * Both paths are computed once, when the class loads; this one is the storage root plus
     * /Floating_Touch.
     */
    public static final String floatingTouchDir = externalStorageDir
            + "/Floating_Touch";

    public static void init(Context context) {
        instance = new AppSettings(context);
    }

    public static AppSettings getInstance() {
        return instance;
    }

    private Context context;
    private SharedPreferences prefs;

    /**
     * Keeps the application context rather than the one passed in, so the long-lived singleton
     * does not hold an Activity; recordFirstStart then runs on every init.
     */
    private AppSettings(Context context) {
        this.context = context.getApplicationContext();
        prefs = PreferenceManager.getDefaultSharedPreferences(this.context);

        recordFirstStart();
    }

    /**
     * Portrait and landscape positions use separate key pairs, and each coordinate falls back on
     * its own: a stored pos_x of 120 with no pos_y and a default of (0,300) gives (120,300).
     */
    public Point getLastPointPositionPort(Point defaultPosition) {
        Point point = new Point();
        point.x = prefs.getInt("pos_x", defaultPosition.x);
        point.y = prefs.getInt("pos_y", defaultPosition.y);
        
        Logger.debug("fs", "getLastPointPositionPort (x, y) = (" + point.x + "," + point.y + ")");
        return point;
    }

    public Point getLastPointPositionLand(Point defaultPosition) {
        Point point = new Point();
        point.x = prefs.getInt("pos_x_l", defaultPosition.x);
        point.y = prefs.getInt("pos_y_l", defaultPosition.y);
        Logger.debug("fs", "getLastPointPositionLand (x, y) = (" + point.x + "," + point.y + ")");
        return point;
    }
    
    /**
     * Both orientations are saved together, one commit per coordinate.
     */
    public void setLastPointPosition(Point port, Point portLand) {
        Logger.debug("fs", "setLastPointPosition (px, py) = (" + port.x + "," + port.y + ") (lx, ly) = (" + portLand.x + "," + portLand.y + ")");

        prefs.edit().putInt("pos_x", port.x).commit();
        prefs.edit().putInt("pos_y", port.y).commit();

        prefs.edit().putInt("pos_x_l", portLand.x).commit();
        prefs.edit().putInt("pos_y_l", portLand.y).commit();
    }

    /**
     * Moves the stored version_code into last_version_code before storing the current one: stored
     * 5 and current 6 gives version_code 6 and last_version_code 5, while a first call stores 0 as
     * the last.
     */
    public void saveVersionCode(Context context) {
        int lastVersion = getVersionCode();
        int versionCode = BrowserUtils.getAppVersionCode(context);
        prefs.edit().putInt("version_code", versionCode).commit();
        prefs.edit().putInt("last_version_code", lastVersion).commit();
    }

    public int getVersionCode() {
        return prefs.getInt("version_code", 0);
    }

    public void setAutoStart(boolean value) {
        prefs.edit().putBoolean("auto_start", value).commit();
    }

    /**
     * auto_start, enable and notification_enable all read true until first set.
     */
    public boolean isAutoStart() {
        return prefs.getBoolean("auto_start", true);
    }

    public void setEnable(boolean value) {
        prefs.edit().putBoolean("enable", value).commit();
    }

    public boolean isEnable() {
        return prefs.getBoolean("enable", true);
    }

    public void setNotificationEnable(boolean value) {
        prefs.edit().putBoolean("notification_enable", value).commit();
    }

    public boolean isNotificationEnable() {
        return prefs.getBoolean("notification_enable", true);
    }

    public void setSize(int value) {
        prefs.edit().putInt("size", value).commit();
    }

    /**
     * Size and alpha both default to 50 when never set.
     */
    public int getSize() {
        return prefs.getInt("size", 50);
    }

    public void setAlpha(int value) {
        prefs.edit().putInt("alpha", value).commit();
    }

    public int getAlpha() {
        return prefs.getInt("alpha", 50);
    }

    /**
     * point_id and point_id_type read 0 when never stored.
     */
    public long getPointId() {
        return prefs.getLong("point_id", 0);
    }
    
    public int getPointIdType() {
        return prefs.getInt("point_id_type", 0);
    }

    public boolean isPointDock() {
        return prefs.getBoolean("point_dock", true);
    }

    public boolean isShowSourceResortGuide() {
        return prefs.getBoolean("show_source_resort_guide", true);
    }

    public void setShowSourceResortGuide(boolean set) {
        prefs.edit().putBoolean("show_source_resort_guide", set).commit();
    }

    public boolean isHistory() {
        return prefs.getBoolean("history", true);
    }

    public void setHistory(boolean val) {
        prefs.edit().putBoolean("history", val).commit();
    }

    /**
     * Writes the time only while the key still reads 0, so the first recorded start is kept on
     * every later init.
     */
    public void recordFirstStart() {
        long time = prefs.getLong("first_start_time", 0l);
        if (time == 0) {
            prefs.edit()
                    .putLong("first_start_time", System.currentTimeMillis())
                    .commit();
        }
    }

    public String getCurrentSearchEngine() {
        // Null means no engine has been chosen yet.
        return prefs.getString("current_search_engine", null);
    }

    public void setCurrentSearchEngine(String str) {
        prefs.edit().putString("current_search_engine", str).commit();
    }

    /**
     * Turns stored SearchType names back into enum values in stored order, skipping empty entries:
     * "SEARCH_APP,,SEARCH_BOOKMARK," gives [SEARCH_APP, SEARCH_BOOKMARK]. Returns null, not an
     * empty list, when the key is missing or empty, and a name that is no SearchType constant
     * makes valueOf throw IllegalArgumentException.
     */
    public ArrayList getSelectedSourceSequence() {
        String sourceSet = prefs.getString("search_selected_source_secquence",
                null);

        ArrayList sources = null;

        if (!TextUtils.isEmpty(sourceSet)) {
            String[] seq = sourceSet.split(",");
            sources = new ArrayList();

            for (int i = 0; i < seq.length; i++) {
                String source = seq[i];

                if (!TextUtils.isEmpty(source)) {
                    SearchType type = SearchType.valueOf(source);
                    if (type != null) {
                        sources.add(type);
                    }
                }
            }
        }

        return sources;
    }

    /**
     * Takes the comma-separated SearchType names that getSelectedSourceSequence parses.
     */
    public void setSelectedSourceSequence(String secquence) {
        Logger.debug("Settings", "set secquence == " + secquence);
        prefs.edit().putString("search_selected_source_secquence", secquence)
                .commit();
    }

    /**
     * Each entry is name:flag, and only a flag of "1" counts as checked:
     * "SEARCH_APP:1,SEARCH_BOOKMARK:0" gives two CheckedItems, the first checked. An entry without
     * a colon makes split(":")[1] throw ArrayIndexOutOfBoundsException, and a missing or empty key
     * returns null.
     */
    public ArrayList getAllSourceSequence() {
        String sourceSet = prefs.getString("search_all_source_secquence", null);

        ArrayList sources = null;

        if (!TextUtils.isEmpty(sourceSet)) {
            String[] seq = sourceSet.split(",");
            sources = new ArrayList();

            for (int i = 0; i < seq.length; i++) {
                String source = seq[i];
                Logger.debug("Settings", "source == " + source);
                if (!TextUtils.isEmpty(source)) {
                    String name = source.split(":")[0];
                    boolean check = (source.split(":")[1]).equals("1");
                    Logger.debug("Settings", "source name == " + name);
                    Logger.debug("Settings", "source check == " + check);
                    sources.add(new CheckedItem(name, check));
                }
            }
        }

        return sources;
    }

    /**
     * Expects the name:flag,name:flag form that getAllSourceSequence reads back.
     */
    public void setAllSourceSequence(String secquence) {
        Logger.debug("Settings", "set all secquence == " + secquence);
        prefs.edit().putString("search_all_source_secquence", secquence)
                .commit();
    }

}
