/*
 * Maps the running app's package name, or a native API-key check, to a numeric service type stored
 * on the application's shared route path info. It then turns that type into a storage directory
 * and a set of per-site default settings. A caller fills in the type with setM_nServiceType or
 * setM_nServiceTypeWithAPIKEY, and setFATOS_site then reads it back, chooses the data path, edits
 * the app setting object in place and saves both. CheckExternalSDKVersion sets two global build
 * flags from the package name, and setFATOS_site reads one of them, so its results depend on
 * whether that ran first. All state lives in two static fields written by the constructor, which
 * the static getServiceTypeName also reads.
 */
package biz.garvoza.config;

import android.content.Context;
import android.os.Environment;

import biz.garvoza.navi.NativeNavi;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.openapi.common.PathPointInfo;

import java.io.File;

/**
 * Holds no per-instance state: the constructor writes static fields, so every instance and the
 * static name lookup share the last application and context passed in.
 */
public class FatosSiteManager {

    /**
     * Application whose route path info carries the service type and whose setting info each site
     * case edits; an instance must be constructed before getServiceTypeName is called, since that
     * static method dereferences this field.
     */
    private static ANaviApplication m_gApp;
    /**
     * Used for its package name and as the context passed when settings are saved.
     */
    private static Context m_Context;

    /**
     * Overwrites both static fields on each call, so a later instance replaces the application and
     * context seen by earlier ones.
     */
    public FatosSiteManager(ANaviApplication app, Context c) {
        m_gApp = app;
        m_Context = c;
    }


    /**
     * 서비스와 사이트 설정
     */
    public void setM_nServiceType() {
        // Zero is the "no match" value and is never written back, so an unmatched package leaves
        // the stored service type as it was.
        int nServiceType = 0;
        m_gApp.updateSettingInfo();

        // site codes match the names in getServiceTypeName()
        if (m_Context.getPackageName().equals("biz.fatos.auto.truck")) {
            // Matching uses exact String.equals, so a longer package name listed later is not
            // caught by a shorter one listed earlier; the first equal name decides the code, for
            // example 23, which setFATOS_site later turns into the "/fatos/truck" folder.
            nServiceType = 23;
        } else if (m_Context.getPackageName().equals("biz.fatos.auto")) {
            nServiceType = 1;
        } else if (m_Context.getPackageName().equals("kr.fatos.tnavi")) {
            nServiceType = 22;
        } else if (m_Context.getPackageName().equals("kr.fatos.tnavi.cdg") || m_Context.getPackageName().equals("biz.fatos.auto.cdg")) {
            nServiceType = 26;
        } else if (m_Context.getPackageName().equals("biz.fatos.auto.azure")) {
            nServiceType = 41;
        } else if (m_Context.getPackageName().equals("biz.fatos.auto.tmsdg")) {
            nServiceType = 20;
        } else if (m_Context.getPackageName().equals("biz.fatos.auto.sla")) {
            nServiceType = 27;
        } else if (m_Context.getPackageName().equals("biz.fatos.auto.mapit")) {
            nServiceType = 21;
        } else if (m_Context.getPackageName().equals("biz.fatos.anavi")) {
            // this package keeps the current service type
        } else if (m_Context.getPackageName().equals("biz.fatos.auto.sk")) {
            // Code 2 is also returned for another package further down, and code 37 is shared the
            // same way, so distinct packages can end up with the same site settings and folder.
            nServiceType = 2;
        } else if (m_Context.getPackageName().equals("biz.fatos.auto.OceanEnergy")) {
            nServiceType = 38;
        } else if (m_Context.getPackageName().equals("biz.fatos.auto.volvo")) {
            nServiceType = 37;
        } else if (m_Context.getPackageName().equals("biz.fatos.auto.world")) {
            nServiceType = 28;
        } else if (m_Context.getPackageName().equals("biz.fatos.auto.tatadaewoo")) {
            nServiceType = 29;
        } else if (m_Context.getPackageName().equals("biz.fatos.auto.tivoli")) {
            nServiceType = 30;
        } else if (m_Context.getPackageName().equals("biz.fatos.auto.essetel")) {
            nServiceType = 31;
        } else if (m_Context.getPackageName().equals("kr.fatos.tnavi.onemaptwo")) {
            nServiceType = 34;
        } else if (m_Context.getPackageName().equals("biz.fatos.fleetdriver")) {
            nServiceType = 25;
        } else if (m_Context.getPackageName().equals("biz.fatos.auto.CielBus")) {
            nServiceType = 37;
        } else if (m_Context.getPackageName().equals("kr.fatos.tnavi.hi")) {
            nServiceType = 2;
        }


        // Only a nonzero result is written to the shared route path info; for the package whose
        // branch is empty, nServiceType stays 0 and this block is skipped.
        if (nServiceType != 0) {
            PathPointInfo pi = m_gApp.getRoutePathInfo();
            pi.m_nServiceType = nServiceType;
        }

    }

