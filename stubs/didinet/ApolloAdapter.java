// Replacement for the network library's view of the app's remote-config SDK, which the app hands
// in through NetConfig; EMPTY is a toggle that is not configured.
package didinet;

public interface ApolloAdapter {

    Toggle getToggle(String key);

    interface Toggle {
        /** A toggle that is not configured: off, with an experiment of defaults. */
        Toggle EMPTY = new Toggle() {
            @Override
            public boolean isEnabled() {
                return false;
            }

            @Override
            public Experiment getExperiment() {
                return Experiment.EMPTY;
            }
        };

        boolean isEnabled();

        Experiment getExperiment();
    }

    interface Experiment {
        /** The experiment of a toggle that is not configured: every parameter has its default. */
        Experiment EMPTY = new Experiment() {
            @Override
            public <T> T getParam(String paramName, T defaultValue) {
                return defaultValue;
            }
        };

        <T> T getParam(String paramName, T defaultValue);
    }
}
