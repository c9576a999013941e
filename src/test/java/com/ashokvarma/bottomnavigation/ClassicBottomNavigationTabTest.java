/*
 * Checks that a tab's label scales between two sizes: 12/14 of full size when unselected and full
 * size when selected. Each change is animated over 100 ms, and the main looper is run 500 ms ahead
 * so the animation has finished before the scale is read.
 */
package com.ashokvarma.bottomnavigation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ClassicBottomNavigationTabTest {
    @Test
    public void theLabelScalesDownWhenUnselectedAndBackWhenSelected() {
        ClassicBottomNavigationTab tab = new ClassicBottomNavigationTab(RuntimeEnvironment.getApplication());
        tab.unSelect(true, 100);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(12f / 14f, tab.labelView.getScaleX(), 0.01f);
        tab.select(true, 100);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(1f, tab.labelView.getScaleX(), 0.01f);
    }
}
