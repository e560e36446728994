// Stand-in for the device register's app info interface (g.wrapper.common_business.device_register_global.b): the app and channel data the register reports.
package g.wrapper.common_business.device_register_global;

import android.content.Context;

public interface b {
    Context a();

    /** App id (aid). */
    int m();

    /** App name. */
    String c();

    /** Channel. */
    String f();

    /** Channel or null. */
    String g();

    /** Version name. */
    String d();

    String l();

    /** Version code. */
    int h();

    int k();

    /** Update version code. */
    int j();

    /** App label. */
    String b();

    String e();

    long o();

    String i();

    String p();

    String q();

    String r();

    String n();
}
