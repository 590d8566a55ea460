/*
 * Persists and looks up DbUser records through JDO, with each method opening its own
 * PersistenceManager from PMF, detaching results so they survive the close, and closing it in
 * finally. Lookups by id or by username return one user or null. The full list is ordered by
 * username ascending, and getAllUsernames is built on that list.
 */
package com.ralrofen.server.dao.jdo;

import com.ralrofen.server.dao.generics.IUserDAO;
import com.ralrofen.server.model.DbUser;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.jdo.PersistenceManager;
import javax.jdo.Query;

public class UserDAO implements IUserDAO {

	@Override
	public DbUser add(DbUser object) {
		PersistenceManager pm = PMF.get().getPersistenceManager();
		try {
			object = pm.makePersistent(object);
			object = pm.detachCopy(object);
		} finally {
			pm.close();
		}

		return object;
	}

	@Override
	public DbUser get(long id) {
		PersistenceManager pm = PMF.get().getPersistenceManager();
		Query q = pm.newQuery(DbUser.class, "id == :id");
		q.setUnique(true);

		DbUser result = null;
		try {
			result = (DbUser) q.execute(id);
			result = pm.detachCopy(result);
		} finally {
			pm.close();
		}

		return result;
	}

	@Override
	public DbUser getByUsername(String slug) {
		PersistenceManager pm = PMF.get().getPersistenceManager();
		// The filter compares strings exactly, so names differing in case or whitespace count as
		// different users; setUnique expects at most one match.
		Query q = pm.newQuery(DbUser.class, "username == :slug");
		q.setUnique(true);

		DbUser result = null;
		try {
			result = (DbUser) q.execute(slug);
			result = pm.detachCopy(result);
		} finally {
			pm.close();
		}

		return result;
	}

	@Override
	public DbUser update(DbUser object) {
		PersistenceManager pm = PMF.get().getPersistenceManager();
		try {
			object = pm.makePersistent(object);
			object = pm.detachCopy(object);
		} finally {
			pm.close();
		}

		return object;
	}

	@Override
	public boolean delete(DbUser object) {
		return deleteById(object.getId());
	}

	@Override
	public boolean deleteById(long id) {
		PersistenceManager pm = PMF.get().getPersistenceManager();
		try {
			// get returns a detached copy from its own, already closed manager, and it is passed
			// to deletePersistent here as is; any exception, such as for an id with no user,
			// becomes false.
			pm.deletePersistent(get(id));
		} catch (Exception e) {
			return false;
		} finally {
			pm.close();
		}
		return true;
	}

	@Override
	public List<DbUser> getAll() {
		PersistenceManager pm = PMF.get().getPersistenceManager();
		Query q = pm.newQuery(DbUser.class);
		q.setOrdering("username asc");

		Collection<DbUser> results = null;
		try {
			results = pm.detachCopyAll((Collection) q.execute());
		} finally {
			q.closeAll();
			pm.close();
		}

		return (List<DbUser>) results;
	}

	@Override
	public List<String> getAllUsernames() {
		List<String> results = new ArrayList<String>();
		// Reuses getAll, so the names come out in ascending username order; with no users stored
		// the list is empty.
		List<DbUser> users = getAll();
		for (DbUser u : users)
			results.add(u.getUsername());
		return results;
	}

}
