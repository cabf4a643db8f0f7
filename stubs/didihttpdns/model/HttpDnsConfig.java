// Replacement for the HTTP DNS library's settings: the toggle that turns it on, the hosts it
// resolves and the address of its resolver server.
package didihttpdns.model;

import java.util.List;

public class HttpDnsConfig {
    public String toggleName;
    public List<String> hosts;
    public String serverUrl;
}
