/*
 * Checks a tape library over SNMP by reading one vendor OID through a target built with SANUtil.
 * Unlike the other tape checks, a reply made only of whitespace also fails, so discovery needs a
 * non-null, non-blank value other than "NULL" in any case. A failed reply sets errorMsg to a
 * localized notice. An exception is only logged, leaves errorMsg unchanged and returns false.
 */
package com.me.opstor.discovery.tapelibrary;

import com.adventnet.nms.util.NmsUtil;
import com.adventnet.snmp.beans.SnmpTarget;
import com.me.opstor.common.SANLogger;
import com.me.opstor.discovery.SANDiscoveryInterface;
import com.me.opstor.framework.exception.StorageException;
import com.me.opstor.utils.SANUtil;

import java.util.Properties;

public class Adic500TapeLibraryDiscovery implements SANDiscoveryInterface {

	static SANLogger out = new SANLogger(Adic500TapeLibraryDiscovery.class.getName());
	private String errorMsg = "";

	public boolean discover(Properties deviceProps, StorageException exception) {
		out.info("[ Adic500TapeLibraryDiscovery ] Inside discover() method");//No I18N
		boolean discovered = false;
		// A fixed OID; nothing in the properties overrides it.
		String libraryVendor = ".1.3.6.1.4.1.3764.1.10.10.1.4.0"; //No I18N
		try {
			SnmpTarget target = new SANUtil().buildSNMPTarget(deviceProps);
			target.setObjectID(libraryVendor);
			out.info("[ Adic500TapeLibraryDiscovery ] OID :: " + libraryVendor); //No I18N
			String result = target.snmpGet();
			out.info("[ Adic500TapeLibraryDiscovery ] Result :: " + result); //No I18N
			if (result != null && !result.equalsIgnoreCase("NULL") && result.trim().length() != 0) { 
				discovered = true;
			} else {
				errorMsg = "<br/>" + NmsUtil.GetString("opstor.server.discovery.snmpnotrunning");
				out.warning("[ Adic500TapeLibraryDiscovery ] varbind is null. Error :: " + target.getErrorString()); //No I18N
            }
			// Runs only when the GET and the checks above complete without an exception.
			target.releaseResources();
		} catch (Exception e) {
			out.warning("[ Adic500TapeLibraryDiscovery ] Error occured in discovery process......");
			out.throwing(e);
		}
		out.info("[ Adic500TapeLibraryDiscovery ] Is Adic500 discovery completed successfully :: "+discovered); //NO I18N
		return discovered;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

}
