/*
 * Chooses between the logo flags from the splash config's path alone.
 */
package biz.garvoza.exlib.sssplash.utils;

import static biz.garvoza.exlib.sssplash.cnst.Flags.WITH_LOGO;
import static biz.garvoza.exlib.sssplash.cnst.Flags.WITH_PATH;

import biz.garvoza.exlib.sssplash.model.ConfigSplash;

/***
 * 
 * パラメーターなどの整合性を確認するユーティリティ
 */
public class ValidationUtil {

    /**
     * パスがあるかどうかを確認
     * 
     * @param configSplash スプラッシュ設定
     * 
     * @return パスがあるかどうかのFlag
     */ 
    public static int hasPath(ConfigSplash configSplash) {
        String path = configSplash.getPathSplash();
        // An empty path gives WITH_LOGO (2), and any other string gives WITH_PATH (1), even a
        // blank one such as " ". A null path throws at isEmpty.
        return path.isEmpty() ? WITH_LOGO : WITH_PATH;
    }
}
