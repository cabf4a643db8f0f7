/*
 * Hosts DefaultDMNavigator in a FragmentActivity's container and walks a page stack through
 * launch, navigateTo, redirectTo, navigateBack, reLaunch and closeDimina, reading the stack's URLs
 * after the steps. The main looper is idled after navigateBack and closeDimina before the fragment
 * manager is checked.
 */
package com.didi.dimina.container.mina;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.didi.dimina.container.bean.NavigateConfig;
import com.didi.dimina.container.page.IPageHost;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A mini program's page stack: pages open over, in place of and back to each other. */
@RunWith(RobolectricTestRunner.class)
public class DefaultDMNavigatorTest {

    /**
     * Collects the page URLs in the order that getCurrentPages returns them.
     */
    private static List<String> urls(DefaultDMNavigator navigator) {
        List<String> urls = new ArrayList<>();
        for (IPageHost page : navigator.getCurrentPages()) {
            urls.add(page.getPage().getUrl());
        }
        return urls;
    }

    @Test
    public void pagesStackUpAreReplacedAndGoBackToTheFirst() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        // A generated id gives the container a unique id, which the navigator receives as the
        // place to host its pages.
        int id = View.generateViewId();
        container.setId(id);
        activity.setContentView(container);
        DefaultDMNavigator navigator = new DefaultDMNavigator(activity.getSupportFragmentManager(), id);

        assertTrue(navigator.launch(0, id, new NavigateConfig("pages/home")));
        navigator.navigateTo(0, id, new NavigateConfig("pages/detail?id=3"));
        navigator.navigateTo(0, id, new NavigateConfig("pages/pay"));
        assertFalse("a page needs an address", navigator.navigateTo(0, id, new NavigateConfig("")));
        navigator.redirectTo(0, id, new NavigateConfig("pages/result"));
        // Trace: after home, detail and pay, the empty address is refused and the stack stays the
        // same. redirectTo then replaces pay with result.
        assertEquals(Arrays.asList("pages/home", "pages/detail?id=3", "pages/result"), urls(navigator));

        // A delta of 5 exceeds the two pages above home, so the navigator is expected to stop at
        // the first page and report success.
        assertTrue(navigator.navigateBack(0, id, 5));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("pages/home"), urls(navigator));
        DMPageFragment home = (DMPageFragment) navigator.getCurrentPage();
        // After the pages above it are removed, home is no longer hidden, and only its fragment
        // remains.
        assertFalse(home.isHidden());
        assertEquals(1, activity.getSupportFragmentManager().getFragments().size());
        // Going back from the only page returns false and leaves the page in place.
        assertFalse("the first page stays", navigator.navigateBack(0, id, 1));

        // reLaunch clears the stack and opens pages/order alone.
        navigator.reLaunch(0, id, new NavigateConfig("pages/order"));
        assertEquals(Arrays.asList("pages/order"), urls(navigator));
        navigator.closeDimina();
        shadowOf(Looper.getMainLooper()).idle();
        // After closeDimina and an idle looper, both the page stack and the fragment manager are
        // empty.
        assertTrue(navigator.getCurrentPages().isEmpty());
        assertTrue(activity.getSupportFragmentManager().getFragments().isEmpty());
    }
}
