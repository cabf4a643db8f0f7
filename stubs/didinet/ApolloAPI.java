// Replacement for the network library's view of the remote-config SDK: only the "no experiment"
// case that the callers read, which answers each parameter with the caller's default.
package didinet;

public interface ApolloAPI {

    interface Experiment {

        /**
         * The experiment of a toggle that is not configured: every parameter has its default.
         */
        Experiment NONE = new Experiment() {
            @Override
            public long getParam(String key, long defaultValue) {
                return defaultValue;
            }
        };

        long getParam(String key, long defaultValue);
    }
}
