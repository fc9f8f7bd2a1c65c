/*
 * A mutable bean for the current role. ProxyPool holds one instance of it and offers a getter but
 * no setter. Because that instance is never replaced, callers change it through the setters and
 * forget it through clearAll instead of swapping in a new object, and anyone holding a reference
 * sees the changes.
 */
package com.dratetor.router.model;

/**
 * The game role the player is on, as the game sets it.
 */
public class RoleInfo {
    /**
     * Every field is a string defaulting to "", including level, balance and the times, so
     * comparing them as numbers needs parsing first.
     */
    private String id = "";
    private String name = "";
    private String serverId = "";
    private String serverName = "";
    private String serverIdFromHelper = "";
    private String level = "";
    private String balance = "";
    private String vip = "";
    private String party = "";
    private String partyId = "";
    private String profession = "";
    private String gender = "";
    private String createTime = "";
    private String levelChangeTime = "";
    private String rzType = "";

    /**
     * Getters and setters store and return values unchanged; a null given to a setter stays null
     * until clearAll runs.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getServerIdFromHelper() {
        return serverIdFromHelper;
    }

    public void setServerIdFromHelper(String serverIdFromHelper) {
        this.serverIdFromHelper = serverIdFromHelper;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public String getParty() {
        return party;
    }

    public void setParty(String party) {
        this.party = party;
    }

    public String getPartyId() {
        return partyId;
    }

    public void setPartyId(String partyId) {
        this.partyId = partyId;
    }

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getLevelChangeTime() {
        return levelChangeTime;
    }

    public void setLevelChangeTime(String levelChangeTime) {
        this.levelChangeTime = levelChangeTime;
    }

    public String getRzType() {
        return rzType;
    }

    public void setRzType(String rzType) {
        this.rzType = rzType;
    }

    /** Forgets the role, as after a logout. */
    public void clearAll() {
        // The chained assignment sets each field to the same empty string, giving the state of a
        // newly built RoleInfo.
        id = name = serverId = serverName = serverIdFromHelper = level = balance = vip = party = partyId = "";
        // The two statements together cover all fifteen fields, so a new field must be added here
        // or clearAll will leave it set.
        profession = gender = createTime = levelChangeTime = rzType = "";
    }
}
