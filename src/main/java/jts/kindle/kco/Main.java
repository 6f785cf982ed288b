package jts.kindle.kco;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.filechooser.FileNameExtensionFilter;

import jts.kindle.clippings.types.Book;
import jts.kindle.clippings.types.Clipping;
import jts.kindle.clippings.utils.CalendarUtils;
import jts.kindle.clippings.utils.Debug;
import jts.kindle.clippings.utils.FileUtils;
import jts.kindle.clippings.utils.ParserUtils;

/**
 * The main window
 *
 */
public class Main extends JFrame implements ActionListener, WindowListener
{
	String aboutText = "Clippings Organiser\n\nDeveloped by Sample Developer\nwww.clippings-dev.example\n\nThanks to UserOne, UserTwo and everyone\nat www.mobileread.com for thier help\nin debugging.";

	private JComboBox<Book> booksComboBox; //A list of all the books
	
	//Dialogue boxes
	private static JFileChooser fc;
	
	//Filters
	private static final FileNameExtensionFilter kcoFileFilter =
		new FileNameExtensionFilter("Kindle Clippings Organizer Files", "kco");
	private static final FileNameExtensionFilter txtFileFilter =
		new FileNameExtensionFilter("Text Files", "txt", "TXT", "Txt");
	private static final FileNameExtensionFilter xmlFileFilter =
		new FileNameExtensionFilter("XML Files", "xml", "Xml", "XML");
	private static final FileNameExtensionFilter htmlFileFilter =
		new FileNameExtensionFilter("HTML Files", "html", "Html", "HTML");
	
	//Panels
	private JPanel mainPanel; //Holds everything
	private JPanel clippingsPanel; //Holds the book information
	
	//Menu items
	private JMenuItem saveMenuItem; //Save menu item, to disable when no books are loaded
	private JMenu exportXMLMenu; //XML exporting menu
	private JMenu exportHTMLMenu; //HTML exporting menu
	
	//List of books
	private ArrayList<Book> books = new ArrayList<Book>();
	
	//Constants
	private static final int HIGHLIGHTS = 0;
	private static final int NOTES = 1;
	private static final int BOOKMARKS = 2;
	
	JLabel statusLabel;
	
	int currentBook = 0;
	
	public Main()
	{
		Debug.setGUIEnabled(true);
		setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		setUpMainWindow();
		setUpMenu();
		setUpStatusBar();
	}
	
	public static void main(String[] args)
	{
		Main main = new Main();
		main.setVisible(true);
	}

	/**
	 * Sets up the clippings display panel for the given book
	 * @param book
	 */
	private void setUpClippingsPanel(Book book)
	{
		invalidate();
		mainPanel.remove(clippingsPanel);
		clippingsPanel = new JPanel();
		clippingsPanel.setLayout(new BorderLayout());
		
		JLabel authorLabel = new JLabel("Author: " + book.getAuthor());
		authorLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
				
		JTabbedPane tabs = new JTabbedPane();
		
		//Create scrolling panes for notes, highlights, and bookmarks
		JScrollPane notesScrollPane = new JScrollPane(generateClippingsPanel(book, NOTES));
		JScrollPane highlightsScrollPane = new JScrollPane(generateClippingsPanel(book, HIGHLIGHTS));
		JScrollPane bookmarksScrollPane = new JScrollPane(generateClippingsPanel(book, BOOKMARKS));
		
		//Add the tabs to the tabbed pane
		tabs.add("Notes", notesScrollPane);
		tabs.add("Highlights", highlightsScrollPane);
		tabs.add("Bookmarks", bookmarksScrollPane);
		
		//Add everything to the panel
		clippingsPanel.add(authorLabel, BorderLayout.NORTH);
		clippingsPanel.add(tabs, BorderLayout.CENTER);
		
		mainPanel.add(clippingsPanel, BorderLayout.CENTER);
		
		validate();
	}
	
