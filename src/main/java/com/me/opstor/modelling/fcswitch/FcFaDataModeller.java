/*
 * Models one Fibre Channel switch over SNMP. It reads the unit rows of the SNIA FC management
 * tables and creates a switch managed object for the first supported, not yet stored unit. For
 * that unit it also creates port and sensor objects and collects switch, port, link and sensor
 * rows in one DataObject, which is written and forwarded at the end. Before any unit row is read,
 * createTmpNodePropertiesTableViaNs builds a per-IP node table from the name-server table. Link
 * rows of the modelled unit add to that table through updateTmpNodePropertiesTableWithLinkVars,
 * and updateNodePropertiesTable merges it into NodeModeller's table before node discovery is
 * triggered. The instance fields portWWNs and mo are filled while the switch and its ports are
 * modelled and are read later in the same run.
 */
package com.me.opstor.modelling.fcswitch;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.me.opmanager.server.discovery.DiscoveryUtil;
import com.adventnet.me.opmanager.server.discovery.FillCredentialDetails;
import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.nms.util.PureUtils;
import com.adventnet.nms.util.WatchUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.snmp.beans.SnmpTarget;
import com.adventnet.snmp.snmp2.SnmpAPI;
import com.adventnet.snmp.snmp2.SnmpOID;
import com.adventnet.snmp.snmp2.SnmpString;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.SnmpVarBind;
import com.me.opmanager.extranet.remote.communication.fw.MonitorNotifier;
import com.me.opstor.common.SANLogger;
import com.me.opstor.framework.exception.StorageException;
import com.me.opstor.modelling.NodeInfoProperties;
import com.me.opstor.modelling.NodeModeller;
import com.me.opstor.modelling.PortProperties;
import com.me.opstor.modelling.SANDeviceModeller;
import com.me.opstor.statuspoll.AbstractStorageStatusPoller;
import com.me.opstor.utils.BrocadeUtil;
import com.me.opstor.utils.FcFaUtil;
import com.me.opstor.utils.QLogicFcFaUtil;
import com.me.opstor.utils.SANDBUtil;
import com.me.opstor.utils.SANUtil;
import com.me.opstor.utils.SnmpUtil;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Entry point is modelData. Per-run state sits in the instance fields portWWNs and mo, so the port
 * pass must run before the name-server link pass and the event code that reads them.
 */
public class FcFaDataModeller extends AbstractStorageStatusPoller implements SANDeviceModeller
{
    private String errorMessage = "";
    static SANLogger out = new SANLogger(FcFaDataModeller.class.getName());
    /**
     * Boolean.parseBoolean yields true only for the text "true" in any case, so a missing
     * parameter leaves port events enabled. When true, no port event is raised during modelling,
     * whatever the port severity.
     */
    public static boolean ignorePortEvent = Boolean.parseBoolean(NmsUtil.getParameter("ignorePortEvent"));
    private final String nmsHome = PureUtils.rootDir;
	/**
	 * Columns walked for each connUnit row. modelFCSwitch reads results by position, so the order
	 * is a contract: 0 gives the row instance (connUnitId), 1 the unit WWN, 2 the port count, 3
	 * oper status, 4 the description, 7 the domain id, 13 the connUnitType code, 14 admin status
	 * and 15 the unit name.
	 */
	private static final String[] SWITCH_ATTRIBUTES = 
	{".1.3.6.1.3.94.1.6.1.1",".1.3.6.1.3.94.1.6.1.2",".1.3.6.1.3.94.1.6.1.4",
 		".1.3.6.1.3.94.1.6.1.6",".1.3.6.1.3.94.1.6.1.7",".1.3.6.1.3.94.1.6.1.8",
		".1.3.6.1.3.94.1.6.1.10",".1.3.6.1.3.94.1.6.1.11",".1.3.6.1.3.94.1.6.1.13",
		".1.3.6.1.3.94.1.6.1.18",".1.3.6.1.3.94.1.6.1.21",".1.3.6.1.3.94.1.6.1.23",
		".1.3.6.1.3.94.1.6.1.24",".1.3.6.1.3.94.1.6.1.3",".1.3.6.1.3.94.1.6.1.5",
		".1.3.6.1.3.94.1.6.1.20"
	}; 
	
	/**
	 * Sensor columns read by position in the sensor pass: 0 gives the owning unit instance, 1 the
	 * sensor index and its instance, 2 the display name, 3 the status, 4 the message used to
	 * derive the reading and 5 the sensor type.
	 */
	private static final String[] SENSOR_ATTRIBUTES = 
	{".1.3.6.1.3.94.1.8.1.1",".1.3.6.1.3.94.1.8.1.2",".1.3.6.1.3.94.1.8.1.3",
		".1.3.6.1.3.94.1.8.1.4",".1.3.6.1.3.94.1.8.1.6",".1.3.6.1.3.94.1.8.1.7",
		".1.3.6.1.3.94.1.8.1.8"
	};
	
	/**
	 * Port columns read by position: 0 unit instance, 1 port index, 2 port type, 3 admin status, 4
	 * oper status, 5 transmitter type, 6 module type, 7 port WWN, 8 FC id, 9 speed in kbps, 10
	 * hardware state, 11 port name and 12 the revision text used to tell GBE from FC ports on
	 * LightSand units.
	 */
	private static final String[] PORT_ATTRIBUTES = 
	{".1.3.6.1.3.94.1.10.1.1",".1.3.6.1.3.94.1.10.1.2",".1.3.6.1.3.94.1.10.1.3",
		".1.3.6.1.3.94.1.10.1.6",".1.3.6.1.3.94.1.10.1.7",".1.3.6.1.3.94.1.10.1.8",
		".1.3.6.1.3.94.1.10.1.9",".1.3.6.1.3.94.1.10.1.10",".1.3.6.1.3.94.1.10.1.11",
		".1.3.6.1.3.94.1.10.1.15",".1.3.6.1.3.94.1.10.1.23",".1.3.6.1.3.94.1.10.1.17",
		".1.3.6.1.3.94.1.10.1.13"
	};
	
	/**
	 * Name-server columns read by position in createTmpNodePropertiesTableViaNs: 0 port WWN, 2
	 * port identifier, 3 port type, 4 port symbolic name, 5 node WWN, 6 node symbolic name, 7 node
	 * address, 8 port address and 11 the peer WWN. Positions 9 and 10 are only logged.
	 */
	private static final String[] NS_ATTRIBUTES = 
	{".1.3.6.1.3.94.5.2.1.1.4",".1.3.6.1.3.94.5.2.1.1.5",".1.3.6.1.3.94.5.2.1.1.3",
		".1.3.6.1.3.94.5.2.1.1.10",".1.3.6.1.3.94.5.2.1.1.14",".1.3.6.1.3.94.5.2.1.1.5",
		".1.3.6.1.3.94.5.2.1.1.15",".1.3.6.1.3.94.5.2.1.1.7",".1.3.6.1.3.94.5.2.1.1.11",
		".1.3.6.1.3.94.5.2.1.1.1",".1.3.6.1.3.94.5.2.1.1.2",".1.3.6.1.3.94.5.2.1.1.12"
	};
	/**
	 * Two name-server columns used by the link pass in modelFCSwitch. Position 0 is read as the
	 * destination WWN and position 1 as the source WWN of a candidate link.
	 */
	private static final String[] NS1_ATTRIBUTES = 
	{".1.3.6.1.3.94.5.2.1.1.4",".1.3.6.1.3.94.5.2.1.1.12"
	};
	/**
	 * Link columns read by position: 0 unit instance, 1 and 2 must both be present for a link row,
	 * 2 source port WWN, 3 node type, 4 node WWN, 5 node address bytes, 6 address type, 7 node IP
	 * port, 8 port identifier, 9 destination port WWN, 10 port number and 11 the link index used
	 * in log text.
	 */
	private static final String[] LINK_ATTRIBUTES = 
	{".1.3.6.1.3.94.1.12.1.1",".1.3.6.1.3.94.1.12.1.3",".1.3.6.1.3.94.1.12.1.5",
		".1.3.6.1.3.94.1.12.1.12",".1.3.6.1.3.94.1.12.1.6",".1.3.6.1.3.94.1.12.1.9",
		".1.3.6.1.3.94.1.12.1.10",".1.3.6.1.3.94.1.12.1.11",".1.3.6.1.3.94.1.12.1.13",
		".1.3.6.1.3.94.1.12.1.8",".1.3.6.1.3.94.1.12.1.7",".1.3.6.1.3.94.1.12.1.2"
	};
	/**
	 * Revision rows: position 0 holds the revision text and position 1 its description. The
	 * firmware version is taken from the first row whose description is "software".
	 */
	private static final String[] CONNUNIT_REVS_ATTRIBUTES =
	{".1.3.6.1.3.94.1.7.1.3",".1.3.6.1.3.94.1.7.1.4"
	};
	/**
	 * Holds the WWN of each port modelled for the switch. The name-server link pass adds a link
	 * only when its source WWN is in this list, so the port pass must run first.
	 */
	ArrayList portWWNs = new ArrayList();
	Properties linkProps = new Properties();
	/**
	 * Switch managed object created for the unit row being modelled. Switch events use its name as
	 * moName, and port events use it as sourceMoName.
	 */
	ManagedObject mo = null;

