/*
 * Plain holder of one release-notes row: the constructor sets every value and the getters only
 * read them back, with no checking or formatting.
 */
package com.welvatec.renthouse.HelperExtras;

/**
 * One release-notes entry, listed by DatabaseHelper.getWatsNew and shown by WatsNewAdapter.
 */
public class WatsNew {

    /**
     * Fields are not final but have no setters, so an instance does not change after construction.
     */
    private String versionName;
    private int versionCode;
    private String changes;
    private String date;
    private String type;

    public WatsNew(String versionName, int versionCode, String changes, String date, String type) {
        this.versionName = versionName;
        this.versionCode = versionCode;
        this.changes = changes;
        this.date = date;
        this.type = type;
    }

    public String getVersionName() {
        return versionName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getChanges() {
        return changes;
    }

    public String getDate() {
        return date;
    }

    public String getType() {
        return type;
    }
}
