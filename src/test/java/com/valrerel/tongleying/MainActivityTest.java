/*
 * Checks that MainActivity opens on the home fragment and that each bottom-bar entry shows its own
 * fragment, with exactly one tab visible at a time.
 */
package com.valrerel.tongleying;

import android.support.v4.app.Fragment;

import com.valrerel.tongleying.Calendar.Fragment.CalendarFragment;
import com.valrerel.tongleying.Find.Fragment.FindFragment;
import com.valrerel.tongleying.Home.Fragment.HomeSingleFragment;
import com.valrerel.tongleying.Main.MainActivity;
import com.valrerel.tongleying.Me.Fragment.MeFragment;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class MainActivityTest extends AppTest {

    /** The app opens on the home tab and the bottom bar switches the four tabs. */
    @Test
    public void startsOnHomeAndSwitchesTabs() {
        MainActivity activity = startApp();
        assertEquals(HomeSingleFragment.class, shownTab(activity));

        // Tabs and their expected fragments are paired by index. ll_nav_1 comes last, so the loop
        // also checks the return to home.
        int[] tabs = {R.id.ll_nav_2, R.id.ll_nav_3, R.id.ll_nav_4, R.id.ll_nav_1};
        Class<?>[] shown = {FindFragment.class, CalendarFragment.class, MeFragment.class, HomeSingleFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            click(activity, tabs[i]);
            assertEquals(shown[i], shownTab(activity));
        }
        // Switching keeps earlier tabs in the manager, hidden, so after visiting all four the
        // manager holds exactly four fragments.
        assertEquals(4, activity.getSupportFragmentManager().getFragments().size());
    }

    /**
     * Returns the class of the one added, unhidden fragment, or null if there is none. A second
     * visible fragment fails the assertion.
     */
    private static Class<?> shownTab(MainActivity activity) {
        Class<?> shown = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.isAdded() && !fragment.isHidden()) {
                assertEquals("one tab at a time", null, shown);
                shown = fragment.getClass();
            }
        }
        return shown;
    }
}