    public FcFaDataModeller()
    {

    }

    /**
     * Wraps modelFCSwitch so that any Throwable, including errors, is logged and turns into a
     * false result instead of reaching the caller. The result is logged before it is returned.
     */
    @Override
    public boolean modelData(Properties moProps, TopoAPI topoApi, StorageException exception)
    {
        out.info("[FcFaDataModeller-modelData] Modelling started...");
        
        out.info("[ FcFaDataModeller - modelData ] ManagedObject Properties = "+moProps);

        // Stays false when modelFCSwitch throws before returning, so a failure and an agent
        // without a unit table look the same to the caller.
        boolean modelled = false;

        try {
	        modelled = this.modelFCSwitch(moProps, topoApi);
        }
        catch (Throwable e)
        {
            out.warning("[FcFaDataModeller-modelData] Exception occured while modelling FcFa switch");
            out.throwing(e);
        }

        out.info("[FcFaDataModeller-modelData] Modelling done successfully :: " + modelled);

        return modelled;
    }

    /**
     * Returns true whenever the unit table walk yields a non-null table, even when no row is
     * modelled because every row is unsupported or already stored. Returns false only when that
     * walk yields null. Persistence, node-table merging and node discovery happen only on the true
     * path.
     */
    private boolean modelFCSwitch(Properties moProps, TopoAPI topoApi)throws Exception
    {
        out.info("[FcFaDataModeller-modelFCSwitch] Inside modelFcSwitch()");

        // Every switch, port, link and sensor row below is added to this one DataObject. Nothing
        // is stored until DataAccess.add near the end of the method.
        DataObject switchSanObject = null;
        try {
            
            switchSanObject = DataAccess.constructDataObject(); // No I18N
        }
        catch (Exception e)
        {
            out.throwing(e);
        }
        
        // moName starts as the IP address. It is replaced by the created switch MO's name, and
        // later port, sensor and topology names are built from that replaced value.
        String moName = null;
        
        try {
            moName = moProps.getProperty("ipAddress");
        }
        catch (Exception e)
        {
            out.warning("[ FcFaDataModeller - modelFCSwitch ] Exception while fetching the MO Name from ManagedObject Props = "+moProps+". Message = "+e.getMessage());
            out.throwing(e);
        }
        
        out.info("[ FcFaDataModeller - modelFCSwitch ] moName :: "+moName);
        
        String ipAddress = null;
        
        try {
            ipAddress = moProps.getProperty("ipAddress");
        }
        catch (Exception e)
        {
            out.warning("[ FcFaDataModeller - modelFCSwitch ] Exception while fetching the IP Address from ManagedObject Props = "+moProps+". Message = "+e.getMessage());
            out.throwing(e);
        }
        
        out.info("[ FcFaDataModeller - modelFCSwitch ] ipAddress :: "+ipAddress);

        // Default vendor. It is first replaced by FcFaUtil.getVendor from the description, then
        // possibly by McData, QLogic or LightSand from the vendor probes below.
        String vendor = "Brocade";
        boolean fcSwitchAdded = false;
        // Set when the name-server table yields at least one IP entry, or when any link row of the
        // modelled unit is seen. Only then is NodeModeller's name-server discovery started.
        boolean enableDiscoverNodesViaSwitchNs =false;
        
		//Create Properties object for holding port info by using Name server Table.
		Properties tmpNodePropertiesTable = createTmpNodePropertiesTableViaNs(moProps);
		// The name-server pass runs before any unit row is read, so its entries exist even if no
		// switch ends up modelled.
		if (tmpNodePropertiesTable.size() > 0)
		{ 
			enableDiscoverNodesViaSwitchNs = true;
		} 
		
		// This target is reused for the vendor probes, the fabric name, the unit table and the
		// revision table by changing its object IDs. It is released after the unit loop.
		SnmpTarget switchTarget = new SANUtil().buildSNMPTarget(moProps);

        out.info("[ FcFaDataModeller - modelFCSwitch ] Switch SNMP Target = "+switchTarget);
        
        //Check whether the device is of McData Vendor and also get the Mcdata specific Firmware Version
	    switchTarget.setObjectID(".1.3.6.1.4.1.289.2.1.1.2.1.3.0");
	    // Only the error code decides McData. The returned string is kept and becomes the firmware
	    // version later, but only if it is non-blank and not "Not Available".
	    String fcEosSysFirmwareVersion = switchTarget.snmpGet();
		boolean isMcDataFcSwitch = false;
	    if (switchTarget.getErrorCode() == 0)
	    {
	    	out.info("fcEos MIB is supported. Hence it is McData switch");
	    	isMcDataFcSwitch = true;
	    }
	    else
	    {
	    	out.warning("fcEos MIB Not supported : No Response for fcEosSysMfg  : Not a McData Switch");
	    }
	    boolean isQLogicFcSwitch = false;
		switchTarget.setObjectID(".1.3.6.1.4.1.1663");
		// GET-NEXT returns the first OID after the given one in the agent's tree, which can lie
		// outside that subtree. That is why the returned OID's prefix is checked below as well as
		// the error code.
		SnmpVarBind qvarbind = switchTarget.snmpGetNextVariableBinding();
		QLogicFcFaUtil qlogicFcFaUtil = null;
		if (qvarbind != null)
		{
			SnmpOID qoid = qvarbind.getObjectID();
			if (switchTarget.getErrorCode() == 0 && qoid.toString().startsWith(".1.3.6.1.4.1.1663"))
			{
				out.info("Qlogic MIB is supported. Hence it is QLogic SANbox switch");
				isQLogicFcSwitch = true;
				// The maps built here are consulted only for ports whose oper status reads UNUSED,
				// and only when both map flags report them as available.
				qlogicFcFaUtil = new QLogicFcFaUtil();
				qlogicFcFaUtil.createWwnToPortStatusMaps(moProps);
			}
			else
			{
				out.warning("Not a QLogic SWITCH");
			}
		}
		else
		{
			out.warning("QLogic MIB Not supported : No Response for GET NEXT  : Not a QLogic Switch");
		}
		
	    boolean isLightSandFcSwitch = false;
		switchTarget.setObjectID(".1.3.6.1.4.1.3412.2.3.1.1.1.1.1.1.3");
		String swSoftwareVersion = switchTarget.snmpGet();
		if (swSoftwareVersion != null)
		{
			SnmpOID qoid = qvarbind.getObjectID();
			if (switchTarget.getErrorCode() == 0 && qoid.toString().startsWith(".1.3.6.1.4.1.3412"))
			{
				isLightSandFcSwitch = true;
			}
			else
			{
				out.warning("Not a LightSand switch. Error code- "+switchTarget.getErrorCode());
			}
		}
		else
		{
			out.info("Not a LightSand switch - swSoftwareVersion :: "+swSoftwareVersion);
		}
	    
		// The fabric name is read from the first OID, then from the second one if the first fails.
		// With both failing it stays "Not Available". The bytes are formatted as a WWN string.
		switchTarget.setObjectID(".1.3.6.1.2.1.75.1.1.1.0");
		String fabricName = "Not Available";
		SnmpVar fabricNameVar = switchTarget.snmpGetVariable();
		if (switchTarget.getErrorCode() == 0)
		{
			fabricName = com.me.opstor.utils.SnmpUtil.getWwnString(fabricNameVar.toBytes());
		}
        else
        {
            switchTarget.setObjectID(".1.3.6.1.3.42.2.1.1.1.0");
            fabricNameVar = switchTarget.snmpGetVariable();
            if (switchTarget.getErrorCode() == 0)
            {
			    fabricName = com.me.opstor.utils.SnmpUtil.getWwnString(fabricNameVar.toBytes());
            }
        }

		long switchDeviceId = -1;
        // Partial mode and the full column list let one table walk return all unit rows.
        // rearrangeVarBindTableForHoles then realigns the rows so the positional reads below stay
        // valid.
        switchTarget.setAttemptPartial(true);
        switchTarget.setObjectIDList(SWITCH_ATTRIBUTES);
        SnmpVarBind[][] switchVarBindTable = com.me.opstor.utils.SnmpUtil.rearrangeVarBindTableForHoles(switchTarget.snmpGetAllVariableBindings(),SWITCH_ATTRIBUTES,0);
        
        if(switchVarBindTable != null){
            // Only one unit is modelled per call. Once fcSwitchAdded is set, the next iteration
            // breaks out, so later unit rows of a multi-unit agent are left alone.
            for(int i = 0; i< switchVarBindTable.length; i++){
                if(fcSwitchAdded)
                   break;
                SnmpVar[] varArr = com.me.opstor.utils.SnmpUtil.getVariablesFromVarBinds(switchVarBindTable[i]);
                if(varArr != null){
                    String resultArr[] = com.me.opstor.utils.SnmpUtil.processResponse(varArr);
                    
                    // The unit id is the instance suffix of the row's first column, after the
                    // column OID and its dot. The port, link and sensor passes use it to pick
                    // their rows.
                    String connUnitId = com.me.opstor.utils.SnmpUtil.getInstanceString(switchVarBindTable[i][0],SWITCH_ATTRIBUTES[0]+".");
					
                    if(connUnitId!= null){
                        String switchDisName = moName;
                        // The name column is used as the display name only when it holds real
                        // text. Blank, the literal "connUnitName" or "Not Available" keep the MO
                        // name.
                        if(resultArr[15]!= null && !resultArr[15].trim().equals("") && !resultArr[15].trim().equals("connUnitName") && !resultArr[15].trim().equals("Not Available")) {
                            switchDisName = resultArr[15];
                        }
                        Properties moObjProps = new Properties();
                        moObjProps.put("name", moName);
                        moObjProps.put("category", "FCSwitch");
                        moObjProps.put("dnsName",WatchUtil.getDNSName(ipAddress));
						moObjProps.put("displayName",switchDisName);
						moObjProps.put("type",moProps.getProperty("type"));
						moObjProps.put("pollInterval",String.valueOf(moProps.getProperty("pollInterval")));
						moObjProps.put("ipAddress",switchTarget.getTargetHost()); 
						moObjProps.put("modelId", moProps.getProperty("modelId"));
						moObjProps.put("instance", connUnitId);
						moObjProps.put("ipAddress",ipAddress);
						moObjProps.put("isContainer", "true");
                        
                        // SNMPv3 targets store the port, context name, user and timeout. Any other
                        // version is recorded as v2c, with the community in place of the user.
                        if(switchTarget.getSnmpVersion()==SnmpAPI.SNMP_VERSION_3)
						{ 
							moObjProps.put("isSNMP",true);
							moObjProps.put("version","v3");
							moObjProps.put("snmpport",Integer.toString(switchTarget.getTargetPort()));
							moObjProps.put("contextName",switchTarget.getContextName());
							moObjProps.put("userName",switchTarget.getPrincipal()); 
							moObjProps.put("timeout", Integer.toString(switchTarget.getTimeout()));
						} 
						else
						{
							moObjProps.put("isSNMP",true);
							moObjProps.put("version","v2c");
							moObjProps.put("snmpport",Integer.toString(switchTarget.getTargetPort()));
							moObjProps.put("community",switchTarget.getCommunity());
							moObjProps.put("timeout",Integer.toString(switchTarget.getTimeout()));
						}
                        
                        // The MO is created before the type and duplicate checks. From here on
                        // moName is the MO's name, and moProps carries it as parentMObj.
                        this.mo = com.me.opstor.utils.SANUtil.createMO(moObjProps);
                        moName = this.mo.getName();

                        moProps.setProperty("parentMObj", this.mo.getName());
                        
                        // Column 13 holds connUnitType, with -1 when missing. Only the codes 4, 5,
                        // 6 and 14 (fcswitch, gateway, converter and access gateway, as logged) go
                        // on to modelling. Any other code is logged and the loop moves on.
                        int connUnitTypeVal = com.me.opstor.utils.SnmpUtil.getIntValue(varArr[13],-1);
                        
                        if(connUnitTypeVal == 4 
                        || connUnitTypeVal == 5 
                        || connUnitTypeVal == 6 
                        || connUnitTypeVal == 14)
                        { 
							switch (connUnitTypeVal)
							{
								case 4:
									out.info("connUnitType is fcswitch");
									break; 
								case 5:
									out.info("connUnitType is gateway");
									break; 
								case 6:
									out.info("connUnitType is converter");
									break;
								case 14:
									out.info("connUnitType is Access GateWay");
									break;
							}	                        
							
						    //Check if connUnitId  already exists
                            
							boolean connUnitIdAlreadyAdded = isFcConnUnitIdAlreadyAdded(connUnitId);
							if (connUnitIdAlreadyAdded)
							{
                                out.info("FC Switch with connUnitId : " + connUnitId + " is already present. Skipping to next Switch");
							}
							else
							{
								out.info("Processing FC Switch with connUnitId : " + connUnitId);
								//	Get the required attributes to be populated in the Switch Table
								String wwn = varArr[1]==null ? "Not Available":com.me.opstor.utils.SnmpUtil.getWwnString(varArr[1].toBytes());
								// A missing or non-numeric port count falls back to 0, as zoneCount does.
								int portCount = 0;
								try {
									portCount = Integer.parseInt(resultArr[2]);
								} catch (Exception pe) {
									out.throwing(pe);
								}
								// Text status columns are turned into display values by FcFaUtil.
								// The raw oper status in column 3 is kept for the severity lookup
								// further down.
								String operStatus = (FcFaUtil.getSwitchOperStatus(resultArr[3]));
								String model = resultArr[10];
								String firmWareVer = "Not Available";
								String serialNo = resultArr[5];
								String appUrl = resultArr[6];
								// The domain id is formatted with the WWN formatter from the
								// column's bytes, or set to "Not Available" when the column is
								// missing.
								String switchDomainId = varArr[7]==null?"Not Available":com.me.opstor.utils.SnmpUtil.getWwnString(varArr[7].toBytes());
								String isPrincipalSwitch = FcFaUtil.isPrincipalSwitch(resultArr[8]);
								int zoneCount = 0;
								try {
									zoneCount = Integer.parseInt(resultArr[9]);
								} catch (Exception ze) {
									out.throwing(ze);
								}
								String devDesc = resultArr[4];
								String devContact = resultArr[11];
								String devLocation = resultArr[12];
								// The vendor guessed from the lowercased description can still be
								// overridden by the McData, QLogic or LightSand probe results.
								vendor = FcFaUtil.getVendor(devDesc.toLowerCase());
								String adminStatus = (FcFaUtil.getSwitchAdminStatus(resultArr[14]));
								
								// The revision table is walked on the same target. The firmware
								// stays "Not Available" unless a row is described as "software"
								// (trimmed, any case) and has real revision text. The first such
								// row wins.
								switchTarget.setObjectIDList(CONNUNIT_REVS_ATTRIBUTES);
								SnmpVarBind[][] varBindTable = com.me.opstor.utils.SnmpUtil.rearrangeVarBindTableForHoles(switchTarget.snmpGetAllVariableBindings(),CONNUNIT_REVS_ATTRIBUTES,0);
								
								if(varBindTable != null){
									for(int id = 0; id < varBindTable.length; id++)
									{ 
										SnmpVar[] variableArr = com.me.opstor.utils.SnmpUtil.getVariablesFromVarBinds(varBindTable[id]);
										
										if(variableArr != null){
										   String resArr[] = com.me.opstor.utils.SnmpUtil.processResponse(variableArr);
										   if(resArr[1]!=null && resArr[1].trim().equalsIgnoreCase("software") && resArr[0]!=null && !resArr[0].trim().equals("") && !resArr[0].trim().equals("Not Available")){
											   firmWareVer = resArr[0];
											   break;
										   }
										}
									}						
								}								
								// Severity 5 is treated as the quiet state: no event. Any other
								// severity raises a switch event, and status DOWN is added only
								// when admin status is OFFLINE or oper status is FAILED.
								int switchStatus = FcFaUtil.getSeverityFromStatus(resultArr[3]);
								if(switchStatus != 5){
																		
									String eventMessage= "FC SWITCH" + " OPERATIONAL STATUS : "+ operStatus +", STATE : " + adminStatus;
                                    Map<String,String> eventProps = new HashMap<String,String>();
                                    eventProps.put("moName",this.mo.getName());
                                    eventProps.put("sourceMoName",this.mo.getName());
                                    eventProps.put("severity",String.valueOf(switchStatus));
                                    eventProps.put("category","FCSwitch");
                                    
                                    if(adminStatus.equalsIgnoreCase("OFFLINE") || operStatus.equalsIgnoreCase("FAILED"))
                                    {
                                        eventProps.put("status",String.valueOf("DOWN"));
                                    }

                                    eventProps.put("eventMsg",eventMessage);
                                    eventProps.put("componentName","FCSwitch");
                                    eventProps.put("sourceDisplayName",switchDisName);
									
                                    this.generateEvent(eventProps);
								}
								long discoveredTime = System.currentTimeMillis();
								// The id returned here keys every switch-level row added below and
								// is the parent id in the switch-port rows.
								switchDeviceId = com.me.opstor.utils.SANDBUtil.addSanManagedObjectRow(switchSanObject, moName, "NULL", devLocation, discoveredTime+"");
								// If Switch is added, add a row to the CredentialID Table
								FillCredentialDetails fillCredentDetails = new FillCredentialDetails();
								// The credential used for discovery is looked up by name and
								// mapped to the new device id, so later storage SNMP polls can
								// find it.
								Long credentialID = fillCredentDetails.getCredentialID((String) moProps.get("credentialName"));
								DiscoveryUtil.getInstance().addToStorageSNMPCredentialMap(new Long(switchDeviceId), credentialID);
								// Vendor overrides, in priority order: McData with a usable fcEos
								// firmware string, then QLogic, then LightSand with a non-blank
								// software version. McData and LightSand also replace the firmware
								// version read from the revision table.
								if(isMcDataFcSwitch && fcEosSysFirmwareVersion != null && !fcEosSysFirmwareVersion.trim().equals("") && !fcEosSysFirmwareVersion.trim().equals("Not Available"))
								{
									vendor = "McData";
									firmWareVer = fcEosSysFirmwareVersion;
								}
								else if (isQLogicFcSwitch)
								{
									vendor = "QLogic";
								}
								else if (isLightSandFcSwitch)
								{
									if (swSoftwareVersion != null && !swSoftwareVersion.trim().equals(""))
									{
										vendor = "LightSand";
										firmWareVer = swSoftwareVersion;
									}
								}
								
								// The product, tech-support, switch, FcFa switch, FC info and
								// web-interface rows all share switchDeviceId. The web interface
								// URL is taken from column 6.
								com.me.opstor.utils.SANDBUtil.addProductInfoRow(switchSanObject, switchDeviceId, vendor, model, vendor, firmWareVer, devDesc, serialNo);
								com.me.opstor.utils.SANDBUtil.addTechSupportInfoRow(switchSanObject, switchDeviceId, devContact, "Not Available", "Not Available", "Not Available", "Not Available"); // No I18N
								com.me.opstor.utils.SANDBUtil.addFCSwitchRow(switchSanObject, switchDeviceId, portCount+"", operStatus, adminStatus, fabricName); // No I18N
								com.me.opstor.utils.SANDBUtil.addFcFaSwitchRow(switchSanObject, switchDeviceId, connUnitId, switchDomainId, isPrincipalSwitch, zoneCount+""); // No I18N
								com.me.opstor.utils.SANDBUtil.addFcInfoRow(switchSanObject, switchDeviceId, wwn);
								com.me.opstor.utils.SANDBUtil.addDeviceAppInterfaceRow(switchSanObject, switchDeviceId,"WebInterface",appUrl,"Not Available"); // No I18N
                                
                                out.info("SAN::::FcFaDataModeller::::modelFcSwitch()::::Successfully added the fc switch attributes to the DO  "+connUnitId); // No I18N
								
								//Port table lookup to populate port performance
								SnmpTarget portTarget = new SANUtil().buildSNMPTarget(moProps);
								portTarget.setAttemptPartial(true);
								portTarget.setObjectIDList(PORT_ATTRIBUTES); 
								SnmpVarBind[][] portVarBindTable = com.me.opstor.utils.SnmpUtil.rearrangeVarBindTableForHoles(portTarget.snmpGetAllVariableBindings(),PORT_ATTRIBUTES,0);
								boolean enableDispPortIndex = false;
								if(portVarBindTable != null){
									for(int portIdx = 0; portIdx < portVarBindTable.length; portIdx++){
										SnmpVar[] portVarArr = com.me.opstor.utils.SnmpUtil.getVariablesFromVarBinds(portVarBindTable[portIdx]);
										
										if(portVarArr != null){
											String[] portResultArr = com.me.opstor.utils.SnmpUtil.processResponse(portVarArr);
											
											String portConnUnitInstance = com.me.opstor.utils.SnmpUtil.getInstanceString(portVarBindTable[portIdx][0],PORT_ATTRIBUTES[0]+".");
											
											// Agents can report ports of several units in one
											// table. A row is kept only when its instance contains
											// the unit id as a substring; other rows are dropped.
											if(!(portConnUnitInstance.indexOf(connUnitId)!=-1)){
												out.info("Dropping portConnUnitInstance : " + portConnUnitInstance + " as does not match to connUnitId : "+ connUnitId);
												continue;
											}
											 String portIndex = portResultArr[1]; 
										     String portType = FcFaUtil.getPortType(portResultArr[2]);
										     String portAdmStatus = FcFaUtil.getPortAdminStatus(portResultArr[3]);
										     String portOperStatus = FcFaUtil.getPortOperStatus(portResultArr[4]);
										     String portTransType = FcFaUtil.getPortTransmitterType(portResultArr[5]);
										     String portModuleType = FcFaUtil.getPortModuleType(portResultArr[6]);
										     String portWWN = portVarArr[7]==null?"Not Available":com.me.opstor.utils.SnmpUtil.getWwnString(portVarArr[7].toBytes());
                                             // Each kept port WWN is recorded, including the "Not
                                             // Available" placeholder when the WWN column is
                                             // missing. The name-server link pass reads this list.
                                             portWWNs.add(portWWN);
										     String portFcId = portVarArr[8]==null?"Not Available":com.me.opstor.utils.SnmpUtil.getStringVersion(portVarArr[8].toBytes()); 
										     // A missing speed column counts as 250000 kbps before
										     // FcFaUtil converts it to a Gb/s string.
										     String portSpeed = FcFaUtil.getSpeedFromKbpsToGbps(com.me.opstor.utils.SnmpUtil.getIntValue(portVarArr[9],250000)); 
										     String portHardwareState = FcFaUtil.getPortHardwareState(portResultArr[10]); 
										    
							     	     	 String portName = null;
											 int portIndexIntVal = com.me.opstor.utils.SnmpUtil.getIntValue(portVarArr[1],-1);
											 // The numbering scheme is decided from table row 0
											 // alone. If that row's port index is 1, every port
											 // name uses index minus one, so a port with index 5
											 // on MO "sw1" becomes "sw1_PORT4". If row 0 belongs
											 // to another unit, it is dropped before this check
											 // and raw indexes are used.
											 if( portIdx == 0) // Get once
											 {
												if(portIndexIntVal == 1)
												{								    				    	
			                                    	enableDispPortIndex = true;
												}
			                                    else
			                                    { 
			                                    	out.warning("Ports are numbered as per SNMP Port Index for switch"+ ipAddress);			                                    	
			                                    }
											 }
			                                 if(enableDispPortIndex)
			                                 {				
											 	int dispPortIndex = portIndexIntVal -1; 
												portName = moName + "_PORT" +dispPortIndex;
											 }
											 else
											 {
											 	portName = moName + "_PORT" +portIndex;
											 }
											String portDisName = portName;
											// A usable port name column replaces the generated
											// name for display. Blank, the literal
											// "connUnitPortName" or "Not Available" keep the
											// generated name.
											if(portResultArr[11]!= null && !portResultArr[11].trim().equals("") && !portResultArr[11].trim().equals("connUnitPortName") && !portResultArr[11].trim().equals("Not Available")) {
												portDisName = portResultArr[11];
											}
                                            
											// A real port name gets the switch display name as a
											// prefix, so "uplink" on switch "Core" shows as
											// "Core_uplink". A generated name like "sw1_PORT4"
											// instead has its MO-name part replaced, giving
											// "Core_PORT4".
											if(!portDisName.equals(portName))
                                            {
                                                portDisName = switchDisName + "_" + portDisName;
                                            }
											else if(!switchDisName.equals(moName))
                                            {
                                                portDisName = portDisName.replaceFirst(moName,switchDisName);
                                            }
											
											// Severity 5 is the no-event value. It is kept when
											// the UNUSED branch finds no QLogic data and the admin
											// lookup does not change it.
											int portStatus = 5;
									        
									        // UNUSED oper status does not reflect the port state
									        // here. QLogic maps supply admin, oper and severity
									        // when valid. Otherwise the admin status stands in for
									        // the oper status, and severity is taken from the
									        // admin column.
									        if(portOperStatus.equals("UNUSED"))
											{										
												//Check if QLogic Switch. If QLogic Switch, read from WWN-instance,inst-status maps
												boolean isValidQLogicPortInfo = false;
												if (isQLogicFcSwitch && qlogicFcFaUtil.isWwnToInstMapAvailable &&
														qlogicFcFaUtil.isInstToStateMapsAvailable)
												{
													QLogicFcFaUtil.PortStates qportStates = qlogicFcFaUtil.getPortStates(portWWN);
													if (qportStates.isValid())
													{
														portAdmStatus = qportStates.adminState;
														portOperStatus = qportStates.operState;
														portStatus = qportStates.severity;
														isValidQLogicPortInfo = true;
													}
												}
												
												//Set defaults as admin status and utilize the Status Table, if QLogic info is not available
												if (!isValidQLogicPortInfo)
												{
													portOperStatus = portAdmStatus;	
													portStatus = FcFaUtil.getPortSeverityFromAdminState(portResultArr[3]);
												}
											}
											else
											{
												// For any oper status other than UNUSED, severity
												// comes straight from the raw oper column.
												portStatus = FcFaUtil.getPortSeverityFromStatus(portResultArr[4]); 
											}
											
											String portRevision = "";
											if(portResultArr[12]!= null)
											{
												portRevision = portResultArr[12]; // to find port type GBE or FC
												
												// The vendor is final by now. For LightSand,
												// revision text containing "type 16", "type 12" or
												// "type 10" in any case marks a GBE port, and every
												// other revision marks an FC port.
												if (vendor.equals("LightSand"))
												{
													// Check portRevision for port type GBE or FC
													if (portRevision.toLowerCase().indexOf("type 16") != -1 || 
															portRevision.toLowerCase().indexOf("type 12") != -1 ||
															portRevision.toLowerCase().indexOf("type 10") != -1)
													{
														portType = "GBE Port";
													}
													else
													{
														portType = "FC Port";
													}
												}
											}
									        
									        moObjProps = new Properties();
											moObjProps.put("name", portName);
											moObjProps.put("displayName",portDisName);
											moObjProps.put("type","FCSwitchPort");
											moObjProps.put("pollInterval",String.valueOf(moProps.getProperty("pollInterval")));
											moObjProps.put("parentKey",moName);
											moObjProps.put("portRevision",portRevision);
											moObjProps.put("storageComponentType","FCSwitchPort");
											moObjProps.put("storageType",moProps.getProperty("type"));
											moObjProps.put("storageCategory","FCSwitch");
											moObjProps.put("policyName", "portPerformance");	 
											moObjProps.put("vendor", moProps.getProperty("vendor"));
											moObjProps.put("mib","SNIA FCMGMT"); 
											
											// The port MO instance comes from column 2's OID
											// suffix and is set only when non-empty.
											String instance = com.me.opstor.utils.SnmpUtil.getInstanceString(portVarBindTable[portIdx][2],PORT_ATTRIBUTES[2]);
                                            out.info("FCFA - PORT INSTANCE ="+instance); 
													
											if (instance != null && !instance.equals("")) { 
												moObjProps.put("instance",instance);
											}
											
											ManagedObject portMO = com.me.opstor.utils.SANUtil.createMO(moObjProps);
											
											long portDiscoveredTime = System.currentTimeMillis();
											// The port device id keys the port, FC port, FC info
											// and FcFa port rows below, and is the child id in the
											// switch-port row.
											long portDeviceId = com.me.opstor.utils.SANDBUtil.addSanManagedObjectRow(switchSanObject,portName, "NULL", devLocation, portDiscoveredTime+"");
									        
											// Severity -1 is skipped along with 5, and
											// ignorePortEvent suppresses every port event. Status
											// DOWN is added for admin OFFLINE, or for oper FAILURE
											// or OFFLINE.
											if(portStatus != 5 && portStatus != -1 && !ignorePortEvent)
											{
												String eventMessage = "";
												
												eventMessage = "FC PORT"+ " OPERATIONAL STATUS : "+ portOperStatus +", STATE : " + portAdmStatus + ", HARDWARE STATE : "+portHardwareState;
											   	
												Map<String,String> eventProps = new HashMap<String,String>();
                                                eventProps.put("moName",portMO.getName());
                                                eventProps.put("sourceMoName",this.mo.getName());
                                                eventProps.put("severity",String.valueOf(portStatus));
                                                eventProps.put("category","FCSwitch");
                                                
                                                if(portAdmStatus.equalsIgnoreCase("OFFLINE") || portOperStatus.equalsIgnoreCase("FAILURE") || portOperStatus.equalsIgnoreCase("OFFLINE"))
                                                {
                                                    eventProps.put("status",String.valueOf("DOWN")); //No I18N
                                                }

                                                eventProps.put("eventMsg",eventMessage);
                                                eventProps.put("sourceDisplayName",switchDisName);
                                                eventProps.put("componentName","FCSwitchPort"); //No I18N

                                                this.generateEvent(eventProps);
											}  
											
											com.me.opstor.utils.SANDBUtil.addPortRow(switchSanObject, portDeviceId, portIndex, portOperStatus, portSpeed, "Gb/s");
											com.me.opstor.utils.SANDBUtil.addFcPortRow(switchSanObject, portDeviceId, portFcId, portType);
											com.me.opstor.utils.SANDBUtil.addFcInfoRow(switchSanObject, portDeviceId, portWWN, portName, moName, "Fabric Switch");
											// This row ties the port device to switchDeviceId, the
											// parent relation for ports in the stored tables.
											com.me.opstor.utils.SANDBUtil.addFCSwitchPortRow(switchSanObject,switchDeviceId,portDeviceId);
											com.me.opstor.utils.SANDBUtil.addFcFaSwitchPortRow(switchSanObject, portDeviceId, portAdmStatus, portHardwareState, portTransType, portModuleType);
                                            out.info("SAN::::FcFaDataModeller::::modelFcSwitch()::::Successfully added "+portName+" attributes to the DO"); // No I18N
										}
									}
								}	
								//Let's udpate the switch display name and add property to inform UI about the port
								//start number.
								ManagedObject switchMO = topoApi.checkOut(moName);
								
								// The switch object is checked out from topology and updated with
								// its display name, the portIndexStartZero flag chosen in the port
								// loop, and the final vendor.
								switchMO.setDisplayName(switchDisName);
								if(enableDispPortIndex)
								{
									switchMO.setUserProperty("portIndexStartZero","true"); 
								}
								else
								{
									switchMO.setUserProperty("portIndexStartZero","false"); 
								}
								switchMO.setUserProperty("vendor",vendor);
								topoApi.updateObject(switchMO,true,true);
								
								// Link table lookup
								portTarget.setObjectIDList(LINK_ATTRIBUTES); 
								// The link table is walked on the port target, and rows are picked
								// by the same unit-id substring match as ports.
								SnmpVarBind[][] linkVarBindTable = com.me.opstor.utils.SnmpUtil.rearrangeVarBindTableForHoles(portTarget.snmpGetAllVariableBindings(), LINK_ATTRIBUTES, 0);
								if(linkVarBindTable!=null){
									for(int linkIdx = 0; linkIdx < linkVarBindTable.length; linkIdx++){
										SnmpVar[] linkVarArr = com.me.opstor.utils.SnmpUtil.getVariablesFromVarBinds(linkVarBindTable[linkIdx]);
										
										if(linkVarArr != null){
											String linkConnUnitInstance = com.me.opstor.utils.SnmpUtil.getInstanceString(linkVarBindTable[linkIdx][0],LINK_ATTRIBUTES[0]+".");
											
											if(linkConnUnitInstance.indexOf(connUnitId)!=-1){
												// A link row is stored only when columns 1 and 2 are
												// present and the source and destination pair is not
												// already stored. A SQLException chain is walked so
												// that each chained cause is logged.
												if(linkVarArr[1] != null && linkVarArr[2] != null){
                                                    String sourcePortWwn = com.me.opstor.utils.SnmpUtil.getWwnString(linkVarArr[2].toBytes());
                                                    String destPortWwn = com.me.opstor.utils.SnmpUtil.getWwnString(linkVarArr[9].toBytes());
                                                    if(!com.me.opstor.utils.SANDBUtil.isCompleteLinkExisting(sourcePortWwn, destPortWwn))
                                                    {
                                                        try{
                                                            com.me.opstor.utils.SANDBUtil.addLinkRow(switchSanObject, sourcePortWwn, destPortWwn);
                                                        }
                                                        catch (java.sql.SQLException sqle)
                                                        {
                                                            for(Throwable e : sqle)
                                                            {
                                                                out.warning("[ FcFaDataModeller - modelData ] SQLException while modelling the Link Details. Message ="+e.getMessage());
                                                                out.throwing(e);
                                                            }
                                                        }
                                                    }
												}
												//Populate the node table with Node information
												updateTmpNodePropertiesTableWithLinkVars(linkVarArr,tmpNodePropertiesTable);
                                                /***** If switch is not introducing any attached link ...No need of going for node discovery *******/
												if (!enableDiscoverNodesViaSwitchNs)
												{
													enableDiscoverNodesViaSwitchNs = true;
												} 
											}
										}
									}
								}
                                out.info("SAN::::FcFaDataModeller::::modelFcSwitch()::::Successfully added the links attributes to the DO");

						        /* Check against the NS Table for links: only links whose source port wwn
                                 * belongs to this switch are added.
								 * For all error conditions log and continue the processing with other tables/entities.
                                  */
								try { 
								// cmpList holds both "src:dest" and "dest:src" keys, so a pair is
								// queued once in either orientation. A row P1 to P2 adds "P1:P2"
								// and "P2:P1", and a later row P2 to P1 is skipped. srcList and
								// destList stay index-aligned.
								ArrayList cmpList = new ArrayList();
								ArrayList srcList = new ArrayList();
								ArrayList destList = new ArrayList();
										portTarget.setObjectIDList(NS1_ATTRIBUTES);
								SnmpVarBind[][] nsVarBindTable = com.me.opstor.utils.SnmpUtil.rearrangeVarBindTableForHoles(portTarget.snmpGetAllVariableBindings(),NS1_ATTRIBUTES,1);
								if(nsVarBindTable!=null){
										SnmpVar[][] nsTableVarArr = com.me.opstor.utils.SnmpUtil.getVariablesTableFromVarBindsTable(nsVarBindTable);
										int nsRowCount = nsTableVarArr.length;
										for(int rowIdx = 0; rowIdx < nsRowCount; rowIdx++){
											SnmpVar[] varArr1 = nsTableVarArr[rowIdx];
											if(varArr1 != null){
												// Rows missing either WWN column are skipped,
												// because a link needs both ends.
												if (varArr1[0] == null || varArr1[1] == null)
												{
													continue ;
												}
												String sourcePortWwn1 = com.me.opstor.utils.SnmpUtil.getWwnString(varArr1[1].toBytes());
												String destPortWwn1 = com.me.opstor.utils.SnmpUtil.getWwnString(varArr1[0].toBytes());
												String fwKey = sourcePortWwn1+":"+destPortWwn1;
												String rvKey = destPortWwn1+":"+sourcePortWwn1;
												if (!cmpList.contains(fwKey)&& !cmpList.contains(rvKey))
												{ 
												    // Add fwKey and rvKey. Add source and dest
													cmpList.add(fwKey); 
													cmpList.add(rvKey); 
													srcList.add(sourcePortWwn1); 
													destList.add(destPortWwn1); 
											    }
											}
										} 
									}
								
								int aSize = srcList.size();
								for (int k = 0 ; k < aSize; k ++)
								{
								String sourcePortWwn = (String)srcList.get(k);
								String destPortWwn = (String)destList.get(k);
								// Only pairs whose source WWN belongs to a port of this switch,
								// and that are not already stored, become link rows.
								if (portWWNs.contains(sourcePortWwn) && !com.me.opstor.utils.SANDBUtil.isCompleteLinkExisting(sourcePortWwn, destPortWwn))
								{
									out.info("FcFaDataModeller: update Links via connUnitSnsTable: "+ sourcePortWwn + " -- "+destPortWwn);
									com.me.opstor.utils.SANDBUtil.addLinkRow(switchSanObject, sourcePortWwn, destPortWwn);
								}
								}
								} 
								catch(Exception ex) {
								out.throwing(ex);
								out.warning("Exception while adding to link table "+ ipAddress + " "+ ex.getMessage());
								out.throwing("FcFaDataModeller", "nsTableLookupforLinks", ex);
								}
                                
								// The switch counts as added before the sensor pass, so sensor
								// failures do not make the loop try another unit.
								fcSwitchAdded = true;
								
								out.info("Successfully added the Fc Switch DO to the DB : " + connUnitId);	
								// Sensor table lookup
								portTarget.setObjectIDList(SENSOR_ATTRIBUTES); 
								SnmpVarBind[][] sensorTable = com.me.opstor.utils.SnmpUtil.rearrangeVarBindTableForHoles(portTarget.snmpGetAllVariableBindings(),SENSOR_ATTRIBUTES,1);
								if(sensorTable != null){
									SnmpVar[][] sensorTableVarArr = com.me.opstor.utils.SnmpUtil.getVariablesTableFromVarBindsTable(sensorTable);
									int sensorCount  = sensorTableVarArr.length;
									for(int rowIdx=0;rowIdx<sensorCount;rowIdx++){
										SnmpVar[] sensorVarArr = sensorTableVarArr[rowIdx];
										if(sensorVarArr != null){
											String[] sensorArr = com.me.opstor.utils.SnmpUtil.processResponse(sensorVarArr);
											 
                                            String sensorConnUnitInstance = com.me.opstor.utils.SnmpUtil.getInstanceString(sensorTable[rowIdx][0],SENSOR_ATTRIBUTES[0]+".");
											
                                            out.info("[ FcFaDataModeller - modelFCSwitch ] sensorConnUnitInstance = "+sensorConnUnitInstance); 
											out.info("[ FcFaDataModeller - modelFCSwitch ] Conn Unit ID = "+connUnitId);
                                            
                                            // Sensor rows of other units are dropped by the same
                                            // substring match on the unit id.
                                            if(!(sensorConnUnitInstance.indexOf(connUnitId)!=-1)){
												out.info("[ FcFaDataModeller - modelFCSwitch ] Dropping sensorConnUnitInstance : " + sensorConnUnitInstance + " as it does not match to connUnitId : "+ connUnitId);
												continue;
											}
											String sensorInstance = com.me.opstor.utils.SnmpUtil.getInstanceString(sensorTable[rowIdx][1],SENSOR_ATTRIBUTES[1]); 
                                            out.info("[ FcFaDataModeller - modelFCSwitch ] Sensor Instance ="+sensorInstance);
											String sensorIdx = sensorArr[1];
                                            out.info("[ FcFaDataModeller - modelFCSwitch ] Sensor Index = "+ sensorIdx);
											String sensorStatus = FcFaUtil.getSensorStatus(sensorArr[3]);
                                            out.info("[ FcFaDataModeller - modelFCSwitch ] Sensor Status = " +sensorStatus);
											String sensorMessage = sensorArr[4];
                                            out.info("[ FcFaDataModeller - modelFCSwitch ] Sensor Message = "+sensorMessage);
											String sensorType = FcFaUtil.getSensorType(sensorArr[5]);
                                            out.info("[ FcFaDataModeller - modelFCSwitch ] Sensor Type = " + sensorType);
											// The sensor MO name is derived by FcFaUtil from the
											// switch MO name, the sensor type and the sensor
											// index.
											String sensorMOName = FcFaUtil.getSensorName(moName,sensorType,sensorIdx);
                                            out.info("[ FcFaDataModeller - modelFCSwitch ] Sensor MO Name = " +sensorMOName);
											String sensorDisplayName = sensorArr[2];
                                            out.info("[ FcFaDataModeller - modelFCSwitch ] Sensor Display Name = "+sensorDisplayName);
											
											String currentReading = "Not Available";
											// A failure while deriving the reading from the
											// message leaves "Not Available" and does not stop the
											// sensor.
											try{
												currentReading = FcFaUtil.getSensorValue(vendor,sensorType,sensorMessage);
											}catch(Exception e){
                                                out.warning("[ FcFaDataModeller - modelFCSwitch ] Exception while fetching the current reading. Message = "+e.getMessage());
                                                out.throwing(e);
										    }
											
											if(sensorType != null && !sensorType.equals("Not Available")){
												String sensorMOType = null;
												String policyName = null;
												// BOARD and FAN map to monitored types with a
												// policy; POWER-SUPPLY gets a type and no
												// policy; any other sensor type creates no MO.
												if(sensorType.equals("BOARD")){ //No I18N
													sensorMOType = "FCSwitchTemperatureSensor";
													policyName = "FC Switch Temperature Sensor Monitor";
												}
												else if(sensorType.equals("FAN")){ //No I18N
													sensorMOType = "FCSwitchFan";
													policyName = "FC Switch Fan Monitor";
												}
												else if(sensorType.equals("POWER-SUPPLY")){ //No I18N
													sensorMOType = "FCSwitchPowerSupply";
												}
												if(sensorMOType != null) 
												{
													try{
													    moObjProps = new Properties();
													    moObjProps.put("name", sensorMOName);
														moObjProps.put("displayName", sensorDisplayName);
														moObjProps.put("type",sensorMOType);
														moObjProps.put("parentKey",moName);
														moObjProps.put("isContainer","false");
														// Instance and index properties are set only when
														// non-empty, so the created MO carries no blank
														// keys.
														if (sensorInstance != null && !sensorInstance.equals("")) { 
															moObjProps.put("instance",sensorInstance);
														}
														
														if (sensorIdx != null && !sensorIdx.equals("")) { 
															moObjProps.put("sensor_index",sensorIdx);
														}
														
														moObjProps.put("vendor", vendor);
														moObjProps.put("storageComponentType",sensorMOType); 
														moObjProps.put("storageType",moProps.getProperty("type"));
														moObjProps.put("storageCategory","FCSwitch");
														if (policyName != null) {
															moObjProps.put("policyName",policyName);
														}
														moObjProps.put("vendor", moProps.getProperty("vendor"));
													    moObjProps.put("mib","SNIA FCMGMT"); 
														
														com.me.opstor.utils.SANUtil.createMO(moObjProps);
														
														// The sensor gets its own device row. Its id and
														// switchDeviceId are then joined in the sensor row.
														long sensorId = com.me.opstor.utils.SANDBUtil.addSanManagedObjectRow(switchSanObject,sensorMOName, null, "Not Available", System.currentTimeMillis()+"");
														
														FcFaUtil.addSensorRow(switchSanObject, switchDeviceId, sensorId, sensorIdx, sensorType, sensorStatus, currentReading);
													}
                                                    catch(Exception e)
                                                    {
                                                        out.throwing(e);
                                                    }
												}
											}
                                            else
                                            {
                                                out.warning("[ FcFaDataModeller - modelFCSwitch ] Sensor Type is null");
                                            }
                                         }
                                        else
                                        {
                                            out.warning("[ FcFaDataModeller - modelFCSwitch ] SernsorVarArr is null");
                                        }
                                     }
                                }
                                else
                                {
                                    out.warning("[ FcFaDataModeller - modelFCSwitch ] SernsorTable is null");
                                }
								portTarget.releaseResources();
                            }
                        }
                        else
                        {
                            out.warning("ConnUnitType not supported :: Type :" + connUnitTypeVal);
                        }
                    }
                }
            }
            // Released whether or not any unit row was modelled, and reached on every non-null
            // unit table.
            switchTarget.releaseResources();
            
            out.info("SAN::::FcFaDataModeller::::modelFcSwitch()::::Successfully added the Fc Switch DO to the DB"); // No I18N
            
            //Update NodePropertiesTable first with getting info from NodeNameserver Table
			updateNodePropertiesTable(tmpNodePropertiesTable); 
			
			//If any nodes are to be discovered 
			if(enableDiscoverNodesViaSwitchNs )
			{
				NodeModeller.discoverNodesViaSwitchNameServerInfo();	
			}
            // Every row collected above is written in one DataAccess.add call, then the same
            // DataObject is passed to MonitorNotifier.sendData.
            DataAccess.add(switchSanObject);
            MonitorNotifier.sendData(switchSanObject,376,0,2); // No I18N
            return true;
        }
        else{
            // A null unit table means nothing was created or stored: no DataObject write and no
            // node discovery.
            out.warning("[FcFaDataModeller-modelFCSwitch] Unable to model the switch "+moName+". switchVarBindTable is NULL");
            return false;
        }
    }

