package sdk.proxy.component.helper

import java.io.File
import java.io.IOException
import java.util.zip.ZipInputStream

object ZipUtils {

    /**
     * Unpacks zipFile into destDir and returns the files and folders written. An entry that would
     * land outside destDir ("../x") fails the whole unpacking.
     */
    fun unzipFile(zipFile: File, destDir: File): List<File> {
        val base = destDir.canonicalFile.apply { mkdirs() }
        val files = ArrayList<File>()
        ZipInputStream(zipFile.inputStream().buffered()).use { zip ->
            generateSequence { zip.nextEntry }.forEach { entry ->
                val out = File(base, entry.name).canonicalFile
                if (out != base && !out.path.startsWith(base.path + File.separator)) {
                    throw IOException("zip entry outside ${destDir.path}: ${entry.name}")
                }
                if (entry.isDirectory) {
                    out.mkdirs()
                } else {
                    out.parentFile?.mkdirs()
                    out.outputStream().use { zip.copyTo(it) }
                }
                files.add(out)
            }
        }
        return files
    }
}
