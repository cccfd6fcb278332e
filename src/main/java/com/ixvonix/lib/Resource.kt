package com.ixvonix.lib

/** A loaded value. */
class Resource<T>(val data: T?)
