/*
 * Checks what the router's start-up leaves behind and how InstallGlobalConsumer builds
 * ProjectInfo. It covers the config read at start, the registered components and event methods,
 * and the plugin toggle on ad components. It also calls the private initProjectInfo by reflection
 * with hand-made Params.
 */
package com.dratetor.router

import com.dratetor.router.component.AdServiceComponent
import com.dratetor.router.consumer.InstallGlobalConsumer
import com.dratetor.router.helper.ComponentHelper
import com.dratetor.router.model.ProjectInfo
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.pool.EventMethodPool
import com.dratetor.router.pool.ProxyPool
import com.dratetor.router.process.initComponent
import com.dratetor.router.utils.Params
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import sdk.proxy.component.ProjectToolComponent

@RunWith(RobolectricTestRunner::class)
class RouterStartTest {

    private val consumer = InstallGlobalConsumer(RuntimeEnvironment.getApplication())

    @Test
    fun startReadsSdkXmlAndRegistersEveryMediator() {
        val info = ProxyPool.getInstance().projectInfo
        assertEquals("1001", info.appId)
        assertEquals("TW", info.area)
        assertEquals("tw", ProxyPool.getInstance().currentLanguageName)
        // android_firebase is among these plugins, which the toggle test relies on.
        assertArrayEquals(arrayOf("pg_googleplay", "ft_collection", "android_firebase", "android_update"), info.currentPlugins)
        assertTrue(ComponentHelper.getComponentByTitle("project_tool") is ProjectToolComponent)
        assertTrue(ComponentPool.getInstance().getComponent("sdk.proxy.protocol.ProjectToolProtocol") is ProjectToolComponent)
        // Each of the 18 set-information events must map to exactly one method; a missing event or
        // a second registration lowers the count.
        assertEquals(18, listOf("roleVIP", "roleID", "roleName", "serverID", "roleLevel", "serverName", "roleBalance",
                "roleParty", "roleGender", "rolePartyId", "roleProfession", "roleRealNameAuth", "roleCreateTime",
                "roleLevelChangeTime", "preStatus", "passport", "notifyUrl", "initCrashReport")
                .count { EventMethodPool.getInstance().mMethodMap[it]?.size == 1 })
    }

    @Test
    fun adComponentsStartDisabledAndThePluginsToggleTurnsThemOnByName() {
        // Both ad components start with status false, and install turns on only the one titled
        // android_firebase, a current plugin.
        val toggled = TestAd()
        val notToggled = TestAd()
        initComponent(toggled, Int.MIN_VALUE, "android_firebase")
        initComponent(notToggled, Int.MIN_VALUE, "test_ad_off")
        consumer.install()
        assertTrue(ComponentHelper.getComponentByTitle("android_firebase")!!.status)
        assertFalse(notToggled.status)
    }

    @Test
    fun projectInfoFollowsExtraSignAndGameAssetsType() {
        // With gameAssetsType 1, currentPlugins comes from ycPlugins split on commas, the area is
        // CN (the middle part of x_CN_y), and otherOperator is a.
        val info = projectInfo("gameAssetsType" to "1", "ycPlugins" to "a,b", "Plugins" to "c", "extraSign" to "x_CN_y")
        assertArrayEquals(arrayOf("a", "b"), info.currentPlugins)
        assertEquals("CN", info.area)
        assertEquals("a", info.otherOperator)
        // With gameAssetsType 0 the Plugins value is used instead.
        assertArrayEquals(arrayOf("c"), projectInfo("gameAssetsType" to "0", "ycPlugins" to "a,b", "Plugins" to "c").currentPlugins)
        // A non-numeric gameAssetsType reads as 0, an extraSign without "_" keeps the default area,
        // and neither stops the reading of the rest.
        projectInfo("gameAssetsType" to "x", "Plugins" to "c", "appId" to "9", "extraSign" to "hwy", "sdkVersion" to "2").let {
            // appId and sdkVersion are still read after the bad values.
            assertEquals(listOf("c", "9", "", "2"), listOf(it.currentPlugins.single(), it.appId, it.area, it.sdkVersion))
        }
    }

    private fun projectInfo(vararg settings: Pair<String, String>): ProjectInfo {
        // Fills Params with each pair, makes initProjectInfo accessible and invokes it on the
        // shared consumer.
        val params = Params().apply { settings.forEach { (k, v) -> this[k] = v } }
        return consumer.javaClass.getDeclaredMethod("initProjectInfo", Params::class.java)
                .apply { isAccessible = true }.invoke(consumer, params) as ProjectInfo
    }

    class TestAd : AdServiceComponent()
}
