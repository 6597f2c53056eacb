/*
 * Category record with a string id and two names, the same as DtoCateInfo but without the numeric
 * id.
 */
package biz.garvoza.navi.NaviDto;

public class DtoNewCateInfo {
    public String strId;
    public String strName;
    public String strLocName;

}
