/*
 * Holds process-wide build switches and site, build-kind and server identifiers that other code
 * reads as static fields. The final constants fix behaviour when the code is compiled, while the
 * non-final fields can be reassigned at runtime and every reader sees the change. CommercialBuild
 * decides the GPS simulation, GPS logging and build-mode checks, and buildRouteServerType picks
 * which server the native layer returns for the route and auth URIs.
 */
package biz.garvoza.config;

import biz.garvoza.navi.NativeNavi;

public class FatosBuildConfig {

	// Service build mode
	public enum eCommercialMode{
		/**
		 * Constant order matters: getFatos_Uri and getFatos_Auth_Uri send ordinal(), so Develop is
		 * 0, Inside 1 and Commercial 2, and reordering these would point the native lookup at a
		 * different server.
		 */
		Develop, 
		Inside, 
		Commercial
	}
	public enum eOnOffLineMode{
		OFF_LINE_MODE, 
		ON_LINE_MODE
	}
	
	/**
	 * buildSDKVersion is a fixed constant while buildExternalSDKVersion can be reassigned at
	 * runtime; both start true.
	 */
	public static final boolean buildSDKVersion = true;
	public static boolean buildExternalSDKVersion = true;

	/**
	 * As a final constant this fixes the results of the mode checks below; with Develop,
	 * isDevBuild is true, isCommercialBuild false, getSaveGPSLog true, and getSimulGPSMode returns
	 * buildSimulGPSMode.
	 */
	public static final eCommercialMode CommercialBuild = eCommercialMode.Develop;

	public static boolean build_onemap = true;

	public static boolean build_exstorage_version = false;

	public static boolean build_custom = false;

	public static boolean m_bOnlyLocal = false;

	public static String m_strBuildKind = "";

	// Site / data type identifiers
	public static final int FATOS_SITE_IS_NAVER = -1;
	/**
	 * Site ids run without gaps from -1 to 46; some lines declare several constants, e.g. 5 and 6
	 * share a line with 4, so a new id would take 47.
	 */
	public static final int FATOS_SITE_IS_GOOGLE = 0;
	public static final int FATOS_SITE_IS_FATOS = 1;
	public static final int FATOS_SITE_IS_TMAP = 2;
	public static final int FATOS_SITE_IS_LOHIMLOCAL = 3;
	public static final int FATOS_SITE_IS_LOHIMSEMIHYBRID = 4, FATOS_SITE_IS_SANJI1 = 5, FATOS_SITE_IS_SANJI2 = 6;
	public static final int FATOS_SITE_IS_EX = 7, FATOS_SITE_IS_LGD = 8, FATOS_SITE_IS_KYUNGNAM_FIREFIGHTING = 9, FATOS_SITE_IS_JYCUSTOM = 10;
	public static final int FATOS_SITE_IS_HMNS = 11;
	public static final int FATOS_SITE_IS_HYNIX = 12;
	public static final int FATOS_SITE_IS_DigiLow = 13;
	public static final int FATOS_SITE_IS_Digi = 14;
	public static final int FATOS_SITE_IS_CNSLINK = 15;
	public static final int FATOS_SITE_IS_RSMEV = 16;
	public static final int FATOS_SITE_IS_CNSLINKLow = 17;
	public static final int FATOS_SITE_IS_LogisAll = 18;
	public static final int FATOS_SITE_IS_FireAgency = 19;
	public static final int FATOS_SITE_IS_TMSDG = 20;
	public static final int FATOS_SITE_IS_MAPIT = 21;
	public static final int FATOS_SITE_IS_TNAVI = 22;
	public static final int FATOS_SITE_IS_TRUCK= 23;
	public static final int FATOS_SITE_IS_INFINITY = 24;
	public static final int FATOS_SITE_IS_MAPFLEET = 25;
	public static final int FATOS_SITE_IS_CDG = 26;
	public static final int FATOS_SITE_IS_SLA = 27;
	public static final int FATOS_SITE_IS_WORLD = 28;
	public static final int FATOS_SITE_IS_TataDaewoo = 29;
	public static final int FATOS_SITE_IS_Tivoli = 30;
	public static final int FATOS_SITE_IS_Essetel = 31;
	public static final int FATOS_SITE_IS_CItxBus = 32;
	public static final int FATOS_SITE_IS_CItxTaxi = 33;
	public static final int FATOS_SITE_IS_Onemap = 34, FATOS_SITE_IS_SmartCityIch_Driver = 35, FATOS_SITE_IS_SmartCityIch_User = 36;
	public static final int FATOS_SITE_IS_CielBus = 37;
	public static final int FATOS_SITE_IS_OceanEnergy = 38;
	public static final int FATOS_SITE_IS_SmartCityIch_Driver2 = 39;
	public static final int FATOS_SITE_IS_UbiMapmatching = 40;
	public static final int FATOS_SITE_IS_DEMO = 41;
	public static final int FATOS_SITE_IS_eSite_Obigo = 42;
	public static final int FATOS_SITE_IS_eSite_BusMapWeb = 43;
	public static final int FATOS_SITE_IS_eSite_Gefence = 44;
	public static final int FATOS_SITE_IS_eSite_ESense = 45;
    public static final int FATOS_SITE_IS_eSite_MODGlobal = 46;

