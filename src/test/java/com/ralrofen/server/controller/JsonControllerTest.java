/*
 * Drives the JSON endpoints under /json through MockMvc, each call made as alice, against a model
 * stored before each test. Helpers post views, elements, containers and relationships and return
 * the parsed response, and the tests check slug counters, listing order, the data bundles, delete
 * cascades and the check-out and check-in answers.
 */
package com.ralrofen.server.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.springframework.security.test.web.servlet.request.SecurityMockMvcRequestPostProcessors.user;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.forwardedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.ralrofen.server.dao.jdo.UmlElementContainerDAO;
import com.ralrofen.server.dao.jdo.UmlElementDAO;
import com.ralrofen.server.dao.jdo.UmlModelDAO;
import com.ralrofen.server.dao.jdo.UmlRelationshipDAO;
import com.ralrofen.server.dao.jdo.ViewDAO;
import com.ralrofen.server.model.Log;
import com.ralrofen.server.model.UmlModel;

import org.junit.Before;
import org.junit.Test;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

public class JsonControllerTest extends WebTestBase {

	private final UmlElementDAO elementDAO = new UmlElementDAO();
	private final UmlRelationshipDAO relationshipDAO = new UmlRelationshipDAO();
	private String model;

	@Before
	public void model() throws Exception {
		register("alice", "pw");
		register("bob", "pw");
		UmlModel m = new UmlModel();
		// The project id is set to the literal 1 directly, without going through a project form.
		m.setProjectId(1);
		// The model's key string forms the base URL that the view and element helpers extend.
		model = "/json/model/" + new UmlModelDAO().add(m).getGeneratedKey();
	}

	private JsonNode json(MockHttpServletRequestBuilder request) throws Exception {
		// Expects 200 and no forward, so an endpoint that falls back to rendering a page fails
		// here instead of returning HTML.
		String body = mvc.perform(request.with(user("alice"))).andExpect(status().isOk()).andExpect(forwardedUrl(null)).andReturn().getResponse()
				.getContentAsString();
		// An empty body becomes null, which is how the tests assert that an invalid post or a
		// delete returned nothing.
		return body.isEmpty() ? null : new ObjectMapper().readTree(body);
	}

	private static String key(JsonNode node) {
		// The key-string form of the id, used in URL paths; form parameters take the numeric id
		// field instead.
		return node.get("generatedKey").asText();
	}

	private JsonNode view(String description) throws Exception {
		return json(post(model + "/view").param("description", description));
	}

	private JsonNode element(String value) throws Exception {
		return json(post(model + "/element").param("value", value));
	}

	private JsonNode container(JsonNode view, JsonNode element) throws Exception {
		// The view goes in the path by key, the element in a parameter by numeric id.
		return json(post("/json/view/" + key(view) + "/elementContainer").param("elementId", element.get("id").asText()));
	}

	private JsonNode relationship(JsonNode view, JsonNode source, JsonNode target) throws Exception {
		return json(post("/json/view/" + key(view) + "/relationship").param("sourceId", source.get("id").asText())
				.param("targetId", target.get("id").asText()));
	}

	@Test
	public void views() throws Exception {
		JsonNode first = view("Main View");
		// The same description twice gives main_view, then main_view1 on the first clash.
		assertEquals("main_view", first.get("slug").asText());
		assertEquals("main_view1", view("Main View").get("slug").asText());
		// Posting with an existing id updates that view in place: the key stays and the slug is
		// rebuilt from the new description.
		JsonNode updated = json(post(model + "/view").param("id", first.get("id").asText()).param("description", "Overview"));
		assertEquals(key(first), key(updated));
		assertEquals("overview", updated.get("slug").asText());
		// A blank description returns an empty body and stores nothing, so only two views remain.
		assertNull(view(" "));
		assertEquals(2, new ViewDAO().getAll().size());
		assertEquals(1, logged(Log.Action.UPDATE, "View"));
	}

