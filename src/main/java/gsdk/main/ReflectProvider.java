package gsdk.main;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/** How Godzilla reaches hidden fields and methods. */
public interface ReflectProvider {
    Field getField(Class<?> clazz, String fieldName);

    /**
     * params are the parameter types that pick among overloads.
     */
    Method getMethod(Class<?> clazz, String methodName, Class<?>... params);
}
