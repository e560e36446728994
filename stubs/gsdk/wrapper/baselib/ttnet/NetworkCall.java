// Stand-in for the network call interface (gsdk.wrapper.baselib.ttnet): the same call as cw; g.wrapper.baselib.ttnet.NetworkCall implements it.
package gsdk.wrapper.baselib.ttnet;

import g.wrapper.baselib.ttnet.cw;

public interface NetworkCall<T> extends cw<T> {
}
