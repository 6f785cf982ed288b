/*
 * Exercises the Main window end to end. Each test gets a new window over a copy of the clippings
 * resource in a temporary folder. A command is posted to the event thread, and the test thread
 * then finds the file chooser or message box it opens and answers it. The latch from command
 * counts down only after actionPerformed returns. Lookups and checks poll for up to ten seconds,
 * since results show up asynchronously. tearDown disposes every window, so no dialog outlives its
 * test.
 */
package jts.kindle.kco;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.ActionEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Drives the window as a user does: menu commands on the event thread, file choosers and
 * message boxes answered as they show. Needs a display.
 */
public class MainTest
{
	/**
	 * Gives each test its own directory, so imported, saved and exported files never carry over
	 * between tests.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Replaced in the open test by a second window, so saved data must come back from the file
	 * alone.
	 */
	private Main main;
	private File clippings;

	@Before
	public void setUp() throws Exception
	{
		clippings = new File(tmp.getRoot(), "clippings.txt");
		// Files.copy refuses an existing target; the folder is new for each test, so the copy
		// always succeeds.
		Files.copy(getClass().getResourceAsStream("/clippings.txt"), clippings.toPath());
		main = start();
	}

	@After
	public void tearDown() throws Exception
	{
		// Disposing on the event thread also closes any chooser or message box a failed test left
		// open.
		SwingUtilities.invokeAndWait(() -> {
			for (Window window : Window.getWindows())
			{
				window.dispose();
			}
		});
	}

	@Test
	public void importListsEachBookOnceAndEnablesSaving() throws Exception
	{
		// Saving stays disabled until books are loaded.
		assertFalse(find(AbstractButton.class, "Save").isEnabled());
		fileCommand("IMPORT", clippings);
		assertEquals("[First Book(4), Other Book(1)]", books());
		// A second import of the same file must leave the same two books with the same counts, so
		// duplicates are not added.
		fileCommand("IMPORT", clippings);
		assertEquals("[First Book(4), Other Book(1)]", books());
		assertTrue(find(AbstractButton.class, "Save").isEnabled());
		assertTrue(find(AbstractButton.class, "Export as XML").isEnabled());
		assertTrue(find(AbstractButton.class, "Export as HTML").isEnabled());
	}

	@Test
	public void viewShowsEachTypeSortedByStartWithItsDetails() throws Exception
	{
		fileCommand("IMPORT", clippings);
		assertEquals("[A note]", texts("Notes"));
		assertEquals("[First highlight text, Second highlight text]", texts("Highlights"));
		List<String> labels = labels("Highlights");
		// containsAll is used because the tab also holds labels beyond these; the list is printed
		// if the check fails.
		assertTrue(labels.toString(), labels.containsAll(List.of("Date: 03/05/2013", "Time: 00:30",
				"Page: 12", "Start location: 300", "End location: 310")));
		assertTrue(labels("Bookmarks").containsAll(List.of("Page: 14", "Time: 13:06")));
	}

	@Test
	public void switchingBookShowsItsAuthorAndClippings() throws Exception
	{
		fileCommand("IMPORT", clippings);
		JComboBox<?> combo = find(JComboBox.class, null);
		// Changes the selection on the event thread. find then polls until the author label of the
		// second book shows.
		SwingUtilities.invokeAndWait(() -> combo.setSelectedIndex(1));
		find(JLabel.class, "Author: UNKNOWN");
		assertEquals("[Other book text: café & <crème>]", texts("Highlights"));
	}

	@Test
	public void getButtonsCopyTheClippingToTheClipboard() throws Exception
	{
		fileCommand("IMPORT", clippings);
		//A first clipboard read while the copy thread makes the first write can deadlock inside AWT
		clipboard();
		// The copy finishes on another thread, so each check waits for the clipboard instead of
		// reading it once.
		click("Get Text");
		await(() -> "A note".equals(clipboard()));
		click("Get XML");
		// Per-clipping XML starts with a newline before the Note element.
		await(() -> clipboard().startsWith("\n<Note>") && clipboard().contains("<Text>A note</Text>"));
		click("Get HTML");
		await(() -> clipboard().contains("Type: Note<br/>"));
	}

	@Test
	public void removeTakesTheClippingOutOfItsBook() throws Exception
	{
		fileCommand("IMPORT", clippings);
		click("Remove");
		// The book count drops from 4 to 3 once the removal lands, and the Notes tab is then
		// empty.
		await(() -> "[First Book(3), Other Book(1)]".equals(books()));
		assertEquals("[]", texts("Notes"));
		assertEquals("[First highlight text, Second highlight text]", texts("Highlights"));
	}

