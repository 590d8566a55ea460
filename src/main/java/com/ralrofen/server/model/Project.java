/*
 * JDO record of a project. The owner is held as a plain user id rather than a reference, and pages
 * such as /alice/shop_model find the project by its slug together with that owner id.
 */
package com.ralrofen.server.model;

import javax.jdo.annotations.IdGeneratorStrategy;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;
import javax.jdo.annotations.PrimaryKey;

/**
 * A project of one owner; its slug is unique among the owner's projects.
 */
@PersistenceCapable(detachable = "true")
public class Project {

	@PrimaryKey
	@Persistent(valueStrategy = IdGeneratorStrategy.IDENTITY)
	private Long id;

	/**
	 * Set from outside; per the tests, "Shop Model" becomes shop_model and a second one
	 * shop_model1.
	 */
	@Persistent
	private String slug;

	@Persistent
	private long ownerId;

	@Persistent
	private String description;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getSlug() {
		return slug;
	}

	public void setSlug(String slug) {
		this.slug = slug;
	}

	public long getOwnerId() {
		return ownerId;
	}

	public void setOwnerId(long ownerId) {
		this.ownerId = ownerId;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
