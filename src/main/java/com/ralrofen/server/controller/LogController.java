/*
 * Spring MVC controller under /log that renders the stored log entries and empties them; both
 * handlers share one static LogDAO and render the same log/logList view.
 */
package com.ralrofen.server.controller;

import com.ralrofen.server.dao.jdo.LogDAO;

import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

@Controller
@RequestMapping("/log")
public class LogController 
{
	private static LogDAO logDAO = new LogDAO();
	
	@RequestMapping(value = "/list", method = RequestMethod.GET)
	public String listLog(Model model)
	{
		model.addAttribute("logList", logDAO.getAll());
		return "log/logList";
	}
	
	@RequestMapping(value = "/clear", method = RequestMethod.GET)
	public String clear(Model model)
	{
		// Clears through the DAO and then renders the list view without adding any log attributes
		// to the model.
		logDAO.clear();
		return "log/logList";
	}

}
