/*
 * One shared instance holds program-wide state as plain mutable properties with no locking.
 * LifecycleHelper.onCreate sets context, EventManage replaces accountInfo, and the role object
 * stays the same for the life of the instance.
 */
package com.dratetor.router.pool

import android.app.Application
import android.content.Context
import com.dratetor.router.component.ServiceComponent
import com.dratetor.router.model.ChannelInfo
import com.dratetor.router.model.ProjectInfo
import com.dratetor.router.model.RoleInfo
import com.dratetor.router.utils.Params

/**
 * What the whole program shares: the application, the project, the role and the account.
 */
class ProxyPool private constructor() {

    var application: Application? = null
    /**
     * lateinit: reading it, including through getString, before LifecycleHelper.onCreate has set
     * it throws.
     */
    lateinit var context: Context
    var projectInfo = ProjectInfo()
    var accountInfo = ChannelInfo()
    var currentLanguageName = ""
    var preStatus = false
    var passport = ""
    var notifyUrl = ""
    var crashReportStatus = ""

    /** Components this filter accepts get empty params before sdk.xml gives theirs. */
    var globalFilter: (ServiceComponent) -> Boolean = { true }

    private val roleInfo = RoleInfo()
    private val fields = HashMap<String, Params>()

    fun getRoleInfo(): RoleInfo = roleInfo

    fun isPreStatus(): Boolean = preStatus

    fun putField(key: String, value: Params) {
        fields[key] = value
    }

    /** The string resource <current language>_<name>, "" when there is none. */
    fun getString(name: String): String {
        // Builds the resource name from the current language: "cn" and "title" give cn_title,
        // while an empty language gives "_title".
        val id = context.resources.getIdentifier("${currentLanguageName}_$name", "string", context.packageName)
        // getIdentifier returns 0 when no such resource exists, and that maps to the empty string.
        return if (id == 0) "" else context.getString(id)
    }

    companion object {
        @get:JvmName("instance")
        val instance = ProxyPool()

        @JvmStatic
        fun getInstance() = instance
    }
}
