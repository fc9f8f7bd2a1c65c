package com.dratetor.router.protocol.function

/** The share service the game's share events reach. */
interface ShareProtocol
