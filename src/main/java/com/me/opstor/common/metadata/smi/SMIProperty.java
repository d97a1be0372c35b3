/*
 * Holds one cimProperty entry from the SMI metadata, bound entirely from XML attributes (name,
 * type, key, defaultValue, expr and globalProperty), all kept as plain strings with no parsing or
 * checks.
 */
package com.me.opstor.common.metadata.smi;

import javax.xml.bind.annotation.XmlAttribute;

public class SMIProperty {

	/**
	 * The attribute name binds to cimPropertyName and type binds to cimPropertyType; the other
	 * fields use their own names.
	 */
	private String cimPropertyName;
	private String cimPropertyType;
	private String key;
	/**
	 * All fields start null, so an attribute missing from the XML leaves its field null.
	 */
	private String defaultValue;
	private String expr;
	private String globalProperty;

	@XmlAttribute(name="globalProperty")
	public String getGlobalProperty() {
		return globalProperty;
	}

	public void setGlobalProperty(String globalProperty) {
		this.globalProperty = globalProperty;
	}

	@XmlAttribute
	public String getExpr() {
		return expr;
	}

	public void setExpr(String expr) {
		this.expr = expr;
	}

	/**
	 * @return the key
	 */
	@XmlAttribute
	public String getKey() {
		return key;
	}

	/**
	 * @param key
	 *            the key to set
	 */
	public void setKey(String key) {
		this.key = key;
	}

	/**
	 * @return the cimPropertyName
	 */
	@XmlAttribute(name = "name")
	public String getCimPropertyName() {
		return cimPropertyName;
	}

	/**
	 * @param cimPropertyName
	 *            the cimPropertyName to set
	 */
	public void setCimPropertyName(String cimPropertyName) {
		this.cimPropertyName = cimPropertyName;
	}

	/**
	 * @return the cimPropertyType
	 */
	@XmlAttribute(name = "type")
	public String getCimPropertyType() {
		return cimPropertyType;
	}

	/**
	 * @param cimPropertyType
	 *            the cimPropertyType to set
	 */
	public void setCimPropertyType(String cimPropertyType) {
		this.cimPropertyType = cimPropertyType;
	}

	@XmlAttribute
	public String getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}

}
