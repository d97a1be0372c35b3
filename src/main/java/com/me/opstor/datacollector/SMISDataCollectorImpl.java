/*
 * Collects storage-array data over SMI-S/CIM into a component map supplied by the caller. The
 * constructor resolves credentials, opens the CIM client and loads the model's metadata.
 * modelDevice, updateComponent and pollDevice each first find the array's serial number by
 * matching its IP address. They then walk the configured instance tree recursively through
 * collectData, which keeps only CIM instances tied to that serial and hands their properties to
 * copyProperty to merge into per-component entries. After each top-level instance,
 * removeTopComponents prunes unmatched top-level entries and surplus raid-statistics entries.
 */
package com.me.opstor.datacollector;

import com.adventnet.me.opmanager.server.util.CredentialsUtil;
import com.me.opstor.common.SANLogger;
import com.me.opstor.common.components.ComponentModel;
import com.me.opstor.common.components.ComponentProperty;
import com.me.opstor.common.metadata.smi.SMIConfig;
import com.me.opstor.common.metadata.smi.SMIInstance;
import com.me.opstor.common.metadata.smi.SMIProperty;
import com.me.opstor.common.metadata.smi.SMIRaidInfo;
import com.me.opstor.datacollector.helper.SMISHelper;
import com.me.opstor.datacollector.helper.SMISHelperImpl;
import com.me.opstor.smis.cim.CIMApiHelper;
import com.me.opstor.smis.cim.CimApiHelperImpl;
import com.me.opstor.utils.MetaDataXMLUtil;
import com.me.opstor.utils.SANDBUtil;
import com.me.opstor.utils.SANUtil;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.wbem.cim.CIMException;
import javax.wbem.cim.CIMInstance;
import javax.wbem.cim.CIMObjectPath;
import javax.wbem.cim.CIMProperty;

/**
 * Holds one CIM client and one metadata config per managed device; serialNumber and
 * collectStatsinfo are rewritten by each collection call, so calls on one instance should not
 * overlap.
 */
public class SMISDataCollectorImpl implements SMISDataCollector {

    static SANLogger                out                = new SANLogger( SMISDataCollectorImpl.class .getName() );
    private SMIConfig               smiConfig;
    /**
     * Shared with the caller and filled in place; entries are keyed as component name, underscore,
     * lowercased key value, plus one "GLOBAL_COMPONENT_MAP" entry for summed values.
     */
    private Map<String, ComponentModel>    componentMap       = null;
    private SMISHelper              commonHelper       = null;
    private CIMApiHelper            cimHelper          = null;
    /**
     * Held per instance, so the mode set by one collector is not seen by other instances.
     */
    private boolean                 collectStatsinfo   = false;
    /**
     * Only the first RAID entry of the metadata is used, both for the class to enumerate and for
     * the IP and serial property names.
     */
    private SMIRaidInfo             raidInfo           = null;
    /**
     * Stays null until getSerialNumberForRaid finds a matching instance. collectData tests object
     * paths and key values against it, so while it is null those tests throw and collection of
     * that instance stops.
     */
    private String                  serialNumber       = null;
    private String                  ipAddress          = null;

    /**
     * Builds the connection from credentials looked up by device id when one is known, otherwise
     * from the passed properties alone. It throws if modelId is absent, but only after the CIM
     * client has been created.
     */
    public SMISDataCollectorImpl( Properties moProps , Map<String, ComponentModel> componentMap ) throws Exception {
        SMISConnectionParam connectionParam = null;
        commonHelper = new SMISHelperImpl();
        String moName = moProps.getProperty( "name" );
        ipAddress = moProps.getProperty( "ipAddress" );
        // An explicit moID takes precedence; without it the id is looked up from the
        // managed-object name.
        long deviceId = moProps.getProperty( "moID" ) == null ? SANDBUtil.getDeviceIdFromMOName( moName ) : Long.parseLong( moProps.getProperty( "moID" ) );
        if ( deviceId > 0 ) {
			Properties credentialProps = CredentialsUtil.getInstance().getOpStorSMIDeviceCredentials( deviceId);
			// Added after the stored credentials, so any key also present in moProps overrides the
			// stored value.
			credentialProps.putAll( moProps );
			connectionParam = commonHelper.getConnectionObject( credentialProps );
        }
        else {
            connectionParam = commonHelper.getConnectionObject( moProps );
        }
        cimHelper = new CimApiHelperImpl();
        String uri = connectionParam.getHost();
        cimHelper.createClient( uri , connectionParam.getUserName() , connectionParam.getPassword() );
        String modelName = moProps.getProperty("modelId");
        if ( modelName == null ) {
            throw new Exception( "Unable to collect data , ModelId Property is Null" );
        }
        smiConfig = MetaDataXMLUtil.loadSMIConfigMetadata( modelName );
        this.componentMap = componentMap;
        // Throws if the metadata defines no RAID entry, so construction fails for such a model.
        raidInfo = smiConfig.getRaidInfoList().get( 0 );
    }

