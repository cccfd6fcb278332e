package com.ixvonix.lib;

/** A loaded resource: the load's status, the data once loaded, and the error's message. */
public final class ResourceState<T> {
    public final LoadStatus status;
    public final T data;
    public final String message;

    public ResourceState(LoadStatus status, T data, String message) {
        this.status = status;
        this.data = data;
        this.message = message;
    }

    public boolean isLoading() {
        return status == LoadStatus.LOADING;
    }

    public boolean isSuccess() {
        return status == LoadStatus.SUCCESS;
    }
}
