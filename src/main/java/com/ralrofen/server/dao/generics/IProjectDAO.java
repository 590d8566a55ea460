/*
 * Adds to Project CRUD a per-user listing and a slug lookup scoped to an owner.
 */
package com.ralrofen.server.dao.generics;

import com.ralrofen.server.model.Project;

import java.util.List;

public interface IProjectDAO extends GenericDAO<Project> {

public List<Project> getAllByUserId(long userId);

public Project getBySlug(String projectSlug, long ownerId);

}
