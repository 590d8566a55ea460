/*
 * Adds to UmlElementContainer CRUD listings by view or by element, and bulk deletion of every
 * container in a view.
 */
package com.ralrofen.server.dao.generics;

import com.ralrofen.server.model.UmlElementContainer;

import java.util.List;

public interface IUmlElementContainerDAO extends GenericDAO<UmlElementContainer> {

public List<UmlElementContainer> getAllByViewId(long viewId);

public List<UmlElementContainer> getAllByElementId(long elementId);

public boolean deleteAllByViewId(long viewId);
}
