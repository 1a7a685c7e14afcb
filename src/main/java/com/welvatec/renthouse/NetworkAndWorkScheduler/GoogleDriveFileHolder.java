package com.welvatec.renthouse.NetworkAndWorkScheduler;

/**
 * Result of a Drive create/upload call in DriveServiceHelper.
 */
public class GoogleDriveFileHolder {

    private String id;
    private String name;
    private boolean needDataBaseDeletion = false;

    public GoogleDriveFileHolder() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isNeedDataBaseDeletion() {
        return needDataBaseDeletion;
    }

    public void setNeedDataBaseDeletion(boolean needDataBaseDeletion) {
        this.needDataBaseDeletion = needDataBaseDeletion;
    }
}
