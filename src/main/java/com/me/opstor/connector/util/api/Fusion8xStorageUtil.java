/*
 * Gathers inventory and performance data from a storage cluster's REST API through one session
 * token. getConnection must run first: it posts the credentials and stores the token on the shared
 * builder, along with a cookie-bearing HTTP context and the URL prefix that every later request
 * reads. gethuaweiStorageObject registers array, node, pool, port, host and disk components in one
 * StorageObject, while getPerformanceMonitors maps each polled monitor name to a performance query
 * or to a direct disk or pool read. Failures are caught step by step and recorded on the shared
 * StorageException instead of being thrown. closeConnection deletes the server session whose
 * client IP equals this host's address.
 */
package com.me.opstor.connector.util.api;

import com.adventnet.me.opmanager.server.api.APIUtil;
import com.adventnet.nms.poll.PolledData;
import com.me.opstor.common.SANLogger;
import com.me.opstor.constants.StorageInstanceBuilder;
import com.me.opstor.framework.StorageObject;
import com.me.opstor.framework.component.DiskComponent;
import com.me.opstor.framework.component.HostComponent;
import com.me.opstor.framework.component.NodeComponent;
import com.me.opstor.framework.component.PortComponent;
import com.me.opstor.framework.component.RaidComponent;
import com.me.opstor.framework.component.StoragePoolComponent;
import com.me.opstor.framework.exception.StorageException;
import com.me.opstor.framework.exception.StorageExceptionResponse;
import com.me.opstor.utils.storageapi.HuaweiConstants;
import com.me.opstor.utils.storageapi.StorageAPIConstants;
import com.me.opstor.utils.storageapi.StorageAPIUtil;
import com.me.opstor.utils.storageapi.StorageDataCollectionObject;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.protocol.BasicHttpContext;
import org.json.JSONObject;

/**
 * Not a standalone client: it reads and overwrites fields on the builder it is given, so whichever
 * code holds that builder sees the token, headers and context written here.
 */
public class Fusion8xStorageUtil {

	/**
	 * Error sink supplied by the caller; each method records its failure here under a component
	 * key and then returns normally or with null.
	 */
	private StorageException exception=null;
	private APIUtil apiUtil=APIUtil.getInstance();
	/**
	 * Array component created by getArrayDetails; getStoragePoolDetails later fills its capacities
	 * and getDriveDetails its drive count, so those steps rely on getArrayDetails having run first
	 * on this instance.
	 */
	private RaidComponent raidinfoobj;
	private StorageAPIUtil storageApiUtil=null;
	/**
	 * Shared device state: credentials in deviceProps, base url and timeout, plus the token,
	 * headers, cookie store, context and URL prefix that getConnection sets.
	 */
	StorageInstanceBuilder builder;

	private final SANLogger out = new SANLogger(Fusion8xStorageUtil.class.getName());

	/**
	 * Keeps outside code from building an instance without a builder, an exception sink and an API
	 * helper.
	 */
	private Fusion8xStorageUtil(){

	}

	/**
	 * A null instbuilder leaves builder unset; the exception sink and API helper are stored
	 * exactly as passed.
	 */
	public Fusion8xStorageUtil(StorageInstanceBuilder instbuilder,StorageException exception,StorageAPIUtil storageAPIUtil){
		try{
		if (instbuilder != null) {
			this.builder = instbuilder; 
		} 

		this.exception=exception;
		this.storageApiUtil=storageAPIUtil;

		}
		catch (Exception e) {
			out.throwing(e);
		}
	}

	/**
	 * Logs in by posting user_name and password as a JSON body to the sessions endpoint, then
	 * returns the token parsed from the reply. On an empty token it records an authentication
	 * failure and returns null; on an exception it records the message as critical and also
	 * returns null.
	 */
	public String getConnection() {
		try {
			this.storageApiUtil.toggleResponsePrint();
			String username = this.builder.deviceProps.getProperty("username");
			String password = this.builder.deviceProps.getProperty("password");

			Properties requestHeader = new Properties();
			requestHeader.setProperty("Content-Type", "application/json;charset=utf-8");
			// This header has no token yet; each data method later replaces builder.requestHeader
			// with one that also carries X-Auth-Token.
			this.builder.requestHeader=requestHeader;
			Map<Object,Object> credentialMap = new HashMap<Object,Object>();
			credentialMap.put("user_name", username);
			credentialMap.put("password",password);
			StringEntity entity = new StringEntity(apiUtil.mapToJSON(credentialMap));           

			this.builder.localContext=new BasicHttpContext();
			// A fresh cookie store is bound to a new context under "http.cookie-store", so cookies
			// set by the login reply go out again on every later request that passes
			// builder.localContext.
			this.builder.cookieStore = new BasicCookieStore();
			this.builder.localContext.setAttribute("http.cookie-store", builder.cookieStore);
			// Must run before any request built from urlPrefix, such as the cluster, host and pool
			// queries.
			setUrlPrefix();
			String response = this.storageApiUtil.sendPOST(this.builder.url + "/api/v2/aa/sessions", requestHeader, this.builder.timeout, entity, this.builder.localContext,true);

			// parseSessionID works only through its side effect on builder.sessionToken; its
			// return value is always null.
			parseSessionID(response);
			// The token stays null when the reply was null, when it lacked data.x_auth_token, or
			// when parsing failed.
			if(this.builder.sessionToken==null){
				exception.addCriticalException(StorageAPIConstants.DEVICE_COMPONENT, StorageExceptionResponse.getResponse(StorageExceptionResponse.ExceptionType.Authentication_Failed));
				return null;
			}
			return this.builder.sessionToken;
		} catch (Exception e) {
			out.throwing(e);
			exception.addCriticalException(StorageAPIConstants.DEVICE_COMPONENT, e.getMessage());
			this.storageApiUtil.toggleResponsePrint();
		}
		return null;
	}

