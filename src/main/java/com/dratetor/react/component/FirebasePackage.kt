/*
 * Packages FirebaseModule alone, made anew for each React context, with no view managers.
 */
package com.dratetor.react.component

import com.dratetor.reactnative.NativeModulesPackage

class FirebasePackage : NativeModulesPackage(::FirebaseModule)
