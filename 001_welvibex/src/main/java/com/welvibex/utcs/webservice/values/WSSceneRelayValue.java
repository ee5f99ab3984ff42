/*
 * Carries a relay's scene settings, a delay and a boolean relay state, stored as given. visit
 * hands the object to ResourceBuilder, which converts it through
 * WsValueConverter.fromWsSceneRelay.
 */
package com.welvibex.utcs.webservice.values;

import com.welvibex.values.convert.ResourceBuilder;

/**
 * A relay's part of a scene: delay and relay state.
 */
public class WSSceneRelayValue extends WSResourceValue {

	private int delayTime;
	private boolean relayValue;

	public WSSceneRelayValue() {
	}

	public WSSceneRelayValue(int delayTime, boolean relayValue) {
		this.delayTime = delayTime;
		this.relayValue = relayValue;
	}

	public int getDelayTime() {
		return delayTime;
	}

	public boolean getRelayValue() {
		return relayValue;
	}

	public void visit(ResourceBuilder builder) {
		builder.visit(this);
	}
}