	/**
	 * Reads the token from the nested path data.x_auth_token of the login reply; a parse error is
	 * recorded as a parser exception and leaves the token untouched.
	 */
	private String parseSessionID(String response) {
		try {
			if (response != null) {
				Map dataContainerMap=apiUtil.JSONObjectToMap(new JSONObject(response));
				Map tempdata=storageApiUtil.getMapFromMap(dataContainerMap,"data");
				this.builder.sessionToken=storageApiUtil.getStringFromMap(tempdata,"x_auth_token");
			}
		}
		catch(Exception e){
			out.throwing(e);
			exception.addParserException(e.getMessage());
		}
		return null;
	}

	/**
	 * Port, host and disk data are fetched only when getArrayDetails returns non-null, meaning the
	 * product reply was non-null and no exception occurred; otherwise the object holds only what
	 * was registered before that point.
	 */
	public StorageObject gethuaweiStorageObject(){

		StorageObject obj = new StorageObject(this.builder,this.exception);

		if(getArrayDetails(obj)!=null){
			getPortDetails(obj);
			getHostDetails(obj);
			getDriveDetails(obj);
		}
		return obj;
	}


	/**
	 * Registers the array component, then the nodes, then the pools, and returns the raw product
	 * reply as a success marker, or null on an exception.
	 */
	private String getArrayDetails(StorageObject obj) {

		try{
			Properties requestHeader = new Properties();
			// The token header is rebuilt here and in every later data method, so each call uses
			// whatever builder.sessionToken holds at that moment.
			requestHeader.setProperty("X-Auth-Token", builder.sessionToken);
			requestHeader.setProperty("Content-Type", "application/json;charset=utf-8");

			builder.requestHeader=requestHeader;


			// Product information comes from an absolute /api/v2 path, not from the urlPrefix
			// tree.
			String arrayDetails = this.storageApiUtil.sendGET(this.builder.url+"/api/v2/cluster/product",this.builder.requestHeader, this.builder.timeout, this.builder.localContext,true);
			out.fine(arrayDetails);


			raidinfoobj = new RaidComponent();

			Map tempdata;//To get the map from map
			if(arrayDetails!=null){

				Map dataContainerMap=apiUtil.JSONObjectToMap(new JSONObject(arrayDetails));
				tempdata=this.storageApiUtil.getMapFromMap(dataContainerMap,"data");
				raidinfoobj.name=this.storageApiUtil.getStringFromMap(tempdata,"cluster_name");
				// The cluster name doubles as the id, which is the key the array is registered
				// under.
				raidinfoobj.id=raidinfoobj.name;
				raidinfoobj.model=this.storageApiUtil.getStringFromMap(tempdata,"product_model");
				raidinfoobj.version=this.storageApiUtil.getStringFromMap(tempdata,"version");
				raidinfoobj.manufacturer="Huawei";
				raidinfoobj.vendor="Huawei";


			}
			// Registration also happens when the product reply was null, in which case the
			// component's id and name stay unset.
			obj.registerComponent(raidinfoobj.id,raidinfoobj);


			// Node data comes from the management-cluster query under the prefix; its node list
			// sits under nodeInfo at the top level, not under data.
			String clusterDetails = this.storageApiUtil.sendGET(this.builder.url+this.builder.urlPrefix+"cluster/queryManageCluster",this.builder.requestHeader, this.builder.timeout, this.builder.localContext,true);
			out.fine(clusterDetails);

			if(clusterDetails!=null){
				Map dataMap=apiUtil.JSONObjectToMap(new JSONObject(clusterDetails));
				getNodeDetails(obj,this.storageApiUtil.getListFromMap(dataMap,"nodeInfo"));               
			}
			// Pool totals are summed into raidinfoobj, so the array's capacity fields depend on
			// this call.
			getStoragePoolDetails(obj,raidinfoobj);
			return  arrayDetails;

		}
		catch(Exception e){
			out.throwing(e);
			exception.addParserException(StorageAPIConstants.DEVICE_COMPONENT,e.getMessage());
		}
		return null;
	}

