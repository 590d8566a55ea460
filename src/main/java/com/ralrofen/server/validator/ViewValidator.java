/*
 * Spring validator for View with a single rule, a non-blank description, rejected under the code
 * description.null; no other field of the view is checked here.
 */
package com.ralrofen.server.validator;

import com.ralrofen.server.model.View;

import org.springframework.validation.Errors;
import org.springframework.validation.ValidationUtils;
import org.springframework.validation.Validator;

public class ViewValidator implements Validator {

	@Override
	public boolean supports(Class<?> c) {
		return View.class.equals(c);
	}

	public void validate(Object obj, Errors errors) {
		ValidationUtils.rejectIfEmptyOrWhitespace(errors, "description",
				"description.null");
	}

}
