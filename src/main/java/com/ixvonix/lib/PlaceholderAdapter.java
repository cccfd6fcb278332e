/*
 * AdapterBase subclass adding no members; all behavior comes from AdapterBase.
 */
package com.ixvonix.lib;

public final class PlaceholderAdapter extends AdapterBase {
}
