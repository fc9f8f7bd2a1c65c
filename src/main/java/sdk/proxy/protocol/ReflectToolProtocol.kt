/*
 * Looks up Android resource ids by resource name for components that know only the names.
 */
package sdk.proxy.protocol

/** Resource ids found by name; 0 when there is no such resource. */
interface ReflectToolProtocol {

    fun getStringId(name: String): Int

    fun getDrawableId(name: String): Int
}
