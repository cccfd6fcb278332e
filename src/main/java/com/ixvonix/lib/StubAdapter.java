package com.ixvonix.lib;

public final class StubAdapter extends AdapterBase {
}
