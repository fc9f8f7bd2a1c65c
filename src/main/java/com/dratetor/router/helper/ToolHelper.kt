/*
 * Gives typed access to the tool components: each accessor asks the pool for the highest-priority
 * component registered under that protocol's canonical name and casts it.
 */
package com.dratetor.router.helper

import com.dratetor.router.pool.ComponentPool
import sdk.proxy.protocol.AppToolProtocol
import sdk.proxy.protocol.DownloadToolProtocol
import sdk.proxy.protocol.FileToolProtocol
import sdk.proxy.protocol.GameProxyToolProtocol
import sdk.proxy.protocol.ProjectToolProtocol
import sdk.proxy.protocol.ReflectToolProtocol
import sdk.proxy.protocol.ScreenToolProtocol
import sdk.proxy.protocol.StringToolProtocol

/** The registered tool components, null when a tool is not registered. */
object ToolHelper {

    @JvmStatic
    fun appTool() = tool<AppToolProtocol>()

    @JvmStatic
    fun downloadTool() = tool<DownloadToolProtocol>()

    @JvmStatic
    fun fileTool() = tool<FileToolProtocol>()

    @JvmStatic
    fun gameProxyTool() = tool<GameProxyToolProtocol>()

    @JvmStatic
    fun projectTool() = tool<ProjectToolProtocol>()

    @JvmStatic
    fun reflectTool() = tool<ReflectToolProtocol>()

    @JvmStatic
    fun screenTool() = tool<ScreenToolProtocol>()

    @JvmStatic
    fun stringTool() = tool<StringToolProtocol>()

    /**
     * reified keeps T at runtime so T::class.java works; as? turns a missing component, or one of
     * another type, into null instead of a ClassCastException.
     */
    private inline fun <reified T> tool(): T? = ComponentPool.getInstance().getComponent(T::class.java.canonicalName) as? T
}
