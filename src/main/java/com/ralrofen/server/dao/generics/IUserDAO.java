package com.ralrofen.server.dao.generics;

import com.ralrofen.server.model.DbUser;

import java.util.List;

/**
 * User lookups, including by username.
 */
public interface IUserDAO extends GenericDAO<DbUser> {

/**
 * Gets a user based on a username.
 *
 * @param username the user's username.
 * @return the DbUser object.
 */
public DbUser getByUsername(String username);

/**
 * Gets all usernames.
 *
 * @return the list of all usernames in the database.
 */
public List<String> getAllUsernames();

}
