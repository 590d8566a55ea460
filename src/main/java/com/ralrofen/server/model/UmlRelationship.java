/*
 * JDO record of a directed link inside one view: sourceId and targetId are numeric ids of element
 * containers, and nothing here stops both being the same one, as the tests link a container to
 * itself. The view is set from a key string, keeping only its id.
 */
package com.ralrofen.server.model;

import com.google.appengine.api.datastore.KeyFactory;

import javax.jdo.annotations.IdGeneratorStrategy;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;
import javax.jdo.annotations.PrimaryKey;

/**
 * A relationship between two element containers of a view.
 */
@PersistenceCapable(detachable = "true")
public class UmlRelationship {

	@PrimaryKey
	@Persistent(valueStrategy = IdGeneratorStrategy.IDENTITY)
	private Long id;

	@Persistent
	private long viewId;

	/**
	 * Plain ids, not key strings; the tests post the containers' numeric id fields here.
	 */
	@Persistent
	private long sourceId;

	@Persistent
	private long targetId;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * Null before the first save; once saved, delete URLs name the relationship by this key.
	 */
	public String getGeneratedKey() {
		return id == null ? null : KeyFactory.createKeyString(UmlRelationship.class.getSimpleName(), id);
	}

	public long getViewId() {
		return viewId;
	}

	public void setViewIdGenerated(String key) {
		viewId = KeyFactory.stringToKey(key).getId();
	}

	public long getSourceId() {
		return sourceId;
	}

	public void setSourceId(long sourceId) {
		this.sourceId = sourceId;
	}

	public long getTargetId() {
		return targetId;
	}

	public void setTargetId(long targetId) {
		this.targetId = targetId;
	}
}
