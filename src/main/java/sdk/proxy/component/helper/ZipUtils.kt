/*
 * Unpacks a zip archive by walking its entries in stream order. It makes folders for folder
 * entries and copies each file entry's bytes to a file under destDir.
 */
package sdk.proxy.component.helper

import java.io.File
import java.util.zip.ZipInputStream

object ZipUtils {

    /**
     * Unpacks zipFile into destDir and returns the files and folders written.
     */
    fun unzipFile(zipFile: File, destDir: File): List<File> {
        destDir.mkdirs()
        val files = ArrayList<File>()
        ZipInputStream(zipFile.inputStream().buffered()).use { zip ->
            generateSequence { zip.nextEntry }.forEach { entry ->
                val out = File(destDir, entry.name)
                if (entry.isDirectory) {
                    out.mkdirs()
                } else {
                    out.parentFile?.mkdirs()
                    // copyTo stops at the current entry's end, where ZipInputStream reports end of
                    // stream.
                    out.outputStream().use { zip.copyTo(it) }
                }
                files.add(out)
            }
        }
        return files
    }
}