	// Build kind names
	public static final String FATOS_TRUCK = "Truck";
	public static final String FATOS_TRUCK_SCANIA = "TruckScania";
	public static final String FATOS_TRUCK_LOCAL = "TruckLocal";
	public static final String FATOS_ESSTEL = "Essetel";
	public static final String FATOS_TMSDG = "Tmsdg";
	public static final String FATOS_AUTO = "Auto";
	public static final String FATOS_AUTO_SK = "AutoSK";
	public static final String FATOS_CITS = "Cits";
	public static final String FATOS_CUSTOM = "Custom";
	public static final String FATOS_AZURE = "Azure";
	public static final String FATOS_CDG = "Cdg";
	public static final String FATOS_SLA = "Sla";
	public static final String FATOS_MAPIT = "Mapit";
	public static final String FATOS_WORLD = "World";
	public static final String FATOS_TATADAEWOO = "TataDaewoo";
	public static final String FATOS_TIVOLI = "Tivoli";
	public static final String FATOS_CIELBUS = "CielBus";
	public static final String FATOS_OCEANENERGY = "OceanEnergy";
	public static final String FATOS_VOLVO = "Volvo";


	/**
	 * Version name and build number are mutable and stay at "1.0" and 0 until something assigns
	 * them.
	 */
	public static String FatosAppVersion = "1.0";
	public static int FatosAppBuildNo = 0;

	/**
	 * Mutable and starts online; anything that reads it sees whatever mode was last assigned.
	 */
	public static eOnOffLineMode OnOffLineMode = eOnOffLineMode.ON_LINE_MODE;

	public static final boolean buildNewCertification = true;

	/**
	 * Private, so it is only seen through getSimulGPSMode, which also forces false on commercial
	 * builds.
	 */
	private static final boolean buildSimulGPSMode = false;
	// Server type passed to the native layer when resolving service URIs
	public static eCommercialMode buildRouteServerType = eCommercialMode.Develop;

	/**
	 * Reads buildRouteServerType on every call, so reassigning it changes the next URI returned;
	 * with the default Develop the native layer receives 0.
	 */
	public static String getFatos_Uri() 			{
		return NativeNavi.nativeGetFatosUri(buildRouteServerType.ordinal());
	}
	public static String getFatos_Auth_Uri() 		{
		return NativeNavi.nativeGetFatosAuthUri(buildRouteServerType.ordinal());
	}
	/**
	 * The Nostra URIs take no server type and do not follow buildRouteServerType.
	 */
	public static String getFatos_Nostra_Uri() 	{
		return NativeNavi.nativeGetFatosNostraUri();
	}
	public static String getFatos_Nostra_Cate_Uri() 	{
		return NativeNavi.nativeGetFatosNostraCateUri();
	}

