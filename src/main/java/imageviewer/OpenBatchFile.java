/*
 * Keeps the batch in three parallel static arrays, so any instance, including one made with no
 * arguments, reads the same batch. Entry n of each array describes line n of the file. A null path
 * marks where the batch ends.
 */
package imageviewer;

import java.awt.Image;
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

import javax.swing.ImageIcon;
import javax.swing.JFileChooser;

/**
 * Reads a batch file, one image a line: its path, then the target's x and y in image pixels,
 * separated by spaces; at most 500 lines. The no-argument form hands the batch on.
 */
public class OpenBatchFile {

	public OpenBatchFile(){

	}

	public OpenBatchFile(String title){
		JFileChooser chooser = new JFileChooser(System.getProperty("user.dir"));
		chooser.setDialogTitle(title);
		if (chooser.showOpenDialog(null) != JFileChooser.APPROVE_OPTION){
			return;
		}
		// Fresh arrays on each approved file keep entries of an earlier, longer batch from
		// lingering; a cancel returns above and keeps the old batch.
		filePath = new String [500];
		xLoc = new int [500];
		yLoc = new int [500];
		try (BufferedReader in = new BufferedReader(new FileReader(chooser.getSelectedFile()))){
			String line;
			for (int n = 0; n<500 && (line = in.readLine()) != null; n++){
				// Trimming first stops leading spaces from giving an empty first field. E.g.
				// "first.png 1000 800" gives path first.png, x 1000, y 800.
				String[] part = line.trim().split("\\s+");
				filePath[n] = part[0];
				xLoc[n] = Integer.parseInt(part[1]);
				yLoc[n] = Integer.parseInt(part[2]);
			}
		} catch (IOException e){
			e.printStackTrace();
		}
	}

	public String[] passFilePath(){return filePath;}
	public int[] passXLoc(){return xLoc;}
	public int[] passYLoc(){return yLoc;}

	/**
	 * Image i of the batch, fully loaded.
	 */
	public Image passImageFile(int i){
		return new ImageIcon(filePath[i]).getImage();
	}

	private static String[] filePath = new String [500];
	private static int[] xLoc = new int [500];
	private static int[] yLoc = new int [500];
}
