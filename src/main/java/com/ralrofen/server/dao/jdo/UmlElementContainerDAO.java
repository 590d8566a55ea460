/*
 * Persists UmlElementContainer records through JDO, each method using its own PersistenceManager
 * from PMF that it closes in finally and returning detached copies. Containers are found by ID,
 * listed by view or by element, or listed all without ordering. Removal is either single, by
 * reattaching the copy from get, or bulk per view through one delete query.
 */
package com.ralrofen.server.dao.jdo;

import com.ralrofen.server.dao.generics.IUmlElementContainerDAO;
import com.ralrofen.server.model.UmlElementContainer;

import java.util.Collection;
import java.util.List;

import javax.jdo.PersistenceManager;
import javax.jdo.Query;

public class UmlElementContainerDAO implements IUmlElementContainerDAO {

public UmlElementContainerDAO() {
}

@Override
public UmlElementContainer add(UmlElementContainer object) {
    PersistenceManager pm = PMF.get().getPersistenceManager();
    try {
        UmlElementContainer result;
        result = pm.makePersistent(object);
        object = pm.detachCopy(result);
    } finally {
        pm.close();
    }
    return object;
}

@Override
public UmlElementContainer get(long id) {
    PersistenceManager pm = PMF.get().getPersistenceManager();
    Query q = pm.newQuery(UmlElementContainer.class, "id == :id");

    // With setUnique the query returns one container or null, so the cast to UmlElementContainer
    // is valid.
    q.setUnique(true);

    UmlElementContainer result = null;
    try {
        result = (UmlElementContainer) q.execute(id);
        result = pm.detachCopy(result);
    } finally {
        pm.close();
    }
    return result;
}

@Override
public UmlElementContainer update(UmlElementContainer object) {
    PersistenceManager pm = PMF.get().getPersistenceManager();
    try {
        UmlElementContainer result;
        result = pm.makePersistent(object);
        object = pm.detachCopy(result);
    } finally {
        pm.close();
    }
    return object;
}

@Override
public boolean delete(UmlElementContainer object) {
    return deleteById(object.getId());
}

@Override
public boolean deleteById(long id) {
    PersistenceManager pm = PMF.get().getPersistenceManager();
    try {
        UmlElementContainer result;
        // The copy from get is detached; makePersistent attaches it to pm so deletePersistent acts
        // on a managed instance. Any exception from lookup, attach or delete yields false instead
        // of propagating.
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
public List<UmlElementContainer> getAll() {
    PersistenceManager pm = PMF.get().getPersistenceManager();
    Query q = pm.newQuery(UmlElementContainer.class);
    // No ordering is set, so the list comes back in whatever order the store returns.
    Collection<UmlElementContainer> results = null;
    try {
        results = pm.detachCopyAll((Collection<UmlElementContainer>) q.execute());
    } finally {
        q.closeAll();
        pm.close();
    }

    return (List) results;
}

@Override
public List<UmlElementContainer> getAllByViewId(long viewId) {
    PersistenceManager pm = PMF.get().getPersistenceManager();
    Query q = pm.newQuery(UmlElementContainer.class, "viewId == :viewId");

    Collection<UmlElementContainer> results = null;
    try {
        // Detached so the containers can be read after pm closes; the raw cast then presents the
        // collection as a List.
        results = pm.detachCopyAll((Collection<UmlElementContainer>) q.execute(viewId));
    } finally {
        q.closeAll();
        pm.close();
    }
    return (List) results;
}

@Override
public List<UmlElementContainer> getAllByElementId(long elementId) {
    PersistenceManager pm = PMF.get().getPersistenceManager();
    Query q = pm.newQuery(UmlElementContainer.class, "elementId == :elementId");

    Collection<UmlElementContainer> results = null;
    try {
        results = pm.detachCopyAll((Collection<UmlElementContainer>) q.execute(elementId));
    } finally {
        q.closeAll();
        pm.close();
    }
    return (List) results;
}

/**
 * Deletes all element containers for a specific view
 *
 * @param viewId the view's ID
 * @return {@code true} if success.
 */
@Override
public boolean deleteAllByViewId(long viewId) {
    PersistenceManager pm = PMF.get().getPersistenceManager();
    Query q = pm.newQuery(UmlElementContainer.class);
    q.setFilter("viewId == :viewId");
    boolean result = false;
    try {
        // Removes every container of the view in one call; no catch means failures propagate, so
        // false is never returned. Relationships tied to these containers are not touched here.
        q.deletePersistentAll(viewId);
        result = true;
    } finally {
        q.closeAll();
        pm.close();
    }
    return result;
}
}
