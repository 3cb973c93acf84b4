/*
 * Plain string fields with no logic or validation.
 */
package soldavio.model;

/**
 * 广告位配置：广告位编码、广告单元 ID、广告类型（1 激励，2 插屏，3 不预加载）
 */
public class AdvPlacementModel {
    public String code;
    public String config;
    public String part;
}
