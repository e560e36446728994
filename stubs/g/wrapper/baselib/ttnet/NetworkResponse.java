// Stand-in for the network response (g.wrapper.baselib.ttnet): HTTP code, parsed body, error body text.
package g.wrapper.baselib.ttnet;

public class NetworkResponse<T> {
    private final int code;
    private final T body;
    private final String errorBody;

    public NetworkResponse(int code, T body, String errorBody) {
        this.code = code;
        this.body = body;
        this.errorBody = errorBody;
    }

    public boolean isSuccessful() {
        return code >= 200 && code < 300;
    }

    public T body() {
        return body;
    }

    public int code() {
        return code;
    }

    public Object errorBody() {
        return errorBody;
    }
}
