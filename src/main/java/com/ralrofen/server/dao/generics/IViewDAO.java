/*
 * Adds to View CRUD a per-model listing and a slug lookup scoped to a model.
 */
package com.ralrofen.server.dao.generics;

import com.ralrofen.server.model.View;

import java.util.List;

public interface IViewDAO extends GenericDAO<View> {

public List<View> getAllByModelId(long modelId);

public View getBySlug(String viewSlug, long modelId);
}
