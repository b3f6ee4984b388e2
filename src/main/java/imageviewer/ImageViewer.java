/*
 * Runs a full-screen image viewer that builds its left, right, target, lens and image panels from
 * one image, opened singly or from a batch list, and keeps cursor, scale and panel position in
 * static fields. Menu items and three shortcut buttons go through actionPerformed, which cycles a
 * magnifier lens or halves and doubles the scale. Typed digits 1 to 9 zoom into one of nine
 * regions in at most two steps, and 0 steps back through a two-slot buffer. Target picks and
 * keyboard zooms each append a timestamped line to the shared userAction vector, after checkVector
 * has merged in a longer log held by uc.
 */
package imageviewer;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.MenuShortcut;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * One instance listens to its own menus, buttons and keys and to the image panel's mouse events;
 * since most state is static, any other instance reads and writes the same values.
 */
public class ImageViewer extends JFrame implements ActionListener,MouseListener,MouseMotionListener, KeyListener, AdjustmentListener{

	/**
	 * Builds no window: there are no menus, listeners or size, only the field initializers run.
	 */
	public ImageViewer(){

	}

	/**
	 * Shows the frame before placing the buttons, so the content pane has been laid out and its
	 * height, read for the button row, is the real one rather than zero.
	 */
	public ImageViewer(String name) {
		super(name);
		//establish main frame in which program will run
		this.addWindowListener( new WindowAdapter() {
			// Closing the window ends the whole JVM rather than only hiding the frame.
			public void windowClosing (WindowEvent e) {System.exit(0);}
		}
		);
		// This is an AWT MenuBar attached with setMenuBar, not a Swing JMenuBar, so the items are
		// AWT MenuItems that report through ActionListener.
		this.setMenuBar(menuBar);
		//set up menus
		menuBar.add(fileMenu);
		menuBar.add(toolMenu);
		fileMenu.add(open);
		fileMenu.add(close);
		fileMenu.addSeparator();
		fileMenu.add(batch);
		fileMenu.addSeparator();
		fileMenu.add(exit);
		toolMenu.add(setTarget);
		toolMenu.add(glass);
		toolMenu.add(xGlass);
		toolMenu.add(setGlass);

		// The frame takes the full screen width and 60 px less than its height, e.g. a 1280 x 1024
		// screen gives a 1280 x 964 frame.
		this.setSize(new Dimension((int)Toolkit.getDefaultToolkit().getScreenSize().getWidth(),(int)Toolkit.getDefaultToolkit().getScreenSize().getHeight()-60));
		System.out.println((int)Toolkit.getDefaultToolkit().getScreenSize().getHeight()-60);
		this.setVisible(true);
		this.addMouseListener(this);
		this.addKeyListener(this);

	    // The size stays fixed, and keyTyped computes its zoom offsets from this width and height.
	    this.setResizable(false);

		// No layout manager: the panels keep their own bounds and the zoom code's offsets. The
		// buttons sit at the foot of the left bar, in a layer above the panels, and take no
		// focus, so that the keys still reach this frame.
		getContentPane().setLayout(null);
		JButton[] buttons = {bMag, zoomIn, zoomOut};
		// Buttons are 50 px square at x 10, 70 and 130, 60 px above the bottom of the content
		// pane.
		for (int n = 0; n<3; n++){
			buttons[n].setBounds(10+60*n, getContentPane().getHeight()-60, 50, 50);
			buttons[n].setFocusable(false);
			getLayeredPane().add(buttons[n], JLayeredPane.PALETTE_LAYER);
		}

		// Every menu item and button goes to actionPerformed, which tells them apart by event
		// source.
		open.addActionListener(this);
		close.addActionListener(this);
		batch.addActionListener(this);
		exit.addActionListener(this);
		glass.addActionListener(this);
		xGlass.addActionListener(this);
		setGlass.addActionListener(this);
		setTarget.addActionListener(this);
		bMag.addActionListener(this);
		zoomIn.addActionListener(this);
		zoomOut.addActionListener(this);

	}

