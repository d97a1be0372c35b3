/*
 * Static helpers for talking to an SMI-S provider over CIM-XML through a CIMClient. They open and
 * probe https connections, run enumerate, associator and getInstance queries, read typed values
 * out of CIMInstance properties, convert raw block, bit and capacity numbers to GB or TB, and turn
 * numeric CIM codes into display labels. The class keeps no state except the shared logger.
 * Callers usually get a verified client from createCIMClient or checkForSMIProps, query it with
 * the enumeration or associator helpers, then read results with getInstanceProperties,
 * getlongValue or getVectorValue and the code-to-label mappers. Many helpers log failures and
 * return null, -1, 0, empty collections or a placeholder; the placeholders are spelled both "Not
 * Available" and "NotAvailable", so callers comparing them must use the spelling of the method
 * they call.
 */
package com.me.opstor.utils;

import com.adventnet.me.opmanager.server.util.CredentialsUtil;
import com.adventnet.nms.util.PureUtils;
import com.me.opstor.common.SANLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

import javax.wbem.cim.CIMDateTime;
import javax.wbem.cim.CIMException;
import javax.wbem.cim.CIMInstance;
import javax.wbem.cim.CIMNameSpace;
import javax.wbem.cim.CIMObjectPath;
import javax.wbem.cim.CIMProperty;
import javax.wbem.cim.CIMValue;
import javax.wbem.cim.UnsignedInt16;
import javax.wbem.cim.UnsignedInt32;
import javax.wbem.cim.UnsignedInt64;
import javax.wbem.client.CIMClient;
import javax.wbem.client.PasswordCredential;
import javax.wbem.client.UserPrincipal;

/**
 * This class would help to get get properties from CIMInstance
 * and other relevant values needed for implementing SMI-S 
 * 
 */
public class SMICommonUtil 
{

	/**
	 * Shared by every method for warnings, info and fine tracing; the throwing calls record caught
	 * exceptions that are otherwise swallowed.
	 */
	static SANLogger out = new SANLogger(SMICommonUtil.class.getName());
	
	/**  
	* Used to get Vector value from CIMInstance
	* 
	*@param <code>cimInstance</code> CIMInstance object
	*@param <code>propertyName</code> name of the property
	*@return Vector object
	*@throws Exception 
	*/ 		
	public static Vector getVectorValue(CIMInstance cimInstance,String propertyName) throws Exception
		{
			CIMProperty property = null;
			CIMValue value  =null;
			Object object = null;;
			// A missing property, a null CIMValue and a value that is not a Vector all end in the
			// same null return, so callers cannot tell these cases apart. A null cimInstance is
			// not caught here and propagates as an exception.
			property = cimInstance.getProperty(propertyName);
			if(property != null)
			{
				value = property.getValue();
				if(value !=null)
				{
					object =value.getValue();
					// Array-valued CIM properties arrive as a Vector in this API, so the
					// instanceof test is what separates an array property from a scalar one.
					if(object !=null && object instanceof Vector)
						return (Vector)object;
				}
			}
			return null;
		}
  
	/**  
	* Used to get Unsigned(long) value from CIMInstance
	* 
	*@param <code>cimInstance</code> CIMInstance object
	*@param <code>propertyName</code> name of the property
	*@return long value, -1 if not available
	*/ 
  	public static long getlongValue(CIMInstance cimInstance,String propertyName)
	{
		out.info("[ SMICommonUtil - getlongValue ] Property Name = "+propertyName);
  		try
  		{
	  		CIMProperty property = null;
			CIMValue value  =null;
			Object obj = null;;
			property = cimInstance.getProperty(propertyName);
			if(property !=null)
			{
				value = property.getValue();
				if(value !=null)
				{
					// Only the three unsigned wrapper types are converted, each through its
					// decimal string; for example an UnsignedInt32 of 4096 becomes 4096L. A signed
					// or string property falls through to -1, the same as an absent one.
					obj =value.getValue();
					if(obj != null && obj instanceof UnsignedInt64) {
						out.info("[ SMICommonUtil - getlongValue ] Its a UnsignedInt64. Value = "+new Long(obj.toString()).longValue());
						return (new Long(obj.toString())).longValue();
					}
					else if(obj != null && obj instanceof UnsignedInt32) {
						out.info("[ SMICommonUtil - getlongValue ] Its a UnsignedInt32. Value = "+new Long(obj.toString()).longValue());
						return (new Long(obj.toString())).longValue();
					}
					else if(obj != null && obj instanceof UnsignedInt16) {
						out.info("[ SMICommonUtil - getlongValue ] Its a UnsignedInt16. Value = "+new Long(obj.toString()).longValue());
						return (new Long(obj.toString())).longValue();
					}
				}
			}
 		}
 		catch(Exception ex)
 		{
 			// Any failure, including a null cimInstance, is logged and turned into the -1 sentinel
 			// rather than rethrown.
 			out.throwing(ex);  			
 		}
 		return -1L;
  	}
	/**  
	* Used to convert vector to string.
	* 
	*@param <code>v</code> Vector object
	*@param <code>sep</code> delimiter string.
	*@return String object
	*@throws Exception 
	*/ 	
	public static String convertVectorToString(Vector v, String sep) throws Exception
	{
		// A null vector gives the placeholder, but an empty one gives the empty string.
		if(v == null) return "Not Available";
		StringBuffer result =new StringBuffer();
		if(v.size()>0)
		{
			// The separator goes only between elements: [a, b, c] with "-" gives "a-b-c", and a
			// single element gives it with no separator.
			result.append(v.get(0));
			for(int i=1; i <v.size(); i++)
			{
				result.append(sep);
				result.append(v.get(i));
			}
		}
			
		return result.toString();
	}
	
