package com.dratetor.router.protocol.function

/** Marks the nkt module; when it is present the router prints its components and events. */
interface NktProtocol