	/**
	 * The branches are tested in order, so the lens branches catch bMag before the zoom branch;
	 * zoomIn and zoomOut act only while enableZoom is true, that is, while the lens is closed.
	 * bMag cycles magButtonClick through 0, 1 and 2: it opens a quarter-factor lens, then a
	 * full-factor lens, then closes it.
	 */
	public void actionPerformed(ActionEvent event) {


		if (event.getSource().equals(exit)) {
			System.exit(0);
		}else if (event.getSource().equals(open)) {
 		    // The image returned by the dialog replaces the shared static image that every panel
 		    // below is built from.
 		    OpenFile openFile = new OpenFile ("Open");
 		    image  = openFile.passImageFile();

 		    //draw border around side bars so they can be seen
 		    leftPanel = new LeftPanel(image);
 		    leftPanel.setBorder(BorderFactory.createLineBorder(Color.blue, 2));
 		    getContentPane().add(leftPanel);
 		    this.setVisible(true);
 		    leftPanel.setVisible(true);

 		    rightPanel = new RightPanel(image);
 		    rightPanel.setBorder(BorderFactory.createLineBorder(Color.blue, 2));
 		    getContentPane().add(rightPanel);
 		    this.setVisible(true);
 		    rightPanel.setVisible(true);

 		    lens = new Lens(image);

			targetPanel = new TargetPanel(image);

 		    imagePanel = new ImagePanel(image);
 		    imagePanel.setLayout(null);//vitally important
 		   getContentPane().add(imagePanel);
 		   this.setVisible(true);
 		   imagePanel.setVisible(true);
 		   // In this class only the image panel gets this frame as motion listener, so mouseMoved
 		   // positions are in image-panel coordinates.
 		   imagePanel.addMouseListener(this);
 		   imagePanel.addMouseMotionListener(this);
 		   repaint();// the panels added to the shown frame are painted now

 			bMag.repaint();
 			zoomIn.repaint();
 			zoomOut.repaint();
		}else if (event.getSource().equals(close)) {
			// Needs an open image: with imagePanel still null, imagePanel.removeAll() would throw.
			// The fields keep their references after removal.
			remove(imagePanel);
			imagePanel.removeAll();
			repaint();
			remove(leftPanel);
			leftPanel.removeAll();
			repaint();
			remove(rightPanel);
			rightPanel.removeAll();
			repaint();
			remove(lens);
			lens.removeAll();
			repaint();
		}else if (event.getSource().equals(batch)) {
			// The batch contents are then read inside displayBatchImage through a second,
			// no-argument OpenBatchFile.
			OpenBatchFile openBatchFile = new OpenBatchFile ("Open");
			displayBatchImage();

		}
		else if (event.getSource().equals(glass)||(event.getSource().equals(bMag)&&magButtonClick ==0)){
			lensWidth = 256;
			lensMFactor = 0.25;
			// lensWidth and lensMFactor are set before resetLensPara runs, so the new values are
			// already readable through passLensWidth and passLensMFactor.
			Lens l = new Lens();
			l.resetLensPara();

			lensOpen = true;
			enableZoom = false;
			// Needs an open image, since imagePanel is null until one is loaded.
			imagePanel.repaint();
			magButtonClick=1;
			bMag.setBackground(Color.darkGray);
			bMag.repaint();
		}

			//full magnifier
			else if(event.getSource().equals(bMag)&&magButtonClick==1){
				lensWidth = 256;
				lensMFactor = 1.0;
				Lens l = new Lens();
				l.resetLensPara();

				lensOpen = true;
				enableZoom = false;
				imagePanel.repaint();
				magButtonClick=2;
				bMag.setBackground(Color.red);
				bMag.repaint();
			}

			//close magnifier
			else if((event.getSource().equals(bMag)&&magButtonClick==2)||event.getSource().equals(xGlass)){
					// A width of 0 marks the lens closed; enableZoom lets the zoom buttons act
					// again.
					lensWidth = 0;
					lensMFactor = 1.0;
					Lens l = new Lens();
					l.resetLensPara();

					lensOpen = false;
					enableZoom = true;

					magButtonClick=0;
					bMag.setBackground(Color.lightGray);
					bMag.repaint();
			}
			else if (event.getSource().equals(setGlass)) {
				LensParaInput lInput = new LensParaInput("Set lens property");
				lInput.setSize(300, 150);
				lInput.setLocation(200,200);
				lInput.setVisible(true);

			}
			else if (event.getSource().equals(setTarget)) {
				ParaInput input = new ParaInput("Set target");
				input.setSize(500, 200);
				input.setLocation(200,200);
				input.setVisible(true);

			}else if (enableZoom){

				frameWidth = getWidth();
				// Zoom out is allowed while the frame is less than twice the scaled image width.
				// With a 1280 frame and a 4000 px image: times 0.5 gives 1280/2000 = 0.64, so it
				// halves to 0.25; then 1.28 halves to 0.125; then 2.56 blocks.
				if (event.getSource().equals(zoomOut)&& frameWidth/(image.getWidth(this)*times)<2){
					times = times/2;
					imagePanel.resetSize();
					repaint();

					//Adjust image panel location when click zoom out button
					panelX = imagePanel.getX(); panelY = imagePanel.getY();
					newX = panelX+(int)(imagePanel.passImageWidth()*0.5);
					newY= panelY+(int)(imagePanel.passImageHeight()*0.5);
					imagePanel.setLocation(newX,newY);
					repaint();
				}else if (event.getSource().equals(zoomIn)){
					// Doubling is undone once it reaches 1.5, so from 0.125 the buttons go to
					// 0.25, 0.5 and 1.0, and a press at 1.0 leaves it there.
					times = times * 2;

					if (times<1.5){
					imagePanel.resetSize();
					repaint();

					//Adjust image panel location when click zoom in button
					panelX = imagePanel.getX(); panelY = imagePanel.getY();
					// A quarter of the doubled width keeps the centre: 500 px grown to 1000 moves
					// left by 250.
					newX = panelX-(int)(imagePanel.passImageWidth()*0.25);
					newY= panelY-(int)(imagePanel.passImageHeight()*0.25);
					imagePanel.setLocation(newX,newY);
					repaint();
					}else{
						times = times/2;
					}
				}
		}


	}

