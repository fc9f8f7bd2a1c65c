package com.dratetor.router.protocol.function.react

/** The React Native host of the program. */
interface ReactHelperProtocol {

    /** The com.facebook.react.ReactInstanceManager that runs the enabled components' packages. */
    fun getReactInstanceManager(): Any?
}
