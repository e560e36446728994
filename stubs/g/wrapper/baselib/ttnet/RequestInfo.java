// Stand-in for the TTNet request info (g.wrapper.baselib.ttnet): the type the params hook receives with a result.
package g.wrapper.baselib.ttnet;

public class RequestInfo {
}
