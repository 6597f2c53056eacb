package biz.garvoza.newanavi.list;

/**
 * The certification record that ANaviApplication saves and reads back as JSON per service type
 * (saveCertificationInfoforAuto / getCertificationInfoforAuto). No field of it is set or read by
 * the app; a saved record tells only that one was stored.
 */
public class autoCertification {
}