	/**
	 * Sets up the main window and content pane
	 */
	private void setUpMainWindow()
	{
		invalidate();
		
		setTitle("Clippings Organizer");
		setBounds(0, 0, 500, 500);
		setMaximumSize(new Dimension(250,250));
				
		setLayout(new BorderLayout());
		
		mainPanel = new JPanel();
		mainPanel.setLayout(new BorderLayout());
				
		//Create the combobox for the list of books and add this JFrame as a listener
		booksComboBox = new JComboBox<Book>();
		booksComboBox.addActionListener(this);
		booksComboBox.setActionCommand("BOOK_SELECTED");
				
		//Make a (blank) panel to diplay the clippings
		clippingsPanel = new JPanel();
				
		//Set up the main panel
		mainPanel.add(clippingsPanel);
		mainPanel.add(booksComboBox, BorderLayout.NORTH);
		
		//Add the main panel to the JFrame
		add(mainPanel, BorderLayout.CENTER);
		
		validate();
		
		addWindowListener(this);
	}

	/**
	 * Sets up the menu bar
	 */
	private void setUpMenu()
	{
		//Create all the required menu items
		JMenuItem openMenuItem = new JMenuItem("Open");
		saveMenuItem = new JMenuItem("Save");
		JMenuItem exitMenuItem = new JMenuItem("Exit");
		JMenuItem importMenuItem = new JMenuItem("Import");
		exportXMLMenu = new JMenu("Export as XML");
		exportHTMLMenu = new JMenu("Export as HTML");
		JMenuItem exportBookXmlMenuItem = new JMenuItem("Current Book");
		JMenuItem exportBooksXmlMenuItem = new JMenuItem("All Books");
		JMenuItem exportBookHtmlMenuItem = new JMenuItem("Current Book");
		JMenuItem exportBooksHtmlMenuItem = new JMenuItem("All Books");
		exportXMLMenu.add(exportBookXmlMenuItem);
		exportXMLMenu.add(exportBooksXmlMenuItem);
		exportHTMLMenu.add(exportBookHtmlMenuItem);
		exportHTMLMenu.add(exportBooksHtmlMenuItem);
		JMenuItem aboutMenuItem = new JMenuItem("About");
		JMenuItem helpMenuItem = new JMenuItem("Help");
		
		//Set the action commands for the menu items
		openMenuItem.setActionCommand("OPEN");
		saveMenuItem.setActionCommand("SAVE");
		exitMenuItem.setActionCommand("EXIT");
		importMenuItem.setActionCommand("IMPORT");
		exportBookXmlMenuItem.setActionCommand("EXPORT_XML_BOOK");
		exportBooksXmlMenuItem.setActionCommand("EXPORT_XML_BOOKS");
		exportBookHtmlMenuItem.setActionCommand("EXPORT_HTML_BOOK");
		exportBooksHtmlMenuItem.setActionCommand("EXPORT_HTML_BOOKS");
		aboutMenuItem.setActionCommand("ABOUT");
		helpMenuItem.setActionCommand("HELP");
		
		//Set the action listeners for the menu items
		openMenuItem.addActionListener(this);
		saveMenuItem.addActionListener(this);
		exitMenuItem.addActionListener(this);
		importMenuItem.addActionListener(this);
		exportBookXmlMenuItem.addActionListener(this);
		exportBooksXmlMenuItem.addActionListener(this);
		exportBookHtmlMenuItem.addActionListener(this);
		exportBooksHtmlMenuItem.addActionListener(this);
		aboutMenuItem.addActionListener(this);
		helpMenuItem.addActionListener(this);
		
		//Make the menus
		JMenu fileMenu = new JMenu("File");
		JMenu importExportMenu = new JMenu("Import/Export");
		JMenu helpMenu = new JMenu("Help");
		
		//Add these JMenuItems to the file menu
		fileMenu.add(openMenuItem);
		fileMenu.add(saveMenuItem);
		fileMenu.addSeparator();
		fileMenu.add(exitMenuItem);
		
		//Add these JMenuItems to the import/export menu
		importExportMenu.add(importMenuItem);
		importExportMenu.addSeparator();
		importExportMenu.add(exportXMLMenu);
		importExportMenu.add(exportHTMLMenu);
		
		//Add these JMenuItems to the help menu
		helpMenu.add(aboutMenuItem);
		helpMenu.add(helpMenuItem);
		
		//Add all the menus to the menu bar
		JMenuBar menu = new JMenuBar();
		menu.add(fileMenu);
		menu.add(importExportMenu);
		menu.add(helpMenu);
		
		//Disable the save and export menus (no books loaded)
		disableSaveMenuItems();
		
		//Add the menu bar to the JFrame
		add(menu, BorderLayout.NORTH);
	}
	
