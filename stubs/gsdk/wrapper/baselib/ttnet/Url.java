// Stand-in for the API annotation Url (gsdk.wrapper.baselib.ttnet): a parameter whose value is the path (in place of @Endpoint), read by the Retrofit proxy.
package gsdk.wrapper.baselib.ttnet;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface Url {
}