	/**
	 * The press point is kept for passMousePressedX and Y and is subtracted in the drag offsets.
	 */
	public void mousePressed(MouseEvent e) {
			mousePressedX = e.getX();
			mousePressedY = e.getY();
	}

	public void mouseClicked(MouseEvent e) {
		// A right click (isMetaDown) or a Ctrl+middle click counts as a target pick.
		int modifiers = e.getModifiers()- InputEvent.CTRL_MASK;
		boolean rightClick = e.isMetaDown();


		if (modifiers == InputEvent.BUTTON2_MASK || rightClick){
			UserChoice uc = new UserChoice ("The target you've chosen");
			uc.setSize(300, 300);
			uc.setLocation(300, 300);
			uc.setVisible(true);

			// checkVector runs before the append so that the new line lands in whichever vector is
			// current.
			checkVector();
			// Logs the last moved position divided by the scale, in image pixels if the panel
			// draws the image from its origin: cursor 400,300 at times 0.125 logs 3200 2400,
			// followed by times itself.
			String currentAction = new StringBuffer (getDate()).
			append(" but2").
			append(" pick_target ").
			append((int)(mouseMovedX/times)).
			append(" ").
			append((int)(mouseMovedY/times)).
			append(" ").
			append(times).toString();
			userAction.addElement(currentAction);



		}
	}
//	 ImagePanel-------------------------------------------
	public double passTimesValue(){return times;}
	/**
	 * Returns the panel's actual location, whereas passImagePanelX returns the stored newX.
	 */
	public double passNewX(){return imagePanel.getX();}
	public double passNewY(){return imagePanel.getY();}
	public Image passImage(){return image;}
	public void mouseEntered(MouseEvent e) {}
	public void mouseExited(MouseEvent e) {}
	public void mouseReleased(MouseEvent e) {}
	public void mouseDragged(MouseEvent e) {}

	/**
	 * Runs only for the image panel, which is created together with the panels it repaints, so
	 * those fields are already set; the lens is moved only while it is open.
	 */
	public void mouseMoved(MouseEvent e){
		mouseMovedX = e.getX();
		mouseMovedY = e.getY();

		leftPanel.repaint();
		rightPanel.repaint();
		targetPanel.repaint();
		bMag.repaint();
		zoomIn.repaint();
		zoomOut.repaint();
		if (lensOpen){
			lens.resetLocation();
		}


}
	public int passMousePressedX()
   {
      return mousePressedX;
   }
    public int passMousePressedY()
   {
      return mousePressedY;
   }

	public int passMouseX()
    	{
    	   	 return mouseMovedX;
    	}
    	public int passMouseY()
    	{
    	  	 return mouseMovedY;
    	}

	public int passMouseDraggedX()
   {
      return mouseDraggedX - mousePressedX;
   }
    public int passMouseDraggedY()
    {
        return   mouseDraggedY - mousePressedY;
    }

	/**
	 * Returns the stored newX that the zoom code last set, which is also what keyTyped tests to
	 * choose its next zoom step.
	 */
	public int passImagePanelX()
	   {
	      return newX;
	   }
	    public int passImagePanelY()
	   {
	      return newY;
	   }
//	 RightPanel--------------------------------------
	public RightPanel passRightPanel(){
		return rightPanel;
	}

