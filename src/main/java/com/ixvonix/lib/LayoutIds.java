package com.ixvonix.lib;

/** The layout ids that the app's helpers inflate, as in R.layout. */
public abstract class LayoutIds {
    public static int fragment_local_task_list_container = R.layout.fragment_local_task_list_container;
}