    /**
     * Derives the service type from the API key held in the route path info instead of from the
     * package name; the native check's integer result is used directly as the code, with 0 treated
     * as no result.
     */
    public void setM_nServiceTypeWithAPIKEY() {

        int nServiceType = 0;
        m_gApp.updateSettingInfo();

        // The native call is made only once the native library is loaded; otherwise nServiceType
        // stays 0 and the stored type is untouched.
        if (NativeNavi.isLoaded()) {
            PathPointInfo path = m_gApp.getRoutePathInfo();
            nServiceType = NativeNavi.nativeCheckSdkKey(path.m_strAPIKEY);
        }


        // Same zero rule as setM_nServiceType: a key check returning 0 leaves the previous service
        // type in place.
        if (nServiceType != 0) {
            PathPointInfo pi = m_gApp.getRoutePathInfo();
            pi.m_nServiceType = nServiceType;
        }
    }

    /**
     * Chooses between two mutually exclusive global build modes from the package name: a listed
     * package sets buildFATOSauto and clears buildExternalSDKVersion, and any other package does
     * the opposite. setFATOS_site checks buildExternalSDKVersion in several cases to force
     * m_nRouteComm to 0, so this should run before it. The list differs from the one in
     * setM_nServiceType; for example, the package mapped to 22 there is absent here and so runs in
     * external SDK mode.
     */
    public void CheckExternalSDKVersion() {
        if (m_Context.getPackageName().equals("biz.fatos.auto")
                || m_Context.getPackageName().equals("biz.fatos.auto.cits")
                || m_Context.getPackageName().equals("biz.fatos.auto.tmsdg")
                || m_Context.getPackageName().equals("biz.fatos.auto.truck")
                || m_Context.getPackageName().equals("biz.fatos.auto.azure")
                || m_Context.getPackageName().equals("biz.fatos.auto.custom")
                || m_Context.getPackageName().equals("biz.fatos.auto.sla")
                || m_Context.getPackageName().equals("biz.fatos.auto.cdg")
                || m_Context.getPackageName().equals("biz.fatos.auto.mapit")
                || m_Context.getPackageName().equals("biz.fatos.auto.sk")
                || m_Context.getPackageName().equals("biz.fatos.auto.world")
                || m_Context.getPackageName().equals("biz.fatos.auto.tatadaewoo")
                || m_Context.getPackageName().equals("biz.fatos.auto.tivoli")
                || m_Context.getPackageName().equals("biz.fatos.anavi")
                || m_Context.getPackageName().equals("biz.fatos.auto.CielBus")
                || m_Context.getPackageName().equals("biz.fatos.auto.OceanEnergy")
                || m_Context.getPackageName().equals("biz.fatos.auto.volvo")
                || m_Context.getPackageName().equals("biz.fatos.auto.essetel")
        ) {
            // The two flags are always set as a pair with opposite values.
            FatosBuildConfig.buildFATOSauto = true;
            FatosBuildConfig.buildExternalSDKVersion = false;
        } else {
            FatosBuildConfig.buildFATOSauto = false;
            FatosBuildConfig.buildExternalSDKVersion = true;
        }
    }

