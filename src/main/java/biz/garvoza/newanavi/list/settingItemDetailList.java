package biz.garvoza.newanavi.list;

/**
 * One row of the common settings list (AMapCommonSettingFragment): the same row data as a
 * version info row (type, enabled, name, value text).
 */
public class settingItemDetailList extends versionItemDetailList {
}
