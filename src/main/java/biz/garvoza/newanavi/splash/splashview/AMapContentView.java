/*
 * ImageView that stores the Context passed to its constructor in the public m_Context field, then
 * runs initialize.
 */
package biz.garvoza.newanavi.splash.splashview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.ImageView;

@SuppressLint("AppCompatCustomView")
public class AMapContentView extends ImageView {
    public Context m_Context = null;
    public AMapContentView(Context context) {
        super(context);
        m_Context = context;

        initialize();
    }
    private void initialize() {

    }
}
