/*
 * Plain fields with no logic: one ad config and its list of ad placements.
 */
package soldavio.model;

import java.util.List;

/**
 * SDK 后台广告参数
 */
public class AdvConfigModel {
    public String type;
    public String appId;
    public String appKey;
    public List<AdvPlacementModel> advPlacementModelList;
}
