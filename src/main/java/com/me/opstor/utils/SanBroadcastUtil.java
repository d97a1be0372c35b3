/*
 * Finds SNMP-capable storage devices on local subnets by sending one SNMPv1 GET per listed OID to
 * each subnet's broadcast address and recording the hosts that reply. A constructor first fills
 * broadcastList and netmaskTable, either from the local interfaces that getInterfaces reads from
 * the OS ipconfig or ifconfig output, or from one given network and mask. startBroadcast then
 * registers this object as the session's client and sends the requests. The library delivers
 * replies to callback, which fills ipList and ipTable. stopBroadcast detaches the client, and
 * callers read the results through getIpList and getIpTable.
 */
package com.me.opstor.utils;

import com.adventnet.me.opmanager.server.snmp.OPMSnmpAPIUtil;
import com.adventnet.nms.util.WatchUtil;
import com.adventnet.snmp.snmp2.Snmp3Message;
import com.adventnet.snmp.snmp2.SnmpAPI;
import com.adventnet.snmp.snmp2.SnmpClient;
import com.adventnet.snmp.snmp2.SnmpException;
import com.adventnet.snmp.snmp2.SnmpOID;
import com.adventnet.snmp.snmp2.SnmpPDU;
import com.adventnet.snmp.snmp2.SnmpSession;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.SnmpVarBind;
import com.adventnet.snmp.snmp2.UDPProtocolOptions;
import com.me.opstor.common.SANLogger;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;
import java.util.StringTokenizer;

/** SanBroadcastUtil broadcasts the snmp pdu from a snmp session and listens for responses from the broadcast.
 *<br><br>The broadcast will be sent to the broadcast address of each network. After broadcasting it will start listening to the responses and
 * will display the ip addresses of responding devices
*/
public class SanBroadcastUtil implements SnmpClient
{
	/**
	 * Receives warnings and exception traces in place of throwing them to callers.
	 */
	SANLogger out=new SANLogger(SanBroadcastUtil.class.getName());

	/**
	 * Read once at construction and used by getInterfaces to choose how interfaces are parsed.
	 */
	private String osname=System.getProperty("os.name");

	/**
	 * Shared session obtained by name in initializeSnmp; set to null by stopBroadcast.
	 */
	SnmpSession session = null;


	/**
	 * Broadcast addresses in insertion order, with no duplicates, so each subnet is queried once.
	 */
	private ArrayList broadcastList=new ArrayList();
	/**
	 * Maps each broadcast address to the netmask it was computed with; getNetmask searches it to
	 * find a replying host's mask.
	 */
	private Hashtable netmaskTable=new Hashtable();


	/**
	 * Addresses of replying hosts in arrival order; callback uses it to ignore every reply after a
	 * host's first.
	 */
	private ArrayList ipList=new ArrayList();
	/**
	 * Maps each replying host address to a Properties of ipAddress, netmask, community, version
	 * and port.
	 */
	private Hashtable ipTable=new Hashtable();

	/**
	 * Per-request timeout in milliseconds, read when each PDU is built, so changes only affect
	 * later startBroadcast calls.
	 */
	public int broadcastTimeout=10000;//10 seconds

