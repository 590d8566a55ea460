/*
 * JDO record of one UML element, tied to its model by that model's numeric id, with its text in
 * value. getGeneratedKey builds this element's key string, while setModelIdGenerated keeps only
 * the numeric id of a posted model key.
 */
package com.ralrofen.server.model;

import com.google.appengine.api.datastore.KeyFactory;

import javax.jdo.annotations.IdGeneratorStrategy;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;
import javax.jdo.annotations.PrimaryKey;

/**
 * An element of a UML model, shown in views through element containers.
 */
@PersistenceCapable(detachable = "true")
public class UmlElement {

	@PrimaryKey
	@Persistent(valueStrategy = IdGeneratorStrategy.IDENTITY)
	private Long id;

	@Persistent
	private long modelId;

	@Persistent
	private String value;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * Null before the first save, since there is no id yet.
	 */
	public String getGeneratedKey() {
		return id == null ? null : KeyFactory.createKeyString(UmlElement.class.getSimpleName(), id);
	}

	public long getModelId() {
		return modelId;
	}

	public void setModelIdGenerated(String key) {
		modelId = KeyFactory.stringToKey(key).getId();
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
