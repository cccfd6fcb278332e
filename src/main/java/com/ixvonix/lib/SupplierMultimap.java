/*
 * Multimap backed by a map whose per-key value collections come from listSupplier, which must
 * return a List. The views returned by createAsMap and createKeySet are chosen by the backing
 * map's type, so navigable or sorted maps keep those abilities in their views. Custom
 * serialization writes the supplier and map after the default fields, and readObject restores them
 * in that same order.
 */
package com.ixvonix.lib;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;
import java.util.Objects;
import java.util.Set;
import java.util.SortedMap;

public final class SupplierMultimap extends MapBasedMultimap {
    private static final long serialVersionUID = 0;
    /**
     * Transient, so default serialization skips it; writeObject stores it explicitly.
     */
    public transient CollectionSupplier listSupplier;

    public SupplierMultimap(Map map) {
        super(map);
    }

    private void readObject(ObjectInputStream objectInputStream) throws IOException, ClassNotFoundException {
        // Reads must follow the write order: default fields, then supplier, then map.
        objectInputStream.defaultReadObject();
        Object supplier = objectInputStream.readObject();
        // A null supplier or map in the stream fails here with a NullPointerException instead of
        // leaving a broken multimap.
        Objects.requireNonNull(supplier);
        this.listSupplier = (CollectionSupplier) supplier;
        Object map = objectInputStream.readObject();
        Objects.requireNonNull(map);
        setMap((Map) map);
    }

    private void writeObject(ObjectOutputStream objectOutputStream) throws IOException {
        objectOutputStream.defaultWriteObject();
        objectOutputStream.writeObject(this.listSupplier);
        objectOutputStream.writeObject(this.map);
    }

    @Override
    public final Map createAsMap() {
        Map map = this.map;
        // NavigableMap is tested before SortedMap because every navigable map is also sorted, and
        // checking sorted first would lose the navigable view.
        return map instanceof NavigableMap ? new MultimapNavigableAsMap(this, (NavigableMap) this.map) : map instanceof SortedMap ? new MultimapSortedAsMap(this, (SortedMap) this.map) : new MultimapAsMap(this, this.map);
    }

    @Override
    public final Collection createCollection() {
        // A supplier result that is not a List throws ClassCastException here.
        return (List) this.listSupplier.get();
    }

    @Override
    public final Set createKeySet() {
        Map map = this.map;
        // Same type order as createAsMap, so the key set matches the map's capabilities.
        return map instanceof NavigableMap ? new MultimapNavigableKeySet(this, (NavigableMap) this.map) : map instanceof SortedMap ? new MultimapSortedKeySet(this, (SortedMap) this.map) : new MultimapKeySet(this, this.map);
    }
}
