package com.dratetor.router.protocol.function

/** Marks the AppsFlyer service. */
interface AppsflyerProtocol
