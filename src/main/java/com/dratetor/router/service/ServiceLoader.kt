/*
 * Boots the router's generated components in a fixed order of two passes. Each mediators entry
 * pairs a component's registering function with its filling function. init runs every registering
 * function first, then every filling function, then injectAgain once. Because filling starts only
 * after all registration, a component may be filled with a protocol that a later entry in the list
 * provides. init is the only entry point; it is synchronized on the object and does its work at
 * most once per process, so several start-up paths may call it without harm.
 */
package com.dratetor.router.service

import com.dratetor.router.extra.gen.component.initAppToolComponent
import com.dratetor.router.extra.gen.component.initAutowiredCodePushComponent
import com.dratetor.router.extra.gen.component.initAutowiredAppToolComponent
import com.dratetor.router.extra.gen.component.initAutowiredChannelToolComponent
import com.dratetor.router.extra.gen.component.initAutowiredFacebookAdComponent
import com.dratetor.router.extra.gen.component.initAutowiredGameProxyToolComponent
import com.dratetor.router.extra.gen.component.initAutowiredGeneralComponent
import com.dratetor.router.extra.gen.component.initAutowiredHWYCollectComponent
import com.dratetor.router.extra.gen.component.initAutowiredHWYTWComponent
import com.dratetor.router.extra.gen.component.initAutowiredGooglePayComponent
import com.dratetor.router.extra.gen.component.initAutowiredFacebookShareComponent
import com.dratetor.router.extra.gen.component.initAutowiredHWYShareComponent
import com.dratetor.router.extra.gen.component.initAutowiredKaKaoShareComponent
import com.dratetor.router.extra.gen.component.initAutowiredLineShareComponent
import com.dratetor.router.extra.gen.component.initAutowiredProjectToolComponent
import com.dratetor.router.extra.gen.component.initAutowiredQQShareComponent
import com.dratetor.router.extra.gen.component.initAutowiredRnChannelHwyTwComponent
import com.dratetor.router.extra.gen.component.initAutowiredRnFcmComponent
import com.dratetor.router.extra.gen.component.initAutowiredRnFirebaseComponent
import com.dratetor.router.extra.gen.component.initAutowiredRnSdkComponent
import com.dratetor.router.extra.gen.component.initAutowiredRnLshComponent
import com.dratetor.router.extra.gen.component.initAutowiredRnShareComponent
import com.dratetor.router.extra.gen.component.initAutowiredSetInformationComponent
import com.dratetor.router.extra.gen.component.initAutowiredShareRouterComponent
import com.dratetor.router.extra.gen.component.initAutowiredTikTokShareComponent
import com.dratetor.router.extra.gen.component.initAutowiredTwitterShareComponent
import com.dratetor.router.extra.gen.component.initAutowiredWeiBoShareComponent
import com.dratetor.router.extra.gen.component.initAutowiredWeiXinShareComponent
import com.dratetor.router.extra.gen.component.initAutowiredWhatsAppShareComponent
import com.dratetor.router.extra.gen.component.initAutowiredXmlToJsonComponent
import com.dratetor.router.extra.gen.component.initChannelToolComponent
import com.dratetor.router.extra.gen.component.initFacebookAdComponent
import com.dratetor.router.extra.gen.component.initCodePushComponent
import com.dratetor.router.extra.gen.component.initGameProxyToolComponent
import com.dratetor.router.extra.gen.component.initGeneralComponent
import com.dratetor.router.extra.gen.component.initHWYCollectComponent
import com.dratetor.router.extra.gen.component.initHWYTWComponent
import com.dratetor.router.extra.gen.component.initGooglePayComponent
import com.dratetor.router.extra.gen.component.initFacebookShareComponent
import com.dratetor.router.extra.gen.component.initHWYShareComponent
import com.dratetor.router.extra.gen.component.initKaKaoShareComponent
import com.dratetor.router.extra.gen.component.initLineShareComponent
import com.dratetor.router.extra.gen.component.initProjectToolComponent
import com.dratetor.router.extra.gen.component.initQQShareComponent
import com.dratetor.router.extra.gen.component.initRnChannelHwyTwComponent
import com.dratetor.router.extra.gen.component.initRnFcmComponent
import com.dratetor.router.extra.gen.component.initRnFirebaseComponent
import com.dratetor.router.extra.gen.component.initRnSdkComponent
import com.dratetor.router.extra.gen.component.initRnLshComponent
import com.dratetor.router.extra.gen.component.initRnShareComponent
import com.dratetor.router.extra.gen.component.initSetInformationComponent
import com.dratetor.router.extra.gen.component.initShareRouterComponent
import com.dratetor.router.extra.gen.component.initTikTokShareComponent
import com.dratetor.router.extra.gen.component.initTwitterShareComponent
import com.dratetor.router.extra.gen.component.initWeiBoShareComponent
import com.dratetor.router.extra.gen.component.initWeiXinShareComponent
import com.dratetor.router.extra.gen.component.initWhatsAppShareComponent
import com.dratetor.router.extra.gen.component.initXmlToJsonComponent
import com.dratetor.router.extra.gen.component.initAutowiredRnForceUpdateComponent
import com.dratetor.router.extra.gen.component.initRnForceUpdateComponent
import com.dratetor.router.extra.gen.component.initAutowiredDownloadToolComponent
import com.dratetor.router.extra.gen.component.initDownloadToolComponent
import com.dratetor.router.extra.gen.component.initAutowiredTaptapUpdatePanelComponent
import com.dratetor.router.extra.gen.component.initTaptapUpdatePanelComponent
import com.dratetor.router.extra.gen.component.initAutowiredNewCollectComponent
import com.dratetor.router.extra.gen.component.initNewCollectComponent
import com.dratetor.router.process.injectAgain

