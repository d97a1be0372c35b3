package com.me.opstor.utils;

import com.adventnet.me.opmanager.server.util.XmlUtil;
import com.adventnet.nms.util.PureUtils;
import com.me.opstor.common.SANLogger;
import com.me.opstor.common.metadata.device.Component;
import com.me.opstor.common.metadata.device.Model;
import com.me.opstor.common.metadata.device.TabToLoad;
import com.me.opstor.common.metadata.mo.ManagedObject;
import com.me.opstor.common.metadata.mo.ManagedObjectConfig;
import com.me.opstor.common.metadata.smi.SMIConfig;

import java.io.File;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Unmarshaller;

import org.w3c.dom.Document;

/**
 * Loads JAXB-mapped metadata XML files from the conf/metadata folder under the user directory and
 * looks up components and managed objects in them.
 */
public class MetaDataXMLUtil {

	private static SANLogger out = new SANLogger(MetaDataXMLUtil.class.getName());

	/**
	 * Method for loading Metadata for a device.
	 * @param deviceName - device name
	 * @return Model object - Device information corresponding to name
	 */
	public synchronized static Model loadDeviceMetadata(String deviceName){
		out.info("MetaDataXMLUtil.loadDeviceMetadata] Device name :" + deviceName);
		Model device = null;
		try{

			// Build the metadata file path for the device
			String filePath = PureUtils.usersDir+ File.separator+ "conf"+ File.separator+ "metadata"+ File.separator+ deviceName;
			// filePath comes from concatenation and is never null; the ".xml" suffix is added only
			// when the name lacks it.
			if(filePath != null){
				if(!filePath.endsWith(".xml")){
					filePath = filePath.concat(".xml");	
				}
			}
			out.info("filePath"+filePath);
			// unmarshalling
			File file = new File(filePath);
			Document document = XmlUtil.parseXML(file);
			JAXBContext jaxbContext = JAXBContext.newInstance(Model.class);
			Unmarshaller jaxbUnmarshaller = jaxbContext.createUnmarshaller();
			// Any parse or unmarshal failure is logged and null is returned, so callers must check
			// for null.
			device = (Model) jaxbUnmarshaller.unmarshal(document);
		}catch(Exception e){
			out.warning("[MetaDataXMLUtil.loadDeviceMetadata] Exception while Marshalling the xml to Object ");
			out.throwing(e);
		}
		return device;
	}
	
	
	/**
	 * Method for loading the Metadata for a SMI Configuration. 
	 * @param modelId - Model Id
	 * @return SMIConfig for the modelId
	 */
	public synchronized static SMIConfig loadSMIConfigMetadata(String modelId){
		out.info("MetaDataXMLUtil.loadDeviceMetadata] Device name --:" + modelId);
		SMIConfig smiConfig = null;
			try{
				// The file name is the model id with "_smi.xml" appended under conf/metadata/smi.
				String filePath = PureUtils.usersDir+ File.separator+"conf/metadata/smi/"+modelId+"_smi.xml";
				// unmarshalling
				File file = new File(filePath);
				JAXBContext jaxbContext = JAXBContext.newInstance(SMIConfig.class);
				Document document = XmlUtil.parseXML(file);
				Unmarshaller jaxbUnmarshaller = jaxbContext.createUnmarshaller();
				smiConfig = (SMIConfig) jaxbUnmarshaller.unmarshal(document);
			}catch(Exception e){
				out.warning("[MetaDataXMLUtil.loadDeviceMetadata] Exception while Marshalling the xml to Object ");
				out.throwing(e);
			}
			return smiConfig;
	}

