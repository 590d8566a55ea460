/*
 * Adds to UmlElement CRUD a listing of the elements in one model.
 */
package com.ralrofen.server.dao.generics;

import com.ralrofen.server.model.UmlElement;

import java.util.List;

public interface IUmlElementDAO extends GenericDAO<UmlElement> {

public List<UmlElement> getAllByModelId(long modelId);

}