	/**
	 * Adds one link row's attached node to the IP-keyed table, which maps to Properties keyed by
	 * node WWN, each holding a NodeInfoProperties with ports keyed by port WWN. Only address type
	 * 1 yields an IP, converted from the address bytes by BrocadeUtil. It returns early with no
	 * IPv4 address or no node WWN. Without a destination port WWN the node entry is kept but no
	 * port is added.
	 */
	void updateTmpNodePropertiesTableWithLinkVars(SnmpVar[] linkVarArr,Properties tmpNodePropertiesTable) 
	{
		String nodeIp = null;
		// A missing address type counts as 0, which gives no IP, so the row is logged and skipped.
		int addrType = SnmpUtil.getIntValue(linkVarArr[6],0);
		if(addrType == 1){
			String arr = ((SnmpString)linkVarArr[5]).toByteString();
			nodeIp = BrocadeUtil.getIpv4AddressFromIpv6(arr);
		}
		// This is the same table object the caller passed in, so entries added here are seen by
		// modelFCSwitch and later merged into NodeModeller's table.
		Properties nodePropertiesTable = tmpNodePropertiesTable;
		if(nodeIp == null){
			out.info("FcFaDataModeller :  Unable To add NodePropertiesTable entry via connUnitLinkTable as no valid IPV4 address available : connUnitLinkUnitId ="+linkVarArr[0]+" connUnitLinkIndex ="+linkVarArr[11]);
			return;
		} 
		
		if(linkVarArr[4] == null)
		{
			out.info("FcFaDataModeller :  Unable To add NodePropertiesTable entry  via connUnitLink table as no valid WWN for Node available : connUnitLinkUnitId ="+linkVarArr[0]+" connUnitLinkIndex ="+linkVarArr[11]);
			return;
		}
		String nodeWWN = com.me.opstor.utils.SnmpUtil.getWwnString(linkVarArr[4]);
		Properties nInfPropsTable = (Properties)nodePropertiesTable.get(nodeIp);
		// A new IP gets an empty node map. A node already seen, for example from the name server,
		// keeps its earlier properties.
		if(nInfPropsTable == null){
			nInfPropsTable = new Properties(); 
			nodePropertiesTable.put(nodeIp, nInfPropsTable);
			out.info("FcFaDataModeller : Added nodeInfoPropsTable via connUnitLinkTable for IP :" + nodeIp+ " Entry ="+nInfPropsTable);
		}
		
		com.me.opstor.modelling.NodeInfoProperties nProps = (com.me.opstor.modelling.NodeInfoProperties)nInfPropsTable.get(nodeWWN);
		
		if (nProps == null)
		{
			nProps = new com.me.opstor.modelling.NodeInfoProperties();
			nProps.setProperty("ipAddress", nodeIp);
			nProps.setProperty("WWN", nodeWWN);
			nInfPropsTable.put(nodeWWN, nProps);
		}
		
		// Node type and IP port are overwritten on each call, with 0 and -1 as defaults, so the
		// last link row for a node wins.
		nProps.nodeType = SnmpUtil.getIntValue(linkVarArr[3],0);
		nProps.nodeIpPort = SnmpUtil.getIntValue(linkVarArr[7],-1);
		
		
		out.info("FcFaDataModeller : Added nodeInfoPropsTable via connUnitLinkTable for nodeWWN :" + nodeWWN+ " Entry ="+nProps);
		// The node entry is already in the table at this point, so a link without a destination
		// port WWN still leaves the node for discovery.
		if(linkVarArr[9] == null)
		{
			out.info("FcFaDataModeller :  Unable To add NodePropertiesTable entry  via connUnitLink table as no valid WWN for Port available Node : connUnitLinkUnitId ="+linkVarArr[0]+" connUnitLinkIndex ="+linkVarArr[11]);
			return;
		}
		String nPortWWN = com.me.opstor.utils.SnmpUtil.getWwnString(linkVarArr[9]);
		String portIdentifier = com.me.opstor.utils.SnmpUtil.getStringVersion(linkVarArr[8]); 
		int portNumber = com.me.opstor.utils.SnmpUtil.getIntValue(linkVarArr[10],-1); 
	
		// A port is created once with its WWN and FC id. Only its port number is refreshed on
		// later calls, with -1 when missing.
		PortProperties portProps = (PortProperties)nProps.portPropertiesTable.get(nPortWWN);
		if(portProps == null)
		{
			portProps = new PortProperties();
			portProps.setProperty("WWN", nPortWWN);
			portProps.setProperty("portFcId", portIdentifier);
			nProps.portPropertiesTable.put(nPortWWN, portProps);
		}
		portProps.portNumber = portNumber; 
		out.info("FcFaDataModeller : Added portProps via connUnitLinkTable:" + portProps);	
		
	}
	
	
	/**
	 * Builds the IP-keyed node table from the name-server table. First the connUnitSnsMaxEntry
	 * scalar is probed, and an agent with no answer gets an empty table. Each row is filed under
	 * the node address, or the port address when the node has none. Rows with neither address or
	 * without a node WWN are skipped. A node without a port WWN is kept with no port. It returns a
	 * non-null table on every path.
	 */
	Properties createTmpNodePropertiesTableViaNs(Properties moProps)
	{
		 SnmpTarget nsTarget = new SANUtil().buildSNMPTarget(moProps);
		 Properties tmpNodePropertiesTable = new Properties();
		 
	    nsTarget.setObjectID(".1.3.6.1.3.94.5.1.1.0");
		// A null answer means the service set is not implemented, so the target is released and an
		// empty table is returned. modelFCSwitch then starts without name-server node data.
		if (nsTarget.snmpGetVariable() == null)
		{
			out.warning(" Agent does not implement connUnitServiceSet :" + nsTarget.getTargetHost()+"connUnitSnsMaxEntry Error returned Error : "+ nsTarget.getErrorString());
			nsTarget.releaseResources();
			return tmpNodePropertiesTable;
		}
		
		nsTarget.setObjectIDList(NS_ATTRIBUTES);
		// The name-server walk gets the value 1 from this call, where the unit and port tables
		// pass 0.
		SnmpVarBind[][] nsVarBindTable = com.me.opstor.utils.SnmpUtil.rearrangeVarBindTableForHoles(nsTarget.snmpGetAllVariableBindings(),NS_ATTRIBUTES,1);
		if(nsVarBindTable != null){
			SnmpVar[][] nsTableVarArr = com.me.opstor.utils.SnmpUtil.getVariablesTableFromVarBindsTable(nsVarBindTable);
			int nsRowCount = nsTableVarArr.length;
			for(int rowIdx = 0; rowIdx < nsRowCount; rowIdx++)
			{
				SnmpVar[] varArr = nsTableVarArr[rowIdx];
				if(varArr != null)
				{
					if (varArr[0] != null && varArr[11] != null)
					{
					    String sourcePortWwn = com.me.opstor.utils.SnmpUtil.getWwnString(varArr[11].toBytes());
					    String destPortWwn = com.me.opstor.utils.SnmpUtil.getWwnString(varArr[0].toBytes());
					    linkProps.setProperty(sourcePortWwn, destPortWwn);
					}		
					
					String[] nResultArr = com.me.opstor.utils.SnmpUtil.processResponse(varArr);

					String nodeIp =null;
					String arr = ((SnmpString)varArr[7]).toByteString();
					nodeIp = BrocadeUtil.getIpv4AddressFromIpv6(arr);
					String nodeWWN = com.me.opstor.utils.SnmpUtil.getWwnString(varArr[5]);
					String nodeSymbName = nResultArr[6];
					String nPortType = FcFaUtil.getNsPortType(nResultArr[3]);
					String nPortWWN = com.me.opstor.utils.SnmpUtil.getWwnString(varArr[0]);
					String nPortSymbName = nResultArr[4];
					String portIdentifier = com.me.opstor.utils.SnmpUtil.getStringVersion(varArr[2]); 
					String portIparr = ((SnmpString)varArr[8]).toByteString();
					String portIp =   BrocadeUtil.getIpv4AddressFromIpv6(portIparr);
					String ip4Address = null;
					// The node address is preferred. When it is absent the port address is used,
					// and with neither the row is logged and skipped.
					if(nodeIp != null)
					{
						ip4Address = nodeIp;
					}
					else if(portIp != null)
					{
						ip4Address = portIp;
					}
					else
					{
						out.info("FcFaDataModeller :  Unable To add NodePropertiesTable entry as no valid IPV4 address available : connUnitSnsId ="+varArr[9]+" connUnitSnsPortIndex ="+varArr[10]+" connUnitSnsPortIdentifier ="+varArr[2]);
							nsTarget.releaseResources();
						continue;					
					}
					
					if(varArr[5] == null)
					{
						out.warning("FcFaDataModeller :  Unable To add NodePropertiesTable entry for PortID  as no valid node WWN available  : connUnitSnsId ="+varArr[9]+" connUnitSnsPortIndex ="+varArr[10]+" connUnitSnsPortIdentifier ="+varArr[2]);
						nsTarget.releaseResources();
						continue;					
					}
					
					// The first row for an IP creates its node map. Later rows with the same IP
					// and node WWN reuse the existing node, whose symbolic name stays the first
					// one seen.
					Properties tmpNodeInfPropsTable = (Properties)tmpNodePropertiesTable.get(ip4Address);
					if(tmpNodeInfPropsTable == null){
						tmpNodeInfPropsTable = new Properties();
						tmpNodePropertiesTable.put(ip4Address, tmpNodeInfPropsTable);
						out.info("FcFaDataModeller : Added nodeInfoPropsTable for IP via connUnitSnstable :" + ip4Address + " Entry ="+tmpNodeInfPropsTable);
					}
					
					NodeInfoProperties tmpNodeInfoProps = (NodeInfoProperties)tmpNodeInfPropsTable.get(nodeWWN);

					if (tmpNodeInfoProps == null)
					{
						tmpNodeInfoProps = new NodeInfoProperties();
						tmpNodeInfoProps.setProperty("ipAddress", ip4Address);
						tmpNodeInfoProps.setProperty("WWN", nodeWWN);
						tmpNodeInfoProps.setProperty("symbName", nodeSymbName);
					   	tmpNodeInfPropsTable.put(nodeWWN, tmpNodeInfoProps);
						out.info("FcFaDataModeller : Added nodeInfoPropsTable via connUnitSnstable for nodeWWN :" + nodeWWN+ " Entry ="+tmpNodeInfoProps);
					}
					if(varArr[0] == null)
					{		
						out.info("FcFaDataModeller :  Unable To add NodePropertiesTable entry  via connUnitSnstable as no valid port WWN available  : connUnitSnsId ="+varArr[9]+" connUnitSnsPortIndex ="+varArr[10]+" connUnitSnsPortIdentifier ="+varArr[2]);
						nsTarget.releaseResources();
						continue;					
					}
					//We have got one port now or more ports
					if(tmpNodeInfoProps.portPropertiesTable.get(nPortWWN) == null)
					{
						PortProperties tmpPortProps = new PortProperties();
						tmpPortProps.setProperty("portType", nPortType);	
						tmpPortProps.setProperty("WWN", nPortWWN);
						tmpPortProps.setProperty("symbName", nPortSymbName);

						tmpPortProps.setProperty("portFcId", portIdentifier);				
						if(portIp != null)
						{
							tmpPortProps.setProperty("ipAddress", portIp);	
						}
						tmpNodeInfoProps.portPropertiesTable.put(nPortWWN, tmpPortProps);	
						out.info("FcFaDataModeller : Added tmpPortProps via connUnitSnsTable :" +tmpPortProps);	
					}
					else
					{
						out.info("FcFaDataModeller : Not Added tmpPortProps via connUnitSnsTable :"+ nPortWWN + " as already Present in PortProperties Table");	
					}
				}
			}	
		}
		else {

		out.warning(" Agent does not implement connUnitNsTable :"+ nsTarget.getTargetHost()+"connUnitSnsMaxEntry Error returned Error : "+ nsTarget.getErrorString());
		}
		nsTarget.releaseResources();
		return tmpNodePropertiesTable;
	}
	
