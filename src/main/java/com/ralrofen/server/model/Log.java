/*
 * JDO record of one logged action. The public constructor stamps the current time and fixes object
 * id, kind and action, and there are no setters, so an entry is not changed after it is built; the
 * protected no-argument constructor lets JDO recreate stored entries.
 */
package com.ralrofen.server.model;

import java.util.Date;

import javax.jdo.annotations.IdGeneratorStrategy;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;
import javax.jdo.annotations.PrimaryKey;

/**
 * One entry of the activity log: what was done to which object, and when.
 */
@PersistenceCapable(detachable = "true")
public class Log {

	public enum Action {
		CREATE, UPDATE, DELETE, CHECKOUT, CHECKIN
	}

	@PrimaryKey
	@Persistent(valueStrategy = IdGeneratorStrategy.IDENTITY)
	private Long id;

	@Persistent
	private Date date;

	@Persistent
	private long objectId;

	/**
	 * A simple class name such as "Project" or "DbUser", as the tests read it back.
	 */
	@Persistent
	private String kind;

	@Persistent
	private Action action;

	protected Log() {
	}

	public Log(long objectId, String kind, Action action) {
		this.date = new Date();
		this.objectId = objectId;
		this.kind = kind;
		this.action = action;
	}

	public Long getId() {
		return id;
	}

	public Date getDate() {
		return date;
	}

	public long getObjectId() {
		return objectId;
	}

	public String getKind() {
		return kind;
	}

	public Action getAction() {
		return action;
	}
}