	/**
	 * callback matches replies by index into this array, so an entry's position must agree with
	 * the branch that reports it there; reordering entries changes which message is printed.
	 */
	public String[] OIDS_TO_QUERY=	{
									 ".1.3.6.1.3.94.3.0",					//FC-Switch
									 ".1.3.6.1.4.1.1588.2.1.1.1.6.1.0",		//Brocade Switch
									 ".1.3.6.1.4.1.289.2.1.1.1.1.12.0",		//McData Switch
									 ".1.3.6.1.4.1.289.2.1.1.2.1.11.0",		//McData EF-6000
                                     ".1.3.6.1.4.1.289.2.1.1.3.1.12.0",     //McData ES-1000
									 ".1.3.6.1.4.1.9.9.289.1.1.1.0",		//Cisco FC-Switch
									 ".1.3.6.1.4.1.1211.1.12.3.4.0",		//Stortek Tape Library
									 ".1.3.6.1.4.1.2036.1.1.1.0",			//ATL Tape Library
									 ".1.3.6.1.4.1.3764.1.1.10.3.0",		//ADIC Tape Library
									 ".1.3.6.1.4.1.116.5.11.1.2.1.1.0",		//Hitachi RAID
									 ".1.3.6.1.4.1.789.1.1.3.0",			//NetApp RAID
									 ".1.3.6.1.4.1.18159.1.1.1.1.2.0",		//Accordance RAID
									 ".1.3.6.1.4.1.3351.1.3.2.5.2.0",		//Overland Tape Library
                                     ".1.3.6.1.4.1.3764.3.5.0",             //ADIC S 100
                                     ".1.3.6.1.4.1.674.10893.2.101.1.1.0",  //Dell PV132T
                                     ".1.3.6.1.4.1.674.10893.2.100.1.1.0",  //Dell PV136T
                                     ".1.3.6.1.4.1.16114.2.1.1.0",          //Qualstar RLS
                                     ".1.3.6.1.4.1.16114.1.1.1.0",          //Qualstar TLS
                                     ".1.3.6.1.4.1.1714.1.1.1.11.0",        //Infortrend RAID
                                     ".1.3.6.1.4.1.18928.1.1.1.2.0",        //Areca RAID
                                     ".1.3.6.1.4.1.14851.3.1.3.1.0",        //SNIA Standard Storage Library
                                     ".1.3.6.1.4.1.3149.1.1.1.11.0",        //Winchester RAID
                                     ".1.3.6.1.4.1.116.5.11.4.1.1.1.0",		//HitachiLightning RAID
                                     ".1.3.6.1.4.1.3764.1.10.10.1.4.0",		//Scalari500 Tape Library
                                     ".1.3.6.1.4.1.12124.1.1.1",			//EMCIsilon RAID
                                     ".1.3.6.1.4.1.15548.2.1.1.4.1.1.6.1",	//Oracle Pillar Axiom 600 RAID
                                  };
	/**
	* Initialize a SnmpSession with the broadcast addresses of the local interfaces
	*/
	public SanBroadcastUtil() throws Exception
	{
		// Expects keys that are addresses and keys of the form NetMask:address, as produced by
		// getInterfaces.
		Hashtable hash=getInterfaces();
		Enumeration e=hash.keys();

		while (e.hasMoreElements())
		{
			String key=(String) e.nextElement();
			String value=(String) hash.get(key);

			if(key.indexOf("NetMask") != -1)
			{
				// Recovers the address from the text after the last colon of the NetMask key.
				String ip=key.substring(key.lastIndexOf(":")+1);

				if(!ip.equals("0.0.0.0") && !ip.equals("127.0.0.1"))
				{
					long iplong = WatchUtil.getAddrLong(ip);
					long nmlong = WatchUtil.getAddrLong(value);

					long broadAddress = iplong | ~nmlong ;

					String broadcastaddr=WatchUtil.convertAddr(broadAddress);

					// Two interfaces on one subnet yield the same broadcast address, so only the
					// first is kept along with its mask.
					if(!broadcastList.contains(broadcastaddr))
					{
						broadcastList.add(broadcastaddr);
						netmaskTable.put(broadcastaddr,value);
					}
				}
			}
		}
		// The session is only fetched after the broadcast list is complete.
		initializeSnmp();
	}

	/**
	* Initialize a SnmpSession with the networkaddr and netmask given
	*/
	public SanBroadcastUtil(String networkaddr,String netmask)
	{
			long netlong = WatchUtil.getAddrLong(networkaddr);
			long nmlong = WatchUtil.getAddrLong(netmask);

			long broadAddress = netlong | ~nmlong ;

			String broadcastaddr=WatchUtil.convertAddr(broadAddress);

			broadcastList.add(broadcastaddr);
			netmaskTable.put(broadcastaddr,netmask);

			initializeSnmp();
	}

    void initializeSnmp()
    {
       // The session is fetched by name from a shared utility, so other code using that name may
       // share it.
       session=OPMSnmpAPIUtil.getInstance().getSnmpSession("OpstorSnmpSession");

		try
		{
			// A failure here is only logged, leaving the session with whatever version it already
			// had; each PDU also sets version 1 itself.
			session.setVersion(SnmpAPI.SNMP_VERSION_1);
		}
		catch (Exception e)
		{
			out.throwing("SanBroadcastUtil","initializeSnmp",e);
		}
    }

	public int getBroadcastTimeout()
	{
		return broadcastTimeout;
	}

	public void setBroadcastTimeout(int timeout)
	{
		broadcastTimeout=timeout;
	}

