/*
 * Stores and queries Project records through JDO, one PersistenceManager per call closed in
 * finally, with results returned as detached copies. Lookups go by ID or by slug within an owner,
 * and both listings sort by description ascending. Deletion reloads the project through get and
 * reattaches it before removing it.
 */
package com.ralrofen.server.dao.jdo;

import com.ralrofen.server.dao.generics.IProjectDAO;
import com.ralrofen.server.model.Project;

import java.util.Collection;
import java.util.List;

import javax.jdo.PersistenceManager;
import javax.jdo.Query;

public class ProjectDAO implements IProjectDAO {

public ProjectDAO() {
}

@Override
public Project add(Project object) {
    PersistenceManager pm = PMF.get().getPersistenceManager();
    try {
        Project result;
        result = pm.makePersistent(object);
        object = pm.detachCopy(result);
    } finally {
        pm.close();
    }
    return object;
}

public Project get(long id) {
    PersistenceManager pm = PMF.get().getPersistenceManager();
    Query q = pm.newQuery(Project.class, "id == :id");

    q.setUnique(true);

    Project result = null;
    try {
        result = (Project) q.execute(id);
        result = pm.detachCopy(result);
    } finally {
        pm.close();
    }
    return result;
}

@Override
public Project getBySlug(String projectSlug, long ownerId) {
    PersistenceManager pm = PMF.get().getPersistenceManager();
    Query q = pm.newQuery(Project.class, "slug == :slug && ownerId == :ownerId");
    // A slug is expected to match at most one project per owner; the unique query yields that
    // project or null.
    q.setUnique(true);

    Project result = null;
    try {
        result = (Project) q.execute(projectSlug, ownerId);
        result = pm.detachCopy(result);
    } finally {
        pm.close();
    }
    return result;
}

@Override
public Project update(Project object) {
    PersistenceManager pm = PMF.get().getPersistenceManager();
    try {
        Project result;
        // Same attach-and-store path as add: a detached object with changed fields is written back
        // and a fresh detached copy returned.
        result = pm.makePersistent(object);
        object = pm.detachCopy(result);
    } finally {
        pm.close();
    }

    return object;
}

@Override
public boolean delete(Project object) {
    return deleteById(object.getId());
}

@Override
public boolean deleteById(long id) {
    PersistenceManager pm = PMF.get().getPersistenceManager();
    try {
        Project result;
        // get returns a copy detached from another manager, so makePersistent attaches it to pm
        // before deletePersistent removes it; with no catch, failures propagate and true is
        // returned only after the deletion call completes.
        result = pm.makePersistent(get(id));
        pm.deletePersistent(result);
    } finally {
        pm.close();
    }
    return true;
}

@Override
public List<Project> getAll() {
    PersistenceManager pm = PMF.get().getPersistenceManager();
    Query q = pm.newQuery(Project.class);
    q.setOrdering("description asc");
    Collection<Project> results = null;
    try {
        results = pm.detachCopyAll((Collection<Project>) q.execute());
    } finally {
        q.closeAll();
        pm.close();
    }

    return (List) results;
}

@Override
public List<Project> getAllByUserId(long ownerId) {
    PersistenceManager pm = PMF.get().getPersistenceManager();
    // Filters on ownerId only, so this lists projects the user owns; ProjectAccess records are not
    // consulted.
    Query q = pm.newQuery(Project.class, "ownerId == :ownerId");
    q.setOrdering("description asc");

    Collection<Project> results = null;
    try {
        results = pm.detachCopyAll((Collection<Project>) q.execute(ownerId));
    } finally {
        q.closeAll();
        pm.close();
    }
    return (List) results;
}
}