	/**
	 * Returns the width last cached by the zoom branch or keyTyped, and 0 until one of them runs;
	 * passFrameHeight instead reads the live size.
	 */
	public double passFrameWidth(){
		return frameWidth;
	}
	public double passFrameHeight(){
		return this.getSize().getHeight();
	}

// keyboard input--------------------------------
	public ImagePanel passImagePanel(){
			return imagePanel;}
	public void keyPressed(KeyEvent e){
		int keyCode = e.getKeyCode();

		// Same pick as a right click, but the log line ends with bufferCount where the mouse path
		// writes times.
		if (keyCode == KeyEvent.VK_SPACE || keyCode == KeyEvent.VK_F1){
			UserChoice uc = new UserChoice ("The target you've chosen");
			uc.setSize(300, 300);
			uc.setLocation(300, 300);
			uc.setVisible(true);

			checkVector();
			String currentAction = new StringBuffer (getDate()).
			append(" spacebar").
			append(" pick_target ").
			append((int)(mouseMovedX/times)).
			append(" ").
			append((int)(mouseMovedY/times)).
			append(" ").
			append(bufferCount).toString();
			userAction.addElement(currentAction);



		}
	}
	public void keyReleased(KeyEvent e){}
	/**
	 * Digits follow the keypad layout: 7, 8 and 9 take the top row, 4, 5 and 6 the middle row, and
	 * 1, 2 and 3 the bottom row, with the left, middle and right column in each. A first step
	 * needs the panel wholly inside the frame, a second step needs both offsets negative, and any
	 * other state beeps.
	 */
	public void keyTyped(KeyEvent e){
		char key = e.getKeyChar();
		frameWidth = this.getSize().getWidth();
		frameHeight = this.getSize().getHeight();

		if (key == '7'){
			// bufferCount below 2 caps the key zooms at two before 0 must be used.
			if (bufferCount<2){//make sure does not go over buffer
				// The first step applies only while the panel lies wholly inside the frame at a
				// non-negative position.
				if (( newX>=0)&&(newY>=0)&&(newX+imagePanel.passImageWidth()<frameWidth)&&(newY+imagePanel.passImageHeight()<frameHeight)){
					// The pre-zoom times, newX and newY are saved before they change, so key 0 can
					// restore them.
					BufferStep();
					// The scale is fitted to the frame height: a 964 px frame and a 2000 px image
					// give 964 / 2000 * 2.6 = 1.2532.
					times = frameHeight / image.getHeight(this)*2.6;

					newX = -1;
					newY    = -1;
					imagePanel.resetSize();
					imagePanel.setLocation(newX,newY);
					repaint();
					// checkVector runs before the append, so the line goes to the current log
					// vector; the count logged is the one after BufferStep.
					checkVector();
					String currentAction = new StringBuffer (getDate()).
					append(" key_7_pressed").
					append(" zoom_in ").
					append(" ").
					append(bufferCount).toString();
					userAction.addElement(currentAction);

				}else if ((newX<0)&&(newY<0)){
					BufferStep();
					times = times*2.8;
					newX = (int)(newX*2.8);
					newY= (int)(newY*2.8);
					imagePanel.resetSize();
					imagePanel.setLocation(newX,newY);
					repaint();
					checkVector();
					String currentAction = new StringBuffer (getDate()).
					append(" key_7_pressed").
					append(" zoom_in ").
					append(" ").
					append(bufferCount).toString();
					userAction.addElement(currentAction);
				}else
					Toolkit.getDefaultToolkit().beep();
			}else
			Toolkit.getDefaultToolkit().beep();
		}else if (key == '8'){
			if (bufferCount<2){//make sure does not go over buffer
				if (( newX>=0)&&(newY>=0)&&(newX+imagePanel.passImageWidth()<frameWidth)&&(newY+imagePanel.passImageHeight()<frameHeight)){
					BufferStep();
					times = frameHeight / image.getHeight(this)*2.6;

					// With a 1280 wide frame the first step puts x at -855.
					newX = -(int)frameWidth+425;
					newY    = -1;
					imagePanel.resetSize();
					imagePanel.setLocation(newX,newY);
					repaint();
					checkVector();
					String currentAction = new StringBuffer (getDate()).
					append(" key_8_pressed").
					append(" zoom_in ").
					append(" ").
					append(bufferCount).toString();
					userAction.addElement(currentAction);
				}else if ((newX<0)&&(newY<0)){
					BufferStep();
					times = times*2.8;
					// From x -855 on a 1280 frame: (int)(-855 * 2.8) = -2394, then -2394 - 1280 +
					// 130 = -3544.
					newX = (int)(newX*2.8)-(int)frameWidth+130;
					newY= (int)(newY*2.8);
					imagePanel.resetSize();
					imagePanel.setLocation(newX,newY);
					repaint();
					checkVector();
					String currentAction = new StringBuffer (getDate()).
					append(" key_8_pressed").
					append(" zoom_in ").
					append(" ").
					append(bufferCount).toString();
					userAction.addElement(currentAction);
				}else
					Toolkit.getDefaultToolkit().beep();
			}else
			Toolkit.getDefaultToolkit().beep();

		}else if (key == '9'){
			if (bufferCount<2){//make sure does not go over buffer
				if (( newX>=0)&&(newY>=0)&&(newX+imagePanel.passImageWidth()<frameWidth)&&(newY+imagePanel.passImageHeight()<frameHeight)){
					BufferStep();
					times = frameHeight / image.getHeight(this)*2.6;
					// A 1280 wide frame gives x -1060.
					newX = -(int)frameWidth+220;
					newY    = -1;
					imagePanel.resetSize();
					imagePanel.setLocation(newX,newY);
					repaint();
					checkVector();
					String currentAction = new StringBuffer (getDate()).
					append(" key_9_pressed").
					append(" zoom_in ").
					append(" ").
					append(bufferCount).toString();
					userAction.addElement(currentAction);

				}else if ((newX<0)&&(newY<0)){
					BufferStep();
					times = times*2.8;
					// From x -1060 on a 1280 frame: -2968 - 2560 + 170 = -5358.
					newX = (int)(newX*2.8)-(int)(frameWidth*2)+170;
					newY= (int)(newY*2.8);
					imagePanel.resetSize();
					imagePanel.setLocation(newX,newY);
					repaint();
					checkVector();
					String currentAction = new StringBuffer (getDate()).
					append(" key_9_pressed").
					append(" zoom_in ").
					append(" ").
					append(bufferCount).toString();
					userAction.addElement(currentAction);
				}else
					Toolkit.getDefaultToolkit().beep();
			}else
			Toolkit.getDefaultToolkit().beep();
		}else if (key == '4'){
			if (bufferCount<2){//make sure does not go over buffer
				if (( newX>=0)&&(newY>=0)&&(newX+imagePanel.passImageWidth()<frameWidth)&&(newY+imagePanel.passImageHeight()<frameHeight)){
					BufferStep();
					times = frameHeight / image.getHeight(this)*2.6;
					newX = -1;
					// A 964 high frame puts y at -864.
					newY    = -(int)frameHeight+100;
					imagePanel.resetSize();
					imagePanel.setLocation(newX,newY);
					repaint();
					checkVector();
					String currentAction = new StringBuffer (getDate()).
					append(" key_4_pressed").
					append(" zoom_in ").
					append(" ").
					append(bufferCount).toString();
					userAction.addElement(currentAction);

				}else if ((newX<0)&&(newY<0)){
					BufferStep();
					times = times*2.8;
					newX = (int)(newX*2.8);
					// From y -864 on a 964 frame: (int)(-2419.2) = -2419, then -2419 - 964 + 120 =
					// -3263.
					newY= (int)(newY*2.8)-(int)frameHeight+120;
					imagePanel.resetSize();
					imagePanel.setLocation(newX,newY);
					repaint();
					checkVector();
					String currentAction = new StringBuffer (getDate()).
					append(" key_4_pressed").
					append(" zoom_in ").
					append(" ").
					append(bufferCount).toString();
					userAction.addElement(currentAction);
				}else
					Toolkit.getDefaultToolkit().beep();
			}else
			Toolkit.getDefaultToolkit().beep();
		}else if (key == '5'){
			if (bufferCount<2){//make sure does not go over buffer
				if (( newX>=0)&&(newY>=0)&&(newX+imagePanel.passImageWidth()<frameWidth)&&(newY+imagePanel.passImageHeight()<frameHeight)){
					BufferStep();
					times = frameHeight / image.getHeight(this)*2.6;
					// Key 5 pairs key 8's x with key 4's y; keys 6, 2 and 3 likewise pair a column
					// offset with a row offset.
					newX = -(int)frameWidth+425;
					newY   =  -(int)frameHeight+100;
					imagePanel.resetSize();
					imagePanel.setLocation(newX,newY);
					repaint();
					checkVector();
					String currentAction = new StringBuffer (getDate()).
					append(" key_5_pressed").
					append(" zoom_in ").
					append(" ").
					append(bufferCount).toString();
					userAction.addElement(currentAction);
				}else if ((newX<0)&&(newY<0)){
					BufferStep();
					times = times*2.8;
					newX = (int)(newX*2.8)-(int)frameWidth+130;
					newY= (int)(newY*2.8)-(int)frameHeight+120;
					imagePanel.resetSize();
					imagePanel.setLocation(newX,newY);
					repaint();
					checkVector();
					String currentAction = new StringBuffer (getDate()).
					append(" key_5_pressed").
					append(" zoom_in ").
					append(" ").
					append(bufferCount).toString();
					userAction.addElement(currentAction);
				}else
					Toolkit.getDefaultToolkit().beep();
			}else
			Toolkit.getDefaultToolkit().beep();
		}else if (key == '6'){
			if (bufferCount<2){//make sure does not go over buffer
				if (( newX>=0)&&(newY>=0)&&(newX+imagePanel.passImageWidth()<frameWidth)&&(newY+imagePanel.passImageHeight()<frameHeight)){
					BufferStep();
					times = frameHeight / image.getHeight(this)*2.6;
					newX = -(int)frameWidth+220;
					newY    = -(int)frameHeight+100;
					imagePanel.resetSize();
					imagePanel.setLocation(newX,newY);
					repaint();
					checkVector();
					String currentAction = new StringBuffer (getDate()).
					append(" key_6_pressed").
					append(" zoom_in ").
					append(" ").
					append(bufferCount).toString();
					userAction.addElement(currentAction);

				}else if ((newX<0)&&(newY<0)){
					BufferStep();
					times = times*2.8;
					newX = (int)(newX*2.8)-(int)(frameWidth*2)+170;
					newY= (int)(newY*2.8)-(int)frameHeight+120;
					imagePanel.resetSize();
					imagePanel.setLocation(newX,newY);
					repaint();
					checkVector();
					String currentAction = new StringBuffer (getDate()).
					append(" key_6_pressed").
					append(" zoom_in ").
					append(" ").
					append(bufferCount).toString();
					userAction.addElement(currentAction);
				}else
					Toolkit.getDefaultToolkit().beep();
			}else
			Toolkit.getDefaultToolkit().beep();
		}else if (key == '1'){
			if (bufferCount<2){//make sure does not go over buffer
				if (( newX>=0)&&(newY>=0)&&(newX+imagePanel.passImageWidth()<frameWidth)&&(newY+imagePanel.passImageHeight()<frameHeight)){
					BufferStep();
					times = frameHeight / image.getHeight(this)*2.6;
					newX = -1;
					// The cast binds before the product: on a 964 frame this is -964 * 2 + 250 =
					// -1678.
					newY    = -(int)frameHeight*2+250;
					imagePanel.resetSize();
					imagePanel.setLocation(newX,newY);
					repaint();
					checkVector();
					String currentAction = new StringBuffer (getDate()).
					append(" key_1_pressed").
					append(" zoom_in ").
					append(" ").
					append(bufferCount).toString();
					userAction.addElement(currentAction);
				}else if ((newX<0)&&(newY<0)){
					BufferStep();
					times = times*2.8;
					newX = (int)(newX*2.8);
					// From y -1678: (int)(-4698.4) = -4698, then -4698 - 1928 + 180 = -6446.
					newY= (int)(newY*2.8)-(int)(frameHeight*2)+180;
					imagePanel.resetSize();
					imagePanel.setLocation(newX,newY);
					repaint();
					checkVector();
					String currentAction = new StringBuffer (getDate()).
					append(" key_1_pressed").
					append(" zoom_in ").
					append(" ").
					append(bufferCount).toString();
					userAction.addElement(currentAction);
				}else
					Toolkit.getDefaultToolkit().beep();
			}else
			Toolkit.getDefaultToolkit().beep();
		}else if (key == '2'){
			if (bufferCount<2){//make sure does not go over buffer
				if (( newX>=0)&&(newY>=0)&&(newX+imagePanel.passImageWidth()<frameWidth)&&(newY+imagePanel.passImageHeight()<frameHeight)){
					BufferStep();
					times = frameHeight / image.getHeight(this)*2.6;
					newX = -(int)frameWidth+425;
					newY    = -(int)frameHeight*2+250;
					imagePanel.resetSize();
					imagePanel.setLocation(newX,newY);
					repaint();
					checkVector();
					String currentAction = new StringBuffer (getDate()).
					append(" key_2_pressed").
					append(" zoom_in ").
					append(" ").
					append(bufferCount).toString();
					userAction.addElement(currentAction);
				}else if ((newX<0)&&(newY<0)){
					BufferStep();
					times = times*2.8;
					newX = (int)(newX*2.8)-(int)frameWidth+130;
					newY= (int)(newY*2.8)-(int)(frameHeight*2)+180;
					imagePanel.resetSize();
					imagePanel.setLocation(newX,newY);
					repaint();
					checkVector();

					String currentAction = new StringBuffer (getDate()).
					append(" key_2_pressed").
					append(" zoom_in ").
					append(" ").
					append(bufferCount).toString();
					userAction.addElement(currentAction);
				}else
					Toolkit.getDefaultToolkit().beep();
			}else
			Toolkit.getDefaultToolkit().beep();
		}else if (key == '3'){
			if (bufferCount<2){//make sure does not go over buffer
				if (( newX>=0)&&(newY>=0)&&(newX+imagePanel.passImageWidth()<frameWidth)&&(newY+imagePanel.passImageHeight()<frameHeight)){
					BufferStep();
					times = frameHeight / image.getHeight(this)*2.6;
					newX = -(int)frameWidth+220;
					newY    = -(int)frameHeight*2+250;
					imagePanel.resetSize();
					imagePanel.setLocation(newX,newY);
					repaint();
					checkVector();
					String currentAction = new StringBuffer (getDate()).
					append(" key_3_pressed").
					append(" zoom_in ").
					append(" ").
					append(bufferCount).toString();
					userAction.addElement(currentAction);

				}else if ((newX<0)&&(newY<0)){
					BufferStep();
					times = times*2.8;
					newX = (int)(newX*2.8)-(int)(frameWidth*2)+170;
					newY= (int)(newY*2.8)-(int)(frameHeight*2)+180;
					imagePanel.resetSize();
					imagePanel.setLocation(newX,newY);
					repaint();
					checkVector();
					String currentAction = new StringBuffer (getDate()).
					append(" key_3_pressed").
					append(" zoom_in ").
					append(" ").
					append(bufferCount).toString();
					userAction.addElement(currentAction);
				}else
					Toolkit.getDefaultToolkit().beep();
			}else
			Toolkit.getDefaultToolkit().beep();
		}else if (key == '0'){
			// step back to the last buffered zoom state
			if (bufferCount-1>=0){
				// Reads the slot saved before the most recent key zoom; after two zooms, one 0
				// gives the post-first-zoom state and a second gives the original. Button zooms
				// are not buffered, so any made since then are overridden.
				times = timesBuffer[bufferCount-1];
				newX = newXBuffer[bufferCount-1];
				newY = newYBuffer[bufferCount-1];
				imagePanel.resetSize();
				imagePanel.setLocation(newX,newY);
				repaint();
				bufferCount--;
				checkVector();
				String currentAction = new StringBuffer (getDate()).
				append(" key_0_pressed").
				append(" zoom_out ").
				append(" ").
				append(bufferCount).toString();
				userAction.addElement(currentAction);
			}else
				Toolkit.getDefaultToolkit().beep();
		} else if (key == 's'){
			SelectTarget st = new SelectTarget ("Select target");
			st.setSize(500, 200);
			st.setLocation(200,200);
			st.setVisible(true);
		} else if (key == 'p'){
			System.out.println (imagePanel.getLocation().x);
		}else{
			// A space also arrives here as a typed character and beeps, after keyPressed has
			// handled it as a pick.
			Toolkit.getDefaultToolkit().beep();
		}

	}

