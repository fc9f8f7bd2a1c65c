/*
 * Gives components a single string emptiness check that accepts null.
 */
package sdk.proxy.protocol

interface StringToolProtocol {

    fun isEmpty(value: String?): Boolean
}
