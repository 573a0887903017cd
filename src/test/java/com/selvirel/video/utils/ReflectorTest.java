/*
 * Checks three things through a subclass instance: Reflector sets and reads back a private field
 * declared on the superclass, it calls a private superclass method that sees the new value, and it
 * throws NoSuchMethodException for a name that exists nowhere in the hierarchy.
 */
package com.selvirel.video.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

public class ReflectorTest {

    static class Base {
        private Object callback = "old";

        private String describe() {
            return "callback=" + callback;
        }
    }

    static class Child extends Base {
    }

    @Test
    public void setsSuperclassPrivateFieldAndCallsPrivateMethod() throws Exception {
        Child child = new Child();
        Reflector.on(child).field("callback").set("new");
        assertEquals("new", Reflector.on(child).field("callback").get());
        assertEquals("callback=new", Reflector.on(child).call("describe").get());
        try {
            Reflector.on(child).call("missing");
            fail();
        } catch (NoSuchMethodException expected) {
        }
    }
}
