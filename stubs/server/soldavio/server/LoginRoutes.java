// Replacement for the SDK backend's accounts (user.*): accounts, tokens, user info, register reports, online checks, activation codes (all refused) and the heartbeat socket.
package soldavio.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;

public final class LoginRoutes {
    /** A server-side account; passwordHash is the hash the SDK sends (BackendServer.passwordHash). */
    public static final class Account {
        public String userId;
        public String userName;
        public String passwordHash;
        public String phone = "";
        public boolean isReal;
        public boolean isAdult;
        public String age = "";
        public String realName = "";
        public String idCard = "";
    }

    /** Accounts by user name; third-party accounts are named "platform_openid". */
    public static final Map<String, Account> accounts = new ConcurrentHashMap<>();
    /** Token to user name. */
    public static final Map<String, String> tokens = new ConcurrentHashMap<>();
    public static final List<Map<String, String>> registerReports = Collections.synchronizedList(new ArrayList<>());
    /** Text messages the heartbeat socket received. */
    public static final List<String> socketMessages = Collections.synchronizedList(new ArrayList<>());
    public static final List<String> activationCodes = Collections.synchronizedList(new ArrayList<>());

    private LoginRoutes() {
    }

    /** Creates an account with a plain password (as a register would). */
    public static synchronized Account createAccount(String userName, String password) {
        Account account = new Account();
        account.userId = String.valueOf(100000 + accounts.size() + 1);
        account.userName = userName;
        account.passwordHash = password == null ? null : BackendServer.passwordHash(password);
        accounts.put(userName, account);
        return account;
    }

    public static String issueToken(Account account) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, account.userName);
        return token;
    }

    public static Account userForToken(String token) {
        String userName = token == null ? null : tokens.get(token);
        return userName == null ? null : accounts.get(userName);
    }

    public static Account userForId(String userId) {
        for (Account account : accounts.values()) {
            if (account.userId.equals(userId)) {
                return account;
            }
        }
        return null;
    }

    public static Map<String, Object> refused(int code, String msg) {
        Map<String, Object> body = new HashMap<>();
        body.put("code", code);
        body.put("msg", msg);
        return body;
    }

    /** The login reply: the user with a token (a new one unless given). */
    public static Map<String, Object> userReply(Account account, String token, boolean isNew) {
        Map<String, Object> data = new HashMap<>();
        data.put("userId", account.userId);
        data.put("userName", account.userName);
        data.put("token", token == null ? issueToken(account) : token);
        data.put("phone", account.phone);
        data.put("isNew", isNew ? "1" : "0");
        data.put("vsign", BackendServer.md5(account.userId + System.currentTimeMillis()));
        data.put("time", String.valueOf(System.currentTimeMillis() / 1000));
        data.put("isReal", account.isReal ? 1 : 0);
        data.put("isAdult", account.isAdult ? 1 : 0);
        data.put("age", account.age);
        data.put("realName", account.realName);
        data.put("idCard", account.idCard);
        Map<String, Object> body = refused(1, "success");
        body.put("data", data);
        return body;
    }

    private static Map<String, Object> thirdLogin(String platform, String openId) {
        if (openId == null || openId.isEmpty()) {
            return refused(0, "missing " + platform + " id");
        }
        String name = platform + "_" + openId;
        Account account = accounts.get(name);
        boolean isNew = account == null;
        if (isNew) {
            account = createAccount(name, null);
        }
        return userReply(account, null, isNew);
    }

    public static void register(BackendServer s) {
        accounts.clear();
        tokens.clear();
        registerReports.clear();
        socketMessages.clear();
        activationCodes.clear();
        s.route("user.register", (p, r) -> {
            String userName = p.getOrDefault("username", "");
            if (userName.isEmpty() || p.getOrDefault("password", "").isEmpty()) {
                return BackendServer.json(refused(0, "account and password are required"));
            }
            if (!p.get("password").equals(p.get("repassword"))) {
                return BackendServer.json(refused(0, "the passwords differ"));
            }
            synchronized (LoginRoutes.class) {
                if (accounts.containsKey(userName)) {
                    return BackendServer.json(refused(0, "the account exists"));
                }
                Account account = createAccount(userName, null);
                account.passwordHash = p.get("password");
                return BackendServer.json(userReply(account, null, true));
            }
        });
        s.route("user.login", (p, r) -> {
            Account account = accounts.get(p.getOrDefault("username", ""));
            if (account == null || account.passwordHash == null || !account.passwordHash.equals(p.get("password"))) {
                return BackendServer.json(refused(0, "wrong account or password"));
            }
            return BackendServer.json(userReply(account, null, false));
        });
        s.route("user.fusionLogin", (p, r) -> BackendServer.json(thirdLogin("google", p.get("idtoken"))));
        s.route("user.thirdLogin", (p, r) -> BackendServer.json(thirdLogin(p.getOrDefault("platform", ""), p.get("openid"))));
        s.route("user.tokenLogin", (p, r) -> {
            Account account = userForToken(p.get("token"));
            if (account == null || !account.userName.equals(p.get("username"))) {
                return BackendServer.json(refused(0, "the login has expired"));
            }
            return BackendServer.json(userReply(account, p.get("token"), false));
        });
        s.route("user.registerReport", (p, r) -> {
            registerReports.add(p);
            return BackendServer.json(refused(1, "success"));
        });
        s.route("user.info", (p, r) -> {
            Account account = accounts.get(p.getOrDefault("username", ""));
            return BackendServer.json(account == null ? refused(0, "no such account") : userReply(account, "", false));
        });
        s.route("user.onlineVerify", (p, r) -> {
            Account account = userForId(p.get("userid"));
            if (account == null) {
                return BackendServer.json(refused(0, "no such account"));
            }
            if (account.isReal && !account.isAdult) {
                return BackendServer.json(refused(0, "minors may not play now"));
            }
            Map<String, Object> data = new HashMap<>();
            data.put("verify", UUID.randomUUID().toString());
            Map<String, Object> body = refused(1, "success");
            body.put("data", data);
            return BackendServer.json(body);
        });
        // A licence-like gate: no code is ever accepted and no key exists.
        s.route("user.activationCode", (p, r) -> {
            activationCodes.add(p.getOrDefault("code", ""));
            return BackendServer.json(refused(0, "invalid activation code"));
        });
        s.route("ws:/", (p, r) -> new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
            @Override
            public void onMessage(WebSocket webSocket, String text) {
                socketMessages.add(text);
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                webSocket.close(code, null);
            }
        }));
    }
}