	/**
	 * bufferCount is both the number of saved states and the next free slot, ranging from 0 to 2.
	 */
	public static void BufferStep(){
		if (bufferCount<2) {
			timesBuffer[bufferCount] = times;
			newXBuffer[bufferCount] = newX;
			newYBuffer[bufferCount] = newY;
			bufferCount++;
		}
		else
			Toolkit.getDefaultToolkit().beep();
	}

//	 Scroll bar event handler
	public void adjustmentValueChanged(AdjustmentEvent ae){
		// Needs an open image, since it repaints imagePanel directly.
		imagePanel.repaint();

	}

	public boolean passRubberBandState (){return rubberBandActive;}

	public int passLensWidth() {return lensWidth;}

	/**
	 * Each call shows batch image number currentImageNumber with its xLoc and yLoc entries and then
	 * advances it. The batch arrays hold 500 entries, so it must stay below 500.
	 */
	public void displayBatchImage(){
		// The batch arrays are re-read on every call; the image and the xLoc and yLoc entries all
		// use the same index.
		OpenBatchFile obf = new OpenBatchFile ();
		filePath = obf.passFilePath();
		xLoc = obf.passXLoc();
		yLoc = obf.passYLoc();
		image = obf.passImageFile(currentImageNumber);

		leftPanel = new LeftPanel(image);
		leftPanel.setBorder(BorderFactory.createLineBorder(Color.blue, 2));
		getContentPane().add(leftPanel);
		this.setVisible(true);
		leftPanel.setVisible(true);

		// Unlike the single-image path, the right panel also gets this image's xLoc and yLoc
		// entries.
		rightPanel = new RightPanel(image, xLoc[currentImageNumber], yLoc[currentImageNumber]);
		rightPanel.setBorder(BorderFactory.createLineBorder(Color.blue, 2));
		getContentPane().add(rightPanel);
		this.setVisible(true);
		rightPanel.setVisible(true);

		lens = new Lens(image);

		targetPanel = new TargetPanel(image);

		imagePanel = new ImagePanel(image);
		imagePanel.setLayout(null);//vitally important
		getContentPane().add(imagePanel);
		this.setVisible(true);
		imagePanel.setVisible(true);
		imagePanel.addMouseListener(this);
		imagePanel.addMouseMotionListener(this);
		repaint();

		bMag.repaint();
		zoomIn.repaint();
		zoomOut.repaint();
		// Advanced before ReadyCheck and LoadMessage are created, so passCurrentImageNumber
		// already returns the next index while those windows are up.
		currentImageNumber++;

		ReadyCheck rc = new ReadyCheck ("ReadyCheck");

		// Both windows take the same screen-less-60 size as the main frame.
		rc.setSize(new Dimension((int)Toolkit.getDefaultToolkit().getScreenSize().getWidth(),(int)Toolkit.getDefaultToolkit().getScreenSize().getHeight()-60));
		rc.setVisible(true);
		LoadMessage lm = new LoadMessage("Image Loading");
		lm.setSize(new Dimension((int)Toolkit.getDefaultToolkit().getScreenSize().getWidth(),(int)Toolkit.getDefaultToolkit().getScreenSize().getHeight()-60));
		lm.setVisible(true);

	}

