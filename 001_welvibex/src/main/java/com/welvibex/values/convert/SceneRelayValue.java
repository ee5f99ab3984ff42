/*
 * Client-side relay scene settings, a delay and a boolean relay state. accept dispatches the
 * object to a ResourceVisitor, and WsValueBuilder turns it into the web-service kind through
 * WsValueConverter.toWsSceneRelay.
 */
package com.welvibex.values.convert;

/**
 * A relay's part of a scene: delay and relay state.
 */
public final class SceneRelayValue implements ResourceValue {

    private int delayTime;
    private boolean relayValue;

    public SceneRelayValue(int delayTime, boolean relayValue) {
        this.delayTime = delayTime;
        this.relayValue = relayValue;
    }

    public int getDelayTime() {
        return delayTime;
    }

    public boolean getRelayValue() {
        return relayValue;
    }

    public void accept(ResourceVisitor visitor) {
        visitor.visit(this);
    }
}
