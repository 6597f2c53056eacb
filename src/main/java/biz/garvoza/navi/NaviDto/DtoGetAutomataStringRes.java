/*
 * Reply to GetAutomataString, whose strAutomata carries the engine's returned text.
 */
package biz.garvoza.navi.NaviDto;

public class DtoGetAutomataStringRes extends DtoBasicRes
{
    public String strAutomata;
}
