/*
 * Runs a one-time global startup for the router around an Android Application. It stores the
 * application in ProxyPool, turns on logging, initializes ServiceLoader, then disables ad
 * components and gives filtered components empty params. Next it reads sdk.xml from assets into
 * one Params object, stores it in ProxyPool and, when Util allows, builds a cached ProjectInfo
 * from it. Later steps read that ProjectInfo to gate the obb component, set the channel title,
 * language and per-component params, and apply ad toggles from ChannelToolComponent. The order
 * matters because each step reads values or component states set by an earlier one.
 */
package com.dratetor.router.consumer

import android.app.Application

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject

import com.dratetor.router.component.AdServiceComponent
import com.dratetor.router.component.ServiceComponent
import com.dratetor.router.core.Util
import com.dratetor.router.helper.ComponentHelper
import com.dratetor.router.helper.ParamsHelper
import com.dratetor.router.helper.ToolHelper
import com.dratetor.router.internal.Debugger
import com.dratetor.router.internal.DefaultLogger
import com.dratetor.router.model.Area
import com.dratetor.router.model.Common
import com.dratetor.router.model.ProjectInfo
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.pool.EventMethodPool
import com.dratetor.router.pool.ProxyPool
import com.dratetor.router.protocol.function.IntelligentProtocol
import com.dratetor.router.protocol.function.NktProtocol
import com.dratetor.router.protocol.function.ObbProtocol
import com.dratetor.router.service.ServiceLoader
import com.dratetor.router.utils.Params

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

import sdk.proxy.component.ChannelToolComponent
import sdk.proxy.component.XmlToJsonComponent

//加载全局的东西
internal class InstallGlobalConsumer(private val application: Application) {

    private val TAG = this::class.java.simpleName
    private var hasInstall = false
    /**
     * Holds the Job of the IO coroutine started by printComponentEvent.
     */
    private var job: Job? = null