	/**
	 * Method for loading the Metadata for a Managed Objects. 
	 * @param modelId - Model Id
	 * @return ManagedObjectConfig for the modelId
	 */
	public synchronized static ManagedObjectConfig loadMOMetadata(String modelId){
		out.info("MetaDataXMLUtil.loadMOMetadata] Device name :" + modelId);
		ManagedObjectConfig moConfig = null;
			try{
				String filePath = PureUtils.usersDir+ File.separator+"conf/metadata/mo/"+modelId+"_mo_metadata.xml";
				// unmarshalling
				File file = new File(filePath);
				JAXBContext jaxbContext = JAXBContext.newInstance(ManagedObjectConfig.class);
				Document document = XmlUtil.parseXML(file);
				Unmarshaller jaxbUnmarshaller = jaxbContext.createUnmarshaller();
				moConfig = (ManagedObjectConfig) jaxbUnmarshaller.unmarshal(document);
			}catch(Exception e){
				out.warning("[MetaDataXMLUtil.loadMOMetadata] Exception while Marshalling the xml to Object ");
				out.throwing(e);
			}
			return moConfig;
	}
	
	/**
	 * Method for returning the Component for a Device based on the Component Name
	 * @param deviceObj	- Parsed Device Object from the metadata XML
	 * @param componentName - component name
	 * @return Component Object - Component information corresponding to name
	 */
	public synchronized static Component getComponentFromDevice(Model deviceObj, String componentName){
		Component component = null;
		try{
			for(Component comp : deviceObj.getComponents()){
				if(comp.getName().equalsIgnoreCase(componentName)){
					component = comp;
					break;
				}
			}
		}catch(Exception e){
			out.warning("[MetaDataXMLUtil.getComponentFromDevice] Exception while Retrieving component By Name ");
			out.throwing(e);
		}
		return component;
	}


	/**
	 * Method for returning Managed Object Configuration for a particular component.
	 * @param componentName - Component Name to be queried
	 * @param modelId - Model Id
	 * @return ManagedObject for the component
	 */
	public synchronized static ManagedObject getMoConfigByComponent(String componentName, String modelId){
		out.info("MetaDataXMLUtil.getManagedObjectFromMoMetadata] Component Name :" + componentName + " || Model Id :" + modelId);
		// loadMOMetadata returns null on failure, in which case null is returned to the caller.
		ManagedObjectConfig moConfig = loadMOMetadata(modelId);
		if(moConfig == null){
			return null;
		}
		ManagedObject rootMo = moConfig.getManagedObject();
		out.info("MetaDataXMLUtil.getManagedObjectFromMoMetadata] Recursive method will be called to retrieve the appropriate managed object config");
		return getManagedObjectConfig(rootMo, componentName);
	}

	/**
	 * Method for returning Managed Object configuration using Recursive Method
	 * @param managedObject - Managed Object to be passed for checking with the Component name
	 * @param componentName - Component name to be provided for getting the corresponding Managed Object
	 */
	private synchronized static ManagedObject getManagedObjectConfig(ManagedObject managedObject, String componentName) {
		// Depth-first search: each child is matched before its own subtree is searched, and the
		// first match found is returned, or null.
		ManagedObject moConfig = null;
		List <ManagedObject> childObjects = managedObject.getChildMangedObject();
		if(childObjects != null){
			for(ManagedObject childObject : childObjects){
				// A null child passes the null check's false branch and is recursed into, which
				// throws NullPointerException.
				if(childObject != null && childObject.getComponentName().equalsIgnoreCase(componentName)){
					return childObject;
				}else{
					moConfig = getManagedObjectConfig(childObject, componentName);
					if(moConfig != null){
						return moConfig;
					}
				}
			}
		}
		return moConfig;
	}

	/**
	 * The file name is fixed, so every call re-reads and re-parses tabtoload.xml; returns null on
	 * failure.
	 */
	public synchronized static TabToLoad getTabtoLoad(){
		out.info("In getTabtoLoad()");
		TabToLoad device = null;
		try{

			String filePath = PureUtils.usersDir+ File.separator+ "conf"+ File.separator+ "metadata"+ File.separator+"tabtoload.xml";
			File file = new File(filePath);
			JAXBContext jaxbContext = JAXBContext.newInstance(TabToLoad.class);
			Document document = XmlUtil.parseXML(file);
			Unmarshaller jaxbUnmarshaller = jaxbContext.createUnmarshaller();
			device = (TabToLoad) jaxbUnmarshaller.unmarshal(document);
		}catch(Exception e){
			out.warning("Exception while Marshalling the xml to Object for tabtoload.xml");
			out.throwing(e);
		}
		return device;
	}
}