    /**
     * 사이트 명칭 설정
     */
    public void setFATOS_site() {
        // Starts from the stored storage path; cases 35, 36 and 39 never reassign it, so for those
        // types this same value is saved back unchanged.
        String strName = m_gApp.getFatosAutoStroagePath();
        String saveNandName = m_gApp.getFatosAutoNandPath();
        // Base folder name; most cases replace it with a "/fatos/..." subfolder and append that to
        // the primary external storage root.
        String sdname = "/fatos";

        // A null or empty NAND path is replaced by the primary storage root plus "/fatos" and
        // stored at once, independent of the service type chosen below.
        if (saveNandName == null || saveNandName.isEmpty()) {
            saveNandName = (Environment.getExternalStorageDirectory().getAbsolutePath()) + sdname;
            m_gApp.setFatosAutoNandPath(saveNandName);
        }
        // The switch reads the type set earlier by setM_nServiceType or
        // setM_nServiceTypeWithAPIKEY; calling this first uses whatever type was already stored.
        PathPointInfo path = m_gApp.getRoutePathInfo();

        // site codes match the names in getServiceTypeName()
        switch (path.m_nServiceType) {
            // Code 1 uses "/fatos/auto" on primary storage unless the external storage build finds
            // another volume below.
            case 1:

                sdname = "/fatos/auto";
                strName = (Environment.getExternalStorageDirectory().getAbsolutePath()) + sdname;

                // In external SDK mode route communication is forced to 0; the same check repeats
                // in several cases below.
                if (true == FatosBuildConfig.buildExternalSDKVersion) {
                    m_gApp.getAppSettingInfo().m_nRouteComm = 0;
                }


                // Probe order is /storage/sdcard1/, then /storage/extsd/, then the first readable
                // directory under /storage/ that is not primary storage. Example: with no sdcard1
                // but an existing extsd, the result is "/storage/extsd/fatos/auto". If nothing
                // qualifies, strName keeps the primary-storage path set above.
                if (FatosBuildConfig.build_exstorage_version == true) {
                    String extSdName = "/storage/sdcard1/";
                    File extsd = new File(extSdName);
                    if (extsd.exists()) {
                        strName = extSdName + "fatos/auto";
                    } else {
                        extSdName = "/storage/extsd/";
                        extsd = new File(extSdName);
                        if (extsd.exists()) {
                            strName = extSdName + "fatos/auto";
                        } else {
                            // listFiles returns null when /storage/ cannot be listed; the loop
                            // then iterates an empty array and the path is left unchanged.
                            File[] flist = new File("/storage/").listFiles();
                            for (File file : flist != null ? flist : new File[0]) {
                                // The comparison ignores case, so the primary volume is skipped
                                // even if its listed path differs only in letter case.
                                if (file.getAbsolutePath().equalsIgnoreCase(Environment.getExternalStorageDirectory().getAbsolutePath()))
                                    continue;
                                if (file.isDirectory() && file.canRead()) {
                                    // Takes the first qualifying entry in listFiles order, which
                                    // the File API does not define, so the chosen volume can
                                    // differ between devices.
                                    strName = file.getAbsolutePath() + sdname;
                                    break;
                                }
                            }
                        }
                    }
                }

                break;

            // Code 25 also fixes m_nAutoLabRouteOption at 2, whatever the build mode.
            case 25:
                sdname = "/fatos/mapfleet";
                strName = (Environment.getExternalStorageDirectory().getAbsolutePath()) + sdname;

                if (true == FatosBuildConfig.buildExternalSDKVersion) {
                    m_gApp.getAppSettingInfo().m_nRouteComm = 0;
                }

                m_gApp.getAppSettingInfo().m_nAutoLabRouteOption = 2;

                break;

            // Code 38 overwrites several defaults, including a new six-entry route option enable
            // array, on every call, so saved values for these fields are replaced each time this
            // runs.
            case 38:
                sdname = "/fatos/OceanEnergy";
                strName = (Environment.getExternalStorageDirectory().getAbsolutePath()) + sdname;

                if (true == FatosBuildConfig.buildExternalSDKVersion) {
                    m_gApp.getAppSettingInfo().m_nRouteComm = 0;
                }
                m_gApp.getAppSettingInfo().m_nAutoLabRouteOption = 0;
                m_gApp.getAppSettingInfo().m_arRouteOptionEnable = new boolean[]{true, false, false, false, false, true};
                m_gApp.getAppSettingInfo().m_nDefaultLanguage = 0;
                m_gApp.getAppSettingInfo().m_nCurSelectRouteOption = 2;
                m_gApp.getAppSettingInfo().m_bDrawPassRouteLine = true;
                break;

            // Code 37 is reached from two package names in setM_nServiceType, so both share the
            // "/fatos/cielbus" folder and language default 1.
            case 37:
                sdname = "/fatos/cielbus";
                strName = (Environment.getExternalStorageDirectory().getAbsolutePath()) + sdname;

                // Reassigns the value the switch just matched, so the stored type stays 37.
                path.m_nServiceType = 37;
                m_gApp.getAppSettingInfo().m_nDefaultLanguage = 1;
                break;

            // Code 34 adds GPS drawing and day/night mode 0 on top of the route option change.
            case 34:

                sdname = "/fatos/onemap";
                strName = (Environment.getExternalStorageDirectory().getAbsolutePath()) + sdname;

                if (true == FatosBuildConfig.buildExternalSDKVersion) {
                    m_gApp.getAppSettingInfo().m_nRouteComm = 0;
                }

                m_gApp.getAppSettingInfo().m_nAutoLabRouteOption = 2;
                m_gApp.getAppSettingInfo().m_bDrawGps = true;
                m_gApp.getAppSettingInfo().m_nDefaultLanguage = 1;
                m_gApp.getAppSettingInfo().m_nDayNightMode = 0;
                break;

            // Code 2 changes only the path and, in external SDK mode, m_nRouteComm.
            case 2:
                sdname = "/fatos/sk";
                strName = (Environment.getExternalStorageDirectory().getAbsolutePath()) + sdname;
                if (true == FatosBuildConfig.buildExternalSDKVersion) {
                    m_gApp.getAppSettingInfo().m_nRouteComm = 0;
                }

                break;

            // Code 22 never touches m_nRouteComm, so the value from earlier settings is kept even
            // in external SDK mode.
            case 22:
                sdname = "/fatos/maphi";

                strName = (Environment.getExternalStorageDirectory().getAbsolutePath()) + sdname;

                m_gApp.getAppSettingInfo().m_bFatosGuide = false;
                m_gApp.getAppSettingInfo().m_nDefaultLanguage = 1;
                m_gApp.getAppSettingInfo().m_nDayNightMode = 0;

                // Enables the first, fourth and sixth of six route options; code 26 uses the same
                // pattern.
                m_gApp.getAppSettingInfo().m_arRouteOptionEnable = new boolean[]{true, false, false, true, false, true};
                m_gApp.getAppSettingInfo().m_bDrawPassRouteLine = false;
                m_gApp.getAppSettingInfo().m_nAutoLabRouteOption = 0;
                m_gApp.getAppSettingInfo().m_nAutoLabSearchOption = 0;
                break;

            // Codes 3, 4 and 7 share "/fatos/auto" with code 1 but always set m_nRouteComm to 2,
            // with no build-flag check.
            case 3:
            case 4:
            case 7:
                sdname = "/fatos/auto";

                strName = (Environment.getExternalStorageDirectory().getAbsolutePath()) + sdname;
                m_gApp.getAppSettingInfo().m_nRouteComm = 2;
                break;

            // Code 6 changes only the path.
            case 6:
                sdname = "/fatos/forest";

                strName = (Environment.getExternalStorageDirectory().getAbsolutePath()) + sdname;
                break;

            // Codes 8 and 9 set m_nRouteComm to 0 unconditionally; 9 also sets m_nAirLocalBuild
            // and turns m_bFatosGuide on.
            case 8:
                sdname = "/fatos/lgd";
                strName = (Environment.getExternalStorageDirectory().getAbsolutePath()) + sdname;
                m_gApp.getAppSettingInfo().m_nRouteComm = 0;
                break;

            case 9:
                sdname = "/fatos/ffkn";
                strName = (Environment.getExternalStorageDirectory().getAbsolutePath()) + sdname;
                m_gApp.getAppSettingInfo().m_nRouteComm = 0;
                m_gApp.getAppSettingInfo().m_nAirLocalBuild = 2;
                m_gApp.getAppSettingInfo().m_bFatosGuide = true;
                break;

            case 10:
                sdname = "/fatos/jy";

                strName = (Environment.getExternalStorageDirectory().getAbsolutePath()) + sdname;
                // Code 10 uses a single probe: if /storage/sdcard1/ exists, the path becomes
                // "/storage/sdcard1/fatos/jy", with no build-flag check and no further fallback.
                if (new File("/storage/sdcard1/").exists()) {
                    sdname = "/fatos/jy";
                    strName = "/storage/sdcard1" + sdname;
                }
                break;

            case 11:
                sdname = "/fatos/hmns";
                strName = (Environment.getExternalStorageDirectory().getAbsolutePath()) + sdname;
                break;

            case 12:
                sdname = "/fatos/hynix";
                strName = (Environment.getExternalStorageDirectory().getAbsolutePath()) + sdname;
                // Code 12 sets four settings unconditionally, including m_nRouteComm 0 regardless
                // of build mode.
                m_gApp.getAppSettingInfo().m_nAutoLabRouteOption = 1;
                m_gApp.getAppSettingInfo().m_nAirLocalBuild = 2;
                m_gApp.getAppSettingInfo().m_bFatosGuide = true;
                m_gApp.getAppSettingInfo().m_nRouteComm = 0;
                break;

            // Codes 13 and 14 use the same "/fatos/digi" folder and differ only in the
            // m_bFatosGuide value.
            case 13:
                m_gApp.getAppSettingInfo().m_bFatosGuide = false;
                sdname = "/fatos/digi";
                strName = (Environment.getExternalStorageDirectory().getAbsolutePath()) + sdname;
                break;

            case 14:
                m_gApp.getAppSettingInfo().m_bFatosGuide = true;
                sdname = "/fatos/digi";
                strName = (Environment.getExternalStorageDirectory().getAbsolutePath()) + sdname;
                break;

            // Codes 15 and 17 share the "/fatos/cnslink" folder and change nothing else.
            case 15:
                sdname = "/fatos/cnslink";
                strName = (Environment.getExternalStorageDirectory().getAbsolutePath()) + sdname;
                break;

            case 16:
                sdname = "/fatos/rsmev";
                strName = (Environment.getExternalStorageDirectory().getAbsolutePath()) + sdname;
                break;

            case 17:
                sdname = "/fatos/cnslink";
                strName = (Environment.getExternalStorageDirectory().getAbsolutePath()) + sdname;
                break;

            // Code 20 clears the global buildLaneView flag; nothing in this class sets it back, so
            // it stays off for the process unless other code restores it.
            case 20:
                sdname = "/fatos/tmsdg";
                strName = (Environment.getExternalStorageDirectory().getAbsolutePath()) + sdname;
                FatosBuildConfig.buildLaneView = false;
                m_gApp.getAppSettingInfo().m_nDefaultLanguage = 0;
                m_gApp.getAppSettingInfo().m_nAutoLabRouteOption = 2;
                m_gApp.getAppSettingInfo().m_bFatosGuide = false;
                break;

            // Codes 21, 27 and 28 share most settings; 21 differs in its route option array and in
            // selecting option 2 instead of 3.
            case 21:
                sdname = "/fatos/mapit";
                strName = (Environment.getExternalStorageDirectory().getAbsolutePath()) + sdname;

                m_gApp.getAppSettingInfo().m_nDefaultLanguage = 1;
                m_gApp.getAppSettingInfo().m_bFatosGuide = false;
                m_gApp.getAppSettingInfo().m_nCycleReRouteOption = 1;
                m_gApp.getAppSettingInfo().m_nDrivePositionInfo = 1;
                m_gApp.getAppSettingInfo().m_arRouteOptionEnable = new boolean[]{true, false, false, true, false, false};
                m_gApp.getAppSettingInfo().m_nCurSelectRouteOption = 2;
                m_gApp.getAppSettingInfo().m_nCarInfo = 1;
                break;

            // Code 23 sets its route defaults first; in the external storage build they are
            // overwritten after the storage probe.
            case 23:
                sdname = "/fatos/truck";
                strName = (Environment.getExternalStorageDirectory().getAbsolutePath()) + sdname;
                FatosBuildConfig.buildLaneView = false;
                m_gApp.getAppSettingInfo().m_nDefaultLanguage = 0;
                m_gApp.getAppSettingInfo().m_arRouteOptionEnable = new boolean[]{true, false, false, false, false, true};
                m_gApp.getAppSettingInfo().m_nCurSelectRouteOption = 2;
                // Same three-step probe as code 1, with the "/fatos/truck" suffix.
                if (true == FatosBuildConfig.build_exstorage_version) {
                    String extSdName = "/storage/sdcard1/";
                    sdname = "/fatos/truck";
                    File extsd = new File(extSdName);
                    if (extsd.exists()) {
                        strName = extSdName + "fatos/truck";
                    } else {
                        extSdName = "/storage/extsd/";
                        extsd = new File(extSdName);
                        if (extsd.exists()) {
                            strName = extSdName + "fatos/truck";
                        } else {
                            File[] flist = new File("/storage/").listFiles();
                            for (File file : flist != null ? flist : new File[0]) {
                                if (file.getAbsolutePath().equalsIgnoreCase(Environment.getExternalStorageDirectory().getAbsolutePath()))
                                    continue;
                                if (file.isDirectory() && file.canRead()) {
                                    strName = file.getAbsolutePath() + sdname;
                                    break;
                                }
                            }
                        }
                    }
                    // The external storage build narrows the six-entry array to its first entry
                    // and selects option 1, replacing the values set at the start of this case.
                    m_gApp.getAppSettingInfo().m_arRouteOptionEnable = new boolean[]{true, false, false, false, false, false};
                    m_gApp.getAppSettingInfo().m_nCurSelectRouteOption = 1;

                    // m_bOnlyLocal forces m_nRouteComm to 2 here, and no later step in this method
                    // changes it.
                    if (true == FatosBuildConfig.m_bOnlyLocal) {
                        m_gApp.getAppSettingInfo().m_nRouteComm = 2;
                    }
                }
                break;

            // Code 26 is reached from two package names in setM_nServiceType, so both use the
            // "/fatos/cdg" folder and these settings.
            case 26:
                sdname = "/fatos/cdg";
                strName = (Environment.getExternalStorageDirectory().getAbsolutePath()) + sdname;
                m_gApp.getAppSettingInfo().m_bFatosGuide = false;
                m_gApp.getAppSettingInfo().m_nDefaultLanguage = 1;
                m_gApp.getAppSettingInfo().m_arRouteOptionEnable = new boolean[]{true, false, false, true, false, true};
                m_gApp.getAppSettingInfo().m_bDrawPassRouteLine = false;
                m_gApp.getAppSettingInfo().m_nAutoLabRouteOption = 4;
                m_gApp.getAppSettingInfo().m_nDayNightMode = 0;
                break;

            // Codes 27 and 28 apply identical settings and differ only in folder.
            case 27:
                sdname = "/fatos/sla";
                strName = (Environment.getExternalStorageDirectory().getAbsolutePath()) + sdname;
                m_gApp.getAppSettingInfo().m_nDefaultLanguage = 1;
                m_gApp.getAppSettingInfo().m_bFatosGuide = false;
                m_gApp.getAppSettingInfo().m_nCycleReRouteOption = 1;
                m_gApp.getAppSettingInfo().m_nDrivePositionInfo = 1;
                m_gApp.getAppSettingInfo().m_arRouteOptionEnable = new boolean[]{true, false, true, false, false, true};
                m_gApp.getAppSettingInfo().m_nCurSelectRouteOption = 3;
                m_gApp.getAppSettingInfo().m_nCarInfo = 1;
                break;

            case 28:
                sdname = "/fatos/world";
                strName = (Environment.getExternalStorageDirectory().getAbsolutePath()) + sdname;

                m_gApp.getAppSettingInfo().m_nDefaultLanguage = 1;
                m_gApp.getAppSettingInfo().m_bFatosGuide = false;
                m_gApp.getAppSettingInfo().m_nCycleReRouteOption = 1;
                m_gApp.getAppSettingInfo().m_nDrivePositionInfo = 1;
                m_gApp.getAppSettingInfo().m_arRouteOptionEnable = new boolean[]{true, false, true, false, false, true};
                m_gApp.getAppSettingInfo().m_nCurSelectRouteOption = 3;
                m_gApp.getAppSettingInfo().m_nCarInfo = 1;
                break;

            // Code 29 enables only the first route option but, unlike code 23, leaves
            // m_nCurSelectRouteOption as it was.
            case 29:
                sdname = "/fatos/tatadaewoo";
                strName = (Environment.getExternalStorageDirectory().getAbsolutePath()) + sdname;
                FatosBuildConfig.buildLaneView = false;
                m_gApp.getAppSettingInfo().m_nDefaultLanguage = 0;
                m_gApp.getAppSettingInfo().m_arRouteOptionEnable = new boolean[]{true, false, false, false, false, false};
                // Same probe as code 1 with the "/fatos/tatadaewoo" suffix; no route options are
                // changed afterwards.
                if (true == FatosBuildConfig.build_exstorage_version) {
                    String extSdName = "/storage/sdcard1/";
                    sdname = "/fatos/tatadaewoo";
                    File extsd = new File(extSdName);
                    if (extsd.exists()) {
                        strName = extSdName + "fatos/tatadaewoo";
                    } else {
                        extSdName = "/storage/extsd/";
                        extsd = new File(extSdName);
                        if (extsd.exists()) {
                            strName = extSdName + "fatos/tatadaewoo";
                        } else {
                            File[] flist = new File("/storage/").listFiles();
                            for (File file : flist != null ? flist : new File[0]) {
                                if (file.getAbsolutePath().equalsIgnoreCase(Environment.getExternalStorageDirectory().getAbsolutePath()))
                                    continue;
                                if (file.isDirectory() && file.canRead()) {
                                    strName = file.getAbsolutePath() + sdname;
                                    break;
                                }
                            }
                        }
                    }
                }
                break;

            // Codes 30 and 31 combine the external-SDK m_nRouteComm reset with the three-step
            // storage probe.
            case 30:
                sdname = "/fatos/tivoli";
                strName = (Environment.getExternalStorageDirectory().getAbsolutePath()) + sdname;

                if (true == FatosBuildConfig.buildExternalSDKVersion) {
                    m_gApp.getAppSettingInfo().m_nRouteComm = 0;
                }

                if (true == FatosBuildConfig.build_exstorage_version) {
                    String extSdName = "/storage/sdcard1/";
                    sdname = "/fatos/tivoli";
                    File extsd = new File(extSdName);
                    if (extsd.exists()) {
                        strName = extSdName + "fatos/tivoli";
                    } else {
                        extSdName = "/storage/extsd/";
                        extsd = new File(extSdName);
                        if (extsd.exists()) {
                            strName = extSdName + "fatos/tivoli";
                        } else {
                            File[] flist = new File("/storage/").listFiles();
                            for (File file : flist != null ? flist : new File[0]) {
                                if (file.getAbsolutePath().equalsIgnoreCase(Environment.getExternalStorageDirectory().getAbsolutePath()))
                                    continue;
                                if (file.isDirectory() && file.canRead()) {
                                    strName = file.getAbsolutePath() + "/fatos/Tivoli";
                                    break;
                                }
                            }
                        }
                    }
                }

                break;

            case 31:
                sdname = "/fatos/essetel";
                strName = (Environment.getExternalStorageDirectory().getAbsolutePath()) + sdname;

                if (true == FatosBuildConfig.buildExternalSDKVersion) {
                    m_gApp.getAppSettingInfo().m_nRouteComm = 0;
                }

                if (true == FatosBuildConfig.build_exstorage_version) {
                    String extSdName = "/storage/sdcard1/";
                    sdname = "/fatos/essetel";
                    File extsd = new File(extSdName);
                    if (extsd.exists()) {
                        strName = extSdName + "fatos/essetel";
                    } else {
                        extSdName = "/storage/extsd/";
                        extsd = new File(extSdName);
                        if (extsd.exists()) {
                            strName = extSdName + "fatos/essetel";
                        } else {
                            File[] flist = new File("/storage/").listFiles();
                            for (File file : flist != null ? flist : new File[0]) {
                                if (file.getAbsolutePath().equalsIgnoreCase(Environment.getExternalStorageDirectory().getAbsolutePath()))
                                    continue;
                                if (file.isDirectory() && file.canRead()) {
                                    strName = file.getAbsolutePath() + "/fatos/essetel";
                                    break;
                                }
                            }
                        }
                    }
                }

                break;

            // Codes 32 and 33 reassign the matched value and set their own folders;
            // getServiceTypeName has no label for them and returns an empty string.
            case 32:
                path.m_nServiceType = 32;
                sdname = "/fatos/cits_bus";
                strName = (Environment.getExternalStorageDirectory().getAbsolutePath()) + sdname;

                break;

            case 33:
                path.m_nServiceType = 33;
                sdname = "/fatos/cits_texi";
                strName = (Environment.getExternalStorageDirectory().getAbsolutePath()) + sdname;
                break;

            // Codes 35, 36 and 39 only reassign the matched type; strName keeps the stored path
            // read at the start of the method.
            case 35:
                path.m_nServiceType = 35;
                break;

            case 36:
                path.m_nServiceType = 36;
                break;

            // Code 41 changes only the path.
            case 41:
                sdname = "/fatos/demo";
                strName = (Environment.getExternalStorageDirectory().getAbsolutePath()) + sdname;
                break;

            case 39:
                path.m_nServiceType = 39;
                break;

            // Any other code, including 0 and -1, is rewritten to 1 but gets "/fatos/map" rather
            // than case 1's "/fatos/auto" folder, and none of case 1's settings. Example: a stored
            // type of 5 ends as type 1 with the storage root plus "/fatos/map".
            default:
                sdname = "/fatos/map";
                strName = (Environment.getExternalStorageDirectory().getAbsolutePath()) + sdname;
                path.m_nServiceType = 1;
                break;
        }
        // Persisting happens once after the switch, so the path and setting changes from every
        // branch are written by these two calls.
        m_gApp.setFatosAutoStroagePath(strName);
        // Saves the setting object edited above, using the stored context.
        m_gApp.saveSettingInfoForAuto(m_Context,m_gApp.getAppSettingInfo());
    }

