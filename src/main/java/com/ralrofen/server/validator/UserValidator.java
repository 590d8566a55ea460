/*
 * Spring validator for DbUser that checks only users not yet stored, recognised by a null id.
 * Their username must be non-blank, pass the inherited validateDescription check, and be neither
 * taken by a stored user nor one of a fixed set of reserved names. Users that already have an id
 * pass without any check.
 */
package com.ralrofen.server.validator;

import com.ralrofen.server.dao.jdo.UserDAO;
import com.ralrofen.server.model.DbUser;

import java.util.Arrays;

import org.springframework.validation.Errors;
import org.springframework.validation.ValidationUtils;

public class UserValidator extends BasicValidator {

	/**
	 * One static DAO is shared by every instance; each of its calls opens its own manager, so it
	 * carries no state between validations.
	 */
	private static UserDAO userDAO = new UserDAO();

	@Override
	public boolean supports(Class<?> c) {
		return DbUser.class.equals(c);
	}

	// reserved usernames that cannot be registered
	private String[] usernames = { "user", "welcome", "model" };

	public void validate(Object obj, Errors errors) {

		DbUser u = (DbUser) obj;

		if (u == null) {
			return;
		}

		// if u is new (hasn't been created yet, since it has no id)
		if (u.getId() == null) {
			ValidationUtils.rejectIfEmptyOrWhitespace(errors, "username",
					"description.null");
			if (!validateDescription(u.getUsername()))
				errors.reject("username.not.valid");
			// The taken check queries the datastore; matching is exact, so the reserved list
			// blocks only those lowercase spellings.
			if (userDAO.getByUsername(u.getUsername()) != null
					|| Arrays.asList(usernames).contains(u.getUsername()))
				errors.reject("username.in.use");

		}

	}

}
