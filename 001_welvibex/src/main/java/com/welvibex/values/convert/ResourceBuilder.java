/*
 * Converts a web-service value into a client-side ResourceValue by double dispatch. A
 * WSResourceValue's visit calls the overload for its own class here, and that overload stores what
 * the matching WsValueConverter from method returns. build then hands out that result and clears
 * it, so one builder can be reused if each visit is followed by build before the next. The class
 * has no synchronization, and the pending result is a single field.
 */
package com.welvibex.values.convert;

import com.welvibex.utcs.webservice.values.WSBooleanValue;
import com.welvibex.utcs.webservice.values.WSDateValue;
import com.welvibex.utcs.webservice.values.WSEnumValue;
import com.welvibex.utcs.webservice.values.WSFloatingPointValue;
import com.welvibex.utcs.webservice.values.WSIntegerValue;
import com.welvibex.utcs.webservice.values.WSPhoneNumberValue;
import com.welvibex.utcs.webservice.values.WSSceneDimmerValue;
import com.welvibex.utcs.webservice.values.WSSceneRelayValue;
import com.welvibex.utcs.webservice.values.WSSceneShutterSimpleValue;
import com.welvibex.utcs.webservice.values.WSTimeValue;
import com.welvibex.utcs.webservice.values.WSTimerValue;
import com.welvibex.utcs.webservice.values.WSWeekdayValue;

/**
 * Makes the ResourceValue of the WSResourceValue that visits it; build() hands it out.
 */
public class ResourceBuilder {

    /**
     * Holds the value from the most recent visit until build takes it. A second visit before build
     * overwrites the first result.
     */
    private ResourceValue result;

    public void visit(WSBooleanValue value) {
        result = WsValueConverter.fromWsBoolean(value);
    }

    public void visit(WSDateValue value) {
        result = WsValueConverter.fromWsDate(value);
    }

    public void visit(WSEnumValue value) {
        result = WsValueConverter.fromWsEnum(value);
    }

    public void visit(WSFloatingPointValue value) {
        result = WsValueConverter.fromWsFloat(value);
    }

    public void visit(WSIntegerValue value) {
        result = WsValueConverter.fromWsInteger(value);
    }

    public void visit(WSPhoneNumberValue value) {
        result = WsValueConverter.fromWsPhoneNumber(value);
    }

    public void visit(WSSceneDimmerValue value) {
        result = WsValueConverter.fromWsSceneDimmer(value);
    }

    public void visit(WSSceneRelayValue value) {
        result = WsValueConverter.fromWsSceneRelay(value);
    }

    public void visit(WSSceneShutterSimpleValue value) {
        result = WsValueConverter.fromWsSceneShutter(value);
    }

    public void visit(WSTimerValue value) {
        result = WsValueConverter.fromWsTimer(value);
    }

    public void visit(WSTimeValue value) {
        result = WsValueConverter.fromWsTime(value);
    }

    public void visit(WSWeekdayValue value) {
        result = WsValueConverter.fromWsWeekday(value);
    }

    /**
     * Returns the pending value and resets the field to null, so build without a new visit returns
     * null. For example, visit with new WSTimerValue(500) and then build yields the converter's
     * result once, and a second build yields null. The method is package-private, so only this
     * package can collect the result.
     */
    ResourceValue build() {
        ResourceValue value = result;
        result = null;
        return value;
    }
}
