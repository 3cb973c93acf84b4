/*
 * Handles the server reply for ad parameters. A failure stores the message in
 * AdManager.errorMessage and forwards it to the load callback. A success parses the placement list
 * from JSON and stores it in AdManager. It then sets AppLovin privacy flags from the consent
 * choice and starts SDK initialization, whose completion SdkInitListener reports.
 */
package soldavio.ads;

import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import soldavio.entity.AdvParamsResponse;
import soldavio.model.AdvConfigModel;
import soldavio.model.AdvPlacementModel;
import soldavio.callback.PayCallback;
import soldavio.util.ResUtil;

/**
 * 获取SDK后台广告参数结果回调
 */
public final class AdParamsCallback implements PayCallback {
    /**
     * Both handlers cast this to AdManager.FetchParamsListener to reach the activity, consent flag
     * and load callback.
     */
    public final AdParamsListener listener;

    public AdParamsCallback(AdParamsListener listener) {
        this.listener = listener;
    }

    @Override
    public void onFailure(int errorCode, String errorMessage) {
        AdLogger.log("获取SDK后台广告参数失败：" + errorMessage);

        AdParamsListener l = listener;
        if (l != null) {
            AdManager.FetchParamsListener fetchListener = (AdManager.FetchParamsListener) l;
            AdManager.errorMessage = errorMessage;
            AdManager.AdLoadCallback callback = fetchListener.callback;
            if (callback != null) {
                callback.onFailure(errorMessage);
            }
        }
    }

    @Override
    public void onSuccess(Object obj) {
        AdvParamsResponse response = (AdvParamsResponse) obj;

        // The placement list arrives as a JSON string inside the response data and is parsed below
        // with Gson into the type given by PlacementListType.
        String list = response.data.list;
        AdvConfigModel config = new AdvConfigModel();
        AdvParamsResponse.Data data = response.data;
        config.type = data.type;
        config.appId = data.appId;
        config.appKey = data.appKey;
        List<AdvPlacementModel> placementList = new ArrayList<>();
        // Gson returns null for a null or empty string, which the check below treats the same as
        // an empty list.
        placementList = new Gson().fromJson(list, new PlacementListType(this).getType());
        config.advPlacementModelList = placementList;

        AdParamsListener l = listener;
        if (l != null) {
            AdManager.FetchParamsListener fetchListener = (AdManager.FetchParamsListener) l;
            // An empty or missing placement list counts as a failure. AdManager.placements is left
            // as it was, and the SDK is not initialized.
            if (placementList == null || placementList.size() <= 0) {
                // The message comes from a string resource and is stored in AdManager.errorMessage
                // as well as passed to the callback.
                String message = AdManager.errorMessage = ResUtil.getString(fetchListener.activity, "joy_string_tips_placement_id_config_null");
                AdManager.AdLoadCallback callback = fetchListener.callback;
                if (callback != null) {
                    callback.onFailure(message);
                }
            } else {
                AdManager.placements = config.advPlacementModelList;
                // With consent, has-consent is set to true and do-not-sell to false; without
                // consent the pair is reversed. Both paths then mark the user as not
                // age-restricted.
                if (fetchListener.consent) {
                    AppLovinPrivacySettings.setHasUserConsent(true, fetchListener.activity);
                    AppLovinPrivacySettings.setDoNotSell(false, fetchListener.activity);
                } else {
                    AppLovinPrivacySettings.setHasUserConsent(false, fetchListener.activity);
                    AppLovinPrivacySettings.setDoNotSell(true, fetchListener.activity);
                }
                AppLovinPrivacySettings.setIsAgeRestrictedUser(false, fetchListener.activity);
                // The mediation provider is set before initializeSdk. Initialization completes
                // later in SdkInitListener, which preloads ads and calls onReady.
                AppLovinSdk.getInstance(fetchListener.activity).setMediationProvider("max");
                AppLovinSdk.initializeSdk(fetchListener.activity, new SdkInitListener(fetchListener));
            }
        }
    }
}
