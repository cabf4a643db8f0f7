package com.didi.greatwall.protocol;

/**
 * A component with the page lifecycle: it hears when the page starts, resumes, pauses and stops.
 */
public interface ThemeComponent extends Component {
    void onStart();

    void onResume();

    void onPause();

    void onStop();
}
