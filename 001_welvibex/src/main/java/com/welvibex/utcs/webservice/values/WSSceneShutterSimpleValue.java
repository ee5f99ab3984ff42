/*
 * Carries a shutter's scene settings, a delay and a direction flag. visit hands the object to the
 * ResourceBuilder overload that converts it with WsValueConverter.fromWsSceneShutter.
 */
package com.welvibex.utcs.webservice.values;

import com.welvibex.values.convert.ResourceBuilder;

/**
 * A shutter's part of a scene: delay and whether it goes up.
 */
public class WSSceneShutterSimpleValue extends WSResourceValue {

	private int delayTime;
	/**
	 * Only two directions can be expressed: true means up, and false means not up.
	 */
	private boolean shutterPositionIsUp;

	public WSSceneShutterSimpleValue() {
	}

	public WSSceneShutterSimpleValue(int delayTime, boolean shutterPositionIsUp) {
		this.delayTime = delayTime;
		this.shutterPositionIsUp = shutterPositionIsUp;
	}

	public int getDelayTime() {
		return delayTime;
	}

	public boolean getShutterPositionIsUp() {
		return shutterPositionIsUp;
	}

	public void visit(ResourceBuilder builder) {
		builder.visit(this);
	}
}
