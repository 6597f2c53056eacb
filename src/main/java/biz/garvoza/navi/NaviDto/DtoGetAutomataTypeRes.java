/*
 * Reply that gives the engine's automata type as the integer nAutomataType.
 */
package biz.garvoza.navi.NaviDto;

public class DtoGetAutomataTypeRes extends DtoBasicRes
{
    public int nAutomataType;
}