	/**
	 * Merges the table built from the name server and link rows into the Properties returned by
	 * NodeModeller.getNodePropertiesTable. A new IP brings its whole node map by reference, a new
	 * node WWN under a known IP brings its NodeInfoProperties, and a new port WWN under a known
	 * node brings its PortProperties. Existing entries are never replaced, so values already in
	 * the target table win.
	 */
	private void updateNodePropertiesTable(Properties tmpNodePropertiesTable)
	{
	
	 out.info("FcaFaDataModeller : updateNodePropertiesTable : tmpNodePropertiesTable ="+tmpNodePropertiesTable);
	 // modelFCSwitch always passes the non-null table from createTmpNodePropertiesTableViaNs, so
	 // this guard only covers other callers.
	 if (tmpNodePropertiesTable == null)
		 {
		 out.info("FcaFaDataModeller : updateNodePropertiesTable : tmpNodePropertiesTable NULL. Returning");
		 return;
		 } 
	 Properties nodePropertiesTable = NodeModeller.getNodePropertiesTable();
	 Enumeration keys = tmpNodePropertiesTable.keys();
	 while(keys.hasMoreElements())
	 {
		String hostIp = (String)keys.nextElement();
		Properties tmpNodeInfPropsTable = (Properties)tmpNodePropertiesTable.get(hostIp);
		Properties nodeInfPropsTable = (Properties)nodePropertiesTable.get(hostIp);
		
		// An unknown IP is added as a whole, and its nodes and ports need no per-key merge.
		if(nodePropertiesTable.get(hostIp) == null)
		{
			nodePropertiesTable.put(hostIp, tmpNodeInfPropsTable);
			continue;
		}
		Enumeration nKeys = tmpNodeInfPropsTable.keys();
		while(nKeys.hasMoreElements())
		{
			String nodeWWN = (String)nKeys.nextElement();
			NodeInfoProperties tmpNodeInfProps = (NodeInfoProperties)tmpNodeInfPropsTable.get(nodeWWN);
			NodeInfoProperties nodeInfProps = (NodeInfoProperties)nodeInfPropsTable.get(nodeWWN);
			if (nodeInfProps == null)
			{
				nodeInfPropsTable.put(nodeWWN, tmpNodeInfProps);
				continue;
			}
			Enumeration pKeys = tmpNodeInfProps.portPropertiesTable.keys();
			while(pKeys.hasMoreElements())
			{
				String portWWN = (String)pKeys.nextElement();
				PortProperties portProps = (PortProperties)nodeInfProps.portPropertiesTable.get(portWWN);
				PortProperties tmpPortProps = (PortProperties)tmpNodeInfProps.portPropertiesTable.get(portWWN);
				// Only missing ports are added. A port already known under this node keeps its
				// existing properties.
				if(portProps == null)
				{
					nodeInfProps.portPropertiesTable.put(portWWN, tmpPortProps);
				}				
			}	
		}
	 
	 }
	 out.info("FcaFaDataModeller : updateNodePropertiesTable : updated nodePropertiesTable ="+nodePropertiesTable);
	}
	