	@Test
	public void saveAppendsKcoAndAsksBeforeOverwriting() throws Exception
	{
		fileCommand("IMPORT", clippings);
		File kco = new File(tmp.getRoot(), "books.kco");
		command("SAVE");
		// The name has no extension; the save must write books.kco, which the next line waits for.
		choose(new File(tmp.getRoot(), "books"));
		await(() -> kco.length() > 0);
		// Recreating the file empty means the wait after the overwrite only passes once the save
		// actually writes to it.
		assertTrue(kco.delete() && kco.createNewFile());
		command("SAVE");
		choose(kco);
		// An existing target raises a confirmation; answering yes lets the save go on.
		assertTrue(answer(JOptionPane.YES_OPTION).contains("already exists"));
		await(() -> kco.length() > 0);
	}

	@Test
	public void openBringsBackTheSavedBooksAndRefusesOtherFiles() throws Exception
	{
		fileCommand("IMPORT", clippings);
		File kco = new File(tmp.getRoot(), "books.kco");
		command("SAVE");
		choose(kco);
		await(() -> kco.length() > 0);
		main.dispose();
		main = start();
		fileCommand("OPEN", kco);
		assertEquals("[First Book(4), Other Book(1)]", books());
		assertEquals("[First highlight text, Second highlight text]", texts("Highlights"));
		assertTrue(find(AbstractButton.class, "Save").isEnabled());
		// The raw clippings file is not a saved file, so opening it must fail with a message. The
		// Remove that follows shows the earlier books are still loaded, going from 4 to 3.
		CountDownLatch done = command("OPEN");
		choose(clippings);
		assertEquals("Unable to open file", answer(JOptionPane.OK_OPTION));
		assertTrue(done.await(10, TimeUnit.SECONDS));
		click("Remove");
		await(() -> "[First Book(3), Other Book(1)]".equals(books()));
	}

	@Test
	public void exportXmlOfCurrentBook() throws Exception
	{
		String xml = export("EXPORT_XML_BOOK", "book.xml");
		assertTrue(xml, xml.startsWith("\n<Book>\n\t<Title>First Book</Title>\n\t<Author>Smith, Jane</Author>"));
		assertTrue(xml.contains("<Text>First highlight text</Text>") && !xml.contains("Other Book"));
	}

