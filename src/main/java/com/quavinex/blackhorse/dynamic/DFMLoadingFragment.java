/*
 * Fragment that drives navigation to a destination that may live in an on-demand feature module.
 * It reads the destination id and arguments under the keys DynamicNavigator.createDynamicFragment
 * writes, then navigates with a DynamicInstallMonitor attached. If an install is needed, it
 * observes the install status LiveData: it shows progress, asks the user to confirm, navigates
 * again once installed, or reports failure and raises the module's fail count. navigated is saved
 * across recreation so that a restored fragment pops itself instead of navigating twice. The
 * ending paths finish the host when it is a DFMNavigateActivity.
 */
package com.quavinex.blackhorse.dynamic;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.navigation.NavController;
import androidx.navigation.Navigator;
import androidx.navigation.dynamicfeatures.DynamicExtras;
import androidx.navigation.dynamicfeatures.DynamicInstallMonitor;
import androidx.navigation.fragment.NavHostFragment;

import com.didi.ride.playcore.compat.model.SessionErrorReporter;
import com.google.android.play.core.splitinstall.SplitInstallSessionState;
import com.quavinex.blackhorse.R;
import com.toast.compat.util.ToastHelper2;

public class DFMLoadingFragment extends Fragment {

    /**
     * These views are set in onViewCreated and nulled in onDestroyView. The show helpers check for
     * null, so install callbacks that arrive without a view do nothing.
     */
    private ProgressBar progressBar;
    private Button actionButton;
    private TextView titleView;
    /**
     * The destination ID of the requested module.
     */
    private int destinationId;
    /**
     * The arguments that will be provided to the {@linkplain #destinationId destination}.
     */
    private Bundle destinationArgs;
    /**
     * The install monitor for observing the progress of downloads.
     */
    @Nullable
    private DynamicInstallMonitor installMonitor;
    /**
     * Whether navigation to {@linkplain #destinationId destination} has been completed.
     */
    private boolean navigated = false;

    /**
     * The layout id passed to the Fragment constructor is inflated for this fragment, so no
     * onCreateView override is needed.
     */
    public DFMLoadingFragment() {
        super(R.layout.feature_loading_fragment);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restoring navigated stops a recreated fragment from starting a second navigation.
        if (savedInstanceState != null) {
            navigated = savedInstanceState.getBoolean("dfn:navigated", false);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Navigation already happened before recreation, so this leftover loading screen removes
        // itself from the back stack.
        if (navigated) {
            navController().popBackStack();
            return;
        }
        titleView = view.findViewById(R.id.progress_title);
        progressBar = view.findViewById(R.id.installation_progress);
        actionButton = view.findViewById(R.id.progress_action);

        Bundle bundle = getArguments();
        // Arguments must be set. Java assertions are normally off on Android, so a missing bundle
        // would instead fail on the next line with a NullPointerException.
        assert bundle != null;
        destinationId = bundle.getInt("com.quavinex.blackhorse.dynamic:destinationId", 0);
        destinationArgs = bundle.getBundle("com.quavinex.blackhorse.dynamic:destinationArgs");

        // A destination id of 0 means none was supplied, and the fragment then stays idle on its
        // layout.
        if (destinationId == 0) {
            return;
        }

        // On a fresh view the monitor is null, so navigation starts here. navigateToDestination
        // may set installMonitor, which the next block relies on.
        if (installMonitor == null) {
            Log.i("DFMLoadingFragment", "onViewCreated: monitor is null, navigating");
            navigateToDestination();
        }


        // This second null check catches a monitor created just above when an install is required.
        // The monitor is not saved, so after recreation the flow starts over from navigation.
        if (installMonitor != null) {
            Log.i("DFMLoadingFragment", "onViewCreated: monitor is now not null, observing");
            LiveData<SplitInstallSessionState> status = installMonitor.getStatus();
            // Observing through the view lifecycle owner stops callbacks once the view is
            // destroyed, in step with the nulled view fields.
            status.observe(getViewLifecycleOwner(), new InstallStateObserver(installMonitor));
        }
    }

    /**
     * Requests navigation to the destination
     */
    private void navigateToDestination() {
        Log.i("DFMLoadingFragment", "navigate: ");

        // Create a new monitor that encapsulates the installation progress of the requested module.
        DynamicInstallMonitor monitor = new DynamicInstallMonitor();

        // Create an extras instance with the DynamicInstallMonitor so the navigator
        // can install the feature if required.
        Navigator.Extras extras = new DynamicExtras(monitor);
        NavController navController = navController();
        // With DynamicExtras, the dynamic navigator either navigates at once or starts the module
        // install and reports through the monitor instead.
        navController.navigate(destinationId, destinationArgs, null, extras);
        if (!monitor.isInstallRequired()) {
            // No install is required, so navigation has already happened.
            Log.i("DFMLoadingFragment", "navigate: install not required");
            // Setting navigated here makes onNavigationDone trace the mount, and it is the value
            // onSaveInstanceState stores.
            navigated = true;
            onNavigationDone();
        } else {
            Log.i("DFMLoadingFragment", "navigate: setting install monitor");
            DynamicTrace.traceDownloading("START", null);
            // Stored so that onViewCreated subscribes to its status. On INSTALLED the observer
            // calls this method again, which navigates with a fresh monitor.
            installMonitor = monitor;
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key must match the one read in onCreate.
        outState.putBoolean("dfn:navigated", navigated);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 belongs to the user-confirmation intent sent by the observer. Only a
        // cancelled confirmation is handled here, and it closes the host as onInstalled does.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_CANCELED) {
                onInstalled();
            }
        }
    }