	/**
	 * Sets up the status bar
	 */
	private void setUpStatusBar()
	{
		JPanel statusBarPanel = new JPanel(new BorderLayout());
		
		statusLabel = new JLabel("");
		statusBarPanel.add(statusLabel, BorderLayout.WEST);
		
		mainPanel.add(statusBarPanel, BorderLayout.SOUTH);
	}
	
	/**
	 * Displays a popup box to show this feature has not been implemented yet
	 */
	private void notImplemented()
	{
		JOptionPane.showMessageDialog(this, "Not yet implemented");
	}
	
	/**
	 * Disables the save and export menu items
	 */
	private void disableSaveMenuItems()
	{
		saveMenuItem.setEnabled(false);
		exportXMLMenu.setEnabled(false);
		exportHTMLMenu.setEnabled(false);
	}
	
	/**
	 * Enables the save and export menu items
	 */
	private void enableSaveMenuItems()
	{
		saveMenuItem.setEnabled(true);
		exportXMLMenu.setEnabled(true);
		exportHTMLMenu.setEnabled(true);
	}
	
	/**
	 * Updates the list of books in the JComboBox
	 */
	private void updateBooksCombo(){
		invalidate();
		
		//Remove the books combo box from the main panel
		mainPanel.remove(booksComboBox);
		
		//Create the (empty) books combo box again
		booksComboBox = new JComboBox<Book>();
		booksComboBox.addActionListener(this);
		booksComboBox.setActionCommand("BOOK_SELECTED");
		
		//Fill the combo box with all the books
		for (Book book : books)
		{
			booksComboBox.addItem(book);
		}
		
		//Replace the books combo box on the main panel
		mainPanel.add(booksComboBox, BorderLayout.NORTH);		
		
		validate();
	}
	
	/**
	 * Resets the file chooser
	 */
	private static void resetFileChooser()
	{
		fc = new JFileChooser()
			{
				@Override
				public void approveSelection()
				{
					//Check if the selected file exists, with the extension that saving appends when it is missing
					File f = getSelectedFile();
					if (getFileFilter() instanceof FileNameExtensionFilter)
					{
						String extension = "." + ((FileNameExtensionFilter) getFileFilter()).getExtensions()[0];
						if (!f.getAbsolutePath().endsWith(extension))
						{
							f = new File(f.getAbsolutePath() + extension);
						}
					}
					if (f.exists() && getDialogType() == JFileChooser.SAVE_DIALOG)
					{
						//If it does create a new dialot asking if the user wants to overwrite the file
						int result = JOptionPane.showConfirmDialog(this,
								"The selected file already exists, would you like to overwrite it?",
								"Existing file",
								JOptionPane.YES_NO_CANCEL_OPTION);
						
						Debug.debug("Main", "resetFileChooser-approveSelection", "result", Integer.toString(result));
						
						switch (result)
						{
							case JOptionPane.YES_OPTION:
								super.approveSelection(); //If yes then overwrite
								break;
							case JOptionPane.NO_OPTION:
								break; //If no then do nothing
							case JOptionPane.CANCEL_OPTION:
								cancelSelection(); //If cancel then close the file chooser
						}
					} else {
						super.approveSelection(); //Nothing to overwrite, so accept the selection
					}
				}
			};
	}
	
