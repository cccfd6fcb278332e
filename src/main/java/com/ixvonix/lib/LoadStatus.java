package com.ixvonix.lib;

/** How a load went. */
public enum LoadStatus { LOADING, SUCCESS, ERROR }