    private NavController navController() {
        // Finds the NavController of the NavHostFragment that contains this fragment.
        return NavHostFragment.findNavController(this);
    }

    @Override
    public void onDestroyView() {
        progressBar = null;
        actionButton = null;
        titleView = null;
        super.onDestroyView();
    }

    /**
     * Sets the title and hides the progress bar, but only while both views still exist.
     */
    private void showTitle(int title) {
        ProgressBar progress = this.progressBar;
        TextView title2 = this.titleView;

        if (progress != null && title2 != null) {
            title2.setText(title);
            progress.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Skipped when the view has been destroyed and the button reference is null.
     */
    private void showActionButton(int text, View.OnClickListener listener) {
        Button button = this.actionButton;
        if (button != null) {
            button.setText(text);
            button.setOnClickListener(listener);
            button.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Makes the bar visible only if the view still exists.
     */
    private void showProgress(int status, long progress, long total) {
        ProgressBar bar = this.progressBar;
        if (bar == null) {
            return;
        }

        bar.setVisibility(View.VISIBLE);
    }

    /**
     * Used both for a CANCELED session and for a cancelled confirmation; in each case the host
     * closes without navigating.
     */
    private void onInstalled() { finishHostActivity(); }

    /**
     * error is the session's error code, or -100 for an UNKNOWN status or a failed confirmation
     * intent. traceId carries the messages drained for the session.
     */
    private void onInstallFailed(int error, String traceId) {
        Log.w("DFMLoadingFragment", "Installation failed with error " + error);

        showTitle(R.string.installation_failed);
        showActionButton(R.string.ok, v -> onCancelClick(v));
        DynamicTrace.traceDownloading("Failed-" + error, traceId);
        ToastHelper2.show(Toast.makeText(requireContext(), R.string.installation_failed, Toast.LENGTH_SHORT));

        // Adds one to the stored fail count under the module name that DynamicTrace gives for
        // destinationId.
        DynamicNavigator.incrementFailCount(requireContext(), DynamicTrace.getModuleName(destinationId));
        // The host closes right after, so the toast is the message that stays visible.
        finishHostActivity();
    }

    /**
     * Pops this loading screen, then closes the host if it is a DFMNavigateActivity.
     */
    private void onCancelClick(View view) {
        NavHostFragment.findNavController(this).popBackStack();
        finishHostActivity();
    }

    /**
     * Called when navigation to the desired destination has completed.
     */
    private void onNavigationDone() {
        // Only a completed navigation is traced as mounted, with launch as the next step.
        if (navigated) {
            DynamicTrace.traceModulesMounted(DynamicTrace.getModuleName(destinationId), "launch");
        }
        // Closing the host once navigation is done leaves only the destination in view.
        finishHostActivity();
    }

    private void finishHostActivity() {
        // Only the dedicated navigate activity is finished; any other host activity stays open.
        if (requireActivity() instanceof DFMNavigateActivity) {
            requireActivity().finish();
        }
    }

    /**
     * A raw Observer whose onChanged casts each value to SplitInstallSessionState.
     */
    private class InstallStateObserver implements Observer {
        /**
         * Kept so that the observer can remove itself from this monitor's status once the session
         * ends.
         */
        private final DynamicInstallMonitor installMonitor;

        @Override
        public void onChanged(Object o) {
            handleState((SplitInstallSessionState) o);
        }

        InstallStateObserver(DynamicInstallMonitor installMonitor) {
            this.installMonitor = installMonitor;
        }

        public void handleState(SplitInstallSessionState state) {
            if (state == null) {
                return;
            }
            // The messages are collected before the switch so that the failure paths can attach
            // them to their trace event.
            String trace = SessionErrorReporter.drainMessages(state.sessionId());
            // Removal happens before handling, so the terminal status below is the last one this
            // observer processes.
            if (state.hasTerminalStatus()) {
                // Stop observing once the session has ended.
                installMonitor.getStatus().removeObserver(this);
            }
            switch (state.status()) {
                case 0: // SplitInstallSessionStatus.UNKNOWN:
                    // An UNKNOWN status is treated as a failure with the sentinel code -100.
                    onInstallFailed(-100, trace);
                    break;
                case 1: // SplitInstallSessionStatus.PENDING:
                case 2: // SplitInstallSessionStatus.DOWNLOADING:
                case 3: // SplitInstallSessionStatus.DOWNLOADED:
                case 4: // SplitInstallSessionStatus.INSTALLING:
                case 9: // SplitInstallSessionStatus.CANCELING:
                    // Every in-flight status, including CANCELING, only shows the bar; a later
                    // CANCELED update closes the host.
                    showProgress(state.status(), state.bytesDownloaded(), state.totalBytesToDownload());
                    break;
                case 5: // SplitInstallSessionStatus.INSTALLED:
                    // The module is now installed, so the new monitor reports that no install is
                    // needed; navigated is then set and the host finishes.
                    navigateToDestination();
                    break;
                case 6: // SplitInstallSessionStatus.FAILED:
                    onInstallFailed(state.errorCode(), trace);
                    break;
                case 7: // SplitInstallSessionStatus.CANCELED:
                    onInstalled();
                    break;
                case 8: // SplitInstallSessionStatus.REQUIRES_USER_CONFIRMATION:
                    try {
                        // Request code 1 sends the result to onActivityResult. If the intent
                        // cannot be sent, the failure path runs with -100.
                        startIntentSenderForResult(state.resolutionIntent().getIntentSender(),
                                1, null, 0, 0, 0, null);
                    } catch (IntentSender.SendIntentException e) {
                        onInstallFailed(-100, trace);
                    }
                    break;
                default:
                    break;

            }
        }
    }
}