	/**
	 * Generates a JPanel of all the clippings
	 * @param book The book to work with
	 * @param type The type of clippings to display
	 * @return The panel holding the clippings of the given type
	 */
	private JPanel generateClippingsPanel(Book book, int type)
	{
		//Create the clippings panel
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.PAGE_AXIS));
		
		//Make sure the clippings are sorted
		book.sortClippings();
		
		//Decide what type of clippings are required
		ArrayList<Clipping> clippings;
		
		switch(type)
		{
			case NOTES:
				clippings = book.getNotes();
				break;
			case HIGHLIGHTS:
				clippings = book.getHighlights();
				break;
			case BOOKMARKS:
				clippings = book.getBookmarks();
				break;
			default:
				clippings = book.getClippings();
		}

		//Put the clippings on the panel
		for (Clipping clipping : clippings)
		{
			panel.add(generateClippingDisplayPanel(book, clipping));
		}
		
		return panel;
	}
	
	/**
	 * Creates a JPanel to display the clipping
	 * @param book - The book the clipping is in
	 * @param clipping - The clipping to display
	 * @return The panel displaying the clipping
	 */
	private JPanel generateClippingDisplayPanel(Book book, Clipping clipping)
	{
		//Make the panel to hold the actual text of the clipping
		//Redefined scrollRectToVisible() to avoid the text area being scrolled
		JPanel textPanel = new JPanel(new BorderLayout()) 
		{
			public void scrollRectToVisible(Rectangle r) {}
		};
		
		//Create the text area that holds the actual text of the clipping
		JTextArea text = new JTextArea(clipping.getText());
				
		//Make some labels for the various values of the clipping
		JLabel date = new JLabel("Date: " + CalendarUtils.calendarToDateString(clipping.getDate()));
		JLabel time = new JLabel("Time: " + CalendarUtils.calendarToTimeString(clipping.getDate()));
		JLabel pageLabel = new JLabel("Page: " + Integer.toString(clipping.getPage()));
		JLabel startLocationLabel = new JLabel("Start location: " + Integer.toString(clipping.getStartEnd()[0]));
		JLabel endLocationLabel = new JLabel("End location: " + Integer.toString(clipping.getStartEnd()[1]));
		
		//Make some buttons for the various export options
		JMenuItem xmlButton = new JMenuItem("Get XML");
		JMenuItem htmlButton = new JMenuItem("Get HTML");
		JMenuItem textButton = new JMenuItem("Get Text");
		JMenuItem removeButton = new JMenuItem("Remove");
		
		//Set the alignment
		textPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		text.setAlignmentX(Component.LEFT_ALIGNMENT);
		date.setAlignmentX(Component.LEFT_ALIGNMENT);
		time.setAlignmentX(Component.LEFT_ALIGNMENT);
		pageLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
		startLocationLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
		endLocationLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
		xmlButton.setAlignmentX(Component.CENTER_ALIGNMENT);
		htmlButton.setAlignmentX(Component.CENTER_ALIGNMENT);
		textButton.setAlignmentX(Component.CENTER_ALIGNMENT);
		removeButton.setAlignmentX(Component.CENTER_ALIGNMENT);
		
		//Add a black border arround the buttons
		xmlButton.setBorder(BorderFactory.createLineBorder(Color.BLACK));
		htmlButton.setBorder(BorderFactory.createLineBorder(Color.black));
		textButton.setBorder(BorderFactory.createLineBorder(Color.BLACK));
		removeButton.setBorder(BorderFactory.createLineBorder(Color.BLACK));
		
		//Add CopyToClipboardActionListeners to the buttons
		xmlButton.addActionListener(new CopyToClipboardActionListener(this, clipping.toXML(0)));
		htmlButton.addActionListener(new CopyToClipboardActionListener(this, clipping.toHTML()));
		textButton.addActionListener(new CopyToClipboardActionListener(this, clipping.getText()));
		
		//Add the action listener to the remove button
		removeButton.addActionListener(new RemoveClippingActionListener(this, clipping, book));
		
		//Set up the JTextArea to wrap the text
		text.setLineWrap(true);
		text.setWrapStyleWord(true);
		text.setMinimumSize(new Dimension(100, 20));
		
		//Set the text area to not be editable and set the caret to the begginning
		//(stops autoscrolling to the end)
		text.setEditable(false);
		text.setCaretPosition(0);
		
		//Put the text area on the text panel
		textPanel.add(text, BorderLayout.CENTER);
		
		//Add the required components to the main clipping panel
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.PAGE_AXIS));
		
		panel.setBorder(BorderFactory.createLineBorder(Color.BLACK));
		panel.setAlignmentX(Component.LEFT_ALIGNMENT);
		
		if (!clipping.getText().equals(""))
		{
			JLabel textLabel = new JLabel("Text: ");
			textLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
			
			panel.add(textLabel);
			panel.add(textPanel);
		}
		
		panel.add(date);
		panel.add(time);
		
		if (clipping.getPage() > 0)
		{
			panel.add(pageLabel);
		}
		if (clipping.getStartEnd()[0] > 0 && clipping.getStartEnd()[1] > 0)
		{
			panel.add(startLocationLabel);
			panel.add(endLocationLabel);
		}
		
		//Create a menu bar
		JMenuBar bar = new JMenuBar();
		bar.add(xmlButton);
		bar.add(htmlButton);
		if (!clipping.getText().equals(""))
		{
			bar.add(textButton);
		}
		bar.add(removeButton);
		
		bar.setAlignmentX(Component.LEFT_ALIGNMENT);
		
		//Add the button panel to the main panel
		panel.add(bar);
				
		//Return the panel
		return panel;
	}
	
	/**
	 * Opens a KCO file
	 */
	private void openKCO()
	{
		invalidate();
		updateStatusText("Opening file...");
		resetFileChooser();
		fc.setFileFilter(kcoFileFilter);
		int ret = fc.showOpenDialog(this);
	    if (ret == JFileChooser.APPROVE_OPTION)
	    {
	        File file = fc.getSelectedFile();
	        FileInputStream fis = null;
	        ObjectInputStream in = null;
	        try
	        {
	        	fis = new FileInputStream(file);
	        	in = new ObjectInputStream(fis);
	        	
	        	try
	            {
	            	Object objBooks = in.readObject();
	            	books = (ArrayList<Book>) objBooks;
	            					            			            			            			            		
	            	updateBooksCombo();		            		
            		setUpClippingsPanel(books.get(0));
	            	
	            	enableSaveMenuItems();
	            }
	            catch (ClassNotFoundException e1)
	            {
	                Debug.error("Unable to open file");
	            }
	        	
	        	in.close();
	        }
	        catch (IOException ex) 
	        {
	            Debug.error("Unable to open file");
	        }
	    }
	    updateStatusText("");
	    validate();
	}

	/**
	 * Save the books to a KCO file
	 * @param exit Whether to end the program once the file is saved or the dialog cancelled
	 */
	private void saveKCO(final boolean exit)
	{
		resetFileChooser();
		//Start a background thread to allow the GUI to update
		new Thread()
		{
			public void run()
			{
				//Show the save dialog
				fc.setFileFilter(kcoFileFilter);
				int ret = fc.showSaveDialog(Main.this);
		        if (ret == JFileChooser.APPROVE_OPTION)
		        {
		        	//Coerce the file into ending in .kco
		        	File file = fc.getSelectedFile();
		        	String filePath = file.getAbsolutePath();
		        	if (!filePath.endsWith(".kco"))
		        	{
		        		//Append the extension so it ends in .kco
		        		file = new File(filePath + ".kco");
		        	}
		        	FileOutputStream fos = null;
		        	ObjectOutputStream out = null;
		        	try
		        	{
		        		fos = new FileOutputStream(file);
		        		out = new ObjectOutputStream (fos);
		        		out.writeObject(books);
		        		
		        		out.close();
		        	}
		        	catch (IOException ex)
		        	{
		        		Debug.error("Unable to save file.");
		        	}       
		        }
		        if (exit)
		        {
		        	System.exit(0);
		        }
			}
		}.start();
	}
	
	/**
	 * Imports a clipping file
	 */
	private void importClippings()
	{	
		invalidate();
		
		updateStatusText("Importing clippings...");
		
		resetFileChooser();
		Debug.debug("Main", "importClippings", "File chooser reset");
		fc.setFileFilter(txtFileFilter);
		Debug.debug("Main", "importClippings", "File chooser filter set");
		
		Debug.debug("Main", "importClippings", "Showing file chooser");
		int ret = fc.showOpenDialog(this);	
		Debug.debug("Main", "importClippings", "File choser closed");
	    if (ret == JFileChooser.APPROVE_OPTION)
	    {       
	        File file = fc.getSelectedFile();
	        
	        books = ParserUtils.parseBooks(books, FileUtils.fileToString(file));
            
            updateBooksCombo();            
            
            setUpClippingsPanel(books.get(0));
            
            enableSaveMenuItems();
	    }
	    updateStatusText("");
	    validate();
	}
	
	/**
	 * Exports current book as XML
	 */
	private void exportXMLBook()
	{
		updateStatusText("Exporting current book as XML...");
				
		resetFileChooser();
		fc.setFileFilter(xmlFileFilter);
		int ret = fc.showSaveDialog(this);
        if (ret == JFileChooser.APPROVE_OPTION)
        {
        	//Coerce the file into ending in .xml
        	File file = fc.getSelectedFile();
        	String filePath = file.getAbsolutePath();
        	if (!filePath.endsWith(".xml"))
        	{
        		//Append the extension so it ends in .xml
        		file = new File(filePath + ".xml");
        	}
        	FileWriter fw = null;
        	BufferedWriter out = null;
        	try
        	{
        		fw = new FileWriter(file, StandardCharsets.UTF_8);
        		out = new BufferedWriter (fw);
        		out.write(books.get(currentBook).toXML(0));
        		
        		out.close();
        	}
        	catch (IOException ex)
        	{
        		Debug.error("Unable to save file.");
        	}       
        }
        updateStatusText("");
	}
	
	/**
	 * Exports all books as XML
	 */
	private void exportXMLBooks()
	{
		updateStatusText("Exporting all books as XML...");
		
		resetFileChooser();
		fc.setFileFilter(xmlFileFilter);
		int ret = fc.showSaveDialog(this);
        if (ret == JFileChooser.APPROVE_OPTION)
        {
        	//Coerce the file into ending in .xml
        	File file = fc.getSelectedFile();
        	String filePath = file.getAbsolutePath();
        	if (!filePath.endsWith(".xml"))
        	{
        		//Append the extension so it ends in .xml
        		file = new File(filePath + ".xml");
        	}
        	FileWriter fw = null;
        	BufferedWriter out = null;
        	try
        	{
        		fw = new FileWriter(file, StandardCharsets.UTF_8);
        		out = new BufferedWriter (fw);
        		out.write(Book.booksToXML(books));
        		
        		out.close();
        	}
        	catch (IOException ex)
        	{
        		Debug.error("Unable to save file.");
        	}       
        }
        updateStatusText("");
	}
	
	/**
	 * Exports the current book with HTML
	 */
	private void exportHTMLBook()
	{
		updateStatusText("Exporting current book as HTML...");
		
		resetFileChooser();
		fc.setFileFilter(htmlFileFilter);
		int ret = fc.showSaveDialog(this);
        if (ret == JFileChooser.APPROVE_OPTION)
        {
        	//Coerce the file into ending in .html
        	File file = fc.getSelectedFile();
        	String filePath = file.getAbsolutePath();
        	if (!filePath.endsWith(".html"))
        	{
        		//Append the extension so it ends in .html
        		file = new File(filePath + ".html");
        	}
        	FileWriter fw = null;
        	BufferedWriter out = null;
        	try
        	{
        		fw = new FileWriter(file, StandardCharsets.UTF_8);
        		out = new BufferedWriter (fw);
        		out.write(books.get(currentBook).toHTML());
        		
        		out.close();
        	}
        	catch (IOException ex)
        	{
        		Debug.error("Unable to save file.");
        	}       
        }
        updateStatusText("");
	} 
	
	/**
	 * Exports all the books in HTML
	 */
	private void exportHTMLBooks()
	{
		updateStatusText("Exporting all books as HTML...");
		
		resetFileChooser();
		fc.setFileFilter(htmlFileFilter);
		int ret = fc.showSaveDialog(this);
        if (ret == JFileChooser.APPROVE_OPTION)
        {
        	//Coerce the file into ending in .html
        	File file = fc.getSelectedFile();
        	String filePath = file.getAbsolutePath();
        	if (!filePath.endsWith(".html"))
        	{
        		//Append the extension so it ends in .html
        		file = new File(filePath + ".html");
        	}
        	FileWriter fw = null;
        	BufferedWriter out = null;
        	try
        	{
        		fw = new FileWriter(file, StandardCharsets.UTF_8);
        		out = new BufferedWriter (fw);
        		out.write(Book.booksToHTML(books));
        		
        		out.close();
        	}
        	catch (IOException ex)
        	{
        		Debug.error("Unable to save file.");
        	}       
        }
        updateStatusText("");
	}
	
	/**
	 * Updates the text of the status bar
	 */
	public void updateStatusText(String text)
	{		
			invalidate();
			statusLabel.setText(text);
			validate();
	}
	
	/**
	 * Switches to another book
	 */
	private void bookSelected()
	{
		currentBook = booksComboBox.getSelectedIndex();
		setUpClippingsPanel((Book) booksComboBox.getSelectedObjects()[0]);
	}
	
	/**
	 * Resets the clippings panel
	 */
	public void resetClippingsPanel()
	{
		invalidate();
		updateBooksCombo();
	   	setUpClippingsPanel(books.get(0));
		validate();
	}
	
	/**
	 * Closes the program
	 */
	public void close()
	{
		int choice = JOptionPane.showConfirmDialog(this,
				"Would you like to save before exiting?",
				"Exiting...",
				JOptionPane.YES_NO_CANCEL_OPTION);
		switch (choice){
			case JOptionPane.YES_OPTION: saveKCO(true); break;
			case JOptionPane.NO_OPTION: System.exit(0); break;
		}		
	}
	
	public void actionPerformed(ActionEvent e)
	{		
	    if (e.getActionCommand().equals("EXIT"))
	    {
	    	close();
	    }
	    else if (e.getActionCommand().equals("IMPORT"))
	    {
	    	importClippings();
	    }
	    else if (e.getActionCommand().equals("OPEN"))
	    {
	    	openKCO();
	    }
	    else if (e.getActionCommand().equals("SAVE"))
	    {
	    	saveKCO(false);
	    }
	    else if (e.getActionCommand().equals("BOOK_SELECTED"))
	    {
	    	bookSelected();
	    }
	    else if (e.getActionCommand().equals("EXPORT_XML_BOOK"))
	    {
	    	exportXMLBook();
	    }
	    else if (e.getActionCommand().equals("EXPORT_XML_BOOKS"))
	    {
	    	exportXMLBooks();
	    }
	    else if (e.getActionCommand().equals("EXPORT_HTML_BOOK"))
	    {
	    	exportHTMLBook();
	    }
	    else if (e.getActionCommand().equals("EXPORT_HTML_BOOKS"))
	    {
	    	exportHTMLBooks();
	    }
	    else if (e.getActionCommand().equals("ABOUT"))
	    {
	    	JOptionPane.showMessageDialog(this,
	    			aboutText,
	    			"About",
	    			JOptionPane.INFORMATION_MESSAGE);
	    }
	    else if (e.getActionCommand().equals("HELP"))
	    {
	    	notImplemented();
	    }
	}

	public void windowActivated(WindowEvent arg0)
	{}

	public void windowClosed(WindowEvent arg0)
	{}

	public void windowClosing(WindowEvent arg0)
	{
		close();
	}

	public void windowDeactivated(WindowEvent arg0)
	{}

	public void windowDeiconified(WindowEvent arg0)
	{}

	public void windowIconified(WindowEvent arg0)
	{}

	public void windowOpened(WindowEvent arg0)
	{}
}
