package com.selvirel.video.utils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Reflection chain on one object: {@code on(obj)} wraps it, {@code call(name)} calls a no-argument
 * method and wraps the result, {@code field(name)} selects a field, {@code get()} gets the field's
 * value (or the wrapped object when no field is selected), {@code set(value)} sets the field. Methods
 * and fields are looked up through the class and its superclasses, private ones included.
 */
public class Reflector {
    private final Object target;
    private Field field;

    private Reflector(Object target) {
        this.target = target;
    }

    public static Reflector on(Object target) {
        return new Reflector(target);
    }

    /** Calls the no-argument method {@code name} on the object and wraps what it returns. */
    public Reflector call(String name) throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Method method = c.getDeclaredMethod(name);
                method.setAccessible(true);
                return new Reflector(method.invoke(target));
            } catch (NoSuchMethodException ignored) {
            }
        }
        throw new NoSuchMethodException(target.getClass().getName() + "." + name + "()");
    }

    /** Selects the field {@code name} of the object. */
    public Reflector field(String name) throws NoSuchFieldException {
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                field = c.getDeclaredField(name);
                field.setAccessible(true);
                return this;
            } catch (NoSuchFieldException ignored) {
            }
        }
        throw new NoSuchFieldException(target.getClass().getName() + "." + name);
    }

    /** The selected field's value, or the wrapped object when no field is selected. */
    @SuppressWarnings("unchecked")
    public <T> T get() throws IllegalAccessException {
        return (T) (field != null ? field.get(target) : target);
    }

    /** Sets the selected field to {@code value}. */
    public void set(Object value) throws IllegalAccessException {
        field.set(target, value);
    }
}
