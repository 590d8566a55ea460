/*
 * Checks, with no signed-in user, that the welcome and denied pages render and that a user page
 * such as /alice redirects to the login form.
 */
package com.ralrofen.server.controller;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.redirectedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import org.junit.Test;

public class MainControllerTest extends WebTestBase {

	@Test
	public void welcomeIsOpenAndOtherPagesNeedLogin() throws Exception {
		mvc.perform(get("/")).andExpect(status().isOk()).andExpect(view().name("welcome"));
		mvc.perform(get("/denied")).andExpect(view().name("denied"));
		// The expected redirect is the absolute login URL on MockMvc's default host localhost.
		mvc.perform(get("/alice")).andExpect(redirectedUrl("http://localhost/user/login"));
	}
}
