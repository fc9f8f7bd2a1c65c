package sdk.proxy.component

import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.widget.Toast
import com.dratetor.router.component.ServiceComponent
import java.io.File
import java.io.InputStream
import org.apache.commons.codec.digest.DigestUtils
import sdk.proxy.protocol.AppToolProtocol
import sdk.proxy.protocol.FileToolProtocol
import sdk.proxy.protocol.ReflectToolProtocol
import sdk.proxy.protocol.SPToolProtocol
import sdk.proxy.protocol.ScreenToolProtocol
import sdk.proxy.protocol.StringToolProtocol

/**
 * 应用相关工具：应用信息、文件、存储、字符串、屏幕与资源
 */
class AppToolComponent : ServiceComponent(), AppToolProtocol, FileToolProtocol, SPToolProtocol,
        StringToolProtocol, ScreenToolProtocol, ReflectToolProtocol {

    private val proxyFile: File
        get() = File(context.filesDir, "proxy_info.json")

    private val preferences
        get() = context.getSharedPreferences("ft_proxy_info", Context.MODE_PRIVATE)

    @Suppress("DEPRECATION")
    override fun getAppVersionCode(): String = context.packageManager.getPackageInfo(context.packageName, 0).versionCode.toString()

    override fun getAppVersionName(): String = context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""

    override fun useSdkJson(): Boolean = getMetaData("useSdkJson").let { it == "1" || it.toBoolean() }

    override fun toast(message: String) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    override fun getMetaData(name: String): String =
            context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
                    .metaData?.get(name)?.toString() ?: ""

    override fun readFile(): String? = if (proxyFile.exists()) proxyFile.readText() else null

    override fun writeFile(content: String) = proxyFile.writeText(content)

    override fun getFileMD5ToString(inputStream: InputStream): String? = DigestUtils.md5Hex(inputStream)

    override fun deleteAllFilesOfDir(dir: File) {
        dir.deleteRecursively()
    }

    override fun setString(key: String, value: String) = preferences.edit().putString(key, value).apply()

    override fun getString(key: String): String? = preferences.getString(key, null)

    override fun isEmpty(value: String?): Boolean = value.isNullOrEmpty()

    override fun screenOrientation(): Boolean = context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

    override fun getStringId(name: String): Int = context.resources.getIdentifier(name, "string", context.packageName)

    override fun getDrawableId(name: String): Int = context.resources.getIdentifier(name, "drawable", context.packageName)
}