    /**
     * Enumerates the RAID class and keeps the serial of an instance whose IP property contains the
     * configured address. If several match, the last one wins. Any failure, such as a missing
     * property, is only logged and leaves the previous serial in place.
     */
    public void getSerialNumberForRaid() {
        Enumeration<CIMInstance> instanceIter = null;
        try {
            instanceIter = cimHelper.getInstance( raidInfo.getClassName() );
            while ( instanceIter.hasMoreElements() ) {
                CIMInstance instance = instanceIter.nextElement();
                String ip = instance.getProperty( raidInfo.getIpAddress() ).getValue().toString();
                out.info( "[ SMISDataCollectorImpl - getSerialNumberForRaid ] RAID IP : " + ip );
                if ( matchesIpAddress( ip ) ) {
                    serialNumber = instance.getProperty( raidInfo.getSerialNumber() ).getValue().toString();
                    // Drops the first and last characters of the value's text form, so
                    // "\"SN1234\"" becomes SN1234.
                    serialNumber = serialNumber.substring( 1 , serialNumber.length() - 1 );
                    out.info( "[ SMISDataCollectorImpl - getSerialNumberForRaid ] serialNumber : " + serialNumber );
                }
            }
        }
        catch ( Exception e ) {
            out.throwing( e );
        }
    }

