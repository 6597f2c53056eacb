/*
 * Keeps one static flag that says whether a device identifier is on a fixed allowlist.
 * CreateInstance ignores its context and phone number and passes the id to setAuthMembers, which
 * resets the flag and sets it only on an exact string match; getAuth reports the flag.
 */
package biz.garvoza.auth;

import android.content.Context;

public class Users {
	
	private static boolean m_bAuth = false;

	public static void CreateInstance(Context ctx, String szDeviceId, String szPhoneNo) {
		setAuthMembers(szDeviceId);
	}
	
	public static void setAuthMembers(String szDeviceId) {
		// The flag is reset first, so a later call with an unlisted id clears an earlier grant; a
		// null id throws NullPointerException.
		m_bAuth = false;
		if(szDeviceId.equals("352454070414753")) {
			m_bAuth = true;
		} else if(szDeviceId.equals("357630056182655")) {
			m_bAuth = true;
		} else if(szDeviceId.equals("356885063599900")) {
			m_bAuth = true;
		} 	else if(szDeviceId.equals("351878063161362")) {
			m_bAuth = true;
		} 	else if(szDeviceId.equals("352316057331385")) {
			m_bAuth = true;
		} 	else if(szDeviceId.equals("358080050178409")) {
			m_bAuth = true;
		}	else if(szDeviceId.equals("357732051535174")) {
			m_bAuth = true;
		}	else if(szDeviceId.equals("352905058988662")) {
			m_bAuth = true;
		}	else if(szDeviceId.equals("357563060301682")) {
			m_bAuth = true;
		}	else if(szDeviceId.equals("351878063161362")) {
			m_bAuth = true;
		}	else if(szDeviceId.equals("353105060206059")) {
			m_bAuth = true;
		} else if(szDeviceId.equals("359795042788770")) {
			m_bAuth = true;
		} else if(szDeviceId.equals("354000050291527")) {
			m_bAuth = true;
		}
	}
	
	// Authorized only when the device id is in the device list.
	public static boolean getAuth() {
		return m_bAuth;
	}
}
