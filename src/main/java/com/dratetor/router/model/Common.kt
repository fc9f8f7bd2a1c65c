/*
 * Shared constant keys; LifecycleHelper reads a component's params under COMPONENT_PARAMS.
 */
package com.dratetor.router.model

object Common {
    /** The key under which a component keeps the params sdk.xml gives it. */
    const val COMPONENT_PARAMS = "component_params"
}
