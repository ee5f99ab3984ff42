package com.welvibex.values.convert;

/**
 * An enumeration value with its name, as an EnumDefinition holds it.
 */
final class EnumValueEntry {

    EnumValue value;

    String name;

    EnumValueEntry(EnumValue value, String name) {
        this.value = value;
        this.name = name;
    }
}
