/*
 * Holds rows by int index and renders them inside a bordered HTML table; SparseArray keeps keys
 * sorted, so rows appear in ascending index order.
 */
package com.zenlafen.insurance.reidler.html;

import android.util.SparseArray;

public class Table {
	private SparseArray<Row> rows;
	
	public Table() {
		rows = new SparseArray<Row>();
	}
	
	public Table(Row... rows) {
		this.rows = new SparseArray<Row>();
		
		addRows(rows);
	}
	
	/**
	 * Indexes restart at 0 on each call, replacing earlier rows at those indexes; a null row is
	 * skipped but uses up its index.
	 */
	public void addRows(Row... rows) {
		int i = 0;
		for (Row row : rows) {
			addRow(i++, row);
		}
	}
	
	public void addRow(int index, Row row) {
		if (row != null) {
			rows.put(index, row);	
		}
	}
	
	public SparseArray<Row> getRows() {
		return rows;
	}
	
	@Override
	public String toString() {
		StringBuilder strings = new StringBuilder();
		
		strings.append("<table style=\"border: thin solid black; border-spacing: 0; border-collapse: collapse;\">");
		
		for (int i = 0; i < rows.size(); ++i) {
			strings.append(rows.valueAt(i));
		}
		
		strings.append("</table>");
		
		return strings.toString();
	}
}
