/*
 * Renders a right-to-left HTML block holding the title heading, a rule and each added section's
 * HTML.
 */
package com.zenlafen.insurance.reidler.html;

import java.util.HashMap;

public class Form {
	private HashMap<String, Section> sections;
	private String title;
	
	public Form(String title) {
		this.sections = new HashMap<String, Section>();
		this.title = title;
	}
	
	public void addSection(Section section) {
		if (section != null) {
			// Keyed by title: a section with an existing title replaces the earlier one.
			sections.put(section.getTitle(), section);	
		}
	}
	
	@Override
	public String toString() {
		StringBuilder strings = new StringBuilder();
		
		strings.append(String.format("<div dir=\"rtl\"><h1>%s</h1><hr>", title));
		
		// HashMap order, not insertion order, sets the section order.
		for (Section section : sections.values()) {
			strings.append(section);
		}
		
		strings.append("</div>");
		
		return strings.toString();
	}
}
