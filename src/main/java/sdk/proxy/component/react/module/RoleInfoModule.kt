/*
 * Lets the script layer fill in and read the RoleInfo held by ProxyPool. Each setter writes one
 * String property, clearAll delegates to RoleInfo.clearAll, and getValue reads any field by name
 * through reflection. The RoleInfo is fetched from ProxyPool on every call and not cached here.
 */
package sdk.proxy.component.react.module

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.jalvivel.foundation.utils.ReflectUtils
import com.dratetor.router.model.RoleInfo
import com.dratetor.router.pool.ProxyPool

/**
 * 角色信息
 */
class RoleInfoModule(reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext) {
    /**
     * The script layer looks the module up by this name.
     */
    override fun getName(): String = "RoleInfoModule"

    /**
     * Setters return nothing to the script layer. Every property, including level, balance and
     * vip, is stored as the String passed in.
     */
    @ReactMethod
    fun setId(id: String) {
        roleInfo().id = id
    }

    @ReactMethod
    fun setRoleName(name: String) {
        roleInfo().name = name
    }

    @ReactMethod
    fun setServerName(serverName: String) {
        roleInfo().serverName = serverName
    }

    @ReactMethod
    fun setLevel(level: String) {
        roleInfo().level = level
    }

    @ReactMethod
    fun setBalance(balance: String) {
        roleInfo().balance = balance
    }

    @ReactMethod
    fun setVip(vip: String) {
        roleInfo().vip = vip
    }

    @ReactMethod
    fun setParty(party: String) {
        roleInfo().party = party
    }

    @ReactMethod
    fun setPartyId(partyId: String) {
        roleInfo().partyId = partyId
    }

    @ReactMethod
    fun setServerId(serverId: String) {
        roleInfo().serverId = serverId
    }

    @ReactMethod
    fun setCreateTime(createTime: String) {
        roleInfo().createTime = createTime
    }

    @ReactMethod
    fun setLevelChangeTime(levelChangeTime: String) {
        roleInfo().levelChangeTime = levelChangeTime
    }

    @ReactMethod
    fun setProfession(profession: String) {
        roleInfo().profession = profession
    }

    @ReactMethod
    fun setServerIdFromHelper(serverIdFromHelper: String) {
        roleInfo().serverIdFromHelper = serverIdFromHelper
    }

    @ReactMethod
    fun setRzType(rzType: String) {
        roleInfo().rzType = rzType
    }

    @ReactMethod
    fun setGender(gender: String) {
        roleInfo().gender = gender
    }

    /**
     * Delegates to RoleInfo.clearAll, on the same object the setters write to.
     */
    @ReactMethod
    fun clearAll() {
        roleInfo().clearAll()
    }

    /**
     * key must be a field name of RoleInfo. A missing field, or a value that cannot be cast to
     * String, throws; the error is printed and the promise resolves to an empty string.
     */
    @ReactMethod
    fun getValue(key: String, promise: Promise) {
        val value: String = try {
            ReflectUtils.reflect(roleInfo()).field(key).get()
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
        promise.resolve(value)
    }

    /**
     * Asks ProxyPool on every call instead of keeping a reference, so each method reaches whatever
     * RoleInfo the pool currently returns.
     */
    private fun roleInfo(): RoleInfo {
        return ProxyPool.getInstance().getRoleInfo()
    }
}
