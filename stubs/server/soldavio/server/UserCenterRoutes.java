// Replacement for the SDK backend's user center (user.sendCode, bindPhone, modifyPassword, realName): verification codes, phones, passwords and real-name records.
package soldavio.server;

import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.mockwebserver.MockResponse;

public final class UserCenterRoutes {
    /** Verification codes issued, by phone; a code is used once. */
    public static final Map<String, String> codes = new ConcurrentHashMap<>();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};

    private UserCenterRoutes() {
    }

    /** The code last sent to the phone (the text message a user would read), or null. */
    public static String lastCode(String phone) {
        return codes.get(phone);
    }

    /** The account the request is for: its user id and a token of that account. */
    private static LoginRoutes.Account caller(Map<String, String> p) {
        LoginRoutes.Account account = LoginRoutes.userForToken(p.get("token"));
        return account != null && account.userId.equals(p.get("userid")) ? account : null;
    }

    private static boolean takeCode(String phone, String code) {
        return code != null && !code.isEmpty() && codes.remove(phone, code);
    }

    private static MockResponse reply(int code, String msg) {
        return BackendServer.json(LoginRoutes.refused(code, msg));
    }

    /** Age in whole years from an 18-character id card (birth date and check digit), or -1 when not valid. */
    public static int idCardAge(String idCard) {
        if (idCard == null || !idCard.matches("\\d{17}[\\dXx]")) {
            return -1;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idCard.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        if ("10X98765432".charAt(sum % 11) != Character.toUpperCase(idCard.charAt(17))) {
            return -1;
        }
        try {
            LocalDate birth = LocalDate.parse(idCard.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
            int age = Period.between(birth, LocalDate.now()).getYears();
            return birth.isAfter(LocalDate.now()) ? -1 : age;
        } catch (Exception e) {
            return -1;
        }
    }

    public static void register(BackendServer s) {
        codes.clear();
        s.route("user.sendCode", (p, r) -> {
            String phone = p.getOrDefault("phone", "");
            if (!phone.matches("\\+?\\d{6,15}")) {
                return reply(0, "the phone number is not valid");
            }
            LoginRoutes.Account account = LoginRoutes.userForId(p.get("userid"));
            if (account == null) {
                return reply(0, "no such account");
            }
            if ("modifyPassword".equals(p.get("type"))) {
                if (!phone.equals(account.phone)) {
                    return reply(0, "this phone is not bound to the account");
                }
            } else if (!account.phone.isEmpty()) {
                return reply(0, "the account already has a phone");
            }
            codes.put(phone, String.format("%06d", RANDOM.nextInt(1000000)));
            return reply(1, "success");
        });
        s.route("user.bindPhone", (p, r) -> {
            LoginRoutes.Account account = caller(p);
            String phone = p.getOrDefault("phone", "");
            if (account == null) {
                return reply(0, "the login has expired");
            }
            if (!account.phone.isEmpty()) {
                return reply(0, "the account already has a phone");
            }
            for (LoginRoutes.Account other : LoginRoutes.accounts.values()) {
                if (phone.equals(other.phone)) {
                    return reply(0, "the phone is bound to another account");
                }
            }
            if (!takeCode(phone, p.get("code"))) {
                return reply(0, "wrong verification code");
            }
            account.phone = phone;
            return reply(1, "success");
        });
        s.route("user.modifyPassword", (p, r) -> {
            LoginRoutes.Account account = caller(p);
            String phone = p.getOrDefault("phone", "");
            if (account == null) {
                return reply(0, "the login has expired");
            }
            if (account.phone.isEmpty() || !account.phone.equals(phone)) {
                return reply(0, "this phone is not bound to the account");
            }
            if (p.getOrDefault("password", "").isEmpty()) {
                return reply(0, "the password is required");
            }
            if (!takeCode(phone, p.get("code"))) {
                return reply(0, "wrong verification code");
            }
            account.passwordHash = p.get("password");
            return reply(1, "success");
        });
        s.route("user.realName", (p, r) -> {
            LoginRoutes.Account account = caller(p);
            if (account == null) {
                return reply(0, "the login has expired");
            }
            String realName = p.getOrDefault("realname", "");
            String idCard = p.getOrDefault("idcard", "");
            int age = idCardAge(idCard);
            Map<String, Object> data = new HashMap<>();
            Map<String, Object> body;
            if (realName.isEmpty() || age < 0) {
                data.put("state", "0");
                body = LoginRoutes.refused(1, "the name or id card number is not valid");
            } else {
                account.isReal = true;
                account.realName = realName;
                account.idCard = idCard;
                account.age = String.valueOf(age);
                account.isAdult = age >= 18;
                data.put("state", "1");
                data.put("age", account.age);
                data.put("adult", account.isAdult ? 1 : 0);
                body = LoginRoutes.refused(1, "Real name verified");
            }
            body.put("data", data);
            return BackendServer.json(body);
        });
    }
}
