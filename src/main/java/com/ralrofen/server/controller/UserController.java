/*
 * Serves the HTML pages and form posts for registering, showing, updating and deleting an account
 * under /user, returning either a view name or a redirect. The register and update posts both run
 * the submitted DbUser through UserValidator, hash its password with BCrypt, force the access
 * level to DbUserDetailsService.USER_ACCESS, write it through the DAO and then add a Log entry.
 * The update and delete posts compare the path's username with the logged-in principal before
 * changing anything.
 */
package com.ralrofen.server.controller;

import com.google.appengine.api.datastore.KeyFactory;
import com.ralrofen.server.dao.jdo.LogDAO;
import com.ralrofen.server.dao.jdo.ProjectAccessDAO;
import com.ralrofen.server.dao.jdo.UserDAO;
import com.ralrofen.server.model.DbUser;
import com.ralrofen.server.model.Log;
import com.ralrofen.server.security.DbUserDetailsService;
import com.ralrofen.server.validator.UserValidator;

import java.security.Principal;

import org.springframework.security.crypto.bcrypt.BCryptPasswordEncoder;
import org.springframework.stereotype.Controller;
import org.springframework.ui.ModelMap;
import org.springframework.validation.BindingResult;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

@Controller
@RequestMapping("/user")
public class UserController {

	/**
	 * Static, so every instance of the controller shares the same DAOs.
	 */
	private static UserDAO userDAO = new UserDAO();
	private static LogDAO logDAO = new LogDAO();
	private static ProjectAccessDAO projectAccessDAO = new ProjectAccessDAO();
	
	/**
	 * BCrypt adds a random salt, so encoding the same password twice gives different strings.
	 */
	BCryptPasswordEncoder passwordEncoder = new BCryptPasswordEncoder();
	
	@RequestMapping(value = "/login", method = RequestMethod.GET)
	public String getLoginPage(boolean error, ModelMap model) {		
		return "user/userLogin";
	}
	
	@RequestMapping(value = "/register", method = RequestMethod.GET)
	public String getRegisterPage(ModelMap model) {
		model.addAttribute("dbUser", new DbUser());
		return "user/userRegister";
	}

	@RequestMapping(value = "/{usernameSlug}", method = RequestMethod.GET)
	public String getUserPage(@PathVariable String usernameSlug, ModelMap model) {
		// The user's own page lives at the site root, so /user/someone redirects to /someone.
		return "redirect:/"+usernameSlug;
	}
	
	@RequestMapping(value = "/{usernameSlug}/update", method = RequestMethod.GET)
	public String getUpdateUserPage(@PathVariable String usernameSlug, ModelMap model) {
		DbUser user = userDAO.getByUsername(usernameSlug);
		// Blanked so the stored hash is not put into the update form; the password posted back is
		// hashed anew in processUpdateUser.
		user.setPassword("");
		model.addAttribute(user);
		return "user/userUpdate";
	}
	
	@RequestMapping(value = "/{usernameSlug}/update", method = RequestMethod.POST)
	public String processUpdateUser(@PathVariable String usernameSlug, DbUser user, BindingResult result, Principal principal) {
		// Proceeds only if the path names the logged-in user and the posted generatedKey equals
		// the stored record's, so the form cannot point the update at another record.
		if (!usernameSlug.equals(principal.getName()) || !userDAO.getByUsername(usernameSlug).getGeneratedKey().equals(user.getGeneratedKey())) {
			return "redirect:/denied";
		}
		// The numeric id is decoded from the posted key string and the username is taken from the
		// path, so the body cannot change either.
		user.setId(KeyFactory.stringToKey(user.getGeneratedKey()).getId());
		user.setUsername(usernameSlug);
		UserValidator userValidator = new UserValidator(); 
		userValidator.validate(user, result);
		
		// On validation errors the update form is shown again with the binding errors.
		if (result.hasErrors()) {
			return "user/userUpdate";
		}
		user.setPassword(passwordEncoder.encode(user.getPassword()));
		// Access is reset to the plain user level on every update, overwriting anything posted for
		// it.
		user.setAccess(DbUserDetailsService.USER_ACCESS);
		userDAO.update(user);
		logDAO.add(new Log(user.getId(),DbUser.class.getSimpleName(),Log.Action.UPDATE));
		return "redirect:/"+usernameSlug;
	}
	
	@RequestMapping(value = "/{usernameSlug}/delete", method = RequestMethod.GET)
	public String getDeleteUserPage(@PathVariable String usernameSlug, ModelMap model) {
		model.addAttribute(userDAO.getByUsername(usernameSlug));
		return "user/userDelete";
	}
	
	@RequestMapping(value = "/{usernameSlug}/delete", method = RequestMethod.POST)
	public String deleteUser(@PathVariable String usernameSlug, ModelMap model, Principal principal) {
		if (!usernameSlug.equals(principal.getName())) {
			return "redirect:/denied";
		}
		DbUser user = userDAO.getByUsername(usernameSlug);
		// The user's id is read before deleting so it can still be used for the log and for
		// removing that user's project access entries.
		userDAO.deleteById(user.getId());
		logDAO.add(new Log(user.getId(),DbUser.class.getSimpleName(),Log.Action.DELETE));
		projectAccessDAO.deleteAllByUserId(user.getId());
		return "redirect:/welcome";
	}
	
	@RequestMapping(value = "/register", method = RequestMethod.POST)
	public String register(DbUser user, BindingResult result) {
		//TODO if user already exists
		UserValidator userValidator = new UserValidator(); 
		userValidator.validate(user, result);
		if (result.hasErrors()) {
			return "user/userRegister";
		}
		user.setPassword(passwordEncoder.encode(user.getPassword()));
		user.setAccess(DbUserDetailsService.USER_ACCESS);
		// The DAO returns the stored user, whose id is then used for the CREATE log.
		user = userDAO.add(user);
		logDAO.add(new Log(user.getId(),DbUser.class.getSimpleName(),Log.Action.CREATE));
		return "redirect:/"+user.getUsername();
	}

	
}
