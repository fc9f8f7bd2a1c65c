package com.dratetor.router.protocol.function

/** Marks the AppsFlyer ad service. */
interface AdAppsFlyerProtocol
