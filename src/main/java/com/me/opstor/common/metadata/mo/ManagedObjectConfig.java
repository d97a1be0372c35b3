package com.me.opstor.common.metadata.mo;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * JAXB root element for a model's managed-object metadata; the model id is an XML attribute and
 * the managed object tree is a child element.
 */
@XmlRootElement
public class ManagedObjectConfig {

	private String modelId;
	private ManagedObject managedObject;

	/**
	 * @return the modelId
	 */
	@XmlAttribute
	public String getModelId() {
		return modelId;
	}

	/**
	 * @param modelId
	 *            the modelId to set
	 */
	public void setModelId(String modelId) {
		this.modelId = modelId;
	}

	/**
	 * @return the managedObject
	 */
	public ManagedObject getManagedObject() {
		return managedObject;
	}

	/**
	 * @param managedObject
	 *            the managedObject to set
	 */
	public void setManagedObject(ManagedObject managedObject) {
		this.managedObject = managedObject;
	}

}
