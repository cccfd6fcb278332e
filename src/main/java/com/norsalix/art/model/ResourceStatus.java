package com.norsalix.art.model;

/** Whether a picture's resources (its resource_status row and its picture file) are at hand. */
public enum ResourceStatus {
    None,
    Ready
}
