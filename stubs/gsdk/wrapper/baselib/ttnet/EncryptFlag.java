// Stand-in for the API annotation EncryptFlag (gsdk.wrapper.baselib.ttnet): marks the query-encryption flag, which the stand-in ignores.
package gsdk.wrapper.baselib.ttnet;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface EncryptFlag {

}
