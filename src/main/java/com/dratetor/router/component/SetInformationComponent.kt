/*
 * Each public method takes the game's value as a string, applies it through role or session, and
 * logs the resulting state. Role values go to ProxyPool's role info and session values to
 * ProxyPool itself. Later readers, such as RnFcmComponent's enterGame, therefore see them.
 */
package com.dratetor.router.component

import com.alibaba.fastjson.JSON
import com.dratetor.router.internal.Debugger
import com.dratetor.router.model.RoleInfo
import com.dratetor.router.pool.ProxyPool

/**
 * The game's settings of its role and session: each event sets one value of the role or of the
 * proxy pool.
 */
class SetInformationComponent : ServiceComponent() {

    /**
     * Applies the change to roleInfo(), then logs the whole role as JSON, read again after the
     * change.
     */
    private fun role(change: (RoleInfo) -> Unit) {
        change(roleInfo())
        Debugger.info("role -> ${JSON.toJSONString(roleInfo())}", TAG)
    }

    /**
     * Logs all four session fields after every change, not only the one that changed.
     */
    private fun session(change: (ProxyPool) -> Unit) {
        change(proxyPool())
        Debugger.info("preStatus -> ${proxyPool().preStatus} passport -> ${proxyPool().passport} " +
                "notifyUrl -> ${proxyPool().notifyUrl} crashReport -> ${proxyPool().crashReportStatus}", TAG)
    }

    fun roleVIP(roleVIP: String) = role { it.vip = roleVIP }

    fun roleID(roleID: String) = role { it.id = roleID }

    fun roleName(roleName: String) = role { it.name = roleName }

    fun serverID(serverID: String) = role { it.serverId = serverID }

    fun roleLevel(roleLevel: String) = role { it.level = roleLevel }

    fun serverName(serverName: String) = role { it.serverName = serverName }

    fun roleBalance(roleBalance: String) = role { it.balance = roleBalance }

    fun roleParty(party: String) = role { it.party = party }

    fun roleGender(roleGender: String) = role { it.gender = roleGender }

    fun rolePartyId(partyId: String) = role { it.partyId = partyId }

    fun roleProfession(profession: String) = role { it.profession = profession }

    fun roleRealNameAuth(auth: String) = role { it.rzType = auth }

    fun roleCreateTime(createTime: String) = role { it.createTime = createTime }

    fun roleLevelChangeTime(changeTime: String) = role { it.levelChangeTime = changeTime }

    /**
     * "1" or "true" in any letter case sets preStatus; "0", "yes" or "" clear it.
     */
    fun preStatus(preStatus: String) = session { it.preStatus = "1" == preStatus || preStatus.toBoolean() }

    fun passport(passport: String) = session { it.passport = passport }

    fun notifyUrl(notifyUrl: String) = session { it.notifyUrl = notifyUrl }

    /**
     * Stored as given, without the boolean parsing that preStatus gets.
     */
    fun initCrashReport(status: String) = session { it.crashReportStatus = status }

    companion object {
        const val TAG = "SetInformationComponent"
    }
}
