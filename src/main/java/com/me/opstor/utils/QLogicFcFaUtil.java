/*
 * Collects per-port status from a fibre channel switch over SNMP and joins it by port WWN.
 * createWwnToPortStatusMaps walks two tables on one SNMP target. The first walk fills
 * qLogicWwnToInstMap, mapping each WWN to a table instance. The second fills qLogicInstToStateMap,
 * mapping each instance to a PortStates built by the static decoders. getPortStates follows WWN to
 * instance to states, so it only finds results after createWwnToPortStatusMaps has run on the same
 * object, and each call adds to both maps without clearing them.
 */
package com.me.opstor.utils;

import com.adventnet.snmp.beans.SnmpTarget;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.SnmpVarBind;
import com.me.opstor.common.SANLogger;

import java.util.Properties;

public class QLogicFcFaUtil 
{
    static SANLogger out = new SANLogger(QLogicFcFaUtil.class.getName());

	public static final String[] FIBRE_CHANNEL_PORT_INFO = { ".1.3.6.1.2.1.75.1.1.5.1.2"}; //fcPortName- fcFxPortTable
	public static final String[] QLOGIC_PORT_INFO = { ".1.3.6.1.4.1.1663.1.3.10.1.1.3"  //fcPortAdmStatus- qLogic-extns
												,".1.3.6.1.4.1.1663.1.3.10.1.1.4"}; //fcPortOpStatus- qLogic-extns
    
    /**
     * Keys are WWN strings built by getWwnString and values are instance strings; a WWN seen again
     * overwrites its earlier instance.
     */
    public Properties qLogicWwnToInstMap = new Properties();
    /**
     * Values are PortStates objects rather than strings, so entries are stored with put and read
     * with get; getProperty would return null for them.
     */
    public Properties qLogicInstToStateMap = new Properties(); 
    
    /**
     * Set true after the first stored entry and never set back to false in this class.
     */
    public boolean isWwnToInstMapAvailable = false;
    public boolean isInstToStateMapsAvailable = false;

	public void createWwnToPortStatusMaps (Properties moProps)
	{
		SANUtil snmpGetTable = new SANUtil();
		SnmpTarget portTarget = snmpGetTable.buildSNMPTarget(moProps);

        String ipAddress = (String)moProps.get("ipAddress");

		portTarget.setAttemptPartial(true);
		portTarget.setObjectIDList(FIBRE_CHANNEL_PORT_INFO);  
        out.fine (" createWwnToPortStatusMaps " + ipAddress ) ;

        try {
			// Table with instance
            SnmpVarBind[][] qVarBindTable = SnmpUtil.rearrangeVarBindTableForHoles(portTarget.snmpGetAllVariableBindings(),FIBRE_CHANNEL_PORT_INFO,0);

    		// A nonzero error code or a null table skips this pass, but the second walk below
    		// still runs, so states can be collected while the WWN map stays empty.
    		if ((portTarget.getErrorCode() == 0) && (qVarBindTable != null)) { 
                out.fine ("Process FIBRE_CHANNEL_PORT_INFO ");
        		for( int portIdx= 0; portIdx < qVarBindTable.length; ++portIdx )
        		{ 
                    SnmpUtil.getVariablesFromVarBinds (qVarBindTable[portIdx]);
                    
                    SnmpVar      portWwnVar = qVarBindTable[portIdx][0].getVariable();
                    // Rows whose first column has no value are skipped rather than stored, since
                    // Properties rejects null keys and values.
                    if (portWwnVar != null)
                    {
                        // The instance is taken relative to the column prefix plus a dot; the
                        // second pass uses its own column prefix, so the join works when both
                        // tables index a port with the same instance suffix.
                        String modPortInstance = SnmpUtil.getInstanceString (qVarBindTable[portIdx][0],(FIBRE_CHANNEL_PORT_INFO[0] + "."));
    					String portWWN = SnmpUtil.getWwnString(portWwnVar.toBytes());

                        qLogicWwnToInstMap.setProperty (portWWN,modPortInstance);
    				    if (isWwnToInstMapAvailable == false)
                        {
                            isWwnToInstMapAvailable = true;
                        }
                    }

        		}
            }

			// The same target is reused with the second OID list; an error code from the first
			// walk does not stop this one.
			portTarget.setObjectIDList(QLOGIC_PORT_INFO); 
			qVarBindTable = SnmpUtil.rearrangeVarBindTableForHoles(portTarget.snmpGetAllVariableBindings(),QLOGIC_PORT_INFO,0);

    		if ((portTarget.getErrorCode() == 0) && (qVarBindTable != null)) { 
        		out.fine ("Process QLOGIC_PORT_INFO ");
        		for( int portIdx= 0; portIdx < qVarBindTable.length; ++portIdx )
        		{
                    SnmpVar[] portVarArr = SnmpUtil.getVariablesFromVarBinds (qVarBindTable[portIdx]);  

                    // Columns 0 and 1 are read in the order of QLOGIC_PORT_INFO, and a row missing
                    // either value is skipped.
                    SnmpVar      portAdmVar = qVarBindTable[portIdx][0].getVariable();
                    SnmpVar      portOpVar  = qVarBindTable[portIdx][1].getVariable();

                    if ( (portAdmVar != null) && (portOpVar != null)) 
                    {
                        String  modPortInstance = SnmpUtil.getInstanceString(qVarBindTable[portIdx][0],(QLOGIC_PORT_INFO[0] + "."));

                        // -1 is passed as the fallback; if it comes back it matches no case in the
                        // decoders, giving Not Available and severity 6.
                        int adminSt = SnmpUtil.getIntValue(portVarArr[0], -1);
                        int operSt = SnmpUtil.getIntValue(portVarArr[1], -1);

                        PortStates  portStates = new PortStates();

                        portStates.adminState = getAdminState (adminSt);
                        portStates.operState =  getOperState (operSt);
                        portStates.severity = getSeverity (adminSt, operSt);

                        qLogicInstToStateMap.put (modPortInstance,portStates);

    				    if (isInstToStateMapsAvailable == false)
                        {
                            isInstToStateMapsAvailable = true;
        				
                        }
                    }
        		}
            }
    		// Resources are released here on the normal path and again in the catch block when a
    		// walk throws.
    		portTarget.releaseResources();
		}
	    catch (Exception e) 		
    	{				
            // Any exception in either walk lands here, so entries already stored by the first walk
            // stay in the maps.
            out.warning("fcFxPortTable / fcQxPortPhysTable GETNEXT  not available for : " + ipAddress);  	
    		out.throwing("QLogic / FE Table Retreive Failed :", e.getMessage(), e);		
    		portTarget.releaseResources();				
    	}
	}


