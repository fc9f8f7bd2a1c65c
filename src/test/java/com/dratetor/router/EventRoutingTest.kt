/*
 * Sends role and status events through ComponentEventHelper and reads the results back from
 * ProxyPool. It checks that the set-information component stores them, that unknown events and a
 * disabled component change nothing, and that doInit prints its update-check step before the
 * channel's init.
 */
package com.dratetor.router

import com.dratetor.router.helper.ComponentEventHelper
import com.dratetor.router.helper.ComponentHelper
import com.dratetor.router.pool.ProxyPool
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EventRoutingTest {

    /**
     * Read fresh on each use, so it reflects the latest events.
     */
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
        // An event with no registered method returns null.
        assertNull(ComponentEventHelper.eventHandler("noSuchEvent", "r2"))
        val component = ComponentHelper.getComponentByTitle("SetInformationComponent")!!
        component.status = false
        try {
            ComponentEventHelper.eventHandler("roleID", "r3")
        } finally {
            // Re-enabled in finally so a failure here does not leave the component off for other
            // tests.
            component.status = true
        }
        assertEquals("r1", role.id)
        // before_doInit (the update check's answer, to the engine) runs before the channel's init.
        val out = ByteArrayOutputStream()
        val stdout = System.out
        System.setOut(PrintStream(out, true))
        try {
            ComponentEventHelper.eventHandler("doInit", """{"isForceUpdate":"0"}""")
        } finally {
            System.setOut(stdout)
        }
        val printed = out.toString()
        // indexOf gives -1 when a marker is missing, which falls outside the range and fails the
        // check; the printed output serves as the failure message.
        assertTrue(printed, printed.indexOf("doReqCheckVersion") in 0 until printed.indexOf("isHttps:false"))
    }
}
