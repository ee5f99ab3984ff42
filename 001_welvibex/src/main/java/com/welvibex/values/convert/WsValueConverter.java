/*
 * Converts between the web-service value classes and this package's ResourceValue types, in both
 * directions. The two public single-value entry points push a value through a shared visitor
 * builder and then call build, while the static helpers each map one type field by field. Enum
 * values rely on the EnumRegistry: the ordinal on the way in and the display name on the way out
 * are looked up from registered definitions. The definition-array methods convert whole enum
 * definitions and reuse the single-value entry points for each value.
 */
package com.welvibex.values.convert;

import com.welvibex.utcs.webservice.values.WSBooleanValue;
import com.welvibex.utcs.webservice.values.WSDateValue;
import com.welvibex.utcs.webservice.values.WSEnumDefinition;
import com.welvibex.utcs.webservice.values.WSEnumValue;
import com.welvibex.utcs.webservice.values.WSFloatingPointValue;
import com.welvibex.utcs.webservice.values.WSIntegerValue;
import com.welvibex.utcs.webservice.values.WSPhoneNumberValue;
import com.welvibex.utcs.webservice.values.WSResourceValue;
import com.welvibex.utcs.webservice.values.WSSceneDimmerValue;
import com.welvibex.utcs.webservice.values.WSSceneRelayValue;
import com.welvibex.utcs.webservice.values.WSSceneShutterSimpleValue;
import com.welvibex.utcs.webservice.values.WSTimeValue;
import com.welvibex.utcs.webservice.values.WSTimerValue;
import com.welvibex.utcs.webservice.values.WSWeekdayValue;

public final class WsValueConverter {

    /**
     * Builders carry state between calls: a visit fills one and a no-argument build returns the
     * result, so both steps must run back to back under the class lock.
     */
    private static final WsValueBuilder wsValueBuilder = new WsValueBuilder();

    private static final ResourceBuilder resourceBuilder = new ResourceBuilder();

    private WsValueConverter() {
    }

    /**
     * Built through the factory BooleanValue.of instead of a constructor, as fromWsWeekday does
     * with WeekdayValue.of.
     */
    static BooleanValue fromWsBoolean(WSBooleanValue wsValue) {
        return BooleanValue.of(wsValue.getValue());
    }

    static DateValue fromWsDate(WSDateValue wsValue) {
        return new DateValue(wsValue.getYear(), wsValue.getMonth(), wsValue.getDay());
    }

    /**
     * The WS form carries no ordinal, so it is taken from the registered definition. It is 0 when
     * the definition or the value id is unknown; a value the registry lists with ordinal 3
     * converts with ordinal 3.
     */
    static EnumValue fromWsEnum(WSEnumValue wsValue) {

        int ordinal = 0;
        EnumDefinition def = EnumRegistry.getInstance().getDefinition(wsValue.getDefinitionTypeID());
        if (def != null) {
            EnumValue value = def.getValue(wsValue.getEnumValueID());
            if (value != null) {
                ordinal = value.getOrdinal();
            }
        }

        return new EnumValue(wsValue.getDefinitionTypeID(), wsValue.getEnumValueID(), ordinal);
    }

    /**
     * The WS float fields are boxed numbers unwrapped with doubleValue; value, minimum and maximum
     * keep their order.
     */
    static FloatValue fromWsFloat(WSFloatingPointValue wsValue) {
        return new FloatValue(wsValue.getFloatingPointValue().doubleValue(), wsValue.getMinimumValue().doubleValue(),
                wsValue.getMaximumValue().doubleValue());
    }

    static IntegerValue fromWsInteger(WSIntegerValue wsValue) {
        return new IntegerValue(wsValue.getInteger(), wsValue.getMinimumValue(), wsValue.getMaximumValue());
    }

    static PhoneNumberValue fromWsPhoneNumber(WSPhoneNumberValue wsValue) {
        return new PhoneNumberValue(wsValue.getNumber());
    }

    static SceneDimmerValue fromWsSceneDimmer(WSSceneDimmerValue wsValue) {
        return new SceneDimmerValue(wsValue.getDelayTime(), wsValue.getRampTime(), wsValue.getDimmerPercentage());
    }

    static SceneShutterValue fromWsSceneShutter(WSSceneShutterSimpleValue wsValue) {
        return new SceneShutterValue(wsValue.getDelayTime(), wsValue.getShutterPositionIsUp());
    }

    static SceneRelayValue fromWsSceneRelay(WSSceneRelayValue wsValue) {
        return new SceneRelayValue(wsValue.getDelayTime(), wsValue.getRelayValue());
    }

    /**
     * The timer length is carried as milliseconds, both here and in toWsTimer.
     */
    static TimerValue fromWsTimer(WSTimerValue wsValue) {
        return new TimerValue(wsValue.getMilliseconds());
    }

    static TimeValue fromWsTime(WSTimeValue wsValue) {
        return new TimeValue(wsValue.getHours(), wsValue.getMinutes(), wsValue.getSeconds());
    }

    static WeekdayValue fromWsWeekday(WSWeekdayValue wsValue) {
        return WeekdayValue.of(wsValue.getWeekdayNumber());
    }

    /**
     * Converts a WSResourceValue (received from web service call) to its ResourceValue equivalent.
     * 
     * Synchronized because the builder instance is shared.
     * 
     * @param wsValue received wsValue from webservice
     * @return corresponding ResourceValue
     */
    public static synchronized ResourceValue fromWsResource(WSResourceValue wsValue) {
        // Null in gives null out, without touching the shared builder.
        if (wsValue == null) {
            return null;
        }
        wsValue.visit(resourceBuilder);
        return resourceBuilder.build();
    }

