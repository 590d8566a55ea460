/*
 * Persists and queries View records through JDO, giving each method its own PersistenceManager
 * from PMF and returning detached copies so results stay usable once it closes. Lists, whether of
 * every view or of one model's views, come sorted by description ascending. A single view is found
 * either by id or by the pair of slug and model id. Deletion by id reloads the view with get, then
 * attaches and removes it.
 */
package com.ralrofen.server.dao.jdo;

import com.ralrofen.server.dao.generics.IViewDAO;
import com.ralrofen.server.model.View;

import java.util.Collection;
import java.util.List;

import javax.jdo.PersistenceManager;
import javax.jdo.Query;

public class ViewDAO implements IViewDAO {

	@Override
	public View add(View object) {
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
	public View get(long id) {
		PersistenceManager pm = PMF.get().getPersistenceManager();
		Query q = pm.newQuery(View.class, "id == :id");
		q.setUnique(true);

		View result = null;
		try {
			result = (View) q.execute(id);
			result = pm.detachCopy(result);
		} finally {
			pm.close();
		}

		return result;
	}

	@Override
	public View update(View object) {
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
	public boolean delete(View object) {
		return deleteById(object.getId());
	}

	@Override
	public boolean deleteById(long id) {
		PersistenceManager pm = PMF.get().getPersistenceManager();
		try {
			// get returns a detached copy from a separate manager, so makePersistent attaches it
			// here first; a null or failing lookup ends in the catch and returns false.
			pm.deletePersistent(pm.makePersistent(get(id)));
		} catch (Exception e) {
			return false;
		} finally {
			pm.close();
		}
		return true;
	}

	@Override
	public List<View> getAll() {
		PersistenceManager pm = PMF.get().getPersistenceManager();
		Query q = pm.newQuery(View.class);
		q.setOrdering("description asc");

		Collection<View> results = null;
		try {
			results = pm.detachCopyAll((Collection) q.execute());
		} finally {
			q.closeAll();
			pm.close();
		}

		return (List<View>) results;
	}

	@Override
	public List<View> getAllByModelId(long modelId) {
		PersistenceManager pm = PMF.get().getPersistenceManager();
		Query q = pm.newQuery(View.class, "modelId == :modelId");
		q.setOrdering("description asc");

		Collection<View> results = null;
		try {
			results = pm.detachCopyAll((Collection) q.execute(modelId));
		} finally {
			q.closeAll();
			pm.close();
		}

		return (List<View>) results;
	}

	@Override
	public View getBySlug(String viewSlug, long modelId) {
		PersistenceManager pm = PMF.get().getPersistenceManager();
		// A view matches only when both slug and modelId equal the arguments, and setUnique
		// expects at most one such view, giving null when there is none.
		Query q = pm
				.newQuery(View.class, "slug == :slug && modelId == :modelId");
		q.setUnique(true);

		View result = null;
		try {
			// Arguments bind to the implicit parameters in the order they appear in the filter:
			// viewSlug to slug, then modelId.
			result = (View) q.execute(viewSlug, modelId);
			result = pm.detachCopy(result);
		} finally {
			pm.close();
		}

		return result;
	}

}
