/*
 * Runs every controller test against the application's own security and dispatcher contexts, with
 * the Spring Security filter chain applied and a fresh in-memory datastore for each test. The
 * datastore is set up before MockMvc is built and torn down after each test, so no test sees
 * another's users or logs. Subclasses use the helpers to register users over HTTP, count log
 * entries and read validation error codes.
 */
package com.ralrofen.server.controller;

import static org.springframework.security.test.web.servlet.setup.SecurityMockMvcConfigurers.springSecurity;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.setup.MockMvcBuilders.webAppContextSetup;

import com.google.appengine.tools.development.testing.LocalDatastoreServiceTestConfig;
import com.google.appengine.tools.development.testing.LocalServiceTestHelper;
import com.ralrofen.server.dao.jdo.LogDAO;
import com.ralrofen.server.model.Log;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.ContextHierarchy;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.test.context.web.WebAppConfiguration;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.MvcResult;
import org.springframework.validation.BindingResult;
import org.springframework.validation.ObjectError;
import org.springframework.web.context.WebApplicationContext;

/**
 * MockMvc over the application's own Spring configuration and an in-memory datastore.
 */
@RunWith(SpringJUnit4ClassRunner.class)
@WebAppConfiguration("src/main/webapp")
@ContextHierarchy({ @ContextConfiguration("file:src/main/webapp/WEB-INF/spring-security.xml"),
		@ContextConfiguration("file:src/main/webapp/WEB-INF/dispatcher-servlet.xml") })
public abstract class WebTestBase {

	// setUp and tearDown on this helper give each test its own empty datastore and then discard
	// it.
	private final LocalServiceTestHelper helper = new LocalServiceTestHelper(new LocalDatastoreServiceTestConfig());

	@Autowired
	private WebApplicationContext wac;

	protected MockMvc mvc;

	@Before
	public void setUpMvc() {
		helper.setUp();
		// springSecurity() puts the filter chain in front of the controllers; formLogin and user()
		// depend on it.
		mvc = webAppContextSetup(wac).apply(springSecurity()).build();
	}

	@After
	public void tearDownDatastore() {
		helper.tearDown();
	}

	// The response is ignored, so callers assume the registration succeeded.
	protected void register(String username, String password) throws Exception {
		mvc.perform(post("/user/register").param("username", username).param("password", password));
	}

	// how many log entries record this action on objects of this kind
	protected static int logged(Log.Action action, String kind) {
		int n = 0;
		List<Log> logs = new LogDAO().getAll();
		// A null list from the DAO is counted as zero entries.
		for (Log l : logs == null ? new ArrayList<Log>() : logs) {
			n += l.getAction() == action && l.getKind().equals(kind) ? 1 : 0;
		}
		return n;
	}

	// Spring keeps the validation result under MODEL_KEY_PREFIX plus the attribute name, so
	// "dbUser" is read from "org.springframework.validation.BindingResult.dbUser"; the codes come
	// back in the order getAllErrors lists them.
	protected static List<String> errorCodes(MvcResult result, String attribute) {
		BindingResult errors = (BindingResult) result.getModelAndView().getModel()
				.get(BindingResult.MODEL_KEY_PREFIX + attribute);
		List<String> codes = new ArrayList<String>();
		for (ObjectError e : errors.getAllErrors()) {
			codes.add(e.getCode());
		}
		return codes;
	}
}
