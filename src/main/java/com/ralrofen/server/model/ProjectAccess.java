package com.ralrofen.server.model;

import java.util.Arrays;
import java.util.List;

import javax.jdo.annotations.IdGeneratorStrategy;
import javax.jdo.annotations.NotPersistent;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;
import javax.jdo.annotations.PrimaryKey;

/**
 * The role of one user in one project.
 */
@PersistenceCapable(detachable = "true")
public class ProjectAccess {

	/**
	 * NONE is only a request: setting it removes the access rather than storing it.
	 */
	public enum Role {
		NONE, MEMBER, OWNER
	}

	@PrimaryKey
	@Persistent(valueStrategy = IdGeneratorStrategy.IDENTITY)
	private Long id;

	/**
	 * Plain ids, not relations. There is at most one access per user and project: setting a role
	 * again updates the existing access.
	 */
	@Persistent
	private long userId;

	@Persistent
	private long projectId;

	@Persistent
	private Role role;

	// the username picked in the access form; not stored
	@NotPersistent
	private String username;

	// the roles the access form offers; NONE removes an access
	public static List<Role> getAccessRoles() {
		// OWNER is not offered here. A project's creator gets it when the project is created, and
		// NONE does not take it away.
		return Arrays.asList(Role.NONE, Role.MEMBER);
	}

	public Long getId() {
		return id;
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public long getProjectId() {
		return projectId;
	}

	public void setProjectId(long projectId) {
		this.projectId = projectId;
	}

	public Role getRole() {
		return role;
	}

	public void setRole(Role role) {
		this.role = role;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}
}
