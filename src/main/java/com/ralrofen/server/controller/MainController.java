/*
 * Serves the read-only pages: welcome and denied pages, a user's overview, a project's overview
 * and access page, the model workspace, and plain listings of each stored entity type. Each
 * handler looks up records through static DAO instances shared by all requests, puts them into the
 * Spring model under fixed attribute names and returns a view name or a redirect. User and project
 * lookups go through getUserByUsername and getProjectBySlug, which turn a missing record into
 * ResourceNotFoundException instead of returning null.
 */
package com.ralrofen.server.controller;

import com.google.appengine.api.datastore.KeyFactory;
import com.ralrofen.server.dao.jdo.ProjectAccessDAO;
import com.ralrofen.server.dao.jdo.ProjectDAO;
import com.ralrofen.server.dao.jdo.UmlElementContainerDAO;
import com.ralrofen.server.dao.jdo.UmlElementDAO;
import com.ralrofen.server.dao.jdo.UmlModelDAO;
import com.ralrofen.server.dao.jdo.UserDAO;
import com.ralrofen.server.dao.jdo.ViewDAO;
import com.ralrofen.server.exception.ResourceNotFoundException;
import com.ralrofen.server.model.DbUser;
import com.ralrofen.server.model.Project;
import com.ralrofen.server.model.ProjectAccess;
import com.ralrofen.server.model.UmlModel;

import java.security.Principal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.ui.ModelMap;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

@Controller
public class MainController 
{	
	/**
	 * One DAO instance per type, created when the class loads and shared by every request this
	 * controller handles.
	 */
	private static UserDAO userDAO = new UserDAO();
	private static ProjectDAO projectDAO = new ProjectDAO();
	private static ProjectAccessDAO projectAccessDAO = new ProjectAccessDAO();
	private static UmlModelDAO umlModelDAO = new UmlModelDAO();
	private static ViewDAO viewDAO = new ViewDAO();
	private static UmlElementDAO elementDAO = new UmlElementDAO();
	private static UmlElementContainerDAO elementContainerDAO = new UmlElementContainerDAO();
	
	@RequestMapping(value = "/", method = RequestMethod.GET)
	public String index(ModelMap model, Principal principal) 
	{
		return "welcome";
	}
	
	@RequestMapping(value = "/user", method = RequestMethod.GET)
	public String user(ModelMap model, Principal principal) 
	{
		// Signed-in users are redirected to their own page, which the /{usernameSlug} handler
		// serves; anonymous visitors get the welcome view.
		if (principal != null) 
		{
			return "redirect:/" + principal.getName();
		}
		return "welcome";
	}

	@RequestMapping(value = "/welcome", method = RequestMethod.GET)
	public String welcome(ModelMap model, Principal principal) 
	{		
		return "welcome";
	}
	
	@RequestMapping(value = "/denied", method = RequestMethod.GET)
	public String denied(ModelMap model, Principal principal) 
	{		
		return "denied";
	}

	/**
	 * Single-segment path taken as a username; Spring prefers literal mappings such as /user,
	 * /welcome and /denied, so only other names land here.
	 */
	@RequestMapping(value = "/{usernameSlug}", method = RequestMethod.GET)
	public String getUser(@PathVariable String usernameSlug, HttpServletRequest request, final ModelMap model) 
	{
		DbUser user = getUserByUsername(usernameSlug);
			
		model.addAttribute("user", user);
		
		// Each access record with a role other than NONE adds one project, fetched by id; records
		// with NONE are skipped, so a user holding only NONE roles gets empty project, model and
		// owner lists.
		final List<ProjectAccess> projectAccesses = projectAccessDAO.getAllByUserId(user.getId());
		final List<Project> projects = new ArrayList<Project>();
		for (ProjectAccess pa : projectAccesses)
		{
			if (pa.getRole() != ProjectAccess.Role.NONE)
			{
				projects.add(projectDAO.get(pa.getProjectId()));				
			}
		}
		
		model.addAttribute("projectList", projects);

		final List<UmlModel> models = new ArrayList<UmlModel>();
		// Models are gathered project by project, so the list is each project's models
		// concatenated in project order.
		for (Project p : projects)
		{
			models.addAll(umlModelDAO.getAllByProjectId(p.getId()));
		}
		
		model.addAttribute("umlModelList", models);
		
		// The HashSet collapses owners only as far as DbUser's equals and hashCode treat two
		// fetched instances as the same.
		final Set<DbUser> owners = new HashSet<DbUser>();
		for (Project p : projects)
		{
			owners.add(userDAO.get(p.getOwnerId()));
		}
		
		model.addAttribute("ownerList", owners);
		
		return "user/userOverview";
	}

