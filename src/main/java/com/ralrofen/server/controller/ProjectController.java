/*
 * Handles creating, updating and deleting projects and setting other users' access to them, all
 * under the owner's username path. Edits first resolve the project from the owner in the path and
 * the slug, then require the signed-in user to hold an access record with a role other than NONE,
 * redirecting to /denied otherwise. Adding and updating derive a slug unique among the owner's
 * projects through processProject, and each successful change writes a Log entry with the entity
 * id, type name and action. The static DAOs are shared by all requests.
 */
package com.ralrofen.server.controller;

import com.ralrofen.server.dao.jdo.LogDAO;
import com.ralrofen.server.dao.jdo.ProjectAccessDAO;
import com.ralrofen.server.dao.jdo.ProjectDAO;
import com.ralrofen.server.dao.jdo.UserDAO;
import com.ralrofen.server.exception.ResourceNotFoundException;
import com.ralrofen.server.model.DbUser;
import com.ralrofen.server.model.Log;
import com.ralrofen.server.model.Project;
import com.ralrofen.server.model.ProjectAccess;
import com.ralrofen.server.validator.ProjectValidator;

import java.security.Principal;
import java.util.Objects;

import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.ui.ModelMap;
import org.springframework.validation.BindingResult;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

@Controller
@RequestMapping("/{usernameSlug}")
public class ProjectController 
{
	private static ProjectDAO projectDAO = new ProjectDAO();
	private static UserDAO userDAO = new UserDAO();
	private static LogDAO logDAO = new LogDAO();
	private static ProjectAccessDAO projectAccessDAO = new ProjectAccessDAO();
	
	@RequestMapping(value = "/project/add", method = RequestMethod.GET)
	public String getProjectAddPage(ModelMap model)
	{
		model.addAttribute(new Project());
		
		return "project/projectAdd";
	}
	
	
	@RequestMapping(value = "/project/add", method = RequestMethod.POST)
	public String add(@PathVariable String usernameSlug, Project project, BindingResult result, Principal principal)
	{
		// Only the signed-in user can create projects under their own name; any other path user is
		// sent to the denied page.
		if (!usernameSlug.equals(principal.getName()))
		{
			return "redirect:/denied";
		}
		
		final ProjectValidator pv = new ProjectValidator();
		pv.validate(project, result);
		
		// On validation errors the form view is rendered again with the bound project and the
		// errors held in the BindingResult.
		if (result.hasErrors())
		{
			return "project/projectAdd";
		}
		
		project = processProject(project, usernameSlug);
		
		// The project is stored first so that the id returned by add can be used in the OWNER
		// access record and the log entry.
		project = projectDAO.add(project);
	
		// The creator receives an OWNER access record, which the access set handler below never
		// changes or removes.
		final ProjectAccess pa = new ProjectAccess();
		pa.setUserId(userDAO.getByUsername(usernameSlug).getId());
		pa.setProjectId(project.getId());
		pa.setRole(ProjectAccess.Role.OWNER);
		
		projectAccessDAO.add(pa);
		
		logDAO.add(new Log(project.getId(), Project.class.getSimpleName(), Log.Action.CREATE));
		
		return "redirect:/" + usernameSlug;
	}
	
	private Project processProject(Project project, String username)
	{
		// Sets the owner from the username, trims the description and derives the slug from it;
		// getDescription() must not be null.
		project.setOwnerId(userDAO.getByUsername(username).getId());
		
		project.setDescription(project.getDescription().trim());
		final String description = project.getDescription().toLowerCase().replaceAll(" ", "_");
		String slug = description;
		
		// append a counter until the slug is not taken by another project of the owner
		int i = 1;
		// Example: description "My Project" gives "my_project"; if another project of the owner
		// holds it, "my_project1" is tried, then "my_project2", and so on. A match with the same
		// id is this project itself, so an unchanged update keeps its slug; Objects.equals also
		// copes with a null id.
		Project p = projectDAO.getBySlug(slug, project.getOwnerId());
		while (p != null && !Objects.equals(p.getId(), project.getId()))
		{
			slug = description + i;
			i++;
			p = projectDAO.getBySlug(slug, project.getOwnerId());
		}
		
		project.setSlug(slug);
		
		return project;
	}
	
	@RequestMapping(value = "/{projectSlug}/update", method = RequestMethod.GET)
	public String getProjectUpdatePage(@PathVariable String usernameSlug, @PathVariable String projectSlug, ModelMap model, Principal principal) 
	{		
		DbUser user = userDAO.getByUsername(principal.getName());
		// The project is found through the owner named in the path, while access is checked for
		// the signed-in user, who may be someone other than the owner.
		Project p = getProjectBySlug(projectSlug, userDAO.getByUsername(usernameSlug).getId());
		
		ProjectAccess pa = projectAccessDAO.getAccessUserToProject(p.getId(), user.getId());
	
		if (pa != null && pa.getRole() != ProjectAccess.Role.NONE)
		{
			model.addAttribute("project", p);
			return "project/projectUpdate";
		}
		
		return "redirect:/denied";
	}

