package com.ixvonix.lib;

/** Where a load stands. */
public enum LoadStatus {
    LOADING,
    SUCCESS,
    ERROR
}
