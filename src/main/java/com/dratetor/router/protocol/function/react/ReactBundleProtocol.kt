/*
 * The package is returned as Any, so this interface needs no React Native types; only bundleName
 * may be null.
 */
package com.dratetor.router.protocol.function.react

/** A component that brings React Native modules: its package, bundle and module name. */
interface ReactBundleProtocol {

    /** The com.facebook.react.ReactPackage whose native modules this component brings. */
    fun getReactPackage(): Any

    fun bundleName(): String?

    fun moduleName(): String
}
