package jts.kindle.kco;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import jts.kindle.clippings.types.Book;
import jts.kindle.clippings.types.Clipping;

/**
 * An action listener class that removes a clipping when called
 *
 */
public class RemoveClippingActionListener implements ActionListener
{
	Book book;
	Clipping clipping;
	Main parent;

	public RemoveClippingActionListener(Main parent, Clipping clipping, Book book)
	{
		this.book = book;
		this.clipping = clipping;
		this.parent = parent;
	}
	
	public void actionPerformed(ActionEvent arg0)
	{
		//Start a new thread to avoid blocking the GUI
		new Thread()
		{
			public void run()
			{
				parent.updateStatusText("Removing clipping...");
				book.remove(clipping);
				parent.resetClippingsPanel();
				parent.updateStatusText("");
			}
		}.start();		
	}

}