    /**
     * Converts a ResourceValue to its WSResourceValue equivalent (to be send in a web service call).
     * 
     * Synchronized because the builder instance is shared.
     * 
     * @param resource resource value to be converted
     * @return corresponding wsValue
     */
    public static synchronized WSResourceValue toWsResource(ResourceValue resource) {
        if (resource == null) {
            return null;
        }
        resource.accept(wsValueBuilder);
        return wsValueBuilder.build();
    }

    /**
     * The helpers from here on mirror the fromWs helpers field for field.
     */
    static WSResourceValue toWsFloat(FloatValue floatValue) {
        return new WSFloatingPointValue(floatValue.getValue(), floatValue.getMinimum(), floatValue.getMaximum());
    }

    static WSBooleanValue toWsBoolean(BooleanValue booleanValue) {
        return new WSBooleanValue(booleanValue.getValue());
    }

    static WSDateValue toWsDate(DateValue dateValue) {
        return new WSDateValue(dateValue.getYear(), dateValue.getMonth(), dateValue.getDay());
    }

    /**
     * The name comes from the registry, or is null when the definition is unknown or lacks the id.
     * The ids are read straight from the value's package-visible fields.
     */
    static WSEnumValue toWsEnum(EnumValue enumValue) {
        EnumDefinition def = EnumRegistry.getInstance().getDefinition(enumValue.getDefinitionTypeId());
        String name = def == null ? null : def.getValueName(enumValue.getEnumValueId());
        return new WSEnumValue(enumValue.definitionTypeId, enumValue.enumValueId, name);
    }

    static WSIntegerValue toWsInteger(IntegerValue integerValue) {
        return new WSIntegerValue(integerValue.getValue(), integerValue.getMinimum(), integerValue.getMaximum());
    }

    static WSPhoneNumberValue toWsPhoneNumber(PhoneNumberValue phoneNumberValue) {
        return new WSPhoneNumberValue(phoneNumberValue.getNumber());
    }

    static WSSceneDimmerValue toWsSceneDimmer(SceneDimmerValue dimmerValue) {
        return new WSSceneDimmerValue(dimmerValue.getDelayTime(), dimmerValue.getRampTime(), dimmerValue
                .getDimmerPercentage());
    }

    static WSSceneRelayValue toWsSceneRelay(SceneRelayValue relayValue) {
        return new WSSceneRelayValue(relayValue.getDelayTime(), relayValue.getRelayValue());
    }

    static WSSceneShutterSimpleValue toWsSceneShutter(SceneShutterValue shutterValue) {
        return new WSSceneShutterSimpleValue(shutterValue.getDelayTime(), shutterValue.getShutterPositionIsUp());
    }

    static WSTimerValue toWsTimer(TimerValue timerValue) {
        return new WSTimerValue(timerValue.milliseconds);
    }

    static WSTimeValue toWsTime(TimeValue timeValue) {
        return new WSTimeValue(timeValue.getHours(), timeValue.getMinutes(), timeValue.getSeconds());
    }

    static WSWeekdayValue toWsWeekday(WeekdayValue weekdayValue) {
        return new WSWeekdayValue(weekdayValue.getWeekdayNumber());
    }

    // enum definition registry conversion
    public static EnumDefinition[] fromWsEnumDefinitions(WSEnumDefinition[] wsDefinitions) {
        // Null input yields an empty array rather than null. Each WS definition becomes one
        // EnumDefinition, and each non-null value is converted through fromWsResource and added
        // under its WS enum name. addValue therefore drops values from another definition type and
        // repeated ids.
        if (wsDefinitions == null) {
            return new EnumDefinition[0];
        }

        EnumDefinition[] result = new EnumDefinition[wsDefinitions.length];
        for (int i = 0; i < wsDefinitions.length; i++) {
            result[i] = new EnumDefinition(wsDefinitions[i].enumeratorDefinitionID);
            WSEnumValue[] values = wsDefinitions[i].enumeratorValues;
            for (int j = 0; j < values.length; j++) {
                if (values[j] != null) {
                    EnumValue val = (EnumValue) WsValueConverter.fromWsResource(values[j]);
                    if (val != null) {
                        result[i].addValue(val, values[j].getEnumName());
                    }
                }
            }
        }

        return result;
    }

    /**
     * Builds the WS form from the registry's current definitions; a null result from the registry
     * yields an empty array.
     */
    public static WSEnumDefinition[] toWsEnumDefinitions() {
        EnumDefinition[] definitions = EnumRegistry.getInstance().getDefinitions();
        if (definitions == null) {
            return new WSEnumDefinition[0];
        } else {
            WSEnumDefinition[] wsDefinitions = new WSEnumDefinition[definitions.length];
            for (int i = 0; i < definitions.length; i++) {
                wsDefinitions[i] = new WSEnumDefinition();
                wsDefinitions[i].enumeratorDefinitionID = definitions[i].getDefinitionId();
                // Values come out in insertion order, and each is converted through the
                // synchronized toWsResource.
                EnumValue[] values = definitions[i].getValues();
                WSEnumValue[] wsValues = new WSEnumValue[values.length];
                for (int j = 0; j < values.length; j++) {
                    wsValues[j] = (WSEnumValue) WsValueConverter.toWsResource(values[j]);
                }
                wsDefinitions[i].enumeratorValues = wsValues;
            }
            return wsDefinitions;
        }
    }

}
