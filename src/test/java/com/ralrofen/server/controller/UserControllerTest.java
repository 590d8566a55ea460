/*
 * Tests the user controller's registration, login, password change and account deletion by sending
 * HTTP requests through the MockMvc that WebTestBase builds over a fresh datastore for each test.
 * Each test first creates users over HTTP, then checks redirects, view names and model contents,
 * and finally reads the datastore directly through DAOs to confirm what was stored, changed or
 * removed.
 */
package com.ralrofen.server.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.springframework.security.test.web.servlet.request.SecurityMockMvcRequestBuilders.formLogin;
import static org.springframework.security.test.web.servlet.request.SecurityMockMvcRequestPostProcessors.user;
import static org.springframework.security.test.web.servlet.response.SecurityMockMvcResultMatchers.authenticated;
import static org.springframework.security.test.web.servlet.response.SecurityMockMvcResultMatchers.unauthenticated;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.model;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.redirectedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import com.ralrofen.server.dao.jdo.LogDAO;
import com.ralrofen.server.dao.jdo.ProjectAccessDAO;
import com.ralrofen.server.dao.jdo.UserDAO;
import com.ralrofen.server.model.DbUser;
import com.ralrofen.server.model.Log;
import com.ralrofen.server.model.ProjectAccess;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.springframework.test.web.servlet.MvcResult;

public class UserControllerTest extends WebTestBase {

	/**
	 * Reads the same datastore the controller writes to, so tests can check stored users without
	 * going through HTTP.
	 */
	private final UserDAO userDAO = new UserDAO();

	@Test
	public void registerAndLogIn() throws Exception {
		// A successful registration sends the new user to their own page, whose path is the
		// username.
		mvc.perform(post("/user/register").param("username", "alice").param("password", "pw"))
				.andExpect(redirectedUrl("/alice"));
		// After login the app goes to /user, which in turn forwards a logged-in user to their own
		// page.
		mvc.perform(formLogin("/user/login").user("alice").password("pw")).andExpect(authenticated())
				.andExpect(redirectedUrl("/user"));
		mvc.perform(get("/user").with(user("alice"))).andExpect(redirectedUrl("/alice"));
		// A newly registered user has no projects, so the overview is given an empty project list.
		mvc.perform(get("/alice").with(user("alice"))).andExpect(view().name("user/userOverview"))
				.andExpect(model().attribute("projectList", Collections.emptyList()));
		// The endpoint answers "0" for an anonymous request and "1" once a user is attached.
		mvc.perform(get("/json/access/loggedIn")).andExpect(content().string("0"));
		mvc.perform(get("/json/access/loggedIn").with(user("alice"))).andExpect(content().string("1"));
	}

	@Test
	public void wrongPasswordIsRefused() throws Exception {
		register("alice", "pw");
		// A wrong password sends the browser back to the login form with error=true, and an
		// unknown username is refused the same way.
		mvc.perform(formLogin("/user/login").user("alice").password("nope")).andExpect(unauthenticated())
				.andExpect(redirectedUrl("/user/login?error=true"));
		mvc.perform(formLogin("/user/login").user("nobody").password("pw")).andExpect(unauthenticated());
	}

	@Test
	public void registrationRules() throws Exception {
		register("alice", "pw");
		// Each row holds a username followed by the error codes it should produce, in order; the
		// empty name fails two checks, and "user" counts as in use even though only alice was
		// registered.
		String[][] cases = { { "", "description.null", "username.not.valid" }, { "bad!", "username.not.valid" },
				{ "user", "username.in.use" }, { "alice", "username.in.use" } };
		for (String[] c : cases) {
			MvcResult r = mvc.perform(post("/user/register").param("username", c[0]).param("password", "pw"))
					.andExpect(view().name("user/userRegister")).andReturn();
			// The username serves as the assertion message, so a failure shows which row broke.
			assertEquals(c[0], Arrays.asList(c).subList(1, c.length), errorCodes(r, "dbUser"));
			// The submitted password is returned in the model so the form can be shown again with
			// it.
			assertEquals("pw", ((DbUser) r.getModelAndView().getModel().get("dbUser")).getPassword());
		}
		// None of the refused registrations stored anything, so alice remains the only user.
		assertEquals(1, userDAO.getAll().size());
	}

	@Test
	public void changePassword() throws Exception {
		register("alice", "old");
		register("bob", "pw");
		mvc.perform(get("/user/alice/update").with(user("alice"))).andExpect(view().name("user/userUpdate"));
		// The generated key is read from the datastore and sent back as a form field, as the
		// update form does.
		String key = userDAO.getByUsername("alice").getGeneratedKey();
		mvc.perform(post("/user/alice/update").with(user("bob")).param("generatedKey", key).param("password", "x"))
				.andExpect(redirectedUrl("/denied"));
		// Bob is refused even on his own update path when he sends alice's key.
		mvc.perform(post("/user/bob/update").with(user("bob")).param("generatedKey", key).param("password", "x"))
				.andExpect(redirectedUrl("/denied"));
		mvc.perform(post("/user/alice/update").with(user("alice")).param("generatedKey", key)
				.param("password", "new")).andExpect(redirectedUrl("/alice"));
		mvc.perform(formLogin("/user/login").user("alice").password("new")).andExpect(authenticated());
		mvc.perform(formLogin("/user/login").user("alice").password("old")).andExpect(unauthenticated());
		// Changing a password neither adds nor removes any user.
		assertEquals(2, userDAO.getAll().size());
	}

	@Test
	public void deleteUserRemovesAccesses() throws Exception {
		register("bob", "pw");
		DbUser bob = userDAO.getByUsername("bob");
		// An access row for bob, stored directly, gives the deletion something to cascade to.
		ProjectAccess pa = new ProjectAccess();
		pa.setUserId(bob.getId());
		pa.setProjectId(7);
		pa.setRole(ProjectAccess.Role.MEMBER);
		new ProjectAccessDAO().add(pa);
		mvc.perform(get("/user/bob/delete").with(user("bob"))).andExpect(view().name("user/userDelete"));
		mvc.perform(post("/user/bob/delete").with(user("alice"))).andExpect(redirectedUrl("/denied"));
		// The refused attempt left bob with the same id.
		assertEquals(bob.getId(), userDAO.getByUsername("bob").getId());
		mvc.perform(post("/user/bob/delete").with(user("bob"))).andExpect(redirectedUrl("/welcome"));
		assertNull(userDAO.getByUsername("bob"));
		assertTrue(new ProjectAccessDAO().getAllByUserId(bob.getId()).isEmpty());
		// The test treats the first entry returned by getAll as the record of the deletion.
		Log last = new LogDAO().getAll().get(0);
		assertEquals(Log.Action.DELETE, last.getAction());
		assertEquals(bob.getId().longValue(), last.getObjectId());
	}
}