	/**
	 * Checks whether a connUnitId is already stored by selecting matching FcFaSwitch.CONN_UNIT_ID
	 * values through RelationalAPI. Any exception is logged and gives false, so a failed lookup
	 * lets the unit be modelled again. The dataset and connection are closed in finally, and close
	 * failures are only logged.
	 */
	public static boolean isFcConnUnitIdAlreadyAdded(String connUnitId) {

		boolean isAlreadyAdded = false;
	    DataSet ds = null;
	    Connection conn = null;
	    try{
		    Table table = new Table("FcFaSwitch");
		    SelectQueryImpl selectQuery = new SelectQueryImpl(table);
	    
		    selectQuery.addSelectColumn(new Column("FcFaSwitch","CONN_UNIT_ID"));
		    Criteria criteria = new Criteria(new Column("FcFaSwitch", "CONN_UNIT_ID"), connUnitId, QueryConstants.EQUAL);
		    selectQuery.setCriteria(criteria);
		    
		    RelationalAPI relApi = RelationalAPI.getInstance();
		    conn = relApi.getConnection();
		    
		    ds = relApi.executeQuery(selectQuery,conn); 
		    // Each returned value is compared again with the given id, and any equal row marks the
		    // unit as present.
		    while(ds.next()) {
		    	String tmpConnUnitId = (String)ds.getValue(1);
		    	if (tmpConnUnitId.equals(connUnitId))
		    	{
		    		out.info("connUnitId : " + tmpConnUnitId + " Is Already Present");
		    		isAlreadyAdded = true; 
		    	}
		    }//end while
	    }
	    catch(Exception e)
	    {
	    	out.throwing(e);
	    	out.warning(" Exception in checking connUnitId : "+e.getMessage());
	    	out.throwing(" Exception in checking connUnitId : ",e.getMessage(),e);
	    }finally{
		    try{ 
		        if(ds!=null)
		        	ds.close();
		        if(conn!= null)
		        	conn.close();
		    }catch(Exception dse){
                out.throwing(dse);
		    }
	    }
	return isAlreadyAdded;
	} 

    	/**
    	 * Returns the error text held in errorMessage.
    	 */
    	@Override
    	public String getErrorMessage()
   	{
	    return errorMessage;
    	}
}
