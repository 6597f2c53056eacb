/*
 * Reply to AuthoMakeBasicKey, whose strKey holds the returned key string.
 */
package biz.garvoza.navi.NaviDto;

public class DtoAuthoMakeBasicKeyRes extends DtoBasicRes
{
    public String strKey;
}