	/**
	 * Codes 1 to 3 map to names; any other value, including -1, stays Not Available, which makes
	 * PortStates.isValid false.
	 */
	public static String getAdminState(int adminState)
	{
		String 	adminStateStr = "Not Available";
		switch(adminState)
		{
			case 1 : adminStateStr = "ONLINE";
				break;
			case 2 : adminStateStr = "OFFLINE";
				break;
			case 3 : adminStateStr = "TESTING";
				break;
		}                
		return adminStateStr;
	}

	public static String getOperState(int operState)
	{
		String 	operStateStr = "Not Available";
		switch(operState) {
			case 1 : operStateStr = "ONLINE";
				break;
			case 2 : operStateStr = "OFFLINE";
				break;
			case 3 : operStateStr = "TESTING";
				break;
            case 4 : operStateStr = "LINK_FAILURE";
				break;
		}               
		return operStateStr;
	}
    
    /**
     * The result depends only on operState: 1 gives 5, 2 and 4 give 1, 3 gives 3, and anything
     * else gives 6, so operState 4 yields 1.
     */
    public  static int getSeverity(int adminState, int operState)
	{
		int 	severity = 6;
        
		switch(operState) {
			case 1 : severity = 5;
				break;
			case 2 : severity = 1;
				break;
			case 3 : severity = 3;
				break;
            case 4 : severity = 1;
				break;
            default:
                severity = 6;
		}               
		return severity;
	}
        
    /**
     * Inner non-static class, so a new instance needs an enclosing QLogicFcFaUtil, as
     * createWwnToPortStatusMaps supplies.
     */
    public class PortStates
    {
        public String  adminState = "Not Available";
        public String  operState = "Not Available";
        public int severity = 5;

        /**
         * True only when both strings are non-null and neither is Not Available, i.e. both raw
         * codes hit a case in getAdminState and getOperState.
         */
        public boolean isValid()
        {
            boolean retStatus = false;
            if ((adminState != null) && (operState != null))
            {
                if ((adminState.equals("Not Available") == false) && (operState.equals("Not Available") == false))
                {
                    retStatus = true;
            	}
            }
            return retStatus;
        } 
    }

   
    /**
     * Returns null when the WWN is unknown or when its instance has no stored states, as when the
     * second walk failed or skipped that port.
     */
    public PortStates getPortStates (String portWWN)
    {
        PortStates retValue = null;

        if ((qLogicInstToStateMap != null) && (qLogicWwnToInstMap != null))
        {
            
            String inst = qLogicWwnToInstMap.getProperty(portWWN);

            if (inst != null)
            {
                retValue = (PortStates)qLogicInstToStateMap.get(inst);
            }
        }
        else
        {
            out.warning ("NULL Tables : qLogicInstToStateMap / qLogicWwnToInstMap ");
    				out.fine ("NULL Tables : qLogicInstToStateMap = " + qLogicInstToStateMap + " qLogicWwnToInstMap = " + qLogicWwnToInstMap);
        }
        return retValue;
    }
}
