/*
 * Persists ProjectAccess records, each linking a userId to a projectId, through JDO. Every method
 * obtains a fresh PersistenceManager from PMF and closes it in finally, returning detached copies
 * so results outlive the manager. Single lookups use unique queries keyed by ID or by the
 * user-project pair, list methods filter on one of the two IDs, and bulk deletes run as one delete
 * query. deleteById goes through get, so it opens two managers in turn.
 */
package com.ralrofen.server.dao.jdo;

import com.ralrofen.server.dao.generics.IProjectAccessDAO;
import com.ralrofen.server.model.ProjectAccess;

import java.util.Collection;
import java.util.List;

import javax.jdo.PersistenceManager;
import javax.jdo.Query;

public class ProjectAccessDAO implements IProjectAccessDAO {

public ProjectAccessDAO() {
}

@Override
public ProjectAccess add(ProjectAccess object) {
    PersistenceManager pm = PMF.get().getPersistenceManager();
    try {
        ProjectAccess result;
        result = pm.makePersistent(object);
        // Detaching before close is needed: the persistent instance is tied to pm, and the
        // detached copy is what stays usable afterwards.
        object = pm.detachCopy(result);
    } finally {
        pm.close();
    }
    return object;
}

public ProjectAccess get(long id) {
    PersistenceManager pm = PMF.get().getPersistenceManager();
    Query q = pm.newQuery(ProjectAccess.class, "id == :id");

    // setUnique makes execute return the single match, or null when none, instead of a collection.
    q.setUnique(true);

    ProjectAccess result = null;
    try {
        result = (ProjectAccess) q.execute(id);
        result = pm.detachCopy(result);
    } finally {
        pm.close();
    }
    return result;
}

@Override
public ProjectAccess getAccessUserToProject(long projectId, long UserId) {
    PersistenceManager pm = PMF.get().getPersistenceManager();
    Query q = pm.newQuery(ProjectAccess.class, "userId == :userId && projectId == :projectId");

    q.setUnique(true);

    ProjectAccess result = null;
    try {
        // Implicit parameters bind in the order they first appear in the filter, userId then
        // projectId, so the arguments go in that order: for user 3 and project 7 the call is
        // execute(3, 7).
        result = (ProjectAccess) q.execute(UserId, projectId);
        result = pm.detachCopy(result);
    } finally {
        pm.close();
    }
    return result;
}

@Override
public ProjectAccess update(ProjectAccess object) {
    PersistenceManager pm = PMF.get().getPersistenceManager();
    try {
        // makePersistent on a detached instance attaches it and writes its changes; the returned
        // attached instance is then detached again for the caller.
        ProjectAccess result = pm.makePersistent(object);
        object = pm.detachCopy(result);
    } finally {
        pm.close();
    }
    return object;
}

@Override
public boolean delete(ProjectAccess object) {
    return deleteById(object.getId());
}

@Override
public boolean deleteById(long id) {
    PersistenceManager pm = PMF.get().getPersistenceManager();
    try {
        // The instance comes from get, which opens and closes its own manager; any exception is
        // printed and turned into false.
        pm.deletePersistent(get(id));
    } catch (Exception e) {
        System.out.println(e);
        return false;
    } finally {
        pm.close();
    }
    return true;
}

/**
 * Gets all project accesses.
 *
 * @return list containing all project accesses, ordered by project ID
 */
@Override
public List<ProjectAccess> getAll() {
    PersistenceManager pm = PMF.get().getPersistenceManager();
    Query q = pm.newQuery(ProjectAccess.class);
    q.setOrdering("projectId asc");

    Collection<ProjectAccess> results = null;
    try {
        // The detached collection is cast raw to List on return; there is no null substitution for
        // empty results here, unlike LogDAO.getAll.
        results = pm.detachCopyAll((Collection<ProjectAccess>) q.execute());
    } finally {
        q.closeAll();
        pm.close();
    }
    return (List) results;
}

@Override
public List<ProjectAccess> getAllByProjectId(long projectId) {
    PersistenceManager pm = PMF.get().getPersistenceManager();
    Query q = pm.newQuery(ProjectAccess.class, "projectId == :projectId");

    Collection<ProjectAccess> results = null;
    try {
        results = pm.detachCopyAll((Collection<ProjectAccess>) q.execute(projectId));
    } finally {
        q.closeAll();
        pm.close();
    }
    return (List) results;
}

@Override
public List<ProjectAccess> getAllByUserId(long UserId) {
    PersistenceManager pm = PMF.get().getPersistenceManager();
    Query q = pm.newQuery(ProjectAccess.class, "userId == :userId");

    Collection<ProjectAccess> results = null;
    try {
        results = pm.detachCopyAll((Collection<ProjectAccess>) q.execute(UserId));
    } finally {
        q.closeAll();
        pm.close();
    }
    return (List) results;
}

/**
 * Deletes all accesses for a specific project
 *
 * @param projectId the project's ID
 * @return {@code true} if success.
 */
@Override
public boolean deleteAllByProjectId(long projectId) {
    PersistenceManager pm = PMF.get().getPersistenceManager();
    Query q = pm.newQuery(ProjectAccess.class);
    q.setFilter("projectId == :projectId");
    boolean result = false;
    try {
        // Deletes all matching records in one call; there is no catch, so a failure propagates and
        // the method returns true whenever it returns.
        q.deletePersistentAll(projectId);
        result = true;
    } finally {
        q.closeAll();
        pm.close();
    }
    return result;
}

/**
 * Deletes all accesses for a specific user
 *
 * @param UserId the user's ID
 * @return {@code true} if success.
 */
@Override
public boolean deleteAllByUserId(long UserId) {
    PersistenceManager pm = PMF.get().getPersistenceManager();
    Query q = pm.newQuery(ProjectAccess.class);
    q.setFilter("userId == :userId");
    boolean result = false;
    try {
        q.deletePersistentAll(UserId);
        result = true;
    } finally {
        q.closeAll();
        pm.close();
    }
    return result;
}
}
