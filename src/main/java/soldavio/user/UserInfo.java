/*
 * A plain mutable record that UserInfoResponse.Data.fill populates from login replies; isNew
 * starts as "0" and the flags as false until filled.
 */
package soldavio.user;

import com.soldavio.okjoysdk.user.SoldaVioSdkLoginType;

/**
 * The saved user record (SharedPreferences as Gson JSON, and the rows of user_login_record).
 */
public class UserInfo {
    public String userId;
    public String userName;
    public String passWord;
    public String phone;
    public SoldaVioSdkLoginType loginType;
    public String realName;
    public String idCard;
    public boolean isReal;
    public boolean isAdult;
    public String age;
    public String token;
    public boolean isTokenLogin;
    public String isNew = "0";
    public String vsign;
    public String time;
}
