/*
 * Declares one visit overload for each client-side value kind, so each class's accept can dispatch
 * itself by its static type. An implementation must handle all thirteen, including
 * SceneActionValue, which WsValueBuilder turns into null.
 */
package com.welvibex.values.convert;

/**
 * Visits each kind of ResourceValue.
 */
public interface ResourceVisitor {

    void visit(BooleanValue value);

    void visit(DateValue value);

    void visit(EnumValue value);

    void visit(FloatValue value);

    void visit(IntegerValue value);

    void visit(PhoneNumberValue value);

    void visit(SceneDimmerValue value);

    void visit(SceneRelayValue value);

    void visit(SceneShutterValue value);

    void visit(TimerValue value);

    void visit(TimeValue value);

    void visit(WeekdayValue value);

    void visit(SceneActionValue value);
}
