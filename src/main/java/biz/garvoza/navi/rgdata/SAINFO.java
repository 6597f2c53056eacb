package biz.garvoza.navi.rgdata;

/**
 * Rest-area section record of a route (RouteData.pSAInfo, RouteGuidanceInfo.saInfo); no code
 * reads its fields.
 */
public class SAINFO {
}
