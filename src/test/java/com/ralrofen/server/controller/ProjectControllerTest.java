/*
 * Exercises the project pages under /{username} and the access form, with alice and bob registered
 * before each test and their ids read back. Tests cover slug counters, owner access on creation,
 * validation codes, renaming through update, delete cleanup, refusal of other users' paths, and
 * the role changes of the access form.
 */
package com.ralrofen.server.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.springframework.security.test.web.servlet.request.SecurityMockMvcRequestPostProcessors.user;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.redirectedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import com.ralrofen.server.dao.jdo.ProjectAccessDAO;
import com.ralrofen.server.dao.jdo.ProjectDAO;
import com.ralrofen.server.dao.jdo.UserDAO;
import com.ralrofen.server.model.Log;
import com.ralrofen.server.model.Project;
import com.ralrofen.server.model.ProjectAccess;
import com.ralrofen.server.model.ProjectAccess.Role;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.springframework.test.web.servlet.MvcResult;
import org.springframework.ui.ModelMap;

public class ProjectControllerTest extends WebTestBase {

	private final ProjectDAO projectDAO = new ProjectDAO();
	private final ProjectAccessDAO accessDAO = new ProjectAccessDAO();
	private long alice;
	private long bob;

	@Before
	public void users() throws Exception {
		register("alice", "pw");
		register("bob", "pw");
		// Numeric ids are kept because lookups by slug take the owner's id.
		alice = new UserDAO().getByUsername("alice").getId();
		bob = new UserDAO().getByUsername("bob").getId();
	}

	private MvcResult addProject(String description) throws Exception {
		return mvc.perform(post("/alice/project/add").with(user("alice")).param("description", description))
				.andReturn();
	}

	@Test
	public void createProjectsWithSlugCounter() throws Exception {
		mvc.perform(get("/alice/project/add").with(user("alice"))).andExpect(view().name("project/projectAdd"));
		// A successful add redirects to the owner's page.
		assertEquals("/alice", addProject("Shop Model").getResponse().getRedirectedUrl());
		addProject("Second one");
		addProject("Shop Model");
		// A repeated description gets the next slug, shop_model1, while a new description gets its
		// own slug without a counter.
		assertEquals("Shop Model", projectDAO.getBySlug("shop_model", alice).getDescription());
		assertEquals("Second one", projectDAO.getBySlug("second_one", alice).getDescription());
		assertEquals("Shop Model", projectDAO.getBySlug("shop_model1", alice).getDescription());
		List<ProjectAccess> accesses = accessDAO.getAllByUserId(alice);
		// Each project created gives alice one access, and the first holds the OWNER role.
		assertEquals(3, accesses.size());
		assertEquals(Role.OWNER, accesses.get(0).getRole());
		assertEquals(3, logged(Log.Action.CREATE, "Project"));
		ModelMap model = mvc.perform(get("/alice").with(user("alice"))).andReturn().getModelAndView().getModelMap();
		assertEquals(3, ((List<?>) model.get("projectList")).size());
	}

	@Test
	public void invalidDescriptionsStoreNothing() throws Exception {
		MvcResult blank = addProject(" ");
		assertEquals("project/projectAdd", blank.getModelAndView().getViewName());
		// A blank description fails both checks, description.null then
		// description.not.alphanumeric; "Shop!" fails only the second.
		assertEquals(Arrays.asList("description.null", "description.not.alphanumeric"), errorCodes(blank, "project"));
		assertEquals(Arrays.asList("description.not.alphanumeric"), errorCodes(addProject("Shop!"), "project"));
		assertEquals(0, projectDAO.getAll().size());
	}

	@Test
	public void overviewUpdateAndDelete() throws Exception {
		addProject("Shop Model");
		mvc.perform(get("/alice/shop_model").with(user("alice"))).andExpect(view().name("project/projectOverview"));
		// An unknown slug answers 404.
		mvc.perform(get("/alice/nothing").with(user("alice"))).andExpect(status().isNotFound());
		mvc.perform(get("/alice/shop_model/update").with(user("alice"))).andExpect(view().name("project/projectUpdate"));
		String id = projectDAO.getBySlug("shop_model", alice).getId().toString();
		// An empty description renders the update form again instead of redirecting.
		mvc.perform(post("/alice/shop_model/update").with(user("alice")).param("id", id).param("description", ""))
				.andExpect(view().name("project/projectUpdate"));
		mvc.perform(post("/alice/shop_model/update").with(user("alice")).param("id", id)
				.param("description", "Web Shop")).andExpect(redirectedUrl("/alice"));
		// Renaming moves the slug to web_shop and frees shop_model, while the id stays.
		assertNull(projectDAO.getBySlug("shop_model", alice));
		Project p = projectDAO.getBySlug("web_shop", alice);
		assertEquals(id, p.getId().toString());

		mvc.perform(get("/alice/web_shop/delete").with(user("alice"))).andExpect(view().name("project/projectDelete"));
		mvc.perform(post("/alice/web_shop/delete").with(user("alice"))).andExpect(redirectedUrl("/alice"));
		// Deleting removes the project and every access to it.
		assertNull(projectDAO.get(p.getId()));
		assertEquals(0, accessDAO.getAllByProjectId(p.getId()).size());
		assertEquals(1, logged(Log.Action.DELETE, "Project"));
	}

