package com.norsalix.art.model;

/** How far a picture is painted: not started, started, or finished. Saved by name in execute_state. */
public enum ExecuteStatus {
    None,
    Processing,
    Done
}