	/**
	 * With CommercialBuild fixed at Develop the first branch is not taken, and the result is the
	 * private buildSimulGPSMode, currently false.
	 */
	public static boolean getSimulGPSMode(){
		if(CommercialBuild == eCommercialMode.Commercial){	return false;}	// commercial builds never simulate GPS
		else { return buildSimulGPSMode; }
	}

	/**
	 * True for Develop and Inside builds alike; only Commercial turns GPS logging off.
	 */
	public static boolean getSaveGPSLog(){
		if(CommercialBuild == eCommercialMode.Commercial){ return false; }
		else { return true; }
	}

	/**
	 * Inside is neither commercial nor dev, so for it this and isDevBuild both return false.
	 */
	public static boolean isCommercialBuild(){
		if(CommercialBuild == eCommercialMode.Commercial) return true;
		else return false;
	}

	public static boolean isDevBuild(){
		if(CommercialBuild == eCommercialMode.Develop) return true;
		else return false;
	}


	/**
	 * From here on, final flags are compile-time constants, so code inside an if on one of them is
	 * fixed when compiled and they cannot be reassigned; the non-final ones, like buildFATOSauto
	 * or buildLaneView, are ordinary static fields any class may flip.
	 */
	public static final boolean buildNewTile = true;

	public static final boolean buildTwoBeOneDemo = false;

	public static final boolean buildApplyIntroSnd = false;

	public static final boolean buildDrawFontTBT=false;

	public static final boolean buildApplyTmapAPI = true;

    public static final boolean buildDebug = false;

    public static final boolean buildTTS2WAVE = false;

	public static final boolean buildonMapReady = false;

	public static final boolean buildonCallGetAddress = true;

	public static final boolean buildApplyBmpOption = false ;

	public static final boolean buildApplyBmpRecycle = false;

	public static final boolean buildApplyAlertDlg = false;

    public static final boolean buildMatchingScore = false;

    public static final boolean buildShowLog = false;

    public static final boolean buildGoogleTest = false;

    public static final boolean buildViewInitRecentNFavoritePopup = false;

	public static final boolean buildDemoVersion = false;

    public static final boolean buildEnableNaverRoute = false;

    public static final boolean buildDirTmapMode = false;

    public static final boolean buildBirdViewMapCenterMode = true;

    public static final boolean buildDrawMapScaleBar = false;
	
	public static final boolean buildEnableInfoSeed = false;
	
	public static final boolean buildsetEGLConfigChooser = false;

	/**
	 * Mutable, unlike the neighbouring final flags, so its value depends on what has run before it
	 * is read.
	 */
	public static boolean buildFATOSauto = false;

	public static boolean buildContinueRoute = true;

    public static final boolean buildNewMapControl = true;

	public static boolean buildLaneView = true;

    public static boolean buildLohimHybridMode = false;

    public static boolean buildLOHIM = false;

    // EX build: map data only on the device (local map, local routing)
    public static boolean buildEX = false;


    public static boolean buildDigiparts = false;
    public static boolean buildJYCustom = false;

    public static boolean buildCNSLink = false;
    public static boolean buildTimeLock = false;

    public static boolean buildDBUpdateAuthCheck = false;

    public static boolean buildTMSDGAuth = false;
    public static boolean b_isTMSDGAuth = false;

    public static boolean buildChina = false;

    public static boolean buildVietnam = false;

    // HERE map build (US defaults: start position, hybrid routing)
    public static boolean buildHMNS_HEREMAP = false;

    public static final boolean buildFixGoVol2 = true;
    public static boolean buildSmartTabMode = false;

    public static final boolean buildFatosCenter = true;

    public static final int buildRoutePath = 1;

    /**
     * Reached only through the getter and setter below; the setter stores any int without a range
     * check, and nothing in this class persists it, so it returns to 0 when the process starts
     * again.
     */
    private static int buildSearchResultMode = 0;
	public static int getBuildSearchResultMode(){
		return buildSearchResultMode;
	}

	public static void setBuildSearchResultMode(int Mode){
        buildSearchResultMode = Mode;
	}
}
