package com.ixvonix.lib;

/** A loaded value with how its loading went: LOADING, SUCCESS (with the value) or ERROR (with a message). */
public final class ResourceState<T> {
    public final LoadStatus status;
    public final T data;
    public final String message;

    public ResourceState(LoadStatus status, T data, String message) {
        this.status = status;
        this.data = data;
        this.message = message;
    }
}
