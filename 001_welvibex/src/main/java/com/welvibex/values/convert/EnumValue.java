package com.welvibex.values.convert;

/**
 * One value of an enumeration: the enumeration's definition id, the value's id and its ordinal.
 */
public final class EnumValue implements ResourceValue {

    int definitionTypeId;

    int enumValueId;

    private int ordinal;

    public EnumValue(int definitionTypeId, int enumValueId, int ordinal) {
        this.definitionTypeId = definitionTypeId;
        this.enumValueId = enumValueId;
        this.ordinal = ordinal;
    }

    public int getDefinitionTypeId() {
        return definitionTypeId;
    }

    public int getEnumValueId() {
        return enumValueId;
    }

    public int getOrdinal() {
        return ordinal;
    }

    /**
     * Equal when of the same definition and value id.
     */
    public boolean equals(Object other) {
        return other instanceof EnumValue && ((EnumValue) other).definitionTypeId == definitionTypeId
                && ((EnumValue) other).enumValueId == enumValueId;
    }

    public int hashCode() {
        return definitionTypeId * 31 + enumValueId;
    }

    public void accept(ResourceVisitor visitor) {
        visitor.visit(this);
    }
}
