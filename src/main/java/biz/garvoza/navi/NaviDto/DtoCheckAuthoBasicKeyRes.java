/*
 * Reply to CheckAuthoBasicKey; besides bSuccess it carries the integer nDay.
 */
package biz.garvoza.navi.NaviDto;

public class DtoCheckAuthoBasicKeyRes extends DtoBasicRes
{
    public int nDay;
}
