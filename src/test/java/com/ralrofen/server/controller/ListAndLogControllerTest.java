/*
 * Checks the list pages and the activity log as alice after she registers and adds one project:
 * each list page must render its view with its list attribute, and the log must list newest first
 * and be empty once cleared.
 */
package com.ralrofen.server.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.springframework.security.test.web.servlet.request.SecurityMockMvcRequestPostProcessors.user;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.model;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import com.ralrofen.server.dao.jdo.LogDAO;
import com.ralrofen.server.model.Log;

import java.util.List;

import org.junit.Test;

public class ListAndLogControllerTest extends WebTestBase {

	@Test
	public void listsShowEveryRecord() throws Exception {
		register("alice", "pw");
		mvc.perform(post("/alice/project/add").with(user("alice")).param("description", "Shop Model"));
		// Each row holds the path, the expected view name and the model attribute holding the
		// list.
		String[][] lists = { { "/user/list", "user/userList", "userList" },
				{ "/project/list", "project/projectList", "projectList" },
				{ "/projectAccess/list", "projectAccess/projectAccessList", "projectAccessList" },
				{ "/model/list", "model/umlModelList", "umlModelList" }, { "/view/list", "view/viewList", "viewList" },
				{ "/element/list", "element/elementList", "elementList" },
				{ "/elementContainer/list", "elementContainer/elementContainerList", "elementContainerList" } };
		for (String[] l : lists) {
			List<?> records = (List<?>) mvc.perform(get(l[0]).with(user("alice"))).andExpect(view().name(l[1]))
					.andReturn().getModelAndView().getModel().get(l[2]);
			// One record for users and for projects, and the /project prefix also covers
			// /projectAccess, where the owner's access makes one row; none for the model, view,
			// element and container lists.
			assertEquals(l[0], l[0].startsWith("/user") || l[0].startsWith("/project") ? 1 : 0, records.size());
		}
	}

	@Test
	public void logNewestFirstAndCleared() throws Exception {
		register("alice", "pw");
		mvc.perform(post("/alice/project/add").with(user("alice")).param("description", "Shop Model"));
		List<?> logs = (List<?>) mvc.perform(get("/log/list").with(user("alice"))).andExpect(view().name("log/logList"))
				.andReturn().getModelAndView().getModel().get("logList");
		// Newest first: the project creation comes before the DbUser entry, the only other action
		// taken.
		assertEquals("Project", ((Log) logs.get(0)).getKind());
		assertEquals("DbUser", ((Log) logs.get(1)).getKind());
		mvc.perform(get("/log/clear").with(user("alice"))).andExpect(view().name("log/logList"));
		// Once cleared, both the list attribute and the DAO's getAll are null, not an empty list.
		mvc.perform(get("/log/list").with(user("alice"))).andExpect(model().attribute("logList", (Object) null));
		assertNull(new LogDAO().getAll());
	}
}
