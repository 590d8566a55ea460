/*
 * Adds to UmlRelationship CRUD a per-view listing, bulk deletion by view, and deletion by element
 * container ID.
 */
package com.ralrofen.server.dao.generics;

import com.ralrofen.server.model.UmlRelationship;

import java.util.List;

public interface IUmlRelationshipDAO extends GenericDAO<UmlRelationship> {

public boolean deleteByUmlElementContainerId(long uecID);

public List<UmlRelationship> getAllByViewId(long viewId);

public boolean deleteAllByViewId(long viewId);
}
