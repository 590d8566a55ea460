package com.ralrofen.server.validator;

import org.springframework.validation.Validator;

/**
 * Shared checks of the validators.
 */
public abstract class BasicValidator implements Validator {

	/**
	 * A description must hold letters or digits, and nothing but letters, digits and spaces.
	 */
	public boolean validateDescription(String description) {
		// The trim check rejects all-space input, which the pattern alone would accept. "Shop!"
		// fails the pattern.
		return description != null && !description.trim().isEmpty() && description.matches("[A-Za-z0-9 ]+");
	}

}