/**
 * Loads the generated mediators: every component is registered with its events first, then the
 * protocol fields are filled.
 */
object ServiceLoader {

    /**
     * Order in this list is the order of each pass, so it decides which component registers first
     * and which is filled first. It does not decide whether a filling can see a registration: for
     * example, initAutowiredAppToolComponent, the first filler, runs after initHWYTWComponent, the
     * last registrar. A new component needs one pair here, with the registrar first and the filler
     * second. If the pair were written the other way round, the first pass would fill that
     * component before later components are registered.
     */
    private val mediators: List<Pair<() -> Unit, () -> Unit>> = listOf(
            ::initAppToolComponent to ::initAutowiredAppToolComponent,
            ::initGameProxyToolComponent to ::initAutowiredGameProxyToolComponent,
            ::initProjectToolComponent to ::initAutowiredProjectToolComponent,
            ::initChannelToolComponent to ::initAutowiredChannelToolComponent,
            ::initXmlToJsonComponent to ::initAutowiredXmlToJsonComponent,
            ::initSetInformationComponent to ::initAutowiredSetInformationComponent,
            ::initRnChannelHwyTwComponent to ::initAutowiredRnChannelHwyTwComponent,
            ::initHWYCollectComponent to ::initAutowiredHWYCollectComponent,
            ::initRnSdkComponent to ::initAutowiredRnSdkComponent,
            ::initRnFcmComponent to ::initAutowiredRnFcmComponent,
            ::initFacebookAdComponent to ::initAutowiredFacebookAdComponent,
            ::initRnFirebaseComponent to ::initAutowiredRnFirebaseComponent,
            ::initCodePushComponent to ::initAutowiredCodePushComponent,
            ::initRnLshComponent to ::initAutowiredRnLshComponent,
            ::initGooglePayComponent to ::initAutowiredGooglePayComponent,
            ::initShareRouterComponent to ::initAutowiredShareRouterComponent,
            ::initRnShareComponent to ::initAutowiredRnShareComponent,
            ::initWeiXinShareComponent to ::initAutowiredWeiXinShareComponent,
            ::initQQShareComponent to ::initAutowiredQQShareComponent,
            ::initWeiBoShareComponent to ::initAutowiredWeiBoShareComponent,
            ::initHWYShareComponent to ::initAutowiredHWYShareComponent,
            ::initTikTokShareComponent to ::initAutowiredTikTokShareComponent,
            ::initFacebookShareComponent to ::initAutowiredFacebookShareComponent,
            ::initTwitterShareComponent to ::initAutowiredTwitterShareComponent,
            ::initWhatsAppShareComponent to ::initAutowiredWhatsAppShareComponent,
            ::initLineShareComponent to ::initAutowiredLineShareComponent,
            ::initKaKaoShareComponent to ::initAutowiredKaKaoShareComponent,
            ::initRnForceUpdateComponent to ::initAutowiredRnForceUpdateComponent,
            ::initDownloadToolComponent to ::initAutowiredDownloadToolComponent,
            ::initTaptapUpdatePanelComponent to ::initAutowiredTaptapUpdatePanelComponent,
            ::initNewCollectComponent to ::initAutowiredNewCollectComponent,
            ::initGeneralComponent to ::initAutowiredGeneralComponent,
            ::initHWYTWComponent to ::initAutowiredHWYTWComponent)

    /**
     * This flag is read and written only inside the synchronized init, so it needs no other guard.
     * It is never reset, so the mediators can't load twice in the same process.
     */
    private var loaded = false

    /** Loads the mediators once a process. */
    @JvmStatic
    @Synchronized
    fun init() {
        // The flag is set before any mediator runs. A mediator that calls init again on the same
        // thread re-enters the monitor and returns here. If a mediator throws, later calls still
        // return at once and the remaining mediators are never run.
        if (loaded) return
        loaded = true
        // First pass: every registrar runs in list order, before any filler.
        mediators.forEach { it.first() }
        // Second pass: every filler runs in the same order, once all components are registered.
        mediators.forEach { it.second() }
        // Runs once, after both passes, when every component has been registered and every filler
        // has run.
        injectAgain()
    }
}
