/*
 * Carries a dimmer's scene settings for the web service: a delay, a ramp time and a level. The
 * values are stored as given, so nothing keeps the percentage between 0 and 100. visit hands the
 * object to ResourceBuilder.
 */
package com.welvibex.utcs.webservice.values;

import com.welvibex.values.convert.ResourceBuilder;

/**
 * A dimmer's part of a scene: delay, ramp time and level in percent.
 */
public class WSSceneDimmerValue extends WSResourceValue {

	private int delayTime;
	private int rampTime;
	private int dimmerPercentage;

	public WSSceneDimmerValue() {
	}

	public WSSceneDimmerValue(int delayTime, int rampTime, int dimmerPercentage) {
		this.delayTime = delayTime;
		this.rampTime = rampTime;
		this.dimmerPercentage = dimmerPercentage;
	}

	public int getDelayTime() {
		return delayTime;
	}

	public int getRampTime() {
		return rampTime;
	}

	public int getDimmerPercentage() {
		return dimmerPercentage;
	}

	public void visit(ResourceBuilder builder) {
		builder.visit(this);
	}
}
