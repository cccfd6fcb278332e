package com.norsalix.art.model

/** A group of pictures painted one after another (a module's group): its name and how many of its pictures are finished. */
class Group(val name: String, val finishCount: Int, val taskCount: Int)
