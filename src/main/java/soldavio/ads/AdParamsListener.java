package soldavio.ads;

/**
 * 获取SDK后台广告参数的状态持有者（AdManager.FetchParamsListener）
 */
public interface AdParamsListener {
}