    /**
     * Static lookup from the current service type code to a fixed site label. It reads the static
     * m_gApp, so an instance must have been constructed first. Unlisted codes such as 32, 33, 35,
     * 36 and 39 fall through to default and return the empty string, so callers must treat "" as
     * unknown.
     */
    public static String getServiceTypeName() {

        PathPointInfo path = m_gApp.getRoutePathInfo();
        String strReturnValue = "";
        switch (path.m_nServiceType) {
            case 0:
                strReturnValue = "FATOS_SITE_IS_GOOGLE";
                break;
            case 1:
                strReturnValue = "FATOS_SITE_IS_FATOS";
                break;
            case 2:
                strReturnValue = "FATOS_SITE_IS_TMAP";
                break;
            case 3:
                strReturnValue = "FATOS_SITE_IS_LOHIMLOCAL";
                break;
            case 4:
                strReturnValue = "FATOS_SITE_IS_LOHIMSEMIHYBRID";
                break;
            case 5:
                strReturnValue = "FATOS_SITE_IS_SANJI1";
                break;
            case 6:
                strReturnValue = "FATOS_SITE_IS_SANJI2";
                break;
            case 7:
                strReturnValue = "FATOS_SITE_IS_EX";
                break;
            case 8:
                strReturnValue = "FATOS_SITE_IS_LGD";
                break;
            case 9:
                strReturnValue = "FATOS_SITE_IS_KYUNGNAM_FIREFIGHTING";
                break;
            case 10:
                strReturnValue = "FATOS_SITE_IS_JYCUSTOM";
                break;
            case 11:
                strReturnValue = "FATOS_SITE_IS_HMNS";
                break;
            case 12:
                strReturnValue = "FATOS_SITE_IS_HYNIX";
                break;
            case 13:
                strReturnValue = "FATOS_SITE_IS_DigiLow";
                break;
            case 14:
                strReturnValue = "FATOS_SITE_IS_Digi";
                break;
            case 15:
                strReturnValue = "FATOS_SITE_IS_CNSLINK";
                break;
            case 16:
                strReturnValue = "FATOS_SITE_IS_RSMEV";
                break;
            case 17:
                strReturnValue = "FATOS_SITE_IS_CNSLINKLow";
                break;
            case 18:
                strReturnValue = "FATOS_SITE_IS_LogisAll";
                break;
            case 19:
                strReturnValue = "FATOS_SITE_IS_FireAgency";
                break;
            case 20:
                strReturnValue = "FATOS_SITE_IS_TMSDG";
                break;
            case 21:
                strReturnValue = "FATOS_SITE_IS_MAPIT";
                break;
            case 22:
                strReturnValue = "FATOS_SITE_IS_TNAVI";
                break;
            case 23:
                strReturnValue = "FATOS_SITE_IS_TRUCK";
                break;
            case 24:
                strReturnValue = "FATOS_SITE_IS_INFINITY";
                break;
            // -1 is the only negative code handled; setFATOS_site's default branch rewrites -1 to
            // 1 if it runs afterwards.
            case -1:
                strReturnValue = "FATOS_SITE_IS_NAVER";
                break;
            case 25:
                strReturnValue = "FATOS_SITE_IS_MAPFLEET";
                break;
            case 26:
                strReturnValue = "FATOS_SITE_IS_CDG";
                break;
            case 27:
                strReturnValue = "FATOS_SITE_IS_SLA";
                break;
            case 28:
                strReturnValue = "FATOS_SITE_IS_WORLD";
                break;
            case 29:
                strReturnValue = "FATOS_SITE_IS_TataDaewoo";
                break;
            case 30:
                strReturnValue = "FATOS_SITE_IS_Tivoli";
                break;
            case 31:
                strReturnValue = "FATOS_SITE_IS_Essetel";
                break;
            case 34:
                strReturnValue = "FATOS_SITE_IS_Onemap";
                break;
            case 37:
                strReturnValue = "FATOS_SITE_IS_CielBus";
                break;
            case 38:
                strReturnValue = "FATOS_SITE_IS_OceanEnergy";
                break;

            case 41:
                strReturnValue = "FATOS_SITE_IS_DEMO";
                break;
            default:
                break;
        }

        // Never returns null; the initial empty string is returned when no case matches.
        return strReturnValue;
    }
}