	/**  
	* Used to convert DateTimeString to SAN
	* supported date format String ( "MMM d, yyyy HH:mm:ss") 
	* 
	*@param <code>datestring</code> date in String
	*@return String object
	*@throws Exception 
	*/
	public static String convertDateTimeToSANDate(String datestring)
	throws Exception
	{
            String sanDate = "Not Available";
            try {
                // SAN custom date format
                Date date = new Date(new CIMDateTime(datestring).getCalendar().getTimeInMillis());
			    SimpleDateFormat formater = new SimpleDateFormat("MMM d, yyyy HH:mm:ss");
			    sanDate = new String(formater.format(date));
            } catch( Exception e ) {
           		out.warning("[ SMICommonUtil - convertDateTimeToSANDate ] Exception while converting datetimeString to SAN Date");
           		out.throwing( e );
           	}
           	return sanDate;
	}	
	
	/**  
	* Used to get all the associated instance names based on the ASSOCIATION Class given
	* 
	*@param <code>client</code> CIMClient object
	*@param <code>cop</code> CIMObjectPath object
	*@return Enumeration object
	*@throws Exception 
	*/
	public static Enumeration getAssociatedInstanceNames(CIMClient client, CIMObjectPath cop, String assocClass, String resultClass, String role,  String resultRole) throws Exception {
		Enumeration instances = null;
		try {
			if(client != null) {
				// Returns object paths only, not full instances. A null client or a failed query
				// both return null, so the result must be null-checked before enumerating.
				instances = client.associatorNames(cop, assocClass, resultClass, role, resultRole);
			}
			else {
				out.warning("[ SMICommonUtil - getAssociatedInstanceNames ] CIMClient is null");
			}
		} catch(Exception e) {
			out.warning("[ SMICommonUtil - getAssociatedInstanceNames ] Exception while trying to get associatedInstance names");
			out.throwing(e);
			
		}
		return instances;
	}
	
	/**  
	* Used to get all the associated instances based on the ASSOCIATION Class given
	* 
	*@param <code>client</code> CIMClient object
	*@param <code>cop</code> CIMObjectPath object
	*@return Enumeration object
	*@throws Exception 
	*/
	public static Enumeration getAssociatedInstances(CIMClient client, CIMObjectPath cop, String assocClass, String resultClass, String role,  String resultRole, boolean includeQualifiers, boolean includeClass, String[] props) throws Exception {
		Enumeration instances = null;
		try {
			if(client != null) {
				// Same contract as getAssociatedInstanceNames, but full instances are fetched. The
				// qualifier, class-origin and property-list arguments are passed straight through
				// to the client.
				instances = client.associators(cop, assocClass, resultClass, role, resultRole, includeQualifiers, includeClass, props);
			}
			else {
				out.warning("[ SMICommonUtil - getAssociatedInstanceNames ] CIMClient is null");
			}
		} catch(Exception e) {
			out.warning("[ SMICommonUtil - getAssociatedInstanceNames ] Exception while trying to associated instances ");
			out.throwing(e);
			
		}
		return instances;
	}
	
	/**  
	* used to check whether the given class has got any instances. 
	* 
	*@param <code>client</code> CIMClient object
	*@param <code>className</code> Name of the class
	*@return boolean value
	*@throws Exception 
	*/
	public static boolean hasInstance( CIMClient client, String className ) throws Exception
	{
		Enumeration instances = null;
		boolean hasInstance = false;
	
		try
		{
			if(client != null && className != null) {
				// Only instance names are enumerated, which is enough to test for at least one
				// element without fetching whole instances.
				instances = client.enumerateInstanceNames( new CIMObjectPath( className ) );
				if( instances != null && instances.hasMoreElements() ) {
                                    hasInstance = true;
				}
			}
		}
		catch( Exception e ) {
			out.warning("[ SMICommonUtil - hasInstance ] Exception while checking whether the class = "+className+" has any instances or not. Message = "+e.getMessage());
			// Unlike most helpers here, the failure is logged and rethrown, so a false result
			// means the query succeeded and returned nothing. A null client or class name returns
			// false without querying.
			throw e;
		}
		return hasInstance;
	}
	
	
	/**  
	* Used to check whether the given class exists
	* 
	*@param <code>client</code> CIMClient object
	*@param <code>className</code> Name of the class
	*@return boolean value
	*@throws Exception 
	*/
	public static boolean isClassExist(CIMClient client,String className) throws Exception
	{
		boolean isExist = false;
		Enumeration classNames = null;
		CIMObjectPath cop=null;
		try
		{
			if(client != null && className != null) 
			{
				cop = new CIMObjectPath(className);
				try
				{
					// Naming the class answers with its subclasses, or with CIM_ERR_INVALID_CLASS
					// when there is no such class.
					client.enumerateClassNames(cop, false);
					isExist = true;
				}
				catch(CIMException ce)
				{
					// CIM_ERR_INVALID_CLASS is the one expected "no such class" answer and leaves
					// isExist false. Every other CIM error, and any other exception, is logged by
					// the outer catch and rethrown.
					if(!"CIM_ERR_INVALID_CLASS".equals(ce.getID()))
					{
						throw ce;
					}
				}
			}
		}
		catch( Exception e ) 
		{
			out.warning("[ SMICommonUtil - isClassExist ] Exception while checking whether the class = "+className+" exist or not. Message = "+e.getMessage());
			throw e;
		}
		return isExist;
	}
	
