/*
 * Runs the launch flow twice in one test. On the first run, splash leads to the guide screen after
 * 2500 ms of pumping, and the guide's enter button saves isGuided as true and starts the main
 * screen. On the second run, splash goes straight to main.
 */
package com.miterix.uplusgo;

import android.app.Activity;

import com.miterix.uplusgo.ui.activity.GuideActivity;
import com.miterix.uplusgo.ui.activity.MainActivity;
import com.miterix.uplusgo.ui.activity.SplashActivity;
import com.miterix.uplusgo.utils.CommonUPlusgoUtils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class StartTest extends AppTestBase {

    @Test
    public void firstRunShowsGuideThenMainLaterRunsGoStraightToMain() {
        Activity splash = start(SplashActivity.class);
        pump(2500);
        Activity guide = next(splash);
        assertEquals(GuideActivity.class, guide.getClass());
        click(guide, R.id.guide_enter_btn);
        assertTrue(CommonUPlusgoUtils.getSPBoolean("isGuided", false));
        assertEquals(MainActivity.class.getName(), nextClass(guide));

        // isGuided is still true from the first run, so the guide screen is skipped this time.
        Activity again = start(SplashActivity.class);
        pump(2500);
        assertEquals(MainActivity.class.getName(), nextClass(again));
    }
}