	/**
	 * Registers one node per nodeInfo entry, keyed by its management IP. One try block surrounds
	 * the whole loop, so an exception on any entry ends processing of the remaining nodes and is
	 * recorded under the node component.
	 */
	private void getNodeDetails(StorageObject obj, List nodeDetails) {
		try {
			if(nodeDetails!=null){
				for(int i=0;i<nodeDetails.size();i++)
				{
					Map map=this.storageApiUtil.getMapFromList(nodeDetails, i);
					NodeComponent nodeInfo = new NodeComponent();
					nodeInfo.name=this.storageApiUtil.getStringFromMap(map,"nodeMgrIp");
					nodeInfo.id=nodeInfo.name;
					Map additionaldata =new HashMap();
					additionaldata.put("zkRole", this.storageApiUtil.getStringFromMap(map,"zkRole"));
					additionaldata.put("nodeMgrIp", this.storageApiUtil.getStringFromMap(map,"nodeMgrIp"));

					// Each node entry carries one nested diskInfo map; its slot, serial and mapped
					// disk type go into the node's additional data.
					Map diskMap=this.storageApiUtil.getMapFromMap(map, "diskInfo");
					additionaldata.put("diskSlot", this.storageApiUtil.getStringFromMap(diskMap,"diskSlot"));
					additionaldata.put("Serial Number", this.storageApiUtil.getStringFromMap(diskMap,"diskSn"));
					additionaldata.put("diskType", HuaweiConstants.FUSIONDISKTYPE.get(this.storageApiUtil.getStringFromMap(diskMap,"diskType")));
					nodeInfo.additionalData=additionaldata;

					obj.registerComponent(nodeInfo.id, nodeInfo);
				}
			}
		}
		catch (Exception e) {
			out.throwing(e);
			exception.addParserException(StorageAPIConstants.NODE_COMPONENT, e.getMessage());
		}
	}

	/**
	 * Registers one host per hostInfoList entry, using the host id as both name and id; the rack
	 * id is stored under the Cabinet key.
	 */
	private void getHostDetails(StorageObject obj) {
		try
		{
			Properties requestHeader = new Properties();
			requestHeader.setProperty("X-Auth-Token", builder.sessionToken);
			requestHeader.setProperty("Content-Type", "application/json;charset=utf-8");

			builder.requestHeader=requestHeader;
			String hostDetails = this.storageApiUtil.sendGET(this.builder.url+this.builder.urlPrefix+"server/queryAllHost",this.builder.requestHeader, this.builder.timeout, this.builder.localContext,true);

			out.fine(hostDetails);

			HostComponent hostobj =null;

			if(hostDetails!=null){
				Map dataContainerMap=apiUtil.JSONObjectToMap(new JSONObject(hostDetails));
				List tempArray=this.storageApiUtil.getListFromMap(dataContainerMap,"hostInfoList");

				if(tempArray!=null){
					for(int i=0;i<tempArray.size();i++)
					{
						Map map=this.storageApiUtil.getMapFromList(tempArray, i);

						hostobj= new HostComponent();

						hostobj.name=this.storageApiUtil.getStringFromMap(map,"id");
						hostobj.id=this.storageApiUtil.getStringFromMap(map,"id");
						Map additionaldata =new HashMap();
						additionaldata.put("ManagementIP", this.storageApiUtil.getStringFromMap(map,"manageIp"));
						additionaldata.put("storageIp", this.storageApiUtil.getStringFromMap(map,"storageIp"));
						additionaldata.put("serverPlatform", this.storageApiUtil.getStringFromMap(map,"serverPlatform"));
						additionaldata.put("serverType", this.storageApiUtil.getStringFromMap(map,"serverType"));
						additionaldata.put("Cabinet",this.storageApiUtil.getStringFromMap(map,"rackId"));
						additionaldata.put("fsaVersion", this.storageApiUtil.getStringFromMap(map,"fsaVersion"));
						hostobj.additionalData=additionaldata;
						obj.registerComponent(hostobj.id,hostobj);

					}
				}
			}
		}
		catch(Exception e){
			out.throwing(e);
			exception.addParserException(StorageAPIConstants.HOST_COMPONENT,e.getMessage());
		}
	}


