// Stand-in for the network callback (g.wrapper.baselib.ttnet): told of a call's response or failure.
package g.wrapper.baselib.ttnet;

public interface NetworkCallback<T> {
    void onResponse(NetworkCall<T> call, NetworkResponse<T> response);

    void onFailure(NetworkCall<T> call, Throwable t);
}
