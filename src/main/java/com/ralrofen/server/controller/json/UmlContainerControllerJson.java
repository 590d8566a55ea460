/*
 * JSON endpoints under /json/view/{slug}/ read and change what one view holds; the slug is an
 * encoded datastore key whose numeric id selects the view. Listing returns the view's element
 * containers and relationships together in one untyped list. Posting a container adds it when it
 * has no id and updates it otherwise, logging CREATE or UPDATE. Deleting a container also deletes
 * the element behind it once no container anywhere refers to it, and removes relationships
 * attached to that container.
 */
package com.ralrofen.server.controller.json;

import com.google.appengine.api.datastore.KeyFactory;
import com.ralrofen.server.dao.jdo.LogDAO;
import com.ralrofen.server.dao.jdo.UmlElementContainerDAO;
import com.ralrofen.server.dao.jdo.UmlElementDAO;
import com.ralrofen.server.dao.jdo.UmlRelationshipDAO;
import com.ralrofen.server.model.Log;
import com.ralrofen.server.model.UmlElement;
import com.ralrofen.server.model.UmlElementContainer;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/json/view/{slug}/")
public class UmlContainerControllerJson {
	private static UmlElementDAO elementDAO = new UmlElementDAO();
	private static UmlElementContainerDAO elementContainerDAO = new UmlElementContainerDAO();
	private static UmlRelationshipDAO relationshipDAO = new UmlRelationshipDAO();
	private static LogDAO logDAO = new LogDAO();


	@RequestMapping(value = "elementContainers", method = RequestMethod.GET)
	@ResponseBody
	public List<Object> getViewContainers(@PathVariable String slug) {
		ArrayList<Object> result = new ArrayList<Object>();
		// Containers come first in the list, relationships after them, so clients must tell the
		// two apart by their fields.
		result.addAll(elementContainerDAO.getAllByViewId(KeyFactory.stringToKey(slug).getId()));
		result.addAll(relationshipDAO.getAllByViewId(KeyFactory.stringToKey(slug).getId()));
		return result;
	}
	
	@RequestMapping(value = "elementContainer", method = RequestMethod.POST)
	@ResponseBody
	public UmlElementContainer updateElementContainer(@PathVariable String slug, UmlElementContainer ec) {
		// The view id always comes from the path slug, not from the posted body.
		ec.setViewIdGenerated(slug);
		UmlElementContainer result = new UmlElementContainer();
		if(ec.getId()==null) {
			result = elementContainerDAO.add(ec);
			logDAO.add(new Log(result.getId(),UmlElementContainer.class.getSimpleName(),Log.Action.CREATE));
		} else {
			result = elementContainerDAO.update(ec);
			logDAO.add(new Log(result.getId(),UmlElementContainer.class.getSimpleName(),Log.Action.UPDATE));
		}
		return result;
	}
	
	@RequestMapping(value = "elementContainer/{elementSlug}", method = RequestMethod.DELETE)
	@ResponseBody
	public void deleteElementContainer(@PathVariable String slug, @PathVariable String elementSlug) {
		UmlElementContainer container = elementContainerDAO.get(KeyFactory.stringToKey(elementSlug).getId());
		// The element id is read before the container is deleted, since the later check and
		// element delete need it.
		Long elementId = container.getElementId();
		elementContainerDAO.deleteById(KeyFactory.stringToKey(elementSlug).getId());
		logDAO.add(new Log(KeyFactory.stringToKey(elementSlug).getId(),UmlElementContainer.class.getSimpleName(),Log.Action.DELETE));
		// Checked after the container delete, so 0 means it was the last container showing the
		// element; e.g. an element shown in two views survives when one of its containers is
		// removed.
		if(elementContainerDAO.getAllByElementId(elementId).size()==0) {
			elementDAO.deleteById(elementId);
			logDAO.add(new Log(elementId,UmlElement.class.getSimpleName(),Log.Action.DELETE));
		}
		//delete all relationships pointing to this container. 
		//does not need to delete those relationships which are contained IN the container as those are by implication deleted with the container.
		relationshipDAO.deleteByUmlElementContainerId(KeyFactory.stringToKey(elementSlug).getId());
	}
}