	/**  
	* Used to get CIMInstance for the corresponding CIMObjectpath 
	* 
	*@param <code>client</code> CIMClient object
	*@param <code>cop</code> CIMObjectPath object
	*@return CIMInstance object
	*/
	public static CIMInstance getInstanceForCOP(CIMClient client,CIMObjectPath cop)
	{
		
		CIMInstance instance = null;
		try
		{
			// A null client or a failed lookup is logged and results in null, so callers must
			// null-check before reading properties.
			instance = client.getInstance(cop, true, false);
		}
		catch( Exception e ) 
		{
			out.warning("[ SMICommonUtil - getInstanceForCOP ] Exception while trying to get CIMInstance for CIMObjectPath");
			out.throwing( e );
		}
		return instance;		
	}
	/**  
	* Used to get Properties from CIMinstance 
	* 
	*@param CIMInstance
	*@return Properties
	*/
        public static Properties getInstanceProperties(CIMInstance instance)
		{
			try
			{
				CIMProperty instProp      = null;
				Properties props=null;
				// A null instance returns null rather than an empty Properties, so callers can
				// tell "no instance" from "instance with no properties".
				if (instance == null)return null;
				props = new Properties();
				Vector vect = instance.getProperties();
				for(int i=0; i<vect.size(); i++)
				{
					instProp = (CIMProperty)vect.elementAt(i);
					// Properties rejects null values, so absent and CIM-null values are stored as
					// the "NotAvailable" placeholder. Every property name is therefore always
					// present as a key.
					if ((instProp.getValue() != null) && (!instProp.getValue().isNull()))
					{
						// Values are flattened with toString, so array values are stored as the
						// Vector's printed form, not joined with a separator.
						props.setProperty(instProp.getName(), instProp.getValue().toString());
					}
					else
					{
						props.setProperty(instProp.getName(), "NotAvailable");
					}  
				}
				return props;
			}
			catch(Exception ex)
			{
				out.warning("Exception occured while fetching props from the given instance "+ex.getMessage());
				out.throwing("SMICommonUtil", "getInstanceProperties", ex);
			}
			return null;
	}
        /**
          * Used to get UserName and Password from propertyfile 
          * @param mainip main ip as String 
          * @return String[] 
          */
        public static String[] getUserNameAndPassword(String mainip)
            {
                     
                // The credentials file is resolved under the product root's conf directory and is
                // reread on every call; nothing is cached.
                String smifile=PureUtils.rootDir+File.separator+"conf"+File.separator+"smicredentials.properties";
                if(mainip!=null)
                   {
                        File f=new File(smifile);
                        FileInputStream fis=null;
                        
                        try {
                        Properties seProps = new Properties();
                        if(f.exists())
                        {
                            fis=new FileInputStream(f);
                            seProps.load(fis);
                            String props = seProps.getProperty(mainip);
                            if(props == null) return null;
                            // Entries are keyed by IP and hold the user and password joined by an
                            // underscore. The split limit of 2 keeps any further underscores in
                            // the password: "admin_pa_ss" gives ["admin", "pa_ss"].
                            return props.split("_", 2);
                        }
                        
                        
                        }catch(IOException exp)
                           {
                              out.info("Exception while processing smicredentials.properties "+exp.getMessage());
                              out.throwing("SMICommonUtil", "getUserNameAndPassword", exp);
                           }
                        finally
                            {
                                try {
                                    // Closing happens in finally so the stream is released on both
                                    // the found and not-found returns. A failed close is ignored
                                    // because the result is already decided.
                                    if (fis !=null)fis.close();
                             } catch (IOException e) {}
                            }

                   }
                // Null is returned for a null IP, a missing file, an IP with no entry, or a read
                // error.
                return null;
            }
	
	
	/**
	 * Dumps every instance of each named class at fine level, for diagnostics.
	 */
	public static void printOutput(CIMClient client,String[] classNames)
		{
			for(int i = 0; i < classNames.length ; i++)
			{
				// The try sits inside the loop, so a failing class is logged and the remaining
				// classes are still dumped.
				try{
				Enumeration en = client.enumerateInstances(new CIMObjectPath(classNames[i]),true, false);
				if (en == null)
				{
					out.warning("Print Output : NO Classes/Instances for " +classNames[i]);
				}
				else
				{
					while(en.hasMoreElements())
					{
						CIMInstance cl =(CIMInstance)en.nextElement();
						out.fine(classNames[i]+" INSTANCE :"+cl);
					}
				}
				}catch(Exception printEx)
				{
					out.warning("Exception while enumerating instances "+printEx.getMessage());
					out.throwing("SMICommonUtil", "util", printEx);	
				}
			}
		}
	  /*
	   * Helper Function which populates ArrayList with Instances for ObjectPath
	   */
		public static ArrayList getInstanceListForObjectPath(CIMClient client,String objectPath)	
		{
			ArrayList instanceList = new ArrayList();
			try{
				// Full instances are fetched. A failure part-way through leaves the instances
				// collected so far, so the list can be partial or empty but is never null.
				Enumeration en = client.enumerateInstances(new CIMObjectPath(objectPath),true, false);
				while(en.hasMoreElements())
				{
					instanceList.add(en.nextElement());
				}
			}
			catch(Exception e)
			{
				out.warning("Exception while enumerating and populating ArrayList "+e.getMessage());
				out.throwing("SMIArrayUtil", "getInstanceListForObjectPath", e);
			}
			out.fine("INSTANCE LIST FOR "+objectPath+" : "+instanceList);
			return instanceList;
		}
	 /**
         * Used to create CIMClient object over https; when the https check fails, its exception is
         * thrown and the credentials are not resent over plain http
         * @param String ip address of the server to connect
         * @param String namespace
         * @param String username
         * @param String password
         * @param String an sample Class for checking the connection
         * @return CIMClient
         */
	public static CIMClient createCIMClient(String ipAddress, String namespace, String username,String password, String objectName) throws Exception
	{
		// Marks the start of connection setup; the plain-http fallback exists only in
		// checkForSMIProps.
		int timeout = 20000;
		CIMClient client = null;
                // The URI fixes the scheme to https and the port to 5989, the CIM-XML secure port;
                // namespace is appended as the path.
                String uri = "https://" + ipAddress + ":5989/" + namespace;
		CIMNameSpace ns = new CIMNameSpace(uri);
		out.info("CIMNameSpace : "+ns);
		out.fine("CIM NameSpace Params : Host "+ns.getHost()+" Port : "+ns.getPort()+" Scheme : "+ns.getScheme()+" NameSpace : "+ns.getNameSpace());
		UserPrincipal principal = new UserPrincipal(username);
		PasswordCredential credential = new PasswordCredential(password);
		// Building the client does not contact the server, so the enumeration that follows is the
		// actual connectivity and credential check.
		client = new CIMClient(ns,principal,credential);
                try {
                // objectName should be a class the provider supports. Its instances are fetched
                // and discarded; only success or failure matters.
                client.enumerateInstances(new CIMObjectPath(objectName),true,false);
                } catch(Exception e)
                {
                     out.warning("Client NULL for HTTPS Comm.."+ipAddress);
                     out.warning("Exception while trying to connect via https "+e.getMessage());
                     throw e;
                }
		
		return client;
	}
	
