/*
 * Holds one listener of each kind the game registers with the SDK in static fields, so any class
 * can read it without passing it along. The fields start null and keep the last value assigned,
 * and nothing here sets or clears them, so a reader must check for null before calling one. Being
 * static, each listener lives as long as the process and keeps whatever it references from being
 * collected.
 */
package soldavio.listener;

import com.soldavio.okjoysdk.api.listener.SoldaVioSdkAdInitListener;
import com.soldavio.okjoysdk.api.listener.SoldaVioSdkArchivesGetFileListener;
import com.soldavio.okjoysdk.api.listener.SoldaVioSdkArchivesUploadFileListener;
import com.soldavio.okjoysdk.api.listener.SoldaVioSdkExitListener;
import com.soldavio.okjoysdk.api.listener.SoldaVioSdkGamePointListener;
import com.soldavio.okjoysdk.api.listener.SoldaVioSdkInitListener;
import com.soldavio.okjoysdk.api.listener.SoldaVioSdkInterstitialAdListener;
import com.soldavio.okjoysdk.api.listener.SoldaVioSdkLoginListener;
import com.soldavio.okjoysdk.api.listener.SoldaVioSdkLogoutListener;
import com.soldavio.okjoysdk.api.listener.SoldaVioSdkOpenUserCenterListener;
import com.soldavio.okjoysdk.api.listener.SoldaVioSdkPayListener;
import com.soldavio.okjoysdk.api.listener.SoldaVioSdkRewardAdListener;
import com.soldavio.okjoysdk.api.listener.SoldaVioSdkSubmitRoleListener;

/**
 * 游戏通过 OKJOYSDK 注册的监听器，SDK 各处都从这里读取
 */
public class SoldaVioListeners {
    /**
     * Each field holds at most one listener; assigning again replaces the earlier one.
     */
    public static SoldaVioSdkLoginListener loginListener;
    public static SoldaVioSdkLogoutListener logoutListener;
    public static SoldaVioSdkExitListener exitListener;
    public static SoldaVioSdkInitListener initListener;
    public static SoldaVioSdkAdInitListener adInitListener;
    public static SoldaVioSdkPayListener payListener;
    public static SoldaVioSdkSubmitRoleListener submitRoleListener;
    public static SoldaVioSdkOpenUserCenterListener openUserCenterListener;
    public static SoldaVioSdkRewardAdListener rewardAdListener;
    public static SoldaVioSdkInterstitialAdListener interstitialAdListener;
    public static SoldaVioSdkGamePointListener gamePointListener;
    public static SoldaVioSdkArchivesUploadFileListener archivesUploadFileListener;
    public static SoldaVioSdkArchivesGetFileListener archivesGetFileListener;
}
