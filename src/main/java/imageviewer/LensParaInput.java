/*
 * Reuses ParaInput's two-field window and overrides apply, so the values go to the lens rather
 * than to the target.
 */
package imageviewer;

/**
 * The Set lens property window: the lens width and magnification factor go to the lens on screen
 * at once. The next magnifier button press puts the button's own values back.
 */
public class LensParaInput extends ParaInput{

	public LensParaInput(String name){
		super(name, "Lens width", "Magnification factor");
	}

	protected void apply(String width, String factor){
		// Both values are parsed before the call, so one bad field changes nothing.
		new Lens().setLensPara(Integer.parseInt(width), Double.parseDouble(factor));
	}
}
