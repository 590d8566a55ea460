/*
 * JDO record of a diagram in a model, tied to it by numeric model id; the model arrives as a key
 * string of which only the id is kept. Per the tests, "Main View" gives main_view and a second one
 * main_view1, and getGeneratedKey yields the key used in paths such as /json/view/{key}.
 */
package com.ralrofen.server.model;

import com.google.appengine.api.datastore.KeyFactory;

import javax.jdo.annotations.IdGeneratorStrategy;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;
import javax.jdo.annotations.PrimaryKey;

/**
 * A view (diagram) of a UML model; its slug is unique within the model.
 */
@PersistenceCapable(detachable = "true")
public class View {

	@PrimaryKey
	@Persistent(valueStrategy = IdGeneratorStrategy.IDENTITY)
	private Long id;

	@Persistent
	private String slug;

	@Persistent
	private long modelId;

	@Persistent
	private String description;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getGeneratedKey() {
		return id == null ? null : KeyFactory.createKeyString(View.class.getSimpleName(), id);
	}

	public String getSlug() {
		return slug;
	}

	public void setSlug(String slug) {
		this.slug = slug;
	}

	public long getModelId() {
		return modelId;
	}

	public void setModelIdGenerated(String key) {
		modelId = KeyFactory.stringToKey(key).getId();
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