	public static long getGbFromBits(String speedBits) {
		long result = 0;
		try {
				// Divides by 2^30, keeps two decimals by truncation, then rounds to a whole
				// number. For example, 1610612736 gives 1.5, which Math.round turns into 2. Null
				// or unparsable input is logged and gives 0.
				long portSpeedInLong = (long)((Double.parseDouble(speedBits.trim())/1073741824)*100);
				double portSpeedInDouble = (double)portSpeedInLong/100;
				result = Math.round(portSpeedInDouble);
		} catch(Exception ex) {
			out.warning("[ SMICommonUtil - getGbFromBits ] Exception while trying to getGbFromBits");
			out.throwing(ex);
		}
		return result;
	}
	
	public static double convertBytesIntoGB(String totalBlocks, String blockSize) {
		double result = 0.0;
		if(totalBlocks != null && blockSize != null) {
			try {
				// The block size must fit in an int, while the block count is parsed as a double
				// so that very large counts do not overflow.
				int blkInBytes = (Integer.parseInt(blockSize.trim()));
				double noBlocks =  Double.parseDouble(totalBlocks.trim());
				double totSizeInBytes = (noBlocks*blkInBytes);
				// The byte total is divided by 2^30 and truncated, not rounded, to three decimals.
				// For example, 3000000 blocks of 512 bytes is 1536000000 bytes, giving 1.43051...,
				// stored as 1.43. A null argument skips the calculation and gives 0.0.
				long totSizeGbLong = (long)((totSizeInBytes/1073741824)*1000);
				double totSizeGbDouble = (double)totSizeGbLong/1000;
				result = totSizeGbDouble;
			} catch(Exception ex) {
				out.warning("[ SMICommonUtil - convertBytesIntoGB ] Exception while trying to convert bytes to GB. Total Blocks = "+totalBlocks+". Block Size = "+blockSize+". Message = "+ex.getMessage());
				out.throwing(ex);
			}
		}
		return result;
	}
	/**
	 * This function will convert RAID capacity in GB into TB scale
	 * @param double raidCapacity Raid capacity in GB
	 * @return double raid capacity in TB scale
	 */
	public static double convertCapacityInGBToTB(double raidCapacity){
	    // The fractional GB is dropped before scaling, and the TB figure is truncated to three
	    // decimals. For example, 1000.9 GB becomes 1000 / 1024 = 0.9765625, returned as 0.976.
	    long raidCapacityInGB =(long)raidCapacity;
	    double tbSize = (raidCapacityInGB/1024.0);
		long tmpSize = (long)(tbSize*1000);
		tbSize = (double)tmpSize/1000;
	    return (tbSize);
	}
	
	public static  String   getBatteryStatus(String input)
	throws Exception
	{
	    String batteryStatus = "Not Available";
		try
		{
			// Codes 1 to 13 have labels. Any other number, and unparsable or null input (logged),
			// leave "Not Available".
			int index = Integer.parseInt(input);
			switch(index)
			{
			    case 1:
				batteryStatus = "Other";
				break;
			    case 2:
				batteryStatus = "Unknown";
				break;
			    case 3:
				batteryStatus = "Fully Charged";
				break;
			    case 4:
				batteryStatus = "Low";
				break;
			    case 5:
				batteryStatus = "Crtical";
				break;
			    case 6:
				batteryStatus = "Charging";
				break;
			    case 7:
				batteryStatus = "Charging and High";
				break;
			    case 8:
				batteryStatus = "Charging and Low";
				break;
			    case 9:
				batteryStatus = "Charging and Critical";
				break;
			    case 10:
				batteryStatus = "Undefined";
				break;
			    case 11:
				batteryStatus = "Partially Charged";
				break;
			    case 12:
				batteryStatus = "Learning";
				break;
			    case 13:
				batteryStatus = "Overcharged";
				break;
			}
		}
		catch( Exception e ) 
		{
			out.warning("[ SMICommonUtil - getBatteryStatus ] Exception while identifying the Battery Status. Message = "+e.getMessage());
			out.throwing( e );
		}
		return batteryStatus;
	}
	
