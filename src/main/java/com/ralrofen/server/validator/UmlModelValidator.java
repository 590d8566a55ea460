/*
 * Spring validator for UmlModel with a single rule: description must not be empty or whitespace,
 * reported under the code description.null.
 */
package com.ralrofen.server.validator;

import com.ralrofen.server.model.UmlModel;

import org.springframework.validation.Errors;
import org.springframework.validation.ValidationUtils;
import org.springframework.validation.Validator;

public class UmlModelValidator implements Validator {

	@Override
	public boolean supports(Class<?> c) {
		return UmlModel.class.equals(c);
	}

	public void validate(Object obj, Errors errors) 
	{
		ValidationUtils.rejectIfEmptyOrWhitespace(errors, "description", "description.null");
	}

}
