/*
 * Persisted JDO record of a login account, read by the login service. The numeric id is assigned
 * by the datastore on first save and can also travel as a datastore key string.
 */
package com.ralrofen.server.model;

import com.google.appengine.api.datastore.KeyFactory;

import javax.jdo.annotations.IdGeneratorStrategy;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;
import javax.jdo.annotations.PrimaryKey;

/**
 * A registered user; the password is stored as a BCrypt hash.
 */
@PersistenceCapable(detachable = "true")
public class DbUser {

	@PrimaryKey
	@Persistent(valueStrategy = IdGeneratorStrategy.IDENTITY)
	private Long id;

	@Persistent
	private String username;

	@Persistent
	private String password;

	/**
	 * Access level; the login service grants ROLE_USER only when this equals USER_ACCESS (1), and
	 * any other value gives no authority.
	 */
	@Persistent
	private int access;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public int getAccess() {
		return access;
	}

	public void setAccess(int access) {
		this.access = access;
	}

	// the user's key string, which the update form posts back
	public String getGeneratedKey() {
		// Null until the datastore assigns an id; the key is built from the kind "DbUser" and that
		// id.
		return id == null ? null : KeyFactory.createKeyString(DbUser.class.getSimpleName(), id);
	}

	public void setGeneratedKey(String key) {
		// Keeps only the numeric id of the posted key; a malformed string makes KeyFactory throw.
		id = KeyFactory.stringToKey(key).getId();
	}
}
