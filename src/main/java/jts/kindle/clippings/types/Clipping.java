/*
 * Holds one clipping's title, author, start and end locations, page, type, date and text. A
 * clipping built from a string is parsed by ParserUtils, and the parsed fields are then copied in
 * through the setters. Instances render themselves as HTML and XML for Book's exports and escape
 * their text there. They compare equal on every field except the date, and they order by start
 * location, then end location.
 */
package jts.kindle.clippings.types;

import java.io.Serializable;
import java.util.Calendar;

import jts.kindle.clippings.utils.CalendarUtils;
import jts.kindle.clippings.utils.Debug;
import jts.kindle.clippings.utils.ParserUtils;

/**
 * Container type for the data within a clipping.
 * 
 *
 */
public class Clipping implements Serializable, Comparable<Clipping> {

	private static final long serialVersionUID = -1988453502727750868L;

	private String author;
	private String title;
	/**
	 * Read as a pair: index 0 is the start location and index 1 the end; toHTML, toXML, toString,
	 * equals and compareTo all read both indexes.
	 */
	private int[] startEnd;
	private int page;
	private String type;
	private Calendar date;
	private String text;

	/**
	 * Every field except date (set to now) and page (0) stays null until set.
	 */
	public Clipping() {
		this.author = null;
		this.title = null;
		this.startEnd = null;
		this.type = null;
		this.date = Calendar.getInstance();
		this.text = null;
		this.page = 0;
	}

	public Clipping(Clipping input) {
		setThis(input);
	}

	/**
	 * Converts a Clipping string into a Clipping object.
	 * 
	 * @param input
	 */
	public Clipping(String input) {
		// Parses the string into a temporary Clipping, then copies its fields into this one.
		setThis(ParserUtils.parseClipping(input));
	}

	/**
	 * Copies references, so the Calendar and the startEnd array are shared with the source
	 * clipping rather than duplicated.
	 */
	private void setThis(Clipping that) {
		setAuthor(that.getAuthor());
		setDate(that.getDate());
		setPage(that.getPage());
		setStartEnd(that.getStartEnd());
		setText(that.getText());
		setTitle(that.getTitle());
		setType(that.getType());
	}

	public String getAuthor() {
		return this.author;
	}

	public String getTitle() {
		return this.title;
	}

	public int[] getStartEnd() {
		return this.startEnd;
	}

	public String getType() {
		return this.type;
	}

	public Calendar getDate() {
		return this.date;
	}

	public String getText() {
		return this.text;
	}

	public int getPage() {
		return this.page;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setStartEnd(int[] startEnd) {
		this.startEnd = startEnd;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setDate(Calendar date) {
		this.date = date;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setPage(int page) {
		this.page = page;
	}

	/**
	 * Only the text is escaped; type and numbers are written as they are.
	 */
	public String toHTML() {
		String html = "";

		html += "\n<div class=\"clipping\">";

		html += "\nType: " + this.type + "<br/>";
		html += "\nStart location: " + this.startEnd[0] + "<br/>";
		html += "\nEnd location: " + this.startEnd[1] + "<br/>";
		html += "\nPage: " + this.page + "<br/>";
		html += "\nDate: " + CalendarUtils.calendarToDateString(this.date) + "<br/>";
		html += "\nTime: " + CalendarUtils.calendarToTimeString(this.date) + "<br/>";
		html += "\nText: " + escapeXML(this.text) + "<br/>";

		html += "\n<hr/>";
		html += "\n</div>";

		return html;
	}

	public String toXML(int indentation) {
		String indent = "";
		for (int i = 0; i < indentation; i++) {
			indent += "\t";
		}

		String xml = "";

		xml += "\n" + indent + "<" + this.type + ">";
		xml += "\n\t" + indent + "<Start>" + this.startEnd[0] + "</Start>";
		xml += "\n\t" + indent + "<End>" + this.startEnd[1] + "</End>";
		// Page is written only when positive, and Date and Time only when both locations are
		// positive; for example, start 0 and end 5 leave out the date.
		if (this.page > 0) {
			xml += "\n\t" + indent + "<Page>" + this.page + "</Page>";
		}
		if (this.startEnd[0] > 0 && this.startEnd[1] > 0) {
			xml += "\n\t" + indent + "<Date>" + CalendarUtils.calendarToDateString(this.date) + "</Date>";
			xml += "\n\t" + indent + "<Time>" + CalendarUtils.calendarToTimeString(this.date) + "</Time>";
		}
		xml += "\n\t" + indent + "<Text>" + escapeXML(this.text) + "</Text>";
		xml += "\n" + indent + "</" + this.type + ">";

		return xml;
	}

	/**
	 * Escapes the characters that markup gives a meaning, so text is written as it reads.
	 */
	static String escapeXML(String input) {
		// The ampersand is replaced first; done later, it would also catch the "&" of "&lt;" and
		// produce "&amp;lt;". Quotes are not replaced.
		return input.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	public String toString() {

		String retval = "Clipping[" + this.title + ", " + this.author + ", " + this.startEnd[0] + ", " + this.startEnd[1] + ", " + this.page + ", " + this.type + ", " + this.date.toString() + ", " + this.text
				+ "]";
		return retval;

	}

	/**
	 * Compares seven fields with the date left out, so two clippings with the same content taken
	 * at different times count as equal.
	 */
	public boolean equals(Clipping o) {
		boolean text = getText().equals(o.getText());
		boolean type = getType().equals(o.getType());
		boolean start = getStartEnd()[0] == o.getStartEnd()[0];
		boolean end = getStartEnd()[1] == o.getStartEnd()[1];
		boolean author = getAuthor().equals(o.getAuthor());
		boolean title = getTitle().equals(o.getTitle());
		boolean page = getPage() == o.getPage();

		if (text && type && start && end && author && title && page) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Orders clippings by start location, then by end location.<br/>
	 * Zero when start and end locations both match.
	 */
	public int compareTo(Clipping o) {
		// Every call logs both clippings' locations through Debug before comparing them.
		Debug.debug("Clipping", "compareTo", "This start", Integer.toString(this.getStartEnd()[0]));
		Debug.debug("Clipping", "compareTo", "This end", Integer.toString(this.getStartEnd()[1]));
		Debug.debug("Clipping", "compareTo", "o start", Integer.toString(o.getStartEnd()[0]));
		Debug.debug("Clipping", "compareTo", "o end", Integer.toString(o.getStartEnd()[1]));

		// This returns 0 only when start and end both match. Otherwise a greater start, or the same
		// start and a greater end, gives 1 and anything else gives -1.
		if (this.getStartEnd()[0] == o.getStartEnd()[0] && this.getStartEnd()[1] == o.getStartEnd()[1]) {

			Debug.debug("Clipping", "compareTo", "Equal");
			return 0; // Equal
		} else {

			Debug.debug("Clipping", "compareTo", "Not Equal");
			if (this.getStartEnd()[0] > o.getStartEnd()[0]
					|| (this.getStartEnd()[0] == o.getStartEnd()[0] && this.getStartEnd()[1] > o.getStartEnd()[1])) {

				Debug.debug("Clipping", "compareTo", "After");
				return 1; // After
			} else {

				Debug.debug("Clipping", "compareTo", "Before");
				return -1; // Before
			}
		}
	}
}
