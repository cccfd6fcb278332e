package com.ixvonix.lib;

/** The My Works tab's pages; their positions are their places in MyWorksPagerAdapter.tabs. */
public enum TabPosition {
    IN_PROGRESS,
    DONE,
    COLLECTION,
    UPLOAD;

    public static int inProgress() {
        return MyWorksPagerAdapter.tabs.indexOf(IN_PROGRESS);
    }

    public static int done() {
        return MyWorksPagerAdapter.tabs.indexOf(DONE);
    }

    public static int collection() {
        return MyWorksPagerAdapter.tabs.indexOf(COLLECTION);
    }

    public static int upload() {
        return MyWorksPagerAdapter.tabs.indexOf(UPLOAD);
    }
}
