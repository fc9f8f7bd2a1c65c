/*
 * Calls the project tool obtained from ToolHelper and checks its fast-click, first-run, obb and
 * proxy-info answers under Robolectric.
 */
package com.dratetor.router

import android.content.Context
import com.dratetor.router.helper.ToolHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ProjectToolTest {

    private val tool = ToolHelper.projectTool()!!

    @Test
    fun projectToolsAnswerThroughTheRegisteredComponent() {
        // The first call only primes the check, so the second call, made right after it, counts as
        // fast.
        tool.isFastClick()
        assertTrue(tool.isFastClick())
        assertTrue(tool.isFirstRun())
        assertFalse(tool.isFirstRun())
        assertTrue(tool.isFristEnterGame())
        assertFalse(tool.isFristEnterGame())
        // Robolectric's application has no obb folder, so no obb path is given.
        assertEquals("", tool.getObbPath())
    }

    @Test
    fun proxyInfoIsReadFromPreferencesFirstThenFromTheProxyFile() {
        tool.saveProxyInfo("uuid", "u-1")
        assertEquals("u-1", tool.getProxyInfoByKey("uuid"))
        // Clearing the ft_proxy_info preferences still leaves the value readable from the proxy
        // file.
        RuntimeEnvironment.getApplication().getSharedPreferences("ft_proxy_info", Context.MODE_PRIVATE).edit().clear().commit()
        assertEquals("u-1", tool.getProxyInfoByKey("uuid"))
        // A key that was never saved reads as "".
        assertEquals("", tool.getProxyInfoByKey("missing"))
    }
}
