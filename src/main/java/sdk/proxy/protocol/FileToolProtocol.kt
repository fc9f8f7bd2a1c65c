/*
 * Gives components file helpers: one proxy file's text, stream hashing and emptying a folder.
 */
package sdk.proxy.protocol

import java.io.File
import java.io.InputStream

interface FileToolProtocol {

    /** The text of the proxy file, null when there is none. */
    fun readFile(): String?

    fun writeFile(content: String)

    fun getFileMD5ToString(inputStream: InputStream): String?

    fun deleteAllFilesOfDir(dir: File)
}
