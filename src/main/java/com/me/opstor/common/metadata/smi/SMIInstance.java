/*
 * Describes one node of an SMI metadata tree, bound through JAXB annotations on its getters.
 * Attributes name the CIM result class, association class, role, result role, vendor class,
 * component and key property. The cimProperty and cimChildInstance elements fill the property list
 * and a nested list of this same type, so the tree can go to any depth. It only holds values:
 * nothing here validates input or fills defaults, so every field is null until it is set.
 */
package com.me.opstor.common.metadata.smi;

import java.util.List;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;

public class SMIInstance {

	private String componentName;
	/**
	 * The XML attribute names differ from these fields: cimClassName binds to resultClassName,
	 * cimAssociationClassName to associationClassName, cimRole to role and cimResultRole to
	 * resultRole.
	 */
	private String cimClassName;
	private String cimAssociationClassName;
	private String cimRole;
	private String cimResultRole;
	private String vendorClassName;
	private String keyProperty;
	/**
	 * Bound to cimChildInstance elements; nothing here initialises this list or properties, so
	 * either stays null when it is not set.
	 */
	private List<SMIInstance> childSMIInstance;
	private List<SMIProperty> properties;

	/**
	 * Bound to an attribute that takes the property's own name, keyProperty; the value is kept
	 * exactly as given.
	 */
	@XmlAttribute
	public String getKeyProperty() {
		return keyProperty;
	}

	public void setKeyProperty(String keyProperty) {
		this.keyProperty = keyProperty;
	}
	
	/**
	 * @return the componentName
	 */
	@XmlAttribute
	public String getComponentName() {
		return componentName;
	}

	/**
	 * @param componentName
	 *            the componentName to set
	 */
	public void setComponentName(String componentName) {
		this.componentName = componentName;
	}

	/**
	 * @return the properties
	 */
	@XmlElement(name = "cimProperty")
	public List<SMIProperty> getProperties() {
		return properties;
	}

	/**
	 * @param properties
	 *            the properties to set
	 */
	public void setProperties(List<SMIProperty> properties) {
		this.properties = properties;
	}

	/**
	 * @return the cimClassName
	 */
	@XmlAttribute(name = "resultClassName")
	public String getCimClassName() {
		return cimClassName;
	}

	/**
	 * @param cimClassName
	 *            the cimClassName to set
	 */
	public void setCimClassName(String cimClassName) {
		this.cimClassName = cimClassName;
	}

	/**
	 * @return the cimAssociationClassName
	 */
	@XmlAttribute(name = "associationClassName")
	public String getCimAssociationClassName() {
		return cimAssociationClassName;
	}

	/**
	 * @param cimAssociationClassName
	 *            the cimAssociationClassName to set
	 */
	public void setCimAssociationClassName(String cimAssociationClassName) {
		this.cimAssociationClassName = cimAssociationClassName;
	}

	/**
	 * @return the cimRole
	 */
	@XmlAttribute(name = "role")
	public String getCimRole() {
		return cimRole;
	}

	/**
	 * @param cimRole
	 *            the cimRole to set
	 */
	public void setCimRole(String cimRole) {
		this.cimRole = cimRole;
	}

	/**
	 * @return the cimResultRole
	 */
	@XmlAttribute(name = "resultRole")
	public String getCimResultRole() {
		return cimResultRole;
	}

	/**
	 * @param cimResultRole
	 *            the cimResultRole to set
	 */
	public void setCimResultRole(String cimResultRole) {
		this.cimResultRole = cimResultRole;
	}

	/**
	 * @return the vendorClassName
	 */
	@XmlAttribute
	public String getVendorClassName() {
		return vendorClassName;
	}

	/**
	 * @param vendorClassName
	 *            the vendorClassName to set
	 */
	public void setVendorClassName(String vendorClassName) {
		this.vendorClassName = vendorClassName;
	}
	
	@XmlElement(name = "cimChildInstance")
	public List<SMIInstance> getChildSMIInstance() {
		return childSMIInstance;
	}

	public void setChildSMIInstance(List<SMIInstance> childSMIInstance) {
		this.childSMIInstance = childSMIInstance;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("######SMIInstance Metadata\n");
		sb.append("Component Name :" + componentName + "\n");
		sb.append("Cim Class Name :" + cimClassName + "\n");
		sb.append("CimAssociation Class Name :" + cimAssociationClassName + "\n");
		sb.append("Role :" + cimRole + "\n");
		sb.append("Result Role :" + cimResultRole + "\n");
		// This line has no trailing newline, so the closing row of # follows it directly; the key
		// property, children and properties are not printed.
		sb.append("Vendor Class Name :" + vendorClassName);
		sb.append("########################");
		return sb.toString();
	}
}