	/**
	 * The port reply lists one entry per node, each holding management_ip and a ports list; ports
	 * from every node go into the same StorageObject, all typed as Ethernet.
	 */
	private void getPortDetails(StorageObject obj) {
		try{
			Properties requestHeader = new Properties();
			requestHeader.setProperty("X-Auth-Token", builder.sessionToken);
			requestHeader.setProperty("Content-Type", "application/json;charset=utf-8");

			builder.requestHeader=requestHeader;
			String portDetails = this.storageApiUtil.sendGET(this.builder.url+"/api/v2/dev/ports",this.builder.requestHeader, this.builder.timeout, this.builder.localContext,true);
			out.fine(portDetails);

			if(portDetails!=null){
				PortComponent portobj =null;
				Map dataContainerMap=apiUtil.JSONObjectToMap(new JSONObject(portDetails));
				List tempArray=this.storageApiUtil.getListFromMap(dataContainerMap,"data");
				if(tempArray!=null){
					for(int j=0;j<tempArray.size();j++)
					{
						Map datamap=this.storageApiUtil.getMapFromList(tempArray,j);
						String mgmtIP=this.storageApiUtil.getStringFromMap(datamap,"management_ip");

						List portdata=this.storageApiUtil.getListFromMap(datamap,"ports");

						for(int i=0;i<portdata.size();i++)
						{
							Map map=this.storageApiUtil.getMapFromList(portdata, i);

							portobj= new PortComponent();

							portobj.name=this.storageApiUtil.getStringFromMap(map,"name");
							portobj.id=this.storageApiUtil.getStringFromMap(map,"id");
							portobj.wwn=this.storageApiUtil.getStringFromMap(map,"mac");
							// Prefixing the node's management IP keeps moName distinct when two
							// nodes report the same port id.
							portobj.moName=mgmtIP+portobj.id;

							portobj.type=StorageAPIConstants.ETHERNET_PORT;
							Map additionaldata =new HashMap();
							// The inner try means a failure reading the type field still registers
							// the port, with whatever additional data was already stored.
							try{
								additionaldata.put("portType", this.storageApiUtil.getStringFromMap(map,"type"));
								additionaldata.put("mgmtIP", mgmtIP);
							}catch(Exception e){
								out.throwing(e);
								exception.addParserException(e.getMessage());
							}
							portobj.additionalData=additionaldata;

							// The registration key is moName followed by the type. With type 2,
							// port "3" is registered as the management IP followed by "32", so
							// equal port ids on different nodes stay distinct.
							obj.registerComponent(portobj.moName+portobj.type,portobj);

						}
					}
				}
			}
		}
		catch(Exception e){
			out.throwing(e);
			exception.addParserException(StorageAPIConstants.PORT_COMPONENT,e.getMessage());
		}


	}

	/**
	 * Registers each disk of each node and stores the total count on the array. A disk id is the
	 * node's management IP followed by the disk's own id, and its name is the disk name, "_", and
	 * that id; getDrivestatus builds the same names so status values line up.
	 */
	private void getDriveDetails(StorageObject obj) {
		try{
			Properties requestHeader = new Properties();
			requestHeader.setProperty("X-Auth-Token", builder.sessionToken);
			requestHeader.setProperty("Content-Type", "application/json;charset=utf-8");

			builder.requestHeader=requestHeader;
			String driveDetails = this.storageApiUtil.sendGET(this.builder.url+"/api/v2/dev/disks",this.builder.requestHeader, this.builder.timeout, this.builder.localContext,true);


			if(driveDetails!=null){
				DiskComponent diskobj;
				int count=0;
				Map dataContainerMap=apiUtil.JSONObjectToMap(new JSONObject(driveDetails));
				List tempdiskArray=this.storageApiUtil.getListFromMap(dataContainerMap,"data");

				// The outer data list is walked without a null check; an exception from it lands
				// in the catch below, and noOfDrives is then left unset.
				for(int j=0;j<tempdiskArray.size();j++)
				{
					Map dataarraymap=this.storageApiUtil.getMapFromList(tempdiskArray, j);

					String managementIP=this.storageApiUtil.getStringFromMap(dataarraymap,"management_ip");
					List diskArray=this.storageApiUtil.getListFromMap(dataarraymap,"disks");

					if(diskArray!=null){

						for(int i=0;i<diskArray.size();i++)
						{
							Map map=this.storageApiUtil.getMapFromList(diskArray, i);
							diskobj= new DiskComponent();

							diskobj.id=managementIP+this.storageApiUtil.getStringFromMap(map,"id");
							diskobj.name=this.storageApiUtil.getStringFromMap(map,"name")+"_"+diskobj.id;
							diskobj.onlineStatus=HuaweiConstants.DISKSTATUS.get(this.storageApiUtil.getStringFromMap(map, "status"));
							diskobj.diskType=HuaweiConstants.FUSIONDISKTYPE.get(this.storageApiUtil.getStringFromMap(map, "type"));
							String totalcapacity =this.storageApiUtil.getStringFromMap(map, "total_capacity"); 

							if(totalcapacity!=null){ 
								// The reported capacity is scaled by 1024 and stored as text:
								// "500" becomes "512000". A non-numeric value throws, and the
								// remaining disks and the drive count are skipped.
								diskobj.rawCapacity = ""+(Long.parseLong(totalcapacity)*1024);
							}
							diskobj.moName=diskobj.id;
							diskobj.serialNumber=this.storageApiUtil.getStringFromMap(map, "serial_number");
							diskobj.additionalData=new HashMap();
							diskobj.additionalData.put("WearIntensity", this.storageApiUtil.getStringFromMap(map, "wear_degree"));
							diskobj.additionalData.put("runningdays", this.storageApiUtil.getStringFromMap(map, "running_days"));
							diskobj.additionalData.put("ManagementIP", managementIP);
							diskobj.additionalData.put("DisplayName", this.storageApiUtil.getStringFromMap(map, "name"));
							diskobj.additionalData.put("DiskNameID", this.storageApiUtil.getStringFromMap(map, "id"));

							obj.registerComponent(diskobj.id,diskobj);
							count=count +1;
						}

					}    

				}
				// count covers disks across all nodes, not just the last node.
				raidinfoobj.noOfDrives=""+count;

			}

		}

		catch(Exception e){
			out.throwing(e);
			exception.addParserException(StorageAPIConstants.DISK_COMPONENT,e.getMessage());
		}

	}


