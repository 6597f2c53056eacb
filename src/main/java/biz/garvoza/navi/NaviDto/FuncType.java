/*
 * Numeric function codes that the request DTOs shown pass to the DtoBasicReq super constructor
 * together with a name string. Codes are grouped by range: setup and lifecycle 1 to 5, engine
 * input 10 to 13, playback 14 to 18, automata 19 to 25, DB and key checks 41 to 47, language,
 * units and version 48 to 52, search 71 to 82, route 91 to 101, driving habits 111 to 113 and
 * address lookups 114 to 118, with EndLine at 1000.
 */
package biz.garvoza.navi.NaviDto;

public enum FuncType
{
    eFuncType_PreSetting(1),
    eFuncType_PreSetServiceUrl(2),
    eFuncType_Initialize(3),
    eFuncType_Release(4),
    eFuncType_IsInitialize(5),

    eFuncType_CheckEngineLine(10),
    eFuncType_InputSensor(11),
    eFuncType_InputNmea(12),
    eFuncType_InputLocation(13),

    eFuncType_SetVolume(14),
    eFuncType_IsPlaying(15),
    eFuncType_ResumePlaying(16),
    eFuncType_PausePlaying(17),
    eFuncType_StopPlaying(18),

    eFuncType_GetAutomataType(19),
    eFuncType_SetAutomataType(20),
    eFuncType_ToggleAutomataMode(21),
    eFuncType_IsAutomataKoreanMode(22),
    eFuncType_FinishAutomataWithoutInput(23),
    eFuncType_InputAutomata(24),
    eFuncType_GetAutomataString(25),

    eFuncType_UseGuideDB(41),
    eFuncType_CheckPartDB(42),
    eFuncType_AuthoMakeKey(43),
    eFuncType_CheckAuthoKey(44),
    eFuncType_AuthoMakeBasicKey(45),
    eFuncType_CheckAuthoBasicKey(46),
    eFuncType_IsTimeLock(47),

    eFuncType_SetLanguage(48),
    eFuncType_SetDistanceUnit(49),
    eFuncType_SetSpeedUnit(50),

    eFuncType_GetVersion(51),
    eFuncType_ResetInfoData(52),

    eFuncType_Search(71),            // 2depth 통합검색
    eFuncType_SearchAddress(72),    // 주소 검색
    eFuncType_SearchName(73),        // 업체명 검색
    eFuncType_GetAroundCateID(74),    // 원주변대분류 검색
    eFuncType_SearchAround(75),        // 원주변 UTIC단위검색
    eFuncType_GetNextAddressName(76),
    eFuncType_GetNextAddressRoadname(77),
    eFuncType_SearchAddressJibun(78),
    eFuncType_SearchAddressJibunAll(79),
    eFuncType_SearchAddressRoadname(80),
    eFuncType_GeoCode(81),                    // From Physical position
    eFuncType_GetAroundLocalCateID(82),

    eFuncType_RouteRequest(91),
    eFuncType_SetRouteResult(92),
    eFuncType_GetRouteSummaryInfo(93),
    eFuncType_GetRouteSummaryList(94),
    eFuncType_SelectRoute(95),
    eFuncType_ApplySelectRoute(96),
    eFuncType_CancelRoute(97),
    eFuncType_IsRoute(98),
    eFuncType_GetRouteTBTList(99),
    eFuncType_GetRouteGuidance(100),
    eFuncType_GetComplexImage(101),

    eFuncType_GetDrivingHabitsInfo(111),
    eFuncType_GetDrivingHabitsFull(112),
    eFuncType_ResetDrivingHabits(113),

    /**
     * These codes follow 113 directly; nothing checks for duplicate values, so a new constant must
     * take an unused number.
     */
    eFuncType_GetNextAddressNameFts(114),
    eFuncType_GetNextAddressRoadnameFts(115),

    eFuncType_SearchAddressJibunFts(116),
    eFuncType_SearchAddressRoadnameFts(117),
    eFuncType_SearchAddressJibunSanFts(118),

    /**
     * EndLine's 1000 lies above every other code.
     */
    eFuncType_EndLine(1000);


    /**
     * The code is fixed in the constructor and getValue() returns it instead of ordinal(), so gaps
     * such as 26 to 40 and the order of the constants do not change any number.
     */
    private final int value;

    FuncType(int value)
    {
        this.value = value;
    }

    public int getValue()
    {
        return value;
    }
}
