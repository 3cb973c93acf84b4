/*
 * Gson model of the ad-parameter reply; data holds list as a raw JSON string, together with type,
 * appId and appKey.
 */
package soldavio.entity;

import soldavio.base.BaseResponse;

/**
 * 获取SDK后台广告参数的返回数据；list 是广告位列表的 JSON 字符串
 */
public class AdvParamsResponse extends BaseResponse {
    public Data data;

    public static class Data {
        public String list;
        public String type;
        public String appId;
        public String appKey;
    }
}
