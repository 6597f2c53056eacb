/*
 * Inflates the shared settings text layout and fills its title and body from the string resources
 * that getTitleResId and getTextResId return. Both hooks are read in onCreate, so
 * AMapCopyrightActivity reuses the screen by overriding only them. The back button closes only
 * this screen; the home button also broadcasts RESULT_FINISH first.
 */
package biz.garvoza.newanavi.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;

import biz.garvoza.anavi.R;
import biz.garvoza.newanavi.base.AMapBaseActivity;

/**
 * Remark   : 이용약관
 * Shows the terms of use under the settings title bar. AMapCopyrightActivity shows its own text
 * the same way.
 */
public class AMapClauseActivity extends AMapBaseActivity {
    public static final String TAG = "AMAP";

    private TextView m_txtTitle;
    private TextView m_txtText;
    private Button m_btnBack;
    private Button m_btnHome;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_text);

        m_txtTitle = (TextView) findViewById(R.id.poi_search_text_view);
        // This is a virtual call made during onCreate, so a subclass's override already applies
        // here.
        m_txtTitle.setText(getResources().getString(getTitleResId()));
        m_txtText = (TextView) findViewById(R.id.txt_setting_text);
        m_txtText.setText(getResources().getString(getTextResId()));

        m_btnBack = (Button) findViewById(R.id.setting_search_back_btn);
        m_btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        m_btnHome = (Button) findViewById(R.id.setting_search_btn_cancel);
        m_btnHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // RESULT_FINISH goes out before finish(), so it is sent even though this screen is
                // closing.
                Intent intent = new Intent();
                intent.setAction("RESULT_FINISH");
                sendBroadcast(intent);
                finish();
            }
        });
    }

    /**
     * Both hooks must return ids of existing string resources, because getString throws
     * Resources.NotFoundException for an unknown id.
     */
    protected int getTitleResId() {
        return R.string.string_termsofUse;
    }

    protected int getTextResId() {
        return R.string.string_clause_text;
    }
}