	 public static  String   getMemoryType(String input)
	throws Exception
	{
	    String memoryType ="Not Available";
		int index = -1;
		try
		{
			// Codes 0 to 25 have labels; any other number or an unparsable string gives "Not
			// Available".
			index = Integer.parseInt(input);
			switch(index)
			{
			    case 0:
				memoryType = "Unknown";
				break;
			    case 1:
				memoryType = "Other";
				break;
			    case 2:
				memoryType = "DRAM";
				break;
			    case 3:
				memoryType = "Synchronous DRAM";
				break;
			    case 4:
				memoryType = "Cache DRAM";
				break;
			    case 5:
				memoryType = "EDO";
				break;
			    case 6:
				memoryType = "EDRAM";
				break;
			    case 7:
				memoryType = "VRAM";
				break;
			    case 8:
				memoryType = "SRAM";
				break;
			    case 9:
				memoryType = "RAM";
				break;
			    case 10:
				memoryType = "ROM";
				break;
			    case 11:
				memoryType = "Flash";
				break;
			    case 12:
				memoryType = "EEPROM";
				break;
			    case 13:
				memoryType = "FEPROM";
				break;
			    case 14:
				memoryType = "EPROM";
				break;
			    case 15:
				memoryType = "CDRAM";
				break;
			    case 16:
				memoryType = "3DRAM";
				break;
			    case 17:
				memoryType = "SDRAM";
				break;
			    case 18:
				memoryType = "SGRAM";
				break;
			    case 19:
				memoryType = "RDRAM";
				break;
			    case 20:
				memoryType = "DDR";
				break;
			    case 21:
				memoryType = "DDR-2";
				break;
			    case 22:
				memoryType = "BRAM";
				break;
			    case 23:
				memoryType = "FB-DIMM";
				break;
			    case 24:
				memoryType = "DDR3";
				break;
			    case 25:
				memoryType = "FBD2";
				break;
			}
		}
		catch( Exception e ) 
		{
			out.warning("[ SMICommonUtil - getMemoryType ] Exception while identifying the Memory Type. Message = "+e.getMessage());
			out.throwing( e );
		}
		return memoryType;
	}
	 
	public static  String   getOperationalStatus(Vector vec)
	        throws Exception
	 {
	     Vector result = new Vector();
	     if(vec != null) {
	     	 int size = vec.size();
			 for(int i=0; i<size; i++) {
	     		 // Each element is parsed from its string form. A non-numeric element throws
	     		 // NumberFormatException out of this method, unlike the other mappers that log and
	     		 // continue.
	     		 int index = Integer.parseInt(vec.get(i).toString());
				 result.add(getOperationalStatus(index));
	     	 }
		 }
		 // Labels keep the input order and are joined with "-", so [2, 6] gives "OK-Error". A null
		 // vector gives the empty string, not a placeholder.
		 return convertVectorToString(result, "-");
     }

	 public static  String   getOperationalStatus(int index)
	        throws Exception
	 {
	     String operationalStatus  = null;
			switch(index)
			{
			    case 0:
				operationalStatus = "Unknown";
				break;
				case 1:
			    operationalStatus = "Other";
				break;
			    case 2:
				operationalStatus = "OK";
				break;
			    case 3:
				operationalStatus = "Degraded or Predicted Failure";
				break;
			    case 4:
				operationalStatus = "Stressed";
				break;
			    case 5:
				operationalStatus = "Predictive Failure";
				break;
			    case 6:
				operationalStatus = "Error";
				break;
			    case 7:
				operationalStatus = "Non-Recoverable Error";
				break;
			    case 8:
				operationalStatus = "Starting";
				break;
			    case 9:
				operationalStatus = "Stopping";
				break;
			    case 10:
				operationalStatus = "Stopped";
				break;
			    case 11:
				operationalStatus = "In Service";
				break;
			    case 12:
				operationalStatus = "No Contact";
				break;
			    case 13:
				operationalStatus = "Lost Communication";
				break;
			    case 14:
				operationalStatus = "Aborted";
				break;
			    case 15:
				operationalStatus = "Dormant";
				break;
			    case 16:
				operationalStatus = "Supporting Entity In Error";
				break;
			    case 17:
				operationalStatus = "Completed";
				break;
			    case 18:
				operationalStatus = "Power Mode";
				break;
			    case 19:
				operationalStatus = "Flushing";
				break;
			    // Codes from 32768 up form a second, separate block after the 0 to 19 standard
			    // codes. Any number outside both blocks reaches the default.
			    case 32768:
				operationalStatus = "Removed";
				break;
			    case 32769:
				operationalStatus = "Online";
				break;
			    case 32770:
				operationalStatus = "Offline";
				break;
			    case 32771:
				operationalStatus = "Rebooting";
				break;
			    case 32772:
				operationalStatus = "Success";
				break;
				 case 32773:
				operationalStatus = "Failure";
				break;
			    case 32774:
				operationalStatus = "Write Disabled";
				break;
			    case 32775:
				operationalStatus = "Write Protected";
				break;
			    case 32776:
				operationalStatus = "Not Ready";
				break;
			    case 32777:
				operationalStatus = "Power Saving Mode";
				break;
			default:
				operationalStatus = "Not Available";
				break;
			}
		return operationalStatus;
	}
	
	public static String getHealthState(String stateIdx) {
		String[] states = {
				"Unknown",
				"OK",
				"Degraded/Warning",
				"Minor failure",
				"Major failure",
				"Critical failure",
				"Non-recoverable error",
				};
				// The switch covers only multiples of five from 0 to 30. Any other parsed number
				// keeps the initial "OK", and an unparsable or null input returns "OK" directly.
				int healthState = 5;
				String State = "OK";
				try {
					healthState = Integer.parseInt(stateIdx.trim());
				} catch(Exception ex) {
					return "OK";
				}
				switch(healthState) {
					case 0:
					State = "Unknown";
					break;
					case 5:
					State = "OK";
					break;
					case 10:
					State = "Degraded/Warning";
					break;
					case 15:
					State = "Minor failure";
					break;
					case 20:
					State = "Major failure";
					break;
					case 25:
					State = "Critical failure";
					break;
					case 30:
					State = "Non-recoverable error";
					break;
				}
		return State;
	}
	
