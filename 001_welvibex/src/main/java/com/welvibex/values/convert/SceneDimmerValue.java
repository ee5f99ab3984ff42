/*
 * Client-side dimmer scene settings: a delay, a ramp time and a level percentage as ints. They are
 * stored as given, with no check that the percentage lies within 0 to 100. accept dispatches the
 * object to the SceneDimmerValue overload of a ResourceVisitor.
 */
package com.welvibex.values.convert;

/**
 * A dimmer's part of a scene: delay, ramp time and level in percent.
 */
public final class SceneDimmerValue implements ResourceValue {

    private int delayTime;
    private int rampTime;
    private int dimmerPercentage;

    public SceneDimmerValue(int delayTime, int rampTime, int dimmerPercentage) {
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

    public void accept(ResourceVisitor visitor) {
        visitor.visit(this);
    }
}
