/*
 * JSON endpoints create, update, read and delete views of a model. Saving validates the view, sets
 * its model from the path, derives a slug from its description that no other view of the model
 * uses, then adds or updates by whether it has an id, logging the action. Reading returns a view's
 * element containers and relationships; deleting removes those first, then the view, and answers 1
 * or 0 by whether the view delete succeeded.
 */
package com.ralrofen.server.controller.json;

import com.google.appengine.api.datastore.KeyFactory;
import com.ralrofen.server.dao.jdo.LogDAO;
import com.ralrofen.server.dao.jdo.UmlElementContainerDAO;
import com.ralrofen.server.dao.jdo.UmlRelationshipDAO;
import com.ralrofen.server.dao.jdo.ViewDAO;
import com.ralrofen.server.model.Log;
import com.ralrofen.server.model.UmlModelData;
import com.ralrofen.server.model.View;
import com.ralrofen.server.validator.ViewValidator;

import java.util.Objects;

import org.springframework.stereotype.Controller;
import org.springframework.validation.BindingResult;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/json/")
public class ViewControllerJson {
	private static ViewDAO viewDAO = new ViewDAO();
	private static LogDAO logDAO = new LogDAO();
	private static UmlRelationshipDAO relationshipDAO = new UmlRelationshipDAO();
	private static UmlElementContainerDAO elementContainerDAO = new UmlElementContainerDAO();


	@ResponseBody
	@RequestMapping(value = "model/{slug}/view", method = RequestMethod.POST)
	public View newView(@PathVariable String slug, View v, BindingResult errors) {
		new ViewValidator().validate(v, errors);
		if(errors.hasErrors()) {
			// On validation errors nothing is saved and null is returned.
			return null;
		}
		View result = new View();
		v.setModelIdGenerated(slug);
		// The model id must be set before processView, because its slug lookups are scoped to that
		// model.
		v = processView(v);
		if(v.getId()==null) {
			result = viewDAO.add(v);
			logDAO.add(new Log(result.getId(),View.class.getSimpleName(),Log.Action.CREATE));
		} else {
			result = viewDAO.update(v);
			logDAO.add(new Log(result.getId(),View.class.getSimpleName(),Log.Action.UPDATE));
		}
		
		return result;
	}
	
	// derives a slug from the description, appending a counter while another view of the model uses it
	private View processView(View view) {
		view.setDescription(view.getDescription().trim());
		int i = 1;
		// E.g. " Class Diagram " is trimmed, then becomes the base slug "class_diagram"; only
		// spaces are replaced.
		String description = view.getDescription().toLowerCase().replace(" ", "_");
		String slug = description;
		View vw = viewDAO.getBySlug(slug, view.getModelId());
		// A slug held by this same view does not count as taken, so re-saving keeps it; a new view
		// has a null id, so any match counts. Suffixes are tried from 1 up: with class_diagram and
		// class_diagram1 taken, the result is class_diagram2.
		while(vw != null && !Objects.equals(vw.getId(), view.getId())) {
			slug = description+i;
			i++;
			vw = viewDAO.getBySlug(slug, view.getModelId());
		}
		view.setSlug(slug);
		return view;
	}
	
	@RequestMapping(value = "view/{slug}/data/all", method = RequestMethod.GET)
	@ResponseBody
	public UmlModelData getAllData(@PathVariable String slug) {
		UmlModelData data = new UmlModelData();
		View v = viewDAO.get(KeyFactory.stringToKey(slug).getId());
		// An unknown view id leaves both lists as a new UmlModelData has them.
		if(v!=null) {
			data.elementContainers = elementContainerDAO.getAllByViewId(v.getId());
			data.relationships = relationshipDAO.getAllByViewId(v.getId());
		}
		return data;
	}

	@RequestMapping(value = "view/{viewSlug}", method = RequestMethod.DELETE)
	@ResponseBody
	public int delete(@PathVariable String viewSlug) {
		// Containers and relationships go before the view; the DELETE log is written even when
		// viewDAO reports failure.
		elementContainerDAO.deleteAllByViewId(KeyFactory.stringToKey(viewSlug).getId());
		relationshipDAO.deleteAllByViewId(KeyFactory.stringToKey(viewSlug).getId());
		boolean result = viewDAO.deleteById(KeyFactory.stringToKey(viewSlug).getId());
		logDAO.add(new Log(KeyFactory.stringToKey(viewSlug).getId(),View.class.getSimpleName(),Log.Action.DELETE));
		if(result) return 1;
		return 0;
	}
}
