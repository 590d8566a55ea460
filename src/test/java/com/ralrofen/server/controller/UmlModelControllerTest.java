/*
 * Tests the model pages under alice's project shop_model and the model workspace, with alice
 * owning that project and bob registered before each test. The project goes to the forms as a key
 * string, and the tests cover slug counters, update by id, delete, validation and the access check
 * on the workspace.
 */
package com.ralrofen.server.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.springframework.security.test.web.servlet.request.SecurityMockMvcRequestPostProcessors.user;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.model;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.redirectedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import com.ralrofen.server.dao.jdo.ProjectDAO;
import com.ralrofen.server.dao.jdo.UmlModelDAO;
import com.ralrofen.server.dao.jdo.UserDAO;
import com.ralrofen.server.model.Log;
import com.ralrofen.server.model.UmlModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.springframework.test.web.servlet.MvcResult;

public class UmlModelControllerTest extends WebTestBase {

	private static final String MODELS = "/alice/shop_model/model/";
	private final UmlModelDAO modelDAO = new UmlModelDAO();
	private String projectKey;
	private long projectId;

	@Before
	public void project() throws Exception {
		register("alice", "pw");
		register("bob", "pw");
		mvc.perform(post("/alice/project/add").with(user("alice")).param("description", "Shop Model"));
		projectId = new ProjectDAO().getBySlug("shop_model", new UserDAO().getByUsername("alice").getId()).getId();
		UmlModel m = new UmlModel();
		m.setProjectId(projectId);
		// A scratch model with only projectId set yields the project's key string, which the forms
		// post as projectIdGenerated.
		projectKey = m.getProjectIdGenerated();
	}

	private MvcResult addModel(String description) throws Exception {
		return mvc.perform(post(MODELS + "add").with(user("alice")).param("description", description)
				.param("type", "Class").param("projectIdGenerated", projectKey)).andReturn();
	}

	@Test
	public void addUpdateAndDeleteModels() throws Exception {
		mvc.perform(get(MODELS + "add").with(user("alice"))).andExpect(view().name("model/umlModelAdd"))
				.andExpect(model().attribute("modelTypes", UmlModel.getModelTypes()));
		// A successful add redirects to the owner's page.
		assertEquals("/alice", addModel("Order Flow").getResponse().getRedirectedUrl());
		addModel("Stock");
		addModel("Order Flow");
		// The second Order Flow gets order_flow1.
		assertEquals(Arrays.asList("order_flow", "order_flow1", "stock"), slugs());
		assertEquals(3, logged(Log.Action.CREATE, "UmlModel"));

		mvc.perform(get(MODELS + "order_flow1/update").with(user("alice"))).andExpect(view().name("model/umlModelUpdate"));
		String id = modelDAO.getBySlug("order_flow1", projectId).getId().toString();
		// Update sets a new type and description; the slug follows the description, becoming
		// returns, and the id stays.
		mvc.perform(post(MODELS + "order_flow1/update").with(user("alice")).param("id", id)
				.param("description", "Returns").param("type", "Activity").param("projectIdGenerated", projectKey))
				.andExpect(redirectedUrl("/alice"));
		assertEquals("Activity", modelDAO.getBySlug("returns", projectId).getType());
		assertEquals(id, modelDAO.getBySlug("returns", projectId).getId().toString());

		mvc.perform(get(MODELS + "stock/delete").with(user("alice"))).andExpect(view().name("model/umlModelDelete"));
		mvc.perform(post(MODELS + "stock/delete").with(user("alice"))).andExpect(redirectedUrl("/alice"));
		assertNull(modelDAO.getBySlug("stock", projectId));
		assertEquals(1, logged(Log.Action.DELETE, "UmlModel"));
		// After delete the slug no longer resolves, so its update page answers 404.
		mvc.perform(get(MODELS + "stock/update").with(user("alice"))).andExpect(status().isNotFound());
	}

	private List<String> slugs() {
		List<String> slugs = new ArrayList<String>();
		for (UmlModel m : modelDAO.getAllByProjectId(projectId)) {
			slugs.add(m.getSlug());
		}
		// Sorted so the assertion does not depend on the order the DAO returns.
		Collections.sort(slugs);
		return slugs;
	}

	@Test
	public void blankDescriptionShowsTheFormAgain() throws Exception {
		// A blank description renders the add form again with the type list and only
		// description.null, with no alphanumeric code unlike the project form.
		MvcResult r = addModel(" ");
		assertEquals("model/umlModelAdd", r.getModelAndView().getViewName());
		assertEquals(UmlModel.getModelTypes(), r.getModelAndView().getModel().get("modelTypes"));
		assertEquals(Arrays.asList("description.null"), errorCodes(r, "umlModel"));
		addModel("Stock");
		// An empty description without an id renders the update form again and leaves stock as the
		// only slug.
		mvc.perform(post(MODELS + "stock/update").with(user("alice")).param("description", "")
				.param("projectIdGenerated", projectKey)).andExpect(view().name("model/umlModelUpdate"));
		assertEquals(Arrays.asList("stock"), slugs());
	}

	@Test
	public void workspaceNeedsProjectAccess() throws Exception {
		addModel("Order Flow");
		// The workspace URL takes the model's key string.
		String url = "/workspace/" + modelDAO.getBySlug("order_flow", projectId).getGeneratedKey();
		// As owner, alice gets the workspace with its view and element lists.
		mvc.perform(get(url).with(user("alice"))).andExpect(view().name("workspace/umlModelWorkspace"))
				.andExpect(model().attributeExists("viewList", "elementList"));
		// Bob, with no access, is sent to /denied until alice makes him a MEMBER.
		mvc.perform(get(url).with(user("bob"))).andExpect(redirectedUrl("/denied"));
		mvc.perform(post("/alice/shop_model/access/set").with(user("alice")).param("username", "bob")
				.param("role", "MEMBER").param("projectId", String.valueOf(projectId)));
		mvc.perform(get(url).with(user("bob"))).andExpect(view().name("workspace/umlModelWorkspace"));
	}
}
