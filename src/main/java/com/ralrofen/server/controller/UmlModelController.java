/*
 * Handles adding, updating and deleting UML models of a project under
 * /{usernameSlug}/{projectSlug}/model/. The GET handlers prepare form objects, and the POST
 * handlers validate through hasErrors, derive a slug unique within the project through
 * processModel, store the change, log it and redirect to the owner's page. Existing models are
 * found with getBySlugs, which walks from username to project to model.
 */
package com.ralrofen.server.controller;

import com.google.appengine.api.datastore.KeyFactory;
import com.ralrofen.server.dao.jdo.LogDAO;
import com.ralrofen.server.dao.jdo.ProjectDAO;
import com.ralrofen.server.dao.jdo.UmlModelDAO;
import com.ralrofen.server.dao.jdo.UserDAO;
import com.ralrofen.server.exception.ResourceNotFoundException;
import com.ralrofen.server.model.Log;
import com.ralrofen.server.model.Project;
import com.ralrofen.server.model.UmlModel;
import com.ralrofen.server.validator.UmlModelValidator;

import java.util.Objects;

import javax.servlet.http.HttpServletRequest;

import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.ui.ModelMap;
import org.springframework.validation.BindingResult;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

@Controller
@RequestMapping("/{usernameSlug}/{projectSlug}/model/")
public class UmlModelController 
{
	private static UmlModelDAO modelDAO = new UmlModelDAO();
	private static ProjectDAO projectDAO = new ProjectDAO();
	private static UserDAO userDAO = new UserDAO();
	private static LogDAO logDAO = new LogDAO();

	@RequestMapping(value = "add", method = RequestMethod.GET)
	public String getUmlModelAddPage(@PathVariable String usernameSlug, @PathVariable String projectSlug, ModelMap model)
	{
		final UmlModel umlModel = new UmlModel();
		
		// The project id is set on the new model here, but on submit processModel reads the
		// project from getProjectIdGenerated() as a datastore key string.
		Project p = projectDAO.getBySlug(projectSlug, userDAO.getByUsername(usernameSlug).getId());
		umlModel.setProjectId(p.getId());

		model.addAttribute("umlModel", umlModel);
		// modelTypes feeds the type choices of the form; hasErrors adds it again when the form is
		// shown again after errors.
		model.addAttribute("modelTypes", UmlModel.getModelTypes());
		
		return "model/umlModelAdd";
	}
	
	@RequestMapping(value = "add", method = RequestMethod.POST)
	public String add(@PathVariable String usernameSlug, @PathVariable String projectSlug, UmlModel umlModel, BindingResult result, ModelMap model)
	{		
		if (hasErrors(umlModel, result, model))
		{
			return "model/umlModelAdd";
		}
		
		umlModel = processModel(umlModel);
		
		umlModel = modelDAO.add(umlModel);

		logDAO.add(new Log(umlModel.getId(), UmlModel.class.getSimpleName(), Log.Action.CREATE));
		
		return "redirect:/" + usernameSlug;
	}

	private UmlModel processModel(UmlModel umlModel)
	{
		// The project id is taken from the posted key string, not from the URL path, and
		// KeyFactory decodes it to its numeric id.
		umlModel.setProjectId(KeyFactory.stringToKey(umlModel.getProjectIdGenerated()).getId());
		
		umlModel.setDescription(umlModel.getDescription().trim());
		final String description = umlModel.getDescription().toLowerCase().replace(" ", "_");
		String slug = description;
		
		// append a counter until the slug is not taken by another model of the project
		int i = 1;
		// Example: description " Class Diagram " trims to "Class Diagram" and gives
		// "class_diagram"; if another model of the project holds it, "class_diagram1", then
		// "class_diagram2" are tried. A match with this model's own id keeps the slug.
		UmlModel um = modelDAO.getBySlug(slug, umlModel.getProjectId());
		while (um != null && !Objects.equals(um.getId(), umlModel.getId()))
		{
			slug = description + i;
			i++;
			um = modelDAO.getBySlug(slug, umlModel.getProjectId());
		}
		
		umlModel.setSlug(slug);
		
		return umlModel;
	}
	
	@RequestMapping(value = "{modelSlug}/update", method = RequestMethod.GET)
	public String getUmlModelUpdatePage(@PathVariable String usernameSlug, @PathVariable String projectSlug, @PathVariable String modelSlug, final ModelMap model) 
	{		
		model.addAttribute("umlModel", getBySlugs(usernameSlug, projectSlug, modelSlug));
		model.addAttribute("modelTypes", UmlModel.getModelTypes());
		
		return "model/umlModelUpdate";
	}

	@RequestMapping(value = "{modelSlug}/update", method = RequestMethod.POST)
	public String update(@PathVariable String usernameSlug, @PathVariable String projectSlug, final ModelMap model, UmlModel umlModel, BindingResult result) 
	{
		// The model is identified by the posted umlModel, including its id; the modelSlug in the
		// path is not read here.
		if (hasErrors(umlModel, result, model))
		{
			return "model/umlModelUpdate";
		}
		
		umlModel = processModel(umlModel);
		
		modelDAO.update(umlModel);
	
		logDAO.add(new Log(umlModel.getId(), UmlModel.class.getSimpleName(), Log.Action.UPDATE));

		return "redirect:/" + usernameSlug;
	}
	
	@RequestMapping(value = "{modelSlug}/delete", method = RequestMethod.GET)
	public String getUmlModelDeletePage(@PathVariable String usernameSlug, @PathVariable String projectSlug, 
			@PathVariable String modelSlug, HttpServletRequest request, final ModelMap model)
	{
		model.addAttribute("umlModel", getBySlugs(usernameSlug, projectSlug, modelSlug));
		return "model/umlModelDelete";
	}
	
	@RequestMapping(value = "{modelSlug}/delete", method = RequestMethod.POST)
	public String delete(@PathVariable String usernameSlug, @PathVariable String projectSlug, 
			@PathVariable String modelSlug, HttpServletRequest request, final Model model)
	{
		// getBySlugs throws ResourceNotFoundException when no model matches, so nothing is deleted
		// or logged in that case.
		UmlModel umlModel = getBySlugs(usernameSlug, projectSlug, modelSlug);
		
		modelDAO.delete(umlModel);
		logDAO.add(new Log(umlModel.getId(), UmlModel.class.getSimpleName(), Log.Action.DELETE));

		return "redirect:/" + usernameSlug;
	}
	
    
//PRIVATE METHODS  

	// validates the posted model; on errors its form needs the type list again
	private boolean hasErrors(UmlModel umlModel, BindingResult result, ModelMap model)
	{
		// A new validator is created per call; returning true tells the caller to render its form
		// view again with the errors in result.
		final UmlModelValidator mv = new UmlModelValidator();
		mv.validate(umlModel, result);
		
		if (result.hasErrors())
		{
			model.addAttribute("modelTypes", UmlModel.getModelTypes());
			return true;
		}
		
		return false;
	}

	private UmlModel getBySlugs(String username, String projectSlug, String modelSlug)
	{
		// The owner's id selects the project by slug, and that project's id selects the model by
		// slug, so the same model slug may exist in other projects.
		final UmlModel umlModel = modelDAO.getBySlug(modelSlug, 
				projectDAO.getBySlug(projectSlug, userDAO.getByUsername(username).getId()).getId());
		
		if (umlModel == null)
		{
			throw new ResourceNotFoundException("Model not Found: " + username + "/" + projectSlug + "/model/" + modelSlug);
		}
		
		return umlModel;
	}
}
