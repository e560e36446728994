package gsdk.main;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Reflection through reflection: Class.getDeclaredField/getDeclaredMethod are themselves called
 * reflectively, walking up the class chain; the member found is made accessible. Null when absent.
 */
public final class DoubleReflectHelper {
    private static final Method DECLARED_FIELD;
    private static final Method DECLARED_METHOD;

    static {
        try {
            // A missing method fails class init with ExceptionInInitializerError; later uses then
            // get NoClassDefFoundError.
            DECLARED_FIELD = Class.class.getDeclaredMethod("getDeclaredField", String.class);
            DECLARED_METHOD = Class.class.getDeclaredMethod("getDeclaredMethod", String.class, Class[].class);
        } catch (NoSuchMethodException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    private DoubleReflectHelper() {
    }

    public static Field getField(Class<?> clazz, String fieldName) {
        // A declared member belongs to one class only, hence the walk up to Object.
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            try {
                // Any failure, not declared or refused, moves on to the superclass; null is
                // returned only after Object.
                Field f = (Field) DECLARED_FIELD.invoke(c, fieldName);
                f.setAccessible(true);
                return f;
            } catch (Exception ignored) {
                // not declared here: try the superclass
            }
        }
        return null;
    }

    public static Method getMethod(Class<?> clazz, String methodName, Class<?>... params) {
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            try {
                Method m = (Method) DECLARED_METHOD.invoke(c, methodName, params);
                m.setAccessible(true);
                return m;
            } catch (Exception ignored) {
                // not declared here: try the superclass
            }
        }
        return null;
    }
}
