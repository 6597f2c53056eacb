package biz.garvoza.newanavi.tripreport;

import biz.garvoza.newanavi.list.tripDataList;

/**
 * The trip record saved as user data of a trip session (JSON through Gson) while a route is
 * driven. The trip history reads the same JSON as tripDataList, so the record is that class,
 * field for field.
 */
public class tripUserData extends tripDataList {
}