	public void startBroadcast()
	{
		out.finest("Broadcast Table : "+netmaskTable);

		int length=broadcastList.size();

		// Registering before sending lets replies that arrive during the loop reach callback.
		session.addSnmpClient(this);

		// Sends one PDU for each pair of broadcast address and OID, so two subnets and 26 OIDs
		// give 52 requests.
		for(int k=0;k<length;k++)
		{
			String broadcastAddr=(String) broadcastList.get(k);

			// One options object is shared by all PDUs sent to the same broadcast address.
			UDPProtocolOptions ses_opt = new UDPProtocolOptions();
			ses_opt.setRemoteHost(broadcastAddr);

			for(int i=0;i<OIDS_TO_QUERY.length;i++)
			{
				SnmpOID oid=new SnmpOID(OIDS_TO_QUERY[i]);

				SnmpPDU pdu=new SnmpPDU();
				pdu.setProtocolOptions(ses_opt);
				pdu.setCommand(SnmpAPI.GET_REQ_MSG);
				// A GET carries the OID with a null value; the device fills in the value in its
				// reply.
				pdu.addNull(oid);
				pdu.setVersion(SnmpAPI.SNMP_VERSION_1);
				pdu.setTimeout(broadcastTimeout);
				// Marks the PDU as a broadcast so the library accepts replies from hosts other
				// than the address it was sent to.
				pdu.setBroadCastEnable(true);
				try
				{
					// A send failure is logged, and the loop moves on to the next OID and address.
					session.send(pdu);
				}
				catch (SnmpException e)
				{
					out.throwing("SanBroadcastUtil","startBroadcast",e);
				}
			}
		}
	}

	public void stopBroadcast()
	{
		// Call once replies have had time to arrive; afterwards session is null, and only
		// initializeSnmp sets it, so a further startBroadcast needs a new instance.
		session.removeSnmpClient(this);
		session=null;
	}

	/**
	 * Returns the live list that callback keeps appending to, not a snapshot.
	 */
	public ArrayList getIpList()
	{
		return ipList;
	}

	public Hashtable getIpTable()
	{
		return ipTable;
	}

