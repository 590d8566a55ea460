/*
 * JDO record of a UML model inside a project, linked by numeric project id. Forms carry the
 * project as a key string: getProjectIdGenerated builds it from projectId and
 * setProjectIdGenerated stores back only the numeric id, so a round trip keeps the id. The type is
 * a free string, and getModelTypes lists the choices the forms offer.
 */
package com.ralrofen.server.model;

import com.google.appengine.api.datastore.KeyFactory;

import java.util.Arrays;
import java.util.List;

import javax.jdo.annotations.IdGeneratorStrategy;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;
import javax.jdo.annotations.PrimaryKey;

/**
 * A UML model of one project; its slug is unique within the project.
 */
@PersistenceCapable(detachable = "true")
public class UmlModel {

	@PrimaryKey
	@Persistent(valueStrategy = IdGeneratorStrategy.IDENTITY)
	private Long id;

	@Persistent
	private String slug;

	@Persistent
	private long projectId;

	@Persistent
	private String description;

	@Persistent
	private String type;

	/**
	 * Builds a new list on each call; the tests compare the forms' modelTypes attribute with it by
	 * equality, so its order matters.
	 */
	public static List<String> getModelTypes() {
		return Arrays.asList("Class", "Use Case", "Activity", "Sequence", "State Machine", "Component", "Deployment");
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getGeneratedKey() {
		return id == null ? null : KeyFactory.createKeyString(UmlModel.class.getSimpleName(), id);
	}

	public String getSlug() {
		return slug;
	}

	public void setSlug(String slug) {
		this.slug = slug;
	}

	public long getProjectId() {
		return projectId;
	}

	public void setProjectId(long projectId) {
		this.projectId = projectId;
	}

	// the project's key string, which the model forms post
	public String getProjectIdGenerated() {
		// Unlike getGeneratedKey there is no null check, since projectId is a primitive long that
		// always has a value.
		return KeyFactory.createKeyString(Project.class.getSimpleName(), projectId);
	}

	public void setProjectIdGenerated(String key) {
		projectId = KeyFactory.stringToKey(key).getId();
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
