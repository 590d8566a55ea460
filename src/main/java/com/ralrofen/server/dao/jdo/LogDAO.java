/*
 * Stores and reads Log records through JDO, with each method opening its own PersistenceManager
 * from PMF and closing it in a finally block, so no manager is kept between calls. Objects are
 * handed back as detached copies so they stay readable after the manager closes. Listing returns
 * logs newest first, or null when there are none; update does nothing and returns null, and clear
 * removes every log with one delete query, returning true or throwing.
 */
package com.ralrofen.server.dao.jdo;

import com.ralrofen.server.dao.generics.GenericDAO;
import com.ralrofen.server.model.Log;

import java.util.List;

import javax.jdo.PersistenceManager;
import javax.jdo.Query;

/**
 * An implementation of a DAO for logs using JDO.
 *
 */
public class LogDAO implements GenericDAO<Log> {

/**
 * Adds a new log.
 *
 * @param object the log to add.
 * @return the added log.
 */
@Override
public Log add(Log object) {
    PersistenceManager pm = PMF.get().getPersistenceManager();
    try {
        Log result;
        result = pm.makePersistent(object);
        object = pm.detachCopy(result);
    } finally {
        pm.close();
    }
    return object;
}

@Override
public List<Log> getAll() {
    PersistenceManager pm = PMF.get().getPersistenceManager();
    Query q = pm.newQuery(Log.class);
    q.setOrdering("date descending ");

    List<Log> results = null;
    try {
        results = (List<Log>) pm.detachCopyAll((List<Log>) q.execute());
        // An empty result becomes null, so callers must null-check rather than test isEmpty.
        if (results.isEmpty()) {
            results = null;
        }
    } finally {
        q.closeAll();
        pm.close();
    }

    return results;
}

@Override
public Log get(long id) {
    PersistenceManager pm = PMF.get().getPersistenceManager();
    Query q = pm.newQuery(Log.class, "id == :id");

    q.setUnique(true);

    Log result = null;
    try {
        result = (Log) q.execute(id);
        result = pm.detachCopy(result);
    } finally {
        pm.close();
    }
    return result;
}

@Override
public boolean delete(Log object) {
    return deleteById(object.getId());
}

@Override
public boolean deleteById(long id) {
    PersistenceManager pm = PMF.get().getPersistenceManager();
    try {
        // get runs on a separate manager; any exception here, from the lookup or the deletion, is
        // reported as false rather than thrown.
        pm.deletePersistent(get(id));
    } catch (Exception e) {
        return false;
    } finally {
        pm.close();
    }
    return true;
}

/**
 * No implemented yet for logs.
 *
 */
@Override
public Log update(Log object) {
    return null;
}

/**
 * Clears all logs from the journal.
 *
 * @return true if all logs were cleared.
 */
public boolean clear() {
    PersistenceManager pm = PMF.get().getPersistenceManager();
    Query q = pm.newQuery(Log.class);
    try {
        q.deletePersistentAll();
    } finally {
        q.closeAll();
        pm.close();
    }
    return true;
}
}