	public static String getServicePhilosophy(String servPhil) {
				String[] philosophies = {
				"Unknown",
				"Other",
				"Service From Top",
				"Service From Front",
				"Service From Back",
				"Service From Side",
				"Sliding Trays",
				"Removable Sides",
				"Moveable",
		};
		String returnValue = "";
		// The input is a comma-separated list of codes. Blank entries and codes outside 0 to 8 are
		// skipped, but a non-numeric entry throws NumberFormatException.
		String[] splitPhil = servPhil.split(",");
		for(int i=0; i<splitPhil.length; i++) {
				int phil = -1;
				if(!splitPhil[i].trim().equals("")) {
						phil = Integer.parseInt(splitPhil[i].trim());
				}
				if(phil >=0 && phil <= 8) {
						returnValue = returnValue+philosophies[phil]+",";
				}
		}
		// With several entries each label keeps its trailing comma: "2,3" gives "Service From
		// Top,Service From Front,". A single entry has its comma stripped: "2" gives "Service From
		// Top".
		if(splitPhil.length == 1) {
				returnValue = returnValue.replaceAll(",","");
		}
		if(returnValue.trim().equals("") || returnValue == null) {
				// When no entry maps to a label, the first table entry, "Unknown", is returned.
				return philosophies[0];
		}
		else {
				return returnValue;
		}
	}
	
	public static String getExtentStatus(int ext) {
			String[] extentStatus = {
				"Other",
				"Unknown",
				"None/Not Applicable",
				"Broken",
				"Data Lost",
				"Dynamic Reconfig",
				"Exposed",
				"Fractionally Exposed",
				"Partially Exposed",
				"Protection Disabled",
				"Readying",
				"Rebuild",
				"Recalculate",
				"Spare in Use",
				"Verify In Progress",
				"DMTF Reserved",
				"Vendor Reserved",
			};
			// Codes 0 to 14 index the table directly. 15 to 32767 share the reserved label at
			// index 15, 32768 to 65535 share the one at index 16, and negatives or larger values
			// give "Unknown".
			if(ext >=0 && ext <=14) {
					return extentStatus[ext];
			}
			else if(ext >=15 && ext <=0x7fff) {
					return extentStatus[15];
			}
			else if(ext >=0x8000 && ext <=0xffff) {
					return extentStatus[16];
			}
			else {
					return extentStatus[1];
			}
	}
	
	public static String getChassisType(String chassisIdx) {
		int chassisInt = 1;
		try
		{
			// An unparsable code is logged and keeps the default of 1, which maps to "Other".
			chassisInt = Integer.parseInt(chassisIdx);
		}
		catch(Exception ex) {
			out.throwing(ex);
		}
		String[] chassisTypes=new String[]{
								"Other",
								"Unknown",
								"Desktop",
								"Low Profile Desktop",
								"Pizza Box",
								"Mini Tower",
								"Tower",
								"Portable",
								"LapTop",
								"Notebook",
								"Hand Held",
								"Docking Station",
								"All in One",
								"Sub Notebook",
								"Space-Saving",
								"Lunch Box",
								"Main System Chassis",
								"Expansion Chassis",
								"SubChassis",
								"Bus Expansion Chassis",
								"Peripheral Chassis",
								"Storage Chassis",
								"Rack Mount Chassis",
								"Sealed-Case PC",
								"Multi-system Chassis",
			};
			// Codes start at 1, so the table is indexed by code minus one: 23 gives index 22,
			// "Rack Mount Chassis". Codes outside 1 to 25 give "Unknown".
			if(chassisInt >=1 && chassisInt <=25) {
					return chassisTypes[chassisInt -1];
			}
			else {
					return chassisTypes[1];
			}
	}
	
	public static String getEnabledState(String enableIdx) {
				int idx = 0;
				String[] values = {
				"Unknown",
				"Other",
				"Enabled",
				"Disabled",
				"Shutting Down",
				"Not Applicable",
				"Enabled but Offline",
				"In Test",
				"Deferred",
				"Quiesce",
				"Starting",
			};
			try {
			// A failed parse leaves idx at 0, and out-of-range values are also forced to 0, so
			// every failing input reads "Unknown". For example, "2" gives "Enabled".
			idx = Integer.parseInt(enableIdx.trim());
			}catch(Exception ex) {
				out.throwing(ex);
			}
			if(idx >10 || idx <0) {
				idx = 0;
			}
			return values[idx];
	}
	
	public static String getOtherIdentityInfo(String identityDescr, String otherIdentity, String splitStr) {
		// splitStr is a regular expression, since String.split is used. The two lists are paired
		// by position, and a count mismatch gives "NotAvailable" straight away.
		String[] split1 = identityDescr.split(splitStr);
		String[] split2 = otherIdentity.split(splitStr);
		if(split1.length != split2.length) {
				return "NotAvailable";
		}
		else {
				String n1 ="";
				String n2 ="";
				String str2temp = "NotAvailable";
				for(int i=0; i< split1.length; i++) {
						if(!split1[i].trim().equals("") && split1[i] != null) {
								if(!split2[i].trim().equals("") && split2[i] != null) {
										// Quote characters are removed from the paired value, and
										// a value that ends up empty is shown as "NotAvailable".
										str2temp = split2[i].trim().replaceAll("\"","");
										if(str2temp == null || str2temp.trim().equals("")) {
												str2temp = "NotAvailable";
										}
								}
								// Each pair is written as descriptor-OPSTOR-value, and pairs are
								// joined with -SPLIT-. For example, "Serial,Model" with
								// "\"X1\",\"M2\"" split on "," gives
								// "Serial-OPSTOR-X1-SPLIT-Model-OPSTOR-M2".
								n1 = split1[i].trim()+"-OPSTOR-"+str2temp;
								if(i != (split1.length -1)) {
										n1 = n1 + "-SPLIT-";
								}
								n2=n2+n1;
						}
				}
				if(!n2.trim().equals("")) {
						return n2;
				}
		}
		return "NotAvailable";
	}
	