	@RequestMapping(value = "/{projectSlug}/update", method = RequestMethod.POST)
	public String update(@PathVariable String usernameSlug, @PathVariable String projectSlug, Project project, BindingResult result, ModelMap model, Principal principal) 
	{
		if (project == null)
		{
			throw new ResourceNotFoundException("project: " + usernameSlug);
		}
	
		DbUser user = userDAO.getByUsername(principal.getName());
		Project p = getProjectBySlug(projectSlug, userDAO.getByUsername(usernameSlug).getId());
		ProjectAccess pa = projectAccessDAO.getAccessUserToProject(p.getId(), user.getId());
		
		// Besides the access check, the posted project's id must equal the id of the project named
		// by the URL; otherwise the request goes to /denied.
		if (pa != null && pa.getRole() != ProjectAccess.Role.NONE && p.getId().equals(project.getId()))
		{
			ProjectValidator pv = new ProjectValidator();
			pv.validate(project, result);
			
			if (result.hasErrors())
			{
				return "project/projectUpdate";
			}
			
			project = processProject(project, usernameSlug);
			
			project = projectDAO.update(project);
		
			logDAO.add(new Log(project.getId(), Project.class.getSimpleName(), Log.Action.UPDATE));

			return "redirect:/" + usernameSlug;
		}
		
		return "redirect:/denied";
	}
	
	@RequestMapping(value = "/{projectSlug}/delete", method = RequestMethod.GET)
	public String getProjectDeletePage(@PathVariable String usernameSlug, @PathVariable String projectSlug, final Model model, Principal principal)
	{
		DbUser user = userDAO.getByUsername(principal.getName());
		Project p = getProjectBySlug(projectSlug, userDAO.getByUsername(usernameSlug).getId());
		
		ProjectAccess pa = projectAccessDAO.getAccessUserToProject(p.getId(), user.getId());
	
		if (pa != null && pa.getRole() != ProjectAccess.Role.NONE)
		{
			model.addAttribute("project", p);
			return "project/projectDelete";
		}
		
		return "redirect:/denied";
	}
	
	@RequestMapping(value = "/{projectSlug}/delete", method = RequestMethod.POST)
	public String delete(@PathVariable String usernameSlug, @PathVariable String projectSlug, final Model model, Principal principal)
	{
		DbUser user = userDAO.getByUsername(principal.getName());
		Project p = getProjectBySlug(projectSlug, userDAO.getByUsername(usernameSlug).getId());
		
		ProjectAccess pa = projectAccessDAO.getAccessUserToProject(p.getId(), user.getId());
	
		if (pa != null && pa.getRole() != ProjectAccess.Role.NONE)
		{
			// The project is deleted, the deletion is logged with the id still held in p, and then
			// every access record of the project is removed.
			projectDAO.delete(p);
			logDAO.add(new Log(p.getId(), Project.class.getSimpleName(), Log.Action.DELETE));
			
			projectAccessDAO.deleteAllByProjectId(p.getId());
			
			return "redirect:/" + usernameSlug;
		}
		
		return "redirect:/denied";
	}
	
	@RequestMapping(value = "/{projectSlug}/access/set", method = RequestMethod.POST)
	public String add(@PathVariable String usernameSlug, @PathVariable String projectSlug, 
			ProjectAccess projectAccess, BindingResult result, Principal principal)
	{
		DbUser loggedInUser = userDAO.getByUsername(principal.getName());
		DbUser ownerUser = userDAO.getByUsername(usernameSlug);
		Project project = getProjectBySlug(projectSlug, ownerUser.getId());
		
		// The caller's own access is checked first; pa is then reused for the target user's
		// existing record.
		ProjectAccess pa = projectAccessDAO.getAccessUserToProject(project.getId(), loggedInUser.getId());
		if (pa != null && pa.getRole() != ProjectAccess.Role.NONE)
		{			
			DbUser user = userDAO.getByUsername(projectAccess.getUsername());
			
			// An unknown target username renders the access view directly instead of redirecting
			// back to the access page.
			if (user == null)
			{
				return "projectAccess/projectAccessOverview";
			}
		
			pa = projectAccessDAO.getAccessUserToProject(project.getId(), user.getId());
			
			// Cases for the target's existing record: none and a role other than NONE creates one;
			// none and NONE does nothing; a non-OWNER record is deleted for NONE or updated to the
			// new role; an OWNER record is left unchanged.
			if (pa == null && projectAccess.getRole() != ProjectAccess.Role.NONE)
			{
				System.out.println("new role");
				
				projectAccess.setUserId(user.getId());
				projectAccess.setProjectId(project.getId());
				projectAccess = projectAccessDAO.add(projectAccess);			
				logDAO.add(new Log(projectAccess.getId(), ProjectAccess.class.getSimpleName(), Log.Action.CREATE));
			}
			else if (pa != null && pa.getRole() != ProjectAccess.Role.OWNER)
			{
				if (projectAccess.getRole() == ProjectAccess.Role.NONE)
				{
					System.out.println("delete role");
					System.out.println(pa.getId());
					
					// The deletion is logged whether or not deleteById reports success; the
					// boolean only controls the console message.
					if (projectAccessDAO.deleteById(pa.getId()))
					{
						System.out.println("ok");
					}
					
					logDAO.add(new Log(pa.getId(), ProjectAccess.class.getSimpleName(), Log.Action.DELETE));
				}
				else
				{
					System.out.println("update role");
					
					// The stored record is changed in place with the requested role instead of
					// saving the posted object, so it keeps its own user and project ids.
					pa.setRole(projectAccess.getRole());
					projectAccess = projectAccessDAO.update(pa);			
					logDAO.add(new Log(pa.getId(), ProjectAccess.class.getSimpleName(), Log.Action.UPDATE));
				}
			}
		
			return "redirect:/" + usernameSlug + "/" + projectSlug + "/access";
		}
		
		return "redirect:/denied";
	}

	/**
	 * Resolves a project by slug among one owner's projects and throws ResourceNotFoundException
	 * with slug and owner id when it is absent.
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
