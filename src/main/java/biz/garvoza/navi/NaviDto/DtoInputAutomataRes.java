/*
 * Reply to an automata input, giving the engine's result as the integer nActionCodes.
 */
package biz.garvoza.navi.NaviDto;

public class DtoInputAutomataRes extends DtoBasicRes
{
    public int nActionCodes;
}
