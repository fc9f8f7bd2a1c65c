package com.dratetor.router

import com.dratetor.router.helper.ToolHelper
import org.junit.Assert.assertArrayEquals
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
        tool.isFastClick()
        assertTrue(tool.isFastClick())
        assertTrue(tool.isFirstRun())
        assertFalse(tool.isFirstRun())
        assertTrue(tool.isFristEnterGame())
        assertFalse(tool.isFristEnterGame())
        val context = RuntimeEnvironment.getApplication()
        // Robolectric's application has no obb folder, so no obb path is given.
        assertEquals("", tool.getObbPath())
        assertArrayEquals(arrayOf("a", "b", "c"), tool.concat(arrayOf("a", "b"), arrayOf("c")))
        assertEquals((10 * context.resources.displayMetrics.density + 0.5f).toInt(), tool.dip2px(10f))
        assertFalse(tool.isExec())
    }

    @Test
    fun proxyInfoIsReadFromPreferencesFirstThenFromTheProxyFile() {
        tool.saveProxyInfo("uuid", "u-1")
        assertEquals("u-1", tool.getProxyInfoByKey("uuid"))
        RuntimeEnvironment.getApplication().getSharedPreferences("ft_proxy_info", 0).edit().clear().commit()
        assertEquals("u-1", tool.getProxyInfoByKey("uuid"))
        assertEquals("", tool.getProxyInfoByKey("missing"))
    }
}
