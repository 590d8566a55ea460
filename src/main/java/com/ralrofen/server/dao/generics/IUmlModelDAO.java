/*
 * Adds to UmlModel CRUD a per-project listing and a slug lookup scoped to a project.
 */
package com.ralrofen.server.dao.generics;

import com.ralrofen.server.model.UmlModel;

import java.util.List;

public interface IUmlModelDAO extends GenericDAO<UmlModel> {

public List<UmlModel> getAllByProjectId(long projectId);

public UmlModel getBySlug(String umlModelSlug, long projectId);
}
