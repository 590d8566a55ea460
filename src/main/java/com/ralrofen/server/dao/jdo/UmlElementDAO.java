/*
 * Persists UmlElement records through JDO, with one PersistenceManager per call, closed in
 * finally, and results returned as detached copies. Elements are fetched by ID or listed, either
 * all or per model, sorted by value ascending. Deletion reattaches the copy from get before
 * removing it and reports any exception as false.
 */
package com.ralrofen.server.dao.jdo;

import com.ralrofen.server.dao.generics.IUmlElementDAO;
import com.ralrofen.server.model.UmlElement;

import java.util.Collection;
import java.util.List;

import javax.jdo.PersistenceManager;
import javax.jdo.Query;

public class UmlElementDAO implements IUmlElementDAO {

public UmlElementDAO() {
}

@Override
public UmlElement add(UmlElement object) {
    PersistenceManager pm = PMF.get().getPersistenceManager();
    try {
        UmlElement result;
        result = pm.makePersistent(object);
        // Detaching before close yields a copy that stays readable once pm is closed.
        object = pm.detachCopy(result);
    } finally {
        pm.close();
    }
    return object;
}

@Override
public UmlElement get(long id) {
    PersistenceManager pm = PMF.get().getPersistenceManager();
    Query q = pm.newQuery(UmlElement.class, "id == :id");

    q.setUnique(true);

    UmlElement result = null;
    try {
        result = (UmlElement) q.execute(id);
        result = pm.detachCopy(result);
    } finally {
        pm.close();
    }
    return result;
}

@Override
public UmlElement update(UmlElement object) {
    PersistenceManager pm = PMF.get().getPersistenceManager();
    try {
        UmlElement result;
        result = pm.makePersistent(object);
        object = pm.detachCopy(result);
    } finally {
        pm.close();
    }
    return object;
}

@Override
public boolean delete(UmlElement object) {
    return deleteById(object.getId());
}

@Override
public boolean deleteById(long id) {
    PersistenceManager pm = PMF.get().getPersistenceManager();
    try {
        UmlElement result;
        // get closes its own manager, so its result is detached; makePersistent attaches it here
        // so deletePersistent can act on it.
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
public List<UmlElement> getAll() {
    PersistenceManager pm = PMF.get().getPersistenceManager();
    Query q = pm.newQuery(UmlElement.class);
    // Sorted by the value field ascending, the same order getAllByModelId uses.
    q.setOrdering("value asc");
    Collection<UmlElement> results = null;
    try {
        results = pm.detachCopyAll((Collection<UmlElement>) q.execute());
    } finally {
        q.closeAll();
        pm.close();
    }

    return (List) results;
}

@Override
public List<UmlElement> getAllByModelId(long modelId) {
    PersistenceManager pm = PMF.get().getPersistenceManager();
    // Filters on modelId and keeps the value ordering; nothing here converts an empty result to
    // null.
    Query q = pm.newQuery(UmlElement.class, "modelId == :modelId");
    q.setOrdering("value asc");

    Collection<UmlElement> results = null;
    try {
        results = pm.detachCopyAll((Collection<UmlElement>) q.execute(modelId));
    } finally {
        q.closeAll();
        pm.close();
    }
    return (List) results;
}
}