    private boolean matchesIpAddress( String ip ) {
        for ( String token : ip.split( "[^0-9A-Za-z.:%_-]+" ) ) {
            if ( token.equalsIgnoreCase( ipAddress ) ) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void modelDevice() throws Exception {
        // Inventory mode: STATISTICS components and instances whose result role is Stats are
        // skipped here. Collection resets collectStatsinfo first because collectData reads it at
        // every level of recursion.
        collectStatsinfo = false;
        try {
        	getSerialNumberForRaid(); 
            for ( SMIInstance instance : smiConfig.getSmiInstanceList() ) {
                if ( instance.getComponentName().indexOf( "STATISTICS" ) == -1 && !"Stats".equalsIgnoreCase( instance.getCimResultRole() ) ) {
                    out.info( "[ SMISDataCollectorImpl - modelDevice ] Vendor Class : " + instance.getVendorClassName() + " || CIM Class :" + instance.getCimClassName() + " || Associated Class : " + instance.getCimAssociationClassName() );
                    collectData( instance , null , null );
                    // Runs after every top-level instance, so pruning sees the map as it grows.
                    removeTopComponents();
                }
            }
        }
        catch ( Exception e ) {
            out.info( "[ SMISDataCollectorImpl - modelDevice ] Exception while modelling the Storage Array : Aborting the modelling. Message = " + e.getMessage() );
            out.throwing( e );
        }
    }
    
    @Override
    public void updateComponent() throws Exception {
    	collectStatsinfo = false;
        try {
            getSerialNumberForRaid();
            for ( SMIInstance instance : smiConfig.getSmiInstanceList() ) {
                if ( instance.getComponentName().indexOf( "STATISTICS" ) == -1 && !"Stats".equalsIgnoreCase( instance.getCimResultRole() ) ) {
                    out.info( "[ SMISDataCollectorImpl - updateStatus ] Vendor Class : " + instance.getVendorClassName() + " || CIM Class :" + instance.getCimClassName() + " || Associated Class : " + instance.getCimAssociationClassName() );
                    collectData( instance , null , null );
                    removeTopComponents();
                }
            }
        }
        catch ( Exception e ) {
            out.info( "[ SMISDataCollectorImpl - modelDevice ] Exception while modelling the Storage Array : Aborting the modelling. Message = " + e.getMessage() );
            out.throwing( e );
        }
    }

    @Override
    public void pollDevice() throws Exception {
        // Statistics mode: every configured instance is collected, and collectData additionally
        // takes keyless STATISTICS rows.
        collectStatsinfo = true;
        try {
        	getSerialNumberForRaid();
            for ( SMIInstance instance : smiConfig.getSmiInstanceList() ) {
                out.info( "[ SMISDataCollectorImpl - pollDevice ] Vendor Class : " + instance.getVendorClassName() + " || CIM Class :" + instance.getCimClassName() + " || Associated Class : " + instance.getCimAssociationClassName() );
                collectData( instance , null , null );
                removeTopComponents();
            }
        }
        catch ( Exception e ) {
            out.info( "[ SMISDataCollectorImpl - modelDevice ] Exception while modelling the Storage Array : Aborting the modelling. Message = " + e.getMessage() );
            out.throwing( e );
        }
    }

    @SuppressWarnings ( "unchecked" )
    private void collectData( SMIInstance instance , CIMObjectPath cimObjectPath , String parentName ) {
        Enumeration instanceIter = null;
        String instanceName = null;
        try {
            // The association query is used only for children that have both a CIM class and an
            // association class. Otherwise the vendor class is enumerated in full, even for a
            // child.
            if ( cimObjectPath != null && instance.getCimClassName() != null && instance.getCimAssociationClassName() != null ) {
                // A parent path that does not mention the array's serial belongs to another array,
                // so this whole subtree is skipped.
                if ( !cimObjectPath.toString().contains( serialNumber ) ) {
                    return;
                }
                instanceIter = cimHelper.getInstanceUsingAssociation( cimObjectPath , instance );
            }
            else {
                instanceIter = cimHelper.getInstance( instance.getVendorClassName() );
            }
            while ( instanceIter.hasMoreElements() ) {
                CIMInstance cimInstance = (CIMInstance) instanceIter.nextElement();
                Map<String, Object> propertyMap = new HashMap<String, Object>();
                CIMProperty cimproperty = cimInstance.getProperty( "CreationClassName" );
                if ( cimproperty != null ) {
                    String creationClassName = cimproperty.getValue().toString();
                    // Enumeration can return instances whose CreationClassName, after quotes are
                    // removed, is a different class; those rows are skipped. Rows without that
                    // property are kept.
                    if ( !instance.getVendorClassName().equals( creationClassName.replaceAll( "\"" , "" ) ) ) {
                        continue;
                    }
                }
                Object keyVal = cimInstance.getProperty( instance.getKeyProperty() ) != null ? cimInstance.getProperty( instance.getKeyProperty() ).getValue() : null;
                // A row without a key value is kept only for STATISTICS components in statistics
                // mode. A row with a key value is kept only when that value contains the serial.
                if ( keyVal == null && ( !collectStatsinfo || !instance.getComponentName().contains( "STATISTICS" ) ) ) {
                    continue;
                }
                else if ( keyVal != null && !keyVal.toString().contains( serialNumber ) ) {
                    continue;
                }
                for ( SMIProperty property : instance.getProperties() ) {
                    try {
                        CIMProperty cimProperty = cimInstance.getProperty( property.getCimPropertyName() );
                        Object propertyValue = null;
                        // Plain properties are read now. Expression properties are stored
                        // unevaluated under an encoded key "EXPR#kind#global#type#name", which
                        // copyProperty splits on '#' and evaluates against the whole map.
                        if ( property.getExpr() == null ) {
                            propertyValue = commonHelper.getValueFromProperty( cimProperty , property );
                            propertyMap.put( property.getCimPropertyName() , propertyValue );
                        }
                        else {
                            propertyValue = property.getExpr();
                            if ( property.getGlobalProperty() != null && property.getGlobalProperty().trim().length() > 0 ) {
                                propertyMap.put( "EXPR#GLOBAL_PROP#" + property.getGlobalProperty() + "#" + property.getCimPropertyType() + "#" + property.getCimPropertyName() , propertyValue );
                            }
                            else {
                                propertyMap.put( "EXPR#GENERIC_PROP#null#" + property.getCimPropertyType() + "#" + property.getCimPropertyName() , propertyValue );
                            }
                            continue;
                        }
                    }
                    catch ( Exception e ) {
                        out.info( "[ SMISDataCollectorImpl - collectData ] Exception while Fetching the property Value || Property Name :" + property.getCimPropertyName() + "|| Exception Message :" + e.getMessage() );
                        out.throwing( e );
                    }
                }
                try {
                    // Statistics rows may lack a key property, so the key is parsed from the
                    // object path instead. Quotes are removed, the path is split on commas, and a
                    // pair such as DeviceID=Disk01 with key DeviceID stores the display name of
                    // "disk01".
                    if ( collectStatsinfo && instance.getComponentName().contains( "STATISTICS" ) ) {
                        String statsKey = instance.getKeyProperty();
                        String[] keyValuePairs = (cimInstance.getObjectPath().toString().replaceAll( "\"" , "" )).split( "," );
                        for ( String pair : keyValuePairs ) {
                            String[] temp = pair.split( "=" );
                            if ( temp[0].trim().equals( statsKey ) ) {
                                instanceName = SANUtil.getDisplayName( temp[1].trim().toLowerCase() );
                                propertyMap.put( statsKey , instanceName );
                            }
                        }
                        // Falls back to the parent's path. For a top-level instance that path is
                        // null, so the resulting exception is caught below and the row is stored
                        // without a key.
                        if ( !propertyMap.containsKey( statsKey ) ) {
                            keyValuePairs = (cimObjectPath.toString().replaceAll( "\"" , "" )).split( "," );
                            for ( String pair : keyValuePairs ) {
                                String[] temp = pair.split( "=" );
                                if ( temp[0].trim().equals( statsKey ) ) {
                                    instanceName = SANUtil.getDisplayName( temp[1].trim().toLowerCase() );
                                    propertyMap.put( statsKey , instanceName );
                                }
                            }
                        }
                    }
                }
                catch ( Exception e ) {
                    out.throwing( e );
                }
                String key = instance.getKeyProperty();
                copyProperty( instance.getComponentName() , key , propertyMap , parentName );
                if ( instance.getChildSMIInstance() != null && instance.getChildSMIInstance().size() > 0 ) {
                    int childCount = 0;
                    for ( SMIInstance childSmiInstance : instance.getChildSMIInstance() ) {
                        String keyValue = "";
                        // With no key property, children inherit this row's parent name. Otherwise
                        // the row's key value is used, and a key absent from the map throws and
                        // ends this call.
                        if ( key == null || key.trim().length() == 0 ) {
                            keyValue = parentName;
                        }
                        else {
                            keyValue = propertyMap.get( key ).toString();
                        }
                        // Both branches make the same recursive call, so every child instance is
                        // visited with this row's object path and the lowercased key value as its
                        // parent name.
                        if ( !collectStatsinfo && ( !childSmiInstance.getComponentName().contains( "STATISTICS" ) || !"Stats".equalsIgnoreCase( childSmiInstance.getCimResultRole() ) ) ) {
                            collectData( childSmiInstance , cimInstance.getObjectPath() , keyValue.toLowerCase() );
                            childCount++;
                        }
                        else {
                            collectData( childSmiInstance , cimInstance.getObjectPath() , keyValue.toLowerCase() );
                            childCount++;
                        }
                    }
                    out.info( "[ SMISDataCollectorImpl - collectData ] CHILD Count :" + childCount + " || Component Name :" + instance.getComponentName() );
                }
            }
            out.fine( "=============================================================================================================================" );
        }
        catch ( Exception e ) {
            out.throwing( e );
        }
    }

    /**
     * Merges one row's properties into the ComponentProperty for its component and key value,
     * creating it on first sight. PARENT_NAME and keyName are recorded only at creation; later
     * rows overwrite same-named properties.
     */
    private void copyProperty( String componentName , String keyProperty , Map<String, Object> propertyMap , String parentName ) {
        try {
            out.info( "[ SMISDataCollectorImpl - copyProperty ] Component Name : " + componentName + ". Key Property : " + keyProperty );
            String keyPropertyValue = "";
            if ( keyProperty == null || keyProperty.trim().length() == 0 ) {
                keyPropertyValue = parentName;
            }
            else {
                // A missing key value becomes the text "null", so such rows share one entry, for
                // example disk_null.
                keyPropertyValue = propertyMap.get( keyProperty ) + "";
            }
            String key = componentName + "_" + keyPropertyValue.toLowerCase();
            ComponentProperty component = (ComponentProperty) componentMap.get( key );
            if ( component == null ) {
                component = new ComponentProperty();
                component.setComponentName( componentName );
                componentMap.put( key , component );
                component.getPropertyMap().put( "PARENT_NAME" , parentName );
                // keyName is the lowercased key value, or null when the key property is absent or
                // blank; removeTopComponents matches children against it.
                String keyName = propertyMap.get( keyProperty ) != null ? propertyMap.get( keyProperty ).toString().toLowerCase() : null;
                component.getPropertyMap().put( "keyName" , keyName );
            }
            for ( Map.Entry<String, Object> propertyMapEntry : propertyMap.entrySet() ) {
                try {
                    Object propertyValue = propertyMapEntry.getValue();
                    String propertyKey = propertyMapEntry.getKey();
                    if ( propertyKey.startsWith( "EXPR#" ) ) {
                        // Parts after the split: [2] is the global name or "null", [3] the
                        // property type, [4] the property name.
                        String[] propKeyArr = propertyKey.split( "#" );
                        String propertyName = propKeyArr[4];
                        String propertyType = propKeyArr[3];
                        propertyValue = commonHelper.getValuesForExpression( propertyValue.toString() , propertyMap , propertyType );
                        // Global values are summed as doubles across every row and every call,
                        // because the shared entry persists in componentMap. For example, 100
                        // already stored plus 50 from this row stores 150, converted by
                        // getValueByType.
                        if ( propertyKey.indexOf( "GLOBAL_PROP#" ) != -1 ) {
                            String globalPropertyName = propKeyArr[2];
                            ComponentProperty globalComponentMap = (ComponentProperty) componentMap.get( "GLOBAL_COMPONENT_MAP" );
                            if ( globalComponentMap == null ) {
                                globalComponentMap = new ComponentProperty();
                                globalComponentMap.setComponentName( "GLOBAL_PROPERTY_MAP" );
                                componentMap.put( "GLOBAL_COMPONENT_MAP" , globalComponentMap );
                            }
                            Object valueObj = globalComponentMap.getPropertyMap().get( globalPropertyName );
                            Double newValue = Double.valueOf( propertyValue.toString() );
                            if ( valueObj != null ) {
                                Double previousValue = Double.valueOf( valueObj.toString() );
                                newValue = previousValue + newValue;
                            }
                            Object globalPropertyValue = commonHelper.getValueByType( newValue , propertyType , propertyName );
                            globalComponentMap.getPropertyMap().put( globalPropertyName , globalPropertyValue );
                        }
                        // The evaluated value is then stored under the bare property name instead
                        // of the encoded key.
                        propertyKey = propertyName;
                    }
                    component.getPropertyMap().put( propertyKey , propertyValue );
                }
                catch ( java.lang.NullPointerException e ) {
                    out.throwing( e );
                }
            }
        }
        catch ( Exception e ) {
            out.throwing( e );
        }
    }

    @Override
    public boolean pingDevice() throws Exception {
        if ( smiConfig.getSmiInstanceList() != null && smiConfig.getSmiInstanceList().size() > 0 ) {
            Enumeration baseInstance = null;
            SMIInstance instance = smiConfig.getSmiInstanceList().get( 0 );
            try {
                baseInstance = cimHelper.getInstance( instance.getVendorClassName() );
            }
            catch ( CIMException e ) {
                out.info( "[ SMISDataCollectorImpl - pingDevice ] Exception while fetching the instance. Message :" + e.getMessage() );
                out.throwing( e );
                throw e;
            }
            while ( baseInstance.hasMoreElements() ) {
                CIMInstance cimInstance = (CIMInstance) baseInstance.nextElement();
                if ( instance.getProperties() != null && instance.getProperties().size() > 0 ) {
                    SMIProperty smiProperty = instance.getProperties().get( 0 );
                    CIMProperty cimProperty = cimInstance.getProperty( smiProperty.getCimPropertyName() );
                    Object propertyValue = commonHelper.getValueFromProperty( cimProperty , smiProperty );
                    if ( propertyValue != null ) {
                        return true;
                    }
                }
            }
        }
        else {
            out.info( "[ SMISDataCollectorImpl - pingDevice ] Smi instance is null check the Meta data xml" );
        }
        return false;
    }
    
    
    /**
     * Prunes two kinds of entries. Top-level components whose keyName is not the PARENT_NAME of
     * any component of the first configured child type are removed. Of all raid-statistics
     * entries, only the first met in the map's iteration order is kept. Any exception, such as a
     * first instance without children, is logged and leaves the map unchanged from that point.
     */
    private void removeTopComponents() {
        try {
            boolean isFirstRaidStatsFound = false;
            List<String> ketNamesTobeRemoved = new ArrayList();
            List<ComponentModel> parentComponents = new ArrayList();
            List<ComponentModel> firstChildComponents = new ArrayList();
            String parentCompName = smiConfig.getSmiInstanceList().get( 0 ).getComponentName();
            String firstChildName = smiConfig.getSmiInstanceList().get( 0 ).getChildSMIInstance().get( 0 ).getComponentName();
            out.info( "[ SMISDataCollectorImpl - removeTopComponents ] First Child names :" + firstChildName );
            for ( Map.Entry<String, ComponentModel> componentMapEntry : componentMap.entrySet() ) {
                Object parentName = componentMapEntry.getValue().getPropertyMap().get( "PARENT_NAME" );
                // Top-level rows were stored with a null parent name. The global-sum entry also
                // lacks PARENT_NAME, but its null keyName keeps it out of the removal check below.
                if ( parentName == null ) {
                    parentComponents.add( componentMapEntry.getValue() );
                }
                if ( componentMapEntry.getValue().getComponentName().equalsIgnoreCase( firstChildName ) ) {
                    firstChildComponents.add( componentMapEntry.getValue() );
                }
                if ( componentMapEntry.getValue().getComponentName().equalsIgnoreCase( "raid-statistics" ) ) {
                    out.info( "[ SMISDataCollectorImpl - removeTopComponents ] Raid statistics Name :" + componentMapEntry.getKey() );
                    if ( !isFirstRaidStatsFound ) {
                        isFirstRaidStatsFound = true;
                        continue;
                    }
                    out.info( "[ SMISDataCollectorImpl - removeTopComponents ] Removing the raid statistics to be removed ;" + componentMapEntry.getKey() );
                    ketNamesTobeRemoved.add( componentMapEntry.getKey() );
                }
            }
            // Removal happens after the map scan, through lists, so componentMap is not modified
            // while its entries are being iterated.
            l2: for ( ComponentModel parentComp : parentComponents ) {
                out.info( "[ SMISDataCollectorImpl - removeTopComponents ] Parent Name :" + parentComp.getComponentName() );
                out.info( "[ SMISDataCollectorImpl - removeTopComponents ] Property Map :" + parentComp.getPropertyMap() );
                if ( parentComp.getPropertyMap().get( "keyName" ) != null ) {
                    String parentName = parentComp.getPropertyMap().get( "keyName" ).toString();
                    for ( ComponentModel childComp : firstChildComponents ) {
                        if ( parentName.equalsIgnoreCase( childComp.getPropertyMap().get( "PARENT_NAME" ).toString() ) ) {
                            out.info( "[ SMISDataCollectorImpl - removeTopComponents ] match found for the parent :" + parentName );
                            continue l2;
                        }
                    }
                    // The key is rebuilt from the first configured instance's component name, so
                    // only components of that type can be removed here.
                    String keyToRemove = parentCompName + "_" + parentName.toLowerCase();
                    out.info( "[ SMISDataCollectorImpl - removeTopComponents ] Removing the component :" + keyToRemove );
                    componentMap.remove( keyToRemove );
                }
            }
            out.info( "[ SMISDataCollectorImpl - removeTopComponents ] Key Names to be removed :" + ketNamesTobeRemoved );
            for ( String keyName : ketNamesTobeRemoved ) {
                componentMap.remove( keyName );
            }
        }
        catch ( Exception e ) {
            out.throwing( e );
        }
    }

}