	@RequestMapping(value = "/workspace/{slug}", method = RequestMethod.GET)
	public String getWorkspace(@PathVariable String slug, HttpServletRequest request, ModelMap model, Principal principal) 
	{	
		// Requires a signed-in user, since the principal's name is read directly.
		DbUser user = getUserByUsername(principal.getName());			
		model.addAttribute("user", user);
		
		// The slug is an encoded datastore key string; KeyFactory decodes it and its numeric id
		// selects the model.
		UmlModel umlModel = umlModelDAO.get(KeyFactory.stringToKey(slug).getId());
		
		ProjectAccess pa = projectAccessDAO.getAccessUserToProject(umlModel.getProjectId(), user.getId());
		
		// The viewer needs an access record on the model's project with a role other than NONE;
		// otherwise the request is redirected to the denied page.
		if (pa != null && pa.getRole() != ProjectAccess.Role.NONE)
		{
			model.addAttribute("umlModel", umlModel);
			model.addAttribute("viewList", viewDAO.getAllByModelId(umlModel.getId()));
			model.addAttribute("elementList", elementDAO.getAllByModelId(umlModel.getId()));
			
			return "workspace/umlModelWorkspace";
		}
		
		return "redirect:/denied";
	}

	@RequestMapping(value = "/{usernameSlug}/{projectSlug}", method = RequestMethod.GET)
	public String getProjectByUser(@PathVariable String usernameSlug, @PathVariable String projectSlug, ModelMap model) 
	{		
		DbUser user = getUserByUsername(usernameSlug);
		
		// The project slug is looked up only among projects owned by the user named in the path,
		// so equal slugs of different owners do not clash.
		final Project project = getProjectBySlug(projectSlug, user.getId());
				
		model.addAttribute("project", project);
		model.addAttribute("user", user);		
		model.addAttribute("umlModelList", umlModelDAO.getAllByProjectId(project.getId()));
		
		return "project/projectOverview";
	}
	
	@RequestMapping(value = "/{usernameSlug}/{projectSlug}/access", method = RequestMethod.GET)
	public String getProjectAccessPage(@PathVariable String usernameSlug, @PathVariable String projectSlug, ModelMap model)
	{
		DbUser user = getUserByUsername(usernameSlug);
		
		Project project = getProjectBySlug(projectSlug, user.getId());
		
		// users is filled in the same order as accesses, so entry i of userList belongs to entry i
		// of projectAccessList.
		List<ProjectAccess> accesses = projectAccessDAO.getAllByProjectId(project.getId());
		List<DbUser> users = new ArrayList<DbUser>();
		for (ProjectAccess pa : accesses)
		{
			users.add(userDAO.get(pa.getUserId()));
		}
		
		model.addAttribute("project", project);
		model.addAttribute("projectAccessList", accesses);
		model.addAttribute("userList", users);
		model.addAttribute("accessRoles", ProjectAccess.getAccessRoles());
				
		// The empty ProjectAccess with only the project id set backs the form for granting access,
		// with the list of all users to choose from.
		model.addAttribute("users", userDAO.getAll());
		ProjectAccess pa = new ProjectAccess();
		pa.setProjectId(project.getId());
		model.addAttribute("projectAccess", pa);
		
		return "projectAccess/projectAccessOverview";
	}
	
	/**
	 * Each /x/list handler below passes getAll() of one DAO straight to its list view.
	 */
	@RequestMapping(value = "/user/list", method = RequestMethod.GET)
	public String overview(Model model) 
	{	
		model.addAttribute("userList", userDAO.getAll());
	
		return "user/userList";
	}
	
	@RequestMapping(value = "/project/list", method = RequestMethod.GET)
	public String listProject(Model model)
	{
		model.addAttribute("projectList", projectDAO.getAll());
		
		return "project/projectList";
	}
	
	@RequestMapping(value = "/projectAccess/list", method = RequestMethod.GET)
	public String listProjectAccess(Model model)
	{
		model.addAttribute("projectAccessList", projectAccessDAO.getAll());
		
		return "projectAccess/projectAccessList";
	}

	@RequestMapping(value = "/model/list", method = RequestMethod.GET)
	public String listModel(Model model)
	{
		model.addAttribute("umlModelList", umlModelDAO.getAll());
		
		return "model/umlModelList";
	}
	
	@RequestMapping(value = "/view/list", method = RequestMethod.GET)
	public String listView(Model model)
	{
		model.addAttribute("viewList", viewDAO.getAll());
		
		return "view/viewList";
	}
	
	@RequestMapping(value = "/element/list", method = RequestMethod.GET)
	public String listElement(Model model)
	{
		model.addAttribute("elementList", elementDAO.getAll());
		
		return "element/elementList";
	}
	
	@RequestMapping(value = "/elementContainer/list", method = RequestMethod.GET)
	public String listElementContainer(Model model)
	{
		model.addAttribute("elementContainerList", elementContainerDAO.getAll());
		
		return "elementContainer/elementContainerList";
	}
	
	/**
	 * Looks up a user by username and throws ResourceNotFoundException naming it when none exists,
	 * so callers use the result without a null check.
	 */
	public static DbUser getUserByUsername(String username)
   	{
   		final DbUser user = userDAO.getByUsername(username);
   		if (user == null)
   		{
   			throw new ResourceNotFoundException("User: " + username);
   		}
   		
   		return user;
   	}
    
	/**
	 * Resolves a project by slug within one owner's projects; a missing project raises
	 * ResourceNotFoundException carrying both slug and owner id.
	 */
	public static Project getProjectBySlug(String projectSlug, long ownerId)
	{
		final Project p = projectDAO.getBySlug(projectSlug, ownerId);
		if (p == null)
    	{
    		throw new ResourceNotFoundException("Project:" + projectSlug + " OwnerId:" + ownerId);
    	}
		
		return p;
	}
}
