// Replacement for the didihttp client's statistics hook: told of each call once it has finished.
package didihttp;

public interface StatisticalCallback {
    void onStatistical(StatisticalContext context);
}