	/**
	 * Reads only the first variable binding of each reply. The first reply from a host records it,
	 * even when the value is the string NULL. Later replies from the same host, for any OID, are
	 * dropped, so at most one device message is printed per host. Any exception is swallowed, and
	 * every path returns true.
	 */
	public boolean callback(SnmpSession session,SnmpPDU pdu,int requestID)
	{
		if(pdu==null)
		{
			return true;
		}

		try
		{
			SnmpVarBind varbind=pdu.getVariableBinding(0);

			SnmpVar var=varbind.getVariable();

			if(var==null || var.getVarObject()==null)
			{
				return true;
			}

			String stringvalue=var.getVarObject().toString();

			SnmpOID oid=pdu.getObjectID(0);
			String oidstring=oid.toString();

			UDPProtocolOptions opt=pdu.getProtocolOptions();

			String remoteHost=opt.getRemoteHost();
			String port=opt.getRemotePort()+"";

			if(ipList.contains(remoteHost))
			{
				return true;
			}

			String netmask=getNetmask(remoteHost);

			ipList.add(remoteHost);

			//resolve the community
			String community=pdu.getCommunity();

			//get version string
			String version=getVersionString(pdu.getVersion());

			Properties nodeProps=new Properties();
			nodeProps.put("ipAddress",remoteHost);
			nodeProps.put("netmask",netmask);
			nodeProps.put("community",community);
			nodeProps.put("version",version);
			nodeProps.put("port",port);

			ipTable.put(remoteHost,nodeProps);

			// Only a value other than NULL prints a device message, chosen by comparing the reply
			// OID with each OIDS_TO_QUERY entry in order.
			if(!stringvalue.equals("NULL"))
			{
				if(oidstring.equals(OIDS_TO_QUERY[0]))
				{
					System.out.println("Found FCSwitch at IP : "+remoteHost);
				}
				else if(oidstring.equals(OIDS_TO_QUERY[1]))
				{
					System.out.println("Found Brocade Switch at IP : "+remoteHost);
				}
				else if(oidstring.equals(OIDS_TO_QUERY[2]))
				{
					System.out.println("Found McData FCSwitch ED-5000 at IP : "+remoteHost);
				}
				else if(oidstring.equals(OIDS_TO_QUERY[3]))
				{
					System.out.println("Found McData FCSwitch EF-6000 at IP : "+remoteHost);
				}
                else if(oidstring.equals(OIDS_TO_QUERY[4]))
				{
					System.out.println("Found McData FCSwitch ES-1000 at IP : "+remoteHost);
				}
				else if(oidstring.equals(OIDS_TO_QUERY[5]))
				{
					System.out.println("Found Cisco FC-Switch at IP : "+remoteHost);
				}
				else if(oidstring.equals(OIDS_TO_QUERY[6]))
				{
					System.out.println("Found StorageTek TapeLibrary at IP : "+remoteHost);
				}
				else if(oidstring.equals(OIDS_TO_QUERY[7]))
				{
					System.out.println("Found ATL TapeLibrary at IP : "+remoteHost);
				}
				else if(oidstring.equals(OIDS_TO_QUERY[8]))
				{
					System.out.println("Found ADIC TapeLibrary at IP : "+remoteHost);
				}
				else if(oidstring.equals(OIDS_TO_QUERY[9]))
				{
					System.out.println("Found Hitachi RAID at IP : "+remoteHost);
				}
				else if(oidstring.equals(OIDS_TO_QUERY[10]))
				{
					System.out.println("Found NetApp at IP : "+remoteHost);
				}
				else if(oidstring.equals(OIDS_TO_QUERY[11]))
				{
					System.out.println("Found Accordance RAID at IP : "+remoteHost);
				}
				else if(oidstring.equals(OIDS_TO_QUERY[12]))
				{
					System.out.println("Found Overland TapeLibrary at IP : "+remoteHost);
				}
                else if(oidstring.equals(OIDS_TO_QUERY[13]))
				{
					System.out.println("Found ADIC S 100 Tape Library at IP : "+remoteHost);
				}
                else if(oidstring.equals(OIDS_TO_QUERY[14]))
				{
					System.out.println("Found Dell PV132T Tape Library at IP : "+remoteHost);
				}
                else if(oidstring.equals(OIDS_TO_QUERY[15]))
				{
					System.out.println("Found Dell PV136T Tape Library at IP : "+remoteHost);
				}
                else if(oidstring.equals(OIDS_TO_QUERY[16]))
				{
					System.out.println("Found Qualstar RLS Tape Library at IP : "+remoteHost);
				}
                else if(oidstring.equals(OIDS_TO_QUERY[17]))
				{
					System.out.println("Found Qualstar TLS Tape Library at IP : "+remoteHost);
				}
                else if(oidstring.equals(OIDS_TO_QUERY[18]))
				{
					System.out.println("Found Infortrend RAID at IP : "+remoteHost);
				}
                else if(oidstring.equals(OIDS_TO_QUERY[19]))
				{
					System.out.println("Found Areca RAID at IP : "+remoteHost);
				}
                else if(oidstring.equals(OIDS_TO_QUERY[20]))
				{
					System.out.println("Found SNIA Standard Storage Library at IP : "+remoteHost);
				}
                else if(oidstring.equals(OIDS_TO_QUERY[21]))
				{
					System.out.println("Found Winchester RAID at IP : "+remoteHost);
				}
				else if(oidstring.equals(OIDS_TO_QUERY[22]))
				{
					System.out.println("Found HitachiLightning RAID at IP : "+remoteHost);
				}
                else if(oidstring.equals(OIDS_TO_QUERY[23]))
				{
					System.out.println("Found Scalari500 Tape Library at IP : "+remoteHost);
				}
				else if(oidstring.equals(OIDS_TO_QUERY[24]))
				{
					System.out.println("Found EMCIsilon RAID at IP : "+remoteHost);
				}
				else if(oidstring.equals(OIDS_TO_QUERY[25]))
				{
					System.out.println("Found Oracle Pillar Axiom 600 RAID at IP : "+remoteHost);
				}
			}


		}
		catch (Exception ex)
		{

		}
		return true;
	}


	/**
	 * Version 3 replies pass unless the message reports an authentication failure; every other
	 * version passes only when its community equals the given one.
	 */
	public boolean authenticate(SnmpPDU pdu, String community)
	{
		if(pdu.getVersion()==SnmpAPI.SNMP_VERSION_3)
		{
			//if its snmpv3 check the authentication failed flag
			boolean isAuthFailed = ((Snmp3Message)pdu.getMsg()).isAuthenticationFailed(); //check authentication failed error
			return !isAuthFailed;
		}
		else if(pdu.getCommunity().equals(community))
		{
			return true;
		}
		return false;
	}

	/**
	 * Library debug output is discarded.
	 */
	public void debugPrint(String debugOutput)
	{

	}

	/**Utility method to convert the integer version of the protocol into String
 	*/
	private String getVersionString(int ver)
	{
		// Maps the library's version codes 0, 1 and 3 to v1, v2c and v3; any other code, such as
		// 2, is reported as v1.
		switch(ver)
		{
			case 0	:	return "v1";
			case 1	: 	return "v2c";
			case 3	: 	return "v3";
			default	:	return "v1";
		}

	}

