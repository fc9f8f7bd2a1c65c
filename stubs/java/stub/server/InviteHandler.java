// Stand-in for the maker's invite service (/gf/invitesdk/invite.do, the action in parameter m). It
// keeps, per game, uid and role, the role's invite code, the code it activated, the roles that
// activated its code and the awards it took, and answers {code, msg, obj}: 0 with the result, or 1
// with the reason. An award (taskid N) needs N invited roles and is given once.
package stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class InviteHandler implements StandInServer.Handler {

    private static final class Role {
        final String game;
        final String id;
        final String code;
        String name = "";
        String grade = "";
        String activated = "";
        final List<Role> invited = new ArrayList<>();
        final Set<String> awards = new LinkedHashSet<>();

        Role(String game, String id, String code) {
            this.game = game;
            this.id = id;
            this.code = code;
        }
    }

    /** Roles by game/uid/role id. */
    private final Map<String, Role> roles = new LinkedHashMap<>();

    @Override
    public synchronized StandInServer.Response handle(StandInServer.Request request) {
        Map<String, String> p = request.params;
        String game = p.getOrDefault("gamecode", "");
        String roleId = p.getOrDefault("roleid", "");
        String m = p.getOrDefault("m", "");
        if (roleId.isEmpty()) {
            return answer(1, "roleid is empty", null);
        }
        if ("queryDownList".equals(m)) {
            JSONArray list = new JSONArray();
            for (Role role : roles.values()) {
                if (role.game.equals(game) && role.id.equals(roleId)) {
                    for (Role invited : role.invited) {
                        list.add(new JSONObject().fluentPut("roleid", invited.id).fluentPut("rolename", invited.name)
                                .fluentPut("grade", invited.grade));
                    }
                }
            }
            return answer(0, "ok", list);
        }
        String uid = p.getOrDefault("uid", "");
        if (uid.isEmpty()) {
            return answer(1, "uid is empty", null);
        }
        Role role = roles.computeIfAbsent(game + "/" + uid + "/" + roleId,
                key -> new Role(game, roleId, "IV" + (1000 + roles.size())));
        switch (m) {
            case "inviteinfo":
                return answer(0, "ok", new JSONObject().fluentPut("myInviteCode", role.code)
                        .fluentPut("activeInviteCode", role.activated)
                        .fluentPut("desc", "Each role that activates your code counts towards your awards")
                        .fluentPut("shareDesc", "Join me with invite code " + role.code));
            case "active":
                String code = p.getOrDefault("invitecode", "");
                Role inviter = roles.values().stream().filter(each -> each.game.equals(game) && each.code.equals(code))
                        .findFirst().orElse(null);
                if (!role.activated.isEmpty()) {
                    return answer(1, "an invite code is already activated", null);
                } else if (inviter == null || inviter == role) {
                    return answer(1, "invite code " + code + " is not valid", null);
                }
                role.activated = code;
                role.name = p.getOrDefault("rolename", "");
                role.grade = p.getOrDefault("grade", "");
                inviter.invited.add(role);
                return answer(0, "ok", new JSONObject().fluentPut("activeInviteCode", code).fluentPut("inviter", inviter.id));
            case "awardinfo":
                return answer(0, "ok", award(role));
            case "takeaward":
                String task = p.getOrDefault("taskid", "");
                if (!task.matches("[1-9][0-9]{0,3}") || role.invited.size() < Integer.parseInt(task)) {
                    return answer(1, "award " + task + " needs " + task + " invited roles", null);
                } else if (!role.awards.add(task)) {
                    return answer(1, "award " + task + " is already taken", null);
                }
                return answer(0, "ok", award(role));
            default:
                return answer(1, "unknown action " + m, null);
        }
    }

    private static JSONObject award(Role role) {
        return new JSONObject().fluentPut("num", String.valueOf(role.awards.size()))
                .fluentPut("active", role.activated.isEmpty() ? "0" : "1")
                .fluentPut("desc", "awards taken: " + String.join(",", role.awards))
                .fluentPut("invite", String.valueOf(role.invited.size()));
    }

    private static StandInServer.Response answer(int code, String msg, Object obj) {
        return StandInServer.Response.json(new JSONObject().fluentPut("code", code).fluentPut("msg", msg)
                .fluentPut("obj", obj).toJSONString());
    }
}
