package com.welvibex.values.convert;

/**
 * A shutter's part of a scene: delay and whether it goes up.
 */
public final class SceneShutterValue implements ResourceValue {

    private int delayTime;
    private boolean shutterPositionIsUp;

    public SceneShutterValue(int delayTime, boolean shutterPositionIsUp) {
        this.delayTime = delayTime;
        this.shutterPositionIsUp = shutterPositionIsUp;
    }

    public int getDelayTime() {
        return delayTime;
    }

    public boolean getShutterPositionIsUp() {
        return shutterPositionIsUp;
    }

    public void accept(ResourceVisitor visitor) {
        visitor.visit(this);
    }
}
