/*
 * Request that passes one key input, made of a type, a code and a key state, under the
 * InputAutomata function code (24).
 */
package biz.garvoza.navi.NaviDto;

public class DtoInputAutomataReq extends DtoBasicReq
{
    /**
     * InputType gives values 0 to 3 through getValue(); nType takes a raw int and nothing checks
     * that it is one of them.
     */
    public enum InputType
    {
        Backspace(0),
        AddStroke(1),
        DoubleConsonant(2),
        Automata(3);
        private final int value;

        InputType(int value)
        {
            this.value = value;
        }

        public int getValue()
        {
            return value;
        }
    }

    public int nType;
    public int nCode;
    public int nKeyState;

    /**
     * Arguments are stored unchecked; for a backspace, pass InputType.Backspace.getValue(), which
     * is 0, as nType.
     */
    public DtoInputAutomataReq(int nType, int nCode, int nKeyState)
    {
        super(FuncType.eFuncType_InputAutomata.getValue(), "InputAutomata");
        this.nType = nType;
        this.nCode = nCode;
        this.nKeyState = nKeyState;
    }

}
