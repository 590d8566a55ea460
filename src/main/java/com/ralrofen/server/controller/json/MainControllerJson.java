/*
 * Small JSON endpoints under /json/ report whether a user is logged in and list every username,
 * while the static helper gives other code a user lookup by username that throws
 * ResourceNotFoundException rather than returning null.
 */
package com.ralrofen.server.controller.json;

import com.ralrofen.server.dao.jdo.UserDAO;
import com.ralrofen.server.exception.ResourceNotFoundException;
import com.ralrofen.server.model.DbUser;

import java.security.Principal;
import java.util.List;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/json/")
public class MainControllerJson {
	
	private static UserDAO userDAO = new UserDAO();

	@RequestMapping(value = "/access/loggedIn", method = RequestMethod.GET)
	@ResponseBody
	public int getLoggedinUser(Principal principal) {
		// Answers 1 when the request carries a principal and 0 when it is anonymous.
		if(principal==null) {
			return 0;
		} else {
			return 1;
		}
		
	}
	
	@RequestMapping(value = "/allUsers", method = RequestMethod.GET)
	@ResponseBody
	public List<String> getAllUsers(Principal principal) {
		return userDAO.getAllUsernames();
	}
	
	// throws ResourceNotFoundException if no user has this username
	public static DbUser getUserByUsername(String username) {
		DbUser user = userDAO.getByUsername(username);
		if(user==null) {
			throw new ResourceNotFoundException("User: "+username);
		} else {
			return user;
		}
	}	

}
