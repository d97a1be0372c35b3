/*
 * Describes how one property is shown in the UI, bound from XML attributes through JAXB: id,
 * display name, where it is displayed, flags and unit settings. Four setters also copy their value
 * into propertyMap: UNIQUE_PROPERTY, DISPLAY_NAME, PROPERTY_ID and DISPLAY_IN. setPropertyId also
 * turns the String id into a Long for the map. configPropertyDetails is excluded from XML and must
 * be attached by code. clone gives the copy its own map but shares every other reference.
 */
package com.me.opstor.common.metadata.device;

import java.util.HashMap;
import java.util.Map;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlTransient;

public class UIProperty implements Cloneable
{
    private String propertyId;
    private String displayIn;
    private String displayName;
    private String value;
    private boolean isShowLink;
    private boolean isUniqueProperty;
    private boolean reportExclude;
    private boolean pageExclude;
    
    private ConfigProperty configPropertyDetails;
    private String unitConversion;
    private String precision;
    private String unitToShow;
   	private String isCapacity;
    
    private Map<String, Object> propertyMap = new HashMap<String, Object>();

    /**
     * Marked XmlTransient, so it is never read from or written to XML and stays null until code
     * sets it.
     */
    @XmlTransient
    public ConfigProperty getConfigPropertyDetails()
    {
        return configPropertyDetails;
    }

    public void setConfigPropertyDetails(ConfigProperty configPropertyDetails)
    {
        this.configPropertyDetails = configPropertyDetails;
    }

    /**
     * The attribute name is derived from the boolean getter as showLink.
     */
    @XmlAttribute
    public boolean isShowLink()
    {
		return isShowLink;
	}
	public void setShowLink(boolean isShowLink)
	{
		this.isShowLink = isShowLink;
	}

	@XmlAttribute
	public boolean isReportExclude()
	{
		return reportExclude;
	}

	public void setReportExclude(boolean reportExclude)
	{
		this.reportExclude = reportExclude;
	}

	/**
	 * The attribute name is uniqueProperty.
	 */
	@XmlAttribute
    public boolean isUniqueProperty()
    {
        return isUniqueProperty;
    }

    public void setUniqueProperty(boolean isUniqueProperty)
    {
        this.isUniqueProperty = isUniqueProperty;
        // The boolean is autoboxed and stored as a Boolean.
        propertyMap.put("UNIQUE_PROPERTY", isUniqueProperty);
    }

    public String getValue()
    {
        return value;
    }

    /**
     * The value is not mirrored into propertyMap.
     */
    public void setValue(String value)
    {
        this.value = value;
    }

    @XmlAttribute
    public String getDisplayName()
    {
        return displayName;
    }

    public void setDisplayName(String displayName)
    {
        this.displayName = displayName;
        propertyMap.put("DISPLAY_NAME", displayName);
    }

    @XmlAttribute(name = "id")
    public String getPropertyId()
    {
        return propertyId;
    }

    public void setPropertyId(String propertyId)
    {
        this.propertyId = propertyId;
        // The field is set first, then Long.valueOf parses the id. For example, "42" keeps "42" in
        // the field and puts 42L in the map. A null or non-numeric id throws NumberFormatException
        // after the field has already changed, so the map entry is left as it was.
        propertyMap.put("PROPERTY_ID", Long.valueOf(propertyId));
    }

    @XmlAttribute
    public boolean isPageExclude()
    {
        return pageExclude;
    }

    public void setPageExclude(boolean pageExclude)
    {
        this.pageExclude = pageExclude;
    }

    @XmlAttribute
    public String getDisplayIn()
    {
        return displayIn;
    }

    public void setDisplayIn(String displayIn)
    {
        this.displayIn = displayIn;
        propertyMap.put("DISPLAY_IN", displayIn);
    }

    /**
     * Shallow copy, except that propertyMap is copied. configPropertyDetails is shared with the source object.
     */
    public Object clone() throws CloneNotSupportedException
    {
        UIProperty copy = (UIProperty) super.clone();
        // A null map stays null in the copy. Otherwise the copy gets a new HashMap holding the
        // same value objects, so setters on the copy no longer write into the source's map.
        if (propertyMap != null)
        {
            copy.propertyMap = new HashMap<String, Object>(propertyMap);
        }
        return copy;
    }

    public Map<String, Object> getPropertyMap()
    {
        return propertyMap;
    }

    public void setPropertyMap(Map<String, Object> propertyMap)
    {
        this.propertyMap = propertyMap;
    }

   
    /**
     * unitConversion, precision, isCapacity and unitToShow are all raw Strings and are not
     * mirrored into propertyMap.
     */
    @XmlAttribute
    public String getUnitConversion() {
    	return unitConversion;
    }
    
    public void setUnitConversion(String unitConversion) {
    	this.unitConversion = unitConversion;
    }
    
    @XmlAttribute(name = "precision")
	public String getPrecision() {
		return precision;
	}

	public void setPrecision(String precision) {
		this.precision = precision;
	}
	
	/**
	 * isCapacity is a String attribute, not a boolean, so callers compare its text.
	 */
	@XmlAttribute(name = "isCapacity")
	public String getIsCapacity() {
		return isCapacity;
	}

	public void setIsCapacity(String isCapacity) {
		this.isCapacity = isCapacity;
	}
	
	@XmlAttribute(name = "unitToShow")
	public String getUnitToShow() {
		return unitToShow;
	}

	public void setUnitToShow(String unitToShow) {
		this.unitToShow = unitToShow;
	}
	
    public String toString()
    {

        // Prints only the id and where it is displayed.
        return "Property Id:" + propertyId + "\n Display In:" + displayIn;
    }
    /**
     * Declared late, but it is initialized with the other fields before any setter runs. It stays
     * null when the formatter attribute is absent.
     */
    private String formatter = null;
	
	@XmlAttribute(name = "formatter")
	public String getFormatter() {
		return formatter;
	}

	public void setFormatter(String formatter) {
		this.formatter = formatter;
	}
}
