/*
 * Reply to AuthoMakeKey, whose strKey carries the engine's returned key.
 */
package biz.garvoza.navi.NaviDto;

public class DtoAuthoMakeKeyRes extends DtoBasicRes
{
    public String strKey;
}
