/*
 * Request for the engine's Initialize function: a width and height, x, y and angle, the data and
 * user paths, a version string, the local-only and develop-mode flags, a site number and the
 * model, IMEI and phone number strings.
 */
package biz.garvoza.navi.NaviDto;

public class DtoInitializeReq extends DtoBasicReq
{
    public int nWidth;
    public int nHeight;
    public int nX;
    public int nY;
    public int nAngle;
    public String strPath;
    public String strUserPath;
    public String strVersion;
    public boolean bOnlyLocalMap;
    public boolean bDevelopMode;
    public int nSite;
    public String strModel;
    public String strIMEI;
    public String strPhoneNum;

    /**
     * Each argument is stored in the field with the same meaning (width into nWidth,
     * isOnlyLocalMap into bOnlyLocalMap). Several neighbouring parameters share a type, so
     * swapping two ints or two Strings would still compile.
     */
    public DtoInitializeReq(int width, int height, int x, int y, int angle, String strPath, String strUserPath, String strVersion, boolean isOnlyLocalMap, boolean isDevelopMode, int site, String strModel, String strIMEI, String strPhoneNum)
    {
        super(FuncType.eFuncType_Initialize.getValue(), "Initialize");
        nWidth = width;
        nHeight = height;
        nX = x;
        nY = y;
        nAngle = angle;
        this.strPath = strPath;
        this.strUserPath = strUserPath;
        this.strVersion = strVersion;
        bOnlyLocalMap = isOnlyLocalMap;
        bDevelopMode = isDevelopMode;
        nSite = site;
        this.strModel = strModel;
        this.strIMEI = strIMEI;
        this.strPhoneNum = strPhoneNum;
    }
}