	/**
	 * Registers each pool and writes the summed totals to the array. Capacities are scaled by
	 * 1000*1000: a pool with totalCapacity "2" and usedCapacity "1" gets total 2000000, used
	 * 1000000 and free 1000000.
	 */
	private void getStoragePoolDetails(StorageObject obj,RaidComponent raidinfoobj) {

		try{
			Properties requestHeader = new Properties();
			requestHeader.setProperty("X-Auth-Token", builder.sessionToken);
			requestHeader.setProperty("Content-Type", "application/json;charset=utf-8");

			builder.requestHeader=requestHeader;

			String storagepoolDetails = this.storageApiUtil.sendGET(this.builder.url+this.builder.urlPrefix+"cluster/storagepool/queryStoragePool",this.builder.requestHeader, this.builder.timeout, this.builder.localContext,true);
			out.fine(storagepoolDetails);

			StoragePoolComponent poolobj=null;
			// The int product 1000*1000 is widened to long when multiplied by the parsed long, so
			// the scaling does not overflow int arithmetic.
			long totalCapacity=0,freeCapacity=0,usedCapacity=0,temptotalCapacity=0,tempusedCapacity=0,tempfreecapacity=0;

			if(storagepoolDetails!=null){

				Map dataContainerMap=apiUtil.JSONObjectToMap(new JSONObject(storagepoolDetails));
				List tempArray=this.storageApiUtil.getListFromMap(dataContainerMap,"storagePools");

				if(tempArray!=null){
					for(int i=0;i<tempArray.size();i++)
					{
						Map map=this.storageApiUtil.getMapFromList(tempArray, i);
						poolobj= new StoragePoolComponent(); 
						poolobj.name=this.storageApiUtil.getStringFromMap(map,"poolName");
						poolobj.id=this.storageApiUtil.getStringFromMap(map,"poolId");

						// A missing or non-numeric totalCapacity or usedCapacity throws, which
						// skips the remaining pools and the array totals below.
						temptotalCapacity=Long.parseLong(this.storageApiUtil.getStringFromMap(map,"totalCapacity"))*(1000*1000);
						poolobj.totalCapacity=""+temptotalCapacity;
						totalCapacity=totalCapacity +temptotalCapacity;
						tempusedCapacity=Long.parseLong(this.storageApiUtil.getStringFromMap(map,"usedCapacity"))*(1000*1000);
						usedCapacity=usedCapacity+tempusedCapacity;
						poolobj.usedCapacity=""+tempusedCapacity;
						if(poolobj.totalCapacity!=null && poolobj.usedCapacity!=null){
							tempfreecapacity=Long.parseLong(poolobj.totalCapacity)-Long.parseLong(poolobj.usedCapacity);
							freeCapacity=freeCapacity+tempfreecapacity;
							poolobj.freeCapacity=""+tempfreecapacity;
						}
						Map additionaldata =new HashMap();
						additionaldata.put("allocatedCapacity", this.storageApiUtil.getStringFromMap(map,"allocatedCapacity"));
						additionaldata.put("thinRate", this.storageApiUtil.getStringFromMap(map,"thinRate"));
						additionaldata.put("Redundancy",this.storageApiUtil.getStringFromMap(map,"replicationFactor"));
						additionaldata.put("RedundancyPolicy", this.storageApiUtil.getStringFromMap(map,"redundancyPolicy"));

						poolobj.additionalData=additionaldata;
						obj.registerComponent(poolobj.id,poolobj);
					}
				}
			}
			// Raw and configured capacity both get the pool total. A null reply or an empty pool
			// list yields "0" for all four array fields.
			raidinfoobj.rawCapacity=""+totalCapacity;
			raidinfoobj.configuredCapacity=""+totalCapacity;

			raidinfoobj.usedCapacity=""+usedCapacity;
			raidinfoobj.freeCapacity=""+freeCapacity;

		}

		catch (Exception e) {
			out.throwing(e);
			exception.addParserException(StorageAPIConstants.DEVICE_COMPONENT, e.getMessage());
		}
	}


