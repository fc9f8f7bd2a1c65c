package com.dratetor.router

import com.dratetor.router.component.ServiceComponent
import com.dratetor.router.helper.ComponentEventHelper
import com.dratetor.router.helper.ComponentHelper
import com.dratetor.router.pool.ProxyPool
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent
import com.dratetor.router.utils.Params
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EventRoutingTest {

    private val role get() = ProxyPool.getInstance().getRoleInfo()

    @Test
    fun setInformationEventsChangeTheRole() {
        ComponentEventHelper.eventHandler("roleName", "Alice")
        ComponentEventHelper.eventHandler("roleLevel", "12")
        ComponentEventHelper.eventHandler("roleParty", "Guild")
        ComponentEventHelper.eventHandler("preStatus", "1")
        assertEquals("Alice", role.name)
        assertEquals("12", role.level)
        assertEquals("Guild", role.party)
        assertTrue(ProxyPool.getInstance().isPreStatus())
    }

    @Test
    fun unknownEventsAndDisabledComponentsChangeNothing() {
        ComponentEventHelper.eventHandler("roleID", "r1")
        assertNull(ComponentEventHelper.eventHandler("noSuchEvent", "r2"))
        val component = ComponentHelper.getComponentByTitle("SetInformationComponent")!!
        component.status = false
        try {
            ComponentEventHelper.eventHandler("roleID", "r3")
        } finally {
            component.status = true
        }
        assertEquals("r1", role.id)
    }

    @Test
    fun beforeAndAfterEntriesRunAroundTheEventAndPrivateTargetsAreReached() {
        val component = Ordered()
        initComponent(component, 0, "ordered_test")
        initEvent("after_ping;third;;0;DEFAULT;;`ping;second;com.dratetor.router.utils.Params;0;DEFAULT;params;" +
                "`before_ping;first;java.lang.String;0;DEFAULT;data;", component)
        assertEquals("second", ComponentEventHelper.eventHandler("ping", """{"k":"v"}"""))
        assertEquals(listOf("first {\"k\":\"v\"}", "second v", "third"), component.calls)
    }

    class Ordered : ServiceComponent() {
        val calls = ArrayList<String>()

        private fun first(data: String) {
            calls.add("first $data")
        }

        private fun second(params: Params): String {
            calls.add("second ${params.getString("k")}")
            return "second"
        }

        private fun third() {
            calls.add("third")
        }
    }
}
