/*
 * Reads a whole model as JSON under /json/model/{slug}/, where the slug is an encoded datastore
 * key whose id selects the model. Both endpoints fill a UmlModelData with the model's views and
 * elements. data/complete also gathers every view's element containers and relationships into two
 * flat lists, running one container query and one relationship query per view.
 */
package com.ralrofen.server.controller.json;

import com.google.appengine.api.datastore.KeyFactory;
import com.ralrofen.server.dao.jdo.UmlElementContainerDAO;
import com.ralrofen.server.dao.jdo.UmlElementDAO;
import com.ralrofen.server.dao.jdo.UmlRelationshipDAO;
import com.ralrofen.server.dao.jdo.ViewDAO;
import com.ralrofen.server.model.UmlModelData;
import com.ralrofen.server.model.View;

import java.util.ArrayList;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/json/model/{slug}/")
public class UmlModelControllerJson {
	private static ViewDAO viewDAO = new ViewDAO();
	private static UmlElementDAO elementDAO = new UmlElementDAO();
	private static UmlRelationshipDAO relationshipDAO = new UmlRelationshipDAO();
	private static UmlElementContainerDAO elementContainerDAO = new UmlElementContainerDAO();

	// loads the views and elements of the model together with the
	// element containers and relationships of every view.
	@RequestMapping(value = "data/complete", method = RequestMethod.GET)
	@ResponseBody
	public UmlModelData getComplete(@PathVariable String slug) {
		UmlModelData data = new UmlModelData();
		data.views = viewDAO.getAllByModelId(KeyFactory.stringToKey(slug).getId());
		data.elements = elementDAO.getAllByModelId(KeyFactory.stringToKey(slug).getId());
		// The two lists are created only when there is at least one view; a model with no views
		// returns them as a new UmlModelData has them.
		if(data.views.size()>0) {
			data.elementContainers = new ArrayList<>();
			data.relationships = new ArrayList<>();
		}
		// With no views this loop does not run, so the lists left unset are never touched.
		for (View v : data.views) {
			data.elementContainers.addAll(elementContainerDAO.getAllByViewId(v.getId()));
			data.relationships.addAll(relationshipDAO.getAllByViewId(v.getId()));
		}
		return data;
	}

	// loads only the views and elements of the model.
	@RequestMapping(value = "data/all", method = RequestMethod.GET)
	@ResponseBody
	public UmlModelData getAll(@PathVariable String slug) {
		UmlModelData data = new UmlModelData();
		data.views = viewDAO.getAllByModelId(KeyFactory.stringToKey(slug).getId());
		data.elements = elementDAO.getAllByModelId(KeyFactory.stringToKey(slug).getId());
		return data;
	}

}
