/*
 * JDO record that places one element in one view by storing both numeric ids. The view arrives as
 * a key string of which only the id is kept, and getGeneratedKey gives this container's own key
 * once an id exists.
 */
package com.ralrofen.server.model;

import com.google.appengine.api.datastore.KeyFactory;

import javax.jdo.annotations.IdGeneratorStrategy;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;
import javax.jdo.annotations.PrimaryKey;

/**
 * Places an element in a view.
 */
@PersistenceCapable(detachable = "true")
public class UmlElementContainer {

	@PrimaryKey
	@Persistent(valueStrategy = IdGeneratorStrategy.IDENTITY)
	private Long id;

	@Persistent
	private long viewId;

	/**
	 * Set from a plain number, unlike viewId; the tests post the element's numeric id field here.
	 */
	@Persistent
	private long elementId;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getGeneratedKey() {
		return id == null ? null : KeyFactory.createKeyString(UmlElementContainer.class.getSimpleName(), id);
	}

	public long getViewId() {
		return viewId;
	}

	public void setViewIdGenerated(String key) {
		viewId = KeyFactory.stringToKey(key).getId();
	}

	public long getElementId() {
		return elementId;
	}

	public void setElementId(long elementId) {
		this.elementId = elementId;
	}
}
