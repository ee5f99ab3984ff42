/*
 * Closed set of five scene actions, each a shared constant. Equality is identity, so readResolve
 * maps a deserialized copy back to its matching constant.
 */
package com.welvibex.values.convert;

public class SceneActionValue implements ResourceValue {

    private static final int ACTION_STORE = 1;

    private static final int ACTION_RECALL = 2;

    private static final int ACTION_DECREASE = 3;

    private static final int ACTION_INCREASE = 4;

    private static final int ACTION_STOP = 5;

    /**
     * Indexed directly by action code. Slot 0 has no constant, so codes 1 to 5 line up with their
     * names.
     */
    private static final String[] ACTION_NAMES = {
        "UNDEF",    "STORE",    "RECALL",   "DECREASE", "INCREASE", "STOP"
    };

    public static final SceneActionValue STORE = new SceneActionValue(ACTION_STORE);

    public static final SceneActionValue RECALL = new SceneActionValue(ACTION_RECALL);

    public static final SceneActionValue DECREASE = new SceneActionValue(ACTION_DECREASE);

    public static final SceneActionValue INCREASE = new SceneActionValue(ACTION_INCREASE);

    public static final SceneActionValue STOP = new SceneActionValue(ACTION_STOP);

    private int actionCode;

    private SceneActionValue(int actionCode) {
        super();

        this.actionCode = actionCode;
    }

    public String toString() {
        return ("SceneActionValue." + ACTION_NAMES[actionCode]);
    }

    /**
     * Identity comparison works only because every live instance is one of the constants.
     */
    public boolean equals(Object otherObject) {
        return (this == otherObject);
    }

    /**
     * An action always counts as a value: isEmpty is fixed at false, and asValue returns the
     * instance itself.
     */
    public boolean isEmpty() {
        return (false);
    }

    public ResourceValue asValue() {
        return (this);
    }

    /**
     * Double dispatch: the visitor's overload for SceneActionValue handles the instance.
     */
    public void accept(ResourceVisitor visitor) {
        visitor.visit(this);
    }

    // Maps the action code back to its shared instance
    private Object readResolve() {
        switch (actionCode) {
            case ACTION_STORE:
                return (STORE);
            
            case ACTION_RECALL:
                return (RECALL);
            
            case ACTION_DECREASE:
                return (DECREASE);
            
            case ACTION_INCREASE:
                return (INCREASE);
            
            case ACTION_STOP:
                return (STOP);
        }
        
        // Any unrecognized code is logged and mapped to STOP instead of failing.
        System.err.println("SceneActionValue: Received an unknown type when deserialising!");

        return (STOP);
    }

}
