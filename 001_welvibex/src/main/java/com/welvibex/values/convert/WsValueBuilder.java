/*
 * Converts a client-side ResourceValue into its web-service form, the reverse of ResourceBuilder.
 * Calling a value's accept with this builder runs the overload for that value's class, which
 * stores what the matching WsValueConverter to method returns. build then hands out that result
 * and clears it. Every ResourceVisitor kind is covered. A SceneActionValue yields null, so a null
 * from build can mean that case or that nothing was visited.
 */
package com.welvibex.values.convert;

import com.welvibex.utcs.webservice.values.WSBooleanValue;
import com.welvibex.utcs.webservice.values.WSDateValue;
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

/**
 * Makes the WSResourceValue of the ResourceValue it visits; build() hands it out.
 */
public class WsValueBuilder implements ResourceVisitor {

    /**
     * Holds the result of the last visit. A later visit overwrites it and build clears it.
     */
    private WSResourceValue result;

    public void visit(BooleanValue value) {
        result = WsValueConverter.toWsBoolean(value);
    }

    public void visit(DateValue value) {
        result = WsValueConverter.toWsDate(value);
    }

    public void visit(EnumValue value) {
        result = WsValueConverter.toWsEnum(value);
    }

    public void visit(FloatValue value) {
        result = WsValueConverter.toWsFloat(value);
    }

    public void visit(IntegerValue value) {
        result = WsValueConverter.toWsInteger(value);
    }

    public void visit(PhoneNumberValue value) {
        result = WsValueConverter.toWsPhoneNumber(value);
    }

    public void visit(SceneDimmerValue value) {
        result = WsValueConverter.toWsSceneDimmer(value);
    }

    public void visit(SceneRelayValue value) {
        result = WsValueConverter.toWsSceneRelay(value);
    }

    public void visit(SceneShutterValue value) {
        result = WsValueConverter.toWsSceneShutter(value);
    }

    public void visit(TimerValue value) {
        result = WsValueConverter.toWsTimer(value);
    }

    public void visit(TimeValue value) {
        result = WsValueConverter.toWsTime(value);
    }

    public void visit(WeekdayValue value) {
        result = WsValueConverter.toWsWeekday(value);
    }

    /**
     * A scene action has no web-service kind: it builds null.
     */
    public void visit(SceneActionValue value) {
        // Setting null also discards any result left from an earlier visit, so the following build
        // cannot return that stale value.
        result = null;
    }

    /**
     * Takes the pending value and resets the field, so each accept should be followed by exactly
     * one build; a second build returns null. The method is package-private, so callers outside
     * this package cannot collect the result.
     */
    WSResourceValue build() {
        WSResourceValue value = result;
        result = null;
        return value;
    }
}
