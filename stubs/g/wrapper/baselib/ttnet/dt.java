// Stand-in for the network response interface (g.wrapper.baselib.ttnet): e()=isSuccessful, f()=body, c()=code, g()=error body.
package g.wrapper.baselib.ttnet;

public interface dt<T> {
    boolean e();

    T f();

    int c();

    Object g();
}
