/*
 * Stores, reads and deletes UmlRelationship records through JDO, opening a fresh
 * PersistenceManager from PMF in every method and closing it in a finally block. Reads and writes
 * hand back detached copies, so callers hold objects that stay usable after the manager closes and
 * no session is kept between calls. Deletion by id reloads the record through get, then attaches
 * it to a second manager before removing it, while the bulk deletes run filtered queries instead
 * of loading objects one by one.
 */
package com.ralrofen.server.dao.jdo;

import com.ralrofen.server.dao.generics.IUmlRelationshipDAO;
import com.ralrofen.server.model.UmlRelationship;

import java.util.Collection;
import java.util.List;

import javax.jdo.PersistenceManager;
import javax.jdo.Query;

public class UmlRelationshipDAO implements IUmlRelationshipDAO {

	@Override
	public UmlRelationship add(UmlRelationship object) {
		PersistenceManager pm = PMF.get().getPersistenceManager();
		try {
			// makePersistent returns the managed instance, and detaching it is what lets the
			// returned object be read after pm.close().
			object = pm.makePersistent(object);
			object = pm.detachCopy(object);
		} finally {
			pm.close();
		}

		return object;
	}

	@Override
	public UmlRelationship get(long id) {
		PersistenceManager pm = PMF.get().getPersistenceManager();
		Query q = pm.newQuery(UmlRelationship.class, "id == :id");
		// setUnique makes execute return a single object rather than a collection, or null when no
		// relationship has this id.
		q.setUnique(true);

		UmlRelationship result = null;
		try {
			result = (UmlRelationship) q.execute(id);
			result = pm.detachCopy(result);
		} finally {
			pm.close();
		}

		return result;
	}

	@Override
	public UmlRelationship update(UmlRelationship object) {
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
	public boolean delete(UmlRelationship object) {
		return deleteById(object.getId());
	}

	@Override
	public boolean deleteById(long id) {
		PersistenceManager pm = PMF.get().getPersistenceManager();
		try {
			// get uses and closes its own manager and returns a detached copy, so makePersistent
			// attaches it to this pm before deletePersistent can remove it. A lookup that fails or
			// any other exception is caught and reported as false instead of thrown.
			pm.deletePersistent(pm.makePersistent(get(id)));
		} catch (Exception e) {
			return false;
		} finally {
			pm.close();
		}
		return true;
	}

	@Override
	public List<UmlRelationship> getAll() {
		PersistenceManager pm = PMF.get().getPersistenceManager();
		Query q = pm.newQuery(UmlRelationship.class);

		Collection<UmlRelationship> results = null;
		try {
			// execute returns Object, hence the raw cast; every element is detached before
			// closeAll and close, which keeps the list readable afterwards.
			results = pm.detachCopyAll((Collection) q.execute());
		} finally {
			q.closeAll();
			pm.close();
		}

		return (List<UmlRelationship>) results;
	}

	@Override
	public List<UmlRelationship> getAllByViewId(long viewId) {
		PersistenceManager pm = PMF.get().getPersistenceManager();
		Query q = pm.newQuery(UmlRelationship.class, "viewId == :viewId");

		Collection<UmlRelationship> results = null;
		try {
			results = pm.detachCopyAll((Collection) q.execute(viewId));
		} finally {
			q.closeAll();
			pm.close();
		}

		return (List<UmlRelationship>) results;
	}

	@Override
	public boolean deleteByUmlElementContainerId(long umlElementContainerId) {
		PersistenceManager pm = PMF.get().getPersistenceManager();
		// A relationship goes when the container is either its source or its target, so two
		// queries run, one per end. result turns true only when both deletions finish without
		// throwing; an exception reaches the caller after pm closes.
		Query q1 = pm.newQuery(UmlRelationship.class,
				"sourceId == :umlElementContainerId");
		Query q2 = pm.newQuery(UmlRelationship.class,
				"targetId == :umlElementContainerId ");

		boolean result = false;
		try {
			q1.deletePersistentAll(umlElementContainerId);
			q2.deletePersistentAll(umlElementContainerId);
			result = true;
		} finally {
			pm.close();
		}

		return result;
	}

	@Override
	public boolean deleteAllByViewId(long viewId) {
		PersistenceManager pm = PMF.get().getPersistenceManager();
		Query q = pm.newQuery(UmlRelationship.class);
		q.setFilter("viewId == :viewId");
		boolean result = false;
		try {
			// The count that deletePersistentAll returns is ignored, so true means only that
			// nothing threw, and zero matches also gives true.
			q.deletePersistentAll(viewId);
			result = true;
		} finally {
			q.closeAll();
			pm.close();
		}

		return result;
	}

}
