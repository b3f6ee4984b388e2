/*
 * main only constructs the frame, and passImageViewer returns null until main has run.
 */
package imageviewer;

/**
 * Starts the program. It keeps the frame that is on screen, so that a window such as UserChoice
 * can act on that frame and not on a hidden one.
 */
public class Main {

	public static void main(String[] args){
		imageViewer = new ImageViewer("Image Viewer");
	}

	public static ImageViewer passImageViewer(){return imageViewer;}

	private static ImageViewer imageViewer;
}
