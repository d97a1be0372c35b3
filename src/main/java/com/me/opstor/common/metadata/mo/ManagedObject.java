package com.me.opstor.common.metadata.mo;

import java.util.List;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;

/**
 * Managed object definition for one component, bound from the <managedObject> element; child
 * components nest as <childManagedObject> elements of the same type.
 */
public class ManagedObject {

	private String componentName;
	private String keyName;
	private String displayName;
	private String type;
	private boolean container;
	private boolean createMo;
	private boolean statusPollEnabled;
	/**
	 * Each child is itself a ManagedObject, so the definitions can nest to any depth.
	 */
	private List<ManagedObject> childMangedObject;

	@XmlAttribute
	public String getComponentName() {
		return componentName;
	}

	public void setComponentName(String componentName) {
		this.componentName = componentName;
	}

	/**
	 * Property map key whose value is the managed object name.
	 */
	@XmlAttribute
	public String getKeyName() {
		return keyName;
	}

	public void setKeyName(String keyName) {
		this.keyName = keyName;
	}

	/**
	 * Property map key whose value is the display name.
	 */
	@XmlAttribute
	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	@XmlAttribute
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * These flags are primitives, so an attribute that is absent from the XML reads as false.
	 */
	@XmlAttribute
	public boolean isContainer() {
		return container;
	}

	public void setContainer(boolean container) {
		this.container = container;
	}

	@XmlAttribute
	public boolean isCreateMo() {
		return createMo;
	}

	public void setCreateMo(boolean createMo) {
		this.createMo = createMo;
	}

	@XmlAttribute
	public boolean isStatusPollEnabled() {
		return statusPollEnabled;
	}

	public void setStatusPollEnabled(boolean statusPollEnabled) {
		this.statusPollEnabled = statusPollEnabled;
	}

	/**
	 * Binding follows the element name given here, not the Java property name.
	 */
	@XmlElement(name = "childManagedObject")
	public List<ManagedObject> getChildMangedObject() {
		return childMangedObject;
	}

	public void setChildMangedObject(List<ManagedObject> childMangedObject) {
		this.childMangedObject = childMangedObject;
	}
}
