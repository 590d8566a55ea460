/*
 * Extends the generic CRUD contract for ProjectAccess records with listing by project or by user,
 * lookup of one user-project pair, and bulk deletion by either key.
 */
package com.ralrofen.server.dao.generics;

import com.ralrofen.server.model.ProjectAccess;

import java.util.List;

public interface IProjectAccessDAO extends GenericDAO<ProjectAccess> {

public List<ProjectAccess> getAllByProjectId(long projectId);

public List<ProjectAccess> getAllByUserId(long UserId);

public ProjectAccess getAccessUserToProject(long projectId, long UserId);

public boolean deleteAllByProjectId(long projectId);

public boolean deleteAllByUserId(long UserId);
}