	@Test
	public void elementsAndModelData() throws Exception {
		JsonNode view = view("Main View");
		element("Order");
		JsonNode customer = element("Customer");
		JsonNode elements = json(get(model + "/elements")).get("elements");
		// Elements come back sorted by value: Customer before Order, though Order was added first.
		assertEquals("Customer", elements.get(0).get("value").asText());
		assertEquals("Order", elements.get(1).get("value").asText());
		JsonNode all = json(get(model + "/data/all"));
		assertEquals(1, all.get("views").size());
		assertEquals(2, all.get("elements").size());
		// In the all bundle, elementContainers is JSON null rather than an empty array; the
		// complete bundle carries containers and relationships.
		assertEquals(true, all.get("elementContainers").isNull());
		container(view, customer);
		JsonNode complete = json(get(model + "/data/complete"));
		assertEquals(1, complete.get("elementContainers").size());
		assertEquals(0, complete.get("relationships").size());
	}

	@Test
	public void containersRelationshipsAndDeleteRules() throws Exception {
		JsonNode view = view("Main View");
		JsonNode other = view("Detail");
		JsonNode customer = element("Customer");
		JsonNode order = element("Order");
		JsonNode c1 = container(view, customer);
		JsonNode c2 = container(view, order);
		JsonNode c3 = container(other, order);
		relationship(view, c1, c2);
		JsonNode back = relationship(view, c2, c1);
		relationship(other, c3, c3);
		assertEquals(4, json(get("/json/view/" + key(view) + "/elementContainers")).size());
		// Only this view's two relationships, not the self-link made in the other view.
		assertEquals(2, json(get("/json/view/" + key(view) + "/data/all")).get("relationships").size());

		String url = "/json/view/" + key(view);
		// Deleting a relationship returns an empty body, leaving two of the three.
		assertNull(json(delete(url + "/relationship/" + key(back))));
		assertEquals(2, relationshipDAO.getAll().size());
		// Order survives the removal of c2, being still placed by c3 in the other view, and the c1
		// to c2 relationship goes with c2; Customer, placed only by c1, is removed with that
		// container below.
		assertNull(json(delete(url + "/elementContainer/" + key(c2))));
		assertNotNull(elementDAO.get(order.get("id").asLong()));
		assertEquals(1, relationshipDAO.getAll().size());
		json(delete(url + "/elementContainer/" + key(c1)));
		assertNull(elementDAO.get(customer.get("id").asLong()));

		// Deleting the other view answers 1 and takes its container c3 and the c3 self-link along,
		// leaving one view and no containers or relationships.
		assertEquals(1, json(delete("/json/view/" + key(other))).asInt());
		assertEquals(0, new UmlElementContainerDAO().getAll().size());
		assertEquals(0, relationshipDAO.getAll().size());
		assertEquals(1, new ViewDAO().getAll().size());
	}

	@Test
	public void checkOutAndIn() throws Exception {
		JsonNode view = view("Main View");
		JsonNode c = container(view, element("Customer"));
		// For each kind, the first check-out answers 1 and a second one while held answers 0;
		// check-in returns an empty body and makes the next check-out answer 1 again.
		for (String kind : new String[] { "element", "relationship" }) {
			String key = key(kind.equals("element") ? element("Order") : relationship(view, c, c));
			assertEquals(1, json(get("/json/access/" + kind + "/" + key)).asInt());
			assertEquals(0, json(get("/json/access/" + kind + "/" + key)).asInt());
			assertNull(json(get("/json/access/checkIn/" + key)));
			assertEquals(1, json(get("/json/access/" + kind + "/" + key)).asInt());
			json(get("/json/access/checkIn/" + key));
		}
		// Two check-outs succeed per kind, matching two CHECKOUT entries for elements and two
		// CHECKIN entries for relationships.
		assertEquals(2, logged(Log.Action.CHECKOUT, "UmlElement"));
		assertEquals(2, logged(Log.Action.CHECKIN, "UmlRelationship"));
	}

	@Test
	public void allUsers() throws Exception {
		// Sent as bob, without the helper; the usernames come back as a JSON array, alice then
		// bob.
		assertEquals("[\"alice\",\"bob\"]", mvc.perform(get("/json/allUsers").with(user("bob"))).andReturn()
				.getResponse().getContentAsString());
	}
}
