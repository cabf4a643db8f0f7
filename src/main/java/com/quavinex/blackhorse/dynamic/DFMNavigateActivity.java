/*
 * Activity that hosts a DynamicNavHostFragment built by DynamicNavigator for the destination id
 * and arguments in its launch intent. DFMLoadingFragment finishes it when navigation ends, fails
 * or is cancelled.
 */
package com.quavinex.blackhorse.dynamic;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.quavinex.blackhorse.R;

public class DFMNavigateActivity extends AppCompatActivity {
    public DFMNavigateActivity() {
        super(R.layout.dynamic_module_navigate_activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        int destinationId = intent.getIntExtra("com.quavinex.blackhorse.dynamic:destinationId", 0);
        Bundle bundle = intent.getBundleExtra("com.quavinex.blackhorse.dynamic:destinationArgs");
        // On recreation the fragment manager restores the existing nav host, and adding another
        // would place a second one in the container.
        if (savedInstanceState != null) {
            return;
        }
        Fragment navFragment = DynamicNavigator.createNavFragment(destinationId, bundle);

        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.nav_host_fragment_container, navFragment)
                .commit();
    }

    @Override
    public void finish() {
        // Zero animation ids make the host close without a visible transition.
        overridePendingTransition(0, 0);
        super.finish();
    }
}
