/*
 * Request tagged with the InputSensor type and name, carrying one float speed, stored unchecked.
 */
package biz.garvoza.navi.NaviDto;

public class DtoInputSensorReq extends DtoBasicReq
{
    public float fSpeed;

    public DtoInputSensorReq(float fSpeed)
    {
        super(FuncType.eFuncType_InputSensor.getValue(), "InputSensor");
        this.fSpeed = fSpeed;
    }
}
