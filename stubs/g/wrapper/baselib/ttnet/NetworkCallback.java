// Stand-in for the network callback (g.wrapper.baselib.ttnet): the named form of cz.
package g.wrapper.baselib.ttnet;

public interface NetworkCallback<T> extends cz<T> {
    void onResponse(NetworkCall<T> call, NetworkResponse<T> response);

    void onFailure(NetworkCall<T> call, Throwable t);

    @Override
    default void a(cw<T> call, dt<T> response) {
        onResponse((NetworkCall<T>) call, (NetworkResponse<T>) response);
    }

    @Override
    default void a(cw<T> call, Throwable t) {
        onFailure((NetworkCall<T>) call, t);
    }
}
