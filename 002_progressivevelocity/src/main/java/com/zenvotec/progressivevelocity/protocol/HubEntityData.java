/*
 * Renumbers entity metadata values in hub mode against a schema list indexed by incoming id. Each
 * value's id must index the schema and its serializer must match that entry's, or
 * IllegalArgumentException is thrown. A value whose id differs from the accessor's own id is
 * rebuilt with that id.
 */
package com.zenvotec.progressivevelocity.protocol;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.SynchedEntityData;

public final class HubEntityData {
    private HubEntityData() {}

    public static List<SynchedEntityData.DataValue<?>> remap(boolean hub,
            List<SynchedEntityData.DataValue<?>> values, List<EntityDataAccessor<?>> schema) {
        // Outside hub mode the input list is returned unchecked.
        if (!hub) return values;
        List<SynchedEntityData.DataValue<?>> result = null;
        for (int index = 0; index < values.size(); index++) {
            SynchedEntityData.DataValue<?> value = values.get(index);
            if (value.f_252469_() < 0 || value.f_252469_() >= schema.size()) {
                throw new IllegalArgumentException("Unknown vanilla entity metadata ID "
                        + value.f_252469_());
            }
            EntityDataAccessor<?> accessor = schema.get(value.f_252469_());
            if (value.f_252511_() != accessor.m_135016_()) {
                throw new IllegalArgumentException(
                        "Unexpected vanilla entity metadata serializer at " + value.f_252469_());
            }
            if (value.f_252469_() != accessor.m_135015_()) {
                // Copy-on-write: the list is copied only at the first change, so when nothing is
                // renumbered the same instance comes back. For example, ids [0, 5], where schema
                // entry 5 has accessor id 7, give a new list with ids [0, 7].
                if (result == null) result = new ArrayList<>(values);
                result.set(index, withId(value, accessor.m_135015_()));
            }
        }
        return result == null ? values : result;
    }

    private static <T> SynchedEntityData.DataValue<T> withId(SynchedEntityData.DataValue<T> value, int id) {
        return new SynchedEntityData.DataValue<>(id, value.f_252511_(), value.f_252525_());
    }
}
