/*
 * Keeps a check-out lock per element or relationship slug so that one user at a time can edit it.
 * The access map holds each locked slug against the username that took it; a check-out returns 1
 * and logs CHECKOUT only when putIfAbsent finds the slug free, otherwise 0. checkIn removes the
 * slug and logs CHECKIN. The locks live only in this controller's memory, not in the datastore.
 */
package com.ralrofen.server.controller.json;

import com.google.appengine.api.datastore.KeyFactory;
import com.ralrofen.server.dao.jdo.LogDAO;
import com.ralrofen.server.model.Log;
import com.ralrofen.server.model.UmlElement;
import com.ralrofen.server.model.UmlRelationship;

import java.security.Principal;
import java.util.Hashtable;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/json/access/")
public class ProjectAccessControllerJson {

	/**
	 * Hashtable's putIfAbsent is synchronized, so two concurrent check-outs of one slug cannot
	 * both get 1.
	 */
	Hashtable<String, String> access = new Hashtable<String, String>();
	private static LogDAO logDAO = new LogDAO();

	@RequestMapping(value = "element/{slug}", method = RequestMethod.GET)
	@ResponseBody
	public int checkOutElement(Principal principal, @PathVariable String slug) {
		if (principal != null) {
			System.out.println("Request Access to Element by " + principal.getName());
		}
		// Anonymous requests return 0, and so does a slug already held, even by the same user.
		if (principal != null && access.putIfAbsent(slug, principal.getName()) == null) {
			logDAO.add(new Log(KeyFactory.stringToKey(slug).getId(), UmlElement.class.getSimpleName(), Log.Action.CHECKOUT));
			return 1;
		}
		return 0;
	}

	@RequestMapping(value = "relationship/{slug}", method = RequestMethod.GET)
	@ResponseBody
	public int checkOutRelationship(Principal principal, @PathVariable String slug) {
		if (principal != null && access.putIfAbsent(slug, principal.getName()) == null) {
			logDAO.add(new Log(KeyFactory.stringToKey(slug).getId(), UmlRelationship.class.getSimpleName(), Log.Action.CHECKOUT));
			return 1;
		}
		return 0;
	}

	@RequestMapping(value = "checkIn/{slug}", method = RequestMethod.GET)
	@ResponseBody
	public void checkIn(@PathVariable String slug) {
		if (access.containsKey(slug)) {
			access.remove(slug);
			// Both the id and the kind for the log are decoded from the slug key, as check-in is
			// shared by elements and relationships.
			logDAO.add(new Log(KeyFactory.stringToKey(slug).getId(), KeyFactory.stringToKey(slug).getKind(), Log.Action.CHECKIN));
		}
	}

}
