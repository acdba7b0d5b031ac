package com.zenvarix.ioslauncher.iphonelauncher;

import androidx.viewpager2.widget.ViewPager2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void home() throws Exception {
        MainActivity main = AppRun.home();
        ViewPager2 pager = main.findViewById(R.id.mainViewPager);
        assertNotNull(pager.getAdapter());
        assertTrue(pager.getAdapter().getItemCount() >= 2);
    }
}
