/*
 * Adds nothing to ParaInput; only the title passed in differs.
 */
package imageviewer;

/**
 * The window that the 's' key opens: it selects the target as Set target does.
 */
public class SelectTarget extends ParaInput{

	public SelectTarget(String name){
		super(name);
	}
}