	@Test
	public void exportXmlOfAllBooks() throws Exception
	{
		String xml = export("EXPORT_XML_BOOKS", "books.xml");
		// The all-books export has an XML prolog and a Clippings root. The single-book export
		// starts with a newline and a Book element instead.
		assertTrue(xml, xml.startsWith("<?xml version=\"1.0\"?>\n<Clippings>\n\t<Book>"));
		assertTrue(xml.contains("<Title>First Book</Title>") && xml.contains("<Title>Other Book</Title>"));
		assertTrue(xml.endsWith("</Clippings>"));
		// The ampersand and angle brackets are escaped, and parsing the file next proves it is
		// well-formed XML.
		assertTrue(xml.contains("<Text>Other book text: café &amp; &lt;crème&gt;</Text>"));
		DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(tmp.getRoot(), "books.xml"));
	}

	@Test
	public void exportHtmlOfCurrentBook() throws Exception
	{
		String html = export("EXPORT_HTML_BOOK", "book.html");
		assertTrue(html, html.startsWith("<html>") && html.contains("Title: First Book<br/>"));
		assertTrue(html.contains("Text: A note<br/>") && !html.contains("Other Book"));
	}

	@Test
	public void exportHtmlOfAllBooks() throws Exception
	{
		String html = export("EXPORT_HTML_BOOKS", "books.html");
		assertTrue(html, html.contains("Title: First Book<br/>") && html.contains("Title: Other Book<br/>"));
		assertTrue(html.endsWith("</html>"));
		assertTrue(html.contains("Text: Other book text: café &amp; &lt;crème&gt;<br/>"));
	}

	@Test
	public void aboutShowsTheAboutText() throws Exception
	{
		command("ABOUT");
		assertTrue(answer(JOptionPane.OK_OPTION).startsWith("Clippings Organiser\n"));
	}

	private static Main start() throws Exception
	{
		// A one-element array carries the window out of the lambda, which cannot assign a local
		// variable.
		Main[] started = new Main[1];
		SwingUtilities.invokeAndWait(() -> {
			started[0] = new Main();
			started[0].setVisible(true);
		});
		return started[0];
	}

	/** Imports the clippings, then runs an export command saved under a name without extension */
	private String export(String command, String fileName) throws Exception
	{
		fileCommand("IMPORT", clippings);
		// The chooser gets the name without its extension, e.g. book.xml becomes book, so the
		// command must add the extension itself.
		fileCommand(command, new File(tmp.getRoot(), fileName.substring(0, fileName.indexOf('.'))));
		return Files.readString(new File(tmp.getRoot(), fileName).toPath());
	}

	/** Runs the command on the event thread as its menu item does */
	private CountDownLatch command(String command)
	{
		// Counted down only after actionPerformed returns, which happens once any modal dialog it
		// opened has closed.
		CountDownLatch done = new CountDownLatch(1);
		SwingUtilities.invokeLater(() -> {
			main.actionPerformed(new ActionEvent(main, ActionEvent.ACTION_PERFORMED, command));
			done.countDown();
		});
		return done;
	}

	/** Runs a command that opens a file chooser, picks the file and waits for the command to end */
	private void fileCommand(String command, File file) throws Exception
	{
		CountDownLatch done = command(command);
		choose(file);
		assertTrue(done.await(10, TimeUnit.SECONDS));
	}

	private void choose(File file) throws Exception
	{
		JFileChooser chooser = find(JFileChooser.class, null);
		// Runs later on the event thread, which the modal chooser keeps pumping. The file is set
		// before approval, so approving closes the chooser with that file.
		SwingUtilities.invokeLater(() -> {
			chooser.setSelectedFile(file);
			chooser.approveSelection();
		});
	}

	/** Answers the message box showing and returns its message */
	private String answer(int option) throws Exception
	{
		JOptionPane pane = find(JOptionPane.class, null);
		// Setting the value closes the box and lets the waiting command go on; the message is read
		// afterwards from this thread.
		SwingUtilities.invokeLater(() -> pane.setValue(option));
		return pane.getMessage().toString();
	}

	private void click(String button) throws Exception
	{
		AbstractButton found = find(AbstractButton.class, button);
		// Clicks on the event thread and waits until the button's listeners have run.
		SwingUtilities.invokeAndWait(found::doClick);
	}

	private String books() throws Exception
	{
		JComboBox<?> combo = find(JComboBox.class, null);
		List<String> items = new ArrayList<>();
		SwingUtilities.invokeAndWait(() -> {
			for (int i = 0; i < combo.getItemCount(); i++)
			{
				items.add(combo.getItemAt(i).toString());
			}
		});
		return items.toString();
	}

	private String texts(String tab) throws Exception
	{
		List<String> texts = new ArrayList<>();
		for (JTextArea text : all(tab(tab), JTextArea.class))
		{
			texts.add(text.getText());
		}
		return texts.toString();
	}

	private List<String> labels(String tab) throws Exception
	{
		List<String> labels = new ArrayList<>();
		for (JLabel label : all(tab(tab), JLabel.class))
		{
			labels.add(label.getText());
		}
		return labels;
	}

	private Component tab(String title) throws Exception
	{
		JTabbedPane tabs = find(JTabbedPane.class, null);
		// indexOfTab gives -1 for an unknown title, and getComponentAt then throws.
		return tabs.getComponentAt(tabs.indexOfTab(title));
	}

	private static String clipboard()
	{
		try
		{
			// Any failure, such as no string on the clipboard, gives an empty string, so await
			// simply polls again.
			return (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
		}
		catch (Exception e)
		{
			return "";
		}
	}

	/** Waits up to ten seconds for the first showing component of the type, with the text if one is given */
	private static <T extends Component> T find(Class<T> type, String text) throws Exception
	{
		// Up to 200 tries 50 ms apart, i.e. ten seconds.
		for (int i = 0; i < 200; i++)
		{
			List<T> found = new ArrayList<>();
			for (Window window : Window.getWindows())
			{
				if (window.isShowing())
				{
					for (T component : all(window, type))
					{
						// A non-null text may only be passed with JLabel or AbstractButton types,
						// since any other component is cast to AbstractButton here.
						if (text == null || text.equals(component instanceof JLabel
								? ((JLabel) component).getText() : ((AbstractButton) component).getText()))
						{
							found.add(component);
						}
					}
				}
			}
			if (!found.isEmpty())
			{
				// The first match in window and tree order wins, which is why a bare type lookup
				// gets the first combo, chooser or tab pane.
				return found.get(0);
			}
			Thread.sleep(50);
		}
		throw new AssertionError("Nothing showing: " + type.getSimpleName() + " " + text);
	}

	/** Every component of the type under the root, menus included, read on the event thread */
	private static <T> List<T> all(Component root, Class<T> type) throws Exception
	{
		List<T> found = new ArrayList<>();
		SwingUtilities.invokeAndWait(() -> collect(root, type, found));
		return found;
	}

	private static <T> void collect(Component component, Class<T> type, List<T> found)
	{
		if (type.isInstance(component))
		{
			found.add(type.cast(component));
		}
		// A menu's items sit in its popup rather than among its components, so they are walked
		// separately to reach the menu buttons.
		if (component instanceof javax.swing.JMenu)
		{
			for (Component item : ((javax.swing.JMenu) component).getMenuComponents())
			{
				collect(item, type, found);
			}
		}
		if (component instanceof Container)
		{
			for (Component child : ((Container) component).getComponents())
			{
				collect(child, type, found);
			}
		}
	}

	private static void await(Callable<Boolean> condition) throws Exception
	{
		// Polls for up to ten seconds, then checks once more so a condition that never holds fails
		// the test.
		for (int i = 0; i < 200 && !condition.call(); i++)
		{
			Thread.sleep(50);
		}
		assertTrue(condition.call());
	}
}
