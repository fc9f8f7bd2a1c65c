/*
 * Stores and reads string values by key for components.
 */
package sdk.proxy.protocol

interface SPToolProtocol {

    fun setString(key: String, value: String)

    fun getString(key: String): String?
}
