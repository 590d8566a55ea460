package com.ralrofen.server.dao.generics;

import java.util.List;

/**
 * Persistence contract shared by every DAO: the shown JDO implementations each open a fresh
 * PersistenceManager per call and return detached objects, not live ones.
 */
public interface GenericDAO<T> {

/**
 * Adds a new object.
 *
 * @param object the object.
 * @return the added object.
 */
T add(T object);

/**
 * Gets an object by its ID.
 *
 * @param id the object's ID.
 * @return the object.
 */
T get(long id);

/**
 * Updates an object.
 *
 * @param object the object to update.
 * @return the updated object.
 */
T update(T object);

/**
 * Deletes an object.
 *
 * @param object object to delete.
 * @return {@code true} if success.
 */
boolean delete(T object);

/**
 * Deletes an object by ID.
 *
 * @param id the object's ID.
 * @return {@code true} if success.
 */
boolean deleteById(long id);

/**
 * Get list of all objects.
 *
 * @return list of object.
 */
List<T> getAll();
}