	/*Performance collector */

	public List<StorageDataCollectionObject> getPerformanceMonitors(Vector pd) {

		// Each polled entry's name is the monitor key. A failure is recorded for that entry and
		// the loop goes on, with every result appended to one shared list.
		Iterator iter = pd.iterator();
		List<StorageDataCollectionObject> storageDataCollectionObject = new ArrayList<StorageDataCollectionObject>();
		while(iter.hasNext()){
			try {
				PolledData key = (PolledData)iter.next();

				String monitor=key.getName();

				monitordetails(monitor,storageDataCollectionObject);

			}catch (Exception e) {
				out.throwing(e);
				exception.addParserException(StorageAPIConstants.MONITOR_OPERATION, e.getMessage());
			}
		}
		return storageDataCollectionObject;
	}


	/**
	 * Turns the rows of a performance reply into one collection object for the monitor. A row with
	 * a non-empty id is stored under that id, and a row whose id and name are both empty strings
	 * is stored under the monitor name. Any other row is dropped, and null or empty data adds
	 * nothing to the list.
	 */
	public List<StorageDataCollectionObject> parserequest(List data,String monitor,List<StorageDataCollectionObject> storageDataCollectionObject) {

		if((data!=null) && !data.isEmpty()){
			StorageDataCollectionObject obj = new StorageDataCollectionObject(monitor);
			Map map;
			try{
				for(int i=0;i<data.size();i++){ 

					map=this.storageApiUtil.getMapFromList(data, i);

					if(map!=null)
					{
						Object id=map.get("id");
						Object name=map.get("name");
						Object value=map.get("indicatorValues");
						if(id!=null && !"".equals(id) && value!=null){
							obj.addMapToList(id.toString(), value);}
						else if("".equals(name) && "".equals(id) && value!=null){
							obj.addMapToList(monitor, value);}
					}

				}
				// The object is appended only when the whole loop finishes; an exception mid-loop
				// leaves the list without it.
				storageDataCollectionObject.add(obj);
			} catch (Exception e) {
				out.throwing(e);
				exception.addParserException(StorageAPIConstants.MONITOR_OPERATION, e.getMessage());
			}
		}
		return storageDataCollectionObject;

	}

	/**
	 * Re-reads the disk list at poll time and maps each disk's status code through DISKSTATUS,
	 * keyed by the same name_id form that getDriveDetails gives DiskComponent.name.
	 */
	private void getDrivestatus(String monitor,List<StorageDataCollectionObject> storageDataCollectionObject) {

		try{
			Properties requestHeader = new Properties();
			requestHeader.setProperty("X-Auth-Token", builder.sessionToken);
			requestHeader.setProperty("Content-Type", "application/json;charset=utf-8");

			builder.requestHeader=requestHeader;
			String driveDetails = this.storageApiUtil.sendGET(this.builder.url+"/api/v2/dev/disks",this.builder.requestHeader, this.builder.timeout, this.builder.localContext,true);

			if(driveDetails!=null){

				StorageDataCollectionObject sdco = new StorageDataCollectionObject(monitor,false);

				String id,name;

				Map dataContainerMap=apiUtil.JSONObjectToMap(new JSONObject(driveDetails));
				List tempdiskArray=this.storageApiUtil.getListFromMap(dataContainerMap,"data");

				for(int j=0;j<tempdiskArray.size();j++) {

					Map dataarraymap=this.storageApiUtil.getMapFromList(tempdiskArray, j);

					String managementIP=this.storageApiUtil.getStringFromMap(dataarraymap,"management_ip");

					List diskArray=this.storageApiUtil.getListFromMap(dataarraymap,"disks");

					if(diskArray!=null){
						for(int i=0;i<diskArray.size();i++)
						{
							Map map=this.storageApiUtil.getMapFromList(diskArray, i);

							id=managementIP+this.storageApiUtil.getStringFromMap(map,"id");
							// For a disk named "d1" with id "5" on a node whose management IP
							// string is M, the key is "d1_" followed by M and then "5".
							name=this.storageApiUtil.getStringFromMap(map,"name")+"_"+id;

							sdco.addMapToList(name, HuaweiConstants.DISKSTATUS.get(this.storageApiUtil.getStringFromMap(map, "status")));

						}
						storageDataCollectionObject.add(sdco);

					}  

				}
			}
		}
		catch(Exception e){
			out.throwing(e);
			exception.addMonitorException(e.getMessage());
		}
	}


