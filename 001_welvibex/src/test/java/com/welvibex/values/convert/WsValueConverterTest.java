/*
 * Checks WsValueConverter by converting each web-service value to a resource value and back, and
 * by comparing class and declared fields. The enum tests go through the EnumRegistry singleton, so
 * each one sets the definitions it needs first instead of relying on state left by another test.
 * The last test checks that the shared SceneActionValue instance survives Java serialization and
 * has no web-service form.
 */
package com.welvibex.values.convert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.welvibex.utcs.webservice.values.WSBooleanValue;
import com.welvibex.utcs.webservice.values.WSDateValue;
import com.welvibex.utcs.webservice.values.WSEnumDefinition;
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

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;

import org.junit.Test;

public class WsValueConverterTest {

    /**
     * One enum definition, id 3, with two named values; the helper is rebuilt on each call so the
     * tests compare fresh copies.
     */
    private static WSEnumDefinition colours() {
        WSEnumDefinition colours = new WSEnumDefinition();
        colours.enumeratorDefinitionID = 3;
        colours.enumeratorValues = new WSEnumValue[] { new WSEnumValue(3, 4, "red"), new WSEnumValue(3, 5, "blue") };
        return colours;
    }

    @Test
    public void everyWsValueKindConvertsToItsResourceValueAndBack() throws Exception {
        // Definition 3 must be registered before converting the "blue" value; the ordinal test
        // shows that an unregistered definition gives ordinal 0 and loses the name on the way
        // back.
        EnumRegistry.getInstance().setDefinitions(WsValueConverter.fromWsEnumDefinitions(new WSEnumDefinition[] { colours() }));
        WSResourceValue[] values = { new WSBooleanValue(true), new WSDateValue(2024, 2, 29), new WSEnumValue(3, 5, "blue"),
            new WSFloatingPointValue(1.5, -2, 30), new WSIntegerValue(5, -6, 7), new WSPhoneNumberValue("+45 123"),
            new WSSceneDimmerValue(1, 2, 80), new WSSceneRelayValue(4, true), new WSSceneShutterSimpleValue(5, true),
            new WSTimerValue(1234567890123L), new WSTimeValue(23, 59, 58), new WSWeekdayValue(6) };
        for (int i = 0; i < values.length; i++) {
            // A lost field, a changed field value or a different class in the round trip makes the
            // two field strings differ.
            assertEquals(fields(values[i]), fields(WsValueConverter.toWsResource(WsValueConverter.fromWsResource(values[i]))));
        }
    }

    @Test
    public void enumDefinitionsRoundTripThroughTheRegistry() throws Exception {
        EnumRegistry.getInstance().setDefinitions(WsValueConverter.fromWsEnumDefinitions(new WSEnumDefinition[] { colours() }));
        WSEnumDefinition[] back = WsValueConverter.toWsEnumDefinitions();
        assertEquals(1, back.length);
        assertEquals(3, back[0].enumeratorDefinitionID);
        // Joining both values' field strings checks their contents and their order.
        assertEquals(fields(colours().enumeratorValues[0]) + fields(colours().enumeratorValues[1]),
            fields(back[0].enumeratorValues[0]) + fields(back[0].enumeratorValues[1]));
    }

    @Test
    public void enumValueTakesItsOrdinalFromTheRegisteredDefinition() {
        EnumDefinition sizes = new EnumDefinition(8);
        sizes.addValue(new EnumValue(8, 1, 7), "large");
        EnumRegistry.getInstance().setDefinitions(new EnumDefinition[] { sizes });
        // The ordinal 7 comes from the registered definition 8. Definition 9 is not registered, so
        // it gets 0, and converting back yields no name.
        assertEquals(7, ((EnumValue) WsValueConverter.fromWsResource(new WSEnumValue(8, 1, "large"))).getOrdinal());
        assertEquals(0, ((EnumValue) WsValueConverter.fromWsResource(new WSEnumValue(9, 1, "unknown"))).getOrdinal());
        assertNull(((WSEnumValue) WsValueConverter.toWsResource(new EnumValue(9, 1, 0))).getEnumName());
    }

    @Test
    public void sceneActionStaysItsSharedInstanceAndHasNoWsValue() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new ObjectOutputStream(bytes).writeObject(SceneActionValue.RECALL);
        Object back = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        // Deserializing must return the shared RECALL instance, not a copy.
        assertSame(SceneActionValue.RECALL, back);
        assertEquals(SceneActionValue.RECALL, back);
        assertNull(WsValueConverter.toWsResource(SceneActionValue.RECALL));
    }

    /** The class and field values of a web-service value. */
    private static String fields(Object value) throws Exception {
        StringBuffer text = new StringBuffer(value.getClass().getName());
        Field[] fields = value.getClass().getDeclaredFields();
        for (int i = 0; i < fields.length; i++) {
            // Needed to read private fields. getDeclaredFields gives only fields declared on the
            // concrete class, not inherited ones.
            fields[i].setAccessible(true);
            text.append(' ').append(fields[i].getName()).append('=').append(fields[i].get(value));
        }
        return text.toString();
    }
}
