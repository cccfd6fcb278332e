package com.ixvonix.lib

/** The launcher's pages, chosen by the ordinal in its key_move_to_page extra. */
enum class TaskListPage {
    HALLOWEEN,
    MY_WORK
}
