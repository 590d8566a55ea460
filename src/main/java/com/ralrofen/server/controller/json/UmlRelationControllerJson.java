/*
 * JSON endpoints under /json/view/{slug}/ save and delete single relationships, logging each
 * change. Saving sets the view id from the path slug, adds the relationship when it has no id and
 * updates it otherwise, and returns the record the DAO gives back.
 */
package com.ralrofen.server.controller.json;

import com.google.appengine.api.datastore.KeyFactory;
import com.ralrofen.server.dao.jdo.LogDAO;
import com.ralrofen.server.dao.jdo.UmlRelationshipDAO;
import com.ralrofen.server.model.Log;
import com.ralrofen.server.model.UmlRelationship;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/json/view/{slug}/")
public class UmlRelationControllerJson {
	private static UmlRelationshipDAO relationshipDAO = new UmlRelationshipDAO();
	private static LogDAO logDAO = new LogDAO();


	@RequestMapping(value = "relationship", method = RequestMethod.POST)
	@ResponseBody
	public UmlRelationship updateRelationship(@PathVariable String slug, UmlRelationship ur) {
		UmlRelationship result = null;
		ur.setViewIdGenerated(slug);
		if(ur.getId()==null) {
			result = relationshipDAO.add(ur);
			logDAO.add(new Log(result.getId(),UmlRelationship.class.getSimpleName(),Log.Action.CREATE));
		} else {
			result = relationshipDAO.update(ur);
			logDAO.add(new Log(result.getId(),UmlRelationship.class.getSimpleName(),Log.Action.UPDATE));
		}
		return result;
	}

	@RequestMapping(value = "relationship/{relationshipSlug}", method = RequestMethod.DELETE)
	@ResponseBody
	public void deleteRelationship(@PathVariable String slug, @PathVariable String relationshipSlug) {
		// Only relationshipSlug decides what is deleted; the view slug in the path plays no part.
		// The DELETE log is written without checking what deleteById did.
		relationshipDAO.deleteById(KeyFactory.stringToKey(relationshipSlug).getId());
		logDAO.add(new Log(KeyFactory.stringToKey(relationshipSlug).getId(),UmlRelationship.class.getSimpleName(),Log.Action.DELETE));
	}
	

}
