package com.dratetor.router.protocol.function

/** Marks the gdt ad service. */
interface GdtProtocol
