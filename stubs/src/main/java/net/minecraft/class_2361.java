// Stand-in for Minecraft's intermediary net.minecraft.class_2361 (IdMapper); IdMapper extends it, so every IdMapper is both.
package net.minecraft;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import net.minecraft.core.IdMap;

public class class_2361<T> implements IdMap<T> {
    private int nextId;
    private final IdentityHashMap<T, Integer> tToId;
    private final List<T> idToT;

    public class_2361() {
        this(512);
    }

    public class_2361(int expectedSize) {
        this.idToT = new ArrayList<>(expectedSize);
        this.tToId = new IdentityHashMap<>(expectedSize);
    }

    public void addMapping(T value, int id) {
        this.tToId.put(value, id);
        while (this.idToT.size() <= id) this.idToT.add(null);
        this.idToT.set(id, value);
        if (this.nextId <= id) this.nextId = id + 1;
    }

    public void add(T value) {
        addMapping(value, this.nextId);
    }

    @Override
    public int getId(T value) {
        Integer id = this.tToId.get(value);
        return id == null ? -1 : id;
    }

    @Override
    public T byId(int id) {
        return id >= 0 && id < this.idToT.size() ? this.idToT.get(id) : null;
    }

    public boolean contains(int id) {
        return byId(id) != null;
    }

    @Override
    public int size() {
        return this.tToId.size();
    }

    @Override
    public Iterator<T> iterator() {
        return this.idToT.stream().filter(Objects::nonNull).iterator();
    }

    public int method_10204() {
        return size();
    }

    public int method_10206(T value) {
        return getId(value);
    }

    public T method_10200(int id) {
        return byId(id);
    }

    public void method_10203(T value, int id) {
        addMapping(value, id);
    }
}
