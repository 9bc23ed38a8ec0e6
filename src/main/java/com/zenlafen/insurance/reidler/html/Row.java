package com.zenlafen.insurance.reidler.html;

/**
 * One table row: the label cell, then the value cell.
 */
public class Row {
	private String label;
	private String value;
	
	public Row(String label, String value) {
		this.label = label;
		this.value = value;
	}
	
	@Override
	public String toString() {
		// Label and value go in as given, with no escaping. FormsTest matches this exact cell
		// style, so change the two together.
		return String.format("<tr><th style=\"border: thin solid black; padding: 4px;\">%s</th>"
				+ "<td style=\"border: thin solid black; padding: 4px;\">%s</td></tr>", label, value);
	}
}
