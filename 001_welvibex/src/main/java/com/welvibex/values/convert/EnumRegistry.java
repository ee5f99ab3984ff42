/*
 * Keeps one process-wide map from enumeration definition id to EnumDefinition, reached through
 * getInstance. setDefinitions replaces the whole set, getDefinition looks one up, and
 * getDefinitions copies all of them out in insertion order. Each public method synchronizes on the
 * single instance.
 */
package com.welvibex.values.convert;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The enumeration definitions known to the client, by definition id.
 */
public final class EnumRegistry {

    private static final EnumRegistry instance = new EnumRegistry();

    private Map definitions = new LinkedHashMap();

    private EnumRegistry() {
    }

    public static EnumRegistry getInstance() {
        return instance;
    }

    /**
     * Replaces the known definitions, e.g. with those WsValueConverter.fromWsEnumDefinitions made.
     */
    public synchronized void setDefinitions(EnumDefinition[] newDefinitions) {
        // Clearing first means definitions missing from the new array disappear. A later entry
        // with a repeated id replaces the earlier one but keeps the first position. A null array
        // throws after the map is already cleared.
        definitions.clear();
        for (int i = 0; i < newDefinitions.length; i++) {
            definitions.put(new Integer(newDefinitions[i].getDefinitionId()), newDefinitions[i]);
        }
    }

    public synchronized EnumDefinition getDefinition(int definitionId) {
        // Returns null for an unknown id.
        return (EnumDefinition) definitions.get(new Integer(definitionId));
    }

    public synchronized EnumDefinition[] getDefinitions() {
        Collection values = definitions.values();
        // Returns a new array on each call, so the caller can change it without touching the map.
        return (EnumDefinition[]) values.toArray(new EnumDefinition[values.size()]);
    }
}