	/**
	 * Per-pool utilization for the Storagepool_Utilization monitor, keyed by pool name. The
	 * 1000*1000 scaling cancels in the ratio: total 4 and used 1 give "25.0". A total of zero
	 * yields NaN or Infinity under double division rather than an exception.
	 */
	private void getStoragePoolDetails(String monitor,List<StorageDataCollectionObject> storageDataCollectionObject) {

		try{
			Properties requestHeader = new Properties();
			requestHeader.setProperty("X-Auth-Token", builder.sessionToken);
			requestHeader.setProperty("Content-Type", "application/json;charset=utf-8");

			builder.requestHeader=requestHeader;

			String storagepoolDetails = this.storageApiUtil.sendGET(this.builder.url+this.builder.urlPrefix+"cluster/storagepool/queryStoragePool",this.builder.requestHeader, this.builder.timeout, this.builder.localContext,true);
			out.fine(storagepoolDetails);


			String name;
			Double temptotalCapacity=null;Double tempusedCapacity=null;Double utilization;

			if(storagepoolDetails!=null){
				Map dataContainerMap=apiUtil.JSONObjectToMap(new JSONObject(storagepoolDetails));
				List tempArray=this.storageApiUtil.getListFromMap(dataContainerMap,"storagePools");

				if(tempArray!=null){
					StorageDataCollectionObject sdco = new StorageDataCollectionObject(monitor);

					for(int i=0;i<tempArray.size();i++)
					{
						Map map=this.storageApiUtil.getMapFromList(tempArray, i);

						name=this.storageApiUtil.getStringFromMap(map,"poolName");
						temptotalCapacity=Double.parseDouble(this.storageApiUtil.getStringFromMap(map,"totalCapacity"))*(1000*1000);
						tempusedCapacity=Double.parseDouble(this.storageApiUtil.getStringFromMap(map,"usedCapacity"))*(1000*1000);

						utilization = (tempusedCapacity/temptotalCapacity)*100;

						sdco.addMapToList(name, utilization.toString());

					}
					// The object is added once after all pools are read, and only when the
					// storagePools list is present.
					storageDataCollectionObject.add(sdco);

				}
			}

		}
		catch (Exception e) {
			out.throwing(e);
			exception.addMonitorException(e.getMessage());
		}
	}

	/**
	 * Handles monitors that come from inventory reads rather than the performance endpoint,
	 * matching the two names exactly; any other name leaves the list unchanged.
	 */
	public List<StorageDataCollectionObject> parserequest(String monitor,List<StorageDataCollectionObject> storageDataCollectionObject) {

		try{
			if("Storage_DISK_Status".equals(monitor)){
				getDrivestatus(monitor,storageDataCollectionObject);
			}
			else if("Storagepool_Utilization".equals(monitor)){
				getStoragePoolDetails(monitor,storageDataCollectionObject);
			}
		}
		catch (Exception e) {
			out.throwing(e);
			exception.addMonitorException(e.getMessage());
		}

		return storageDataCollectionObject;   
	}

	/**
	 * The first argument is sent as the object type, and type is parsed as the single indicator
	 * id. A non-numeric type throws NumberFormatException back to the caller, and an empty result
	 * becomes null.
	 */
	public List getdataCollectionDetails(long id,String type){
		List<Long> indicators = new ArrayList();
		indicators.add(Long.parseLong(type));

		List dataList=getDataCollectionDetails(id,indicators);
		if(dataList!=null && !dataList.isEmpty()){       
			return dataList;
		}
		else{
			return null;
		}
	}   


