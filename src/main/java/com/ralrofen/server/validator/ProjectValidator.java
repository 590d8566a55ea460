/*
 * Spring validator for Project that rejects a blank description and a description that the
 * inherited validateDescription check refuses.
 */
package com.ralrofen.server.validator;

import com.ralrofen.server.model.Project;

import org.springframework.validation.Errors;
import org.springframework.validation.ValidationUtils;

public class ProjectValidator extends BasicValidator {

	@Override
	public boolean supports(Class<?> c) {
		return Project.class.equals(c);
	}

	public void validate(Object obj, Errors errors) {
		// The blank check does not end the method: validateDescription still runs on the same
		// value, and its failure is recorded as a global error, not on the description field.
		ValidationUtils.rejectIfEmptyOrWhitespace(errors, "description",
				"description.null");
		Project p = (Project) obj;
		if (!validateDescription(p.getDescription()))
			errors.reject("description.not.alphanumeric");
	}

}
