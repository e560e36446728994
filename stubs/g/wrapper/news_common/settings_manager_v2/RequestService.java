// Stand-in for the settings request service (package g.wrapper.news_common.settings_manager_v2;): request() asks the server, blocking, and returns the response.
package g.wrapper.news_common.settings_manager_v2;

public interface RequestService {
    RequestResponse request();
}
