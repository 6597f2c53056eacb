package biz.garvoza.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import biz.garvoza.anavi.R;
import biz.garvoza.config.FatosBuildConfig;
import biz.garvoza.newanavi.AMapMainActivity;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.openapi.common.PathPointInfo;

/**
 * Process-wide singleton that owns one notification (id 10) and a shared builder reused for every
 * post and text update.
 */
public class FTNotiHandler {

	public static final String TAG = "AMAP";
	private static final String NOTIFICATION_CHANNEL_ID = "biz.fatos.drive";
	private static FTNotiHandler nHandler = null;
	private static ANaviApplication m_gApp = null;
	private static NotificationCompat.Builder m_Builder;
	private static NotificationManager mNotificationManager;

	private FTNotiHandler(){}

	public static FTNotiHandler getInstance(Context mContext) {
		if( m_gApp == null ) m_gApp = (ANaviApplication) mContext.getApplicationContext();
		// The manager and builder are set up only on first creation, so a change of service type
		// afterwards does not rebuild the builder until FatosNotiCancel resets the instance.
		if( nHandler == null ) {
			nHandler = new FTNotiHandler();
			mNotificationManager = (NotificationManager) mContext.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
			// On API 26 and above a notification is shown only through a channel. The builders set
			// no sound, so the channel is a silent one.
			if(Build.VERSION.SDK_INT >= 26){
				mNotificationManager.createNotificationChannel(new NotificationChannel(NOTIFICATION_CHANNEL_ID, mContext.getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
			}
			// Service type 20 gets a builder with a small icon but no priority or category. Every
			// other type gets the full high-priority service styling.
			if( m_gApp.getRoutePathInfo().m_nServiceType == FatosBuildConfig.FATOS_SITE_IS_TMSDG ) {
				m_Builder = new NotificationCompat.Builder(mContext, NOTIFICATION_CHANNEL_ID)
						.setSmallIcon(R.drawable.ic_launcher)
						.setContentTitle("FATOS Map")
						.setContentText("");
			} else {
				m_Builder = new NotificationCompat.Builder(mContext, NOTIFICATION_CHANNEL_ID)
						.setSmallIcon(R.drawable.ic_launcher)
						.setContentTitle("FATOS Map")
						.setPriority(Notification.PRIORITY_HIGH)
						.setCategory(Notification.CATEGORY_SERVICE)
						.setContentText("");
			}
			// Auto-cancel lets the notification disappear when the user taps it.
			m_Builder.setAutoCancel(true);
		}
		
		return nHandler;
	}
	
	public void createFatosNotification(Context mContext, Intent resultIntent) {
		if( m_gApp == null ) m_gApp = (ANaviApplication) mContext.getApplicationContext();
		// Service types 8, 12 and 9 never post a notification. The same check guards text updates,
		// so both paths must stay in step.
		if( m_gApp.getRoutePathInfo().m_nServiceType == FatosBuildConfig.FATOS_SITE_IS_LGD || m_gApp.getRoutePathInfo().m_nServiceType == FatosBuildConfig.FATOS_SITE_IS_HYNIX || m_gApp.getRoutePathInfo().m_nServiceType == FatosBuildConfig.FATOS_SITE_IS_KYUNGNAM_FIREFIGHTING ) return;

		// The stack builder object will contain an artificial back stack for the started Activity. This ensures
		// that navigating backward from the Activity leads out of your application to the Home screen.
		TaskStackBuilder stackBuilder = TaskStackBuilder.create(mContext);
		// Adds the back stack for the Intent (but not the Intent itself)
		stackBuilder.addParentStack(AMapMainActivity.class);

		// Adds the Intent that starts the Activity to the top of the stack
		stackBuilder.addNextIntent(resultIntent);
		// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so each call replaces
		// the extras of the previous intent.
		PendingIntent resultPending = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		m_Builder.setContentIntent(resultPending);
		// Reusing id 10 replaces the existing notification instead of stacking a new one.
		mNotificationManager.notify(10, m_Builder.build());
	}
	public void FatosNotiTextUpdate(String strMsg) {
		// This relies on getInstance having already set m_gApp, the builder and the manager.
		if( m_gApp.getRoutePathInfo().m_nServiceType == FatosBuildConfig.FATOS_SITE_IS_LGD || m_gApp.getRoutePathInfo().m_nServiceType == FatosBuildConfig.FATOS_SITE_IS_HYNIX || m_gApp.getRoutePathInfo().m_nServiceType == FatosBuildConfig.FATOS_SITE_IS_KYUNGNAM_FIREFIGHTING ) return;
		m_Builder.setContentText(strMsg);
		mNotificationManager.notify(10, m_Builder.build());
	}
	public void FatosNotiCancel() {
		mNotificationManager.cancel(10);
		// cancelAll also removes any other notification this app has posted, not only id 10.
		mNotificationManager.cancelAll();
		// Only the instance is cleared. The next getInstance builds a new builder, but m_gApp
		// stays.
		nHandler = null;
	}

}
