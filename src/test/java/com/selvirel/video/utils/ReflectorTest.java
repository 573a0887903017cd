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
        Reflector.a(child).b("callback").e("new");
        assertEquals("new", Reflector.a(child).b("callback").b());
        assertEquals("callback=new", Reflector.a(child).a("describe").b());
        try {
            Reflector.a(child).a("missing");
            fail();
        } catch (NoSuchMethodException expected) {
        }
    }
}
