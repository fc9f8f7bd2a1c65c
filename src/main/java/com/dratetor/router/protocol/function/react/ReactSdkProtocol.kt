package com.dratetor.router.protocol.function.react

/** Marks the component that runs React Native for the SDK. */
interface ReactSdkProtocol
