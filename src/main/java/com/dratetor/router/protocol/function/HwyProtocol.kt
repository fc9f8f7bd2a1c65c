package com.dratetor.router.protocol.function

/** Marks the hwy channel service. */
interface HwyProtocol