	/**
	 * Removes the panels and sets the static state back to its initial values: times 0.125, newX
	 * 200, newY 0 and an empty undo buffer. currentImageNumber and the batch arrays are left
	 * unchanged, so the batch position carries on.
	 */
	public void flush() {
		remove(imagePanel);
		imagePanel.removeAll();
		repaint();
		remove(leftPanel);
		leftPanel.removeAll();
		repaint();
		remove(rightPanel);
		rightPanel.removeAll();
		repaint();
		remove(lens);
		lens.removeAll();
		repaint();
		remove(targetPanel);
		targetPanel.removeAll();
		repaint();
		//flush variables
		mousePressedX = 0;
		mousePressedY = 0;
		mouseDraggedX = 0;
		mouseDraggedY = 0;
		mouseMovedX = 0;
		mouseMovedY  = 0;
		mouseReleased =  false;
		mouseReleasedX  = 0;
		mouseReleasedY   = 0;
		mouseDraggedDistanceX = 0;
		mouseDraggedDistanceY   = 0;
		panelX  = 0;
		panelY   = 0;
		times =0.125;
		zoomPanelX = 0;
		zoomPanelY   = 0;
		lensOpen    = false;
		enableZoom     = true;
		count      = 0;
		rubberBandActive      = false;
		magButtonClick       = 0;
		lensWidth       = 256;
		lensMFactor    =  1;
		locationTimes   =0;

		for (int n = 0; n<2; n++){
		newXBuffer[n] = 0;
		newYBuffer[n] = 0;
		timesBuffer[n] = 0;}
		bufferCount    = 0;
		newX  = 200;
		newY   = 0;
		// setStartValue is called on the removed panel object, which the field still holds.
		imagePanel.setStartValue();
	// clear userAction Vector
	userAction.clear();
	}