    /**
     * Locks on this instance, so the hasInstall check and set act as one step for threads sharing
     * the same object; separate instances are not guarded against each other.
     */
    @Synchronized
    fun install() {
        if (hasInstall) {
            return
        }

        // The flag is set before any work, so if a later step throws, further calls to install()
        // return at once and do not retry.
        hasInstall = true
        // Both the application and the context slots get the Application, so later code reading
        // either gets an application-scope context.
        ProxyPool.getInstance().run {

            //设置application
            this.application = this@InstallGlobalConsumer.application

            //设置context
            this.context = this@InstallGlobalConsumer.application
        }

        // The logger is installed before ServiceLoader.init and the checks below, so their
        // Debugger.info calls can be emitted.
        Debugger.run {
            this.logger = DefaultLogger()
            this.enableLog = true
        }

        //initialize the skeleton
        ServiceLoader.init()

        //disable ad components and give params to filtered components
        checkComponents()

        // This one Params object is filled by resolveSdkXml and then read by every later step that
        // takes sdkXmlParams.
        Params().also {

            //resolve sdk.xml
            if (Util.isResolveSdkXml()) {
                // Blocks the calling thread until the whole file is parsed.
                resolveSdkXml(it)

            }

            // Stored whether or not sdk.xml was resolved, so the pool entry may hold no values.
            ProxyPool.getInstance().putField("RT_SdkXmlParams", it)

            // The return inside the inline also block leaves install() itself; the params are
            // already stored, but no ProjectInfo is built and none of the steps below run.
            if (!Util.isInitProjectInfo()) return


            //cache project info
            val projectInfo = initProjectInfo(it)

            //disable the obb service in the CN area
            if (Area.CN.equals(projectInfo.area,true)) {
                (ComponentPool.getInstance().getComponent(ObbProtocol::class.java.canonicalName
                        ?: "") as? ObbProtocol)?.let { (it as? ServiceComponent)?.status = false }
            }


            // Skipped when there is no channel component; the channel value comes from
            // initProjectInfo.
            Util.getChannelComponent()?.addTitle(projectInfo.channel)

            //multi-language
            ProxyPool.getInstance().currentLanguageName = projectInfo.languageName

            Util.init()

            //initialize the components's arguments
            initComponentArgs(projectInfo, it)

            //init ad
            try {
                // Wrapped so that a failure in initAd, for example malformed plugins JSON, does
                // not stop the component and event printing below.
                initAd(projectInfo)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            //print all registered components and events when the nkt or intelligent module is present
            if ((ComponentPool.getInstance().getComponent(NktProtocol::class.java.canonicalName
                            ?: "") as? NktProtocol) != null || (ComponentPool.getInstance().getComponent(IntelligentProtocol::class.java.canonicalName
                            ?: "") as? IntelligentProtocol) != null) {

                // Runs only when an Nkt or Intelligent component is registered.
                printComponentEvent()
            }

        }
    }

    /**
     * Reads channel values from ChannelToolComponent into the channel component and ProjectInfo,
     * then applies ad on/off toggles. The let has no safe call, so the block runs even without
     * that component; each read then falls back to "" and isMicroCloudPackage becomes false.
     */
    private fun initAd(projectInfo: ProjectInfo) {
        (ComponentPool.getInstance().getComponent(ChannelToolComponent::class.java.canonicalName
                ?: "") as? ChannelToolComponent).let {

            //ad code and official flag of the channel
            Util.getChannelComponent()?.apply {
                // Overwrites the adCode set from sdk.xml in initProjectInfo, and sets it to ""
                // when the channel tool has no value.
                this.adCode = it?.get("adCode")
                        ?: ""

                this.official = it?.get("cOfficial")
                        ?: ""
            }

            projectInfo.gdtCode = it?.get("gdtCode") ?: ""
            Debugger.info("gdtCode : ${projectInfo.gdtCode}", TAG)

            //micro cloud package
            projectInfo.isMicroCloudPackage = !it?.get("cloud").isNullOrEmpty()
            // Any non-empty cloud value makes this true; when it is true, the micropkg.txt check
            // below is skipped.
            Debugger.info("isMicroCloudPackage : ${projectInfo.isMicroCloudPackage}", TAG)

            //mini apk
            if (!projectInfo.isMicroCloudPackage) {

                //get text file
                application.assets.list("")?.let {
                    // Only the asset root is listed, so micropkg.txt in a subfolder is not found.
                    if (it.contains("micropkg.txt")) {
                        application.assets.open("micropkg.txt").use {
                            // Decoded with the platform default charset and trimmed, so "1\n"
                            // counts as "1".
                            val content  = String(it.readBytes()).trim()
                            // Only an exact "1" after trimming sets true; "01" or "true" leave it
                            // false.
                            projectInfo.isMicroPackage = "1".equals(content)
                        }
                    }
                }

            }

            Debugger.info("isMicroPackage : ${projectInfo.isMicroPackage}", TAG)
            //ad toggle
            (it?.get("plugins") ?: "").let { adToggle ->
                Debugger.info("ad adToggle : $adToggle", TAG)
                // An empty plugins value leaves every ad component in the state checkComponents
                // gave it, which is disabled.
                if (adToggle.isNotEmpty()) {
                    // A parse failure here is outside the per-entry try and leaves initAd, to be
                    // caught in install().
                    JSON.parseArray(adToggle).let { adToggleArray ->
                        Debugger.info("ad adToggle array : $adToggleArray", TAG)
                        repeat(adToggleArray.size) {
                            // Each entry has its own try, so one bad entry does not stop the rest.
                            try {
                                adToggleArray.getJSONObject(it).let { adToggleObject ->
                                    val name = adToggleObject.getString("name") ?: ""
                                    val status = adToggleObject.getString("status") ?: ""
                                    Debugger.info("ad name : $name status : $status", TAG)
                                    // Status "1" enables and anything else disables; names with no
                                    // matching component are ignored. For example,
                                    // [{"name":"a","status":"1"}] turns on the component titled
                                    // "a".
                                    ComponentHelper.getComponentByTitle(name)?.status = ("1".equals(status))
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                }
            }

        }
    }

    /**
     * For each current plugin title, looks up the sdk.xml key "sdkParams_<title>" and, when it
     * holds JSON, gives that component those params.
     */
    private fun initComponentArgs(projectInfo: ProjectInfo, sdkXmlParams: Params) {
        projectInfo.currentPlugins.forEach {
            // Titles with no registered component are skipped, including empty ones from input
            // like "a,,b".
            ComponentHelper.getComponentByTitle(it)?.let { component ->

                ParamsHelper.getSdkXmlProperty("sdkParams_$it", sdkXmlParams).let { subParams: String ->
                    if (ToolHelper.stringTool()?.isEmpty(subParams) == true) return@forEach
                    // A value that is not a JSON object throws here, so the component keeps the
                    // empty params from checkComponents and its currentTitle is not set.
                    try {
                        val jsonObject = JSON.parseObject(subParams)
                        component.currentTitle = it
                        // Replaces the empty params given earlier by checkComponents.
                        component.putParam(Common.COMPONENT_PARAMS, Params().apply { setParams(jsonObject as Map<String, Any>) })
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

            }
        }

    }

    /**
     * Builds ProjectInfo from sdk.xml keys and app meta-data, then caches it in ProxyPool.
     */
    private fun initProjectInfo(sdkXmlParams: Params): ProjectInfo {
        return ProjectInfo().apply {

            // Any exception in this block skips every later assignment, yet the partly filled
            // object is still cached and returned.
            try {
                val ycPlugins = ParamsHelper.getSdkXmlProperty("ycPlugins", sdkXmlParams)
                val plugins = ParamsHelper.getSdkXmlProperty("Plugins", sdkXmlParams)
                // gameAssetsType 0 selects the Plugins list. Any other number selects ycPlugins. An
                // empty or non-numeric value counts as 0.
                val enterType = ParamsHelper.getSdkXmlProperty("gameAssetsType", sdkXmlParams).toIntOrNull() ?: 0
                val currentPlugins = (if (enterType == 0) plugins else ycPlugins)

                this.appId = ParamsHelper.getSdkXmlProperty("appId", sdkXmlParams)
                this.appKey = ParamsHelper.getSdkXmlProperty("appKey", sdkXmlParams)
                this.appTitle = ParamsHelper.getSdkXmlProperty("appCode", sdkXmlParams)
                this.buglyId = ParamsHelper.getSdkXmlProperty("buglyId", sdkXmlParams)
                this.crcValue = ParamsHelper.getSdkXmlProperty("crcValue", sdkXmlParams)
                this.enterType = enterType
                this.extraSign = ParamsHelper.getSdkXmlProperty("extraSign", sdkXmlParams)
               if(ToolHelper.stringTool()?.isEmpty(this.extraSign) == false) {
                   // Takes the second "_"-separated part, so "x_CN_y" gives area "CN". An empty
                   // extraSign, or one without "_", leaves area at its default.
                   this.area = this.extraSign.split("_").getOrElse(1) { this.area }
               }
                this.proxyDomain = ParamsHelper.getSdkXmlProperty("sdkParamsDomain", sdkXmlParams)
                // Seconds since the epoch at install time, as text.
                this.firstReportTime = (System.currentTimeMillis() / 1000).toString()
                this.languageName = ParamsHelper.getSdkXmlProperty("languageName", sdkXmlParams)
                this.operator = ParamsHelper.getSdkXmlProperty("Operator", sdkXmlParams)
                // First comma-separated entry of ycPlugins, or "" when ycPlugins is empty, since
                // splitting "" gives one empty item.
                this.otherOperator = ycPlugins.split(",")[0]
                this.permissionTipsType = ParamsHelper.getSdkXmlProperty("permissionTipsType", sdkXmlParams)
                this.plugins = plugins
                this.sdkVersion = ParamsHelper.getSdkXmlProperty("sdkVersion", sdkXmlParams)
                this.serverVersion = ParamsHelper.getSdkXmlProperty("sdkParamsUrlVersion", sdkXmlParams)
                this.ycPlugins = ycPlugins
                // No trimming, so "a, b" gives the titles "a" and " b".
                this.currentPlugins = currentPlugins.split(",").toTypedArray()
                this.proDomain = ParamsHelper.getSdkXmlProperty("proDomain", sdkXmlParams)
                this.sitDomain = ParamsHelper.getSdkXmlProperty("sitDomain", sdkXmlParams)
                this.newPushDomain = ParamsHelper.getSdkXmlProperty("newPushDomain", sdkXmlParams)
                this.bugFlyId = ParamsHelper.getSdkXmlProperty("BugFlyID", sdkXmlParams)
                this.bugFlyUrl = ParamsHelper.getSdkXmlProperty("BugFlyUrl", sdkXmlParams)
                this.sdkParamsAppID = ParamsHelper.getSdkXmlProperty("SdkParamsAppId", sdkXmlParams)
                this.ignoreYCCheck = ParamsHelper.getSdkXmlProperty("ignoreYCCheck", sdkXmlParams)
                this.obbCount = ParamsHelper.getSdkXmlProperty("obbCount", sdkXmlParams)
                this.clientDomain = ParamsHelper.getSdkXmlProperty("clientDomain", sdkXmlParams)
                this.nativeCode = ParamsHelper.getSdkXmlProperty("nativeCode", sdkXmlParams)
                // Sets the channel adCode from sdk.xml; initAd later overwrites it.
                Util.getChannelComponent()?.adCode = ParamsHelper.getSdkXmlProperty("adCode", sdkXmlParams)
                this.pType = ParamsHelper.getSdkXmlProperty("pType",sdkXmlParams)
                this.gameArea = ParamsHelper.getSdkXmlProperty("gameArea",sdkXmlParams)
                this.sdkParamsArea = ParamsHelper.getSdkXmlProperty("sdkParamsArea",sdkXmlParams)
                // Empty when the app tool is missing or has no such meta-data.
                this.packTabType = ToolHelper.appTool()?.getMetaData("packTabType") ?: ""
                // Logged without TAG, unlike the other messages in this file.
                Debugger.info("packTabType = ${this.parsePackTabType()}")
            } catch (e: Exception) {
                e.printStackTrace()
            }

            //cache
            ProxyPool.getInstance().projectInfo = this
        }

    }

    /**
     * Converts assets/sdk.xml to JSON and copies each StringList/String entry into sdkXmlParams as
     * Name to Value.
     */
    private fun resolveSdkXml(sdkXmlParams: Params) {
        runBlocking {
            try {
                // use closes the asset stream before the entries are copied, since only the
                // extracted array leaves the block.
                application.assets.open("sdk.xml").use {
                    ((ComponentPool.getInstance().getComponent(XmlToJsonComponent::class.java.canonicalName
                            ?: "") as? XmlToJsonComponent)?.toJson(it))?.let { xmlToJson ->
                        xmlToJson.getJSONObject("StringList")
                                ?.getJSONArray("String")
                    }
                }?.let { content ->
                    content.asFlow().filter { it is JSONObject }.collect {
                        // Entries that are not JSON objects were filtered out above, so this cast
                        // holds.
                        val jsonObject = it as JSONObject
                        val name = jsonObject.getString("Name")
                        var value = jsonObject.getString("Value")


                        // When Value is empty, the text under "content" is used, or "" if that is
                        // missing too.
                        if (ToolHelper.stringTool()?.isEmpty(value) == true) {
                            value = jsonObject.getString("content") ?: ""
                        }

                        // A Name that appears twice keeps the value of its last entry.
                        sdkXmlParams.set(name, value)

                    }

                    //set global default params
                    ParamsHelper.setDefaultParams(sdkXmlParams)
                }

            } catch (e: Exception) {
                // A missing sdk.xml ends here. Without it, or without XmlToJsonComponent, the
                // params stay as they are.
                e.printStackTrace()
            }

        }
    }

    /**
     * Disables the ad components, gives the components accepted by the global filter empty params
     * and walks the registered events of disabled components.
     */
    private fun checkComponents() {

        // Blocks the calling thread until both walks below finish.
        runBlocking {

            ComponentPool.getInstance().allComponents.forEach {

                //ad components start disabled
                if (it is AdServiceComponent) {
                    it.status = false
                }

                //components accepted by the global filter get empty params
                if ((ProxyPool.getInstance().globalFilter)(it)) {
                    // initComponentArgs may later replace these params for components listed in
                    // the current plugins.
                    it.putParam(Common.COMPONENT_PARAMS, Params())
                }
            }

            // Only events whose title resolves to a disabled component are logged; events whose
            // component is not found give null, which does not equal false, so they are skipped.
            EventMethodPool.getInstance().mMethodMap.forEach { (name, eventMethods) ->
                eventMethods.asFlow().filter { eventMethod ->
                    ComponentHelper.getComponentByTitle(eventMethod.title)?.status == false
                }.collect { eventMethod ->
                    Debugger.info("[ROUNDTABLE] => event -> name:[$name] component:[${eventMethod.title}] disabled", TAG)
                }
            }
        }

    }

    /**
     * This method is just to print the information that the components's and events' informations we register in the skeleton
     */
    private fun printComponentEvent() {

        //print on the IO dispatcher
        job = GlobalScope.launch(Dispatchers.IO) {

            // Runs on GlobalScope, so install() can return before this listing ends, while the
            // pools may still change on other threads.
            ComponentPool.getInstance().allComponents.forEach {
                Debugger.info("[ROUNDTABLE] => component -> titles:${it.titles} protocols:${it.protocols} class:${it::class.java.canonicalName} group:${it.group} status:[${it.status}] has obj:[${it.obj != null}]", TAG)
            }

            // The list size is repeated on each line of the same event name.
            EventMethodPool.getInstance().mMethodMap.forEach { (name, eventMethods) ->
                eventMethods.forEach { eventMethod ->
                    Debugger.info("[ROUNDTABLE] => event -> name:[$name] size:[${eventMethods.size}] component:[${eventMethod.title}] method's name:[${eventMethod.method.name}] priority:[${eventMethod.priority}] thread:[${eventMethod.threadMode.name}]", TAG)
                }
            }

        }
    }

}
