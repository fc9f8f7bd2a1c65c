// Stand-in for the maker's account server (/gf/twsdk/account.do, the action in parameter m). It keeps
// the accounts it made (name, password, passport type, uid, the credential pp that signs one in again,
// the token of its last login, a bound email); Facebook and Google accounts go by the user their token
// or auth code names ("USER:RANDOM"). It answers {code, msg, obj}: 0 with the account {uid, passport,
// type, token, pp, sp, email}, else 1 (10001: not the token of the last login) with the reason. The
// signed-in account binds an email (a password given with it becomes the account's) and is deleted
// (a Facebook or Google one with a new sign-in of its user: type 1 token, type 2 client id`auth code).
package stub.server;

import com.alibaba.fastjson.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

final class AccountHandler implements StandInServer.Handler {

    private static final class Account {
        final String uid;
        final String name;
        String password;
        final String type;
        final String pp = UUID.randomUUID().toString();
        String token = "";
        String email = "";

        Account(String uid, String name, String password, String type) {
            this.uid = uid;
            this.name = name;
            this.password = password;
            this.type = type;
        }
    }

    /** Accounts by name. */
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private int made;

    @Override
    public synchronized StandInServer.Response handle(StandInServer.Request request) {
        Map<String, String> p = request.params;
        String m = p.getOrDefault("m", "");
        String name = p.getOrDefault("account", "");
        switch (m) {
            case "init":
                return p.getOrDefault("p1", "").isEmpty() ? answer(1, "p1 is empty", null) : answer(0, "ok", new JSONObject());
            case "register":
                return name.isEmpty() || accounts.containsKey(name) ? answer(1, "account " + name + " cannot be registered", null)
                        : login(add(name, p.getOrDefault("password", ""), "Self"));
            case "login":
                String[] pair = p.getOrDefault("passport", "").split("`", 2);
                Account self = accounts.get(pair[0]);
                return self == null || !"Self".equals(self.type) || pair.length < 2 || !self.password.equals(pair[1])
                        ? answer(1, "account or password is wrong", null) : login(self);
            case "tryLogin":
                Account guest = accounts.get(name);
                return login(guest != null && "Guest".equals(guest.type) ? guest : add("guest" + (made + 1), "", "Guest"));
            case "facebookLogin":
                return platform("Facebook", "fb_", p.getOrDefault("fbtoken", ""));
            case "googleLogin":
                String[] google = p.getOrDefault("googletoken", "").split("`", 2);
                return google[0].isEmpty() || google.length < 2 ? answer(1, "no client id", null) : platform("Google", "google_", google[1]);
            case "enterGame":
            case "accountBindEmail":
            case "deleteAccount":
                Account owner = null;
                for (Account account : accounts.values()) {
                    owner = account.uid.equals(p.get("uid")) && account.token.equals(p.get("token")) ? account : owner;
                }
                return owner == null ? answer(10001, "token is not valid", null) : signedIn(m, owner, p);
            default:
                for (Account account : accounts.values()) {
                    if ("autoLogin".equals(m) && account.pp.equals(p.get("passport"))) {
                        return login(account);
                    }
                }
                return answer(1, m + " is refused", null);
        }
    }

    private StandInServer.Response signedIn(String m, Account account, Map<String, String> p) {
        if ("enterGame".equals(m)) {
            return answer(0, "ok", new JSONObject());
        } else if ("accountBindEmail".equals(m)) {
            String email = p.getOrDefault("email", "");
            if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                return answer(1, "email " + email + " is not valid", null);
            }
            account.email = email;
            account.password = p.getOrDefault("password", "").isEmpty() ? account.password : p.get("password");
            return answer(0, "ok", json(account));
        }
        String type = p.getOrDefault("type", "");
        String[] credential = p.getOrDefault("thirdtoken", "").split("`");
        String user = credential[credential.length - 1].split(":")[0];
        String named = "1".equals(type) ? "fb_" + user : "2".equals(type) ? "google_" + user
                : type.isEmpty() && ("Self".equals(account.type) || "Guest".equals(account.type)) ? account.name : "";
        if (!named.equals(account.name)) {
            return answer(1, "the sign-in is not the account's", null);
        }
        accounts.remove(account.name);
        return answer(0, "ok", null);
    }

    private StandInServer.Response platform(String type, String prefix, String token) {
        String user = token.split(":", 2)[0];
        Account account = accounts.get(prefix + user);
        return user.isEmpty() ? answer(1, type + " token is not valid", null) : login(account != null ? account : add(prefix + user, "", type));
    }

    private Account add(String name, String password, String type) {
        Account account = new Account(String.valueOf(1000001 + made++), name, password, type);
        accounts.put(name, account);
        return account;
    }

    private static StandInServer.Response login(Account account) {
        account.token = UUID.randomUUID().toString();
        return answer(0, "ok", json(account));
    }

    private static JSONObject json(Account account) {
        return new JSONObject().fluentPut("uid", account.uid).fluentPut("passport", account.name).fluentPut("type", account.type)
                .fluentPut("token", account.token).fluentPut("pp", account.pp).fluentPut("sp", "").fluentPut("email", account.email);
    }

    private static StandInServer.Response answer(int code, String msg, Object obj) {
        return StandInServer.Response.json(new JSONObject().fluentPut("code", code).fluentPut("msg", msg)
                .fluentPut("obj", obj).toJSONString());
    }
}
