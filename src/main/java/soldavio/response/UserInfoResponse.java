/*
 * Models the reply that carries user fields; fill copies them onto a UserInfo and turns the
 * reply's int flags into booleans.
 */
package soldavio.response;

import soldavio.base.BaseResponse;
import soldavio.user.UserInfo;

/**
 * Reply carrying a user: the login replies (account, Google, Facebook, token, register) and user info.
 */
public class UserInfoResponse extends BaseResponse {
    public Data data;

    public static class Data {
        public String userId;
        public String userName;
        public String token;
        public String phone;
        public String isNew;
        public String vsign;
        public String time;
        public int isReal;
        public int isAdult;
        public String age;
        public String realName;
        public String idCard;

        /** Fills the user record from this reply. */
        public UserInfo fill(UserInfo user) {
            user.userId = userId;
            user.userName = userName;
            user.token = token;
            user.phone = phone;
            // A missing isNew becomes "0", matching UserInfo's default, so fill never leaves null
            // there.
            user.isNew = isNew == null ? "0" : isNew;
            user.vsign = vsign;
            user.time = time;
            // Only 1 means true: 0, 2, or a field missing from the reply (left at 0) all give
            // false.
            user.isReal = isReal == 1;
            user.isAdult = isAdult == 1;
            user.age = age;
            user.realName = realName;
            user.idCard = idCard;
            // passWord, loginType and isTokenLogin are not touched, so they keep what the passed
            // record held; the same object is returned for chaining.
            return user;
        }
    }
}
