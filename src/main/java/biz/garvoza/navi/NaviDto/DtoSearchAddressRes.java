package biz.garvoza.navi.NaviDto;

/**
 * strResult is itself JSON text; nRowCount is the total row count.
 */
public class DtoSearchAddressRes extends DtoBasicRes
{
    public String strResult;
    public int nRowCount;
}
