/*
 * Holds one category record as public fields: a numeric id, a string id and two names.
 */
package biz.garvoza.navi.NaviDto;

public class DtoCateInfo {
    public int nId;
    public String strId;
    public String strName;
    public String strLocName;
}
