/*
 * Subclassing TypeToken keeps List<AdvPlacementModel> available at runtime for Gson, and the
 * instance also carries the AdParamsCallback.
 */
package soldavio.ads;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import soldavio.model.AdvPlacementModel;

/**
 * 广告位列表的 Gson 泛型类型
 */
public class PlacementListType extends TypeToken<List<AdvPlacementModel>> {
    public final AdParamsCallback callback;

    public PlacementListType(AdParamsCallback callback) {
        this.callback = callback;
    }
}
