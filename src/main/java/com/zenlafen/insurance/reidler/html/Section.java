/*
 * Renders one section as an h2 title, then each of its tables followed by a line break, then a
 * closing rule; Form keys sections by the title getTitle returns.
 */
package com.zenlafen.insurance.reidler.html;

import java.util.HashMap;

public class Section {
	private HashMap<String, Table> tables;
	private String title;
	
	public Section(String title) {
		tables = new HashMap<String, Table>();
		this.title = title;
	}
	
	public Section(String title, Table table) {
		tables = new HashMap<String, Table>();
		this.title = title;
		
		// Stores the table under the fixed name "1", so a later addTable with "1" replaces it.
		addTable("1", table);
	}
	
	public String getTitle() {
		return title;
	}
	
	public void addTable(String name, Table table) {
		if (table != null) {
			tables.put(name, table);	
		}
	}
	
	@Override
	public String toString() {
		StringBuilder strings = new StringBuilder();
		
		strings.append(String.format("<h2>%s</h2>", title));
		
		// Tables come out in HashMap order, not the order they were added.
		for (Table table : tables.values()) {
			strings.append(table);
			strings.append("<br>");
		}
		
		strings.append("<hr>");
		
		return strings.toString();
	}
}
