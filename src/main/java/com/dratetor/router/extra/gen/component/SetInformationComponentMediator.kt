/*
 * Creates one SetInformationComponent lazily and registers it with the number 0 and no names. It
 * then gives the component eighteen event entries, each carrying one java.lang.String value, and
 * passes empty strings for both autowire lists.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.router.component.SetInformationComponent
import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent

val setInformationComponent by lazy { SetInformationComponent() }

@Synchronized
fun initSetInformationComponent() {
  initComponent(setInformationComponent,
                0
                                                           )

  // Here the third argument is description text, whereas every other mediator passes an empty
  // string.
  adjustComponent(setInformationComponent,
                  "default",
                  "游戏设置信息，http://203.0.113.63:8090/pages/viewpage.action?pageId=13846596")

  // In every entry the first two fields match and the type is java.lang.String. Most entries reuse
  // the key as the sixth field, but some shorten it: roleParty becomes party, rolePartyId becomes
  // partyId, roleProfession becomes profession, roleRealNameAuth becomes auth, roleCreateTime
  // becomes createTime, roleLevelChangeTime becomes changeTime, and initCrashReport becomes
  // status.
  initEvent("roleVIP;roleVIP;java.lang.String;0;DEFAULT;roleVIP;`roleID;roleID;java.lang.String;0;DEFAULT;roleID;`roleName;roleName;java.lang.String;0;DEFAULT;roleName;`serverID;serverID;java.lang.String;0;DEFAULT;serverID;`roleLevel;roleLevel;java.lang.String;0;DEFAULT;roleLevel;`serverName;serverName;java.lang.String;0;DEFAULT;serverName;`roleBalance;roleBalance;java.lang.String;0;DEFAULT;roleBalance;`roleParty;roleParty;java.lang.String;0;DEFAULT;party;`roleGender;roleGender;java.lang.String;0;DEFAULT;roleGender;`rolePartyId;rolePartyId;java.lang.String;0;DEFAULT;partyId;`roleProfession;roleProfession;java.lang.String;0;DEFAULT;profession;`roleRealNameAuth;roleRealNameAuth;java.lang.String;0;DEFAULT;auth;`roleCreateTime;roleCreateTime;java.lang.String;0;DEFAULT;createTime;`roleLevelChangeTime;roleLevelChangeTime;java.lang.String;0;DEFAULT;changeTime;`preStatus;preStatus;java.lang.String;0;DEFAULT;preStatus;`passport;passport;java.lang.String;0;DEFAULT;passport;`notifyUrl;notifyUrl;java.lang.String;0;DEFAULT;notifyUrl;`initCrashReport;initCrashReport;java.lang.String;0;DEFAULT;status;"

                                                           , setInformationComponent)
}

@Synchronized
fun initAutowiredSetInformationComponent() {
  // Both autowire lists are empty strings.
  initAutowired(""
                                                           ,
                setInformationComponent,
                ""
                                                           )
}