	@Test
	public void actsOnlyOnThePathsProject() throws Exception {
		addProject("Shop Model");
		// Bob owns a project with the same slug, since slugs are looked up per owner.
		mvc.perform(post("/bob/project/add").with(user("bob")).param("description", "Shop Model"));
		String bobs = projectDAO.getBySlug("shop_model", bob).getId().toString();
		// Bob acting under alice's path is sent to /denied for add, update and delete, even when
		// the form carries his own project id.
		mvc.perform(post("/alice/project/add").with(user("bob")).param("description", "Spam"))
				.andExpect(redirectedUrl("/denied"));
		mvc.perform(get("/alice/shop_model/update").with(user("bob"))).andExpect(redirectedUrl("/denied"));
		mvc.perform(post("/alice/shop_model/update").with(user("bob")).param("id", bobs).param("description", "Mine"))
				.andExpect(redirectedUrl("/denied"));
		mvc.perform(post("/alice/shop_model/delete").with(user("bob"))).andExpect(redirectedUrl("/denied"));
		// Nothing changed: bob's project keeps its id and there are still two projects.
		assertEquals(bobs, projectDAO.getBySlug("shop_model", bob).getId().toString());
		assertEquals(2, projectDAO.getAll().size());

		register("carol", "pw");
		// The form names bob's project, but the access goes to the project in the path: bob's
		// project keeps only its one access, and carol can now open alice's update page.
		mvc.perform(post("/alice/shop_model/access/set").with(user("alice")).param("username", "carol")
				.param("role", "MEMBER").param("projectId", bobs));
		assertEquals(1, accessDAO.getAllByProjectId(Long.parseLong(bobs)).size());
		mvc.perform(get("/alice/shop_model/update").with(user("carol"))).andExpect(view().name("project/projectUpdate"));
	}

	/**
	 * Posts the access form as alice for her shop_model, with that project's id.
	 */
	private void setRole(String username, Role role) throws Exception {
		mvc.perform(post("/alice/shop_model/access/set").with(user("alice")).param("username", username)
				.param("role", role.name()).param("projectId", projectDAO.getBySlug("shop_model", alice).getId()
						.toString()));
	}

	private ProjectAccess access(long userId) {
		return accessDAO.getAccessUserToProject(projectDAO.getBySlug("shop_model", alice).getId(), userId);
	}

	private Role roleOf(long userId) {
		// Null means the user has no access record for the project.
		return access(userId) == null ? null : access(userId).getRole();
	}

	@Test
	public void accessRoles() throws Exception {
		addProject("Shop Model");
		mvc.perform(get("/alice/shop_model/access").with(user("alice")))
				.andExpect(view().name("projectAccess/projectAccessOverview"));
		setRole("bob", Role.MEMBER);
		assertEquals(Role.MEMBER, roleOf(bob));
		// A MEMBER role puts the project on bob's own page.
		ModelMap model = mvc.perform(get("/bob").with(user("bob"))).andReturn().getModelAndView().getModelMap();
		assertEquals(1, ((List<?>) model.get("projectList")).size());
		Long id = access(bob).getId();
		// Setting the same role again updates the existing record: the id stays, and the log holds
		// one CREATE and one UPDATE.
		setRole("bob", Role.MEMBER);
		assertEquals(id, access(bob).getId());
		assertEquals(1, logged(Log.Action.CREATE, "ProjectAccess"));
		assertEquals(1, logged(Log.Action.UPDATE, "ProjectAccess"));
		// NONE deletes the access; a second NONE, with nothing left to delete, leaves it absent.
		setRole("bob", Role.NONE);
		assertNull(roleOf(bob));
		setRole("bob", Role.NONE);
		assertNull(roleOf(bob));
		// The owner is not removed: NONE for alice leaves her OWNER role.
		setRole("alice", Role.NONE);
		assertEquals(Role.OWNER, roleOf(alice));
		// Without projectId the access page is shown again and nothing is stored, so only alice's
		// owner access remains.
		mvc.perform(post("/alice/shop_model/access/set").with(user("alice")).param("username", "carol")
				.param("role", "MEMBER")).andExpect(view().name("projectAccess/projectAccessOverview"));
		assertEquals(1, accessDAO.getAll().size());
	}
}
