// Replacement for Hummer's page activity (its class came without a file): it shows one script page,
// the NavPage in its Intent under "PAGE_MODEL", in a HummerLayout, through HummerRender, and hands
// the activity's life and the back key on to the page. The engine behind the render is a host (see
// the README). Subclasses know its members by their obfuscated names: a the page, b the layout,
// c the render; a(HummerContext) registers their natives, c() builds the views, g() renders.
package com.didi.hummer;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.didi.hummer.adapter.navigator.NavPage;
import com.didi.hummer.adapter.navigator.impl.DefaultIntentCreator;
import com.didi.hummer.context.HummerContext;
import com.didi.hummer.render.style.HummerLayout;

import java.io.Serializable;

public class HummerActivity extends FragmentActivity {

    protected NavPage a;

    protected HummerLayout b;

    protected HummerRender c;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Serializable page = getIntent().getSerializableExtra(DefaultIntentCreator.EXTRA_PAGE_MODEL);
        a = page instanceof NavPage ? (NavPage) page : null;
        c();
        if (b == null) {
            b = new HummerLayout(this);
            setContentView(b);
        }
        c = new HummerRender(b, HummerConfig.DEFAULT_NAMESPACE);
        c.setJsPageInfo(a);
        a(c.getHummerContext());
        g();
    }

    /**
     * Where a subclass registers the page's native components and functions with its context,
     * before the page renders; the base page has none of its own.
     */
    protected void a(HummerContext hummerContext) {
    }

    /**
     * Builds the activity's views; a subclass that sets its own sets b to the layout the page
     * shows in.
     */
    protected void c() {
        b = new HummerLayout(this);
        setContentView(b);
    }

    /**
     * Renders the page: a web address is fetched, a file path is read from the device.
     */
    protected void g() {
        if (a == null || a.url == null) {
            return;
        }
        if (a.isHttpUrl()) {
            c.renderWithUrl(a.url);
        } else if (a.url.startsWith("/")) {
            c.renderWithFile(a.url);
        } else {
            c.renderWithAssets(a.url);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (c != null) {
            c.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (c != null) {
            c.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (c != null) {
            c.onDestroy();
        }
    }

    @Override
    public void onBackPressed() {
        if (c != null && c.onBack()) {
            return;
        }
        super.onBackPressed();
    }
}