	public int passCurrentImageNumber(){
		return currentImageNumber;
	}

	public double passLensMFactor(){
		return lensMFactor;
	}

	/**
	 * A new SimpleDateFormat is built on each call, so no formatter is shared between calls; the
	 * time is given in the default zone.
	 */
	public static String getDate(){


		Calendar cal = Calendar.getInstance(TimeZone.getDefault());
	    String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
	    SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);
	    sdf.setTimeZone(TimeZone.getDefault());
		return sdf.format(cal.getTime());

	}
	/**
	 * Returns the live vector itself, so changes by a caller show up in this class's log.
	 */
	public static Vector passUserAction(){
		return userAction;
	}
	/**
	 * Adopts the vector from uc.passUserAction when it holds more entries, dropping the local
	 * entries, and later appends go to that vector. uc is the static no-argument UserChoice, not
	 * the dialog just opened under the same local name.
	 */
	public void checkVector (){
		if(userAction.size()<uc.passUserAction().size()){
			userAction = uc.passUserAction();
		}
	}
	 public int passBufferCount(){return bufferCount;}

	private Menu fileMenu                        = new Menu ("File");
	private Menu toolMenu                        = new Menu ("Tool");
	/**
	 * MenuShortcut pairs the key with the platform's menu modifier, Ctrl on most systems; exit
	 * uses X the same way.
	 */
	private MenuItem open                        = new MenuItem("Open image file", new MenuShortcut(kControlO) );
	private MenuItem close						 = new MenuItem("Close image file");
	private MenuItem batch                       = new MenuItem("Open batch file");
	private MenuItem exit                        = new MenuItem("Exit", new MenuShortcut(kControlX) );
	private MenuItem glass                         = new MenuItem("Open Mag lens");
	private MenuItem xGlass                      = new MenuItem("Close Mag lens");
	private MenuItem setGlass                    = new MenuItem("Set lens property");
	private MenuItem setTarget                     = new MenuItem("Set target");
	private MenuBar menuBar = new MenuBar();

	private static Image image;

	private static ImagePanel imagePanel;
	private  LeftPanel leftPanel;
	private static RightPanel rightPanel;
	/**
	 * Cached frame size, read by passFrameWidth and by the zoom tests.
	 */
	private static double frameWidth;
	private static double frameHeight;
	private static int mousePressedX;
	private static int mousePressedY;
	private static int mouseDraggedX;
	private static int mouseDraggedY;
	private static int mouseMovedX;
	private static int mouseMovedY;
	private static boolean mouseReleased = false;
	private static int mouseReleasedX;
	private static int mouseReleasedY;
	private static int mouseDraggedDistanceX;
	private static int mouseDraggedDistanceY;
	private int panelX =0;
	private int panelY  = 0;
	/**
	 * Current display scale; the zoom code sets it, and pick logs divide screen positions by it.
	 */
	private static double times = 0.125;

	private static double zoomPanelX = 0;
	private static double zoomPanelY = 0;


	private static final int kControlO = KeyEvent.VK_O;
	private static final int kControlX = KeyEvent.VK_X;
	private static Lens lens;
	private static boolean lensOpen = false;
	private static boolean enableZoom = true;

	private static JScrollPane scrollPane  = new JScrollPane();
	/**
	 * Stored panel location set by the zoom code; the keyTyped tests on its sign and fit decide
	 * between a first zoom step, a second step and a beep.
	 */
	private static int newX = 200;
	private static int newY   = 0;
	private static int count         = 0;

	private static JPanel jPanel;
	private static boolean rubberBandActive = false;
	/**
	 * Magnifier state used by bMag: 0 closed, 1 quarter factor, 2 full factor.
	 */
	private static int magButtonClick = 0;

	//Icons for shortcut buttons
	ImageIcon magButtonIcon = new ImageIcon ("mag.gif");
	/**
	 * Relative file names resolve against the working directory.
	 */
	ImageIcon zoomInIcon = new ImageIcon ("ZoomIn.gif");
	ImageIcon zoomOutIcon = new ImageIcon ("ZoomOut.gif");

	//Shortcut Buttons
	private JButton bMag = new JButton(magButtonIcon);
	private JButton zoomIn = new JButton(zoomInIcon);
	private JButton zoomOut = new JButton(zoomOutIcon);

	/**
	 * 0 while the lens is closed, 256 while it is open.
	 */
	private static int lensWidth = 256;
	private static double lensMFactor=1.0;
	private static TargetPanel targetPanel;
	private static double locationTimes;


	// undo coordinate buffer
	private static int[] newXBuffer = new int [2];
	private static int[] newYBuffer = new int [2];
	private static double[] timesBuffer = new double [2];
	private static int bufferCount    = 0;
	/**
	 * Index of the next batch image, below 500 to fit the batch arrays; flush leaves it unchanged.
	 */
	private static int currentImageNumber        = 0;
	private static String[] filePath = new String [500];
	private static int[] xLoc = new int [500];
	private static int[] yLoc = new int [500];

	/**
	 * Untyped Vector of log strings shared through passUserAction; checkVector can swap it for
	 * uc's vector.
	 */
	private static Vector userAction = new Vector();
	private static UserChoice uc = new UserChoice();

}
