/*
 * Holds the named values of one enum definition, keyed by enum value id and kept in insertion
 * order, so positional lookups and array views stay stable. addValue accepts only values that
 * belong to this definition. The getters then answer lookups by id, by ordinal or by position,
 * returning null or -1 when nothing matches.
 */
package com.welvibex.values.convert;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public final class EnumDefinition {

    int definitionId;

    /**
     * Insertion-ordered map from Integer enum value id to the entry that pairs the value with its
     * display name.
     */
    Map valueEntries = new LinkedHashMap();

    public String getValueName(int enumValueId) {
        EnumValueEntry entry = (EnumValueEntry) valueEntries.get(new Integer(enumValueId));
        if (entry == null) {
            return null;
        } else {
            return entry.name;
        }
    }

    /**
     * Returns the position in insertion order: after adding ids 5, 9 and 2, indexOfValue(2)
     * returns 2, and an unknown id returns -1.
     */
    public int indexOfValue(int enumValueId) {
        int index = 0;
        Iterator iter = valueEntries.values().iterator();
        while (iter.hasNext()) {
            EnumValueEntry entry = (EnumValueEntry) iter.next();
            if (entry.value.getEnumValueId() == enumValueId) {
                return index;
            }
            index++;
        }
        return -1;
    }

    /**
     * Names come out in the same order as getValues, so index i of one array matches index i of
     * the other.
     */
    public String[] getValueNames() {
        Collection entries = valueEntries.values();
        EnumValueEntry[] array = (EnumValueEntry[]) entries.toArray(new EnumValueEntry[entries.size()]);
        String[] result = new String[array.length];
        for (int i = 0; i < array.length; i++) {
            result[i] = array[i].name;
        }
        return result;
    }

    public EnumValue getValue(int enumValueId) {
        EnumValueEntry entry = (EnumValueEntry) valueEntries.get(new Integer(enumValueId));
        if (entry == null) {
            return null;
        } else {
            return entry.value;
        }
    }

    public EnumValue[] getValues() {
        Collection entries = valueEntries.values();
        EnumValueEntry[] array = (EnumValueEntry[]) entries.toArray(new EnumValueEntry[entries.size()]);
        EnumValue[] result = new EnumValue[array.length];
        for (int i = 0; i < array.length; i++) {
            result[i] = array[i].value;
        }
        return result;
    }

    /**
     * Linear scan that returns the first value with the given ordinal, or null.
     */
    public EnumValue findValueByOrdinal(int ordinalValue) {
        Iterator iter = valueEntries.values().iterator();
        while (iter.hasNext()) {
            EnumValueEntry entry = (EnumValueEntry) iter.next();
            if (entry.value.getOrdinal() == ordinalValue) {
                return entry.value;
            }
        }
        return null;
    }

    /**
     * Needs both a stored value with the same id and equality with that stored value; an id match
     * that equals rejects still gives false.
     */
    public boolean containsValue(EnumValue enumValue) {
        if (enumValue == null) {
            return false;
        }
        EnumValue value = getValue(enumValue.getEnumValueId());
        if (value == null) {
            return false;
        } else {
            return value.equals(enumValue);
        }
    }

    public EnumDefinition(int definitionId) {
        this.definitionId = definitionId;
    }

    public int getDefinitionId() {
        return definitionId;
    }

    /**
     * Returns false for null and for values of another definition type. A duplicate id keeps the
     * entry added first, yet the call still returns true.
     */
    public boolean addValue(EnumValue enumValue, String name) {
        if (enumValue == null || enumValue.getDefinitionTypeId() != definitionId) {
            return false;
        }

        Integer enumValueId = new Integer(enumValue.getEnumValueId());
        if (!valueEntries.containsKey(enumValueId)) {
            valueEntries.put(enumValueId, new EnumValueEntry(enumValue, name));
        }

        return true;
    }

}
