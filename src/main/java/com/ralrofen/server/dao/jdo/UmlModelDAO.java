/*
 * Persists UmlModel records through JDO, one PersistenceManager per call closed in finally,
 * handing back detached copies. Models are found by ID or by slug within a project, and listed all
 * or per project, sorted by description ascending. Updates go through makePersistent like adds,
 * and deletion reattaches the copy from get before removing it, turning any exception into false.
 */
package com.ralrofen.server.dao.jdo;

import com.ralrofen.server.dao.generics.IUmlModelDAO;
import com.ralrofen.server.model.UmlModel;

import java.util.Collection;
import java.util.List;

import javax.jdo.PersistenceManager;
import javax.jdo.Query;

public class UmlModelDAO implements IUmlModelDAO {

public UmlModelDAO() {
}

@Override
public UmlModel add(UmlModel object) {
    PersistenceManager pm = PMF.get().getPersistenceManager();
    try {
        UmlModel result;
        result = pm.makePersistent(object);
        object = pm.detachCopy(result);
    } finally {
        pm.close();
    }
    return object;
}

@Override
public UmlModel get(long id) {
    PersistenceManager pm = PMF.get().getPersistenceManager();
    Query q = pm.newQuery(UmlModel.class, "id == :id");

    // Unique query: execute returns the single model or null, so the cast to UmlModel is valid.
    q.setUnique(true);

    UmlModel result = null;
    try {
        result = (UmlModel) q.execute(id);
        result = pm.detachCopy(result);
    } finally {
        pm.close();
    }
    return result;
}

@Override
public UmlModel getBySlug(String umlModelSlug, long projectId) {
    PersistenceManager pm = PMF.get().getPersistenceManager();
    // The slug is matched together with projectId, so equal slugs in different projects do not
    // collide in this lookup.
    Query q = pm.newQuery(UmlModel.class, "slug == :slug && projectId == :projectId");

    q.setUnique(true);

    UmlModel result = null;
    try {
        // Parameters bind in filter order, slug then projectId, matching the argument order here.
        result = (UmlModel) q.execute(umlModelSlug, projectId);
        result = pm.detachCopy(result);
    } finally {
        pm.close();
    }
    return result;
}

@Override
public UmlModel update(UmlModel object) {
    PersistenceManager pm = PMF.get().getPersistenceManager();
    try {
        UmlModel result;
        result = pm.makePersistent(object);
        object = pm.detachCopy(result);
    } finally {
        pm.close();
    }
    return object;
}

@Override
public boolean delete(UmlModel object) {
    return deleteById(object.getId());
}

@Override
public boolean deleteById(long id) {
    PersistenceManager pm = PMF.get().getPersistenceManager();
    try {
        UmlModel result;
        // makePersistent attaches the detached copy from get to pm; without that, deletePersistent
        // would be handed an instance this manager does not manage.
        result = pm.makePersistent(get(id));
        pm.deletePersistent(result);
    } catch (Exception e) {
        return false;
    } finally {
        pm.close();
    }
    return true;
}

@Override
public List<UmlModel> getAll() {
    PersistenceManager pm = PMF.get().getPersistenceManager();
    Query q = pm.newQuery(UmlModel.class);
    q.setOrdering("description asc");
    Collection<UmlModel> results = null;
    try {
        results = pm.detachCopyAll((Collection<UmlModel>) q.execute());
    } finally {
        q.closeAll();
        pm.close();
    }

    return (List) results;
}

@Override
public List<UmlModel> getAllByProjectId(long projectId) {
    PersistenceManager pm = PMF.get().getPersistenceManager();
    Query q = pm.newQuery(UmlModel.class, "projectId == :projectId");
    // Same description ordering as getAll, limited to one project.
    q.setOrdering("description asc");

    Collection<UmlModel> results = null;
    try {
        results = pm.detachCopyAll((Collection<UmlModel>) q.execute(projectId));
    } finally {
        q.closeAll();
        pm.close();
    }
    return (List) results;
}
}
