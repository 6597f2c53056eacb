package biz.garvoza.navi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

public class NaviAudioCallReceiver extends BroadcastReceiver 
{	
	/**
	 * Mutes guidance while the phone rings or a call is active, and unmutes when the line goes
	 * idle.
	 */
	public void onReceive(Context context, Intent intent) 
	{
		NaviAudioHelper nRGAudioHelper = NaviAudioHelper.GetInstance(context);
		if(intent.getAction().equals("android.intent.action.PHONE_STATE") )
		{
			String strState = intent.getStringExtra(TelephonyManager.EXTRA_STATE);

			if (strState != null) 
			{
				// Unmuting on idle also clears a mute set by anything other than a call.
				if (strState.equals(TelephonyManager.EXTRA_STATE_IDLE)) 
				{
					// 전화가 종료된 경우
					// 음성을 켜서 발화 가능하도록 설정
					if (nRGAudioHelper.getMute()) 
					{
						nRGAudioHelper.setMute(false);
					}
				} 
				else if (strState.equals(TelephonyManager.EXTRA_STATE_RINGING)) 
				{
					// 전화가 수신된 경우
					// 음성 발화 중단
					if(!nRGAudioHelper.getMute())
					{		
						nRGAudioHelper.setMute(true);
					}
				}  
				else if (strState.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) 
				{
					//걸려온 전화를 수신한 경우, 전화를 걸어 송신한 경우
					//음성 발화 중단

					if(!nRGAudioHelper.getMute())
					{
						nRGAudioHelper.setMute(true);
					}
				}
			}
		}
	}
}
