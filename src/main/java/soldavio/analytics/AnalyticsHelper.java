/*
 * A single static holder; passing a null instance to AdLogger.logEvent drops the event.
 */
package soldavio.analytics;

/**
 * 数据统计实例：集成了统计组件时由 initAnalytics 通过反射取得，未集成时为 null
 */
public class AnalyticsHelper {
    public static Object instance;
}