	public static String getAvailablity(String ind) {
		String[] values = {
				"Other",
				"Unknown",
				"Running/Full Power",
				"Warning",
				"In Test",
				"Not Applicable",
				"Power Off",
				"Off Line",
				"Off Duty",
				"Degraded",
				"Not Installed",
				"Install Error",
				"Power Save - Unknown",
				"Power Save - Low Power Mode",
				"Power Save - Standby",
				"Power Cycle",
				"Power Save - Warning",
				"Paused",
				"Not Ready",
				"Not Configured",
				"Quiesced",
		};
		// A non-numeric or null input throws out of this method, because nothing catches the parse
		// failure.
		int idx = Integer.parseInt(ind.trim());
		// Codes start at 1, so 3 gives values[2], "Running/Full Power". Zero and anything above 21
		// give "Unknown".
		if(idx <=21 && idx >=1) {
				return values[idx-1];
		}
		else {
				return values[1];
		}
	}
	
	public static String getDedicatedValue(String dediStr) {
				String[] dedicatedValues =  {
					"Not Dedicated",
					"Unknown",
					"Other",
					"RAID",
					"TapeLibrary",
					"FCSwitch",
					"Router",
					"Switch",
					"Layer 3 Switch",
					"Central Office Switch",
					"Hub",
					"Access Server",
					"Firewall",
					"Print",
					"I/O",
					"Web Caching",
					"Management",
					"Block Server",
					"File Server",
					"Mobile User Device",
					"Repeater",
					"Bridge/Extender",
					"Gateway",
				};
				String returnValue = "";
				// Follows the same comma-list rules as getServicePhilosophy, with codes 0 to 20
				// accepted. For example, "3,17" gives "RAID,Block Server,", and nothing mapped
				// gives "Unknown".
				String[] splitDedi = dediStr.split(",");
				for(int i=0; i<splitDedi.length; i++) {
						int dedi = -1;
						if(!splitDedi[i].trim().equals("")) {
								dedi = Integer.parseInt(splitDedi[i].trim());
						}
						if(dedi >=0 && dedi <= 20) {
								returnValue = returnValue+dedicatedValues[dedi]+",";
						}
				}
				if(splitDedi.length == 1) {
						returnValue = returnValue.replaceAll(",","");
				}
				if(returnValue.trim().equals("") || returnValue == null) {
						return dedicatedValues[1];
				}
				else {
						return returnValue;
				}
	}
	
	public static String getLinkTechnology(int link) {
				String[] linkTechnology = {
					"Unknown",
					"Other",
					"Ethernet",
					"IB",
					"Fiber Channel",
					"FDDI",
					"ATM",
					"Token Ring",
					"Frame Relay",
					"Infrared",
					"BlueTooth",
					"Wireless LAN",
				};
				// Codes 0 to 11 index the table directly; anything else, including negatives,
				// reads "Unknown".
				if(link >=0 && link<=11) {
						return linkTechnology[link];
				}
				return linkTechnology[0];
	}
	
	public static  String   getFC4Type(int index) {
	    String fc4Type =  "Not Available";
		// The valid codes are sparse, so a switch is used instead of an array; every unlisted code
		// gives "Not Available".
		switch(index)
		{
		    case 0:
			fc4Type =  "Unknown";
			break;
		    case 1:
			fc4Type =  "Other";
			break;
		    case 4:
			fc4Type =  "ISO/IEC 8802 - 2 LLC";
			break;
		    case 5:
			fc4Type =  "IP over FC";
			break;
		    case 8:
			fc4Type =  "SCSI - FCP";
			break;
		    case 9:
			fc4Type =  "SCSI - GPP";
			break;
		    case 17:
			fc4Type =  "IPI - 3 Master";
			break;
		    case 18:
			fc4Type =  "IPI - 3 Slave";
			break;
		    case 19:
			fc4Type =  "IPI - 3 Peer";
			break;
		    case 21:
			fc4Type =  "CP IPI - 3 Master";
			break;
		    case 22:
			fc4Type =  "CP IPI - 3 Slave";
			break;
		    case 23:
			fc4Type =  "CP IPI - 3 Peer";
			break;
		    case 25:
			fc4Type =  "SBCCS Channel";
			break;
		    case 26:
			fc4Type =  "SBCCS Control Unit";
			break;
		    case 27:
			fc4Type =  "FC-SB-2 Channel";
			break;
		    case 28:
			fc4Type =  "FC-SB-2 Control Unit";
			break;
		    case 32:
			fc4Type =  "Fibre Channel Services (FC-GS, FC-GS-2, FC-GS-3)";
			break;
		    case 34:
			fc4Type =  "FC-SW";
			break;
		    case 36:
			fc4Type =  "FC - SNMP";
			break;
		    case 64:
			fc4Type =  "HIPPI - FP";
			break;
		    case 80:
			fc4Type =  "BBL Control";
			break;
		    case 81:
			fc4Type =  "BBL FDDI Encapsulated LAN PDU";
			break;
		    case 82:
			fc4Type =  "BBL 802.3 Encapsulated LAN PDU";
			break;
		    case 88:
			fc4Type =  "FC - VI";
			break;
		    case 96:
			fc4Type =  "FC - AV";
			break;
		default:
			fc4Type =  "Not Available";
			break;
		}
	return fc4Type;
	}
	