	/**
	 * Posts a body shaped as {"objects":[{"object_type":type,"indicators":[...]}]} to the
	 * performance endpoint and returns the reply's data list. It returns null on a null reply or
	 * on any exception, which is recorded as a monitor exception.
	 */
	public List getDataCollectionDetails(long type,List<Long> indicator) {

		try{
			Properties requestHeader = new Properties();
			requestHeader.setProperty("X-Auth-Token", builder.sessionToken);
			requestHeader.setProperty("Content-Type", "application/json;charset=utf-8");

			builder.requestHeader=requestHeader;

			Map<Object , Object> indicators = new HashMap<Object,Object>();

			indicators.put("object_type",type);         
			indicators.put("indicators", indicator);

			List< Map< Object, Object>> list = new ArrayList<Map< Object, Object>>();
			list.add(indicators);


			Map objects = new HashMap();
			objects.put("objects", list);      


			StringEntity entity = new StringEntity(apiUtil.mapToJSON(objects));         


			String performancedata = this.storageApiUtil.sendPOST(this.builder.url+"/api/v2/pms/performance_data",requestHeader, this.builder.timeout, entity, this.builder.localContext,true);
			out.fine(performancedata);

			if(performancedata==null){
				return null;
			}

			Map dataContainerMap=apiUtil.JSONObjectToMap(new JSONObject(performancedata));

			return  this.storageApiUtil.getListFromMap(dataContainerMap,"data");
		}
		catch (Exception e) {
			out.throwing(e);
			exception.addMonitorException(e.getMessage());
		}
		return null;

	}


	private List<StorageDataCollectionObject> monitordetails(String monitor,List<StorageDataCollectionObject> storageDataCollectionObject) {
		// Finds the indicator id as the first MONITORID key whose value list contains the monitor
		// name, in that map's iteration order; the collector category is found the same way in
		// FUSION8X_DATACOLLECTOR.
		String type =HuaweiConstants.MONITORID.entrySet().stream()
				.filter(monitortype -> monitortype.getValue().stream().filter(monitorvalue->monitor.equals(monitorvalue)).count() > 0)
				.map(Map.Entry::getKey)
				.findFirst()
				.orElse(null);

		String collector=HuaweiConstants.FUSION8X_DATACOLLECTOR.entrySet().stream()
				.filter(monitortype -> monitortype.getValue().stream().filter(monitorvalue->monitor.equals(monitorvalue)).count() > 0)
				.map(Map.Entry::getKey)
				.findFirst()
				.orElse(null);
		// Both lookups must succeed; otherwise the list is returned unchanged and nothing is
		// requested.
		if (collector!=null && type!=null){
			// object type ids of the performance API
			switch(collector) {
			case "CLUSTER_INFO":
				List data = getdataCollectionDetails(57347L,type);
				return parserequest(data,monitor,storageDataCollectionObject);
			case "PORT_INFO":
				data = getdataCollectionDetails(213L,type);
				return parserequest(data,monitor,storageDataCollectionObject);
			case "DISK_INFO":
				data = getdataCollectionDetails(10L,type);
				return parserequest(data,monitor,storageDataCollectionObject);
			// Inventory-backed monitors skip the performance API, but a MONITORID entry is still
			// needed for type to be non-null.
			case "INV_INFO":
				return parserequest(monitor,storageDataCollectionObject);
			}
		}
		return storageDataCollectionObject;
	}

	/**
	 * The trailing slash lets endpoints be appended directly: "cluster/queryManageCluster" becomes
	 * "/dsware/service/cluster/queryManageCluster" after builder.url.
	 */
	private void setUrlPrefix() {
		builder.urlPrefix = "/dsware/service/";
	}


	/**
	 * Lists the open sessions and picks the one whose ip equals this host's address from
	 * InetAddress.getLocalHost, then deletes it by id. If several match, the last one wins; if
	 * none match, nothing is deleted. The request reuses builder.requestHeader as the most recent
	 * data call left it.
	 */
	public void closeConnection(){
		try{
			String current_session=this.storageApiUtil.sendGET(this.builder.url+"/api/v2/aa/sessions",this.builder.requestHeader, this.builder.timeout, this.builder.localContext,true);
			if(current_session!=null){
				String local_ip=null;
				String id=null;
				local_ip=InetAddress.getLocalHost().getHostAddress();
				Map currSessionMap=apiUtil.JSONObjectToMap(new JSONObject(current_session));
				List dataList=storageApiUtil.getListFromMap(currSessionMap,"data");
				for(int i=0;i<dataList.size();i++){
					Map dataMap=storageApiUtil.getMapFromList(dataList,i);
					String client_ip=storageApiUtil.getStringFromMap(dataMap,"ip");
					if(local_ip!=null && local_ip.equals(client_ip)) {
						id=storageApiUtil.getStringFromMap(dataMap,"id");
					}		
				}
				if(id!=null){          
					this.storageApiUtil.sendDelete(this.builder.url+"/api/v2/aa/sessions"+"/"+id,this.builder.requestHeader, null, this.builder.timeout, this.builder.localContext,true, null, null,null);
				}
			}		
		}		
		catch (Exception ex) {
			out.throwing(ex);
			exception.addParserException(ex.getMessage());

		}		
	}



}
