package com.dratetor.react.component

import com.dratetor.reactnative.NativeModulesPackage

/** GeneralComponent's React Native package: it brings no native modules. */
class GeneralPackage : NativeModulesPackage()
