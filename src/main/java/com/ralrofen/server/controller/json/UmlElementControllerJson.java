/*
 * JSON endpoints under /json/model/{slug}/ list a model's elements and save one element, always
 * taking the model id from the path slug rather than the posted body. Saving adds the element when
 * it has no id and updates it otherwise, then logs CREATE or UPDATE with the id of the record the
 * DAO returns, which is also sent back.
 */
package com.ralrofen.server.controller.json;

import com.google.appengine.api.datastore.KeyFactory;
import com.ralrofen.server.dao.jdo.LogDAO;
import com.ralrofen.server.dao.jdo.UmlElementDAO;
import com.ralrofen.server.model.Log;
import com.ralrofen.server.model.UmlElement;
import com.ralrofen.server.model.UmlModelData;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/json/model/{slug}/")
public class UmlElementControllerJson {
	private static UmlElementDAO elementDAO = new UmlElementDAO();
	private static LogDAO logDAO = new LogDAO();

	@RequestMapping(value = "elements", method = RequestMethod.GET)
	@ResponseBody
	public UmlModelData getModelElements(@PathVariable String slug) {
		UmlModelData data = new UmlModelData();
		// Only the elements field is filled; the other fields of UmlModelData stay as a new
		// instance has them.
		data.elements = elementDAO.getAllByModelId(KeyFactory.stringToKey(slug).getId());
		return data;
	}
	
	@RequestMapping(value = "element", method = RequestMethod.POST)
	@ResponseBody
	public Object updateElement(@PathVariable String slug, UmlElement element) {
		UmlElement result = new UmlElement();
		element.setModelIdGenerated(slug);
		if(element.getId()==null) {
			result = elementDAO.add(element);
			logDAO.add(new Log(result.getId(),UmlElement.class.getSimpleName(),Log.Action.CREATE));
		} else {
			result = elementDAO.update(element);
			logDAO.add(new Log(result.getId(),UmlElement.class.getSimpleName(),Log.Action.UPDATE));
		}
		return result;
	}

}
