package biz.garvoza.newanavi.setting;

import biz.garvoza.anavi.R;

/**
 * Remark   : 저작권
 * Shows the copyright notice in the terms screen's form.
 */
public class AMapCopyrightActivity extends AMapClauseActivity {

    @Override
    protected int getTitleResId() {
        return R.string.string_copyright;
    }

    @Override
    protected int getTextResId() {
        return R.string.string_copyright_text;
    }
}
