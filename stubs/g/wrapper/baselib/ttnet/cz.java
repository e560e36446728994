// Stand-in for the network callback interface (g.wrapper.baselib.ttnet): a(call, response)=onResponse, a(call, t)=onFailure.
package g.wrapper.baselib.ttnet;

public interface cz<T> {
    void a(cw<T> call, dt<T> response);

    void a(cw<T> call, Throwable t);
}
