/*
 * Request built with the InputNmea function type value and name, carrying one NMEA string.
 */
package biz.garvoza.navi.NaviDto;

public class DtoInputNmeaReq extends DtoBasicReq
{
    public String strNmea;

    public DtoInputNmeaReq(String strNmea)
    {
        super(FuncType.eFuncType_InputNmea.getValue(), "InputNmea");
        this.strNmea = strNmea;
    }
}