	/**
	* returns true if the ipaddr is part of the broadcast address given.
	*
	* @param ipAddr the ipaddress to be matched with the broadcast address
	* @param netmask the netmask used to compute the broadcast address of the ip address
	* @param broadcastAddr the broadcast address to be matched with the ip address
	* @return boolean true if the ip address is part of the broadcast address else false
	*/
	public boolean matchNetmask(String ipAddr,String netmask,String broadcastAddr)
	{
		long iplong = WatchUtil.getAddrLong(ipAddr);
		long nmlong = WatchUtil.getAddrLong(netmask);

		long broadAddress = iplong | ~nmlong;

		String computedbroadcastAddr=WatchUtil.convertAddr(broadAddress);

		if(broadcastAddr.equals(computedbroadcastAddr))
		{
			return true;
		}
	    return false;
	}

	private String getNetmask(String ipAddr)
	{
		// Hashtable order is not defined, so if two subnets both match, which mask is returned is
		// not fixed.
		Enumeration en=netmaskTable.keys();
		while(en.hasMoreElements())
		{
			String broadcastAddr=(String) en.nextElement();

			String netmask=(String) netmaskTable.get(broadcastAddr);

			if(matchNetmask(ipAddr,netmask,broadcastAddr))
			{
				return netmask;
			}
		}
		return "255.255.255.0";
	}

	/**
	 * Returns a table keyed by each address, plus NetMask:address keys holding that address's
	 * mask. Returns null on an OS other than Windows or Linux, or when reading the command output
	 * fails.
	 */
	public Hashtable getInterfaces()
	{
		if(osname.startsWith("Windows"))
		{
			 StringTokenizer st = null;
			 Hashtable h = new Hashtable();
			 try
			 {

				List<String> cmd = new ArrayList<>();
                cmd.add("ipconfig");
                String ipAddr = null;
				String netmask=null;

				// The output is split on colons and line breaks, so each label is followed by its value. An
				// address is keyed by itself, and the mask that comes after it is keyed to that
				// address.
				st= new StringTokenizer(SANUtil.getProcessResponse(cmd),":\r\n");

				// A mask label is paired with the most recent address label, so an adapter listing
				// a mask before any address gets the key NetMask:null.
				while(st.hasMoreTokens())
				{
					String firstToken=st.nextToken();
					if(firstToken.indexOf("IP Address")!=-1 || firstToken.indexOf("IPv4 Address")!=-1)
					{
						if(st.hasMoreTokens())
						{
							ipAddr=st.nextToken().trim();
							h.put(ipAddr,ipAddr);
						}
					}
					if(firstToken.indexOf("Subnet Mask")!=-1)
					{
						if(st.hasMoreTokens())
						{
							netmask=st.nextToken().trim();
							h.put("NetMask:"+ipAddr,netmask);
						}

					}
				}
				return h;
			 }
		 	catch(Exception e)
		 	{
		 		out.warning("Problem in getting local interfaces");
				out.throwing("SanBroadcastUtil","getInterfaces",e);
				return null;
			}
		}
		else if(osname.startsWith("Linux"))
		{
			 StringTokenizer st = null;
			 Hashtable h = new Hashtable();
			 try
			 {
                List<String> cmd = new ArrayList<>();
                cmd.add("/sbin/ifconfig");
				// Splits on whitespace, so the address and mask only parse when they appear as
				// addr:value and Mask:value tokens.
				st= new StringTokenizer(SANUtil.getProcessResponse(cmd));

				// sa[0] holds the last address seen, so each Mask: token is keyed to the inet
				// address that came before it.
				String[] sa=new String[2];
				while(st.hasMoreTokens())
				{
					{
						String s=st.nextToken();
						if(s.equals("inet"))
						{
							String sss=st.nextToken();
							if(sss.startsWith("addr:"))
							{
								int index=sss.indexOf(":");
								sa[0]=sss.substring(index + 1,sss.length());
								h.put(sa[0],sa[0]);
							}
						}
						else if(s.startsWith("Mask:"))
						{
							int index=s.indexOf(":");
							sa[1]=s.substring(index + 1,s.length());
							h.put("NetMask:"+sa[0],sa[1]);
						}
					}
				}
				return h;
			 }
		 	catch(Exception e)
		 	{
		 		out.warning("Problem in getting local interfaces");
				out.throwing("SanBroadcastUtil","getInterfaces",e);
				return null;
			}
		}
		return null;
	}
}