	public static String getPortType(int type) {
		String[] portTypes = {
				"Unknown",
				"Other",
				"N",
				"NL",
				"F/NL",
				"Nx",
				"E",
				"F",
				"FL",
				"B",
				"G",
				"Vendor Reserved",
		};
		// Only 0, 1 and 10 to 18 are defined codes. The block 10 to 18 is shifted down by eight
		// into the table, so 10 gives "N" and 18 gives "G". 16000 to 65535 give "Vendor Reserved",
		// and every other value gives "Unknown".
		if(type ==0 || type ==1) {
				return portTypes[type];
		}
		else if(type >=10 && type <=18) {
				return portTypes[(type-8)];
		}
		else if(type >=0x3E80 && type <=0xFFFF) {
				return portTypes[11];
		}
		else {
				return portTypes[0];
		}
	}
	
	/**
	 * Collects and logs every instance of one class at info level. On failure the instances
	 * gathered so far are still logged.
	 */
	public static void printDebug(CIMClient client,String objectPath)	
	{
		ArrayList instanceList = new ArrayList();
		try{
			Enumeration en = client.enumerateInstances(new CIMObjectPath(objectPath),true, false);
			while(en.hasMoreElements())
			{
				instanceList.add(en.nextElement());
			}
		}
		catch(Exception e)
		{
			out.warning("Exception while enumerating and populating ArrayList "+e.getMessage());
			out.throwing("SMICommonUtil", "printDebug", e);
		}
		out.info("INSTANCE LIST FOR "+objectPath+" : "+instanceList);
	}

        public static String parseDNSName(String dnsName,String ipAddress)
            {
                String result=dnsName;
                try
                {
                    // When the name equals the IP, which happens when the host did not resolve to
                    // a name, it is returned unchanged. Otherwise only the first label is kept:
                    // "array1.lab.local" gives "array1". A null argument is logged and the
                    // original dnsName is returned.
                    if(!dnsName.trim().equals(ipAddress.trim()))
                     {    
                        String[] tempArr = dnsName.split("\\.");
                        result=tempArr[0];
                     }

                 }catch(Exception ex)
                      {
                          out.warning("Exception while parsing DNS Name");
                          out.throwing("Exception while parsingDNS Name", ex.getMessage(), ex);
                      }


                return result;

            }
     public static boolean checkForSMIProps( String moName, String smiServerIP, String username, String password, String namespace,Properties moProps,String objectPath ) throws Exception {
        out.info("Inside SMICommonUtil.checkForSMIProps method.....");
        CIMClient client = null;
        // These two values are used only for the success log line and record which transport
        // finally worked.
        String ssl ="Enabled";
        String port = "5989";
        String uri = "https://" + smiServerIP + ":5989/" + namespace;
        CIMNameSpace ns = new CIMNameSpace(uri);
        out.info("CIMNameSpace : "+ns);
        out.info("CIM NameSpace Params : Host "+ns.getHost()+" Port : "+ns.getPort()+" Scheme : "+ns.getScheme()+" NameSpace : "+ns.getNameSpace());
        UserPrincipal principal = new UserPrincipal(username);
        PasswordCredential credential = new PasswordCredential(password);
        client = new CIMClient(ns,principal,credential);
        Enumeration en=null;
         try {
            // The https attempt comes first. Success is judged by whether the enumeration below
            // returns at least one instance, not just by the absence of an exception.
            en=client.enumerateInstances(new CIMObjectPath(objectPath),true,false);
            }catch(Exception e)
                {
                out.warning("Client NULL for HTTPS Comm.." + smiServerIP);
                out.throwing( e );
                // Plain http is tried only when the device's SMI credential chose it (ssl Disabled);
                // otherwise the credentials are not resent unencrypted and the https failure is thrown.
                Properties credentialProps = CredentialsUtil.getInstance().getOpStorSMIDeviceCredentials(SANDBUtil.getDeviceIdFromMOName(moName));
                // A missing credential record or any ssl setting other than "Disabled" (in any
                // case) rethrows the https failure.
                if (credentialProps == null || !"Disabled".equalsIgnoreCase(credentialProps.getProperty("ssl"))) {
                    throw e;
                }
                ssl="Disabled";
                port="5988";
                // The two-argument namespace omits the https URI, which is what drops the
                // connection to plain http. A failure on this retry propagates uncaught.
                CIMNameSpace ns1 = new CIMNameSpace(smiServerIP, namespace);
                client = new CIMClient(ns1, principal, credential);
                en=client.enumerateInstances(new CIMObjectPath(objectPath),true,false);
                 }
        
        // True only when the class has at least one instance. A reachable provider with an empty
        // class gives false.
        if(en!=null)
            {
              if(en.hasMoreElements())
                 {
                out.info("Propert Enumeration has got. ssl :: "+ssl+"  &&  port :: "+port);
                return true;
                
                 }
            }
        

         return false;

     }
     
     public static synchronized String getOperatingSytemName( int operatingSystem ) {
		String operatingSystemName = null;
		// Only codes 15 and 19 have names. Any other code is returned as text that includes the
		// number, so the result is never null.
		switch(operatingSystem) {
		case 15:
		    operatingSystemName = "Microsoft Windows";
			break;
                case 19:
		    operatingSystemName = "VMWare";
			break;
		default:
			operatingSystemName = "OperatingSytem Type :"+operatingSystem;
		}
		return operatingSystemName;
	}
	
}
